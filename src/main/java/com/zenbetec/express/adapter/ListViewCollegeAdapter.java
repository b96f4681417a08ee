/*
 * Feeds a pinned-section list of colleges in one of two modes, chosen by the constructor. One mode
 * takes a prepared list of section and college rows with an optional click listener; the other
 * takes a plain College list and builds each row when asked. Section rows use their own layout and
 * are pinned while scrolling. College rows show the name, an optional arrow, a divider and a
 * status icon, and paused or stopped colleges are disabled. The letter lookup uses the pinyin of
 * each row's label, section titles included.
 */
package com.zenbetec.express.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.bean.College;
import com.zenbetec.express.observable.OnCollegeSelectChangeListener;
import com.zenbetec.express.utils.PingYinUtil;
import com.zenbetec.express.widget.PinnedSectionListView;

import java.util.List;

/**
 * 学校列表适配器：区县标题和其下的学校；按拼音首字母分组供字母索引条跳转
 */
public class ListViewCollegeAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter, SectionIndexer {

	private LayoutInflater inflater;

	/** 标题和学校行 */
	private List<ListViewItem> mItems;
	/** 只有学校的列表（旧版选择学校），每个学校一行 */
	private List<College> mColleges;

	/** 为空时行不处理点击，由列表自己的点击监听处理 */
	private OnCollegeSelectChangeListener mListener;

	/** 标题和学校两种行 */
	private static final int TYPE_COUNT = 2;

	/**
	 * In item mode mColleges stays null, so every method reads mItems.
	 */
	public ListViewCollegeAdapter(Context context, List<ListViewItem> items, OnCollegeSelectChangeListener listener) {
		this.mItems = items;
		this.mListener = listener;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * In college mode mItems and mListener stay null, so rows get no click listener and taps are
	 * left to the list's own listener.
	 */
	public ListViewCollegeAdapter(Context context, List<College> colleges) {
		this.mColleges = colleges;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		if (mItems != null) {
			return mItems.size();
		}
		return mColleges.size();
	}

	@Override
	public ListViewItem getItem(int position) {
		if (mItems != null) {
			return mItems.get(position);
		}
		// 学校列表随时可能被调用方改变，每次按当前内容生成一行
		College college = mColleges.get(position);
		// Generated rows are always ITEM type with COLLEGE_TAG_RESUME, so they are never pinned
		// and never disabled.
		return new ListViewItem(ListViewItem.ITEM, college.getCollegeName(), false, true,
				ListViewItem.COLLEGE_TAG_RESUME, college.getCollegeId());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// ListView requires this to be below getViewTypeCount, which is 2.
		return getItem(position).type;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// 区县标题滚动时停在顶部
		return viewType == ListViewItem.SECTION;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = convertView;
		final ListViewItem item = getItem(position);

		// A recycled view always matches item.type, because ListView keeps a separate recycle pool
		// for each view type.
		if (view == null) {
			holder = new ViewHolder();
			if (item.type == ListViewItem.SECTION) {
				view = inflater.inflate(R.layout.layout_college_list_section, null);
				holder.sectionView = (TextView) view.findViewById(R.id.tv_section);
			} else {
				view = inflater.inflate(R.layout.layout_college_list_item, null);
				holder.textView = (TextView) view.findViewById(R.id.tv_name);
				holder.arrowView = (ImageView) view.findViewById(R.id.iv_arrow);
				holder.tagView = (ImageView) view.findViewById(R.id.iv_tag);
				holder.divider = (TextView) view.findViewById(R.id.divider);
			}
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		if (item.type == ListViewItem.SECTION) {
			holder.sectionView.setText(item.label);
		} else {
			setItemView(view, holder, item);
		}
		return view;
	}

	/**
	 * 学校行：名称、分割线、营业状态；复用的行要重新设置状态和点击
	 */
	private void setItemView(View view, ViewHolder holder, final ListViewItem item) {
		holder.textView.setText(item.label);
		holder.arrowView.setVisibility(item.hierachy ? View.VISIBLE : View.GONE);
		holder.divider.setVisibility(item.divider ? View.VISIBLE : View.INVISIBLE);
		// Paused and stopped colleges show their icon and are disabled. Every other tag hides the
		// icon and enables the row again, which recycled rows need.
		switch (item.tag) {
		case ListViewItem.COLLEGE_TAG_PAUSE:
			holder.tagView.setVisibility(View.VISIBLE);
			holder.tagView.setImageResource(R.drawable.icon_college_week);
			view.setEnabled(false);
			break;
		case ListViewItem.COLLEGE_TAG_STOP:
			holder.tagView.setVisibility(View.VISIBLE);
			holder.tagView.setImageResource(R.drawable.icon_college_closed);
			view.setEnabled(false);
			break;
		default:
			holder.tagView.setVisibility(View.GONE);
			view.setEnabled(true);
			break;
		}

		// The listener is set on every bind, so a recycled row reports its current item's id and
		// label.
		if (mListener != null) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.notifyCollegeSelectChange(item.dataId, item.label);
				}
			});
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * section为字母（如'A'），返回第一个以它开头的行的位置，没有时返回-1
	 */
	@Override
	public int getPositionForSection(int section) {
		// This goes through getCount and getItem, so it works in both modes; in college mode each
		// getItem call builds a new ListViewItem.
		for (int i = 0; i < getCount(); i++) {
			if (getSectionLetter(getItem(i).label) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return getSectionLetter(getItem(position).label);
	}

	/**
	 * 拼音首字母（大写），不是字母时为'#'
	 */
	private static char getSectionLetter(String name) {
		String pinyin = PingYinUtil.getPingYin(name);
		char letter = pinyin.length() == 0 ? '#' : Character.toUpperCase(pinyin.charAt(0));
		return (letter >= 'A' && letter <= 'Z') ? letter : '#';
	}

	class ViewHolder {

		TextView sectionView;

		TextView textView;

		ImageView arrowView;

		ImageView tagView;

		TextView divider;
	}
}
