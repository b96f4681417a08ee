/*
 * Shows the invites that have succeeded, one row per RedPacketDetail, with the invitee's mobile
 * number and a reward label. getView inflates and caches the two text views, and setData chooses
 * the label from the record's amount and status.
 */
package com.zenbetec.express.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.bean.RedPacketDetail;
import com.zenbetec.express.utils.AppUtil;

import java.util.List;
import java.util.Locale;

/** 
 *
 * 成功邀请适配器
 */
public class ListViewInviteObtainAdapter extends BaseAdapter {

	private Activity mContext;
	
	private List<RedPacketDetail> mDatas;

	private LayoutInflater mInflater;

	public ListViewInviteObtainAdapter(Activity context, List<RedPacketDetail> datas) {
		this.mContext = context;
		this.mDatas = datas;
		mInflater = LayoutInflater.from(mContext);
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
			convertView = mInflater.inflate(R.layout.layout_item_invite_obtain, parent, false);

			holder.viewPhone = (TextView) convertView.findViewById(R.id.tv_invite_obtain_phone);
			holder.viewPrice = (TextView) convertView.findViewById(R.id.tv_invite_obtain_price);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final RedPacketDetail data = mDatas.get(position);
		setData(holder, data);

		return convertView;
	}

	private void setData( final ViewHolder holder, final RedPacketDetail data) {
		holder.viewPhone.setText(data.getMobile());

		// A zero amount shows the "unused" text whatever the status. A non-zero amount is shown as
		// a price only when the status is 2; for example, amount 500 with status 1 still shows the
		// unused text.
		if(data.getAmount() == 0L){
			holder.viewPrice.setText(mContext.getString(R.string.text_invitefriend_obtain_unuse));
		}else{
			if(data.getStatus() == 2){
				// The amount is formatted with AppUtil.getPriceShort in the China locale.
				holder.viewPrice.setText(AppUtil.getPriceShort(data.getAmount(), Locale.CHINA));
			}else{
				holder.viewPrice.setText(mContext.getString(R.string.text_invitefriend_obtain_unuse));
			}
		}
	}

	public void setDatas(List<RedPacketDetail> datas) {
		// The list is only replaced; the rows change after notifyDataSetChanged.
		this.mDatas = datas;
	}

	class ViewHolder {

		public TextView viewPhone;
		public TextView viewPrice;

	}
}
