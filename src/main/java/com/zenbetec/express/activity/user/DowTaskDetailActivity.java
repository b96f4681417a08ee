/*
 * Shows the detail of one offer task from the DOW SDK and lets the user start its download.
 * onCreate reads the task id from the intent and fetches the detail asynchronously behind a
 * loading dialog. The callback fills the logo, name, size, button text, reward, per-step rewards,
 * screenshots and description, then shows the scroll view. A failure or missing network shows the
 * no-data view instead. The register button gives the current user id to DOW and downloads using
 * the package name saved from the detail. The BaseActivity request callbacks stay empty because no
 * requestQueue request is made.
 */
package com.zenbetec.express.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.dow.android.DOW;
import cn.dow.android.listener.DataListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.DialogUtil;
import com.zenbetec.express.utils.NetUtil;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.widget.MyGridView;
import com.zenbetec.express.widget.NoDataView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DowTaskDetailActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Intent extra key for the task id. A missing extra gives 0, which is passed to DOW unchanged.
	 */
	public static final String TASK_ID_KEY = "taskKey";
			
	private ScrollView mScrollView;
	
	private ImageView mLogoImageView;
	
	private TextView mNameTextView;
	
	private TextView mSizeTextView;
	
	private TextView mRegisterTextView;
	
	private TextView mPriceTextView;
	
	private TextView mTaskBriefTextView;
	
	private TextView mTipsTextView;
	
	private MyGridView mGridView;
	
	private TextView mIntroTextView;
	
	private NoDataView mNoDataView;
	
	/**
	 * 网络图片加载的options
	 */
	private DisplayImageOptions imageOptions;
	
	/**
	 * Set from "pack_name" in setViewOk, and stays null if the detail never loaded or parsing
	 * stopped before it.
	 */
	private String packageName;
	
	private int taskId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dow_task_detail);
		
		taskId = getIntent().getIntExtra(TASK_ID_KEY, 0);
		
		initView();
		initData();
	}
	
	private void initView() {
		mScrollView = (ScrollView) findViewById(R.id.scrollview_content);
		mLogoImageView = (ImageView) findViewById(R.id.imageview_logo);
		mNameTextView = (TextView) findViewById(R.id.textview_name);
		mSizeTextView = (TextView) findViewById(R.id.textview_size);
		mRegisterTextView = (TextView) findViewById(R.id.textview_register);
		mPriceTextView = (TextView) findViewById(R.id.textview_price);
		mTaskBriefTextView = (TextView) findViewById(R.id.textview_task_brief);
		mTipsTextView = (TextView) findViewById(R.id.textview_tips);
		mGridView = (MyGridView) findViewById(R.id.gridview);
		mIntroTextView = (TextView) findViewById(R.id.textview_task_intro);
		mNoDataView = (NoDataView) findViewById(R.id.layout_nodata);
		
		mRegisterTextView.setOnClickListener(this);
	}
	
	private void initData() {
		// Options shared by the logo and every screenshot cell. resetViewBeforeLoading clears a
		// recycled image view before its new image loads.
		imageOptions = new DisplayImageOptions.Builder()
		.resetViewBeforeLoading(true).cacheOnDisk(true).cacheInMemory(true)
		.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
		.considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();
		
		// Unlike the check in CommitCashOutActivity, this one shows no toast, so the no-data view
		// is the only offline feedback.
		if(NetUtil.hasInternet(this)){
			DialogUtil.getInstance().showLoading(this);
			DOW.getInstance(this).getAdDetail(this, taskId, new DataListener() {

				@SuppressWarnings("unchecked")
				@Override
				public void onResponse(Object... objects) {
					DialogUtil.getInstance().dismissProgressDialog(DowTaskDetailActivity.this);
					// The dialog is dismissed on every path. A null result leaves both views at
					// their layout-defined visibility.
					if (objects != null) {
						Map<String, Object> map = (Map<String, Object>) objects[0];
						setViewOk(map);
						setNoDataViewOk(false);
					}
				}

				@Override
				public void onError(String str) {
					DialogUtil.getInstance().dismissProgressDialog(DowTaskDetailActivity.this);
					setNoDataViewOk(true);
				}
			});
		}else{
			setNoDataViewOk(true);
		}
	}
	
	@SuppressWarnings("unchecked")
	private void setViewOk(Map<String, Object> map){
		try{
			ImageLoader.getInstance().displayImage((String)map.get("logo"), mLogoImageView, imageOptions);
			mNameTextView.setText((String)map.get("name"));
			mSizeTextView.setText((String)map.get("size"));
			mRegisterTextView.setText((String)map.get("button_text"));
			packageName = (String)map.get("pack_name");
			
			double num = (double)map.get("point");//必须先强转double类型
			// Example: a point of 1234.7 floors to 1234, divides to 12.34 and shows "共12.34元". The
			// floor drops any fraction before the two-place shift.
			num = Math.floor(num) / 100;// 先向下取整，再除以100
			DecimalFormat df = new DecimalFormat("#0.00"); // double保留两位小数
			mPriceTextView.setText("共"+df.format(num)+"元");
			mTaskBriefTextView.setText("");
			// Builds one line per step, so desc "X" with number 5 gives "1.X获得0.0500元". A newline
			// goes between lines but not after the last.
			JSONArray jArray = new JSONArray((String) map.get("tasks"));
			if (jArray != null && jArray.length() != 0) {
				for (int i = 0; i <= jArray.length() - 1; i++) {
					JSONObject jsonObject = jArray.optJSONObject(i);
					mTaskBriefTextView.append(String.valueOf(i+1)+".");
					mTaskBriefTextView.append(jsonObject.optString("desc"));
					mTaskBriefTextView.append("获得");
					DecimalFormat df2 = new DecimalFormat("#0.0000"); // double保留四位小数
					mTaskBriefTextView.append(df2.format(jsonObject.optDouble("number")/100));
					mTaskBriefTextView.append("元");
					if(i != jArray.length()-1){
						mTaskBriefTextView.append("\n");
					}
				}
			}
			
			// Each array element is one screenshot URL, and an empty array leaves the grid without
			// an adapter.
			JSONArray jArray2 = new JSONArray((String) map.get("thumbnail"));
			if (jArray2 != null && jArray2.length() != 0) {
					List<String> datas = new ArrayList<String>();
					for (int i = 0; i <= jArray2.length() - 1; i++) {
						datas.add(jArray2.optString(i));
					}
					GridViewAdapter adapter = new GridViewAdapter(this, datas);
					mGridView.setAdapter(adapter);
			} 
			mIntroTextView.setText((String)map.get("description"));
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows exactly one of the scroll view and the no-data view.
	 */
	private void setNoDataViewOk(boolean ifDisplayNoDataView){
		if(ifDisplayNoDataView){
			mScrollView.setVisibility(View.GONE);
			mNoDataView.setVisibility(View.VISIBLE);
		}else{
			mScrollView.setVisibility(View.VISIBLE);
			mNoDataView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		int id = Integer.valueOf(v.getId());
		switch (id) {
		case R.id.textview_register:
			AppUtil.recordEvent("340_m_b_register");
			// The current user's id is pushed to DOW right before each download call. packageName
			// comes from the loaded detail.
			DOW.getInstance(this).setUserId(SharedPrefHelper.getUser().getUserId()+"");
			DOW.getInstance(this).download(this, taskId, packageName);	
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// onStart and onResume are the only lifecycle events forwarded to the SDK.
		DOW.getInstance(this).onAOWLaunch();
	}

	@Override
	protected void onResume() {
		super.onResume();	
		DOW.getInstance(this).onResume(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Left empty because this screen's data comes from the DOW callback, not from requestQueue.
	 */
	@Override
	public void parseResponse(Request request) {
	
	}

	@Override
	public void processError(Request request) {
	
	}

	@Override
	public void processNetWorkError(Request request) {
	
	}

	/**
	 * An inner, non-static class, so getView can use the outer imageOptions.
	 */
	public class GridViewAdapter extends BaseAdapter{
		
		private List<String> mDataList;
		
		private Context mContext;
		
		/**
		 * The list is kept by reference, not copied.
		 */
		public GridViewAdapter(Context context,  List<String> mDataList) {
			init(context, mDataList);
		}
		
		private void init(Context mContext,  List<String> mDataList) {
			this.mContext = mContext;
			this.mDataList = mDataList;
		}
		
		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// On first use the cell is inflated and a ViewHolder is stored in its tag. Recycled
			// cells reuse that holder and skip findViewById.
			if(convertView == null) {
				convertView = AppUtil.getLayoutInflater(mContext).inflate(R.layout.layout_dow_detail_gridview_item, null);
				viewHolder = new ViewHolder();
				viewHolder.mPicImageView = (ImageView) convertView.findViewById(R.id.imageview_pic);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Only strings that pass AppUtil.checkUrl are loaded, and any other string leaves the
			// cell's image untouched.
			if(AppUtil.checkUrl(mDataList.get(position))) {
				ImageLoader.getInstance().displayImage(mDataList.get(position), viewHolder.mPicImageView, imageOptions);
			}
			return convertView;
		}
		
		public List<String> getmDatalist() {
			return mDataList;
		}

		/**
		 * Replaces the list by reference, so getCount and getView read the new list from then on.
		 */
		public void setmDatalist(List<String> mDatalist) {
			this.mDataList = mDatalist;
		}
		
		private class ViewHolder {
			public ImageView mPicImageView;
		}
	}
}
