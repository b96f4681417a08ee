/*
 * Shows the current user's profile for editing and sends changes to the server. initData fills the
 * views from the User in AppCache, and BtnClickListener routes each tap. Finish reads the form
 * into the m* fields and sends four single-field edit requests; parseResponse later copies those
 * same fields into the cached User. Tapping the city opens a chooser whose result comes back
 * through onActivityResult. A cropped avatar also arrives there, and AvatarUplaodTask writes it to
 * a temp PNG and uploads it off the main thread before updating the image, the cached face URL and
 * shared preferences.
 */
package com.zenbetec.express.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.user.profile.ChooseCollegeActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.app.AppCache;
import com.zenbetec.express.bean.User;
import com.zenbetec.express.constants.NetConsts;
import com.zenbetec.express.constants.NetConsts_old;
import com.zenbetec.express.network.NetworkTool;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.DebugLog;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.Tool;
import com.zenbetec.express.utils.UIHelper;
import com.zenbetec.express.utils.WSError;
import com.zenbetec.express.widget.RemoteImageView;
import com.zenbetec.express.widget.crop.CropUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile edit screen. Fields are filled from the User in AppCache. A new avatar is uploaded as
 * soon as cropping returns. The finish button sends the nickname, gender, city and brief; back
 * just closes the screen.
 */
public class SelfEditActivity extends BaseActivity { 
 
