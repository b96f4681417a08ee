/*
 * A checked exception that adds nothing to Exception; its serialVersionUID is fixed at 1.
 */
package com.zenbetec.express.utils;

/**
 * 网络服务（上传等）出错时的错误类型，用作异步任务的进度类型
 */
public class WSError extends Exception {

	private static final long serialVersionUID = 1L;
}
