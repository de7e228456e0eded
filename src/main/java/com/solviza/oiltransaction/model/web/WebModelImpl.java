/*
 * Implements IWebModel with no members, so it adds no behavior of its own.
 */
package com.solviza.oiltransaction.model.web;

import com.solviza.oiltransaction.interfaces.web.IWebModel;

public class WebModelImpl implements IWebModel {
}
