/*
 * Shows one received delivery order loaded from the server and lets the user act on it according
 * to its status code. onCreate reads the order id from the launching intent and requests the
 * order. parseResponse handles replies by request tag, parses the order into mRecvExpressOrder and
 * calls refreshView, which chooses the sections and buttons for that status. The action button and
 * the bottom button switch on the same status to open a confirmation dialog or a follow-up
 * activity. A successful cancel, a successful reject or an OK child result sets needRefresh and
 * re-requests the order, and finish then returns RESULT_OK to the caller.
 */
package com.zenbetec.express.activity.express;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.common.DeliverySenderItem;
import com.zenbetec.express.activity.common.ExpressItem;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.app.AppApplication;
import com.zenbetec.express.bean.RecvExpressOrder;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.CustomDialog;
import com.zenbetec.express.utils.NetworkChecker;
import com.zenbetec.express.utils.RichTextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpressOrderDetailActivity extends BaseActivity implements View.OnClickListener {

	
	/**
	 * Returned by getIntExtra when the "recExpressOrderId" extra is absent; onCreate finishes on
	 * this value, so an order whose id is 0 can never be shown.
	 */
	public static final int DEFAULT_EXPRESS_ORDER_ID = 0;
	
	/**
	 * Read once from the intent; onActivityResult reloads by this id, while the cancel and reject
	 * replies reload by the parsed order's id.
	 */
	private int expressOrderId;
	
	private TextView mTitleTextView;
	private Button mBackButton;
	private TextView mActionButton;
	
	private LinearLayout mDeliverySenderItemContainer;
	private DeliverySenderItem mDeliverySenderItem;
	private LinearLayout mEstimateLayout;
	private TextView mEstimateLevelTextView;	
	private TextView mEstimateContentTextView;
	private LinearLayout mExpressItemContainer;
	private ExpressItem mExpressItem;
	private LinearLayout mTracksLayout;
	private LinearLayout mExpTracksLayout;
	private FrameLayout mBottomLayout;
	private Button mBottomButton;
	
	/**
	 * Null until the first tag-600 reply parses; clicks, refreshView and the dialog listeners all
	 * read it.
	 */
	private RecvExpressOrder mRecvExpressOrder;
	
	/**
	 * Each dialog is built on first use and reused afterwards, so its listeners read the fields'
	 * current values when clicked.
	 */
	private Dialog mToCancelTaskDialog;
	private Dialog mToRejectExprssOrderDialog;
	
	/**
	 * Request codes for startActivityForResult; onActivityResult checks only resultCode, never
	 * which code came back.
	 */
	public static final int FOR_ACTIVITY_RESULT_TO_COMMIT_TASK = 1;
	public static final int FOR_ACTIVITY_RESULT_TO_HAVING_EXPRESS_ORDER = 2;
	public static final int FOR_ACTIVITY_RESULT_TO_DETAIL = 3;
	/**
	 * Only ever set to true; finish reads it to tell the caller that the order changed on the
	 * server.
	 */
	public boolean needRefresh = false;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);               
        setContentView(R.layout.activity_express_order_detail);
        
        // initView must run first because initData uses the title and back-button views it binds.
        this.initView();
        this.initData();

        expressOrderId = getIntent().getIntExtra("recExpressOrderId", DEFAULT_EXPRESS_ORDER_ID);        
        // Without network no request is sent and the screen stays open with its sections unfilled.
        if(expressOrderId!= DEFAULT_EXPRESS_ORDER_ID){
    		if (NetworkChecker.hasInternet(ExpressOrderDetailActivity.this))	{
    			ApiClient.requestGetDeliveryInfo(this, expressOrderId);
    		}
    		else
    			showToast(R.string.networkUnavailable);
        }else{
        	showToast(R.string.toast_activity_wrong);
			// needRefresh is still false here, so finish sets no result.
			finish();
        }
       

    }

    /**
     * Binds views only; the action and bottom buttons get their click listener in refreshView, and
     * only for the statuses that show them.
     */
    private void initView(){
    	mTitleTextView = (TextView) findViewById(R.id.tv_title);
    	mBackButton = (Button) findViewById(R.id.btn_back);
    	mActionButton = (TextView) findViewById(R.id.btn_action);
    	
    	mDeliverySenderItemContainer = (LinearLayout) findViewById(R.id.linearlayout_delivery_sender_item);
    	mDeliverySenderItem = (DeliverySenderItem) findViewById(R.id.delivery_sender_item);
    	mEstimateLayout = (LinearLayout) findViewById(R.id.linearlayout_delivery_estimate);
    	mEstimateLevelTextView = (TextView) findViewById(R.id.textview_delivery_estimate_level);
    	mEstimateContentTextView = (TextView) findViewById(R.id.textview_delivery_estimate_content);
    	mExpressItemContainer = (LinearLayout) findViewById(R.id.linearlayout_delivery_express_info);
    	mExpressItem = (ExpressItem) findViewById(R.id.delivery_express_info_item);
    	mTracksLayout = (LinearLayout) findViewById(R.id.layout_tracks);
    	mExpTracksLayout = (LinearLayout) findViewById(R.id.layout_exp_tracks);
    	mBottomLayout = (FrameLayout) findViewById(R.id.layout_bottom);
    	mBottomButton = (Button) findViewById(R.id.button_bottom);
    }
    
    private void initData(){
    	mTitleTextView.setText(getString(R.string.title_express_order_detail));    	
    	mBackButton.setOnClickListener(this);
    }
    
    /**
     * Builds six identical track entries, since i runs from 0 to 5 inclusive, under the key
     * "tracks"; on JSONException it returns whatever was built so far.
     */
    private JSONObject initTestData(){
    	
    	JSONObject resultJsonObject = new JSONObject();
    	JSONArray jsonArray = new JSONArray();
		try {
			for(int i=0;i<=5;i++){
		    	JSONObject jsonObject1 = new JSONObject();
		    	jsonObject1.put("time", "2014-06-03 12:10:10");
		    	jsonObject1.put("context", "江苏南京中转站:从站点发出，本次转运目的地：江苏南京栖霞区仙林公司");
		    	jsonArray.put(jsonObject1);
			}
			resultJsonObject.put("tracks", jsonArray);		
			return resultJsonObject;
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
    @SuppressWarnings("unchecked")
	public void parseResponse(Request request) {
		// Tag 600 carries the order itself; tags 605 and 604 count as success when a data object
		// is present and then re-request the order so the screen shows its new status. Other tags
		// fall through with nothing done.
		switch (request.getRequestTag()) {
		case 600:
			if (request.getDataJSONObject() == null) {
				showToast(R.string.toast_get_rec_express_order_failed);
				return;
			}
			
			mRecvExpressOrder = RecvExpressOrder.parseRecvExpressOrder(request.getDataJSONObject());				
			// On a parse failure the previous views stay as they are, but mRecvExpressOrder is now
			// null, so the buttons stop reacting.
			if(mRecvExpressOrder==null){
				showToast(R.string.toast_get_rec_express_order_failed);
				return;
			}
			refreshView();

			break;
		case 605:
			if (request.getDataJSONObject() == null) {
				showToast(R.string.toast_cancel_task_failed);
				return;
			}
			// Set before the reload, so the caller is told to refresh even if the reload is
			// skipped for lack of network.
			needRefresh = true;
			showToast(R.string.toast_cancel_task_succ);
			if (NetworkChecker.hasInternet(ExpressOrderDetailActivity.this))	{
				ApiClient.requestGetDeliveryInfo(this, mRecvExpressOrder.getId());
			}
			else{
				showToast(R.string.networkUnavailable);
				return;
			}			
			break;
		case 604:
			if (request.getDataJSONObject() == null) {
				showToast(R.string.toast_reject_express_order_failed);
				return;
			}
			needRefresh = true;
			showToast(R.string.toast_reject_express_order_succ);
			if (NetworkChecker.hasInternet(ExpressOrderDetailActivity.this))	{
				ApiClient.requestGetDeliveryInfo(this, mRecvExpressOrder.getId());
			}
			else{
				showToast(R.string.networkUnavailable);
				return;
			}			
			break;
		}
    }
	
	@Override
	public void finish() {
		// Without needRefresh the caller gets Android's default result, RESULT_CANCELED.
		if(needRefresh)	{
			setResult(RESULT_OK);
		}
		super.finish();
	}
    
	@Override
    public void onClick(View v) {
		// Filled and started only by the bottom-button branch.
		Intent intent = new Intent();
        int id = v.getId();
        switch(id){
        case R.id.btn_back:
        	finish();
        	break;
        case R.id.btn_action:
    		// Clicks before a successful load do nothing. Status 604 opens the reject dialog, 602
    		// and 603 open the cancel dialog, and these match the labels refreshView sets; other
    		// statuses ignore the click.
    		if(mRecvExpressOrder!=null){
    			switch(mRecvExpressOrder.getStatus()){
    			case 604:
    				showToRejectExpressOrderDialog();
    				break;
    			case 602:
    			case 603:
    				showToCancelTaskDialog();
    				break;
    			}
    		}
        	break;
        case R.id.button_bottom:
        	// For 604 the whole order goes to the next screen as a Serializable under
        	// "recExpressOrder"; for 601 only its id goes, under "recExpressOrderId". Both come
        	// back through onActivityResult.
        	if(mRecvExpressOrder!=null){
        		switch(mRecvExpressOrder.getStatus()){
        		case 604:
        			Bundle mBundle = new Bundle();
					mBundle.putSerializable("recExpressOrder", mRecvExpressOrder);
					intent.putExtras(mBundle);
					intent.setClass(ExpressOrderDetailActivity.this, EstimateToTakeExpressOrderActivity.class);
					startActivityForResult(intent, FOR_ACTIVITY_RESULT_TO_HAVING_EXPRESS_ORDER);			
					break;
        		case 601:
            	   intent.putExtra("recExpressOrderId", mRecvExpressOrder.getId());
            	   intent.setClass(ExpressOrderDetailActivity.this, ToTakeExpressOrderCommitActivity.class);
            	   startActivityForResult(intent, FOR_ACTIVITY_RESULT_TO_COMMIT_TASK);
            	   break;
        		}
        	}
        	break;
        }    

    }
	
	
	
	/**
	 * Each status case sets the visibility of all five sections and of the action button, so a
	 * refresh after a status change leaves nothing from the previous layout; a status code outside
	 * the six cases leaves the views unchanged. For example, 602 hides the sender card, the
	 * estimate and the bottom bar and shows the action button labelled for cancelling the task.
	 * The sender card appears for 603, 604 and 605, with dialing allowed only for 603 and 604; the
	 * estimate appears only for 605.
	 */
	private void refreshView(){
		
		if(mRecvExpressOrder==null){
			showToast(R.string.toast_get_rec_express_order_failed);
			return;
		}
		
		switch(mRecvExpressOrder.getStatus()){
		case 601:
			mDeliverySenderItemContainer.setVisibility(View.GONE);
			
			mEstimateLayout.setVisibility(View.GONE);			
			mExpressItemContainer.setVisibility(View.VISIBLE);
			setExpressItemViewOk();			
			mExpTracksLayout.setVisibility(View.VISIBLE);
			setExpressOrderTracksViewOk();
			mBottomLayout.setVisibility(View.VISIBLE);
			mBottomButton.setText(getString(R.string.text_can_do));
			mBottomButton.setOnClickListener(this);
			
			mActionButton.setVisibility(View.GONE);
			break;
		case 602:
			mDeliverySenderItemContainer.setVisibility(View.GONE);
			
			mEstimateLayout.setVisibility(View.GONE);
			mExpressItemContainer.setVisibility(View.VISIBLE);
			setExpressItemViewOk();			
			mExpTracksLayout.setVisibility(View.VISIBLE);
			setExpressOrderTracksViewOk();
			mBottomLayout.setVisibility(View.GONE);
			
			mActionButton.setVisibility(View.VISIBLE);
			mActionButton.setText(getString(R.string.text_cancel_task));
			mActionButton.setOnClickListener(this);
			break;
		case 604:
			mDeliverySenderItemContainer.setVisibility(View.VISIBLE);
			setDeliverySenderViewOk(true);
			
			mEstimateLayout.setVisibility(View.GONE);
			mExpressItemContainer.setVisibility(View.VISIBLE);
			setExpressItemViewOk();			
			mExpTracksLayout.setVisibility(View.VISIBLE);
			setExpressOrderTracksViewOk();
			mBottomLayout.setVisibility(View.VISIBLE);
			mBottomButton.setText(getString(R.string.text_having));
			mBottomButton.setOnClickListener(this);
			
			mActionButton.setVisibility(View.VISIBLE);
			mActionButton.setText(getString(R.string.text_reject));
			mActionButton.setOnClickListener(this);
			break;
		case 603:
			mDeliverySenderItemContainer.setVisibility(View.VISIBLE);
			setDeliverySenderViewOk(true);
			
			mEstimateLayout.setVisibility(View.GONE);
			mExpressItemContainer.setVisibility(View.VISIBLE);
			setExpressItemViewOk();			
			mExpTracksLayout.setVisibility(View.VISIBLE);
			setExpressOrderTracksViewOk();
			mBottomLayout.setVisibility(View.GONE);
			
			mActionButton.setVisibility(View.VISIBLE);
			mActionButton.setText(getString(R.string.text_cancel_task));
			mActionButton.setOnClickListener(this);
			break;
		case 605:
			mDeliverySenderItemContainer.setVisibility(View.VISIBLE);
			setDeliverySenderViewOk(false);
			
			mEstimateLayout.setVisibility(View.VISIBLE);
			setEstimateViewOk();
			mExpressItemContainer.setVisibility(View.VISIBLE);
			setExpressItemViewOk();			
			mExpTracksLayout.setVisibility(View.VISIBLE);
			setExpressOrderTracksViewOk();
			mBottomLayout.setVisibility(View.GONE);
			
			mActionButton.setVisibility(View.GONE);
			break;
		case 606:	
			mDeliverySenderItemContainer.setVisibility(View.GONE);
			
			mEstimateLayout.setVisibility(View.GONE);
			mExpressItemContainer.setVisibility(View.VISIBLE);
			setExpressItemViewOk();			
			mExpTracksLayout.setVisibility(View.VISIBLE);
			setExpressOrderTracksViewOk();
			mBottomLayout.setVisibility(View.VISIBLE);
			
			mActionButton.setVisibility(View.GONE);
			break;
		}

	}
	
	private void setExpressItemViewOk(){
		mExpressItem.setImage(mRecvExpressOrder.getExpIconUrl());
		mExpressItem.setLine_1(mRecvExpressOrder.getExpName()+" "+mRecvExpressOrder.getExpCode());
		mExpressItem.setLine_2(mRecvExpressOrder.getPackageAddress());
        mExpressItem.setTextViewVisible(2, View.GONE);
	}

	
	/**
	 * Tracks are rebuilt on every refresh for every status.
	 */
	private void setExpressOrderTracksViewOk(){
		addTracksView();
	}
	
	private void setDeliverySenderViewOk(boolean ifCanDailPhone){
		// With no operator the card is left untouched, so it keeps any values from an earlier
		// load.
		if(mRecvExpressOrder.getOpertor()!=null){
			mDeliverySenderItem.setHeadImageView(mRecvExpressOrder.getOpertor().getIconUrl());
			mDeliverySenderItem.setSenderName(mRecvExpressOrder.getOpertor().getOperatorName());
			// Each label and value pair becomes two-colour text through getSpannableString, and
			// the total count is turned into a string first.
			mDeliverySenderItem.setSenderGood(getSpannableString(getString(R.string.text_express_order_good), mRecvExpressOrder.getOpertor().getGood()));
			mDeliverySenderItem.setSenderNum(getSpannableString(getString(R.string.text_express_order_num), String.valueOf(mRecvExpressOrder.getOpertor().getTotalCount())));
		    // The flag goes to the card together with the operator's phone number.
		    mDeliverySenderItem.setIfCanDailPhone(this, ifCanDailPhone, mRecvExpressOrder.getOpertor().getPhone());
		}
	}
	
	
	private void setEstimateViewOk(){
		// A null or empty appraisal hides the section again, even though refreshView made it
		// visible just before this call.
		if(mRecvExpressOrder.getAppraise()==null || mRecvExpressOrder.getAppraise().length()==0)
			mEstimateLayout.setVisibility(View.GONE);
		else{
			mEstimateLevelTextView.setText(mRecvExpressOrder.getAppraiseLevelString());
			mEstimateContentTextView.setText(mRecvExpressOrder.getAppraise());
		}		
	}

	private void addTracksView(){
		// Clearing first stops repeated refreshes from appending duplicate rows. For example,
		// three statuses give three rows, with only row 0 using the selected line and title
		// colour.
		mExpTracksLayout.removeAllViews();
		if(!(mRecvExpressOrder.getDeliveryStatusList()==null || mRecvExpressOrder.getDeliveryStatusList().size()==0)){
			// A null or empty list leaves the container empty. Every element must be a
			// DeliveryStatus, or the reads below throw.
			for (int j = 0; j <= mRecvExpressOrder.getDeliveryStatusList().size()-1; j++){
				View item =   LayoutInflater.from(this).inflate(R.layout.express_tracks_item, null);
			    RelativeLayout layout = (RelativeLayout) item.findViewById(R.id.layout_express_tracks_item);  
			    ImageView lineImageView = (ImageView) item.findViewById(R.id.imageview_express_tracks_line);
			    TextView contentTextView = (TextView) item.findViewById(R.id.textview_express_tracks_context);
			    TextView timeTextView = (TextView) item.findViewById(R.id.textview_express_tracks_title);
			    // the newest track is highlighted
			    if(j==0){
			    	contentTextView.setTextColor(getResources().getColor(R.color.activity_title_color));
			    	lineImageView.setBackgroundResource(R.drawable.express_tracks_line_selected);
			    }else{
			    	contentTextView.setTextColor(getResources().getColor(R.color.desc_color));
			    	lineImageView.setBackgroundResource(R.drawable.express_tracks_line_normal);
			    }
			    contentTextView.setText(mRecvExpressOrder.getDeliveryStatusList().get(j).getDesc());
			    timeTextView.setText(mRecvExpressOrder.getDeliveryStatusList().get(j).getTime());
				mExpTracksLayout.addView(item);
			}
		}	
	}
	
	private void showToCancelTaskDialog(){
		// Confirm dismisses the dialog and then sends the cancel request with "USER" for the
		// current order, or shows a toast when offline; the second button only dismisses.
		if(mToCancelTaskDialog==null){
			mToCancelTaskDialog = CustomDialog.getMiddleDialog(
					ExpressOrderDetailActivity.this, 
					getString(R.string.text_cancel_task_title), 
					getString(R.string.text_cancel_task_message), 
					getString(R.string.text_cancel_task_confirm), 
					getString(R.string.common_cancel), 
					new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							mToCancelTaskDialog.dismiss();
							if (NetworkChecker.hasInternet(ExpressOrderDetailActivity.this))
								ApiClient.requestToCancelTask(ExpressOrderDetailActivity.this, mRecvExpressOrder.getId(),"USER");
							else
								showToast(R.string.networkUnavailable);
						}
					}, 
					new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mToCancelTaskDialog.dismiss();						
						}
					});

		}
		// The isFinishing check avoids showing a dialog on an activity that is closing, and
		// isShowing avoids calling show twice.
		if (!(ExpressOrderDetailActivity.this.isFinishing())){
		  if(!mToCancelTaskDialog.isShowing())   
			  mToCancelTaskDialog.show();
		}
	}
	
	/**
	 * Confirm listener for the reject dialog. It sends rejectReason, which stays null unless
	 * setRejectReason is called before the click.
	 */
	public class RejectExpressOrderListener implements View.OnClickListener{
		private String rejectReason;
		@Override
		public void onClick(View arg0) {
			// Dismisses only when the dialog exists, then sends the reject request for the current
			// order, or shows a toast when offline.
			if(mToRejectExprssOrderDialog!=null)
				mToRejectExprssOrderDialog.dismiss();
			if (NetworkChecker.hasInternet(ExpressOrderDetailActivity.this))
				ApiClient.requestRejectExpressOrder(ExpressOrderDetailActivity.this, mRecvExpressOrder.getId(), rejectReason);
			else
				showToast(R.string.networkUnavailable);

			
		}
		public String getRejectReason() {
			return rejectReason;
		}
		public void setRejectReason(String rejectReason) {
			this.rejectReason = rejectReason;
		}		
	}
	
	private void showToRejectExpressOrderDialog(){
		// The listener instance is created once together with the dialog, so a reason set on it
		// later has to go to that same instance.
		if(mToRejectExprssOrderDialog==null){
			mToRejectExprssOrderDialog = CustomDialog.getMiddleDialog(
					ExpressOrderDetailActivity.this, 
					getString(R.string.text_reject_express_order_title), 
					getString(R.string.text_reject_express_order_message), 
					getString(R.string.text_reject_express_order_confirm), 
					getString(R.string.common_cancel), 
					new RejectExpressOrderListener(), 
					new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
							mToRejectExprssOrderDialog.dismiss();						
						}
					});

		}
		if (!(ExpressOrderDetailActivity.this.isFinishing())){
		  if(!mToRejectExprssOrderDialog.isShowing())   
			  mToRejectExprssOrderDialog.show();
		}
		
	}
	
	/**
	 * Builds desc in title_color followed directly by text in activity_title_color, each as a map
	 * with "string" and "color" keys, in list order for RichTextUtil. It takes resources from the
	 * application instance, so it needs no activity.
	 */
	public static SpannableStringBuilder getSpannableString(String desc, String text){
		
		List<HashMap<String,Object>> list=new ArrayList<HashMap<String,Object>>();
		
		HashMap<String,Object> map=new HashMap<String,Object>();
		map.put("string", desc);
		map.put("color", AppApplication.getInstance().getApplicationContext().getResources().getColor(R.color.title_color));
		list.add(map);
		
		HashMap<String,Object> map1=new HashMap<String,Object>();
		map1.put("string", text);
		map1.put("color", AppApplication.getInstance().getApplicationContext().getResources().getColor(R.color.activity_title_color));
		list.add(map1);
		
		SpannableStringBuilder result=RichTextUtil.getSpannableStringFromList(list);	
		return result;
		
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		// Any OK child result, whatever its request code, marks needRefresh and reloads by
		// expressOrderId; other results are ignored.
		if(resultCode==RESULT_OK){
			needRefresh = true;
			if (NetworkChecker.hasInternet(ExpressOrderDetailActivity.this))	{
    			ApiClient.requestGetDeliveryInfo(this, expressOrderId);
    		}
    		else
    			showToast(R.string.networkUnavailable);
		}
	}

	
}
