/*
 * Lets the receiver rate a delivered express order and submit that rating. The order arrives as
 * the serializable "recExpressOrder" intent extra. onCreate fills the operator card and the
 * express name, starts a delivery-info request, and closes the screen when no order was passed.
 * The user picks one of three ratings, which setEstimateViewOkById stores in appraiseLevel and
 * highlights. The bottom button sends the rating with the typed text, and the reply tagged 603
 * arrives in parseResponse, which either opens FirstTaskRewardActivity or returns RESULT_OK.
 */
package com.zenbetec.express.activity.express;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.common.DeliverySenderItem;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.RecvExpressOrder;
import com.zenbetec.express.compont.ImageViewLoaderListener;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.LoadingImgTask;
import com.zenbetec.express.utils.NetworkChecker;

public class EstimateToTakeExpressOrderActivity extends BaseActivity implements View.OnClickListener{
    private Button                  mBackButton;
    private TextView                mTitleTextView;
    private LinearLayout						mDeliverySenderItemContainer;
    private DeliverySenderItem      mDeliverySenderItem;
    private RecvExpressOrder        mRecvExpressOrder;
    private ImageView               mExpressIconImageView;
    private TextView                mExpressNameTextView;
    
    private TextView                mGoodEstimateTextView;
    private TextView                mNormalEstimateTextView;
    private TextView                mBadEstimateTextView;
    private EditText                mEstimateEditText;
    private FrameLayout             mBottomLayout;
    private Button                  mBottomButton;
    
