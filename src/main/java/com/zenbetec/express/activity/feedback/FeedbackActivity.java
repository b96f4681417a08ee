/*
 * Collects a feedback message and an optional phone number and submits them through a feedback
 * agent's default conversation. Tapping the commit view checks for typed content and a network
 * connection, then sendFeedback adds the text as a user reply and syncs it. OnSyncListener shows a
 * success toast and closes the screen once the reply has been sent. A typed mobile number is
 * stored in the agent's user info contact map and pushed on a separate thread. Back navigation,
 * from the system key or the title bar, asks for confirmation only when the content box holds
 * text.
 */
package com.zenbetec.express.activity.feedback;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;
import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.CustomDialog;
import com.zenbetec.express.utils.NetUtil;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.ToastUtil;
import com.zenbetec.express.widget.TitleBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackActivity extends BaseActivity implements OnClickListener {
	private EditText mContentEditText,mMobileEditText;
	private TitleBar mTitleBar;
	private TextView mCommitButton;
	private String mFeedbackContent,mFeedbackMobile;
	private Dialog mConfirmDialog;
	private FeedbackAgent agent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initViews();
	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	@Override
	public void onBackPressed() {
		
		// With nothing typed the screen closes at once; otherwise a confirmation dialog guards
		// against losing the input.
		if ((mContentEditText.getText().toString()==null) || mContentEditText.getText().toString().length()==0) {
			finish();
		} else {
			toShowConfirmFinishDialog();
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Every close of this screen, including the one after a successful send, plays the
		// slide-out exit animation.
		overridePendingTransition(0, R.anim.slide_out_from_left);
	}
	
	/**
	 * 显示确定放弃已输入的信息dialog
	 * */
	private void toShowConfirmFinishDialog() {
		// The first listener (OK) dismisses the dialog and closes the screen; the second (cancel)
		// only dismisses it, so the typed text stays.
		mConfirmDialog = CustomDialog.getMiddleDialog(FeedbackActivity.this, R.layout.dialog_middle,
				getResources().getString(R.string.text_confirm_finish_feedback),
				getResources().getString(R.string.common_ok),getResources().getString(R.string.common_cancel),
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mConfirmDialog.dismiss();
						finish();
						overridePendingTransition(0, R.anim.slide_out_from_left);
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						mConfirmDialog.dismiss();
					}
				});
		// The dialog is only shown while the activity is not already finishing.
		if (!FeedbackActivity.this.isFinishing()) {
			if (!mConfirmDialog.isShowing()) {
				mConfirmDialog.show();
			}
		}
	}
	
	private void initViews() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mContentEditText = (EditText) findViewById(R.id.edittext_content);
		mMobileEditText = (EditText) findViewById(R.id.edittext_mobile);
		mCommitButton = (TextView) findViewById(R.id.textview_commit);
		// The title bar's back image goes through onBackPressed, so it follows the same
		// confirmation rule as the system back key.
		mTitleBar.setBackImageListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mCommitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.textview_commit:
				
				// The logged-in user's phone is appended after a space, or an empty string when no
				// user is stored; e.g. content "late" with stored phone "123" becomes "late 123".
				String userName = SharedPrefHelper.getUser()==null?"":SharedPrefHelper.getUser().getPhone();
				mFeedbackContent = mContentEditText.getText().toString()+" "+userName;
				mFeedbackMobile = mMobileEditText.getText().toString();
				// The emptiness check uses the raw box text, because mFeedbackContent always holds
				// at least the appended space.
				if (mContentEditText.getText().toString().length()==0) {
					ToastUtil.getInstance(FeedbackActivity.this).setText(R.string.text_please_input_feedback_content);
					return;
				}
				if (!NetUtil.hasInternet(FeedbackActivity.this)) {
					ToastUtil.getInstance(FeedbackActivity.this).setText(R.string.network_unavailable);
					return;
				}
				sendFeedback();
				break;

			default:
				break;
		}
	}
	
	/**
	 * 发送反馈
	 * */
	private void sendFeedback() {
		// A new agent is created for each send; the reply goes into its default conversation, and
		// the sync reports back through OnSyncListener.
		agent = new FeedbackAgent(this);
        Conversation conversation = agent.getDefaultConversation();
        conversation.addUserReply(mFeedbackContent);
        conversation.sync(new OnSyncListener());
        // Contact details are sent only when a mobile number was typed; existing user info and
        // contact map are reused or created fresh, and the "phone" entry is overwritten.
        if (mFeedbackMobile !=null && mFeedbackMobile.length()!=0) {
        	UserInfo u = agent.getUserInfo();
            if (u == null) {
            	u = new UserInfo();
            }
            Map<String, String> contact = u.getContact();
            if (contact == null) {
            	contact = new HashMap<String, String>();
            }
            contact.put("phone", mFeedbackMobile);
            u.setContact(contact);
            agent.setUserInfo(u);
            // updateUserInfo runs on its own thread so the UI thread does not wait on it.
            new Thread(new Runnable() {
            	@Override
            	public void run() {
            		agent.updateUserInfo();
            	}
            }).start();
		}
	}
	
	   /**
	    * A sent reply ends the screen after the toast; replies coming from the developer side are
	    * ignored here.
	    */
	   private class OnSyncListener implements SyncListener {

	        @Override
	        public void onSendUserReply(List<Reply> replyList) {
	        	ToastUtil.getInstance(FeedbackActivity.this).setText(R.string.text_feedback_succ);
	        	finish();
	        }

	        @Override
	        public void onReceiveDevReply(List<Reply> replyList) {
	        	
	        }
	    }


	
	@Override
	public void parseResponse(Request request) {
		
	}
	@Override
	public void processError(Request request) {
		
	}
	
	@Override
	public void processNetWorkError(Request request) {
		
	}
	
	
}
