/*
 * Feeds a pinned-section list of colleges built from a flat list of ListViewItem rows, with Area
 * and LocateCollege lists kept alongside for click handling. getView builds one row layout per
 * item type and caches its child views in a ViewHolder. setView then fills the row, and setClick
 * attaches a click handler chosen by row position. Rows 1 and 2 report a college from mColleges to
 * the listener. Rows past the leading block are mapped by getPosition onto mAreas and open
 * SelectCollegeDetailActivity. The three lists must stay consistent with each other, since
 * positions in mItems index into both other lists.
 */
package com.zenbetec.express.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.user.SelectCollegeDetailActivity;
import com.zenbetec.express.bean.Area;
import com.zenbetec.express.bean.LocateCollege;
import com.zenbetec.express.observable.OnCollegeSelectChangeListener;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.widget.PinnedSectionListView;

import java.io.Serializable;
import java.util.List;

/**
 * 学校选择适配器
 */
public class ListViewCollegeBaseAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

	private Context mContext;
	private LayoutInflater inflater;

	/**
	 * Rows in display order; every position the list asks about indexes this list.
	 */
	private List<ListViewItem> mItems;
	/**
	 * Assumed to match, one to one and in order, the last mAreas.size() rows of mItems;
	 * getPosition relies on this.
	 */
	private List<Area> mAreas;
	/**
	 * Only entries 0 and 1 are read, for rows 1 and 2.
	 */
	private List<LocateCollege> mColleges;

	private OnCollegeSelectChangeListener mListener;

	/** id count type */
	private static final int TYPE_COUNT = 4;

	/**
	 * The context is cast to Activity when an area row is clicked, so it must be an Activity if
	 * such rows exist.
	 */
	public ListViewCollegeBaseAdapter(Context context, List<ListViewItem> items, List<Area> areas, List<LocateCollege> colleges, OnCollegeSelectChangeListener listener) {
		this.mContext = context;
		this.mItems = items;
		this.mAreas = areas;
		this.mColleges = colleges;
		this.mListener = listener;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public ListViewItem getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Item types run from SECTION (0) to ITEM_ERROR (3), which fits within TYPE_COUNT of 4, so
		// the list recycles rows only between items of the same type.
		return mItems.get(position).type;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup paramViewGroup) {
		ViewHolder holder;
		View view = convertView;

		final ListViewItem item = mItems.get(position);

		// A recycled view already has the layout for this type, because getItemViewType keeps
		// recycling within one type; only a new view is inflated.
		if (view == null) {
			holder = new ViewHolder();

			switch (item.type) {
			case ListViewItem.SECTION:
				view = inflater.inflate(R.layout.layout_college_list_section, null);
				holder.sectionView = (TextView) view.findViewById(R.id.tv_section);
				break;
			case ListViewItem.ITEM:
				view = inflater.inflate(R.layout.layout_college_list_item, null);
				holder.textView = (TextView) view.findViewById(R.id.tv_name);
				holder.arrowView = (ImageView) view.findViewById(R.id.iv_arrow);
				holder.tagView = (ImageView) view.findViewById(R.id.iv_tag);
				holder.divider = (TextView) view.findViewById(R.id.divider);
				break;
			case ListViewItem.ITEM_LOADING:
				view = inflater.inflate(R.layout.layout_college_list_item_loc_prepare, null);
				holder.loadingView = (ImageView) view.findViewById(R.id.iv_loading);
				break;
			case ListViewItem.ITEM_ERROR:
				view = inflater.inflate(R.layout.layout_college_list_item_loc_error, null);
				holder.errorView = (TextView) view.findViewById(R.id.tv_name_error);
				break;
			default:
				break;
			}

			// The holder rides on the view so a recycled row skips the findViewById lookups.
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Both steps run on every call, since a recycled view still holds the text, visibility and
		// click handler of its previous row.
		setView(view, holder, item, position);
		setClick(view, position, item);

		return view;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only section header rows stay pinned at the top while scrolling.
		return viewType == ListViewItem.SECTION;
	}

	private void setView(View convertView, ViewHolder holder, final ListViewItem item, int position) {
		switch (item.type) {
		case ListViewItem.SECTION:
			holder.sectionView.setText(item.label);
			break;
		case ListViewItem.ITEM:
			holder.textView.setText(item.label);
			// Rows 1 and 2 are drawn in the highlight colour; these are the same two positions
			// that setClick treats as located colleges.
			if (position == 1 || position == 2) {
				holder.textView.setTextColor(Color.parseColor("#f75338"));
			} else {
				holder.textView.setTextColor(Color.parseColor("#444444"));
			}
			if (item.hierachy) {
				holder.arrowView.setVisibility(View.VISIBLE);
			} else {
				holder.arrowView.setVisibility(View.GONE);
			}
			if (item.divider) {
				holder.divider.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the divider's space, so row heights stay the
				// same.
				holder.divider.setVisibility(View.INVISIBLE);
			}
			// Paused and stopped colleges show a badge and disable the row; resumed ones hide the
			// badge and re-enable it, which matters for recycled views.
			switch(item.tag){
			case ListViewItem.COLLEGE_TAG_RESUME:
				holder.tagView.setVisibility(View.GONE);
				convertView.setEnabled(true);
				break;
			case ListViewItem.COLLEGE_TAG_PAUSE:
				holder.tagView.setVisibility(View.VISIBLE);
				holder.tagView.setImageResource(R.drawable.icon_college_week);
				convertView.setEnabled(false);
				break;
			case ListViewItem.COLLEGE_TAG_STOP:
				holder.tagView.setVisibility(View.VISIBLE);
				holder.tagView.setImageResource(R.drawable.icon_college_closed);
				convertView.setEnabled(false);
				break;
			}
			break;
			
		default:
			break;
		}
	}
	

	private void setClick(View convertView, final int position, final ListViewItem item) {

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Behaviour is chosen by row position, not by item type: row 0 does nothing, rows
				// 1 and 2 pick a college, and any other row is treated as an area.
				switch (position) {
				case 0:
					break;
				case 1:
					if (item.type == ListViewItem.ITEM) {	
						AppUtil.recordEvent("300_m_b_selectschauto1");
						// Row 1 maps to mColleges[0] and row 2 to mColleges[1], because row 0
						// comes before them.
						mListener.notifyCollegeSelectChange(mColleges.get(position - 1).getCollegeId(), mColleges.get(position - 1).getCollegeName());
					}
					break;
				case 2:
					if (item.type == ListViewItem.ITEM) {
						AppUtil.recordEvent("300_m_b_selectschauto2");
						mListener.notifyCollegeSelectChange(mColleges.get(position - 1).getCollegeId(),mColleges.get(position - 1).getCollegeName());
					}
					break;
				default:
					// For example, row 5 maps to area index 1 when the list has 10 rows and 6
					// areas.
					int newPos = getPosition(position);
					if (newPos != -1) {
						onStart(newPos);
					} else {
						return;
					}
					break;
				}
			}
			
			private void onStart(int newPos) {
				AppUtil.recordEvent("300_m_b_selectschmanualcity");
				Activity activity = (Activity) mContext;
				Intent aIntent = new Intent(mContext, SelectCollegeDetailActivity.class);
				Bundle bundle = new Bundle();
				// The chosen Area is passed to the detail screen under "key_select_college".
				bundle.putSerializable("key_select_college", (Serializable) mAreas.get(newPos));
				aIntent.putExtras(bundle);
				mContext.startActivity(aIntent);
				activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			}
		});

	}

	/** 修正除去部分数据后的position */
	private int getPosition(int position) {
		// gapSize counts the rows that come before the area rows. With 10 rows and 6 areas the gap
		// is 4: position 3 returns -1, and position 4 returns 0.
		int areaSize = mAreas.size();
		int itemSize = mItems.size();
		int gapSize = itemSize - areaSize;
		if (position < gapSize) {
			return -1;
		} else {
			return position - gapSize;
		}
	}

	/** 重新设置数据 */
	public void setDatas(List<ListViewItem> mItems, List<Area> mAreas, List<LocateCollege> mColleges) {
		// The new lists are only swapped in; the list shows them once notifyDataSetChanged is
		// called.
		this.mItems = mItems;
		this.mAreas = mAreas;
		this.mColleges = mColleges;
	}

	class ViewHolder {

		TextView sectionView;

		TextView textView;

		ImageView loadingView;
		
		ImageView tagView;
		
		ImageView arrowView;

		TextView errorView;

		TextView divider;
	}

}
