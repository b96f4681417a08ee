/*
 * Plain contact record with public fields; the id and phone start as "" and the name starts as a
 * fixed placeholder.
 */
package com.zenbetec.express.bean;

/**
 * 联系人
 */
public class Contact extends Base {
    public String conatactId = "";
    public String name = "未知名";
    public String phone = "";
}
