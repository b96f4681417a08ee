/*
 * Defines the steps a payment method follows: checkIfCanPay, getPayInfo to request order data, and
 * dealWithPayInfo to pay with that data. Results go through the PayHelperInterface held in a
 * protected field, which subclasses call.
 */
package com.zenbetec.express.helper;

import org.json.JSONObject;

public abstract class BasePayHelper {

    protected PayHelperInterface mPayHelperInterface;


    public PayHelperInterface getmPayHelperInterface() {
        return mPayHelperInterface;
    }

    public void setmPayHelperInterface(PayHelperInterface mPayHelperInterface) {
        this.mPayHelperInterface = mPayHelperInterface;
    }

    public abstract boolean checkIfCanPay();

    public abstract void getPayInfo();

    public abstract void dealWithPayInfo(JSONObject jsonObject);

    public interface PayHelperInterface{

        public abstract void goToGetPayInfo();

        public abstract void goToPaySuccess();

        public abstract void goToPayFail();


    }


}
