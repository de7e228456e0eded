package com.solviza.oiltransaction.model.bean;

/**
 * @Description： 数据为空的界面
 */
public class EmptyBean {

}
