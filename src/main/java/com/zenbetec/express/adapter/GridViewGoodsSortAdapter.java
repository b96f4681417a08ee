/*
 * Binds Goods to GoodsListItemView cells in a grid, handing each cell the shared image options,
 * the item, and the view, record string and flags supplied by the caller. Each cell is its own
 * tag, so a recycled convertView is cast straight back to GoodsListItemView. Apart from the item,
 * getView works out three margin flags from the position, the list size and the ifMain and
 * hasBanner flags. It passes everything to setViewOk, which does the actual drawing.
 */
package com.zenbetec.express.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.zenbetec.express.R;
import com.zenbetec.express.bean.Goods;
import com.zenbetec.express.widget.GoodsListItemView;

import java.util.List;

public class GridViewGoodsSortAdapter extends BaseAdapter {
    private Activity mContext;
    private List<Goods> mDataList;
    private DisplayImageOptions imageOptions;
    private View view;
    private String recordString;
    private boolean ifMain;
    private boolean hasBanner;

    /**
     * With this constructor view and recordString stay null and both flags false, so getView
     * treats the grid as not main and without a banner.
     */
    public GridViewGoodsSortAdapter(Activity context, List<Goods> parentData) {
        init(context, parentData);
    }

    public GridViewGoodsSortAdapter(Activity context, List<Goods> parentData, View view, String recordString, boolean ifMain, boolean hasBanner) {
        this.view = view;
        this.recordString = recordString;
        this.ifMain = ifMain;
        this.hasBanner = hasBanner;
        init(context, parentData);
    }

    private void init(Activity context, List<Goods> parentData) {
        mContext = context;
        mDataList = parentData;
        //商品图片加载的信息
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_default_sku)
                .showImageForEmptyUri(R.drawable.icon_default_sku)
                .showImageOnFail(R.drawable.icon_default_sku)
                .resetViewBeforeLoading(true).cacheOnDisk(true)
                .cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true).displayer(new SimpleBitmapDisplayer())
                .build();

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
        Goods goods = mDataList.get(position);
        GoodsListItemView goodsListItemView = null;
        if (convertView == null) {
            goodsListItemView = new GoodsListItemView(mContext, null);
            convertView = goodsListItemView;
            convertView.setTag(goodsListItemView);
        } else {
            goodsListItemView = (GoodsListItemView) convertView.getTag();
        }
        boolean ifShowTopMargin = false;
        boolean ifShowLeftMargin = false;
        boolean ifShowRightMargin = false;

        //设置抢购view距离banner的外间距
        if (!ifMain && !hasBanner) {
            // The top margin goes only to the first two positions, and only when neither ifMain
            // nor hasBanner is set; for example position 1 gets it and position 2 does not.
            if (position == 0 || position == 1) {
                ifShowTopMargin = true;
            }
        }

        //设置抢购view内间距
        if (!ifMain) {
            // Position 0 starts with a left margin, which is the final answer when the list holds
            // a single item.
            if (position == 0) {
                ifShowLeftMargin = true;
                ifShowRightMargin = false;
            }
            // With more than one item the margins alternate by parity: with three items positions
            // 0 and 2 get the left margin and position 1 the right. When ifMain is true all three
            // flags stay false.
            if (getCount() > 1) {
                if (position % 2 == 1) {
                    ifShowLeftMargin = false;
                    ifShowRightMargin = true;
                } else {
                    ifShowLeftMargin = true;
                    ifShowRightMargin = false;
                }
            }
        }
        // All flags are recomputed on every bind because a recycled cell may have been showing a
        // different position.
        goodsListItemView.setViewOk(imageOptions, goods, view, recordString, ifMain, ifShowTopMargin, ifShowLeftMargin, ifShowRightMargin);

        return convertView;
    }

    public List<Goods> getmDatalist() {
        return mDataList;
    }

    public void setmDatalist(List<Goods> mDatalist) {
        this.mDataList = mDatalist;
    }
}
