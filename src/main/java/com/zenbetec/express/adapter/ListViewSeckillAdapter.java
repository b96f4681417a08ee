/*
 * Binds a list of flash-sale goods to rows that show an image, title, delivery mark, prices, a
 * countdown and a grab button, and handles taps on those rows. getView inflates or recycles a row
 * and then calls setData, onSecKill and onClick, so each bind replaces the click listeners with
 * new ones that capture the current goods. Tapping a row opens the detail screen with the goods
 * and the countdown's remaining time. Tapping the grab button plays a parabola animation toward
 * endView, and only when that finishes does AnimationListener add one unit to the local cart and
 * re-run setStatus. Button state depends on the goods' status and on how many units the local cart
 * already holds.
 */
package com.zenbetec.express.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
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
import com.zenbetec.express.activity.mall.SecKillDetailActivity;
import com.zenbetec.express.bean.Goods;
import com.zenbetec.express.db.LocalGoods;
import com.zenbetec.express.db.helper.LocalGoodsDaoHelper;
import com.zenbetec.express.helper.ParabolaAnimHelper;
import com.zenbetec.express.listener.AnimationFinishListener;
import com.zenbetec.express.observable.OnParabolaListener;
import com.zenbetec.express.observable.OnRefreshListener;
import com.zenbetec.express.observable.OnTimeFinishListener;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.Log;
import com.zenbetec.express.utils.ToastUtil;
import com.zenbetec.express.widget.TimeTextView;

import java.util.List;

