/*
 * Lists DowTask entries as rows showing a logo, an optional condition mark, a name, a short
 * description, a size and a reward price. init stores the data and builds one set of Universal
 * Image Loader display options, which every logo request reuses. getView recycles rows through a
 * ViewHolder tag and rebinds every field on each call, so no value from a previous row stays
 * behind.
 */
package com.zenbetec.express.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.zenbetec.express.R;
import com.zenbetec.express.bean.DowTask;
import com.zenbetec.express.utils.AppUtil;

import java.text.DecimalFormat;
import java.util.List;

public class ListViewNormalAdAdapter extends BaseAdapter {

    private List<DowTask> mDataList;
    private Context mContext;
    private DisplayImageOptions imageOptions;

    public ListViewNormalAdAdapter(Context context, List<DowTask> parentData) {
        init(context, parentData);
    }

    private void init(Context context, List<DowTask> parentData) {
        mContext = context;
        mDataList = parentData;
        // With EXACTLY scaling and reset before loading, a recycled ImageView is blanked before a
        // new logo is decoded to its size.
        imageOptions = new DisplayImageOptions
                .Builder()
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    @Override
    public int getCount() {
        int dataCount = mDataList.size();

        return dataCount;
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DowTask dowTask = mDataList.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null parent means the root layout params in the XML are not
            // applied.
            convertView = AppUtil.getLayoutInflater(mContext).inflate(R.layout.layout_make_money_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mLogoImageView = (ImageView) convertView.findViewById(R.id.imageview_pic);
            viewHolder.mMarkTextView = (TextView) convertView.findViewById(R.id.textview_mark);
            viewHolder.mNameTextView = (TextView) convertView.findViewById(R.id.textview_name);
            viewHolder.mBrifeDescTextView = (TextView) convertView.findViewById(R.id.textview_brief_desc);
            viewHolder.mSizeTextView = (TextView) convertView.findViewById(R.id.textview_size);
            viewHolder.mPriceTextView = (TextView) convertView.findViewById(R.id.textview_price);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A logo is requested only for a URL that passes AppUtil.checkUrl. Otherwise no image
        // request is made and the recycled view is cleared.
        if (AppUtil.checkUrl(dowTask.getLogo())) {
            ImageLoader.getInstance().displayImage(dowTask.getLogo(), viewHolder.mLogoImageView, imageOptions);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.mLogoImageView);
            viewHolder.mLogoImageView.setImageDrawable(null);
        }
        // The mark shows only for a non-zero condition type, using that task's condition text. It
        // is hidden for 0.
        if (dowTask.getTask_necessary_condition_type() != 0) {
            viewHolder.mMarkTextView.setVisibility(View.VISIBLE);
            viewHolder.mMarkTextView.setText(dowTask.getTask_necessary_condition_text());
        } else {
            viewHolder.mMarkTextView.setVisibility(View.GONE);
        }
        viewHolder.mNameTextView.setText(dowTask.getName());
        viewHolder.mBrifeDescTextView.setText(dowTask.getBrife_desc());
        viewHolder.mSizeTextView.setText(dowTask.getSize());
        // points are in hundredths of a yuan
        double price = Math.floor(dowTask.getPoint()) / 100D;
        DecimalFormat df = new DecimalFormat("#0.00");
        // The format always keeps two decimals, so 150 points shows as "+1.50元" and 0 shows as
        // "+0.00元".
        viewHolder.mPriceTextView.setText("+" + df.format(price) + "元");
        return convertView;
    }

    private class ViewHolder {
        ImageView mLogoImageView;
        TextView mBrifeDescTextView;
        TextView mSizeTextView;
        TextView mNameTextView;
        TextView mPriceTextView;
        TextView mMarkTextView;
    }

    public List<DowTask> getmDataList() {
        return mDataList;
    }

    /**
     * Swaps the backing list without redrawing; callers must call notifyDataSetChanged.
     */
    public void setmDataList(List<DowTask> mDataList) {
        this.mDataList = mDataList;
    }
}
