/*
 * Shows the user's received express orders as a pull-to-refresh list of cards. Each card's buttons
 * depend on the order's status code, and taps lead to other activities or to confirm dialogs.
 * Becoming visible registers a broadcast receiver and calls refresh, which only sends the request.
 * Callers then hand the finished Request to parseResponse or processError, and parseResponse
 * rebuilds the cards through addRecvListView. Click listeners look up orders by the Integer index
 * stored in each view's tag, so recvExpressOrderList must match the cards on screen.
 */
package com.zenbetec.express.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.express.EstimateToTakeExpressOrderActivity;
import com.zenbetec.express.activity.express.ExpressOrderDetailActivity;
import com.zenbetec.express.activity.express.ToTakeExpressOrderCommitActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.RecvExpressOrder;
import com.zenbetec.express.compont.ImageViewLoaderListener;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.CustomDialog;
import com.zenbetec.express.utils.LoadingImgTask;
import com.zenbetec.express.utils.NetworkChecker;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.Tool;
import com.zenbetec.express.utils.WidgetUtil;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshBase;
import com.zenbetec.express.widget.pullrefresh.PullToRefreshScrollView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RecExpressListFragment extends Fragment {

	/**
	 * Card top margin in dp, converted to pixels for each card; TASK_TIP_MARGIN_LEFT is passed
	 * unconverted to WidgetUtil.setLayout.
	 */
	private static final int MARGIN_TOP=15;
	private static final int TASK_TIP_MARGIN_LEFT=68;
	/**
	 * Month-day hour:minute text for the pull-to-refresh "last updated" label.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private Dialog mToCancelTaskDialog;
	private Dialog mToRejectExprssOrderDialog;
	private RelativeLayout mNoDataRelativeLayout;
	private PullToRefreshScrollView mPullScrollView;
	private LinearLayout scrollContentLayout;
	private LinearLayout mToRecListLayout;
	private ScrollView mScrollView;
	/**
	 * Replaced by each successful parse; listeners index into it by view tag, so it must not
	 * change without the cards being rebuilt.
	 */
	private ArrayList<RecvExpressOrder> recvExpressOrderList;
	private RelativeLayout mTaskTipLayout;
	public static String TASK_TIP_SHOW_ACTION = "taskTipShowAction";
	/**
	 * Only captured once per fragment instance, because isFirstSingleButton is never set back to
	 * true after the first 601 card.
	 */
	private Button mFirstSingleButton;  //单个按钮的第一个元素
	/**
	 * Chooses between a refresh with a loading indicator (first visible time) and a quiet refresh
	 * afterwards.
	 */
	private boolean mHasLoadedOnce = false;
	private boolean isFirstSingleButton=true;
	/**
	 * Top offset handed to WidgetUtil.setLayout when the task tip is placed.
	 */
	private int height;  //任务提示的高度
	/**
	 * The card containing mFirstSingleButton; its measured height feeds the tip offset.
	 */
	private View itemView;
	/**
	 * Guards onDestroy so it only unregisters a receiver that registerPushReceiver actually
	 * registered.
	 */
	private boolean mReceiverRegistered = false;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Calls the visibility hook directly so the first load can start without a pager; the hook
		// does nothing unless isVisible() is already true at this point.
		setUserVisibleHint(true);
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_rec_express_list, container, false);
		return v;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		initView(view);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reports the page event on every resume, not only the first.
		Tool.UMOnEvent("page_express_store");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, hence the flag check.
		if(mReceiverRegistered){
			getActivity().unregisterReceiver(myReceiver);
			mReceiverRegistered = false;
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Both conditions are needed: a hint alone can arrive before the view exists, which would
		// break the refresh callbacks that touch the views.
		if(this.isVisible()&&isVisibleToUser){
			registerPushReceiver();
			if(!mHasLoadedOnce){
				refresh(true);
			}else{
				refresh(false);
			}
			mHasLoadedOnce = true;
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Wires the layout: the content layout is moved into the pull-to-refresh ScrollView, and
	 * pull-down triggers a quiet refresh.
	 */
	private void initView(View view){
		mToRecListLayout = (LinearLayout) view.findViewById(R.id.layout_rec_express_list);
		mPullScrollView = (PullToRefreshScrollView) view.findViewById(R.id.prScroll);
		scrollContentLayout = (LinearLayout) view.findViewById(R.id.scrollview_content);
		mTaskTipLayout = (RelativeLayout) view.findViewById(R.id.layout_task_tip);
		
		mScrollView = (ScrollView) mPullScrollView.getRefreshableView();
		mScrollView.setVerticalScrollBarEnabled(false);
		
		// The content layout must be removed from its layout parent first, because addView throws
		// IllegalStateException for a view that already has a parent.
		RelativeLayout parent = (RelativeLayout) scrollContentLayout.getParent();
		parent.removeView(scrollContentLayout);
		mScrollView.addView(scrollContentLayout);
		scrollContentLayout.setVisibility(View.VISIBLE);
		
		mNoDataRelativeLayout = (RelativeLayout) view.findViewById(R.id.layout_nodata);
		mPullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>(){
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The label is stamped when the request is sent, not when the response arrives.
				refresh(false);
				setLastUpdateTime();
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
			}
		});
		setLastUpdateTime();
	}
	
	/**
	 * Called when the list request fails: shows a toast, switches to the empty view and ends the
	 * pull-down indicator.
	 */
	public void processError(Request request) {
		((BaseActivity)getActivity()).showToast(R.string.toast_get_rec_express_list_failed);
		showNoDataView();
		mPullScrollView.onPullDownRefreshComplete();
	}
	
	public void parseResponse(Request request){
		// Ending the indicator first means every path below, failure or success, stops the refresh
		// animation.
		mPullScrollView.onPullDownRefreshComplete();
		if(request.getDataJSONObject()==null){
			((BaseActivity)getActivity()).showToast(R.string.toast_get_rec_express_list_failed);
			showNoDataView();
		}else{
			recvExpressOrderList = RecvExpressOrder.parseRecvExpressOrderList(request.getDataJSONObject());
			// A null list means parsing failed and gets a toast; an empty list just shows the
			// empty view without a toast.
			if(recvExpressOrderList==null){
				((BaseActivity)getActivity()).showToast(R.string.toast_get_rec_express_list_failed);
				showNoDataView();
			}else if(recvExpressOrderList.size()==0){
				showNoDataView();
			}else{
				mNoDataRelativeLayout.setVisibility(View.GONE);
				addRecvListView();
				
			}
		}
	}
	
	/**
	 * Clears the old cards and inflates one per order. Status 601 gets one "can do" button, 602
	 * one cancel button, 603 contact plus cancel, and 604 "having" plus contact. Any other status
	 * keeps the layout's default visibility with no button listeners. The index i is stored as the
	 * tag on the buttons and the card.
	 */
	private void addRecvListView(){
		mToRecListLayout.removeAllViews();
		for(int i=0;i<recvExpressOrderList.size();i++){
			RecvExpressOrder mRecvExpressOrder = recvExpressOrderList.get(i);
			// Inflated without a parent, so layout params come from the LinearLayout.LayoutParams
			// given to addView below.
			View item = LayoutInflater.from(getActivity()).inflate(R.layout.express_order_to_pub_task_item,null);
			ImageView newImageView = (ImageView) item.findViewById(R.id.imageview_new);
			ImageView iconImageView = (ImageView) item.findViewById(R.id.imageview_express_icon);
			TextView expressInfoTextView = (TextView) item.findViewById(R.id.textview_express_info);
			TextView statusTextView1 = (TextView) item.findViewById(R.id.textview_express_status_1);
			TextView statusTextView2 = (TextView) item.findViewById(R.id.textview_express_status_2);
			TextView statusTextView3 = (TextView) item.findViewById(R.id.textview_express_status_3);
			LinearLayout buttonLinearLayout1 = (LinearLayout) item.findViewById(R.id.layout_express_button_1);
			LinearLayout buttonLinearLayout2 = (LinearLayout) item.findViewById(R.id.layout_express_button_2);
			LinearLayout buttonLinearLayout3 = (LinearLayout) item.findViewById(R.id.layout_express_button_3);
			Button singleButton = (Button) item.findViewById(R.id.button_single);
			Button coupleButton1 = (Button) item.findViewById(R.id.button_couple_one);
			Button coupleButton2 = (Button) item.findViewById(R.id.button_couple_two);
			Button trisButton1 = (Button) item.findViewById(R.id.button_tris_one);
			Button trisButton2 = (Button) item.findViewById(R.id.button_tris_two);
			Button trisButton3 = (Button) item.findViewById(R.id.button_tris_three);
			
			// The icon loads asynchronously and appears after the card is already added.
			LoadingImgTask imgTask = new LoadingImgTask(mRecvExpressOrder.getExpIconUrl(),new ImageViewLoaderListener(iconImageView));
			imgTask.execute();
			expressInfoTextView.setText(mRecvExpressOrder.getExpName()+":  "+mRecvExpressOrder.getExpCode());
			switch (mRecvExpressOrder.getStatus()){
			case 601:
				// Only the first delivery status entry is shown; with a null or empty list the two
				// status texts keep their layout defaults.
				if(mRecvExpressOrder.getDeliveryStatusList()!=null&&mRecvExpressOrder.getDeliveryStatusList().size()!=0){
					statusTextView1.setText(mRecvExpressOrder.getDeliveryStatusList().get(0).getDesc());
					statusTextView2.setText(mRecvExpressOrder.getDeliveryStatusList().get(0).getTime());
				}
				newImageView.setVisibility(View.GONE);
				statusTextView3.setText(mRecvExpressOrder.getPackageAddress());
				buttonLinearLayout1.setVisibility(View.VISIBLE);
				buttonLinearLayout2.setVisibility(View.GONE);
				buttonLinearLayout3.setVisibility(View.GONE);
				singleButton.setText(getString(R.string.text_can_do));
				singleButton.setTag(i);
				singleButton.setOnClickListener(new ToPubTaskClickListener());
				// Records the first 601 card and its button as the anchor for the one-time task
				// tip.
				if(isFirstSingleButton){
					mFirstSingleButton = singleButton;
					isFirstSingleButton = false;
					itemView = item;
				}
				break;
			case 602:
				if(mRecvExpressOrder.getDeliveryStatusList()!=null&&mRecvExpressOrder.getDeliveryStatusList().size()!=0){
					statusTextView1.setText(mRecvExpressOrder.getDeliveryStatusList().get(0).getDesc());
					statusTextView2.setText(mRecvExpressOrder.getDeliveryStatusList().get(0).getTime());
				}
				newImageView.setVisibility(View.GONE);
				statusTextView3.setVisibility(View.GONE);
				buttonLinearLayout1.setVisibility(View.VISIBLE);
				buttonLinearLayout2.setVisibility(View.GONE);
				buttonLinearLayout3.setVisibility(View.GONE);
				singleButton.setText(getString(R.string.text_cancel_task));
				singleButton.setTag(i);
				singleButton.setOnClickListener(new ToCancelTaskClickListener());
				break;
			case 603:
				if(mRecvExpressOrder.getDeliveryStatusList()!=null&&mRecvExpressOrder.getDeliveryStatusList().size()!=0){
					statusTextView1.setText(mRecvExpressOrder.getDeliveryStatusList().get(0).getDesc());
					statusTextView2.setText(mRecvExpressOrder.getDeliveryStatusList().get(0).getTime());
				}
				newImageView.setVisibility(View.GONE);
				statusTextView3.setVisibility(View.GONE);
				buttonLinearLayout1.setVisibility(View.GONE);
				buttonLinearLayout2.setVisibility(View.VISIBLE);
				buttonLinearLayout3.setVisibility(View.GONE);
				coupleButton1.setText(getString(R.string.text_contact_operator));
				coupleButton2.setText(getString(R.string.text_cancel_task));
				coupleButton1.setTag(i);
				coupleButton2.setTag(i);
				coupleButton1.setOnClickListener(new ToDailPhoneClickListener());
				coupleButton2.setOnClickListener(new ToCancelTaskClickListener());
				break;
			case 604:
				if(mRecvExpressOrder.getDeliveryStatusList()!=null&&mRecvExpressOrder.getDeliveryStatusList().size()!=0){
					statusTextView1.setText(mRecvExpressOrder.getDeliveryStatusList().get(0).getDesc());
					statusTextView2.setText(mRecvExpressOrder.getDeliveryStatusList().get(0).getTime());
				}
				newImageView.setVisibility(View.GONE);
				statusTextView3.setVisibility(View.GONE);
				buttonLinearLayout1.setVisibility(View.GONE);
				buttonLinearLayout2.setVisibility(View.VISIBLE);
				buttonLinearLayout3.setVisibility(View.GONE);
				coupleButton1.setText(getString(R.string.text_having));
				coupleButton2.setText(getString(R.string.text_contact_operator));
				coupleButton1.setTag(i);
				coupleButton2.setTag(i);
				coupleButton1.setOnClickListener(new ToHavingExpressOrderClickListener());
				coupleButton2.setOnClickListener(new ToDailPhoneClickListener());
				break;
			}
			item.setTag(i);
			item.setOnClickListener(new ToExpressOrderDetail());
			// For example, 15 dp on a screen with density 2.0 gives 30 px; the int cast truncates
			// any fraction.
			int marginTop=(int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, MARGIN_TOP, getActivity().getResources().getDisplayMetrics());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, marginTop, 0, 0);
			mToRecListLayout.addView(item,lp);
		}
		mToRecListLayout.setVisibility(View.VISIBLE);
		// Uses heights measured with UNSPECIFIED specs, so the values ignore the real parent
		// width. For example, card 200, button 40, tip 60 gives 200-40-60-40 = 60. With no 601
		// card, the null views measure as 0, but showTaskTip then skips the tip.
		height=getItemViewHeight(itemView)-getItemViewHeight(mFirstSingleButton)
				-getItemViewHeight(mTaskTipLayout)-40;
		showTaskTip();
	}
	
	
	private void showTaskTip(){
		// The preference flag is set right after showing, so the tip appears at most once while
		// that stored flag stays true.
		if(!SharedPrefHelper.getIfTaskTipShow()){
			int[] locationInWindow = new int[2];
			int[] locationOnScreen = new int[2];
			if(mFirstSingleButton!=null){
				mFirstSingleButton.getLocationInWindow(locationInWindow);
				mFirstSingleButton.getLocationOnScreen(locationOnScreen);
				
				WidgetUtil.setLayout(mTaskTipLayout, TASK_TIP_MARGIN_LEFT, height);
				mTaskTipLayout.setVisibility(View.VISIBLE);
				SharedPrefHelper.setIfTaskTipShow(true);
			}
		}
	}
	
	/**
	 * Returns false before initView has run, since mTaskTipLayout is still null then.
	 */
	public boolean getIfTaskTipLayoutShown(){
		return (mTaskTipLayout!=null&&mTaskTipLayout.getVisibility()==View.VISIBLE);
	}
	
	/**
	 * Expects a View visibility constant such as View.GONE; does nothing before the view is built.
	 */
	public void setTaskTipLayout(int visible){
		if(mTaskTipLayout!=null){
			mTaskTipLayout.setVisibility(visible);
		}
	}
	
	private void showNoDataView(){
		mNoDataRelativeLayout.setVisibility(View.VISIBLE);
		mToRecListLayout.setVisibility(View.GONE);
	}

	//刷新
	public void refresh(boolean ifShowLoading){
		// Only sends the request; the list changes when the response reaches parseResponse or
		// processError.
		ApiClient.requestGetDeliveryList((BaseActivity)getActivity(), 
				1, 
				100, ifShowLoading);
	}
	
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullScrollView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A time of 0 yields an empty label rather than a formatted date.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}
	
	private class ToPubTaskClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// The tag is the Integer index set in addRecvListView; unboxing it requires that tag
			// to be present.
			int position = (Integer)v.getTag();
			Intent intent = new Intent();
			intent.putExtra("recExpressOrderId",recvExpressOrderList.get(position).getId());
			intent.setClass(getActivity(), ToTakeExpressOrderCommitActivity.class);
			// Started on the activity with request code 1, so the result goes to the activity's
			// onActivityResult; codes 2 and 3 below tell the screens apart.
			getActivity().startActivityForResult(intent, 1);
		}
	}
	
	private class ToCancelTaskClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int position = (Integer)v.getTag();
			// Cancelling always goes through a confirm dialog before any request is sent.
			showToCancelTaskDialog(recvExpressOrderList.get(position).getId());
		}
	}
	
	private class ToHavingExpressOrderClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int position = (Integer)v.getTag();
			Intent intent = new Intent();
			// Passes the whole order object rather than just its id.
			intent.putExtra("recExpressOrder",(Serializable)recvExpressOrderList.get(position));
			intent.setClass(getActivity(), EstimateToTakeExpressOrderActivity.class);
			getActivity().startActivityForResult(intent, 2);
		}
	}
	
	private class ToDailPhoneClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int position = (Integer)v.getTag();
			// Without an operator the tap does nothing; ACTION_CALL places the call directly and
			// needs the CALL_PHONE permission.
			if(recvExpressOrderList.get(position).getOpertor()!=null){
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+recvExpressOrderList.get(position).getOpertor().getPhone()));
                getActivity().startActivity(intent);
			}
		}
	}
	
	private class ToExpressOrderDetail implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int position = (Integer)v.getTag();
			Intent intent = new Intent();
			intent.putExtra("recExpressOrderId",recvExpressOrderList.get(position).getId());
			intent.setClass(getActivity(), ExpressOrderDetailActivity.class);
			getActivity().startActivityForResult(intent, 3);
		}
	}
	
	private class ToRejectExpressOrderClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int position = (Integer)v.getTag();
			showToRejectExpressOrderDialog(recvExpressOrderList.get(position).getId());
		}
	}
	
	/**
	 * Confirm handler for the reject dialog: it dismisses the dialog, then sends the reject
	 * request for the stored id, or shows a toast when offline. rejectReason stays null unless
	 * setRejectReason is called before the click.
	 */
	public class RejectExpressOrderListener implements View.OnClickListener{
		private int id;
		private String rejectReason;
		
		public RejectExpressOrderListener(int recExpressOrderId){
			this.id=recExpressOrderId;
		}
		@Override
		public void onClick(View arg0) {
			if(mToRejectExprssOrderDialog!=null){
				mToRejectExprssOrderDialog.dismiss();
			}
			if(NetworkChecker.hasInternet(getActivity())){
				ApiClient.requestRejectExpressOrder((BaseActivity)getActivity(), id,rejectReason);
			}else{
				((BaseActivity)getActivity()).showToast(R.string.networkUnavailable);
			}
		}
		public String getRejectReason() {
			return rejectReason;
		}
		public void setRejectReason(String rejectReason) {
			this.rejectReason = rejectReason;
		}
		
	}
	
	/**
	 * Builds a new dialog on every call and replaces the field. Confirm dismisses it and, when
	 * online, sends the cancel with the "USER" argument.
	 */
	private void showToCancelTaskDialog(final int id){
		mToCancelTaskDialog = CustomDialog.getMiddleDialog(getActivity(),
				getString(R.string.text_cancel_task_title), 
				getString(R.string.text_cancel_task_message),
				getString(R.string.text_cancel_task_confirm),
				getString(R.string.common_cancel),
				new View.OnClickListener(){
					@Override
					public void onClick(View arg0) {
						mToCancelTaskDialog.dismiss();
						if(NetworkChecker.hasInternet(getActivity())){
							ApiClient.requestToCancelTask((BaseActivity)getActivity(), id,"USER");
						}else{
							((BaseActivity)getActivity()).showToast(R.string.networkUnavailable);
						}
					}
				},new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						mToCancelTaskDialog.dismiss();
					}
				});
		// Skips show() while the activity is finishing, since showing a dialog on a finishing
		// activity can fail with a bad window token.
		if (!getActivity().isFinishing()&&(!mToCancelTaskDialog.isShowing())) {
			mToCancelTaskDialog.show();
		}
	}
	
	private void showToRejectExpressOrderDialog(final int id){
		// Same pattern as the cancel dialog, with RejectExpressOrderListener as the confirm
		// action.
		mToRejectExprssOrderDialog = CustomDialog.getMiddleDialog(getActivity(),
				getString(R.string.text_reject_express_order_title), 
				getString(R.string.text_reject_express_order_message),
				getString(R.string.text_reject_express_order_confirm),
				getString(R.string.common_cancel),
				new RejectExpressOrderListener(id),new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						mToRejectExprssOrderDialog.dismiss();
					}
				});
		if (!getActivity().isFinishing()&&(!mToRejectExprssOrderDialog.isShowing())) {
			mToRejectExprssOrderDialog.show();
		}
	}
	
	private void registerPushReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(TASK_TIP_SHOW_ACTION);
		// Registers on the activity, so it is unregistered there in onDestroy.
		getActivity().registerReceiver(myReceiver, filter);
		mReceiverRegistered = true;
	}
	
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (TASK_TIP_SHOW_ACTION.equals(action)){
			}
		}
	};
	
	/**
	 * Measures with UNSPECIFIED in both directions, giving the view's natural height without
	 * parent limits; returns 0 for a null view.
	 */
	private int getItemViewHeight(View view){
		int result=0;
		if(view!=null){
			int w=View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int h=View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			view.measure(w, h);
			result=view.getMeasuredHeight();
		}
		return result;
	}
}
