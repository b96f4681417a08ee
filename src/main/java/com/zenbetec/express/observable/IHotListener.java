/*
 * Callback contract that passes implementers a single boolean through checkHot.
 */
package com.zenbetec.express.observable;

/**
 * 用来标识当前商品是否处于预热中
 */
public interface IHotListener {
    void checkHot(boolean isHot);
}
