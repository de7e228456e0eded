/*
 * Model interface for the web screen that adds nothing to IBaseModelInterface.
 */
package com.solviza.oiltransaction.interfaces.web;

import com.solviza.oiltransaction.interfaces.IBaseModelInterface;

public interface IWebModel extends IBaseModelInterface {

}
