/*
 * Keeps one lazily created LogInHelper that carries a login listener from the screen that asks for
 * login to the login screen that completes it. gotoLogIn stores the listener and opens
 * LoginActivity. logInSucc runs the stored listener, sets MainWebViewActivity.ifRefresh and
 * finishes the given activity with the supplied transition.
 */
package com.zenbetec.express.helper;

import android.app.Activity;

import com.zenbetec.express.activity.common.MainWebViewActivity;
import com.zenbetec.express.activity.user.LoginActivity;
import com.zenbetec.express.utils.UIHelper;

public class LogInHelper {

    private static LogInHelper mInstance;
    private ILogInListener mLogInListener;

    public static LogInHelper getInstance(){
        if(mInstance == null){
            mInstance = new LogInHelper();
        }
        return mInstance;
    }

    public void gotoLogIn(ILogInListener mLogInListener,Activity activity,int enterAnimId,int outAnimId){
        this.mLogInListener = mLogInListener;
        UIHelper.startActivity(LoginActivity.class);
        activity.overridePendingTransition(enterAnimId,outAnimId);
    }

    public void logInSucc(Activity activity,int enterAnimId,int outAnimId){
        // The listener is kept after success, so a later logInSucc without a new gotoLogIn calls
        // the same listener again.
        if(mLogInListener != null){
            mLogInListener.dealWithLogInSucc();
        }
        MainWebViewActivity.ifRefresh = true;
        activity.finish();
        activity.overridePendingTransition(enterAnimId,outAnimId);

    }

    public ILogInListener getmLogInListener() {
        return mLogInListener;
    }

    public void setmLogInListener(ILogInListener mLogInListener) {
        this.mLogInListener = mLogInListener;
    }



    public interface ILogInListener{

        public abstract void dealWithLogInSucc();
    }
}
