/*
 * Shows the local shopping cart, one row per LocalGoods, with its name and count, and with price
 * and picture taken from its Sku when one is attached. Each row also shows a delivery tag and a
 * divider. The plus and minus buttons change the count on the same LocalGoods object held in the
 * list, write the new value straight into the row's number view and save the object through
 * LocalGoodsDaoHelper.update. Tapping the number opens a cart dialog from CustomDialog instead.
 * Listeners are created anew on every bind, so a recycled row always acts on the item it currently
 * shows, and these clicks trigger no list-wide refresh here.
 */
package com.zenbetec.express.adapter;

import android.app.Activity;
import android.app.Dialog;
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
import com.zenbetec.express.bean.Sku;
import com.zenbetec.express.db.LocalGoods;
import com.zenbetec.express.db.helper.LocalGoodsDaoHelper;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.CustomDialog;
import com.zenbetec.express.utils.ToastUtil;

import java.util.List;

public class ListViewCartListAdapter extends BaseAdapter {
    private Context mContext;
    private List<LocalGoods> mDataList;
    /**
     * Built once per adapter and passed to every displayImage call in getView.
     */
    private DisplayImageOptions imageOptions;

    public ListViewCartListAdapter(Context context, List<LocalGoods> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
        // DisplayImageOptions商品图片加载的信息
        imageOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true).cacheOnDisk(true)
                .cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true).displayer(new SimpleBitmapDisplayer())
                .build();
    }

    @Override
    public int getCount() {
        int count = mDataList.size();
        return count;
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
        LocalGoods localGoods = mDataList.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = AppUtil.getLayoutInflater(mContext).inflate(R.layout.layout_cart_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mPicImageView = (ImageView) convertView.findViewById(R.id.imageview_pic);
            viewHolder.mTitleTextView = (TextView) convertView.findViewById(R.id.textview_title);
            viewHolder.mPriceTextView = (TextView) convertView.findViewById(R.id.textview_price);
            viewHolder.mSendTypeTextView = (TextView) convertView.findViewById(R.id.textview_send_type);
            viewHolder.mNumTextView = (TextView) convertView.findViewById(R.id.textview_num);
            viewHolder.mAddImageView = (ImageView) convertView.findViewById(R.id.imageview_add);
            viewHolder.mSubImageView = (ImageView) convertView.findViewById(R.id.imageview_sub);
            viewHolder.mDividerView = convertView.findViewById(R.id.divider);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mTitleTextView.setText(localGoods.getBgGoodsName());
        // The count is shown as stored; the add and sub listeners keep this view in step with
        // later changes.
        viewHolder.mNumTextView.setText(localGoods.getCount().toString());
        // Price and picture both depend on the Sku: with no Sku the price is blanked, and any
        // pending load on the picture is cancelled before the picture is cleared.
        Sku sku = localGoods.getSku();
        if (sku != null) {
            viewHolder.mPriceTextView.setText(AppUtil.getPrice(sku.getAppPrice()));
            //sku图片无法更新，则使用本地创建本地购物车时保存的商品图片url地址
            String imageUrl = null;
            if (AppUtil.checkUrl(sku.getImageUrl())) {
                imageUrl = sku.getImageUrl();
            } else {
                imageUrl = localGoods.getImageUrl();
            }
            // The chosen url is checked again, so when both the Sku url and the stored url fail
            // the check no load is started.
            if (AppUtil.checkUrl(imageUrl)) {
                ImageLoader.getInstance().displayImage(imageUrl, viewHolder.mPicImageView, imageOptions);
            }
        } else {
            viewHolder.mPriceTextView.setText("");
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.mPicImageView);
            viewHolder.mPicImageView.setImageDrawable(null);
        }

        String[] mDistributeTypes = localGoods.getDistributeTypeDisplay().split("-");
        if (mDistributeTypes != null) {
            //sku有送货描述时显示
            if (sku != null && sku.getDistributeTypeDesc() != null) {
                viewHolder.mSendTypeTextView.setText(sku.getDistributeTypeDesc());
            } else {
                viewHolder.mSendTypeTextView.setText("");
            }
            //sku字段更新后的新商品配送类型
            //0:默认配送方式 1:当天配送
            viewHolder.mSendTypeTextView.setVisibility(View.VISIBLE);
            // The tag's background follows the Sku's distribute type: 1 picks the today background
            // and 0 the tomorrow one. Any other value, or a missing Sku, hides the tag whatever
            // text was set above.
            if (sku != null && sku.getDistributeType() == 1) {
                viewHolder.mSendTypeTextView.setBackgroundResource(R.drawable.send_type_bg_today);
            } else if (sku != null && sku.getDistributeType() == 0) {
                viewHolder.mSendTypeTextView.setBackgroundResource(R.drawable.send_type_bg_tomorrow);
            } else {
                viewHolder.mSendTypeTextView.setVisibility(View.GONE);
            }
        }
        //最后一项使用分割线颜色，其余显示虚线
        if (position == mDataList.size() - 1) {
            // With a single item, position 0 is also the last and gets the solid divider color.
            viewHolder.mDividerView.setBackgroundResource(R.color.divider_color);
        } else {
            viewHolder.mDividerView.setBackgroundResource(R.drawable.void_line);
        }
        //增加商品数量
        viewHolder.mAddImageView.setOnClickListener(new AddClickListener(viewHolder.mNumTextView, localGoods));
        //减少商品数量
        viewHolder.mSubImageView.setOnClickListener(new SubClickListener(viewHolder.mNumTextView, localGoods));
        //更新商品数量
        viewHolder.mNumTextView.setOnClickListener(new NumClickListener(localGoods));

        return convertView;
    }

    public List<LocalGoods> getDatalist() {
        return mDataList;
    }

    public void setDatalist(List<LocalGoods> datalist) {
        this.mDataList = datalist;
    }

    private class ViewHolder {
        //商品图片
        public ImageView mPicImageView;
        //商品名称
        public TextView mTitleTextView;
        //商品价格
        public TextView mPriceTextView;
        //配送类型提示
        public TextView mSendTypeTextView;
        //商品数量
        public TextView mNumTextView;
        //增加商品数量
        public ImageView mAddImageView;
        //减少商品数量
        public ImageView mSubImageView;
        //最底部分割线
        public View mDividerView;
    }

    /**
     * Holds the row's LocalGoods and number view as captured at bind time.
     */
    private class AddClickListener implements View.OnClickListener {
        private LocalGoods localGoods;
        private TextView textview;

        public AddClickListener(TextView textview, LocalGoods localGoods) {
            this.textview = textview;
            this.localGoods = localGoods;
        }

        @Override
        public void onClick(View arg0) {
            // The event is recorded before the limit check, so a tap at the limit is still
            // recorded. The count grows only while it is below getMaxNum(): with a maximum of 5, a
            // count of 4 becomes 5 and is saved, while a count of 5 only shows the limit toast.
            AppUtil.recordEvent("300_m_b_shoppingcartbuy");//shoppingcartbuy
            // 判断商品添加的数目是否超过限购数目
            if (localGoods.getCount() >= localGoods.getMaxNum()) {
                // 已经达到添加的最大限额
                ToastUtil.getInstance(mContext).setText(R.string.text_up_max_num);
            } else {
                // The object is changed in place, so the list entry, the row text and the stored
                // record all end up with the same count.
                localGoods.setCount(localGoods.getCount() + 1);
                textview.setText(String.valueOf(localGoods.getCount()));
                LocalGoodsDaoHelper.getInstance(mContext).update(localGoods);
            }

        }
    }

    private class SubClickListener implements View.OnClickListener {
        private LocalGoods localGoods;
        private TextView textview;

        public SubClickListener(TextView textview, LocalGoods localGoods) {
            this.textview = textview;
            this.localGoods = localGoods;
        }

        @Override
        public void onClick(View arg0) {
            AppUtil.recordEvent("300_m_b_shoppingcartreduce");//shoppingcartreduce
            // Decrements only while the count is not 0, so a count that starts at 0 or above never
            // goes negative; at 1 a tap leaves 0, and the record is updated rather than removed.
            if (localGoods.getCount() != 0) {
                // 设置本地商品对象中商品的数目并更新数据库
                localGoods.setCount(localGoods.getCount() - 1);
                textview.setText(String.valueOf(localGoods.getCount()));
                LocalGoodsDaoHelper.getInstance(mContext).update(localGoods);
            }
        }
    }

    /**
     * Holds the row's LocalGoods so that a tap on the number opens the cart dialog for that item.
     */
    private class NumClickListener implements View.OnClickListener {
        private LocalGoods localGoods;

        public NumClickListener(LocalGoods localGoods) {
            this.localGoods = localGoods;
        }

        @Override
        public void onClick(View arg0) {
            AppUtil.recordEvent("");
            Dialog mShowNumDialog = CustomDialog.getCartDialog(mContext, localGoods);
            // mContext must be an Activity here or this cast throws; the dialog is shown only
            // while that Activity is not finishing and the dialog is not already showing.
            Activity activity = (Activity) mContext;
            if (!activity.isFinishing() && !mShowNumDialog.isShowing()) {
                mShowNumDialog.show();
            }
        }
    }
}
