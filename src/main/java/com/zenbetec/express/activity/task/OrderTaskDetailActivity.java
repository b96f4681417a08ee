/*
 * Shows the detail page of one delivery task. It reads a delivery id from the launching Intent and
 * requests the task status from the server on every resume, then redraws the page from the parsed
 * Task when the reply arrives. Replies come back through the base class callbacks parseResponse,
 * processError and processNetWorkError, each of which branches on the request tag. setViewOk picks
 * the visible panels from the task status and hands off to helpers that colour the four-step
 * progress track and the divider bars and fill in the order, courier and rating views. The field
 * task stays null until a status reply parses, so any helper that reads it must run only after
 * that.
 */
package com.zenbetec.express.activity.task;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.Task;
import com.zenbetec.express.network.BitmapCache;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.CustomDialog;
import com.zenbetec.express.utils.DateUtil;
import com.zenbetec.express.utils.NetUtil;
import com.zenbetec.express.utils.RichTextUtil;
import com.zenbetec.express.utils.ToastUtil;
import com.zenbetec.express.widget.CircularImage;
import com.zenbetec.express.widget.NoDataView;
import com.zenbetec.express.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is also the click listener for its own buttons, so one switch on the view id
 * handles them all; activityHandler and requestQueue, passed to every ApiClient call, come from
 * the base class.
 */
public class OrderTaskDetailActivity extends BaseActivity implements View.OnClickListener {
	//已发布任务 取消按钮
	private TextView mPubTaskCancelTextView;
	//已接任务 联系快递员按钮
	private TextView mContactCourierTextView;
	//已接任务 取消按钮
	private TextView mGotTaskCancelTextView;
	//活动标题
	private TitleBar mTitleBar;
	//已发布任务布局
	private RelativeLayout mPubTaskLayout;
	//各个状态竖条的id数组
	private int[] dividerId = new int[]{R.id.divider_for_task_status_1, R.id.divider_for_task_status_2,
	                                    R.id.divider_for_task_status_3, R.id.divider_for_task_status_4,
	                                    R.id.divider_for_task_status_5, R.id.divider_for_task_status_6,
	                                    R.id.divider_for_task_status_7, R.id.divider_for_task_status_8,
	                                    R.id.divider_for_task_status_9, R.id.divider_for_task_status_10,
	                                    R.id.divider_for_task_status_11, R.id.divider_for_task_status_12};
	//快递员布局
	private RelativeLayout mGotTaskLayout;
	//快递员头像
	private CircularImage mCourierPhotoImageView;
	//快递员名字
	private TextView mCourierNameTextView;
	//好评率
	private TextView mCourierGoodTextView;
	//派单量
	private TextView mCourierCountTextView;
	//订单信息
	private TextView mOrderIdTextView;
	/**
	 * Order summary views, filled by setOrderInfoOk.
	 */
	private TextView mSendTypeTextView;
	private TextView mAddressTextView;
	private TextView mTimeTextView;
	/**
	 * Compared with Task.getSource(); only this exact value gets the "today" badge and text, and
	 * any other source value, including 0, gets the other badge.
	 */
	public static final int SEND_TYPE_TODAY = 11;
	public static final int SEND_TYPE_TOMORROW = 0;
	//订单状态圆点
	private ImageView mTaskStatusImageView1;
	/**
	 * The four step dots; setTaskStatusViewOk gives the first status+1 of them the highlight
	 * drawable.
	 */
	private ImageView mTaskStatusImageView2;
	private ImageView mTaskStatusImageView3;
	private ImageView mTaskStatusImageView4;
	//订单状态
	private TextView mTaskStatusNameTextView1;
	private TextView mTaskStatusNameTextView2;
	private TextView mTaskStatusNameTextView3;
	private TextView mTaskStatusNameTextView4;
	//订单状态后面的时间
	private TextView mTaskStatusTimeTextView1;
	private TextView mTaskStatusTimeTextView2;
	private TextView mTaskStatusTimeTextView3;
	private TextView mTaskStatusTimeTextView4;
	
