/*
 * Shows a list of coupons. Each row holds the amount, title, description, a date range and either
 * a text tag or an image tag. getView reuses cached views, uses setMargin to show the top or
 * bottom spacer, and fills the content through setView. The where mode then either disables the
 * row or makes a tap hand the coupon back to the calling Activity as its result and finish it. In
 * setView, the coupon's status and its current, start and end times decide whether the row reads
 * as used, expired, not yet started or running.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.bean.Coupon;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.DateUtil;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ListViewMyCouponListAdapter extends BaseAdapter {

    /**
     * Only STATUS_USED gets its own branch in setView. The other statuses, including
     * STATUS_OUT_TIME, go through the time comparisons.
     */
    private static final int STATUS_UN_GET = 0;
    private static final int STATUS_GET = 1;
    private static final int STATUS_USED = 2;
    private static final int STATUS_OUT_TIME = 3;
    private Context mContext;
    private List<Coupon> mDatas;
    /**
     * 1 makes rows inert and 2 makes rows pickable. Any other value leaves the container as the
     * recycled view last had it.
     */
    private int where;

    /**
     * In mode 2 the context is cast to Activity to set a result and finish, so it must be an
     * Activity.
     */
    public ListViewMyCouponListAdapter(Context context, List<Coupon> datas, int where) {
        mContext = context;
        mDatas = datas;
        this.where = where;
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

        final Coupon coupon = mDatas.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_my_coupon_list_item, parent, false);
            viewHolder.container = (LinearLayout) convertView.findViewById(R.id.container_coupon);
            viewHolder.viewCount = (TextView) convertView.findViewById(R.id.view_coupon_count);
            viewHolder.viewTitle = (TextView) convertView.findViewById(R.id.view_coupon_title);
            viewHolder.viewMsg = (TextView) convertView.findViewById(R.id.view_coupon_msg);
            viewHolder.viewTime = (TextView) convertView.findViewById(R.id.view_coupon_time);
            viewHolder.viewTag = (TextView) convertView.findViewById(R.id.view_coupon_tag_text);
            viewHolder.viewImageTag = (ImageView) convertView.findViewById(R.id.view_coupon_tag);
            viewHolder.h = convertView.findViewById(R.id.v_h);
            viewHolder.f = convertView.findViewById(R.id.v_f);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setMargin(position, viewHolder);
        setView(coupon, viewHolder);
        switch (where) {
            case 1:
                viewHolder.container.setEnabled(false);
                break;
            case 2:
                viewHolder.container.setEnabled(true);
                // The listener is rebuilt on each bind so that it captures this row's coupon and
                // not the coupon of a recycled row.
                viewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtil.recordEvent("300_m_b_selectcouponsselect");
                        Intent intent = new Intent();
                        Bundle data = new Bundle();
                        // A couponId of -1 sends only its money as firstCoupon; for example, money
                        // 500 gives firstCoupon=500 and no couponList. Any other id sends
                        // firstCoupon=0 plus the serialized Coupon.
                        if (coupon.getCouponId() == -1) {
                            data.putInt("firstCoupon", coupon.getMoney());
                        } else {
                            data.putInt("firstCoupon", 0);
                            data.putSerializable("couponList", coupon);
                        }
                        intent.putExtras(data);
                        Activity activity = (Activity) mContext;
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                });
                break;
        }
        return convertView;
    }

    /**
     * With one item, position 0 wins, so only the top spacer shows. With two items, row 0 gets the
     * top spacer and row 1 the bottom spacer.
     */
    private void setMargin(int position, ViewHolder viewHolder) {
        if (position == 0) {
            viewHolder.h.setVisibility(View.VISIBLE);
            viewHolder.f.setVisibility(View.GONE);
        } else if (position == mDatas.size() - 1) {
            viewHolder.h.setVisibility(View.GONE);
            viewHolder.f.setVisibility(View.VISIBLE);
        } else {
            viewHolder.h.setVisibility(View.GONE);
            viewHolder.f.setVisibility(View.GONE);
        }
    }

    private void setView(Coupon coupon, ViewHolder viewHolder) {
        // Null titles and descriptions become empty text so that a recycled row never keeps the
        // previous coupon's text.
        viewHolder.viewCount.setText(AppUtil.getPriceShort(coupon.getMoney(), Locale.CHINA));
        String title = coupon.getCouponName();
        if (title != null) {
            viewHolder.viewTitle.setText(title);
        } else {
            viewHolder.viewTitle.setText("");
        }
        String msg = coupon.getCouponDesc();
        if (msg != null) {
            viewHolder.viewMsg.setText(msg);
        } else {
            viewHolder.viewMsg.setText("");
        }
        // The range is shown when either bound is non-zero, formatted as MM.dd in GMT+8; both
        // bounds at 0 clear the field.
        if (coupon.getStartTime() != 0 || coupon.getEndTime() != 0) {
            viewHolder.viewTime.setText(
                    mContext.getString(R.string.text_my_coupon_list_time, AppUtil.getDateTime(coupon.getStartTime(), "MM.dd", "GMT+8:00"), AppUtil.getDateTime(coupon.getEndTime(), "MM.dd", "GMT+8:00"))
            );
        } else {
            viewHolder.viewTime.setText("");
        }
        switch (coupon.getStatus()) {
            // A used coupon shows its used image no matter what its dates are.
            case STATUS_USED:
                viewHolder.viewCount.setBackgroundResource(R.drawable.count_bg_disable);
                viewHolder.viewTag.setVisibility(View.GONE);
                viewHolder.viewImageTag.setVisibility(View.VISIBLE);
                viewHolder.viewImageTag.setImageResource(R.drawable.icon_coupon_use_time);
                break;
            case STATUS_UN_GET:
            case STATUS_GET:
            default:
                // The order matters: expiry is checked first, then not yet started, then running.
                // A curTime exactly equal to startTime, or equal to endTime, counts as running.
                if (coupon.getCurTime() > coupon.getEndTime()) {
                    viewHolder.viewCount.setBackgroundResource(R.drawable.count_bg_disable);
                    viewHolder.viewTag.setVisibility(View.GONE);
                    viewHolder.viewImageTag.setVisibility(View.VISIBLE);
                    viewHolder.viewImageTag.setImageResource(R.drawable.icon_coupon_out_time);
                } else if (coupon.getCurTime() < coupon.getStartTime()) {
                    viewHolder.viewCount.setBackgroundResource(R.drawable.count_bg);
                    viewHolder.viewImageTag.setVisibility(View.GONE);
                    viewHolder.viewTag.setVisibility(View.VISIBLE);
                    String curTimeText = AppUtil.getDateTime(coupon.getCurTime(), "MM.dd", "GMT+8:00");
                    String startTimeText = AppUtil.getDateTime(coupon.getStartTime(), "MM.dd", "GMT+8:00");
                    // If the coupon starts later but on the same MM.dd day as now, the tag counts
                    // days to the end in the running style. Otherwise it counts days until the
                    // start, in the not-started style.
                    if (curTimeText.equals(startTimeText)) {
                        int diff = DateUtil.getDays(new Date(coupon.getCurTime()), new Date(coupon.getEndTime()), "d");
                        // A day count of zero or less switches to the v2 text, which takes no
                        // number.
                        if (diff > 0)
                            viewHolder.viewTag.setText(mContext.getString(R.string.text_my_coupon_list_time_get, diff));
                        else
                            viewHolder.viewTag.setText(mContext.getString(R.string.text_my_coupon_list_time_get_v2));
                        viewHolder.viewTag.setTextColor(Color.parseColor("#fff75338"));
                    } else {
                        int diff = DateUtil.getDays(new Date(coupon.getCurTime()), new Date(coupon.getStartTime()), "d");
                        if (diff > 0)
                            viewHolder.viewTag.setText(mContext.getString(R.string.text_my_coupon_list_time_unget, diff));
                        else
                            viewHolder.viewTag.setText(mContext.getString(R.string.text_my_coupon_list_time_unget_v2));
                        viewHolder.viewTag.setTextColor(Color.parseColor("#ff2fa300"));
                    }
                } else if (coupon.getCurTime() >= coupon.getStartTime() && coupon.getEndTime() >= coupon.getCurTime()) {
                    viewHolder.viewCount.setBackgroundResource(R.drawable.count_bg);
                    viewHolder.viewImageTag.setVisibility(View.GONE);
                    viewHolder.viewTag.setVisibility(View.VISIBLE);
                    // The day count comes from DateUtil.getDays between now and the end; for
                    // example, a positive 3 is formatted into text_my_coupon_list_time_get.
                    int days = DateUtil.getDays(new Date(coupon.getCurTime()), new Date(coupon.getEndTime()), "d");
                    if (days > 0)
                        viewHolder.viewTag.setText(mContext.getString(R.string.text_my_coupon_list_time_get, days));
                    else
                        viewHolder.viewTag.setText(mContext.getString(R.string.text_my_coupon_list_time_get_v2));
                    viewHolder.viewTag.setTextColor(Color.parseColor("#fff75338"));
                }
                break;
        }
    }

    public List<Coupon> getDataList() {
        return mDatas;
    }

    /**
     * Only the reference is replaced, so callers must call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setDataList(List<Coupon> dataList) {
        this.mDatas = dataList;
    }

    private class ViewHolder {

        public LinearLayout container;
        public TextView viewCount;
        public TextView viewTitle;
        public TextView viewMsg;
        public TextView viewTime;
        public TextView viewTag;
        public ImageView viewImageTag;
        // spacer shown above the first item
        public View h;
        // spacer shown below the last item
        public View f;
    }
}