public class ListViewSeckillAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * The caller's list is kept by reference, and getCount, getItem and getView all read it
     * directly.
     */
    private List<Goods> datas;

    // Image display options
    private DisplayImageOptions imageOptions;

    /**
     * Only the six-argument constructor sets these listeners and endView; with the two-argument
     * constructor they stay null.
     */
    private OnParabolaListener parabolaListener;

    private OnRefreshListener refreshListener;

    /**
     * Handed to every row's TimeTextView in setTime2.
     */
    private OnTimeFinishListener finishListener;

    /**
     * setTime2 overwrites this on every bind, so it holds the countdown mode of the row bound most
     * recently.
     */
    private int type;

    /**
     * The view the parabola animation from the grab button flies toward.
     */
    private View endView;

    public ListViewSeckillAdapter(Context mContext, List<Goods> datas) {
        init(mContext, datas);
    }

    public ListViewSeckillAdapter(Context mContext, List<Goods> datas, View endView,
            OnParabolaListener li, OnRefreshListener refreshListener,
            OnTimeFinishListener finishListener) {
        init(mContext, datas);

        parabolaListener = li;
        this.refreshListener = refreshListener;
        this.finishListener = finishListener;
        this.endView = endView;
    }

    private void init(Context mContext, List<Goods> datas) {
        this.mContext = mContext;
        this.datas = datas;

        // Resetting the view before loading clears a recycled row's old bitmap. Images are cached
        // in memory and on disk, scaled exactly to the view, and EXIF orientation is applied.
        imageOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true).cacheOnDisk(true)
                .cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).build();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an item's id changes when it moves in the list.
        return position;
    }

    /**
     * Caches the row's child views in the row's tag, so a recycled row skips the findViewById
     * calls.
     */
    private class ViewHolder {
        public ImageView viewIcon;
        public TextView viewTitle;
        public TimeTextView viewTime;
        public TextView viewCount;
        public TextView viewDeliver;
        public TextView viewPrice;
        public TextView viewOldPrice;
        public ImageView viewSteal;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final Goods goods = datas.get(position);

        // A new row is inflated and its children looked up only when there is no convertView to
        // reuse; a recycled row already carries its ViewHolder.
        if (convertView == null) {
            // Passing parent with false applies the parent's layout params without attaching the
            // row, because the ListView adds it itself.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.layout_rush_to_purchase_item, parent, false);

            holder = new ViewHolder();

            holder.viewIcon = (ImageView) convertView
                    .findViewById(R.id.imageview_steal_icon);

            holder.viewTitle = (TextView) convertView
                    .findViewById(R.id.textview_steal_title);
            holder.viewTime = (TimeTextView) convertView
                    .findViewById(R.id.textview_steal_time);
            holder.viewCount = (TextView) convertView
                    .findViewById(R.id.textview_steal_count);

            holder.viewDeliver = (TextView) convertView
                    .findViewById(R.id.textview_steal_deliver);
            holder.viewPrice = (TextView) convertView
                    .findViewById(R.id.textview_steal_price);
            holder.viewOldPrice = (TextView) convertView
                    .findViewById(R.id.textview_steal_oldprice);
            holder.viewSteal = (ImageView) convertView
                    .findViewById(R.id.imageview_steal_flag);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All three calls run on every bind, including recycled rows, so the content and both
        // listeners always match the goods at this position.
        setData(goods, holder);
        onSecKill(goods, holder);
        onClick(goods, convertView, holder.viewTime);
        return convertView;
    }

    private void onClick(final Goods goods, View converView,
            final TimeTextView timeView) {
        converView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.recordEvent("300_m_b_acitivtypanicbuyexceptqiang");
                Intent intent = new Intent(mContext,
                        SecKillDetailActivity.class);
                // The cast needs mContext to be an Activity; any other Context throws
                // ClassCastException when the row is tapped.
                Activity activity = (Activity) mContext;
                intent.putExtra("seckill_goods", goods);

                // The row countdown's current remaining milliseconds are passed, so the detail
                // screen picks up the countdown from the moment of the tap.
                intent.putExtra("seckill_goods_time",
                        timeView.getTimeMills());

                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left);
            }
        });
    }

    private void onSecKill(final Goods goods, final ViewHolder holder) {

        // The tag records which goods this button currently shows. AnimationListener compares
        // against it after the animation, because by then the row may have been recycled.
        holder.viewSteal.setTag(goods);
        holder.viewSteal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Record Event
                AppUtil.recordEvent("300_m_b_acitivtypanicbuyqiang");

                // The animation starts at the tapped button's on-screen location and ends at
                // endView. The cart update only happens in AnimationListener once the animation
                // finishes.
                ParabolaAnimHelper.onAnim((Activity) mContext, endView,
                        AppUtil.getViewLocation(view), new AnimationListener(
                                goods, holder), false);
            }
        });
    }

    private void setData(final Goods goods, final ViewHolder holder) {
        // The image is requested only when checkUrl accepts the URL.
        if (AppUtil.checkUrl(goods.getImageUrl())) {
            ImageLoader.getInstance().displayImage(goods.getImageUrl(),
                    holder.viewIcon, imageOptions);
        }

        holder.viewTitle.setText(goods.getActivityGoodsName());

        setDeliver(goods, holder);
        setStatus(goods, holder);
        setPrice(goods, holder);
        setTime2(goods, holder);
    }

    private void setDeliver(Goods goods, ViewHolder holder) {
        AppUtil.setRightSendTypeMarkByDistributeType(goods,
                holder.viewDeliver);
    }

    /**
     * Only the reference is swapped; nothing here notifies the ListView, so the caller must call
     * notifyDataSetChanged to redraw.
     */
    public void setDatas(List<Goods> datas) {
        this.datas = datas;
    }

    private void setStatus(Goods goods, ViewHolder holder) {
        // Goods status 3 takes priority over killStarted. Otherwise killStarted 0, 1 or 2 picks
        // the case, and any other value matches no case and leaves the views as the previous bind
        // left them.
        switch (goods.getGoodsStatus()) {
        case 3: // 未开抢
            holder.viewSteal.setImageResource(R.drawable.icon_steal_none);
            holder.viewSteal.setEnabled(false);
            holder.viewCount.setVisibility(View.GONE);
            break;
        default:
            switch (goods.getKillStarted()) {
            case 0: // 未开始
                holder.viewSteal.setImageResource(R.drawable.icon_steal_disable);
                holder.viewSteal.setEnabled(false);
                // The not-started state is the only one that shows the count line, and it fills in
                // getMaxNum() through R.string.text_steal_count.
                holder.viewCount.setText(mContext.getString(
                        R.string.text_steal_count, goods.getMaxNum()));
                holder.viewCount.setVisibility(View.VISIBLE);
                break;
            case 1: // 进行中
                // While the sale is running, the button state depends on the cart contents, so
                // that decision is made in refreshSecKill.
                refreshSecKill(goods, holder);
                break;
            case 2: // 已结束
                holder.viewSteal.setImageResource(R.drawable.icon_steal_finish);
                holder.viewSteal.setEnabled(false);
                holder.viewCount.setVisibility(View.GONE);
                break;
            }
            break;
        }
    }

    private void refreshSecKill(Goods goods, ViewHolder holder) {
        int num = goods.getMaxNum();

        // The cart is looked up with a LocalGoods converted from the goods, and the units already
        // in it are subtracted from the per-goods maximum.
        LocalGoods localGoods = LocalGoodsDaoHelper.getInstance(mContext)
                .getLocalGoodsInCart(AppUtil.goodsToLocalGoods(goods));
        if (localGoods != null) {
            int numInCart = localGoods.getCount();

            num -= numInCart;
        }

        // Only a remainder of exactly zero disables the button. For example, with maxNum 5 and 5
        // in the cart it is disabled, and with 3 in the cart the remainder is 2 and it stays
        // enabled.
        switch (num) {
        case 0: // 达到最大限额
            holder.viewSteal.setImageResource(R.drawable.icon_steal_disable);
            holder.viewSteal.setEnabled(false);
            holder.viewCount.setVisibility(View.GONE);
            break;
        default:
            holder.viewSteal.setImageResource(R.drawable.icon_steal_hilight);
            holder.viewSteal.setEnabled(true);
            holder.viewCount.setVisibility(View.GONE);
            break;
        }
    }

    /**
     * Only the first SKU is read; an empty or null SKU list leaves both prices blank. The last two
     * characters of the price get TextNormalStyle; if the price is "12.50", only "50" is restyled.
     * A price shorter than two characters gives a negative span start and throws. 33 is
     * SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    private void setPrice(Goods goods, ViewHolder holder) {
        if (goods.getSkuList() == null || goods.getSkuList().isEmpty()) {
            holder.viewPrice.setText("");
            holder.viewOldPrice.setText("");
            return;
        }
        String price = AppUtil.getPrice(goods.getSkuList().get(0)
                .getAppPrice());
        SpannableString spannableString = new SpannableString(price);
        spannableString.setSpan(
                new TextAppearanceSpan(mContext, R.style.TextNormalStyle),
                price.length() - 2, price.length(), 33);
        holder.viewPrice.setText(spannableString, TextView.BufferType.SPANNABLE);

        holder.viewOldPrice.setText(AppUtil.getPrice(goods.getSkuList().get(0)
                .getOriginPrice()));
        holder.viewOldPrice.getPaint().setFlags(
                Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    private void setTime2(Goods goods, ViewHolder holder) {
        // The goods report times in seconds and the countdown works in milliseconds. For example,
        // a buyLeftTime of 90 gives 90000.
        long timeMills = goods.getBuyLeftTime() * 1000;
        long timeStartMills = goods.getTimeBeforeStart() * 1000;

        long timeStamp = 0;

        Log.d("[SecKill Parent SetTime2]" + " buyLeftTime " + timeMills
                + " timeBeforeStart " + timeStartMills);

        // The branching mirrors setStatus. Not started counts down the time before start, running
        // and status 3 count down the buy-left time, and ended passes 0.
        switch (goods.getGoodsStatus()) {
        case 3: // 未开抢

            type = 3;
            timeStamp = timeMills;
            break;

        default:
            switch (goods.getKillStarted()) {
            case 0: // 未开始
                type = 0;
                timeStamp = timeStartMills;
                break;
            case 1: // 进行中
                type = 1;
                timeStamp = timeMills;
                break;

            case 2: // 已经结束
                type = 2;
                timeStamp = 0;
                break;

            }
            break;
        }

        holder.viewTime.initData(timeStamp, 0, type, finishListener);

        // run() is called only when isRun() reports false, so a recycled row whose timer is
        // already running gets new data from initData without run() being called a second time.
        if (!holder.viewTime.isRun()) {
            holder.viewTime.run();
        }

    }

    /**
     * Runs when the grab animation ends. It updates the cart for this goods and then refreshes the
     * button of the row that started the animation.
     */
    private class AnimationListener implements AnimationFinishListener {

        private Goods goods;
        private ViewHolder holder;

        public AnimationListener(Goods goods, ViewHolder holder) {
            this.goods = goods;
            this.holder = holder;
        }

        @Override
        public void finishAnimation() {
            // Only goods types 1 and 2 touch the cart; any other type goes straight to the row
            // refresh below.
            if (goods.getGoodsType() == 1
                    || goods.getGoodsType() == 2) {

                // A goods without SKUs cannot become a cart entry, so the user sees a toast and
                // nothing changes.
                if (goods.getSkuList() == null
                        || goods.getSkuList().size() == 0) {
                    ToastUtil.getInstance(mContext).setText(
                            R.string.text_no_sku);
                    return;
                }

                LocalGoods localGoods = AppUtil.goodsToLocalGoods(goods);
                if (localGoods == null) {
                    return;
                }
                // Goods not yet in the cart are inserted with a count of 1; goods already there
                // have their stored entry's count raised by one.
                if (!LocalGoodsDaoHelper.getInstance(mContext).ifHasLocalGoods(
                        localGoods)) {
                    localGoods.setCount(1);

                    LocalGoodsDaoHelper.getInstance(mContext).insert(localGoods);
                } else {
                    LocalGoods savedLocalGoods = LocalGoodsDaoHelper
                            .getInstance(mContext).getLocalGoodsInCart(
                                    localGoods);

                    // The increment is refused at the per-goods maximum. For example, with maxNum
                    // 2, a stored count of 1 becomes 2, while a stored count of 2 shows the limit
                    // toast and returns.
                    if (savedLocalGoods.getCount() < goods.getMaxNum()) {
                        savedLocalGoods.setCount(savedLocalGoods.getCount() + 1);
                        LocalGoodsDaoHelper.getInstance(mContext).update(
                                savedLocalGoods);
                    } else {
                        ToastUtil.getInstance(mContext).setText(
                                R.string.text_up_max_num);
                        return;
                    }
                }
            }

            // refresh only the item
            if (holder.viewSteal.getTag() == goods) {
                // setStatus goes back through refreshSecKill, which re-reads the cart count, so
                // reaching the maximum disables this row's button. If the row now shows other
                // goods, it is left untouched.
                setStatus(goods, holder);
            }
        }

    }
}