	//评价布局
	private LinearLayout mToJudgeLayout;
	//好评
	private TextView mGoodJudgeTextView;
	//中评
	private TextView mNormalJudgeTextView;
	//差评
	private TextView mBadJudgeTextView;
	//评价内容
	private EditText mJudgeContentEditText;
	//提交评价按钮
	private TextView mToJudgeTextView;
	
	//评价结果布局
	private LinearLayout mJudgeResultLayout;
	//评价结果
	private TextView mJudgeResultTextView;
	//评价内容结果
	private TextView mJudgeResultContentTextView;
	
	//提示
	private TextView mTipTextView;
	
	/**
	 * Shown in place of mContentScrollView when loading fails or yields no task; setNoData,
	 * setNetWorkError and setViewOk each set both views' visibility together.
	 */
	private NoDataView mNoDataView;
	private ScrollView mContentScrollView;
	
	/**
	 * Read once in onCreate; falls back to 0 when the Intent has no such extra, and that 0 is then
	 * sent to the server as is.
	 */
	private long deliveryId;
	
	/**
	 * Key under which a caller must put the long delivery id when starting this screen.
	 */
	public static final String DELIVERY_ID_KEY="deliveryId";
	
	/**
	 * Null until a reply with tag 125 parses into a Task, and replaced by each later reply.
	 */
	private Task task;
	
