/*
 * Callback interface through which the cart DAO helper reports data changes.
 */
package com.zenbetec.express.db.helper;

/**
 * 数据库的监听器，监听购物车数据库的变化
 * 
 */
public interface GoodsDaoListener {

    void notifyDataSetChanged();
}
