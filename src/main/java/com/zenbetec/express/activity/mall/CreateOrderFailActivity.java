/*
 * Shows why order creation failed, from a list of results passed in the intent, and cleans up the
 * local goods records when the user confirms. onCreate reads the list and closes at once if it is
 * missing or empty; otherwise initData adds one row per result with status 2 to 8, listing the
 * goods names under each. Pressing OK updates goods for status 3, deletes them for status 2 and 4
 * to 8, and then finishes. The three network callbacks are empty.
 */
package com.zenbetec.express.activity.mall;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.bean.CreateOrderResult;
import com.zenbetec.express.db.helper.LocalGoodsDaoHelper;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.AppUtil;

import java.util.List;

public class CreateOrderFailActivity extends BaseActivity implements View.OnClickListener {


	/**
	 * Intent extra key; its value is read back as a serializable List<CreateOrderResult>.
	 */
	public static final String CREATE_ORDER_FAIL_KEY = "createOrderFail";

	private LinearLayout mListLinearLayout;
	private Button mOkButton;

	/**
	 * Kept from onCreate so onClick acts on the same results that were shown.
	 */
	private List<CreateOrderResult> createOrderResultList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_order_fail);
		createOrderResultList = (List<CreateOrderResult>) getIntent().getSerializableExtra(CREATE_ORDER_FAIL_KEY);
		// Finishing before initView means no click listener is ever set, so onClick never sees a
		// null list.
		if (createOrderResultList == null || createOrderResultList.size() == 0) {
			finish();
		} else {
			initView();
			initData();
		}
	}

	private void initView() {
		mListLinearLayout = (LinearLayout) findViewById(R.id.layout_content);
		mOkButton = (Button) findViewById(R.id.button_ok);
	}

	private void initData() {
		for (CreateOrderResult createOrderResult : createOrderResultList) {
			// Only statuses 2 through 8 produce a row; any other status is skipped here and again
			// in onClick.
			switch (createOrderResult.getStatus()) {
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				// Inflated without a parent and attached afterwards with addView, one row view per
				// result.
				View view = AppUtil.getLayoutInflater(this).inflate(R.layout.layout_create_order_fail_item, null);
				TextView mTitleTextView = (TextView) view.findViewById(R.id.textview_title);
				TextView mMessageTextView = (TextView) view.findViewById(R.id.textview_message);
				LinearLayout mGoodsListLayout = (LinearLayout) view.findViewById(R.id.layout_goods_list);
				mTitleTextView.setText(createOrderResult.getTitle());
				mMessageTextView.setText(createOrderResult.getMsg());
				// A null goods list leaves the row with just its title and message.
				if (createOrderResult.getCreateOrderResultGoodsList() != null) {
					for (CreateOrderResult.CreateOrderResultGoods createOrderResultGoods : createOrderResult.getCreateOrderResultGoodsList()) {
						View goodsTextView = AppUtil.getLayoutInflater(this).inflate(R.layout.goods_textview, null);
						TextView mGoodsNameTextView = (TextView) goodsTextView.findViewById(R.id.textview_goods_name);
						mGoodsNameTextView.setText(createOrderResultGoods.getGoodsName());
						mGoodsListLayout.addView(goodsTextView);
					}
				}
				mListLinearLayout.addView(view);
				break;
			}
		}
		// The listener is set only after every row is built.
		mOkButton.setOnClickListener(this);
	}

	@Override
	public void parseResponse(Request request) {

	}

	@Override
	public void processError(Request request) {

	}

	@Override
	public void processNetWorkError(Request request) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_ok:
			// Status 3 updates the listed goods, while 2 and 4 to 8 delete them; null or empty
			// goods lists skip the helper call.
			for (CreateOrderResult createOrderResult : createOrderResultList) {
				switch (createOrderResult.getStatus()) {
				case 2:
					if (createOrderResult.getCreateOrderResultGoodsList() != null && createOrderResult.getCreateOrderResultGoodsList().size() != 0) {
						LocalGoodsDaoHelper.getInstance(this).deleteLocalGoodsListWithPropertyIds(createOrderResult.getCreateOrderResultGoodsList());
					}
					break;
				case 3:
					if (createOrderResult.getCreateOrderResultGoodsList() != null && createOrderResult.getCreateOrderResultGoodsList().size() != 0) {
						LocalGoodsDaoHelper.getInstance(this).updateLocalGoodsListWithPropertIds(createOrderResult.getCreateOrderResultGoodsList());
					}
					break;
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
					if (createOrderResult.getCreateOrderResultGoodsList() != null && createOrderResult.getCreateOrderResultGoodsList().size() != 0) {
						LocalGoodsDaoHelper.getInstance(this).deleteLocalGoodsListWithPropertyIds(createOrderResult.getCreateOrderResultGoodsList());
					}
					break;
				}
			}
			// Closes only after every result has been passed to LocalGoodsDaoHelper.
			finish();
			break;
		}
	}
}