	private Button mBtnBack, mBtnFinish;
	private TextView mTVTitle,mTVCity;
	private RemoteImageView mIVAvatar;
	private RadioGroup mRGSex;
	private EditText mETNickName, mETEmail, mETBrief;
	/**
	 * Snapshot of the form taken when finish is tapped; parseResponse reads these, so they must be
	 * set before any edit response is handled.
	 */
	private String mNickName, mCity, mBrief,mRealName;
	/**
	 * Gender code from getSex: 2 for the man button, 1 for the woman button.
	 */
	private int mGender; 
	/**
	 * Obtained from AppCache in initData; parseResponse and the avatar upload write their changes
	 * into it, and its phone identifies the user in each edit request.
	 */
	private User mSelfUserInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_edit);
		// Views and listeners must exist before initData writes the cached user's values into
		// them.
		init();
		initData();
	}

	private void init() {
		mBtnClickListener = new BtnClickListener();
		mTVTitle = (TextView)findViewById(R.id.tv_title);
		mTVTitle.setText(R.string.self_edit_title);
		mBtnFinish = (Button) findViewById(R.id.btn_action);
		mBtnFinish.setText("完成");
		mBtnFinish.setVisibility(View.VISIBLE);
		mBtnFinish.setOnClickListener(mBtnClickListener);
		mBtnBack = (Button)findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(mBtnClickListener);
		mIVAvatar = (RemoteImageView) findViewById(R.id.iv_avatar);
		mIVAvatar.setOnClickListener(mBtnClickListener);
		mETNickName = (EditText)findViewById(R.id.et_nickname);
		mRGSex = (RadioGroup)findViewById(R.id.sex_radioGroup);
		mETEmail = (EditText)findViewById(R.id.et_email);
		mTVCity = (TextView) findViewById(R.id.tv_city);
	
		mTVCity.setOnClickListener(mBtnClickListener);
		mETBrief = (EditText) findViewById(R.id.et_brief);		
	}
	
	private void initData() {
		mSelfUserInfo = AppCache.getInstance().getSelfUserInfo();
		User userInfo = AppCache.getInstance().getSelfUserInfo();
		if(!userInfo.equals("")){
			mIVAvatar.setImageUrl(userInfo.getFace());
			mETNickName.setText(userInfo.getNickName());
			// One sex button is checked: man when isMan is true, woman otherwise.
			if(userInfo.isMan()){
				mRGSex.check(R.id.radio_man);
			}else{
				mRGSex.check(R.id.radio_woman);
			}
			mTVCity.setText(userInfo.getCity());
			mETEmail.setText(userInfo.email);
			mETBrief.setText(userInfo.getBrief());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private int getSex(int id) {
		// Any id other than the two buttons, including -1 for no selection, falls through to 2,
		// the same code as man.
		int gender = 2;
		switch (id) {
		case R.id.radio_man:
			gender = 2;
			break;
		case R.id.radio_woman:
			gender = 1;
			break;
		}
		return gender;
	}

	@Override
	public void parseResponse(Request request) {

		switch (request.getRequestTag()) {
		// Tag 15 is handled as the edit reply; the cached User is updated only now, from the
		// values captured at the click, and then the screen closes.
		case 15:

			mSelfUserInfo.setBrief(mBrief);
			mSelfUserInfo.setNickName(mNickName);
			mSelfUserInfo.setCity(mCity);
			mSelfUserInfo.setGender(mGender);
			showToast("更新成功");
			finish();
			break;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed child screens are ignored, so data is read only after RESULT_OK.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 3: // 头像裁剪 接收从裁剪界面返回的数据
			// The crop screen's bitmap arrives under the "data" extra, and the upload starts at
			// once, not when finish is tapped.
			Bitmap tempPhoto = data.getParcelableExtra("data");
			if (tempPhoto != null) {
				new AvatarUplaodTask(tempPhoto).execute();
			} else {
				DebugLog.loge("Head picture tempPhoto is null!");
			}
			break;
		
		// 191 is the request code used when the city field starts ChooseCollegeActivity; its
		// "province" extra becomes the city text that finish later sends.
		case 191:
			if(data!=null){
				String mProviceStr = data.getStringExtra("province");
				DebugLog.logd("mProviceStr:"+mProviceStr);
				mTVCity.setText(mProviceStr);
			}
			break;
		}
	}

	/**
	 * Off the main thread, turns the cropped bitmap into a temp PNG and uploads it.
	 * NetConsts_old.UPLOAD_RESULT is the failure marker that onPostExecute checks for. It is started
	 * with no params.
	 */
	private final class AvatarUplaodTask extends
			AsyncTask<HashMap<String, Object>, WSError, String> {

		private String photoUrl = "";
		/**
		 * Bitmap to upload, set by the constructor; step one reads photoUrl only when this is
		 * null.
		 */
		private Bitmap corpPhoto = null;
		/**
		 * Temp PNG created in doInBackground; onPostExecute deletes it after a non-marker response
		 * is handled.
		 */
		private File avatarFile = null;

		public AvatarUplaodTask(Bitmap bmp) {
			super();
			corpPhoto = bmp;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showNetLoading();
		}

		@Override
		protected String doInBackground(HashMap<String, Object>... params) {
			//first: download the temp photo from photoUrl when no bitmap is given
			if (null == corpPhoto && null != photoUrl && photoUrl.length() > 10) {
				InputStream inputStream = null;
				try {
					URL url = new URL(photoUrl);
					inputStream = url.openStream();
					corpPhoto = BitmapFactory.decodeStream(inputStream);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
							inputStream = null;
						} catch (IOException e) {
						}
					}
				}
			}  

			//second step: convert bitmap -> File, temp file path: fileDir/uuid.png
			if (corpPhoto != null) {
				String fileDir = Tool.getFileDir();
 				try {
					// Removes a leftover TEMPIMG.jpeg in the same directory; a failure is only
					// printed, so the PNG is still written.
					Tool.delFolder(fileDir+"TEMPIMG.jpeg");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A random UUID name keeps each upload's temp file distinct.
				avatarFile = CropUtil.makeTempFile(corpPhoto, fileDir + Tool.getUUID() + ".png");
			}

			//third step:upload the avatarFile to the Image Server 
			String upLoadResult = "";
			if (null == avatarFile) {
				// With no file there is nothing to upload, so the marker is returned and
				// onPostExecute only hides the loading view.
				upLoadResult = NetConsts_old.UPLOAD_RESULT;
			} else {
				Map<String, String> upLoadParams = new HashMap<String, String>();
				Map<String, File> files = new HashMap<String, File>();
				files.put("userHead", avatarFile);
				// Preset to the marker so that an IOException from the upload, which is swallowed,
				// still reads as a failure.
				upLoadResult = NetConsts_old.UPLOAD_RESULT;
				try {
					// files maps the form field "userHead" to the PNG; upLoadParams stays empty.
					String uploadUrl = NetConsts.onServer("http://api.example/user/uploadPhoto");
					upLoadResult = NetworkTool.uploadFileClient(upLoadParams, files, uploadUrl, ".jpg");
				} catch (IOException e) {
				}
			}

			//fourth: return the upload response to onPostExecute
			return upLoadResult;
		}

		@Override
		protected void onPostExecute(String result) {
			activityHandler.dismissNetLoading();
			if (!NetConsts_old.UPLOAD_RESULT.equals(result)) { //not fail, we got the avatarPhoto from ImageServer
				try {
					// The reply must be JSON with "status" and "msg"; a missing key throws
					// JSONException, which is printed, and the update is skipped.
					JSONObject jsonObect = new JSONObject(result);
					String code = jsonObect.getString("status");
					String message = jsonObect.getString("msg");
					JSONObject dataObj = jsonObect.optJSONObject("data");
					// headUrl is "" when "data" is absent, and that empty value is still stored on
					// status 200.
					String headUrl = dataObj != null ? dataObj.optString("headUrl") : "";

					if ("200".equals(code)) {

						// The local bitmap is shown directly instead of reloading headUrl, as long
						// as it has not been recycled.
						if (corpPhoto != null && !corpPhoto.isRecycled()) {
							mIVAvatar.setImageBitmap(corpPhoto);
						}
						mSelfUserInfo.setFace(headUrl);
						SharedPrefHelper.saveUserFace(headUrl);
						

					}else{
						
						showToast(message);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (avatarFile != null && avatarFile.exists()) {
					avatarFile.delete();
				}
			}

		}

	}

	class BtnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();

			switch (id) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_action:
				mNickName = mETNickName.getText().toString().trim();
				// Example: with the woman button checked, mGender becomes 1 and is sent as the
				// string "1".
				mGender = getSex(mRGSex.getCheckedRadioButtonId());
				mCity = mTVCity.getText().toString();
				mBrief = mETBrief.getText().toString().trim();
				// Each field goes in its own request, keyed by its User constant and identified by
				// the user's phone, four requests in all.
				ApiClient.requestUserInfoEdit(SelfEditActivity.this, mSelfUserInfo.phone, User.KEY_NICKNAME, mNickName);
				ApiClient.requestUserInfoEdit(SelfEditActivity.this, mSelfUserInfo.phone, User.KEY_GENDER, mGender + "");
				ApiClient.requestUserInfoEdit(SelfEditActivity.this, mSelfUserInfo.phone, User.CITY, mCity);
				ApiClient.requestUserInfoEdit(SelfEditActivity.this, mSelfUserInfo.phone, User.BRIEF, mBrief);
				break;
			case R.id.iv_avatar:
				// Starts the avatar pick-and-crop flow whose bitmap returns to onActivityResult.
				UIHelper.startHeadPhoto(SelfEditActivity.this);
				break;
			case R.id.tv_city:
				UIHelper.startActivityForResult(SelfEditActivity.this, ChooseCollegeActivity.class, 191);
				break;
			}
		}

	}

}
