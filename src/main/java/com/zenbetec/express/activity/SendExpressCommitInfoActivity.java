/*
 * Collects a receiver and a sender for an express order and posts it, either as a new order or as
 * an edit of one passed in. onCreate reads the intent extras into title, exp, oId and the edit
 * flags. initUI then finds the views, and initData binds listeners and, for an edited order, shows
 * its users. On resume the screen reloads the stored selections from SharedPrefHelper and asks the
 * server for the selected users; their replies in parseResponse refresh the view and the stored
 * copies. Commit builds or updates mSendExpressOrder and, once the server replies, hands it to
 * SendExpressOrderInfoActivity and closes.
 */
package com.zenbetec.express.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.user.fellows.AddRecUserActivity;
import com.zenbetec.express.activity.user.fellows.AddSendUserActivity;
import com.zenbetec.express.activity.user.fellows.RecUserListActivity;
import com.zenbetec.express.activity.user.fellows.SendUserListActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.RecUser;
import com.zenbetec.express.bean.SendExpressOrder;
import com.zenbetec.express.bean.SendUser;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.UIHelper;

import org.json.JSONObject;

/**
 * Lets the user pick a receiver and a sender and sends a SendExpressOrder built from them. With
 * "fromOrder" set, it edits the order passed in the "sendExpressOrder" extra. Otherwise it starts
 * a new order for the company code in "exp".
 */
