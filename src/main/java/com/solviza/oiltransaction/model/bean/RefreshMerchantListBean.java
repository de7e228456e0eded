/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package com.solviza.oiltransaction.model.bean;

public class RefreshMerchantListBean {
}
