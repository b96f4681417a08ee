package com.zenbetec.express.network;

/**
 * handle http response
 */
public interface HttpResponseInterface {

    /**
     * 处理正常响应（code==0）
     * @param request
     */
    public void dealWithResponse(Request request);

    /**
     * 处理服务器出错
     * @param request
     */
    public void dealWithError(Request request);

    /**
     * 处理网络情况出错
     * @param request
     */
    public void dealWithNetWorkError(Request request);
}
