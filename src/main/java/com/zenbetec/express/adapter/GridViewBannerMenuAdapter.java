/*
 * Fills a grid of menu entries from a list of Category, each cell showing an icon loaded from the
 * category's app icon url together with the category name. Cells are inflated once and recycled
 * through a ViewHolder kept in the view tag. The shared imageOptions makes the loader show the
 * default category icon while loading, for an empty uri and on failure. The same drawable is set
 * directly when a url fails AppUtil.checkUrl, so every state without a loaded picture looks alike.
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
import com.zenbetec.express.bean.Category;
import com.zenbetec.express.utils.AppUtil;

import java.util.List;

public class GridViewBannerMenuAdapter extends BaseAdapter {
    private Context mContext;
    private List<Category> mDataList;
    //菜单图标加载图片的信息
    private DisplayImageOptions imageOptions;
    public GridViewBannerMenuAdapter(Context context, List<Category> parentData) {
        init(context, parentData);
        // Built after init and used by every getView call; all three placeholders are the same
        // default category drawable.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_default_main_category)
                .showImageForEmptyUri(R.drawable.icon_default_main_category)
                .showImageOnFail(R.drawable.icon_default_main_category)
                .resetViewBeforeLoading(true).cacheOnDisk(true)
                .cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true).displayer(new SimpleBitmapDisplayer())
                .build();
    }

    private void init(Context context, List<Category> parentData) {
        mContext = context;
        mDataList = parentData;
    }

    @Override
    public int getCount() {
        return mDataList.size();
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
        ViewHolder viewHolder = null;
        // Inflation and view lookup happen only for a fresh cell; a recycled cell reuses the
        // holder from its tag, which relies on every convertView having been created by this
        // method.
        if (convertView == null) {
            convertView = AppUtil.getLayoutInflater(mContext).inflate(R.layout.layout_banner_menu_gridview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mIconImageView = (ImageView) convertView.findViewById(R.id.imageview_icon);
            viewHolder.mTitleTextView = (TextView) convertView.findViewById(R.id.textview_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String appIconUrl = mDataList.get(position).getAppIcon();
        // Only urls that pass AppUtil.checkUrl are loaded. Otherwise the icon view shows the
        // default drawable.
        if (AppUtil.checkUrl(appIconUrl)) {
            ImageLoader.getInstance().displayImage(mDataList.get(position).getAppIcon(), viewHolder.mIconImageView, imageOptions);
        } else {
            // Cancelling matters for a recycled cell, because a load still running for its
            // previous category could otherwise finish later and replace the default icon.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.mIconImageView);
            viewHolder.mIconImageView.setImageResource(R.drawable.icon_default_main_category);
        }
        // The title is set on every bind, so a recycled cell never keeps the previous category's
        // name.
        viewHolder.mTitleTextView.setText(mDataList.get(position).getCategoryName());
        return convertView;
    }

    public List<Category> getmDatalist() {
        return mDataList;
    }

    public void setmDatalist(List<Category> mDatalist) {
        // Only the reference changes; the grid shows the new list after notifyDataSetChanged is
        // called.
        this.mDataList = mDatalist;
    }

    private class ViewHolder {
        //菜单图标
        public ImageView mIconImageView;
        //菜单标题
        public TextView mTitleTextView;
    }
}
