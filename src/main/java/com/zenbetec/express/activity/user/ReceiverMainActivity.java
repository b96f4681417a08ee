/*
 * Shows the user's saved receiver addresses in a list and, when opened from an order, lets the
 * user pick one. Each onResume sends ApiClient.queryUserAddr, and the reply comes back through
 * parseResponse under tag 146. The int extra "where_receiver_main" read in init sets style, which
 * decides how load arranges the rows and how the adapter draws them and reacts to taps. In styles
 * 1 and 2 the chosen receiver is saved to shared preferences under "cloneBean", both when the list
 * loads and when a row is tapped, and a tap then finishes the activity.
 */
package com.zenbetec.express.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.Receiver;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.Log;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.widget.NoDataView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * [从个人中心进入展示的是用户(自己)的收件人信息] [点击订单填写食物从而进入展示的是收件人信息] [根据传入的值，来判定界面内容显示]
 *
 */
public class ReceiverMainActivity extends BaseActivity {
	private NoDataView mNoDataView;
	private ListView mListViewReceiver;
	private Button mBtnAddReceiver;
	private TextView line;
	// 是否显示loading
	boolean isShowLoading;
	// 来源的标识
	private int style;

	// 获取到的收件人信息
	Receiver bean;
	/**
	 * Receiver marked as chosen by a userAddrId match in load or by a row tap; the object stored
	 * here is the one saved under "cloneBean".
	 */
	private Receiver cloneBean;

	// 地址、联系人姓名、联系人电话
	String orderAddr;
	String name;
	String mobile;

	/**
	 * Rebuilt as a new list on every load; in style 1 it can also hold an extra header Receiver
	 * between the two groups of rows.
	 */
	private List<Receiver> mDatas;

	/**
	 * Created on the first load, then reused through setDatas on later loads.
	 */
	private ReceiverAdapter mAdapter;

