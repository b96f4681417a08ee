/*
 * Collects a receiver, a sender, a parcel weight and a chosen courier company for one send-express
 * order, then submits it as a new order or as an edit and opens the payment screen. onCreate reads
 * the intent extras to decide whether an existing order is being edited, and onResume asks the
 * server for page data at the current weight. parseResponse then fills in the users and rebuilds
 * the price list. A weight change resets the courier choice and requests prices again, and a tap
 * on a list row stores its index in selectedExpCompanyPosition, which the commit path and the
 * response handlers use to pick a price entry. SharedPrefHelper holds the selected receiver and
 * sender; they are read back on each plain resume and written when the server returns them.
 */
package com.zenbetec.express.activity.express;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.user.fellows.AddRecUserActivity;
import com.zenbetec.express.activity.user.fellows.AddSendUserActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.AddSendExpressPageInfo;
import com.zenbetec.express.bean.ExpressCouponInfo;
import com.zenbetec.express.bean.ExpressPriceInfo;
import com.zenbetec.express.bean.RecUser;
import com.zenbetec.express.bean.SendExpressOrder;
import com.zenbetec.express.bean.SendUser;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.NetworkChecker;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.Tool;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SendExpressInfoCommitActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Request code that onActivityResult compares against; result codes 100 and 101 under it
	 * switch edit mode on or off.
	 */
	private final int EXPRESS_ORDER_TOPAY_REQUEST = 0;
	
	private Button mBackButton;
	private TextView mTitleTextView;
	private Button mCommitButton;
	private ScrollView mScrollView;
	private RelativeLayout mRecExpressPersonLayout;
	private RelativeLayout mSendExpressPersonLayout;
	
	private TextView mRecExpressPersonNameTextView;
	private TextView mRecExpressPersonRegionTextView;
	private TextView mRecExpressPersonAddressTextView;
	private TextView mSendExpressPersonNameTextView;
	private TextView mSendExpressPersonAddressTextView;
	
	private TextView mRecExpressAddPersonTextView;
	private LinearLayout mRecExpressMarkLayout;
	private TextView mSendExpressAddPersonTextView;
	private LinearLayout mSendExpressMarkLayout;
	
	private RelativeLayout mWeightLayout;
	private TextView mWeightTextView;
	private ImageView mWeightAddImageView;
	private ImageView mWeightDividerImageView;
	
	private LinearLayout mCouponLayout;
	private RelativeLayout mCouponTipLayout;
	private TextView mCouponTipTextView;
	private TextView mCouponDescTextView;
	private ImageView mCouponBottomImageView;
	private LinearLayout mCouponListLayout;
	
	private TextView mCouponSingleTextView;
	private RelativeLayout mCouponSingleLayout;
	private TextView mCouponRemarkTextView;
	
	private FrameLayout mBottomFrameLayout;
	
	private RelativeLayout mNoDataRelativeLayout;
	private TextView mNoDataTextView;
	
	/**
	 * 待提交的寄件订单数据
	 */
	private SendExpressOrder mSendExpressOrder;
	/**
	 * 每次添加0.5KG的重量
	 */
	public static final double PER_WEIGHT_ADD = 0.5;
	/**
	 * Parcel weight in kg. It starts at 1.0, moves in PER_WEIGHT_ADD steps, and the minus button
	 * will not take it below 1.0. Every page-data request and every submitted order carries it.
	 */
	private double weight = 1.0;
	/**
	 * Discount and per-company prices for the current weight. Each parsed page-data response
	 * replaces it, and commit does nothing while it is null.
	 */
	private ExpressCouponInfo expressCouponInfo;
	/**
	 * True when an existing order is being changed. Commit then calls requestEditExpOrder instead
	 * of requestExpOrderPost, and parseResponse refreshes only the prices and keeps the users
	 * already shown.
	 */
	private boolean ifInEdit = false;
	/**
	 * Cleared after the first onResume request, so later resumes read the users from preferences
	 * like a new order does.
	 */
	private boolean fromOrder = false;
	/**
	 * 0 for a new order, otherwise the id of the order passed in; getSendExpressOrder uses it only
	 * when it has to build a fresh order.
	 */
	private int oId;
	private AddSendExpressPageInfo addSendExpressPageInfo;
	private RecUser selectedRecUser;
	private SendUser selectedSendUser;
	/**
	 * Rows of the courier list in the same order as the price list, so a row's tag doubles as its
	 * index here.
	 */
	private ArrayList<View> itemViewList = new ArrayList<View>();
	
	/**
	 * -1 means no courier chosen; any other value indexes expressCouponInfo.getExpPriceInfoList().
	 * It is reset whenever the weight changes because that list is rebuilt.
	 */
	private int selectedExpCompanyPosition = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_express_commit_info);
		fromOrder = getIntent().getBooleanExtra("fromOrder", false);
		mSendExpressOrder = (SendExpressOrder) getIntent().getSerializableExtra("sendExpressOrder");
		// In edit mode the passed order is read at once for its id, so the caller must supply it.
		if(!fromOrder){
			oId = 0;
		} else {
			oId = mSendExpressOrder.getExpressOrderId();
			ifInEdit = true;
		}
		// initUI must run first because initData attaches listeners and text to the views it looks
		// up.
		initUI();
		initData();
	}
	
	private void initUI(){
		mTitleTextView = (TextView) findViewById(R.id.tv_title);
		mBackButton = (Button) findViewById(R.id.btn_back);
		mCommitButton = (Button) findViewById(R.id.button_commit);
		mScrollView = (ScrollView) findViewById(R.id.scrollview);
		mRecExpressPersonLayout = (RelativeLayout) findViewById(R.id.layout_rec_express_person);
		mSendExpressPersonLayout = (RelativeLayout) findViewById(R.id.layout_send_express_person);
		mRecExpressMarkLayout = (LinearLayout) findViewById(R.id.layout_rec_express_mark);
		mSendExpressMarkLayout = (LinearLayout) findViewById(R.id.layout_send_express_mark);
		mRecExpressPersonNameTextView = (TextView) findViewById(R.id.textview_rec_express_name);
		mRecExpressPersonRegionTextView = (TextView) findViewById(R.id.textview_rec_express_region);
		mRecExpressPersonAddressTextView = (TextView) findViewById(R.id.textview_rec_express_address);
		
		mSendExpressPersonNameTextView = (TextView) findViewById(R.id.textview_send_express_name);
		mSendExpressPersonAddressTextView = (TextView) findViewById(R.id.textview_send_express_address);
		
		
		mRecExpressAddPersonTextView = (TextView) findViewById(R.id.textview_rec_express_add_person);
		mSendExpressAddPersonTextView = (TextView) findViewById(R.id.textview_send_express_add_person);
		
		mWeightLayout = (RelativeLayout) findViewById(R.id.layout_weight);
		mWeightTextView = (TextView) findViewById(R.id.textview_num);
		mWeightAddImageView = (ImageView) findViewById(R.id.imageview_weight_add_icon);
		mWeightDividerImageView = (ImageView) findViewById(R.id.imageview_weight_divide_icon);
		
		mCouponLayout = (LinearLayout) findViewById(R.id.layout_coupon);
		
		mCouponTipLayout = (RelativeLayout) findViewById(R.id.layout_coupon_tip);
		mCouponTipTextView = (TextView) findViewById(R.id.textview_coupon_tip);
		mCouponDescTextView = (TextView) findViewById(R.id.textview_coupon_desc);
		mCouponBottomImageView = (ImageView) findViewById(R.id.imageview_coupon_bottom);
		mCouponListLayout = (LinearLayout) findViewById(R.id.layout_coupon_list);
		mCouponRemarkTextView = (TextView) findViewById(R.id.textview_coupon_desc_remark);
		
		mCouponSingleLayout = (RelativeLayout) findViewById(R.id.layout_coupon_single);
		mCouponSingleTextView = (TextView) findViewById(R.id.textview_coupon_single);
		
		mBottomFrameLayout = (FrameLayout) findViewById(R.id.layout_bottom);
		
		mNoDataRelativeLayout = (RelativeLayout) findViewById(R.id.layout_nodata);
		mNoDataTextView = (TextView) findViewById(R.id.textview_nodata);
		
		
		
	}

	private void initData() {
		mTitleTextView.setText(getString(R.string.to_send_express_title));
		mBackButton.setVisibility(View.VISIBLE);
		mBackButton.setOnClickListener(this);
		mCommitButton.setOnClickListener(this);
		mRecExpressPersonLayout.setOnClickListener(this);
		mSendExpressPersonLayout.setOnClickListener(this);
		mWeightAddImageView.setOnClickListener(this);
		mWeightDividerImageView.setOnClickListener(this);
		
		mNoDataTextView.setText(getString(R.string.can_not_send_express));
		
		// Restores users, prices and the saved weight from the order, so the request in onResume
		// asks for prices at that weight rather than the 1.0 default.
		if(fromOrder && mSendExpressOrder != null){
			selectedRecUser = mSendExpressOrder.getRecUser();
			selectedSendUser = mSendExpressOrder.getSendUser();
			expressCouponInfo = mSendExpressOrder.getExpressCouponInfo();
			weight = mSendExpressOrder.getExpressCouponInfo().getMayWeight();
			setUIByRecUser(selectedRecUser);
			setUIBySendUser(selectedSendUser);
			setUIByExpressCouponInfo(expressCouponInfo);
			ifInEdit = true;
			mCommitButton.setText("修改");
		}
	}
	
	@Override
	protected void onResume() {
		Tool.UMOnEvent("page_express_send_neworder");
		super.onResume();
		// The first resume in edit mode only requests prices. Plain resumes, including returns
		// from the user pickers, first show any receiver and sender stored in preferences and then
		// request.
		if(fromOrder){
			ApiClient.requestUserInfoToSendExpress(this,SharedPrefHelper.getUserIntId(),weight);
			fromOrder = false;
		} else {
			if(SharedPrefHelper.hasSelectedRecUserInfo()){
				selectedRecUser = SharedPrefHelper.getSelectedRecUserInfo();
				setUIByRecUser(selectedRecUser);
			}
			if(SharedPrefHelper.hasSelectedSendUserInfo()){
				selectedSendUser = SharedPrefHelper.getSelectedSendUserInfo();
				setUIBySendUser(selectedSendUser);
			}
			ApiClient.requestUserInfoToSendExpress(this,SharedPrefHelper.getUserIntId(),weight);
		}
			
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Commit runs only after checkInputParam passes, and it builds or updates the order before
		// choosing the edit or create call.
		case R.id.button_commit:
			if(checkInputParam()){
				mSendExpressOrder = getSendExpressOrder(mSendExpressOrder,oId);
				if(mSendExpressOrder != null && expressCouponInfo != null){
					if(ifInEdit){
						// With a non-empty price list, the chosen company's id and old price go
						// with the order. With an empty list, weight 1.0, company id 0 and old
						// price 0 are sent instead.
						if(expressCouponInfo.getExpPriceInfoList()!= null && expressCouponInfo.getExpPriceInfoList().size() != 0){
							ApiClient.requestEditExpOrder(this, SharedPrefHelper.getUserIntId(), mSendExpressOrder, weight, expressCouponInfo.getExpPriceInfoList().get(selectedExpCompanyPosition).getExpId(), expressCouponInfo.getDiscount(), expressCouponInfo.getExpPriceInfoList().get(selectedExpCompanyPosition).getOldPrice());
						} else {
							ApiClient.requestEditExpOrder(this, SharedPrefHelper.getUserIntId(), mSendExpressOrder, 1.0, 0, expressCouponInfo.getDiscount(), 0);
						}
					}else {
						if(expressCouponInfo.getExpPriceInfoList()!= null && expressCouponInfo.getExpPriceInfoList().size() != 0){
							ApiClient.requestExpOrderPost(this, SharedPrefHelper.getUserIntId(), mSendExpressOrder, weight, 
									expressCouponInfo.getExpPriceInfoList().get(selectedExpCompanyPosition).getExpId(), expressCouponInfo.getDiscount(), 
									expressCouponInfo.getExpPriceInfoList().get(selectedExpCompanyPosition).getOldPrice());
						} else {
							ApiClient.requestExpOrderPost(this, SharedPrefHelper.getUserIntId(), mSendExpressOrder, 1.0, 0, expressCouponInfo.getDiscount(), 0);
						}
					}
				} 
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		// The picker gets type 0 when no receiver is selected yet and type 2 when one is; the
		// values are passed through as they are.
		case R.id.layout_rec_express_person:
			if(selectedRecUser == null){
				Intent recUserIntent = new Intent(SendExpressInfoCommitActivity.this,AddRecUserActivity.class);
				recUserIntent.putExtra("title",getString(R.string.title_recuser_manage));
				recUserIntent.putExtra("type",0);
				startActivity(recUserIntent);
			} else {
				Intent recUserIntent = new Intent(SendExpressInfoCommitActivity.this,AddRecUserActivity.class);
				recUserIntent.putExtra("title",getString(R.string.title_recuser_manage));
				recUserIntent.putExtra("type",2);
				startActivity(recUserIntent);
			}
			break;
		case R.id.layout_send_express_person:
			// Records an analytics event before opening the sender picker.
			Tool.UMOnEvent("click_express_send_add_submit");
			if(selectedSendUser == null){
				Intent sendUserIntent = new Intent(SendExpressInfoCommitActivity.this,AddSendUserActivity.class);
				sendUserIntent.putExtra("title",getString(R.string.title_senduser_manage));
				sendUserIntent.putExtra("type",0);
				startActivity(sendUserIntent);
			} else {
				Intent sendUserIntent = new Intent(SendExpressInfoCommitActivity.this,AddSendUserActivity.class);
				sendUserIntent.putExtra("title",getString(R.string.title_senduser_manage));
				sendUserIntent.putExtra("type",2);
				startActivity(sendUserIntent);
			}
			break;
		case R.id.imageview_weight_divide_icon:
			// Example: at 1.5 a tap gives 1.0 and "1.0kg", greys out the minus icon and makes it
			// unclickable; any further tap stops at this guard.
			if(weight <= 1) break;
			weight = weight - PER_WEIGHT_ADD;
			// The old index would point into a price list that is about to be replaced.
			selectedExpCompanyPosition = -1;
			mWeightTextView.setText(getWeightString(weight)+"kg");
			if(weight <= 1){
				mWeightDividerImageView.setImageResource(R.drawable.icon_minus_grey);
				mWeightDividerImageView.setClickable(false);
			} 
			// Without a network the label already shows the new weight while the price list still
			// holds the old weight's prices.
			if (NetworkChecker.hasInternet(SendExpressInfoCommitActivity.this)){
				ApiClient.requestUserInfoToSendExpress(this,SharedPrefHelper.getUserIntId(),weight);
			} else {
				showToast(R.string.networkUnavailable);
			}
			
			break;
			
		case R.id.imageview_weight_add_icon:
			// Example: from 1.0 a tap gives 1.5 and "1.5kg", which re-enables the minus icon.
			// There is no upper limit.
			weight = weight + PER_WEIGHT_ADD;
			selectedExpCompanyPosition = -1;
			mWeightTextView.setText(getWeightString(weight)+"kg");
			if(weight > 1){
				mWeightDividerImageView.setImageResource(R.drawable.icon_minus_light);
				mWeightDividerImageView.setClickable(true);
			} 
			if (NetworkChecker.hasInternet(SendExpressInfoCommitActivity.this)){
				ApiClient.requestUserInfoToSendExpress(this,SharedPrefHelper.getUserIntId(),weight);
			} else {
				showToast(R.string.networkUnavailable);
			}
			
			break;
			
		default:
				break;
		}
	}

	@Override
	public void parseResponse(Request request) {
		switch (request.getRequestTag()) {
		// Missing data or a failed parse shows a toast and leaves the screen as it was.
		case 220:
			if(request.getDataJSONObject() == null){
				showToast(R.string.toast_get_to_send_express_info_failed);
			} else {
				addSendExpressPageInfo = AddSendExpressPageInfo.parseAddSendExpressPageInfo(request.getDataJSONObject());
				if(addSendExpressPageInfo == null){
					showToast(R.string.toast_get_to_send_express_info_failed);
					break;
				}
				
				// While editing, the users already on screen are kept, and only the price section
				// is redrawn from the new data.
				if(ifInEdit){
					expressCouponInfo = addSendExpressPageInfo.getExpressCouponInfo();
					if(expressCouponInfo != null) setUIByExpressCouponInfo(expressCouponInfo);
					break;
				}
				
				// When the server gives no receiver, the selection is cleared and the add prompt
				// is shown in place of the details, so checkInputParam will block the commit.
				if(addSendExpressPageInfo.getRecUser() != null){
					selectedRecUser = addSendExpressPageInfo.getRecUser();
					setUIByRecUser(selectedRecUser);
					// Stored so the next onResume shows the same receiver before the server
					// replies.
					SharedPrefHelper.saveSelectedRecUserInfo(addSendExpressPageInfo.getRecUser());
				} else {
					selectedRecUser = addSendExpressPageInfo.getRecUser();
					mRecExpressMarkLayout.setVisibility(View.GONE);
					mRecExpressAddPersonTextView.setVisibility(View.VISIBLE);
				}
				
				if(addSendExpressPageInfo.getSendUser() != null){
					selectedSendUser = addSendExpressPageInfo.getSendUser();
					setUIBySendUser(selectedSendUser);
					SharedPrefHelper.saveSelectedSendUserInfo(addSendExpressPageInfo.getSendUser());
				} else {
					selectedSendUser = addSendExpressPageInfo.getSendUser();
					mSendExpressMarkLayout.setVisibility(View.GONE);
					mSendExpressAddPersonTextView.setVisibility(View.VISIBLE);
				}
				
				expressCouponInfo = addSendExpressPageInfo.getExpressCouponInfo();
				if(expressCouponInfo != null) setUIByExpressCouponInfo(expressCouponInfo);
			}
			break;
		// Weight and the chosen price entry are copied into the coupon info and attached to the
		// order before it is serialized. The payment screen therefore receives them, and this
		// screen closes.
		case 152:
			if(request.getDataJSONObject() != null){
				Intent intent = new Intent();
	            intent.setClass(SendExpressInfoCommitActivity.this, SendExpressOrderToPayActivity.class);  
	            Bundle bundle = new Bundle();
	    		expressCouponInfo.setMayWeight(weight);
	    		if(selectedExpCompanyPosition != -1) expressCouponInfo.setSelectedExpressPriceInfo(expressCouponInfo.getExpPriceInfoList().get(selectedExpCompanyPosition));
	    		mSendExpressOrder.setExpressCouponInfo(expressCouponInfo);
	            bundle.putSerializable("sendExpressOrder", mSendExpressOrder);  
	            intent.putExtras(bundle); 
	            startActivity(intent);
	            finish();
			}
			break;
		// Same hand-off to the payment screen, but first the order takes the id from "receivedId";
		// optInt gives 0 when that key is absent.
		case 150:
			if(request.getDataJSONObject() != null && mSendExpressOrder != null){
				mSendExpressOrder.setExpressOrderId(request.getDataJSONObject().optInt("receivedId"));
				expressCouponInfo.setMayWeight(weight);
				if(selectedExpCompanyPosition != -1) expressCouponInfo.setSelectedExpressPriceInfo(expressCouponInfo.getExpPriceInfoList().get(selectedExpCompanyPosition));
				mSendExpressOrder.setExpressCouponInfo(expressCouponInfo);
				Intent intent = new Intent();
	            intent.setClass(SendExpressInfoCommitActivity.this, SendExpressOrderToPayActivity.class);  
	            Bundle bundle = new Bundle();  
	            bundle.putSerializable("sendExpressOrder", mSendExpressOrder);  
	            intent.putExtras(bundle);  
	            startActivity(intent);  
	            finish();
			}
			break;
		
		default:
			break;
		}
		
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       return super.onKeyDown(keyCode, event);
    }
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 100 keeps the screen in edit mode. Result 101 leaves edit mode and closes this
		// screen.
		if(requestCode == EXPRESS_ORDER_TOPAY_REQUEST){
			if(resultCode == 100){
				ifInEdit = true;
				
			} else if(resultCode == 101){
				ifInEdit = false;
				finish();
			}
			
		}
    }
	
	
	/**
	 * 根据RecUser设置收件人信息UI
	 * @param recUser
	 */
	private void setUIByRecUser(RecUser recUser){
		// A null receiver leaves the views untouched. The name line reads "name-phone", and the
		// region joins province, city and area with spaces.
		if(recUser != null){
			mRecExpressAddPersonTextView.setVisibility(View.INVISIBLE);
		mRecExpressMarkLayout.setVisibility(View.VISIBLE);
		mRecExpressPersonNameTextView.setText(recUser.getRecName()+"-"+recUser.getRecPhone());
		mRecExpressPersonRegionTextView.setText(recUser.getRecProvince()+" "+recUser.getRecCity()+" "+recUser.getRecArea());
		mRecExpressPersonAddressTextView.setText(recUser.getRecAddrDetail());
		}
	}
	
	/**
	 * 根据SendUser设置投递人信息UI
	 * @param sendUser
	 */
	private void setUIBySendUser(SendUser sendUser){	
		// A null sender leaves the views untouched; otherwise the add prompt is hidden and
		// "name-phone" plus the address are shown.
		if(sendUser != null){
			mSendExpressAddPersonTextView.setVisibility(View.INVISIBLE);
			mSendExpressMarkLayout.setVisibility(View.VISIBLE);
			mSendExpressPersonNameTextView.setText(sendUser.getSendUserName()+"-"+sendUser.getSendUserPhone());
			mSendExpressPersonAddressTextView.setText(sendUser.getSendUserAddress());
		}
	}
	
	/**
	 * 根据ExpressCouponInfo设置优惠信息UI
	 * @param expressCouponInfo
	 */
	private void setUIByExpressCouponInfo(ExpressCouponInfo expressCouponInfo){
		// First shows the normal content. An empty price list then swaps in the no-data panel and
		// hides the scroll view and bottom bar. Otherwise the list is rebuilt and the price tip is
		// shown. A zero discount hides the description line; a non-zero one fills it with the
		// formatted discount.
		mNoDataRelativeLayout.setVisibility(View.GONE);
		mBottomFrameLayout.setVisibility(View.VISIBLE);
		mScrollView.setVisibility(View.VISIBLE);
		if(expressCouponInfo.getDiscount() == 0){
			if(expressCouponInfo.getExpPriceInfoList().size() == 0){
				mNoDataRelativeLayout.setVisibility(View.VISIBLE);
				mBottomFrameLayout.setVisibility(View.GONE);
				mScrollView.setVisibility(View.GONE);
			} else {
				mWeightLayout.setVisibility(View.VISIBLE);
				mWeightTextView.setText(String.valueOf(weight)+"kg");
				mCouponLayout.setVisibility(View.VISIBLE);
				mCouponDescTextView.setVisibility(View.GONE);
				mCouponSingleLayout.setVisibility(View.GONE);
				addCouponPriceInfoView(expressCouponInfo.getExpPriceInfoList());
				mCouponRemarkTextView.setText(expressCouponInfo.getExpPriceTip());
				mCouponBottomImageView.setVisibility(View.VISIBLE);
			}
		} 
		if(expressCouponInfo.getDiscount() != 0){
			if(expressCouponInfo.getExpPriceInfoList().size() == 0){
				mNoDataRelativeLayout.setVisibility(View.VISIBLE);
				mBottomFrameLayout.setVisibility(View.GONE);
				mScrollView.setVisibility(View.GONE);
			} else {
				mWeightLayout.setVisibility(View.VISIBLE);
				mWeightTextView.setText(String.valueOf(weight)+"kg");
				mCouponLayout.setVisibility(View.VISIBLE);
				mCouponDescTextView.setText(String.format(getString(R.string.send_express_coupon_text), Tool.getNormalizedPriceNoUnit(expressCouponInfo.getDiscount())));
				mCouponSingleLayout.setVisibility(View.GONE);
				addCouponPriceInfoView(expressCouponInfo.getExpPriceInfoList());
				mCouponRemarkTextView.setText(expressCouponInfo.getExpPriceTip());
				mCouponBottomImageView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Checks run in order: receiver, then sender, then the courier choice. The courier choice is
	 * required only when a non-empty price list exists, so null coupon info or an empty list
	 * passes. Only the first failure shows a toast.
	 */
	private boolean checkInputParam(){
		boolean result  = false;
		if(selectedRecUser == null){
			showToast(getString(R.string.toast_please_input_recuser_info));
		} else if(selectedSendUser == null){
			showToast(getString(R.string.toast_please_input_senduser_info));
		} else if(expressCouponInfo != null && expressCouponInfo.getExpPriceInfoList() != null && expressCouponInfo.getExpPriceInfoList().size() != 0 && selectedExpCompanyPosition == -1){
			showToast(R.string.toast_please_selected_exp);
		} else {
			result = true;
		}
		return result;
	}
	
	
	/**
	 * With no existing order, a new one is built with state 207 and id oId. An existing order
	 * keeps its id, state and coupon info and only gets the current users. The caller stores the
	 * returned object back into mSendExpressOrder.
	 */
	private SendExpressOrder getSendExpressOrder(SendExpressOrder sendExpressOrder,int oId){
		if(sendExpressOrder == null){
			sendExpressOrder = new SendExpressOrder();
			sendExpressOrder.setRecUser(selectedRecUser);
			sendExpressOrder.setSendUser(selectedSendUser);
			sendExpressOrder.setExpressOrderState(207);
			sendExpressOrder.setExpressOrderId(oId);
		} else {
			sendExpressOrder.setRecUser(selectedRecUser);
			sendExpressOrder.setSendUser(selectedSendUser);
		}
		
		return sendExpressOrder;
	}
	
	/**
	 * 添加公司数据列表
	 * @param expressPriceInfoList
	 */
	private void addCouponPriceInfoView(ArrayList<ExpressPriceInfo> expressPriceInfoList){
		// Old rows and the row list are dropped so that indices restart at 0 and match the new
		// price list.
		mCouponListLayout.removeAllViews();
		itemViewList = new ArrayList<View>();
		for(int i = 0 ;i<= expressPriceInfoList.size()-1;i++){
			View itemView = LayoutInflater.from(this).inflate(R.layout.to_send_coupon_info_item, null);
			ImageView mCheckedImageView = (ImageView) itemView.findViewById(R.id.imageview_checked);
			
			TextView mExpNameTextView = (TextView) itemView.findViewById(R.id.textview_exp_name);
			TextView mPriceTextView = (TextView) itemView.findViewById(R.id.textview_pay_price);
			TextView mOldPriceTextView = (TextView) itemView.findViewById(R.id.textview_old_price);
			
			View dividerImageView = itemView.findViewById(R.id.divider);
			mExpNameTextView.setText(expressPriceInfoList.get(i).getExpName());
			mPriceTextView.setText(Tool.getNormalizedPriceNoUnit(expressPriceInfoList.get(i).getNewPrice()));
			mOldPriceTextView.setText(Tool.getNormalizedPriceNoUnit(expressPriceInfoList.get(i).getOldPrice()));
			// The row at selectedExpCompanyPosition stays checked across a redraw; a reset to -1
			// leaves every row unchecked.
			if(selectedExpCompanyPosition != -1 && i == selectedExpCompanyPosition){
				mCheckedImageView.setImageResource(R.drawable.checked_hover);
			} else {
				mCheckedImageView.setImageResource(R.drawable.checked_normal);
			}
				
			// Example: with three companies the rows get tags 0, 1 and 2, and only row 2 hides its
			// divider.
			if(i == expressPriceInfoList.size()-1){
				dividerImageView.setVisibility(View.INVISIBLE);
			}
			itemView.setTag(i);
			itemView.setOnClickListener(new CouponListItemClickListener());
			itemViewList.add(itemView);
			mCouponListLayout.addView(itemView);
		}
		mCouponListLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Handles a tap on a courier row: the row's tag index is marked checked, every other row is
	 * unchecked, and the index is stored as the current choice.
	 */
	private class CouponListItemClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			int position = (Integer)view.getTag();
			for(int i=0;i<=itemViewList.size()-1;i++){
				ImageView checkedImageView = (ImageView) itemViewList.get(i).findViewById(R.id.imageview_checked);
				if(i == position){
					checkedImageView.setImageResource(R.drawable.checked_hover);
				} else {
					checkedImageView.setImageResource(R.drawable.checked_normal);
				}
			}
			selectedExpCompanyPosition = position;
		}
	}
	
	/**
	 * Always one decimal place, e.g. 1.5 gives "1.5" and 2.0 gives "2.0"; the step size keeps
	 * values on halves, so no rounding takes place.
	 */
	private String getWeightString(double weight) {
		DecimalFormat df = new DecimalFormat("#####0.0");
		String result = df.format(weight);
		return result;
	}

}
