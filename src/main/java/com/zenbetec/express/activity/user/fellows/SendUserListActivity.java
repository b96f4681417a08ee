/*
 * Shows the user's saved senders and lets them pick one as the current sender, or edit and delete
 * entries, mirroring the recipient list. The list is requested only from onResume, and
 * parseResponse handles the list, select and delete replies by request tag. When a list reply
 * arrives, a new adapter is built and item listeners are attached according to fromSetting. A tap
 * either sends a select request, which closes the screen on reply, or opens AddSendUserActivity
 * for editing.
 */
package com.zenbetec.express.activity.user.fellows;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.adapter.ListViewSendUserAdapter;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.SendUser;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.CustomDialog;
import com.zenbetec.express.utils.SharedPrefHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 寄件人管理
 */
public class SendUserListActivity extends BaseActivity implements
		View.OnClickListener {

	private ListView mListView;
	/**
	 * Replaced by each list response and shared with the adapter; listener positions index into
	 * it.
	 */
	private List<SendUser> mSendUserData = new ArrayList<SendUser>();
	private Button mBtnAddSendUser;
	/**
	 * Remembered before a select request so the select reply knows which sender to store locally.
	 */
	private SendUser toSendUser;

	private boolean fromSetting = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.senduser_list);
		
		initUI();
		initData();
		// Read after initData, which is safe because no list request is sent until onResume, and
		// that runs only after onCreate returns.
		fromSetting = getIntent().getBooleanExtra("fromSetting", false);
		Log.d("zgl_from_setting", ""+fromSetting);
	}

	private void initUI() {
		mListView = (ListView) findViewById(R.id.senduser_list);
		mBtnAddSendUser = (Button) findViewById(R.id.btn_add_senduser);
	}

	private void initData() {
		// Only wires the add button; the list itself is loaded in onResume.
		mBtnAddSendUser.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The only place the list is first requested, so it also refreshes after returning from
		// the editor.
		ApiClient.requestSendUserList(this, SharedPrefHelper.getUserIntId());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_add_senduser:
			Intent intent = new Intent();
			intent.setClass(SendUserListActivity.this, AddSendUserActivity.class);
			// Type 0 opens the editor blank for a new sender; type 1 with a "sendUser" extra edits
			// one.
			intent.putExtra("type", 0);
			intent.putExtra("title", getString(R.string.title_senduser_manage));
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void parseResponse(Request request) {
		switch (request.getRequestTag()) {
		// List reply: an empty array or a missing sendUsers array hides the list; a null data
		// object changes nothing.
		case 161:
			JSONObject jsonObject = request.getDataJSONObject();
			if (null != jsonObject) {
				JSONArray jsonArray = jsonObject.optJSONArray("sendUsers");
				if (jsonArray != null) {
					mSendUserData = parseSendUserList(jsonArray);
					if (mSendUserData == null
							|| mSendUserData.size() == 0) {
						mListView.setVisibility(View.GONE);
						return;
					}
					// The adapter is rebuilt on every reply so it always wraps the current
					// mSendUserData instance.
					ListViewSendUserAdapter adapter = new ListViewSendUserAdapter(SendUserListActivity.this, mSendUserData, fromSetting);
					mListView.setAdapter(adapter);
					// The setting mode gets tap-to-edit; the other mode gets tap-to-select plus a
					// long-press dialog.
					if(!fromSetting){
						mListView.setOnItemClickListener(new ListItemClickListener());
						mListView.setOnItemLongClickListener(new ListItemLongClickListener());
					}else{
						mListView.setOnItemClickListener(new ListItemClickNewListener());
					}
					mListView.setVisibility(View.VISIBLE);
					break;
				}
				mListView.setVisibility(View.GONE);
			}
			break;
		// Select reply: ignored unless a row was tapped here; otherwise the sender is stored
		// locally and the screen closes.
		case 162:
			if(toSendUser != null){
				SharedPrefHelper.saveSelectedSendUserInfo(toSendUser);
				finish();
			}
			break;
		// Delete reply: shows a toast and refetches so the list reflects the removal.
		case 165:
			showToast(getString(R.string.toast_delete_senduser_succ));
			ApiClient.requestSendUserList(this, SharedPrefHelper.getUserIntId());
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Converts each element with SendUser.parse; an element that raises JSONException is logged
	 * and skipped, so the result can be shorter than the array.
	 */
	private List<SendUser> parseSendUserList(JSONArray jsonArray) {
		List<SendUser> resultList = new ArrayList<SendUser>();
		for (int i = 0; i <= jsonArray.length() - 1; i++) {
			try {

				resultList.add(SendUser.parse(jsonArray.getJSONObject(i)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return resultList;
	}

	/**
	 * Lets code holding a SendUser trigger the same select flow as a row tap; toSendUser is set
	 * first so the reply can save it.
	 */
	public void changeSelectedSendUser(SendUser sendUser) {
		toSendUser = sendUser;
		ApiClient.requestChangeSelectedSendUser(this, SharedPrefHelper.getUserIntId(), sendUser.getSendUserId());
	}


	private class ListItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Stores the tapped sender before the request so the select reply has it.
			toSendUser = mSendUserData.get(position);
			ApiClient.requestChangeSelectedSendUser(SendUserListActivity.this, SharedPrefHelper.getUserIntId(), toSendUser.getSendUserId());
		}

	}
	
	private class ListItemClickNewListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Setting mode: opens the editor on this sender with type 1 instead of changing the
			// selection.
			toSendUser = mSendUserData.get(position);
			Intent intent = new Intent();
			intent.setClass(SendUserListActivity.this, AddSendUserActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("sendUser", toSendUser);
			intent.putExtras(bundle);
			intent.putExtra("type", 1);
			intent.putExtra("title", getString(R.string.title_senduser_manage));
			startActivity(intent);
		}

	}
	
	/**
	 * 长按事件，弹出对话框
	 *
	 */
	public class ListItemLongClickListener implements AdapterView.OnItemLongClickListener{

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {
			
			// The first button opens the editor on the pressed row; the second deletes it, with
			// position captured as final for both callbacks.
			CustomDialog.getBottomDialog(SendUserListActivity.this, getString(R.string.title_senduser_manage), getString(R.string.text_senduser_edit), getString(R.string.text_senduser_delete),
					new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(SendUserListActivity.this, AddSendUserActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("sendUser", mSendUserData.get(position));
							intent.putExtras(bundle);
							intent.putExtra("type", 1);
							intent.putExtra("title", getString(R.string.title_senduser_manage));
							startActivity(intent);
						}
					},
					new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The list refresh comes from the delete reply, not from this handler.
							ApiClient.requestDeleteSendUser(SendUserListActivity.this, SharedPrefHelper.getUserIntId(), mSendUserData.get(position).getSendUserId());
							SendUser sendUser = SharedPrefHelper.getSelectedSendUserInfo();
							// If the stored selected sender has the same id as the one being
							// deleted, the selection flag is cleared at once rather than on the
							// reply.
							if(sendUser.getSendUserId() == mSendUserData.get(position).getSendUserId())
								SharedPrefHelper.setHasSelectedSendUserInfo(false);
						}
					}).show();
			
			// Returning true consumes the long press.
			return true;
		}
		
	}

}
