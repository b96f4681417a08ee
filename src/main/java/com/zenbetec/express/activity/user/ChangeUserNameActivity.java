/*
 * Lets the user edit their nickname, starting from the User cached in SharedPrefHelper. Confirm
 * sends the trimmed text through ApiClient.updateUser; when the success reply arrives, the cached
 * User is updated with the field's trimmed text. The screen then either returns that name to its
 * caller as RECEIVER_NAME with RESULT_OK or shows a success toast, depending on the
 * IF_RECEIVER_NAME extra. Error replies show the server message and network failures a fixed
 * toast.
 */
package com.zenbetec.express.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.User;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.NetUtil;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.ToastUtil;

/**
 * 修改用户名
 */
public class ChangeUserNameActivity extends BaseActivity implements View.OnClickListener {
    
    public static final String RECEIVER_NAME = "receiverName";
    public static final String IF_RECEIVER_NAME = "ifReceiverName"; // 是否是接收方用户名，如果是需要返回后修改当前界面的用户名
    
    private TextView mConfirmTextView;
    private ImageView mCancelImageView;
    private EditText mUserNameEditText;
    private boolean ifReceiverName; // 是否需要将获取到的名字返回
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_user_name);
        // Defaults to false, so callers that omit the extra get the toast-and-close path.
        ifReceiverName = getIntent().getBooleanExtra(IF_RECEIVER_NAME, false);
        initView();
        initData();
    }
    
    private void initView() {
        mUserNameEditText = (EditText) findViewById(R.id.edittext_user_name);
        mCancelImageView = (ImageView) findViewById(R.id.imageview_cancel);
        mConfirmTextView = (TextView) findViewById(R.id.textview_confirm);
    }

    private void initData() {
        // Relies on a cached user existing, since getNickName is called on the result directly.
        mUserNameEditText.setText(SharedPrefHelper.getUser().getNickName());
        //默认光标放在最后
        AppUtil.setEditTextSelection(mUserNameEditText);
        mCancelImageView.setOnClickListener(this);
        mConfirmTextView.setOnClickListener(this);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void parseResponse(Request request) {
        switch (request.getRequestTag()) {
        case 106:

            User user = SharedPrefHelper.getUser();
            // The trimmed field text is also written into the local cache, so later screens see
            // the new name without reloading the user.
            user.setNickName(mUserNameEditText.getText().toString().trim());
            SharedPrefHelper.setUser(user);

            if (ifReceiverName) {
                Intent mIntent = new Intent();
                Bundle bundle = new Bundle();
                // The caller receives the name under RECEIVER_NAME in the result Intent's extras.
                bundle.putString(RECEIVER_NAME, mUserNameEditText.getText().toString().trim());
                mIntent.putExtras(bundle);
                setResult(RESULT_OK, mIntent);
                finish();
                
            } else {
                ToastUtil.getInstance(this).setText(R.string.text_change_user_name_succ);
                finish();
            }

            break;

        default:
            break;
        }
    }

    @Override
    public void processError(Request request) {
        // Any error reply shows its message, whatever the request tag.
        ToastUtil.getInstance(this).setText(request.getMessage());
    }

    @Override
    public void processNetWorkError(Request request) {
        ToastUtil.getInstance(this).setText(R.string.network_unavailable);
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.imageview_cancel:
            // Clears the field only; nothing is sent or saved.
            mUserNameEditText.setText("");
            break;
        case R.id.textview_confirm:
            // Whitespace-only input counts as empty: "   " trims to length 0 and shows the prompt
            // toast.
            if (mUserNameEditText.getText().toString() == null || 
                    mUserNameEditText.getText().toString().trim().length() == 0) {
                ToastUtil.getInstance(this).setText(R.string.text_please_input_user_name);
            } else {
                if (NetUtil.hasInternetAndToast(this)) {
                    // The key "userName" and the trimmed text are passed to updateUser, with true
                    // as its last argument.
                    ApiClient.updateUser(activityHandler, requestQueue, "userName", 
                            mUserNameEditText.getText().toString().trim(), true);
                }
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the slide-out animation whenever the screen closes, including after a successful
        // update.
        overridePendingTransition(0, R.anim.slide_out_from_left);
    }
    
}
