/*
 * Callback that gives implementers the id and name of the newly selected college.
 */
package com.zenbetec.express.observable;

/**
 * 接收学校切换信息
 */
public interface OnCollegeSelectChangeListener {
    void notifyCollegeSelectChange(int id, String name);
}
