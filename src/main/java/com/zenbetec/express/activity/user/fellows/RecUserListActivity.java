/*
 * Shows the user's saved recipients and lets them pick one as the current recipient, or edit and
 * delete entries. The list is fetched whenever the screen is created or resumed, and each fetch
 * arrives back in parseResponse, which rebuilds the adapter and attaches item listeners. Those
 * listeners depend on fromSetting: when it is false, a tap sends a select request and a long press
 * opens an edit/delete dialog; when it is true, a tap opens the editor. The select and delete
 * replies return through parseResponse, distinguished by request tag.
 */
package com.zenbetec.express.activity.user.fellows;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.adapter.ListViewRecUserAdapter;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.RecUser;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.CustomDialog;
import com.zenbetec.express.utils.SharedPrefHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收件人管理
 */
public class RecUserListActivity extends BaseActivity implements View.OnClickListener {

	private ListView mListView;
	/**
	 * Replaced wholesale by each list response and handed to the adapter, so item positions from
	 * the ListView index straight into it.
	 */
	private List<RecUser> mRecUserData = new ArrayList<RecUser>();
	private Button mBtnAddRecUser;
	/**
	 * Set just before a select request goes out; the select reply saves this entry locally and
	 * closes the screen, so it must be set before the request is sent.
	 */
	private RecUser toRecUser;
	
	/**
	 * Chooses the list mode in parseResponse; defaults to the select/long-press mode when the
	 * extra is absent.
	 */
	private boolean fromSetting = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recuser_list);
		
		// Read before initData so the value is already set when any list response builds the
		// adapter.
		fromSetting = getIntent().getBooleanExtra("fromSetting", false);
		initUI();
		initData();
	}

	private void initUI() {
		mListView = (ListView) findViewById(R.id.recuser_list);
		mBtnAddRecUser = (Button) findViewById(R.id.btn_add_recuser);
	}

	private void initData() {
		mBtnAddRecUser.setOnClickListener(this);
		// onResume requests the list again, so first launch sends two list requests and each reply
		// rebuilds the adapter.
		ApiClient.requestRecUserList(this, SharedPrefHelper.getUserIntId());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetching on every resume shows changes made in the editor once the user comes back.
		ApiClient.requestRecUserList(this, SharedPrefHelper.getUserIntId());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_add_recuser:
			Intent intent = new Intent();
			intent.setClass(RecUserListActivity.this, AddRecUserActivity.class);
			// Type 0 opens the editor empty to add an entry; the edit paths below pass type 1
			// along with the entry.
			intent.putExtra("type", 0);
			intent.putExtra("title", getString(R.string.title_recuser_manage));
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void parseResponse(Request request) {
		switch (request.getRequestTag()) {
		// List reply: parses the recUsers array into mRecUserData and shows or hides the list.
		case 131:
			JSONObject jsonObject = request.getDataJSONObject();
			if (null != jsonObject) {
				JSONArray jsonArray = jsonObject.optJSONArray("recUsers");
				if (jsonArray != null) {
					mRecUserData = parseRecUserList(jsonArray);
					// An empty array hides the list and returns early, leaving any earlier adapter
					// attached but not visible.
					if (mRecUserData == null
							|| mRecUserData.size() == 0) {
						mListView.setVisibility(View.GONE);
						return;
					}
					ListViewRecUserAdapter adapter = new ListViewRecUserAdapter(RecUserListActivity.this, mRecUserData, fromSetting);
					mListView.setAdapter(adapter);
					// Default mode uses tap-to-select plus long-press dialog; the setting mode
					// uses tap-to-edit only.
					if(!fromSetting){
						mListView.setOnItemClickListener(new ListItemClickListener());
						mListView.setOnItemLongClickListener(new ListItemLongClickListener());
					}else{
						mListView.setOnItemClickListener(new ListItemClickNewListener());
					}
					mListView.setVisibility(View.VISIBLE);
					break;
				}
				// Reached when the data object has no recUsers array; a null data object leaves
				// the view untouched.
				mListView.setVisibility(View.GONE);
			}
			break;
		// Select reply: acts only when a row was chosen on this screen, storing it as the selected
		// recipient and closing.
		case 132:
			if(toRecUser != null){
				SharedPrefHelper.saveSelectedRecUserInfo(toRecUser);
				finish();
			}
			break;
		// Delete reply: toast, then refetch so the removed entry drops out of the list.
		case 135:
			showToast(getString(R.string.toast_delete_recuser_succ));
			ApiClient.requestRecUserList(this, SharedPrefHelper.getUserIntId());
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
	 * Builds one RecUser per array element in order; an element that throws JSONException is
	 * skipped, so three elements with one bad one give a two-item list. An empty array gives an
	 * empty list.
	 */
	private List<RecUser> parseRecUserList(JSONArray jsonArray) {
		List<RecUser> resultList = new ArrayList<RecUser>();
		for (int i = 0; i <= jsonArray.length() - 1; i++) {
			try {
				resultList.add(RecUser.parse(jsonArray.getJSONObject(i)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return resultList;
	}

	/**
	 * Same flow as a row tap, for callers holding a RecUser directly: the entry is remembered
	 * first so the select reply can save it.
	 */
	public void changeSelectedRecUser(RecUser recUser) {
		toRecUser = recUser;
		ApiClient.requestChangeSelectedRecUser(this, SharedPrefHelper.getUserIntId(), recUser.getRecUserId());
	}
	
	private class ListItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			toRecUser = mRecUserData.get(position);
			ApiClient.requestChangeSelectedRecUser(RecUserListActivity.this, SharedPrefHelper.getUserIntId(), toRecUser.getRecUserId());
		}

	}
	
	/**
	 * Setting-mode tap: passes the row as a Serializable under "recUser" with type 1 so the editor
	 * opens it for editing; no select request is sent.
	 */
	private class ListItemClickNewListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			toRecUser = mRecUserData.get(position);
			Intent intent = new Intent();
			intent.setClass(RecUserListActivity.this, AddRecUserActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("recUser", toRecUser);
			intent.putExtras(bundle);
			intent.putExtra("type", 1);
			intent.putExtra("title", getString(R.string.title_recuser_manage));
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
			
			// The first button edits the row, the second deletes it; position is final and is
			// looked up in mRecUserData when a button is tapped.
			CustomDialog.getBottomDialog(RecUserListActivity.this, getString(R.string.title_recuser_manage), getString(R.string.text_recuser_edit), getString(R.string.text_recuser_delete),
					new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(RecUserListActivity.this, AddRecUserActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("recUser", mRecUserData.get(position));
							intent.putExtras(bundle);
							intent.putExtra("type", 1);
							intent.putExtra("title", getString(R.string.title_recuser_manage));
							startActivity(intent);
						}
					},
					new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The list refresh happens later, when the delete reply arrives.
							ApiClient.requestDeleteRecUser(RecUserListActivity.this, SharedPrefHelper.getUserIntId(), mRecUserData.get(position).getRecUserId());
							RecUser recUser = SharedPrefHelper.getSelectedRecUserInfo();
							// If the deleted entry is the locally stored selection, the selected
							// flag is cleared right after the request is sent, without waiting for
							// the reply.
							if(recUser.getRecUserId() == mRecUserData.get(position).getRecUserId())
								SharedPrefHelper.setHasSelectedRecUserInfo(false);
						}
					}).show();
			
			// Returning true consumes the long press so no item click follows.
			return true;
		}
		
	}

}
