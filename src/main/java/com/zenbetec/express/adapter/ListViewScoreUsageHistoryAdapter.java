/*
 * Binds score-history entries to recycled ExpressItem rows and fills three text lines per entry:
 * description, signed score and time. The adapter keeps the caller's list object itself, so
 * getCount and getView read its current contents on every call. A ViewHolder stored in each row's
 * tag lets a recycled row be refilled without a cast lookup through the view tree.
 */
package com.zenbetec.express.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenbetec.express.activity.common.ExpressItem;
import com.zenbetec.express.bean.ScoreHistoryItem;

import java.util.List;

/**
 * 积分记录：每行说明、积分变化和时间。列表由调用方持有，改变后需notifyDataSetChanged
 */
public class ListViewScoreUsageHistoryAdapter extends BaseAdapter {

	private List<ScoreHistoryItem> mDatalist;
	private Context mContext;

	public ListViewScoreUsageHistoryAdapter(Context context, List<ScoreHistoryItem> data) {
		this.mContext = context;
		this.mDatalist = data;
	}

	@Override
	public int getCount() {
		return mDatalist.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order and change when entries are
		// inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		ScoreHistoryItem item = mDatalist.get(position);
		// A new ExpressItem is built only when the ListView offers no recycled view; its holder
		// goes into the tag so later recycles of the same row take the else branch.
		if (convertView == null) {
			convertView = new ExpressItem(mContext);
			viewHolder = new ViewHolder();
			viewHolder.item = (ExpressItem) convertView;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 得到的积分带"+"，使用的积分本身为负
		int score = item.getScore();
		viewHolder.item.setLine_1(item.getDesc());
		// Only positive scores get a "+" prefix: 5 shows "积分：+5", -3 shows "积分：-3" with its own
		// sign, and 0 shows "积分：0" with no sign.
		viewHolder.item.setLine_2("积分：" + (score > 0 ? "+" + score : String.valueOf(score)));
		viewHolder.item.setLine_3(item.getTime());
		viewHolder.item.setArrowVisible(false);
		return convertView;
	}

	static class ViewHolder {
		ExpressItem item;
	}
}
