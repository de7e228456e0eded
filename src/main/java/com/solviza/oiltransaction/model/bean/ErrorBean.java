/*
 * An empty class with no fields or methods.
 */
package com.solviza.oiltransaction.model.bean;

public class ErrorBean {

}
