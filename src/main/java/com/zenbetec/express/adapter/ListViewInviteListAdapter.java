/*
 * Lists contacts that can be invited and lets the user check them, up to a daily cap. The cap is
 * computed as 30 minus SharedPrefHelper.getCallMax1Day(), both in the constructor and again in
 * setDataInvited. The click handler goes through onCheck, which keeps the running count mDataCheck
 * in step with each friend's isChecked flag and then notifies the listener.
 */
package com.zenbetec.express.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbetec.express.R;
import com.zenbetec.express.bean.InviteFriend;
import com.zenbetec.express.observable.OnInviteFriendChangeListener;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.SharedPrefHelper;

import java.util.List;

/** 
 *
 * 邀请列表适配器
 */
public class ListViewInviteListAdapter extends BaseAdapter {

	private Activity mContext;

	private List<InviteFriend> mDatas;

	private OnInviteFriendChangeListener mListener;

	/**
	 * Running number of checked friends. It goes up on check and down on uncheck, and
	 * setDataInvited can set it directly.
	 */
	private int mDataCheck;

	/**
	 * Checks still allowed today. For example, if getCallMax1Day() returns 25, then at most 5
	 * friends can be checked.
	 */
	private int mDataMax;

	private LayoutInflater mInflater;

	/**
	 * @param listener
	 *            监听，用于activity
	 */
	public ListViewInviteListAdapter(Activity context, OnInviteFriendChangeListener listener, List<InviteFriend> datas) {
		this.mContext = context;
		this.mListener = listener;
		this.mDatas = datas;
		mInflater = LayoutInflater.from(mContext);

		// When getCallMax1Day() is 30 or more, this is zero or negative, so any new check is
		// refused.
		this.mDataMax = 30 - SharedPrefHelper.getCallMax1Day();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.layout_item_invite_list, parent, false);

			holder.viewIcon = (ImageView) convertView.findViewById(R.id.iv_invite_list);
			holder.viewLabel = (TextView) convertView.findViewById(R.id.tv_invite_list_label);
			holder.viewTag = (TextView) convertView.findViewById(R.id.tv_invite_list_tag);
			holder.viewPhone = (TextView) convertView.findViewById(R.id.tv_invite_list_phone);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is written on each call, so a recycled row shows none of the state left from
		// its previous friend.
		final InviteFriend friend = mDatas.get(position);
		setData(convertView, holder, friend);

		return convertView;
	}

	private void setData(View convertView, final ViewHolder holder, final InviteFriend friend) {
		holder.viewLabel.setText(friend.getDisplayName());

		AppUtil.setPasswordStyle(holder.viewPhone, friend.getNumber(), 3, 6, "****");

		// Tagged friends get a disabled row and a tag label in place of the check icon.
		if (friend.isTag()) {
			convertView.setEnabled(false);
			holder.viewIcon.setVisibility(View.INVISIBLE);
			holder.viewTag.setVisibility(View.VISIBLE);
		} else {
			convertView.setEnabled(true);
			holder.viewTag.setVisibility(View.INVISIBLE);
			holder.viewIcon.setVisibility(View.VISIBLE);
		}

		if (friend.isChecked) {
			holder.viewIcon.setImageResource(R.drawable.icon_invite_checked);
		} else {
			holder.viewIcon.setImageResource(R.drawable.icon_invite_uncheck);
		}

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toast is also shown when the stored count is above 30; only a count of 30 or
				// less leads on to the per-item check in onCheck.
				if(SharedPrefHelper.getCallMax1Day() <= 30){
					onCheck(holder, friend);
				}else{
					Toast.makeText(mContext, mContext.getString(R.string.text_invitefriend_out_max_warning), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void onCheck(ViewHolder holder, InviteFriend friend) {
		if (!friend.isChecked) {
			// The limit applies only to new checks. Unchecking always goes through and frees a
			// slot, so with a max of 5 and 5 checked, a sixth check fails until one is unchecked.
			if (mDataCheck >= mDataMax) {
				Toast.makeText(mContext, mContext.getString(R.string.text_invitefriend_out_max_warning), Toast.LENGTH_SHORT).show();
				return;
			}
			mDataCheck++;
			holder.viewIcon.setImageResource(R.drawable.icon_invite_checked);
			friend.isChecked = true;

		} else {
			mDataCheck--;
			holder.viewIcon.setImageResource(R.drawable.icon_invite_uncheck);
			friend.isChecked = false;
		}
		// The icon is updated straight away on the holder. After that, the listener is told so
		// that it can react to the new selection.
		mListener.notifyDataSetChanged();
	}

	public void setDatas(List<InviteFriend> datas) {
		this.mDatas = datas;
	}

	/**
	 * 设置或已邀请号码数量
	 */
	public void setDataInvited(int data) {
		// This replaces the running count rather than adding to it, and it refreshes the cap from
		// the stored daily value.
		this.mDataCheck = data;
		this.mDataMax = 30 - SharedPrefHelper.getCallMax1Day();
	}

	class ViewHolder {

		public TextView viewLabel;
		public TextView viewPhone;
		public ImageView viewIcon;
		public TextView viewTag;

	}
}
