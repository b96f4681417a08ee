/*
 * Shows each Area's name in a single-text row and implements SectionIndexer by mapping each name
 * through PingYinUtil to an uppercase letter, or '#'. getSections returns null, so a section is
 * just the character code of that letter. Both lookups read the list live, so they reflect its
 * current contents.
 */
package com.zenbetec.express.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.bean.Area;
import com.zenbetec.express.utils.PingYinUtil;

import java.util.List;

/**
 * 区域列表适配器：每行一个区域名称，按拼音首字母分组供字母索引条跳转。列表由调用方持有，改变后需notifyDataSetChanged
 */
public class ListViewAreaAdapter extends BaseAdapter implements SectionIndexer {

	private LayoutInflater inflater;
	private List<Area> mAreas;

	public ListViewAreaAdapter(Context context, List<Area> areas) {
		this.mAreas = areas;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mAreas.size();
	}

	@Override
	public Object getItem(int position) {
		return mAreas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The row is inflated against the parent without being attached. Recycled rows reuse
			// the holder stored in their tag.
			convertView = inflater.inflate(R.layout.layout_area_list_item, parent, false);
			holder = new ViewHolder();
			holder.areaView = (TextView) convertView.findViewById(R.id.textview_area);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.areaView.setText(mAreas.get(position).name);
		return convertView;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * section为字母（如'A'），返回第一个以它开头的区域的位置，没有时返回-1
	 */
	@Override
	public int getPositionForSection(int section) {
		// A linear scan that computes the pinyin of every row until it finds a match. Asking for
		// 'B' returns the first row whose pinyin starts with B, and -1 when none does.
		for (int i = 0; i < mAreas.size(); i++) {
			// This compares a char with an int: the section is a character code, for example 65
			// for 'A'.
			if (getSectionLetter(mAreas.get(i).name) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return getSectionLetter(mAreas.get(position).name);
	}

	/**
	 * 拼音首字母（大写），不是字母时为'#'
	 */
	private static char getSectionLetter(String name) {
		String pinyin = PingYinUtil.getPingYin(name);
		// An empty pinyin and a first character outside A–Z both map to '#', for example a name
		// that starts with a digit.
		char letter = pinyin.length() == 0 ? '#' : Character.toUpperCase(pinyin.charAt(0));
		return (letter >= 'A' && letter <= 'Z') ? letter : '#';
	}

	static class ViewHolder {
		TextView areaView;
	}
}
