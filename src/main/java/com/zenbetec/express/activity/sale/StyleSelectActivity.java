/*
 * Shows a picker where the user chooses one option from each SKU group of a GoodsDetail passed in
 * the intent, then returns the chosen combination to the caller. onCreate reads the goods and an
 * optional preselected id, initView measures the usable width and binds the views, and load builds
 * a title, a divider and wrapped rows of option TextViews for each group. Every option tap goes
 * through styleClickListener, which records the choice in selectedId and selectedName and calls
 * refreshState to build the combined key and look it up in skuHashMap. isFine, combinedId and
 * toastErrorInfo carry that outcome to onClick, which finishes with RESCODE_FINISH or
 * RESCODE_GOBUY.
 */
package com.zenbetec.express.activity.sale;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.bean.GoodsDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StyleSelectActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Result codes handed to setResult: RESCODE_FINISH for closing or going back, RESCODE_GOBUY
	 * for a confirmed, in-stock choice.
	 */
	public static int RESCODE_FINISH = 10;
	public static int RESCODE_GOBUY = 20;
	/**
	 * Separator used both to join the chosen ids into the skuHashMap key and to split the incoming
	 * "id" extra.
	 */
	public static String devider = "a";
	/**
	 * True only after refreshState finds a full combination whose stock is above zero.
	 */
	boolean isFine = false;
	static String toastErrorInfo;

	GoodsDetail data;

	/**
	 * Indexed by group number from 1 to groupTotal, so slot 0 stays unused and the arrays fit at
	 * most nine groups.
	 */
	String[] selectedId;
	String[] selectedName;
	String combinedId;
	/**
	 * Maps the group number as a string ("1", "2", ...) to that group's option views, in display
	 * order.
	 */
	Map<String, List<TextView>> datamap;
	HashMap<String, GoodsDetail.SkuStock> skuHashMap;
	int groupTotal;

	ArrayList<GoodsDetail.SkuInfo> skuInfoList;

	int containerLen;

	TextView tv_title;
	TextView tv_price;
	TextView tv_style;
	Button btn_goshopping;
	Button btn_close;
	LinearLayout rl_sale_style_content;

	TextView tv;

	LinearLayout sampleContainer;
	TextView sampleTv;
	View sampleDivide;
	View sampleView;
	/**
	 * The row currently being filled by initData; replaced whenever an option no longer fits.
	 */
	LinearLayout ll;
	String inputId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_select_style);

		this.data = (GoodsDetail) this.getIntent().getSerializableExtra(
				"goods_detail_to_select");
		this.inputId = this.getIntent().getStringExtra("id");

		skuInfoList = data.getSkuInfoList();
		this.skuHashMap = data.getSkuHashMap();
		this.groupTotal = skuInfoList.size();

		this.selectedId = new String[10];
		this.selectedName = new String[10];
		datamap = new HashMap<String, List<TextView>>();
		initView();
		load();

		// Preselects a previous choice; inputId must split into at least groupTotal parts. For
		// example "3a7" gives {"3","7"}, so group 1 looks for the tag "1-3" and group 2 for "2-7".
		if (inputId != null) {
			String tmp[] = inputId.split(devider);
			for (int i = 1; i <= groupTotal; i++) {
				String tag = i + "-" + tmp[i - 1];
				List<TextView> glist = datamap.get(i + "");
				for (TextView tv : glist) {
					if (tv.getTag().toString().compareTo(tag) == 0) {
						// performClick runs styleClickListener, so the highlight, the arrays and
						// refreshState all update as they would on a real tap.
						tv.performClick();
					}
				}
			}
		}

	}

	private void initView() {
		WindowManager wm = getWindowManager();
		int scWidth = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();

		// Removes 30dp from each side. For example, a 1080 px wide screen at density 3 loses 90 px
		// per side, giving containerLen 900.
		int margin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 30, getResources()
						.getDisplayMetrics());
		containerLen = scWidth - margin - margin;

		tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_price = (TextView) this.findViewById(R.id.tv_price);
		tv_style = (TextView) this.findViewById(R.id.tv_style_info);
		btn_goshopping = (Button) this.findViewById(R.id.btn_gobuying);
		btn_close = (Button) this.findViewById(R.id.btn_close);
		rl_sale_style_content = (LinearLayout) this.findViewById(R.id.rl_sale_style_content);

		btn_close.setOnClickListener(this);
		btn_goshopping.setOnClickListener(this);

		// A second, never-attached copy of the layout whose sample_text view is used only to
		// measure option widths in initData.
		sampleView = LayoutInflater.from(this).inflate(
				R.layout.activity_common_select_style, null);
		sampleTv = (TextView) sampleView.findViewById(R.id.sample_text);
		sampleContainer = (LinearLayout) sampleView
				.findViewById(R.id.rl_sale_style_content);
		sampleDivide = sampleView.findViewById(R.id.view_divider1);

		tv_title.setText(data.getName().trim());
		tv_price.setText(data.getPriceWithUnitString());

	}

	private void load() {

		// Each group gets the 1-based number n+1. Its list is put into datamap before initData
		// runs, because initData fetches that list to fill it.
		for (int n = 0; n < skuInfoList.size(); n++) {

			GoodsDetail.SkuInfo sku = skuInfoList.get(n);
			TextView title = new TextView(this);
			title.setText(sku.getTypeName());
			title.setTextSize(18);
			title.setPadding(0, 5, 0, 15);
			rl_sale_style_content.addView(title);
			rl_sale_style_content.addView(getNewDevider());

			ArrayList<GoodsDetail.SkuInfoItem> btnlist = sku.getSkuInfoItemList();
			List<TextView> list = new ArrayList<TextView>();
			datamap.put((n + 1) + "", list);
			initData((n + 1), btnlist);

		}

	}

	/**
	 * Walks groups 1..groupTotal in order, joining the chosen ids with devider and the names with
	 * spaces. For example, ids "3" and "7" give the key "3a7". The stock is looked up only once
	 * every group has a choice.
	 */
	void refreshState() {
		int count = 0;
		String key = "";
		String selectInfo = "";
		boolean tag = false;
		for (int i = 1; i <= groupTotal; i++) {
			if (selectedId[i] != null) {
				count++;
				if (tag) {
					key += devider;
				}

				key += selectedId[i];
				selectInfo += selectedName[i].trim();
				selectInfo += " ";
				tag = true;
			}
		}
		tv_style.setText("选择了：" + selectInfo);
		tv_style.setTextColor(Color.GRAY);
		if (count == groupTotal) {
			// Stock of zero or less counts as sold out, and a key missing from the map means the
			// combination does not exist. Either way isFine is false and toastErrorInfo holds the
			// message that onClick shows.
			GoodsDetail.SkuStock stock = this.skuHashMap.get(key);
			this.combinedId = key;
			if (stock != null && stock.getStock() <= 0) {
				tv_style.setTextColor(Color.RED);
				tv_style.setText("选择了：" + selectInfo + "  已售完！");
				isFine = false;
				toastErrorInfo = "所选款式已售完";
			} else if (stock == null || stock.getStock() <= 0) {
				tv_style.setTextColor(Color.RED);
				tv_style.setText("选择了：" + selectInfo + "  暂无该款");
				isFine = false;
				toastErrorInfo = "所选组合无货";
			} else {
				isFine = true;
			}
		}
	}

	/**
	 * Wraps the options greedily into rows of at most containerLen. With len 900, a 40 px margin
	 * and three 300 px items, the first two leave 900-340-340=220, the third needs 340, so it
	 * starts a new row and leaves 560.
	 */
	private void initData(int count, ArrayList<GoodsDetail.SkuInfoItem> btnlist) {

		int len, tmpLen, i;
		len = containerLen;

		List<TextView> list = datamap.get(count + "");

		ll = getNewLL(); // init first line
		tmpLen = len;
		for (i = 0; i < btnlist.size(); i++) {
			GoodsDetail.SkuInfoItem item = btnlist.get(i);
			TextView tv = getNewTV(item.getSkuInfoTitle());
			tv.setTag(count + "-" + item.getSkuInfoId());
			list.add(tv);

			sampleTv.setText(item.getSkuInfoTitle());

			// UNSPECIFIED specs let the sample measure at its natural single-line width.
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			sampleTv.measure(w, h);

			int width = sampleTv.getMeasuredWidth();

			int margin = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 20, getResources()
							.getDisplayMetrics());

			// Strictly less than, so an item that would exactly fill the remaining width goes to
			// the next row.
			if (width + margin < tmpLen) {
				ll.addView(tv);
				tmpLen = tmpLen - width - margin;
			} else {
				// the item does not fit, start a new line
				rl_sale_style_content.addView(ll);
				ll = getNewLL();
				ll.addView(tv);
				tmpLen = len - width - margin;
			}

		}

		// Attaches the last row, which the loop itself never adds.
		rl_sale_style_content.addView(ll);
	}

	/**
	 * Builds one option view; the caller sets its "group-id" tag, which styleClickListener parses.
	 */
	private TextView getNewTV(String name) {
		TextView tv = new TextView(StyleSelectActivity.this);
		tv.setText("  " + name + "  ");
		tv.setPadding(15, 8, 15, 8);
		tv.setBackgroundResource(R.drawable.shape_btn_styles_nor);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(6, 6, 6, 6);
		tv.setSingleLine(true);
		tv.setClickable(true);
		tv.setTextColor(this.getResources().getColor(R.color.text_deep_grey));
		// Set after the resource color, so the option text ends up gray.
		tv.setTextColor(Color.GRAY);
		tv.setTextSize(16);
		tv.setLayoutParams(lp);
		tv.setOnClickListener(styleClickListener);
		return tv;
	}

	View.OnClickListener styleClickListener = new View.OnClickListener() {

		public void onClick(View v) {

			// A tag such as "2-7" gives group 2 and id "7". Every view in the group is reset
			// before the tapped one is highlighted, so each group shows exactly one selection.
			String tag = (String) v.getTag();
			String[] tmp = tag.trim().split("-");

			String group = tmp[0];
			int gnumber = Integer.parseInt(group);
			String id = tmp[1];
			selectedId[gnumber] = id;
			selectedName[gnumber] = (String) ((TextView) v).getText();
			List<TextView> glist = datamap.get(group);

			for (TextView tv : glist) {
				tv.setBackgroundResource(R.drawable.shape_btn_styles_nor);
			}
			v.setBackgroundResource(R.drawable.shape_btn_styles_sel);
			refreshState();
		}
	};

	private TextView getNewDevider() {
		TextView tv = new TextView(this);
		tv.setBackgroundResource(R.color.divider);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		lp.setMargins(6, 2, 6, 4);
		tv.setSingleLine(true);
		tv.setClickable(false);
		tv.setLayoutParams(lp);
		return tv;
	}

	private LinearLayout getNewLL() {
		LinearLayout ll = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll.setLayoutParams(lp);
		lp.setMargins(0, 4, 0, 4);
		ll.setOrientation(LinearLayout.HORIZONTAL);

		return ll;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void finish() {
		super.finish();
		// Passing 0 for both animations closes the picker without a transition.
		this.overridePendingTransition(0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close:
			// On an invalid or incomplete choice, close still sets a result, with empty id and
			// name, so the caller can tell nothing usable was picked.
			if (isFine) {
				Intent intent2 = new Intent();
				intent2.putExtra("id", combinedId);
				// The returned name is the whole status line, including its prefix text.
				intent2.putExtra("name", (tv_style.getText().toString().trim()));
				this.setResult(RESCODE_FINISH, intent2);
				this.finish();
			} else {
				Intent intent2 = new Intent();
				intent2.putExtra("id", "");
				intent2.putExtra("name", "");
				this.setResult(RESCODE_FINISH, intent2);
				this.finish();
			}

			break;
		case R.id.btn_gobuying:
			if (isFine) {
				Intent intent1 = new Intent();
				intent1.putExtra("id", combinedId);
				intent1.putExtra("name", tv_style.getText().toString().trim());
				this.setResult(RESCODE_GOBUY, intent1);
				this.finish();
			} else {
				// combinedId stays null until every group has a choice, so that case asks for a
				// selection; otherwise the sold-out or unavailable message from refreshState is
				// shown.
				showToast(combinedId == null ? getString(R.string.text_please_select_sku) : toastErrorInfo);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Back goes through the close button, so a result is always set before finishing.
	 */
	public void onBackPressed() {
		btn_close.performClick();
	}
}
