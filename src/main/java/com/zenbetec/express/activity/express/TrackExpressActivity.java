/*
 * Shows the delivery tracking history for one shipping order passed in the launching Intent as a
 * serialized "sendExpressOrder". onCreate binds the views, fills the order header and starts
 * loading the carrier logo, then requests the tracks. parseResponse and processError handle the
 * answer for request tag 170 and switch between the track list and the empty-state panel.
 * addTracksView rebuilds the list from expressTracksList, the field shared by every path that
 * loads tracks. The refresh label re-sends the same request.
 */
package com.zenbetec.express.activity.express;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.common.PurchaseItem;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.ExpressTracks;
import com.zenbetec.express.bean.SendExpressOrder;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.LoadingImgTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackExpressActivity extends BaseActivity implements View.OnClickListener{
	private TextView mTitleTextView;
	private Button mBackButton;
	private PurchaseItem purchaseItem;
	private LinearLayout purchaseItemContainer;
	private ImageView mExpIconImageView;
	private TextView mExpNameTextView,mExpCodeTextView;
	private LinearLayout mTracksLayout,mExpTracksLayout;
	private RelativeLayout mNoTracksView;
	private TextView mNoTracksRefreshView;
	private TextView mSourceTextView,mLinkTextView;
	private SendExpressOrder mSendExpressOrder;
	private ArrayList<ExpressTracks> expressTracksList=new ArrayList<ExpressTracks>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_track_express);
		
		// The extra may be absent; every later use of mSendExpressOrder checks for null, and
		// without an order the screen only shows its title and listeners.
		mSendExpressOrder=(SendExpressOrder)getIntent().getSerializableExtra("sendExpressOrder");
		// initView must run before initData because initData writes into the views it looks up.
		initView();
		initData();
		if(mSendExpressOrder!=null){
			// Only the request is sent here; the result arrives later through parseResponse or
			// processError.
			ApiClient.requestExporderTracks(this, mSendExpressOrder.getExpressOrderId());
		}
	}

	private void initView() {
		mTitleTextView = (TextView) findViewById(R.id.tv_title);
		mBackButton = (Button) findViewById(R.id.btn_back);
		purchaseItem=(PurchaseItem) this.findViewById(R.id.purchase_item_top);
		purchaseItemContainer=(LinearLayout)this.findViewById(R.id.linearlayout_purchase_item_top);
		
		mExpIconImageView = (ImageView) findViewById(R.id.imageview_exp_icon);
		mExpNameTextView = (TextView) findViewById(R.id.textview_exp_name);
		mExpCodeTextView = (TextView) findViewById(R.id.textview_exp_code);
		
		mTracksLayout = (LinearLayout) findViewById(R.id.layout_tracks);
		mExpTracksLayout = (LinearLayout) findViewById(R.id.layout_exp_tracks);
		mNoTracksView = (RelativeLayout) findViewById(R.id.layout_exp_no_tracks);
		mNoTracksRefreshView = (TextView) findViewById(R.id.textview_exp_no_tracks_refresh);
		mLinkTextView = (TextView) findViewById(R.id.textview_data_resource_link);
		mSourceTextView = (TextView) findViewById(R.id.textview_data_resource);
	}

	private void initData() {
		mTitleTextView.setText(getString(R.string.title_express_tracks));
		mLinkTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mLinkTextView.setOnClickListener(this);
		mBackButton.setOnClickListener(this);
		mNoTracksRefreshView.setOnClickListener(this);
		// The header and logo are filled only when an order was passed; otherwise the layout's own
		// defaults stay visible.
		if(mSendExpressOrder!=null){
			mExpNameTextView.setText(mSendExpressOrder.getExpName());
			mExpCodeTextView.setText(mSendExpressOrder.getcCode());
			purchaseItem
			.setLine_1(mSendExpressOrder.getRecUser().getRecName()
					+ " "
					+ mSendExpressOrder.getRecUser().getRecPhone());
	purchaseItem.setLine_2(mSendExpressOrder.getRecUser().getRecProvince()
			+ " "
			+ mSendExpressOrder.getRecUser().getRecCity() + " "
			+ mSendExpressOrder.getRecUser().getRecArea()
			);
	purchaseItem.setLine_3(mSendExpressOrder.getRecUser().getRecAddrDetail());
	purchaseItem.setBackgroundResource(R.drawable.send_express_icon);
	purchaseItem.setVisibility(View.VISIBLE);

			// The logo loads asynchronously, and MyRefreshDelegate puts the bitmap into
			// mExpIconImageView once LoadingImgTask reports back.
			MyRefreshDelegate refreshDelegate=new MyRefreshDelegate();
			LoadingImgTask task=new LoadingImgTask(mSendExpressOrder.getExpLogo(), refreshDelegate);
			task.execute();
		}
		mLinkTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mLinkTextView.setOnClickListener(this);
	}
	
	
	/**
	 * Parses the JSON from initTestData into expressTracksList and applies the same show or hide
	 * rules as parseResponse, without touching mTracksLayout.
	 */
	private void  test(){
		
		expressTracksList=ExpressTracks.parseExpressTracksList(initTestData());
		if(expressTracksList==null || expressTracksList.size()==0){
			mNoTracksView.setVisibility(View.VISIBLE);
		}else{
			mNoTracksView.setVisibility(View.GONE);
			addTracksView();
			mSourceTextView.setVisibility(View.VISIBLE);
			mLinkTextView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Builds an object whose "tracks" array holds six identical entries, because i runs from 0 to
	 * 5 inclusive. A JSONException is only printed, so the object may come back without "tracks".
	 */
	private JSONObject initTestData() {
		JSONObject resultJsonObject = new JSONObject();
		JSONArray jsonArray=new JSONArray();
		try {
			for(int i=0;i<=5;i++){
				JSONObject jsonObject=new JSONObject();
				jsonObject.put("time", "2014-06-03 12:10:10");
				jsonObject.put("context", "江苏南京中转站:从站点发出，本次转运目的地：江苏南京栖霞区仙林公司");
				jsonArray.put(jsonObject);
			}
			resultJsonObject.put("tracks", jsonArray);
			
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return resultJsonObject;
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}


	@Override
	public void onClick(View v) {
		// The id is boxed and unboxed again, so the switch still compares plain resource ids.
		int viewId = Integer.valueOf(v.getId());
		switch (viewId) {
		case R.id.btn_back:
			finish();
			break;
		// Sends the same tracks request as onCreate, so a successful answer replaces the list
		// through parseResponse.
		case R.id.textview_exp_no_tracks_refresh:
			if(mSendExpressOrder!=null){
				ApiClient.requestExporderTracks(this, mSendExpressOrder.getExpressOrderId());
			}
			break;
		case R.id.textview_data_resource_link:
			// ACTION_VIEW with an http Uri hands the address to whatever app handles web links,
			// usually a browser.
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri
					.parse("http://www.kuaidi100.com");
			intent.setData(content_url);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void processError(Request request) {
		// The tag 170 branch switches to the no-tracks view.
		super.processError(request);
		switch (request.getRequestTag()) {
		// Hiding mTracksLayout keeps any earlier list from showing beside the empty-state panel.
		case 170:
			mNoTracksView.setVisibility(View.VISIBLE);
			mTracksLayout.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void parseResponse(Request request) {
		switch (request.getRequestTag()) {
		case 170:
			// With no data object only a toast is shown, so the views keep whatever state they had
			// before.
			if (request.getDataJSONObject() == null) {
				showToast(R.string.toast_get_express_tracks_failed);
				return;
			} else {
				expressTracksList = ExpressTracks
						.parseExpressTracksList(request.getDataJSONObject());
				// An empty parse result is treated like no tracks, so the empty-state panel
				// replaces the list.
				if (expressTracksList == null
						|| expressTracksList.size() == 0) {
					mNoTracksView.setVisibility(View.VISIBLE);
					mTracksLayout.setVisibility(View.GONE);
				}else{
				mNoTracksView.setVisibility(View.GONE);
				addTracksView();
				mSourceTextView.setVisibility(View.VISIBLE);
				mLinkTextView.setVisibility(View.VISIBLE);
				// mTracksLayout is shown again explicitly because an earlier error or empty answer
				// may have hidden it.
				mTracksLayout.setVisibility(View.VISIBLE);
				}
			}
			break;
		
		}
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Receives LoadingImgTask's result map, read by the keys "url" and "bitmap". A null bitmap
	 * leaves the current icon unchanged, and the return value is always 0.
	 */
	private class MyRefreshDelegate implements LoadingImgTask.RefreshDelegate{

		@Override
		public int refresh(HashMap<String, Object> result) {
			String url=(String)result.get("url");
			Bitmap bitmap=(Bitmap)result.get("bitmap");
			if(bitmap!=null){
				mExpIconImageView.setImageBitmap(bitmap);
			}
			return 0;
		}
		
	}
		/**
		 * Reads an asset as GBK text and joins its lines with the line breaks removed. If anything
		 * fails, the stack trace is printed and the lines read so far are returned, which is an
		 * empty string if the open failed. Closing the asset stream in finally also releases the
		 * readers that wrap it.
		 */
		public String getFromAssets(String fileName) {
			String Result = "";
			InputStream assetStream = null;
			try {
				assetStream = getResources().getAssets().open(fileName);
				InputStreamReader inputReader = new InputStreamReader(
						assetStream, "GBK");
				BufferedReader bufReader = new BufferedReader(inputReader);
				String line = "";
				while ((line = bufReader.readLine()) != null)
					Result += line;
				return Result;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (assetStream != null) {
					try {
						assetStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return Result;
		}

		public void addTracksView() {
			// The container is cleared first so that each refresh replaces the rows instead of
			// adding to them.
			mExpTracksLayout.removeAllViews();
			if(expressTracksList!=null&&expressTracksList.size()!=0){
				
			// The loop visits every index from 0 to size-1, inflating one express_tracks_item row
			// per track in list order.
			for (int i = 0; i <= expressTracksList.size()-1; i++) {
				View tempView = LayoutInflater.from(this).inflate(
						R.layout.express_tracks_item, null);
				RelativeLayout tempRelativeLayout = (RelativeLayout) tempView
						.findViewById(R.id.layout_express_tracks_item);
				ImageView lineImageView = (ImageView) tempView
						.findViewById(R.id.imageview_express_tracks_line);
				TextView contextTrackTextView = (TextView) tempView
						.findViewById(R.id.textview_express_tracks_context);
				TextView titleTrackTextView = (TextView) tempView
						.findViewById(R.id.textview_express_tracks_title);
				// Only the first row, index 0, gets the title colour and the selected line image,
				// so whichever track the parser puts first is the one highlighted.
				if (i == 0) {
					contextTrackTextView.setTextColor(getResources().getColor(R.color.activity_title_color));
					lineImageView
							.setBackgroundResource(R.drawable.express_tracks_line_selected);
				} else {
					contextTrackTextView.setTextColor(getResources().getColor(R.color.desc_color));
					lineImageView
							.setBackgroundResource(R.drawable.express_tracks_line_normal);
				}
				contextTrackTextView.setText(expressTracksList.get(i).getContent());
				titleTrackTextView.setText(expressTracksList.get(i).getTime());
				mExpTracksLayout.addView(tempView);
			}
			}
		}
}
