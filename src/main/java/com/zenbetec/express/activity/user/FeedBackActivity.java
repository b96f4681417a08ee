/*
 * Lets the user send a feedback message with optional contact text, or open a dialog offering to
 * dial a service number. Both the activity's own buttons and the dialog's buttons send clicks to
 * the single onClick, which picks the action by view id. The cancel branch uses the dialog field,
 * so showContactDialog must have run before that button can exist. Submission goes through
 * ApiClient, and the screen closes only when parseResponse later sees tag 98.
 */
package com.zenbetec.express.activity.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.Tool;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private static final String PAGE_TITLE = "联系小麦";

    private TextView mTVTitle;
    private Button mBtnBack;
    private TextView mBtnAction;
    /**
     * Contact details typed by the user, sent as the addr argument; unlike the comment, an empty
     * value is allowed through.
     */
    private EditText mAddressEditer;
    private EditText mCommentEditer;
    private Button mPublish;
    private Button mCall;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_old);

        initView();
    }

    private void initView() {
        mTVTitle = (TextView) findViewById(R.id.tv_title);
        mTVTitle.setText(PAGE_TITLE);
        mBtnBack = (Button) findViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
        mBtnBack.setOnClickListener(this);

        mCommentEditer = (EditText) findViewById(R.id.feedback_content);
        mAddressEditer = (EditText) findViewById(R.id.feedback_contact);

        mPublish = (Button) findViewById(R.id.btn_feedback_publish);
        mCall = (Button) findViewById(R.id.btn_feedback_contact);

        mCall.setOnClickListener(this);
        mPublish.setOnClickListener(this);
    }

    @Override
    public void parseResponse(Request request) {
        // Only tag 98 is acted on: the user is thanked and the screen finishes. Every other tag
        // falls through with no effect.
        switch (request.getRequestTag()) {
            case 98:
                showToast("非常感谢你的宝贵建议");
                finish();
                break;
        }
    }


    /**
     * Kept as a field so the cancel branch of onClick can dismiss it. Each call of
     * showContactDialog replaces it with a new Dialog.
     */
    private Dialog dialog;

    private void showContactDialog() {

        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View popupWindowView = inflater.inflate(
                R.layout.dialog_call_service, null);

        Button btn_contact = (Button) popupWindowView.findViewById(R.id.btn_contact);
        Button btn_cancel = (Button) popupWindowView.findViewById(R.id.btn_cancel);

        // The dialog's buttons reuse this activity as their listener, so their ids are handled by
        // the btn_contact and btn_cancel cases in onClick.
        btn_contact.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        // 声明布局，设置主题
        dialog = new Dialog(this, R.style.myDialogTheme);
        Window window = dialog.getWindow();
        // 设置窗口的内容
        WindowManager.LayoutParams windowLayoutPrams = new WindowManager.LayoutParams();
        windowLayoutPrams.x = 0;
        windowLayoutPrams.y = 0;

        // Bottom gravity with x and y both 0 anchors the dialog to the bottom edge with no offset.
        windowLayoutPrams.gravity = Gravity.BOTTOM;
        window.setAttributes(windowLayoutPrams);
        // 设置点击窗口外边窗口消失
        // 设置透明背景
        ColorDrawable dw = new ColorDrawable(0x000000);
        // 0x000000 has an alpha byte of 0, so the background is fully transparent rather than
        // black.
        window.setBackgroundDrawable(dw);
        dialog.setCanceledOnTouchOutside(true);
        // 设置窗口高度为包裹内容
        dialog.setContentView(popupWindowView);
        // Called after setContentView, so the width fills the screen while the height wraps the
        // inflated layout.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // 显示窗口
        dialog.show();
    }

    @Override
    public void onClick(View v) {

        switch (Integer.valueOf(v.getId())) {
            case R.id.btn_feedback_publish:
                // Both inputs are trimmed, so a comment of only spaces counts as empty and is
                // rejected below.
                String comment = mCommentEditer.getText().toString().trim();
                String addr = mAddressEditer.getText().toString().trim();

                if (comment == null || comment.equals("")) {
                    showToast("请输入内容");
                    break;
                }

                // The screen is not closed here; it closes in parseResponse once the tag 98 reply
                // arrives.
                ApiClient.requestFeedBack(this, SharedPrefHelper.getUserIntId(), addr, comment);
                break;

            case R.id.btn_feedback_contact:
                showContactDialog();
                break;

            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_contact:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call. The dialog stays open afterwards.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "01000000000"));
                startActivity(intent);

                Tool.UMOnEvent("LoginContact");
                break;

            case R.id.btn_cancel:
                // Only reachable from a dialog built by showContactDialog, because only that
                // dialog has a btn_cancel wired to this listener.
                dialog.dismiss();
                break;
        }
    }

}
