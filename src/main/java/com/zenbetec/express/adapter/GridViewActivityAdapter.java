/*
 * Feeds a grid of activity pictures from a list of ActivityItem, one ImageView per cell. Each cell
 * is inflated once, given a fixed height from AppUtil.getActivityHeight and then recycled through
 * a ViewHolder kept in the view tag. Every bind either starts a Universal Image Loader request for
 * the item's url or clears the cell. The loading listener switches the view's scale type: a
 * finished picture is stretched to fill the cell, and every other state is centered. The list is
 * held by reference and can be swapped through the setter.
 */
package com.zenbetec.express.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zenbetec.express.R;
import com.zenbetec.express.bean.ActivityItem;
import com.zenbetec.express.utils.AppUtil;

import java.util.List;

public class GridViewActivityAdapter extends BaseAdapter {
    private Context mContext;
    private List<ActivityItem> mDataList;
    /**
     * Built once in init and shared by every cell; resetViewBeforeLoading clears a recycled
     * ImageView before its new load, so it does not keep showing the previous item's picture while
     * the new one loads.
     */
    private DisplayImageOptions imageOptions;

    public GridViewActivityAdapter(Context context, List<ActivityItem> parentData) {
        init(context, parentData);
    }

    private void init(Context context, List<ActivityItem> parentData) {
        mContext = context;
        mDataList = parentData;
        // DisplayImageOptions活动banner加载图片的信息
        imageOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true).cacheOnDisk(true)
                .cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true).displayer(new SimpleBitmapDisplayer())
                .build();
    }

    @Override
    public int getCount() {
        // The grid asks for the count before any getView call, so the list must be non-null from
        // construction on.
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and change whenever items are
        // inserted or moved.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means there is no recycled cell: the layout is inflated, the height
        // is applied and the holder is stored in the tag, so later binds of this view skip
        // findViewById.
        if (convertView == null) {
            convertView = AppUtil.getLayoutInflater(mContext).inflate(R.layout.layout_activity_gridview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mPicImageView = (ImageView) convertView.findViewById(R.id.imageview_pic);
            // The height is set only on first inflation, so a recycled cell keeps the height it
            // was created with.
            viewHolder.mPicImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtil.getActivityHeight(mContext)));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ActivityItem activityItem = mDataList.get(position);

        String imageUrl = activityItem.getImageUrl();
        // When the url fails the check nothing is requested, any pending load for the view is
        // cancelled and the view is cleared.
        if (AppUtil.checkUrl(imageUrl)) {
            // The listener never touches the Bitmap and only adjusts the scale type; the loader
            // sets the image itself, using imageOptions.
            ImageLoader.getInstance().displayImage(imageUrl, viewHolder.mPicImageView, imageOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    if (view instanceof ImageView) {
                        ImageView imageView = (ImageView) view;
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (view instanceof ImageView) {
                        ImageView imageView = (ImageView) view;
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                }

                // Only a successful load switches to FIT_XY, which fills the cell exactly whatever
                // the picture's aspect ratio; start, failure and cancel all set FIT_CENTER.
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (view instanceof ImageView) {
                        ImageView imageView = (ImageView) view;
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    if (view instanceof ImageView) {
                        ImageView imageView = (ImageView) view;
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                }
            });
        } else {
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.mPicImageView);
            viewHolder.mPicImageView.setImageDrawable(null);
        }

        return convertView;
    }

    public List<ActivityItem> getmDatalist() {
        return mDataList;
    }

    public void setmDatalist(List<ActivityItem> mDatalist) {
        // Only the reference is replaced and nothing here notifies the grid, so the cells change
        // only after notifyDataSetChanged is called.
        this.mDataList = mDatalist;
    }

    /**
     * Cached in each cell's tag so that a recycled view reaches its ImageView without another
     * lookup.
     */
    private class ViewHolder {
        //活动图片
        public ImageView mPicImageView;
    }
}