	//当前评分
	private int judge=3;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_task_detail);
		AppUtil.recordEvent("300_m_p_maiketask");
		// The default 0 covers an Intent started without the extra.
		deliveryId=getIntent().getLongExtra(DELIVERY_ID_KEY, 0);
		// Views are bound here, before onResume runs initData, which uses them.
		initView();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Fetching again on each resume keeps the page current after the user comes back from
		// another screen, such as the dialer opened by the contact button.
		initData();
	}
	
	/**
	 * Each cast must match the view type in the layout, or a ClassCastException is thrown here.
	 */
	private void initView(){
		mTitleBar=(TitleBar)findViewById(R.id.title_bar);
		mContentScrollView=(ScrollView)findViewById(R.id.scrollview_content);
		mNoDataView=(NoDataView)findViewById(R.id.layout_nodata);
		mPubTaskLayout=(RelativeLayout) findViewById(R.id.layout_task_published);
		mPubTaskCancelTextView=(TextView) findViewById(R.id.textview_publish_task_cancel);
		mGotTaskLayout=(RelativeLayout)findViewById(R.id.layout_task_got);
		mCourierPhotoImageView=(CircularImage) findViewById(R.id.imageview_courier_photo);
		mCourierNameTextView=(TextView) findViewById(R.id.textview_courier_name);
		mCourierGoodTextView=(TextView) findViewById(R.id.textview_courier_good);
		mCourierCountTextView=(TextView) findViewById(R.id.textview_courier_count);
		mContactCourierTextView=(TextView)findViewById(R.id.textview_contact_courier);
		mGotTaskCancelTextView=(TextView) findViewById(R.id.textview_got_task_cancel);
		mOrderIdTextView=(TextView) findViewById(R.id.textview_order_id);
		mSendTypeTextView=(TextView) findViewById(R.id.textview_send_type);
		mAddressTextView=(TextView) findViewById(R.id.textview_send_address);
		mTimeTextView=(TextView) findViewById(R.id.textview_send_time);
		mTaskStatusImageView1=(ImageView) findViewById(R.id.imageview_task_status_1);
		mTaskStatusImageView2=(ImageView) findViewById(R.id.imageview_task_status_2);
		mTaskStatusImageView3=(ImageView) findViewById(R.id.imageview_task_status_3);
		mTaskStatusImageView4=(ImageView) findViewById(R.id.imageview_task_status_4);
		mTaskStatusNameTextView1=(TextView) findViewById(R.id.textview_task_status_1_name);
		mTaskStatusNameTextView2=(TextView) findViewById(R.id.textview_task_status_2_name);
		mTaskStatusNameTextView3=(TextView) findViewById(R.id.textview_task_status_3_name);
		mTaskStatusNameTextView4=(TextView) findViewById(R.id.textview_task_status_4_name);
		mTaskStatusTimeTextView1=(TextView) findViewById(R.id.textview_task_status_1_time);
		mTaskStatusTimeTextView2=(TextView) findViewById(R.id.textview_task_status_2_time);
		mTaskStatusTimeTextView3=(TextView) findViewById(R.id.textview_task_status_3_time);
		mTaskStatusTimeTextView4=(TextView) findViewById(R.id.textview_task_status_4_time);
		mToJudgeLayout=(LinearLayout) findViewById(R.id.layout_to_judge);
		mGoodJudgeTextView=(TextView) findViewById(R.id.textview_judge_good);
		mNormalJudgeTextView=(TextView) findViewById(R.id.textview_judge_normal);
		mBadJudgeTextView=(TextView) findViewById(R.id.textview_judge_bad);
		mJudgeContentEditText=(EditText) findViewById(R.id.edittext_judge_content);
		mToJudgeTextView=(TextView)findViewById(R.id.textview_to_judge);
		mJudgeResultLayout=(LinearLayout) findViewById(R.id.layout_judge_result);
		mJudgeResultTextView=(TextView)findViewById(R.id.textview_judge_result);
		mJudgeResultContentTextView=(TextView)findViewById(R.id.textview_judge_result_content);
		mTipTextView=(TextView) findViewById(R.id.textview_tip);
		// Runs once per activity instance because initView is called from onCreate; calling it
		// from onResume would append the tip text again each time.
		mTipTextView.append(getSpannableString());
	}
	
	private void initData(){
		// With no connection no request is sent, and the error view takes over the page at once.
		if(NetUtil.hasInternet(this)){
			// The result arrives later, through parseResponse or an error callback, under tag 125.
			ApiClient.obtainOrderTaskStatus(activityHandler, requestQueue, deliveryId,true);
		}else{
			setNetWorkError();
		}
		// Listeners are set again on every resume; setOnClickListener replaces the previous
		// listener, so handlers do not pile up.
		mTitleBar.setBackImageListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AppUtil.recordEvent("300_m_b_maiketaskback");
				finish();
			}
		});
		mPubTaskCancelTextView.setOnClickListener(this);
		mContactCourierTextView.setOnClickListener(this);
		mGotTaskCancelTextView.setOnClickListener(this);
		mGoodJudgeTextView.setOnClickListener(this);
		mNormalJudgeTextView.setOnClickListener(this);
		mBadJudgeTextView.setOnClickListener(this);
		mToJudgeTextView.setOnClickListener(this);
	}
	
	/**
	 * Used when the status request fails or its reply yields no Task; it differs from
	 * setNetWorkError only in the message string.
	 */
	private void setNoData(){
		mNoDataView.setVisibility(View.VISIBLE);
		mNoDataView.setNodataImageView(getResources().getDrawable(R.drawable.icon_server_errror));
		mNoDataView.setNodataTextView(getResources().getString(R.string.common_nodata));
		mContentScrollView.setVisibility(View.GONE);
	}
	
	private void setNetWorkError(){
		mNoDataView.setVisibility(View.VISIBLE);
		mNoDataView.setNodataImageView(getResources().getDrawable(R.drawable.icon_server_errror));
		mNoDataView.setNodataTextView(getResources().getString(R.string.network_unavailable));
		mContentScrollView.setVisibility(View.GONE);
	}
	
	/**
	 * Builds the tip from five segments in display order, each map holding its text under "string"
	 * and a colour int under "color"; the second and fourth segments use the highlight colour and
	 * the rest the normal black.
	 */
	private SpannableStringBuilder getSpannableString(){
		List<HashMap<String, Object>> list=new ArrayList<HashMap<String,Object>>();
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("string", "麦客抢单后会通过");
		map1.put("color", getResources().getColor(R.color.common_black_normal_color));
		list.add(map1);
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("string", "短信");
		map2.put("color", getResources().getColor(R.color.common_hover_color));
		list.add(map2);
		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put("string", "与");
		map3.put("color", getResources().getColor(R.color.common_black_normal_color));
		list.add(map3);
		HashMap<String, Object> map4 = new HashMap<String, Object>();
		map4.put("string", "APP");
		map4.put("color", getResources().getColor(R.color.common_hover_color));
		list.add(map4);
		HashMap<String, Object> map5 = new HashMap<String, Object>();
		map5.put("string", "推送的方式通知您");
		map5.put("color", getResources().getColor(R.color.common_black_normal_color));
		list.add(map5);
		// RichTextUtil turns the ordered list into one styled string, which initView appends to
		// the tip view.
		SpannableStringBuilder result=RichTextUtil.getSpannableStringFromList(list);
		return result;
	}
    
    /**
     * Needs a non-null task, which parseResponse ensures before calling it. Each known status sets
     * every panel's visibility, so a refresh that moves from one status to another leaves no old
     * panel showing. Example: status 603 hides the publish panel, shows the courier panel and
     * passes 1 to both step helpers, so the first two dots and the first three dividers light up.
     */
    private void setViewOk(){
    	switch (task.getStatus()) {
		//已发布
		case 602:
			// Status 602 shows only the publish panel; setCourierInfoOk is not called, so no
			// courier data or avatar is loaded.
			mPubTaskLayout.setVisibility(View.VISIBLE);
			mGotTaskLayout.setVisibility(View.GONE);
			mToJudgeLayout.setVisibility(View.GONE);
			mJudgeResultLayout.setVisibility(View.GONE);
			// Step index 0 lights only the first step, so only the publish time is shown.
			setTaskStatusViewOk(0);
			setDividerViewOk(0);
			setOrderInfoOk();
			mToJudgeTextView.setVisibility(View.GONE);
			mTipTextView.setVisibility(View.VISIBLE);
			break;
		//已接单
		case 603:
			// Status 603 swaps the publish panel for the courier panel; the rating views stay
			// hidden and the tip stays visible.
			mPubTaskLayout.setVisibility(View.GONE);
			mGotTaskLayout.setVisibility(View.VISIBLE);
			mToJudgeLayout.setVisibility(View.GONE);
			mJudgeResultLayout.setVisibility(View.GONE);
			setCourierInfoOk();
			setTaskStatusViewOk(1);
			setDividerViewOk(1);
			setOrderInfoOk();
			mToJudgeTextView.setVisibility(View.GONE);
			mTipTextView.setVisibility(View.VISIBLE);
			break;
		//已完成，待评价
		case 604:
			// Status 604 shows the courier panel together with the rating input and submit button,
			// and hides the tip.
			mPubTaskLayout.setVisibility(View.GONE);
			mGotTaskLayout.setVisibility(View.VISIBLE);
			mToJudgeLayout.setVisibility(View.VISIBLE);
			mJudgeResultLayout.setVisibility(View.GONE);
			setCourierInfoOk();
			setTaskStatusViewOk(2);
			setDividerViewOk(2);
			setOrderInfoOk();
			mToJudgeLayout.setVisibility(View.VISIBLE);
			setJudgeTextViewOk(0);
			mToJudgeTextView.setVisibility(View.VISIBLE);
			mTipTextView.setVisibility(View.GONE);
			break;
		// Any other status keeps the panel visibility left by the previous render, yet the content
		// below is still revealed.
		default:
			break;
		}
		// Runs for every status, unknown ones included, so a parsed task always replaces the
		// no-data view.
		mNoDataView.setVisibility(View.GONE);
		mContentScrollView.setVisibility(View.VISIBLE);
    }
    
    /**
     * status is a step index from 0 to 3. Steps 1 to status+1 get the highlight drawable and
     * colour and show their timestamps, while later steps get the normal look and "--". Example: 2
     * lights steps 1 to 3 with the publish, got and dispatch times and leaves step 4 as "--".
     * Values outside 0 to 3 change nothing.
     */
    private void setTaskStatusViewOk(int status){
    	switch (status) {
		case 0:
			mTaskStatusImageView1.setImageResource(R.drawable.common_hover_oval_drawable);
			mTaskStatusImageView2.setImageResource(R.drawable.common_normal_oval_drawable);
			mTaskStatusImageView3.setImageResource(R.drawable.common_normal_oval_drawable);
			mTaskStatusImageView4.setImageResource(R.drawable.common_normal_oval_drawable);
			
			mTaskStatusNameTextView1.setTextColor(getResources().getColor(R.color.common_hover_color));
			mTaskStatusTimeTextView1.setTextColor(getResources().getColor(R.color.common_hover_color));
			
			mTaskStatusNameTextView2.setTextColor(getResources().getColor(R.color.property_label_color));
			mTaskStatusTimeTextView2.setTextColor(getResources().getColor(R.color.property_label_color));
			
			mTaskStatusNameTextView3.setTextColor(getResources().getColor(R.color.property_label_color));
			mTaskStatusTimeTextView3.setTextColor(getResources().getColor(R.color.property_label_color));
			
			mTaskStatusNameTextView4.setTextColor(getResources().getColor(R.color.property_label_color));
			mTaskStatusTimeTextView4.setTextColor(getResources().getColor(R.color.property_label_color));
			
			mTaskStatusTimeTextView1.setText(DateUtil.getTime(task.getPubTime()));
			mTaskStatusTimeTextView2.setText("--");
			mTaskStatusTimeTextView3.setText("--");
			mTaskStatusTimeTextView4.setText("--");
			break;
		case 1:
			mTaskStatusImageView1.setImageResource(R.drawable.common_hover_oval_drawable);
			mTaskStatusImageView2.setImageResource(R.drawable.common_hover_oval_drawable);
			mTaskStatusImageView3.setImageResource(R.drawable.common_normal_oval_drawable);
			mTaskStatusImageView4.setImageResource(R.drawable.common_normal_oval_drawable);
			
			mTaskStatusNameTextView1.setTextColor(getResources().getColor(R.color.common_hover_color));
			mTaskStatusTimeTextView1.setTextColor(getResources().getColor(R.color.common_hover_color));
			
			mTaskStatusNameTextView2.setTextColor(getResources().getColor(R.color.common_hover_color));
			mTaskStatusTimeTextView2.setTextColor(getResources().getColor(R.color.common_hover_color));
			
			mTaskStatusNameTextView3.setTextColor(getResources().getColor(R.color.property_label_color));
			mTaskStatusTimeTextView3.setTextColor(getResources().getColor(R.color.property_label_color));
			
			mTaskStatusNameTextView4.setTextColor(getResources().getColor(R.color.property_label_color));
			mTaskStatusTimeTextView4.setTextColor(getResources().getColor(R.color.property_label_color));
			
			mTaskStatusTimeTextView1.setText(DateUtil.getTime(task.getPubTime()));
			mTaskStatusTimeTextView2.setText(DateUtil.getTime(task.getGotTime()));
			mTaskStatusTimeTextView3.setText("--");
			mTaskStatusTimeTextView4.setText("--");
			break;
		case 2:
			mTaskStatusImageView1.setImageResource(R.drawable.common_hover_oval_drawable);
			mTaskStatusImageView2.setImageResource(R.drawable.common_hover_oval_drawable);
			mTaskStatusImageView3.setImageResource(R.drawable.common_hover_oval_drawable);
			mTaskStatusImageView4.setImageResource(R.drawable.common_normal_oval_drawable);
			
			mTaskStatusNameTextView1.setTextColor(getResources().getColor(R.color.common_hover_color));
			mTaskStatusTimeTextView1.setTextColor(getResources().getColor(R.color.common_hover_color));
			
			mTaskStatusNameTextView2.setTextColor(getResources().getColor(R.color.common_hover_color));
			mTaskStatusTimeTextView2.setTextColor(getResources().getColor(R.color.common_hover_color));
			
			mTaskStatusNameTextView3.setTextColor(getResources().getColor(R.color.common_hover_color));
			mTaskStatusTimeTextView3.setTextColor(getResources().getColor(R.color.common_hover_color));
			
			mTaskStatusNameTextView4.setTextColor(getResources().getColor(R.color.property_label_color));
			mTaskStatusTimeTextView4.setTextColor(getResources().getColor(R.color.property_label_color));
			
			mTaskStatusTimeTextView1.setText(DateUtil.getTime(task.getPubTime()));
			mTaskStatusTimeTextView2.setText(DateUtil.getTime(task.getGotTime()));
			mTaskStatusTimeTextView3.setText(DateUtil.getTime(task.getDispatchTime()));
			mTaskStatusTimeTextView4.setText("--");
			break;
		case 3:
			mTaskStatusImageView1.setImageResource(R.drawable.common_hover_oval_drawable);
			mTaskStatusImageView2.setImageResource(R.drawable.common_hover_oval_drawable);
			mTaskStatusImageView3.setImageResource(R.drawable.common_hover_oval_drawable);
			mTaskStatusImageView4.setImageResource(R.drawable.common_hover_oval_drawable);
			
			mTaskStatusNameTextView1.setTextColor(getResources().getColor(R.color.common_hover_color));
			mTaskStatusTimeTextView1.setTextColor(getResources().getColor(R.color.common_hover_color));
			
			mTaskStatusNameTextView2.setTextColor(getResources().getColor(R.color.common_hover_color));
			mTaskStatusTimeTextView2.setTextColor(getResources().getColor(R.color.common_hover_color));
			
			mTaskStatusNameTextView3.setTextColor(getResources().getColor(R.color.common_hover_color));
			mTaskStatusTimeTextView3.setTextColor(getResources().getColor(R.color.common_hover_color));
			
			mTaskStatusNameTextView4.setTextColor(getResources().getColor(R.color.common_hover_color));
			mTaskStatusTimeTextView4.setTextColor(getResources().getColor(R.color.common_hover_color));
			
			mTaskStatusTimeTextView1.setText(DateUtil.getTime(task.getPubTime()));
			mTaskStatusTimeTextView2.setText(DateUtil.getTime(task.getGotTime()));
			mTaskStatusTimeTextView3.setText(DateUtil.getTime(task.getDispatchTime()));
			mTaskStatusTimeTextView4.setText(DateUtil.getTime(task.getOverTime()));
			break;
		default:
			break;
		}
    }
	
	/**
	 * Colours the twelve bars in dividerId by the same step index: 0 greys all twelve, 1
	 * highlights indices 0 to 2 and greys 3 to 11, 2 highlights 0 to 6 and greys 7 to 11, and 3
	 * highlights all. Any other value does nothing. The bars are looked up by id on each call
	 * rather than kept in fields.
	 */
	private void setDividerViewOk(int status){
		View mDividerView;
		switch (status) {
		case 0:
			for (int i = 0; i <= dividerId.length-1; i++) {
				mDividerView=findViewById(dividerId[i]);
				mDividerView.setBackgroundColor(getResources().getColor(R.color.light_grey));
			}
			break;
		case 1:
			// The fixed upper index here, and 6 in case 2, needs dividerId to hold at least seven
			// ids, or the loop throws ArrayIndexOutOfBoundsException.
			for (int i = 0; i <= 2; i++) {
				mDividerView=findViewById(dividerId[i]);
				mDividerView.setBackgroundColor(getResources().getColor(R.color.common_hover_color));
			}
			for (int i = 3; i <= dividerId.length-1; i++) {
				mDividerView=findViewById(dividerId[i]);
				mDividerView.setBackgroundColor(getResources().getColor(R.color.light_grey));
			}
			break;
		case 2:
			for (int i = 0; i <= 6; i++) {
				mDividerView=findViewById(dividerId[i]);
				mDividerView.setBackgroundColor(getResources().getColor(R.color.common_hover_color));
			}
			for (int i = 7; i <= dividerId.length-1; i++) {
				mDividerView=findViewById(dividerId[i]);
				mDividerView.setBackgroundColor(getResources().getColor(R.color.light_grey));
			}
			break;
		case 3:
			for (int i = 0; i <= dividerId.length-1; i++) {
				mDividerView=findViewById(dividerId[i]);
				mDividerView.setBackgroundColor(getResources().getColor(R.color.common_hover_color));
			}
			break;
		default:
			break;
		}
	}
    
    /**
     * Needs a non-null task; it sets the code, the source badge, the building text and a
     * begin-to-end time range.
     */
    private void setOrderInfoOk(){
    	mOrderIdTextView.setText(task.getCode());
    	if(task.getSource()==SEND_TYPE_TODAY){
    		mSendTypeTextView.setBackgroundResource(R.drawable.send_type_bg_today);
    		mSendTypeTextView.setText(getString(R.string.text_send_type_today2));
    	}else{
    		mSendTypeTextView.setBackgroundResource(R.drawable.send_type_bg_tomorrow);
    		mSendTypeTextView.setText(getString(R.string.text_send_type_tomorrow));
    	}
    	mAddressTextView.setText(task.getBuilding());
    	long bTime=task.getBtime();
    	long eTime=task.getEtime();
    	// DateUtil.getTime formats the begin and end times together, with "--" as its third
    	// argument.
    	mTimeTextView.setText(DateUtil.getTime(bTime, eTime, "--"));
    }
    
    /**
     * The avatar is fetched only when AppUtil.checkUrl accepts the URL; otherwise the view keeps
     * the image it already had. A new ImageLoader and BitmapCache are made on every call, so
     * nothing cached carries over between refreshes. The default head icon is used both while
     * loading and on error.
     */
    private void setCourierInfoOk(){
    	if(AppUtil.checkUrl(task.getHeadUrl())){
        	ImageLoader imageLoader=new ImageLoader(requestQueue, new BitmapCache());
			ImageLoader.ImageListener listener=ImageLoader.getImageListener(mCourierPhotoImageView, R.drawable.default_head_icon, R.drawable.default_head_icon);
			imageLoader.get(task.getHeadUrl(), listener);
        }
        mCourierNameTextView.setText(task.getCourierName());
        // The string resources are format templates that take the good rate and the order count.
        mCourierGoodTextView.setText(String.format(getString(R.string.text_good_rate), task.getGoodRate()));
        mCourierCountTextView.setText(String.format(getString(R.string.text_courier_count), task.getOrderCount()));
    }
    
    /**
     * position uses the same 1-to-3 scale as judge: 3 highlights good, 2 normal and 1 bad, and the
     * other two buttons get the normal colour and icon back. Any other value leaves all three
     * unchanged.
     */
    private void setJudgeTextViewOk(int position){
    	switch (position) {
		case 1:
			mGoodJudgeTextView.setTextColor(getResources().getColor(R.color.common_black_normal_color));
			AppUtil.setTextViewDrawableLeft(mGoodJudgeTextView, getResources().getDrawable(R.drawable.icon_judge_good_normal));
			mNormalJudgeTextView.setTextColor(getResources().getColor(R.color.common_black_normal_color));
			AppUtil.setTextViewDrawableLeft(mNormalJudgeTextView, getResources().getDrawable(R.drawable.icon_judge_normal_normal));
			mBadJudgeTextView.setTextColor(getResources().getColor(R.color.common_hover_color));
			AppUtil.setTextViewDrawableLeft(mBadJudgeTextView, getResources().getDrawable(R.drawable.icon_judge_bad_hover));
			break;
		case 2:
			mGoodJudgeTextView.setTextColor(getResources().getColor(R.color.common_black_normal_color));
			AppUtil.setTextViewDrawableLeft(mGoodJudgeTextView, getResources().getDrawable(R.drawable.icon_judge_good_normal));
			mNormalJudgeTextView.setTextColor(getResources().getColor(R.color.common_hover_color));
			AppUtil.setTextViewDrawableLeft(mNormalJudgeTextView, getResources().getDrawable(R.drawable.icon_judge_normal_hover));
			mBadJudgeTextView.setTextColor(getResources().getColor(R.color.common_black_normal_color));
			AppUtil.setTextViewDrawableLeft(mBadJudgeTextView, getResources().getDrawable(R.drawable.icon_judge_bad_normal));
			break;
		case 3:
			mGoodJudgeTextView.setTextColor(getResources().getColor(R.color.common_hover_color));
			AppUtil.setTextViewDrawableLeft(mGoodJudgeTextView, getResources().getDrawable(R.drawable.icon_judge_good_hover));
			mNormalJudgeTextView.setTextColor(getResources().getColor(R.color.common_black_normal_color));
			AppUtil.setTextViewDrawableLeft(mNormalJudgeTextView, getResources().getDrawable(R.drawable.icon_judge_normal_normal));
			mBadJudgeTextView.setTextColor(getResources().getColor(R.color.common_black_normal_color));
			AppUtil.setTextViewDrawableLeft(mBadJudgeTextView, getResources().getDrawable(R.drawable.icon_judge_bad_normal));
			break;
		default:
			break;
		}
    }
    
	@Override
	public void onClick(View arg0) {
		int id=arg0.getId();
		switch (id) {
		// Sends the current judge value, 3 unless the user picked another, with the typed comment;
		// a success arrives as tag 121 in parseResponse.
		case R.id.textview_to_judge:
			if(NetUtil.hasInternetAndToast(this)){
				ApiClient.obtainOrderJudgeTask(activityHandler, requestQueue,judge,mJudgeContentEditText.getText().toString(),deliveryId);
			}
			break;
		// Both cancel buttons lead to the same confirmation; the cancel request uses only
		// deliveryId, so it does not need task to be loaded.
		case R.id.textview_publish_task_cancel:
		case R.id.textview_got_task_cancel:
			AppUtil.recordEvent("300_m_b_maiketaskconcel");
			showCancelTaskDialog();
			break;
		case R.id.textview_contact_courier:
			AppUtil.recordEvent("300_m_b_maiketaskconnect");
			// The button can be tapped before a status reply has set task, so the dial is skipped
			// while it is null.
			if(task!=null){
				AppUtil.dailPhone(this, task.getPhone());
			}	
			break;
		case R.id.textview_judge_good:
			// judge follows the highlighted button, so submitting sends what the user sees: 3 for
			// good, 2 for normal, 1 for bad.
			judge=3;
			setJudgeTextViewOk(3);
			break;
		case R.id.textview_judge_normal:
			judge=2;
			setJudgeTextViewOk(2);
			break;
		case R.id.textview_judge_bad:
			judge=1;
			setJudgeTextViewOk(1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The confirm button sends the cancel request for deliveryId when online, with its reply
	 * coming back as tag 120; the other button only records an event.
	 */
	private void showCancelTaskDialog() {
		CustomDialog.getMiddleDialog(this, R.layout.dialog_middle, getString(R.string.text_confirm_cancel_task),
		                             getString(R.string.common_ok), getString(R.string.common_cancel),
		                             new View.OnClickListener() {
			                             @Override
			                             public void onClick(View v) {
				                             AppUtil.recordEvent("300_m_b_maiketaskconcely");
				                             if (NetUtil.hasInternetAndToast(OrderTaskDetailActivity.this)) {
					                             ApiClient.obtainOrderCancelTask(activityHandler, requestQueue,
					                                                             deliveryId);
				                             }
			                             }
		                             }, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						AppUtil.recordEvent("300_m_b_maiketaskconceln");
					}
				}
		).show();
	}

	/**
	 * Tags 120 and 121 show a toast and then close the screen rather than redraw it. Tag 125
	 * carries the task status, and a null parse result shows the empty view.
	 */
	@Override
	public void parseResponse(Request request) {
		switch (request.getRequestTag()) {
		//取消任务
		case 120:
			ToastUtil.getInstance(this).setText(R.string.text_cancel_task_succ);
			finish();
			break;
		//评价任务
		case 121:
			ToastUtil.getInstance(this).setText(R.string.text_judge_task_succ);
			finish();
			break;
		//任务状态
		case 125:
			// task is overwritten even when parsing returns null, so later clicks see no task.
			task=Task.parseTask(request.getDataJSONObject());
			if(task==null){
				setNoData();
			}else{
				setViewOk();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Every failed request shows the server message, but only a failed status load (tag 125)
	 * replaces the page; a failed cancel or rating keeps the page so the user can try again.
	 */
	@Override
	public void processError(Request request) {
		ToastUtil.getInstance(this).setText(request.getMessage());
		switch (request.getRequestTag()) {
		case 125:
			setNoData();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Same split by tag as processError, but the toast shows the generic network message instead
	 * of the server's.
	 */
	@Override
	public void processNetWorkError(Request request) {
		ToastUtil.getInstance(this).setText(getString(R.string.network_unavailable));
		switch (request.getRequestTag()) {
		case 125:
			setNetWorkError();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void finish() {
	    super.finish();
	    // Running after super.finish() gives every exit path (back arrow, successful cancel,
	    // successful rating) the same slide-out animation, and the 0 means the screen coming back
	    // into view gets no enter animation.
	    overridePendingTransition(0, R.anim.slide_out_from_left);
	}
}
