/*
 * Order confirmation screen for a campus-fast purchase. It takes a GoodsDetail and optional award
 * text from the launching intent and shows price, quantity, freight and total with the receiver's
 * saved name, phone, school and address, then submits the order. onCreate fills the views and asks
 * the server how many of the selected SKU this user already bought. parseResponse turns that reply
 * (tag 232) into maxNum, the remaining allowance, and only then attaches the quantity watcher; it
 * handles the order reply (tag 550) by opening the success screen. The num, maxNum and freight
 * fields are shared by onClick, the watcher and updateViewByNum, which recomputes freight and
 * total from num.
 */
package com.zenbetec.express.activity.sale.campusFast;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.activity.common.UserInfoItem;
import com.zenbetec.express.activity.sale.OrderSubmitSuccessActivity;
import com.zenbetec.express.activity.user.profile.ChooseAreaActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.GoodsDetail;
import com.zenbetec.express.bean.User;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.NetworkChecker;
import com.zenbetec.express.utils.RichTextUtil;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.Tool;
import com.zenbetec.express.utils.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CFOrderCommitActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * The four receiver rows; setItemState routes their clicks to onClick, where each row's id
     * opens its edit screen.
     */
    UserInfoItem infoitem_receiver,infoitem_phone,infoitem_school,infoitem_address;

    private GoodsDetail goodsDetail;

    private final int DEFAULT_NUM = 1, DEFAULT_FREIGHT = 0;
    /**
     * num is the chosen quantity and freight is the value sent with the order. maxNum stays 0
     * until reply 232 sets it, so until then updateViewByNum greys the plus button for any num of
     * 0 or more.
     */
    private int num = DEFAULT_NUM, buyedNum, freight, maxNum;
    /**
     * Optional tip text from the intent, shown only when non-null and non-empty.
     */
    private String award;

    /**
     * JSON key read from the bought-count reply.
     */
    public static final String BUYED_NUM = "buyedNum";

    private Button mBackButton, mCommitOrderButton;
    private TextView mTitleTextView, mPriceTitleTextView, mNumTitleTextView,
            mPriceDescTextView, mNumDescTextView, mPricePayTextView,
           mFreightTextView, mSumPriceTextView;

    private ImageView mNumAddImageView, mNumDividerImageView;

    private EditText mNumEditText;

    private RelativeLayout mTipLayout;
    private TextView mTipTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cf_order_commit);

        goodsDetail = (GoodsDetail) getIntent().getSerializableExtra(
                "goods_detail_to_select");
        award = getIntent().getStringExtra("award");
        // Without goods data nothing can be shown, so the screen closes; the return keeps initView
        // and the request from running.
        if (goodsDetail == null) {
            showToast(R.string.toast_unknown_error);
            finish();
            return;
        }
        initView();
        initData();
        // The bought count from this request sets maxNum in parseResponse, and until then the
        // quantity cannot grow past 0.
        if (NetworkChecker.hasInternet(this)) {
            ApiClient.requestUserSkuSum(this,
                    SharedPrefHelper.getUserIntId(),
                    goodsDetail.getSelectedSkuId());
        } else {
            showToast(R.string.networkUnavailable);
        }
    }

    /**
     * 初始化View
     *
     */
    private void initView() {
        /** BaseActivity 的View */
        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        mBackButton = (Button) findViewById(R.id.btn_back);

        /** 支付金额的View */
        mPriceTitleTextView = (TextView) findViewById(R.id.textview_price_title);
        mPriceDescTextView = (TextView) findViewById(R.id.textview_price_desc);
        mPricePayTextView = (TextView) findViewById(R.id.textview_pay_price);

        /** 商品数量的View */
        mNumTitleTextView = (TextView) findViewById(R.id.textview_num_title);
        mNumDescTextView = (TextView) findViewById(R.id.textview_num_desc);
        mNumEditText = (EditText) findViewById(R.id.edittext_num);
        mNumAddImageView = (ImageView) findViewById(R.id.imageview_num_add_icon);
        mNumDividerImageView = (ImageView) findViewById(R.id.imageview_num_divide_icon);

        /** 运费View */
        mFreightTextView = (TextView) findViewById(R.id.textview_freight_price);
        mSumPriceTextView = (TextView) findViewById(R.id.textview_sum_price);

        // 4项用户信息
        infoitem_receiver  = (UserInfoItem) findViewById(R.id.infoitem_receiver);
        infoitem_phone  = (UserInfoItem) findViewById(R.id.infoitem_phone);
        infoitem_school  = (UserInfoItem) findViewById(R.id.infoitem_school);
        infoitem_address  = (UserInfoItem) findViewById(R.id.infoitem_address);

        setItemState(infoitem_receiver);
        setItemState(infoitem_phone);
        setItemState(infoitem_school);
        setItemState(infoitem_address);

        /** 提示语View */
        mTipLayout = (RelativeLayout) findViewById(R.id.layout_tip);
        mTipTextView = (TextView) findViewById(R.id.textview_tip);

        mCommitOrderButton = (Button) findViewById(R.id.button_to_commit);
    }

    // 项目状态设置
    void setItemState(UserInfoItem item)
    {
        // Clears the left icon and turns the row into a clickable entry with an arrow handled by
        // this activity.
        item.setLeftIconDrawable(null);
        item.setOnClickListener(this);
        item.setClickable(true);
        item.setArrowVisible(true);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 让提交按钮获取焦点
        mCommitOrderButton.setFocusable(true);
        mCommitOrderButton.requestFocus();

        getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mTitleTextView.setText(getString(R.string.title_goods_detail));

        if (goodsDetail != null) {
            mPriceTitleTextView.setText(goodsDetail.getName());
            mPriceDescTextView.setText(goodsDetail.getSelectedSkuDesc());
            mPricePayTextView.setText(String.valueOf(goodsDetail.getPriceWithUnitString()));

            // Raises the quantity to the goods minimum, e.g. num 1 with minimum 2 becomes 2.
            if (num < goodsDetail.getNumLimitMin()) {
                num = goodsDetail.getNumLimitMin();
            }
            mNumEditText.setText(String.valueOf(num));
            mNumAddImageView.setOnClickListener(this);
            mNumDividerImageView.setOnClickListener(this);

            mFreightTextView.setText(String.valueOf(Tool
                    .getNormalizedPrice(goodsDetail.getFreight())));
            // Provisional total for one unit; updateViewByNum at the end of initData overwrites it
            // using num.
            mSumPriceTextView.setText(String.valueOf(Tool
                    .getNormalizedPrice(goodsDetail.getPrice()
                            + goodsDetail.getFreight())));

            if (award != null && award.length() != 0) {
                mTipLayout.setVisibility(View.VISIBLE);
                mTipTextView.setText(award);
            }

            // User info is re-read from preferences on every call, so values changed in the edit
            // screens show on return.
            User cfUser =SharedPrefHelper.getCFUserInfo();

            infoitem_receiver.setInfo1(true,cfUser.getName());
            infoitem_phone.setInfo1(true,cfUser.getPhone());
            infoitem_school.setInfo1(true,SharedPrefHelper.getUserinfo().collegeName);
            String savedAddress = cfUser.getDetailAddress();
            infoitem_address.setInfo1(true,savedAddress);
            // A null, empty or one-character address gets the required hint, though submit rejects
            // only null or empty.
            if (savedAddress == null || savedAddress.length() <= 1)
                infoitem_address.setInfo2(true,"(必填)");

            // Resets to the base freight; updateViewByNum may zero it when the free-shipping
            // threshold is met.
            freight = goodsDetail.getFreight();
        }

        mBackButton.setOnClickListener(this);
        mNumAddImageView.setOnClickListener(this);
        mNumDividerImageView.setOnClickListener(this);
        mCommitOrderButton.setOnClickListener(this);

        updateViewByNum();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // onResume also follows onCreate, so initData runs twice on first display and again on
        // each return from an edit screen.
        Tool.UMOnEvent("page_mall_submit_order");
        super.onResume();
        initData();
    }

    @Override
    public void onClick(View v) {

        switch (Integer.valueOf(v.getId())) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.imageview_num_add_icon: {
                // setText fires afterTextChanged once the watcher exists, which reads num back
                // from the capped text.
                num++;
                mNumEditText.setText(String.valueOf(num > maxNum ? maxNum : num));
                break;
            }

            case R.id.imageview_num_divide_icon: {
                // Same as add: the shown value is floored at the goods minimum, and the watcher
                // re-reads num from it.
                num--;
                int limt = goodsDetail.getNumLimitMin();
                mNumEditText
                        .setText(String.valueOf(num < limt ? limt : num));
                break;
            }

            // 修改收货人
            case R.id.infoitem_receiver:
            {
                UIHelper.startActivity(CFChangeNameActivity.class);
            }
            break;

            // 修改电话
            case R.id.infoitem_phone:
            {
                UIHelper.startActivity(CFChangePhoneActivity.class);
            }
            break;

            // 修改学校
            case R.id.infoitem_school:
            {
                // The EDIT type is passed to ChooseAreaActivity as an extra through UIHelper.
                HashMap map = new HashMap();
                map.put("type","EDIT");
                UIHelper.startActivity( ChooseAreaActivity.class,map);
            }
            break;

            case R.id.infoitem_address:
            {
                UIHelper.startActivity(CFChangeAddressActivity.class);
            }
            break;

            case R.id.button_to_commit:
                Tool.UMOnEvent("click_store_item_submit");

                //验证收货地址
                if (SharedPrefHelper.getCFUserInfo().getDetailAddress() == null || SharedPrefHelper.getCFUserInfo().getDetailAddress().length() <= 0)
                {
                    showToast("详细地址不能为空");
                    break;
                }

                if (NetworkChecker.hasInternet(this)) {
                    // num and freight are the values last computed by updateViewByNum; receiver
                    // details come straight from preferences.
                    ApiClient.requestAddCampusFastOrder(this, SharedPrefHelper
                                    .getUserIntId(), goodsDetail.getGoodsDetailId(),
                            goodsDetail.getSelectedSkuId(), num, freight,
                            SharedPrefHelper.getCFUserInfo().getDetailAddress(),SharedPrefHelper.getCFUserInfo().getName(),SharedPrefHelper.getCFUserInfo().getPhone());
                } else {
                    showToast(R.string.networkUnavailable);
                }

                break;
        }
    }

    private void updateViewByNum() {

        // 满额免运费
        if (num * goodsDetail.getPrice() >= goodsDetail
                .getDecreaseFreightLimitMin() * 1) {
            freight = 0;
        } else {
            freight = goodsDetail.getFreight();
        }

        // With a positive threshold, the text shows the freight followed by the 满…免邮 threshold
        // note.
        if (goodsDetail.getDecreaseFreightLimitMin() > 0) {
            mFreightTextView.setText(String.valueOf(Tool.getNormalizedPrice(freight)) + "(满"
                    + Tool.getNormalizedPrice(goodsDetail.getDecreaseFreightLimitMin()) + "免邮)");
        } else {
            // Without a threshold, builds a three-part rich string: current freight with "(", the
            // base freight tagged with the delete flag for RichTextUtil, then ")".
            List<HashMap<String, Object>> richString = new ArrayList<HashMap<String, Object>>();
            HashMap<String, Object> richItem = new HashMap<String, Object>();
            richItem.put("string",
                    Tool.getNormalizedPrice(freight) + "(");
            richString.add(richItem);
            richItem = new HashMap<String, Object>();
            richItem.put("string",
                    Tool.getNormalizedPrice(goodsDetail.getFreight()));
            richItem.put("delete", 1);
            richString.add(richItem);
            richItem = new HashMap<String, Object>();
            richItem.put("string", ")");
            richString.add(richItem);

            mFreightTextView
                    .setText(RichTextUtil.getSpannableStringFromList(richString));
        }

        // Total is unit price × num plus the freight chosen above.
        mSumPriceTextView
                .setText(Tool.getNormalizedPrice(goodsDetail.getPrice() * num
                        + freight));

        // The plus button stops at maxNum and the minus button at the goods minimum, both greyed
        // and unclickable there.
        if (num >= maxNum) {
            mNumAddImageView.setImageResource(R.drawable.icon_add_grey);
            mNumAddImageView.setClickable(false);
        } else {
            mNumAddImageView.setImageResource(R.drawable.icon_add_light);
            mNumAddImageView.setClickable(true);
        }
        if (num <= goodsDetail.getNumLimitMin()) {
            mNumDividerImageView.setImageResource(R.drawable.icon_minus_grey);
            mNumDividerImageView.setClickable(false);
        } else {
            mNumDividerImageView.setImageResource(R.drawable.icon_minus_light);
            mNumDividerImageView.setClickable(true);
        }
    }

    @Override
    public void parseResponse(Request request) {
        switch (request.getRequestTag()) {
            case 232:
                // A null data object means the bought count is unknown, so maxNum keeps its value.
                if (request.getDataJSONObject() == null) {
                    showToast(R.string.toast_get_user_sku_sum_failed);
                } else {
                    buyedNum = request.getDataJSONObject().optInt(BUYED_NUM);
                    // Remaining allowance, e.g. limit 5 with 3 bought gives 2. With 6 bought it
                    // would be -1, so it is clamped to 0 and ordering is disabled.
                    maxNum = goodsDetail.getNumLimitMax() - buyedNum;

                    if (maxNum <= 0) {
                        maxNum = 0;
                        mCommitOrderButton.setEnabled(false);
                        mCommitOrderButton.setText(getString(R.string.no_goods));
                        mNumEditText.setEnabled(false);
                    }

                    mNumDescTextView.setText(String.format(
                            getString(R.string.can_buy_num), maxNum));
                    updateViewByNum();
                    // The watcher is attached only here, so typed quantities are clamped only
                    // after the bought count is known; each handled 232 reply adds another
                    // watcher.
                    mNumEditText.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start,
                                                  int before, int count) {

                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start,
                                                      int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            String strNum = s.toString();
                            // Empty text counts as 0, because parseInt throws on an empty string.
                            if (strNum.isEmpty())
                                strNum = "0";
                            num = Integer.parseInt(strNum);
                            int limt = goodsDetail.getNumLimitMin();
                            // Clamps only when the allowance reaches the minimum, e.g. min 1, max
                            // 3, typed 7 gives 3. The resulting setText re-enters this method with
                            // 3, which is in range, so it does not loop. When maxNum is below the
                            // minimum, the typed value is kept unclamped.
                            if (maxNum >= limt
                                    && (num > maxNum || num < limt)) {
                                num = Math.min(maxNum, Math.max(limt, num));
                                strNum = String.valueOf(num);
                                mNumEditText.setText(strNum);
                            }
                            // Keeps the cursor at the end after the text is replaced.
                            mNumEditText.setSelection(strNum.length());
                            updateViewByNum();
                        }
                    });
                }
                break;

            case 550:
                if (request.getDataJSONObject() == null) {
                    showToast(R.string.toast_commit_goods_order_failed);
                } else {
                    // Opens the success screen with type 5 and closes this form so Back does not
                    // return to it.
                    Intent intent = new Intent();
                    intent.setClass(this, OrderSubmitSuccessActivity.class);
                    intent.putExtra("type", 5);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }
}