public class SendExpressCommitInfoActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Screen title: the "title" extra for a new order, or the order's company name when editing.
	 */
	private String title;
	private RelativeLayout mGetExpressPersonLayout;
	private RelativeLayout mSendExpressPersonLayout;
	private Button mBtnCommit;
	
	private TextView mTVTitle;
	private Button mBtnBack;
	
	private CheckBox mMessageCheckBox;
	/**
	 * Request code checked in onActivityResult, where result codes 100 and 101 decide whether the
	 * order stays in edit mode.
	 */
	private final int EXPRESS_ORDER_TOPAY_REQUEST = 0;

	/**
	 * Current choices; both must be non-null before commit, and while one is null its layout opens
	 * the add screen instead of the list.
	 */
	private RecUser selectedRecUser;
	private SendUser selectedSendUser;
	private LinearLayout mGetExpressMarkLayout;
	private LinearLayout mSendExpressMarkLayout;

	private TextView mGetExpressPersonName;
	private TextView mGetExpressPersonAddress;
	private TextView mSendExpressPersonName;
	private TextView mSendExpressPersonAddress;

	/**
	 * Company code, taken from the "exp" extra (18 if absent) or from the edited order.
	 */
	private int exp;
	/**
	 * 0 for a new order, the order's id when editing.
	 */
	private int oId;
	/**
	 * Only this company code shows the send-message checkbox; initData hides it for any other exp.
	 */
	private final int EXP_COMPANY_DEFAULT = 18;

	private SendExpressOrder mSendExpressOrder;
	/**
	 * Selects the edit request over the post request on commit.
	 */
	private boolean ifInEdit = false;
	/**
	 * Marks the first resume after opening an existing order; onResume clears it.
	 */
	private boolean fromOrder = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.send_express_commit_info_new);
		title = getIntent().getStringExtra("title");
		
		fromOrder = getIntent().getBooleanExtra("fromOrder", false);

		// Read in both modes but required only when fromOrder is true; for a new order it may be
		// null, and getSendExpressOrder then creates one.
		mSendExpressOrder = (SendExpressOrder) getIntent()
				.getSerializableExtra("sendExpressOrder");

		if (!fromOrder) {
			exp = getIntent().getIntExtra("exp", EXP_COMPANY_DEFAULT);
			oId = 0;
		} else {
			// Editing depends on the "sendExpressOrder" extra, since its company, id and name are
			// read here.
			exp = mSendExpressOrder.getExp();
			oId = mSendExpressOrder.getExpressOrderId();
			
			ifInEdit = true;
			title = mSendExpressOrder.getExpName();
		}
		initUI();
		
		initData();
		
	}

	private void initUI(){
		mTVTitle = (TextView) findViewById(R.id.tv_title);
		mBtnBack = (Button) findViewById(R.id.btn_back);
		
		mBtnCommit = (Button) findViewById(R.id.btn_commit);

		mGetExpressPersonLayout = (RelativeLayout) findViewById(R.id.get_express_layout);
		mSendExpressPersonLayout = (RelativeLayout) findViewById(R.id.send_express_layout);
		
		mGetExpressMarkLayout = (LinearLayout) findViewById(R.id.get_express_mark_layout);
		mSendExpressMarkLayout = (LinearLayout) findViewById(R.id.send_express_mark_layout);
		mGetExpressPersonName = (TextView) findViewById(R.id.get_express_name);
		mGetExpressPersonAddress = (TextView) findViewById(R.id.get_express_adress);
		mSendExpressPersonName = (TextView) findViewById(R.id.send_express_name);
		mSendExpressPersonAddress = (TextView) findViewById(R.id.send_express_adress);
		
		mGetExpressAddPerson = (TextView) findViewById(R.id.get_express_add_person);
		mSendExpressAddPerson = (TextView) findViewById(R.id.send_express_add_person);
		
		mMessageCheckBox = (CheckBox) findViewById(R.id.express_message_checkbox);
		
	}
	private void initData(){
		mTVTitle.setText(title);
		
		mBtnBack.setVisibility(View.VISIBLE);
		mBtnBack.setOnClickListener(this);
		mBtnCommit.setOnClickListener(this);
		mGetExpressPersonLayout.setOnClickListener(this);
		mSendExpressPersonLayout.setOnClickListener(this);
		
		if (!fromOrder) {
			// New orders default to sending the message; an edited order keeps its saved choice.
			mMessageCheckBox.setChecked(true);
		} else { 
			if (mSendExpressOrder != null) {
				mMessageCheckBox.setChecked(mSendExpressOrder.isIfSendMessage());
				selectedRecUser = mSendExpressOrder.getRecUser();
				selectedSendUser = mSendExpressOrder.getSendUser();
				
				setUIByRecUser(selectedRecUser);
				setUIBySendUser(selectedSendUser);
				ifInEdit = true;
				exp = mSendExpressOrder.getExp();
			}
		}
		
		// Example: exp 18 keeps the checkbox visible; exp 5 makes it INVISIBLE, so it keeps its
		// space and its checked value is still sent, but it cannot be changed.
		if (exp != EXP_COMPANY_DEFAULT) {
			mMessageCheckBox.setVisibility(View.INVISIBLE);
		} 
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The first resume after opening an existing order keeps that order's users instead of the
		// stored selections; clearing the flag lets later resumes, such as returning from a user
		// list, reload them.
		if (fromOrder) {
			fromOrder = false;
		} else { 
			// Stored selections show at once; the server requests below may then replace them
			// through tags 130 and 160.
			if (SharedPrefHelper.hasSelectedRecUserInfo()) {
				selectedRecUser = SharedPrefHelper.getSelectedRecUserInfo();
				setUIByRecUser(selectedRecUser);
			}
				 
			if (SharedPrefHelper.hasSelectedSendUserInfo()) {
				selectedSendUser = SharedPrefHelper.getSelectedSendUserInfo();
				setUIBySendUser(selectedSendUser);
			}

			ApiClient.requestRecUserSelected(this, SharedPrefHelper.getUserIntId());
			ApiClient.requestSendUserSelected(this, SharedPrefHelper.getUserIntId());

		}

	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		switch (id) {

		case R.id.btn_commit:
			// Both users must be chosen. An existing order object is updated rather than replaced.
			// The store weighs the parcel, so the order goes out at 1 kg for the chosen company.
			if (checkInputParam()) {
				mSendExpressOrder = getSendExpressOrder(mSendExpressOrder, oId,
						exp);
				if (ifInEdit) {
					ApiClient.requestEditExpOrder(this, SharedPrefHelper.getUserIntId(), mSendExpressOrder, 1.0, exp, 0, 0);
				} else {
					ApiClient.requestExpOrderPost(this, SharedPrefHelper.getUserIntId(), mSendExpressOrder, 1.0, exp, 0, 0);
				}
			}
			break;
 
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.get_express_layout:
			if (selectedRecUser == null) {
				Intent intent = new Intent(this, AddRecUserActivity.class);
				intent.putExtra("title",
						getString(R.string.title_recuser_manage));
				intent.putExtra("type", 0);
				startActivity(intent);
			} else {
				// With a receiver already chosen, the list screen opens so the user can switch;
				// the add screen, with type 0, opens only when none is chosen.
				UIHelper.startActivity(RecUserListActivity.class);
			}
			break;
		case R.id.send_express_layout:
			if (selectedSendUser == null) {
				Intent intent = new Intent(this, AddSendUserActivity.class);
				intent.putExtra("title",
						getString(R.string.title_senduser_manage));
				intent.putExtra("type", 0);
				startActivity(intent);
			} else {
				UIHelper.startActivity(SendUserListActivity.class);
			}
			break;
		}

	}

	@Override
	public void parseResponse(Request request) {
		
		
			switch (request.getRequestTag()) {
			// Selected receiver from the server: a parsed user replaces the current one and is
			// stored; otherwise the add prompt shows and the detail layout hides, while
			// selectedRecUser keeps any earlier value.
			case 130: {
				
				JSONObject jsonObject = request.getDataJSONObject();
				
				if(jsonObject != null && jsonObject.optJSONObject("recUsers") != null) {
					
					RecUser recUser = RecUser.parse(jsonObject.optJSONObject("recUsers"));
					
					if (recUser != null) {
						selectedRecUser = recUser;
						setUIByRecUser(selectedRecUser);
						SharedPrefHelper.saveSelectedRecUserInfo(recUser);
					} else {
						mGetExpressAddPerson.setVisibility(View.VISIBLE);
						mGetExpressMarkLayout.setVisibility(View.INVISIBLE);
					}
				} else {
					mGetExpressAddPerson.setVisibility(View.VISIBLE);
					mGetExpressMarkLayout.setVisibility(View.INVISIBLE);
				}
				
				break;
			}
			// Reply to a new-order post: "receivedId" becomes the order id (0 if missing, via
			// optInt) before the order is passed on.
			case 150: {
					
				if(request.getDataJSONObject() == null){
					break;
				}
				if (mSendExpressOrder != null) {
					mSendExpressOrder.setExpressOrderId(request.getDataJSONObject().optInt("receivedId"));
				}  else {
					break;
				}

				Intent intent = new Intent();
				intent.setClass(this, SendExpressOrderInfoActivity.class);

				Bundle mBundle = new Bundle();
				mBundle.putSerializable("sendExpressOrder", mSendExpressOrder);
				intent.putExtras(mBundle);			

				startActivity(intent);
				
				// Finishing here means going back from the info screen skips this form.
				finish();

				break;
			}
				
			// Reply to an edit: the order already holds its id, so it is passed on unchanged.
			case 152:
				
				if(request.getDataJSONObject() == null){
					break;
				}

				Intent intent = new Intent();
				intent.setClass(this, SendExpressOrderInfoActivity.class);

				Bundle mBundle = new Bundle();
				mBundle.putSerializable("sendExpressOrder", mSendExpressOrder);
				intent.putExtras(mBundle);			

				startActivity(intent);
				
				finish();
				
				break;
			// Same handling as tag 130, for the sender under "sendUsers".
			case 160: {
				
				JSONObject jsonObject = request.getDataJSONObject();
				
				if(jsonObject != null && jsonObject.optJSONObject("sendUsers") != null) {
					
					SendUser sendUser = SendUser.parse(jsonObject.optJSONObject("sendUsers"));
					
					if (sendUser != null) {
						selectedSendUser = sendUser;
						setUIBySendUser(selectedSendUser);
						SharedPrefHelper.saveSelectedSendUserInfo(sendUser);
					} else {
						
						mSendExpressAddPerson.setVisibility(View.VISIBLE);
						mSendExpressMarkLayout.setVisibility(View.INVISIBLE);
					}
				} else {
					
					mSendExpressAddPerson.setVisibility(View.VISIBLE);
					mSendExpressMarkLayout.setVisibility(View.INVISIBLE);
				}
				
			}
			}

	}
	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == EXPRESS_ORDER_TOPAY_REQUEST) {
			// 100 keeps the order in edit mode, 101 also closes this screen, and any other result
			// changes nothing.
			if (resultCode == 100) {
				ifInEdit = true;
			} else if (resultCode == 101) {
				ifInEdit = false;
				finish();
			}
		}
	}

	/**
	 * Add-person prompts, shown when no user is selected and hidden by setUIByRecUser and
	 * setUIBySendUser.
	 */
	private TextView mGetExpressAddPerson;
	private TextView mSendExpressAddPerson;
	
	
	/**
	 * A null user leaves the views as they are rather than clearing them.
	 */
	private void setUIByRecUser(RecUser recUser){
		if(recUser != null){
			mGetExpressAddPerson.setVisibility(View.INVISIBLE);
			mGetExpressMarkLayout.setVisibility(View.VISIBLE);
			// The name and phone are joined by a hyphen; the address joins province, city, area
			// and detail with single spaces.
			mGetExpressPersonName.setText(recUser.getRecName()+"-"+recUser.getRecPhone());
			mGetExpressPersonAddress.setText(recUser.getRecProvince()+" "
											+recUser.getRecCity()+" "
											+recUser.getRecArea()+" "
											+recUser.getRecAddrDetail());
			
		}
	}
	
	private void setUIBySendUser(SendUser sendUser){
		if(sendUser != null){
			mSendExpressAddPerson.setVisibility(View.INVISIBLE);
			mSendExpressMarkLayout.setVisibility(View.VISIBLE);
			mSendExpressPersonName.setText(sendUser.getSendUserName()+"-"+sendUser.getSendUserPhone());
			mSendExpressPersonAddress.setText(sendUser.getSendUserAddress());
			
		}
	}
	
	/**
	 * The receiver is checked first, so with both missing only the receiver toast appears.
	 */
	private boolean checkInputParam() {
		boolean flag = false;
		if (selectedRecUser == null) {

			showToast(getString(R.string.toast_please_input_recuser_info));
		} else if (selectedSendUser == null) {

			showToast(getString(R.string.toast_please_input_senduser_info));
		} else {
			flag = true;
		}
		return flag;
	}
	
	/**
	 * The parameter shadows the field, and the caller assigns the result back. An existing order
	 * keeps its id, company and state and only gets the users and message flag; a new one also
	 * gets state 207, oId and exp.
	 */
	private SendExpressOrder getSendExpressOrder(SendExpressOrder mSendExpressOrder,
			int oId, int exp) {
		if (mSendExpressOrder != null){
			mSendExpressOrder.setRecUser(selectedRecUser);
			mSendExpressOrder.setSendUser(selectedSendUser);
			mSendExpressOrder.setIfSendMessage(mMessageCheckBox.isChecked());
		} else {
			mSendExpressOrder = new SendExpressOrder();
			mSendExpressOrder.setRecUser(selectedRecUser);
			mSendExpressOrder.setSendUser(selectedSendUser);
			mSendExpressOrder.setExpressOrderState(207);
			mSendExpressOrder.setIfSendMessage(mMessageCheckBox.isChecked());
			mSendExpressOrder.setExpressOrderId(oId);
			mSendExpressOrder.setExp(exp);
		}
		return mSendExpressOrder;
	}

}
