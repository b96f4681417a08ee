package com.zenbetec.express.bean;

/**
 * 旧版列表封装类（CollegeList、OrderList等）的父类
 */
@SuppressWarnings("serial")
public abstract class Entity extends Base {
}
