/*
 * Maps a payment type string to its helper: "ALIPAY" gives an AliPayHelper and "WXPAY" a
 * WXPayHelper, each given the same context and listener. Any other string returns null, and a null
 * type throws.
 */
package com.zenbetec.express.helper;

import android.content.Context;

public abstract class BasePayHelperFactory {

    /**
     * 根据传入的类型获取对应的基类子类
     * @param context
     * @param payHelperInterface
     * @param type
     * @return
     */
    public static BasePayHelper initBasePayHelper(Context context,BasePayHelper.PayHelperInterface payHelperInterface,String type){
        BasePayHelper basePayHelper = null;
        if(type.equals("ALIPAY")){
            basePayHelper = new AliPayHelper(context,payHelperInterface);
        }else if(type.equals("WXPAY")){
            basePayHelper = new WXPayHelper(context,payHelperInterface);
        }
        return basePayHelper;
    }
}