    // 3 = good, 2 = common, 1 = bad
    private int appraiseLevel = 1;
    public static final int DEFAULT_EXPRESS_ORDER_ID = 0;
    /**
     * JSON key read from the submit reply into isGift; a value of 1 means a first-task reward.
     */
    public static final String IS_GIFT = "isFirst";
    private int isGift = 0;
    /**
     * JSON key for the reward amount, which is forwarded to FirstTaskRewardActivity as
     * "firstTaskReward".
     */
    public static final String GIFT_VALUE = "giftValue";
    private int giftValue = 0;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estimate_to_take_express_order);
        mRecvExpressOrder = (RecvExpressOrder) getIntent().getSerializableExtra("recExpressOrder");
        initView();
        initData();
        // initData runs before this check and skips the order views itself when mRecvExpressOrder
        // is null. In that case only the rating views are set up before finish.
        if (mRecvExpressOrder != null) {
            if (NetworkChecker.hasInternet(this)) {
                // Without a connection the screen still shows the order data passed in; only this
                // request is skipped.
                ApiClient.requestGetDeliveryInfo(this, mRecvExpressOrder.getId());
            } else {
                showToast(R.string.networkUnavailable);
            }
        } else {
            // no order passed in
            showToast(R.string.toast_activity_wrong);
            finish();
        }
    }

    private void initView() {
        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        mBackButton = (Button) findViewById(R.id.btn_back);
        
        mDeliverySenderItemContainer = (LinearLayout)findViewById(R.id.layout_delivery_sender_item);
        mDeliverySenderItem = (DeliverySenderItem)findViewById(R.id.delivery_sender_item);
        mExpressIconImageView = (ImageView) findViewById(R.id.imageview_delivery_express_icon);
        mExpressNameTextView = (TextView) findViewById(R.id.textview_delivery_express_name);
        
        mGoodEstimateTextView = (TextView) findViewById(R.id.textview_estimate_good);
        mNormalEstimateTextView = (TextView) findViewById(R.id.textview_estimate_normal);
        mBadEstimateTextView = (TextView) findViewById(R.id.textview_estimate_bad);
        
        mEstimateEditText = (EditText) findViewById(R.id.edittext_estimate);
        
        mBottomLayout = (FrameLayout) findViewById(R.id.layout_bottom);
        mBottomButton = (Button) findViewById(R.id.button_bottom);
        
        // The keyboard is kept hidden when the window opens, even though the edit text takes focus
        // below, so it does not pop up as soon as the screen appears.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mEstimateEditText.setFocusable(true);
		mEstimateEditText.setFocusableInTouchMode(true);
		mEstimateEditText.requestFocus();
		mEstimateEditText.requestFocusFromTouch();
    }
    
    private void initData() {
        mTitleTextView.setText(getString(R.string.text_estimate_title));
        mBackButton.setOnClickListener(this);
        
        mGoodEstimateTextView.setOnClickListener(this);
        mNormalEstimateTextView.setOnClickListener(this);
        mBadEstimateTextView.setOnClickListener(this);
        mBottomButton.setOnClickListener(this);
        
        if (mRecvExpressOrder != null) {
            setDeliverySenderViewOk(true);
            setExpressItemViewOk();
        }
        // Runs even without an order. It selects the normal rating, which sets appraiseLevel to 2
        // and draws all three choices.
        setEstimateViewOkById(R.id.textview_estimate_normal);
    }
    
    
    @Override
    protected void onResume() {
        super.onResume();
        // The submit button is enabled again on each resume, including after coming back from
        // another screen.
        mBottomButton.setEnabled(true);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    public void processError(Request request) {
        // A failed submit (tag 603) re-enables the button so the user can retry; the base class
        // then handles the rest of the error.
        switch (request.getRequestTag()) {
        case 603:
            mBottomButton.setEnabled(true);
            break;

        default:
            break;
        }
        super.processError(request);
    }

    @Override
    public void parseResponse(Request request) {
        switch (request.getRequestTag()) {
        case 603:
            mBottomButton.setEnabled(true);
            // A reply without a data object counts as a failed submit, and the screen stays open.
            if(request.getDataJSONObject() == null) {
				showToast(R.string.toast_having_express_order_failed);
			}else {
				showToast(R.string.toast_having_express_order_succ);
				// optInt gives 0 for a missing key, so a reply without isFirst takes the RESULT_OK
				// branch.
				isGift = request.getDataJSONObject().optInt(IS_GIFT);
				giftValue = request.getDataJSONObject().optInt(GIFT_VALUE);
				// Example: data {isFirst: 1, giftValue: 5} opens the reward screen with 5 and
				// closes this one without setting a result. With {isFirst: 0}, the caller gets
				// RESULT_OK instead.
				if(isGift == 1){
					Intent intent = new Intent();
					intent.setClass(this, FirstTaskRewardActivity.class);
					intent.putExtra("firstTaskReward", giftValue);
					startActivity(intent);
					finish();
				}else{
					setResult(RESULT_OK);
					finish();
				}
				
			}
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onClick(View v) {
        int id = Integer.valueOf(v.getId());
        switch (id) {
        case R.id.btn_back:
            this.finish();
            break;
        case R.id.button_bottom:
            // a bad appraisal needs a reason in the edit text
        	if (appraiseLevel == 1
        			&& mEstimateEditText.getText().toString().length()==0){
        		showToast("差评得说明理由的哦");
        	} else{
        		// Any non-empty text passes the check above, even text made only of spaces, and
        		// good or normal ratings need no text at all.
        		if(NetworkChecker.hasInternet(this)){
        			// Disabled until the 603 reply, a 603 error or the next resume, so a second
        			// tap cannot send the rating twice meanwhile.
        			mBottomButton.setEnabled(false);
        			// Sends the order id, the current appraiseLevel (3, 2 or 1) and the typed
        			// text, which may be empty.
        			ApiClient.requestHavingExpressOrder(this, mRecvExpressOrder.getId(), appraiseLevel, mEstimateEditText.getText().toString());
        		} else{
        			showToast(R.string.networkUnavailable);
        		}
        	}
        	break;
        case R.id.textview_estimate_good:
        case R.id.textview_estimate_normal:
        case R.id.textview_estimate_bad:
            // All three rating views share one handler, which passes on the id of the view that
            // was tapped.
            setEstimateViewOkById(id);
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
     * Does nothing when the order has no operator. Otherwise it fills the sender card with the
     * operator's icon and name, plus good and total-count labels built by
     * ExpressOrderDetailActivity.getSpannableString. It also passes the phone number along with
     * the dial flag.
     */
    private void setDeliverySenderViewOk(boolean ifCanDailPhone) {
        if (mRecvExpressOrder.getOpertor() != null) {
            mDeliverySenderItem.setHeadImageView( mRecvExpressOrder.getOpertor().getIconUrl() );
            mDeliverySenderItem.setSenderName( mRecvExpressOrder.getOpertor().getOperatorName() );
            mDeliverySenderItem.setSenderGood( ExpressOrderDetailActivity.getSpannableString(
                    getString(R.string.text_express_order_good),
                    mRecvExpressOrder.getOpertor().getGood()) );
            mDeliverySenderItem.setSenderNum( ExpressOrderDetailActivity.getSpannableString(
                    getString(R.string.text_express_order_num),
                    String.valueOf(mRecvExpressOrder.getOpertor().getTotalCount())) );
            mDeliverySenderItem.setIfCanDailPhone(this, ifCanDailPhone, mRecvExpressOrder.getOpertor().getPhone());
        }
    }
    
    private void setExpressItemViewOk() {
        // The icon URL and a listener that holds mExpressIconImageView are handed to
        // LoadingImgTask, which is started with execute.
        LoadingImgTask imgTask = new LoadingImgTask(mRecvExpressOrder.getExpIconUrl(), new ImageViewLoaderListener(mExpressIconImageView));
        imgTask.execute();

        // Shows the name and code separated by a space; for example, name A and code 42 give "A
        // 42". String.valueOf turns a null name into "null".
        mExpressNameTextView.setText(new StringBuilder(String.valueOf(mRecvExpressOrder.getExpName()))
            .append(" ").append(mRecvExpressOrder.getExpCode()).toString());
    }
    
    /**
     * Exactly one choice ends up highlighted. The chosen id gets the title color and hover icon,
     * while the other two get the description color and normal icon. An id outside the three
     * leaves appraiseLevel and the views unchanged.
     */
    private void setEstimateViewOkById(int id) {
        switch (id) {
        case R.id.textview_estimate_good:
            appraiseLevel = 3;
            mGoodEstimateTextView.setTextColor(getResources().getColor(R.color.activity_title_color));
            mNormalEstimateTextView.setTextColor(getResources().getColor(R.color.desc_color));
            mBadEstimateTextView.setTextColor(getResources().getColor(R.color.desc_color));
            
            mGoodEstimateTextView.setCompoundDrawables(getDrawableWithId(id, true),null,null,null);
            mNormalEstimateTextView.setCompoundDrawables(getDrawableWithId(R.id.textview_estimate_normal, false), null, null, null);
            mBadEstimateTextView.setCompoundDrawables(getDrawableWithId(R.id.textview_estimate_bad, false), null, null, null);
            break;
        case R.id.textview_estimate_normal:
            appraiseLevel = 2;
            mGoodEstimateTextView.setTextColor(getResources().getColor(R.color.desc_color));
            mNormalEstimateTextView.setTextColor(getResources().getColor(R.color.activity_title_color));
            mBadEstimateTextView.setTextColor(getResources().getColor(R.color.desc_color));
            
            mGoodEstimateTextView.setCompoundDrawables(getDrawableWithId(R.id.textview_estimate_good, false),null,null,null);
            mNormalEstimateTextView.setCompoundDrawables(getDrawableWithId(id, true), null, null, null);
            mBadEstimateTextView.setCompoundDrawables(getDrawableWithId(R.id.textview_estimate_bad,false), null, null, null);
            break;
        case R.id.textview_estimate_bad:
            appraiseLevel = 1;
            mGoodEstimateTextView.setTextColor(getResources().getColor(R.color.desc_color));
            mNormalEstimateTextView.setTextColor(getResources().getColor(R.color.desc_color));
            mBadEstimateTextView.setTextColor(getResources().getColor(R.color.activity_title_color));
            
            mGoodEstimateTextView.setCompoundDrawables(getDrawableWithId(R.id.textview_estimate_good,false),null,null,null);
            mNormalEstimateTextView.setCompoundDrawables(getDrawableWithId(R.id.textview_estimate_normal, false), null, null, null);
            mBadEstimateTextView.setCompoundDrawables(getDrawableWithId(id, true), null, null, null);
            break;
        default:
            break;
        }
    }
    
    /**
     * Returns the hover icon when isSelect is true and the normal icon otherwise. Its bounds are
     * set to its minimum size because setCompoundDrawables needs bounds. Any other id returns
     * null.
     */
    private Drawable getDrawableWithId(int id, boolean isSelect) {
        Drawable drawable = null;
        switch (id) {
        case R.id.textview_estimate_good:
            if (isSelect) {
                drawable = getResources().getDrawable(R.drawable.estimate_icon_good_hover);
            } else {
                drawable = getResources().getDrawable(R.drawable.estimate_icon_good_normal);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            break;
        case R.id.textview_estimate_normal:
            if (isSelect) {
                drawable = getResources().getDrawable(R.drawable.estimate_icon_common_hover);
            } else {
                drawable = getResources().getDrawable(R.drawable.estimate_icon_common_normal);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            break;
        case R.id.textview_estimate_bad:
            if (isSelect) {
                drawable = getResources().getDrawable(R.drawable.estimate_icon_bad_hover);
            } else {
                drawable = getResources().getDrawable(R.drawable.estimate_icon_bad_normal);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            break;
        default:
            break;
        }

        return drawable;
    }
}
