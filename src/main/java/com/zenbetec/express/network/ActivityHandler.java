/*
 * Turns network results reported from Volley callbacks into work on this Handler's looper thread,
 * where dialogs, toasts and the screen's HttpResponseInterface are used. A Request's listeners
 * call the handle* methods, which post messages. handleMessage then shows or dismisses loading
 * dialogs, or reads the Request's stored error, status and body to pick which
 * HttpResponseInterface callback runs. Successes and failures share one message type and are told
 * apart only by the fields of the Request they carry.
 */
package com.zenbetec.express.network;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenbetec.express.R;
import com.zenbetec.express.constants.NetConsts;
import com.zenbetec.express.utils.DialogUtil;
import com.zenbetec.express.utils.ToastUtil;

/**
 * Activity handler for {@link Request}
 */
public class ActivityHandler extends Handler implements HandleRequestResultInterface{

    /**
     * handle http response
     * implement {@link HttpResponseInterface}
     */
    private HttpResponseInterface mHttpResponseInterface;

    /**
     * Must be an Activity: showNetLoading and dismissNetLoading cast it, so any other Context
     * throws ClassCastException there.
     */
    private Context mContext;

    public ActivityHandler(Context context, HttpResponseInterface httpResponseInterface) {

        this.mContext = context;
        this.mHttpResponseInterface = httpResponseInterface;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {

            // Literal 2 shows a progress dialog. Any exception from DialogUtil is caught and
            // printed, so a dialog problem does not stop message handling.
            case 2:
                try{
                    DialogUtil.getInstance().showProgressDialog(0, mContext);
                }catch(Exception e){
                    e.printStackTrace();
                }
                break;

	        // Reached for both successes and errors. The branches are tried in order: a stored
	        // error, then a non-200 status, then code "0", then a body holding both "status" and
	        // "locations". The first two branches also need isNeedErrorToast. A failure with a
	        // null error message and no network response keeps status 0 on a fresh Request, so it
	        // lands in the second branch and toasts network_error.
	        case NetConsts.RESPONSE_SUCCESS:
                Request request = (Request) msg.obj;

                if(request != null && mHttpResponseInterface != null){

                    if(request.mDismissLoading){
                        dismissNetLoading();
                    }
                    if(null != request.getError() && request.isNeedErrorToast()){
                        //add logic for netWorkError

                        ToastUtil.getInstance(mContext).setText(R.string.network_unavailable);
                        mHttpResponseInterface.dealWithNetWorkError(request);
                    }else if(200 != request.getResponseCode() && request.isNeedErrorToast()){
                        //add logic for responseErrorCode

                        ToastUtil.getInstance(mContext).setText(R.string.network_error);
                        mHttpResponseInterface.dealWithNetWorkError(request);
                    }else if("0".equals(request.getCode())){
                        //add logic for responseSuccessCode
                        mHttpResponseInterface.dealWithResponse(request);
                    }else{
                        // getResponseBody returns "" instead of null, so contains never sees null
                        // here, even after a failure.
                        String body = request.getResponseBody();
                        if(body.contains("status") && body.contains("locations")){
                            mHttpResponseInterface.dealWithResponse(request);
                        }else{
                            // With error toasts turned off, a response that matches no branch
                            // calls no callback at all.
                            if(request.isNeedErrorToast()){
                                //add logic for dealWithError
                                mHttpResponseInterface.dealWithError(request);
                            }
                        }
                    }
                }
                break;

	        //Show NetLoading Msg.
	        case NetConsts.LOAD:
		        DialogUtil.getInstance().showLoading(true, mContext);
		        break;
	        case NetConsts.SYNCLOAD:
		        DialogUtil.getInstance().showLoading(false, mContext);
		        break;
	        //Dismiss NetLoading Msg. after When Json Loading finish.
	        case NetConsts.DISSMISS:
		        DialogUtil.getInstance().dismissProgressDialog(mContext);
		        break;
	        default:
		        break;
        }
    }

    /**
     * Swapping the callback target affects every message handled after the swap, including
     * messages already queued.
     */
    public HttpResponseInterface getmHttpResponseInterface() {
        return mHttpResponseInterface;
    }
    public void setmHttpResponseInterface(HttpResponseInterface mHttpResponseInterface) {
        this.mHttpResponseInterface = mHttpResponseInterface;
    }

	/**
	 * Skips dialog work once the Activity is finishing, so no dialog is shown on or dismissed from
	 * a closing window.
	 */
	@Override
	public void showNetLoading() {
		if(!((Activity)mContext).isFinishing()){
			DialogUtil.getInstance().showLoading(true, mContext);
		}
	}
	@Override
	public void dismissNetLoading() {
		if(!((Activity)mContext).isFinishing()){
			DialogUtil.getInstance().dismissProgressDialog(mContext);
		}
	}
	@Override
	public void handleResponseSuccess(Object object) {
		// Posting moves the call onto this Handler's thread, and the Request object travels as
		// msg.obj.
		sendMessage(obtainMessage(NetConsts.RESPONSE_SUCCESS, object));
	}
	@Override
	public void handleDismissLoading(Object object) {
		sendMessage(obtainMessage(NetConsts.DISSMISS, object));
	}
	@Override
	public void handleNetError(Object object) {
		// Errors reuse RESPONSE_SUCCESS; handleMessage tells them apart by the Request's error and
		// status fields.
		sendMessage(obtainMessage(NetConsts.RESPONSE_SUCCESS, object));
	}

}