	@Override
	public void parseResponse(Request request) {
		// Only tag 146, the address query sent by query, is handled; replies with any other tag
		// are ignored.
		switch (request.getRequestTag()) {
		case 146:
			JSONObject json = request.getDataJSONObject();
			// A missing JSON body is treated as a network failure, so the empty view replaces the
			// list.
			if (json == null) {
				processNetWorkError(request);
				return;
			}

			if (request.getResCode() == -1) {
				processError(request);
				return;
			}

			// A successful reply shows the list even if it has no receivers, so an empty result
			// gives an empty list rather than NoDataView.
			List<Receiver> datas = Receiver.parseReceivers(json);
			showData(false);
			load(datas);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void processError(Request request) {
		showData(true);
	}
	
	@Override
	public void processNetWorkError(Request request) {
		showData(true);
	}

	/**
	 * true hides the list, divider and add button and shows NoDataView; false does the reverse.
	 */
	private void showData(boolean isError) {
		if (isError) {
			mListViewReceiver.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			mBtnAddReceiver.setVisibility(View.GONE);
			mNoDataView.setVisibility(View.VISIBLE);
		} else {
			mNoDataView.setVisibility(View.GONE);
			mListViewReceiver.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			mBtnAddReceiver.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receiver_main);
		// Set before the first query so the first load can show loading; onPause clears it, so
		// queries from later resumes pass false.
		isShowLoading = true;

		// Must run before the switch below, because init is what reads style from the intent.
		init();
		switch (style) {
		case 0:
			AppUtil.recordEvent("310_m_p_ucinfocontact");
			break;
		case 1:
		case 2:
			AppUtil.recordEvent("310_m_p_cfordercontact");
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Queries on every resume, so the list is reloaded after returning from the add or edit
		// screens started from this activity.
		query();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isShowLoading = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		// Applies the exit animation on every finish, including the one after a row tap.
		overridePendingTransition(0, R.anim.slide_out_from_left);
	}

	private void init() {
		mListViewReceiver = (ListView) findViewById(R.id.lv_receiver_main);
		mBtnAddReceiver = (Button) findViewById(R.id.btn_add_receiver);
		line = (TextView) findViewById(R.id.line);
		mNoDataView = (NoDataView) findViewById(R.id.layout_nodata);
		// 从前一个界面获取到的该标记
		style = getIntent().getIntExtra("where_receiver_main", 0);

		// 如果不是从个人中心进来的，获取到订单的收货人所在地址
		if (style != 0) {
			// Only read for order sources; in style 0 bean stays null, so no row is ever checked.
			bean = (Receiver) getIntent().getSerializableExtra("order_receiver");

			if (bean != null) {
				orderAddr = bean.getReceiverCollegeName();
				name = bean.getName();
				mobile = bean.getMobile();
			}
		}

		setListener();
	}

	private void query() {
		ApiClient.queryUserAddr(activityHandler, requestQueue,
				SharedPrefHelper.getCollegeId(), isShowLoading);
	}

	private void load(List<Receiver> datas) {
		// 不同的来源，展示形式不同
		switch (style) {
		// Style 0 is a plain list: every row is type 1 and nothing is checked or split by area.
		case 0:
			mDatas = new ArrayList<Receiver>();
			// On empty data mDatas stays an empty list, and the adapter code at the end still runs
			// with it.
			if (datas == null || datas.size() == 0)
				break;
			for (int i = 0; i < datas.size(); i++) {
				Receiver receiver = datas.get(i);
				receiver.setType(1);
				mDatas.add(receiver);
			}
			break;

		case 1:
			mDatas = new ArrayList<Receiver>();
			List<Receiver> in = new ArrayList<Receiver>();
			List<Receiver> out = new ArrayList<Receiver>();
			if (datas == null || datas.size() == 0)
				break;
			// The reference college comes from the first returned receiver. Example: college ids
			// [5, 5, 7] put the first two rows in area and the third after the header.
			int orderAddrId = datas.get(0).getReceiverCollegeId();
			boolean innerHasChecked = false;
			for (int i = 0; i < datas.size(); i++) {
				Receiver receiver = datas.get(i);
				int collegeId = receiver.getReceiverCollegeId();
				if (collegeId == orderAddrId) {
					receiver.setInArea(true);
					receiver.setType(1);
					// Matched by userAddrId against the receiver passed in the intent; the match
					// is checked and saved at once.
					if (bean != null && bean.getUserAddrId() == receiver.getUserAddrId()) {
						cloneBean = receiver;
						innerHasChecked = true;
						receiver.setChecked(true);
						Log.d("CloneBean");
						SharedPrefHelper.saveObject(this, "cloneBean",
								cloneBean);
					} else {
						receiver.setChecked(false);
					}

					in.add(receiver);
				} else {
					receiver.setInArea(false);
					receiver.setType(1);
					out.add(receiver);
				}
			}

			// If no in-area row matched, the first in-area row is checked and saved as the
			// default; the cloneBean field itself is not changed here.
			if (!innerHasChecked && in.size() > 0) {
				Receiver ra = in.get(0);
				ra.setChecked(true);
				SharedPrefHelper.saveObject(this, "cloneBean", ra);
			}

			mDatas.addAll(in);

			// 不在当前区域的地址放在分组标题之后
			if (out.size() > 0) {
				// This header row is not given type 1 like the others, so setView's case 0 branch
				// draws it with the section title.
				Receiver sec = new Receiver(0);
				mDatas.add(sec);
				mDatas.addAll(out);
			}
			break;

		case 2:
			mDatas = new ArrayList<Receiver>();
			if (datas == null || datas.size() == 0)
				break;
			boolean hasChecked = false;
			for (int i = 0; i < datas.size(); i++) {
				Receiver receiver = datas.get(i);
				receiver.setType(1);
				// Style 2 has no area split: a userAddrId match is checked, otherwise the first
				// row becomes the default below.
				if (bean != null && bean.getUserAddrId() == receiver.getUserAddrId()) {
					cloneBean = receiver;
					hasChecked = true;
					receiver.setChecked(true);
					Log.d("CloneBean");
					SharedPrefHelper.saveObject(this, "cloneBean", cloneBean);
				} else {
					receiver.setChecked(false);
				}
				mDatas.add(receiver);
			}

			if (!hasChecked && mDatas.size() > 0) {
				Receiver r = mDatas.get(0);
				r.setChecked(true);
				SharedPrefHelper.saveObject(this, "cloneBean", r);
			}
			break;

		default:
			break;
		}

		// A ListView keeps its adapter, so later loads swap the list and notify instead of
		// creating a new adapter.
		if (mAdapter == null) {
			mAdapter = new ReceiverAdapter(mDatas);
			mListViewReceiver.setAdapter(mAdapter);
		} else {
			mAdapter.setDatas(mDatas);
			mAdapter.notifyDataSetChanged();
		}
	}

	private void setListener() {
		mBtnAddReceiver.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (style) {
				case 0:
					AppUtil.recordEvent("310_m_b_ucinfocontactcreat");
					break;
				case 1:
				case 2:
					AppUtil.recordEvent("310_m_p_cfordercontact");
					break;
				default:
					break;
				}
				Intent intent = new Intent(ReceiverMainActivity.this,
						ReceiverInfoActivity.class);
				// orderAddr is only set in styles 1 and 2 when the intent carried a receiver, so
				// style 0 never sends this extra.
				if (!TextUtils.isEmpty(orderAddr)) {
					intent.putExtra("order_receiver_addr2", orderAddr);
				}
				if (style == 2) {
					intent.putExtra("order_receiver_3rd", true);
				}
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_from_right,
						R.anim.slide_out_to_left);
			}
		});
	}

	// 定义适配器
	class ReceiverAdapter extends BaseAdapter {
		private List<Receiver> datas;

		public ReceiverAdapter(List<Receiver> receivers) {
			datas = receivers;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// Returns 1 for receiver rows and 0 for the section header; these values must stay
			// within getViewTypeCount's 2 so recycled views match their layout.
			return datas.get(position).getType();
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final Receiver receiver = datas.get(position);
			ViewHolder holder = null;
			// Each holder only fills the views of its own layout, so a section holder has null
			// name, mobile and flag fields and must never reach the type 1 branch of setView.
			if (convertView == null) {
				holder = new ViewHolder();
				switch (receiver.getType()) {
				case 1:
					convertView = LayoutInflater.from(
							ReceiverMainActivity.this).inflate(
							R.layout.layout_receiver_main, null);
					holder.flag = (ImageView) convertView
							.findViewById(R.id.iv_flag);
					holder.area = (ImageView) convertView
							.findViewById(R.id.iv_area);
					holder.edit = (ImageView) convertView
							.findViewById(R.id.iv_edit);
					holder.name = (TextView) convertView
							.findViewById(R.id.tv_name);
					holder.mobile = (TextView) convertView
							.findViewById(R.id.tv_mobile);
					holder.college = (TextView) convertView
							.findViewById(R.id.tv_college);
					break;
				case 0:
					convertView = LayoutInflater.from(
							ReceiverMainActivity.this).inflate(
							R.layout.layout_receiver_main_section, null);
					holder.section = (TextView) convertView
							.findViewById(R.id.tv_section);
					break;
				default:
					break;
				}

				convertView.setTag(holder);
			} else {
				// A recycled view always has the same type as this position, so its holder has the
				// fields that setView needs.
				holder = (ViewHolder) convertView.getTag();
			}

			setView(position, convertView, holder, receiver);
			return convertView;
		}

		private void setView(final int position, View convertView,
				ViewHolder holder, final Receiver receiver) {
			switch (receiver.getType()) {
			case 1:
				holder.name.setText(receiver.getName());
				holder.mobile.setText(receiver.getMobile());
				holder.college.setText(receiver.getReceiverCollegeName());
				if (style == 0) {
					setViewFromUser(position, convertView, holder);
				} else if (style == 1) {
					setViewFromOrder(position, convertView, holder, receiver);
				} else if (style == 2) {
					setViewFromOrder3rd(position, convertView, holder, receiver);
				}
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// In style 0 a tap does nothing, since setViewFromUser also disables the
						// row; otherwise the tapped receiver is saved as the choice and the screen
						// closes.
						if (style != 0) {
							cloneBean = receiver;
							SharedPrefHelper.saveObject(
									ReceiverMainActivity.this, "cloneBean",
									cloneBean);
							ReceiverMainActivity.this.finish();
						}
					}
				});
				holder.edit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (style) {
						case 0:
							AppUtil.recordEvent("310_m_b_ucinfocontactedit");
							break;
						case 1:
						case 2:
							AppUtil.recordEvent("310_m_b_cfordercontactedit");
							break;
						default:
							break;
						}
						// The row at position 0 opens ChangeUserNameActivity instead of the
						// receiver editor; other rows open ReceiverInfoActivity with the receiver
						// under "receiver_main".
						if (position == 0) {
							Intent intent = new Intent(
									ReceiverMainActivity.this,
									ChangeUserNameActivity.class);
							startActivity(intent);
							overridePendingTransition(
									R.anim.slide_in_from_right,
									R.anim.slide_out_to_left);
						} else {
							Intent intent = new Intent(
									ReceiverMainActivity.this,
									ReceiverInfoActivity.class);
							Bundle bundle = new Bundle();
							if (!TextUtils.isEmpty(orderAddr)) {
								intent.putExtra("order_receiver_addr2",
										orderAddr);
							}
							if (style == 2) {
								intent.putExtra("order_receiver_3rd",
										true);
							}
							bundle.putSerializable("receiver_main", receiver);
							intent.putExtras(bundle);
							startActivity(intent);
							overridePendingTransition(
									R.anim.slide_in_from_right,
									R.anim.slide_out_to_left);
						}
					}
				});
				break;

			case 0:
				holder.section
						.setText(getString(R.string.text_title_receiver_main_section));
				break;

			default:
				break;
			}
		}

		// 收件人信息来源于自己
		private void setViewFromUser(final int position, View convertView,
				ViewHolder holder) {
			// INVISIBLE keeps the flag's space so text lines up with rows where the flag is shown.
			holder.flag.setVisibility(View.INVISIBLE);
			holder.area.setVisibility(View.GONE);
			convertView.setEnabled(false);
			holder.edit.setVisibility(View.VISIBLE);
			holder.edit.setEnabled(true);
			holder.edit
					.setImageResource(R.drawable.icon_receiver_edit_enable);
			holder.name.setTextColor(Color.parseColor("#444444"));
			holder.mobile.setTextColor(Color.parseColor("#444444"));
			holder.college.setTextColor(Color.parseColor("#444444"));
		}

		// 收件人信息来源于填写订单
		private void setViewFromOrder(final int position, View convertView,
				ViewHolder holder, Receiver receiver) {
			// In-area rows can be tapped and show the flag when checked; out-of-area rows are
			// disabled, greyed and show the area icon, but their edit button still works.
			if (receiver.isInArea()) {
				convertView.setEnabled(true);
				holder.edit.setEnabled(true);
				holder.edit
						.setImageResource(R.drawable.icon_receiver_edit_enable);
				holder.edit.setVisibility(View.VISIBLE);
				holder.area.setVisibility(View.GONE);
				if (receiver.isChecked()) {
					holder.flag.setVisibility(View.VISIBLE);
				} else {
					holder.flag.setVisibility(View.INVISIBLE);
				}
				holder.name.setTextColor(Color.parseColor("#444444"));
				holder.mobile.setTextColor(Color.parseColor("#444444"));
				holder.college.setTextColor(Color.parseColor("#444444"));
			} else {
				holder.flag.setVisibility(View.INVISIBLE);
				convertView.setEnabled(false);
				holder.edit.setEnabled(true);
				holder.edit
						.setImageResource(R.drawable.icon_receiver_edit_enable);
				holder.area.setVisibility(View.VISIBLE);
				holder.edit.setVisibility(View.VISIBLE);
				holder.name.setTextColor(Color.parseColor("#bfbfbd"));
				holder.mobile.setTextColor(Color.parseColor("#bfbfbf"));
				holder.college.setTextColor(Color.parseColor("#bfbfbf"));
			}
		}

		// 收件人信息来源于非填写订单的其他界面
		private void setViewFromOrder3rd(final int position, View convertView,
				ViewHolder holder, Receiver receiver) {
			// Every row in style 2 can be tapped, with no greying and no area icon.
			convertView.setEnabled(true);
			holder.edit.setEnabled(true);
			holder.edit.setVisibility(View.VISIBLE);
			holder.area.setVisibility(View.GONE);
			if (receiver.isChecked()) {
				holder.flag.setVisibility(View.VISIBLE);
			} else {
				holder.flag.setVisibility(View.INVISIBLE);
			}
			holder.edit.setImageResource(R.drawable.icon_receiver_edit_enable);
			holder.name.setTextColor(Color.parseColor("#444444"));
			holder.mobile.setTextColor(Color.parseColor("#444444"));
			holder.college.setTextColor(Color.parseColor("#444444"));
		}

		/**
		 * Only replaces the reference; load calls notifyDataSetChanged right after.
		 */
		private void setDatas(List<Receiver> datas) {
			this.datas = datas;
		}

		/**
		 * Shared by both layouts; receiver rows use name, mobile, college, flag, area and edit,
		 * and header rows use only section.
		 */
		class ViewHolder {
			TextView name;
			TextView mobile;
			TextView college;
			TextView section;
			ImageView flag;
			ImageView area;
			ImageView edit;
		}
	}
}
