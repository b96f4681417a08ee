/*
 * Wraps the shopping-cart LocalGoods DAO in a single shared instance that adds lookup,
 * insert-or-update, deletion, and price and count totals. The DAO comes from ZenbetecDbHelper and
 * may not exist yet, so most operations first call hasDao() to fetch it lazily. While it is
 * missing they do nothing, or return null, false, zero or an empty list. Rows are matched by goods
 * id, source type and, for multi-spec goods, a property string or property ids. Writes through
 * insert, update, delete and the two batch methods then call notifyDataSetChanged to tell the
 * registered GoodsDaoListener objects.
 */
package com.zenbetec.express.db.helper;

import android.content.Context;

import com.zenbetec.express.bean.CreateOrderResult;
import com.zenbetec.express.bean.Goods;
import com.zenbetec.express.db.LocalGoods;
import com.zenbetec.express.db.LocalGoodsDao;
import com.zenbetec.express.utils.Log;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 本地商品数据库帮助类
 * 
 */
public class LocalGoodsDaoHelper {
    private Context mContext;
    private LocalGoodsDao mDao;
    private static LocalGoodsDaoHelper mInstance;
    /**
     * Created on the first addListener call; until then it is null and notifications are skipped.
     */
    private List<GoodsDaoListener> mListeners;
    private static final String PATTERN = "#.00";

    /**
     * The DAO is first fetched here. It is null if ZenbetecDbHelper's init thread has not
     * finished yet, and is then fetched again by hasDao() until it is available.
     */
    private LocalGoodsDaoHelper(Context context) {
        mContext = context;
        if (mDao == null) {
            mDao = ZenbetecDbHelper.getInstance(mContext).getLocalGoodsDao();
        }
    }

    /**
     * While the field is null, each call retries the fetch and reports whether the DAO is now
     * available; once set, the field is never cleared here.
     */
    private boolean hasDao() {
        if (mDao == null) {
            mDao = ZenbetecDbHelper.getInstance(mContext).getLocalGoodsDao();
        }
        return mDao != null;
    }

    /**
     * 以单例的形式获取数据库操作帮助类的实例
     * 
     * @param context
     * @return
     */
    public static LocalGoodsDaoHelper getInstance(Context context) {
        // Only the context passed on the very first call is kept; later calls return the same
        // instance whatever context they pass.
        if (mInstance == null) {
            synchronized (LocalGoodsDaoHelper.class) {
                if (mInstance == null) {
                    mInstance = new LocalGoodsDaoHelper(context);
                }
            }
        }

        return mInstance;
    }

    /**
     * 添加数据库监听器
     * 
     * @param listener
     */
    public void addListener(GoodsDaoListener listener) {
        if (mListeners == null) {
            mListeners = new ArrayList<GoodsDaoListener>();
        }

        // Duplicates are ignored by equals, so a listener added twice is still notified once per
        // change.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * 移除数据库监听器
     * 
     * @param listener
     */
    public void removeListener(GoodsDaoListener listener) {
        if (mListeners != null) {
            // Removing a listener that was never added does nothing.
            mListeners.remove(listener);
        }
    }

    /**
     * 向数据库中插入商品数据
     * 
     * @param localGoods
     */
    public void insert(LocalGoods localGoods) {
        // A row with the same goods id, source type and property list turns the insert into an
        // update. update only writes when this object already carries a row id, so a new object
        // without an id that matches an existing row changes nothing and notifies no one.
        if (ifHasLocalGoods(localGoods)) {
            update(localGoods);
        } else {
            if (hasDao()) {
                // Listeners are told only after a real insert; if the DAO is still missing nothing
                // happens.
                mDao.insert(localGoods);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 判断数据库中是否有这个商品数据
     * 
     * @param localGoods
     * @return
     */
    public boolean ifHasLocalGoods(LocalGoods localGoods) {
        boolean isHasGoods = false;
        WhereCondition goodsId = LocalGoodsDao.Properties.GoodsId.eq(localGoods
                .getGoodsId());
        WhereCondition sourceType = LocalGoodsDao.Properties.SourceType
                .eq(localGoods.getSourceType());
        WhereCondition propertyIds;

        List<LocalGoods> localGoodsList = null;
        // The result is not checked: if the DAO is still null, mDao.queryBuilder() throws
        // NullPointerException, which is caught below, so the list stays null and the method
        // returns false.
        hasDao();
        try {
            // Only a null property list drops the property filter; an empty string is still
            // matched literally here, unlike in getLocalGoodsInCart.
            if (localGoods.getPropertyList() != null) {
                propertyIds = LocalGoodsDao.Properties.PropertyList
                        .eq(localGoods.getPropertyList());
                localGoodsList = mDao
                        .queryBuilder()
                        .where(goodsId, sourceType, propertyIds)
                        .list();
            } else {
                localGoodsList = mDao.queryBuilder()
                        .where(goodsId, sourceType).list();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        if (localGoodsList != null && localGoodsList.size() > 0) {
            isHasGoods = true;
        }

        return isHasGoods;
    }

    /**
     * 在数据库中找到当前商品
     * 
     * @param localGoods
     * @return
     */
    public LocalGoods getLocalGoodsInCart(LocalGoods localGoods) {
        LocalGoods goodsInDb = null;
        if (hasDao()) {
            List<LocalGoods> localGoodsList = null;
            WhereCondition goodsId = LocalGoodsDao.Properties.GoodsId
                    .eq(localGoods.getGoodsId());
            WhereCondition sourceType = LocalGoodsDao.Properties.SourceType
                    .eq(localGoods.getSourceType());
            WhereCondition propertyIds;
            // Both null and empty property lists drop the property filter, so a goods whose
            // propertyList is empty matches any row with the same goods id and source type,
            // whatever that row's property list.
            if (localGoods.getPropertyList() != null
                    && localGoods.getPropertyList().length() != 0) {
                propertyIds = LocalGoodsDao.Properties.PropertyList
                        .eq(localGoods.getPropertyList());
                QueryBuilder<LocalGoods> dao = mDao.queryBuilder();
                if (dao != null) {
                    QueryBuilder<LocalGoods> where = dao.where(goodsId,
                            sourceType, propertyIds);
                    if (where != null) {
                        localGoodsList = where.list();
                    }
                }
            } else {
                QueryBuilder<LocalGoods> dao = mDao.queryBuilder();
                if (dao != null) {
                    QueryBuilder<LocalGoods> where = dao.where(goodsId,
                            sourceType);
                    if (where != null) {
                        localGoodsList = where.list();
                    }
                }
            }

            // When several rows match, the first row the query returns is used.
            if (localGoodsList != null && localGoodsList.size() > 0) {
                goodsInDb = localGoodsList.get(0);
            }
        }

        return goodsInDb;
    }

    /**
     * 当数据发生变化时，通知监听器
     */
    public void notifyDataSetChanged() {
        // Listeners are called synchronously on the caller's thread, in the order they were added.
        if (mListeners != null) {
            for (GoodsDaoListener listener : mListeners) {
                listener.notifyDataSetChanged();
            }
        }
    }

    /**
     * 更新数据库中的商品
     * 
     * @param localGoods
     */
    public void update(LocalGoods localGoods) {
        // Rows are addressed by primary key, so an object without an id is ignored and no
        // notification is sent.
        if (hasDao() && localGoods.getId() != null) {
            mDao.update(localGoods);
            notifyDataSetChanged();
        }
    }

    /**
     * 删除数据库中的商品
     * 
     * @param localGoods
     */
    public void delete(LocalGoods localGoods) {
        // As with update, the row to delete is found by its id; without one nothing happens.
        if (hasDao() && localGoods.getId() != null) {
            mDao.delete(localGoods);
            notifyDataSetChanged();
        }
    }

    /**
     * 获得数据库中全部的商品
     * 
     * @return
     */
    public List<LocalGoods> getAllLocalGoods() {
        if (hasDao()) {
            // An empty list stands for both an empty cart and a DAO that is not ready yet.
            return mDao.loadAll();
        } else {
            return new ArrayList<LocalGoods>();
        }
    }

    /**
     * 从数据库中获得多规格的商品
     * 
     * @param goods
     * @param propertyValueHashMap
     * @return
     */
    public LocalGoods getLocalGoodsWithPropertyValueList(Goods goods,
            HashMap<Long, Long> propertyValueHashMap) {
        LocalGoods localGoods = null;
        WhereCondition goodsId = LocalGoodsDao.Properties.GoodsId.eq(goods
                .getGoodsId());
        // The filter value is the map's toString(): a map holding 5 to 7 gives {5=7}, so only rows
        // whose PropertyList is exactly that text match; with several entries the text follows
        // HashMap iteration order.
        WhereCondition propertyList = LocalGoodsDao.Properties.PropertyList
                .eq(propertyValueHashMap.toString());
        WhereCondition sourceType = LocalGoodsDao.Properties.SourceType
                .eq(goods.getSourceType());

        // The conditions above are built before this check; a null return here can mean the DAO is
        // missing, not only that no row matched.
        if (!hasDao()) {
            return localGoods;
        }
        List<LocalGoods> list = mDao.queryBuilder()
                .where(goodsId, propertyList, sourceType).list();
        if (list != null && list.size() > 0) {
            localGoods = list.get(0);
        }
        return localGoods;
    }

    /**
     * 从数据库中获得多规格的商品
     * 
     * @param localGoods
     * @return
     */
    public LocalGoods getLocalGoodsWithPropertyIds(
            CreateOrderResult.CreateOrderResultGoods localGoods) {
        LocalGoods goods = null;
        WhereCondition goodsId = LocalGoodsDao.Properties.GoodsId.eq(localGoods
                .getGoodsId());
        // Matches on PropertyIds rather than on the PropertyList text used by the other lookups.
        WhereCondition propertyIds = LocalGoodsDao.Properties.PropertyIds
                .eq(localGoods.getPropertyIds());
        WhereCondition sourceType = LocalGoodsDao.Properties.SourceType
                .eq(localGoods.getSourceType());

        if (!hasDao()) {
            return goods;
        }
        List<LocalGoods> list = mDao.queryBuilder()
                .where(goodsId, propertyIds, sourceType).list();
        if (list != null && list.size() > 0) {
            goods = list.get(0);
        }
        return goods;
    }

    /**
     * 根据多规格商品的propertyIds移除多规格商品
     * 
     * @param oldGoodsList
     */
    public void deleteLocalGoodsListWithPropertyIds(
            List<CreateOrderResult.CreateOrderResultGoods> oldGoodsList) {
        // Each order item is looked up on its own and items with no matching row are skipped. The
        // lookup returns null while the DAO is missing, so mDao.delete is reached only once the
        // DAO exists.
        for (int i = 0; i <= oldGoodsList.size() - 1; i++) {
            LocalGoods oldLocalGoods = getLocalGoodsWithPropertyIds(oldGoodsList
                    .get(i));
            if (oldLocalGoods != null) {
                mDao.delete(oldLocalGoods);
            }
        }
        // One notification follows the whole batch, even when nothing was deleted or the list was
        // empty.
        notifyDataSetChanged();

    }

    /**
     * 根据多规格商品的propertyIds更新多规格商品的数量
     * 
     * @param oldGoodsList
     */
    public void updateLocalGoodsListWithPropertIds(
            List<CreateOrderResult.CreateOrderResultGoods> oldGoodsList) {
        for (int i = 0; i <= oldGoodsList.size() - 1; i++) {
            LocalGoods oldLocalGoods = getLocalGoodsWithPropertyIds(oldGoodsList
                    .get(i));
            if (oldLocalGoods != null) {
                // The cart count is replaced by the item's num from the order result, not added to
                // it.
                oldLocalGoods.setCount(oldGoodsList.get(i).getNum());
                mDao.update(oldLocalGoods);
            }
        }
        notifyDataSetChanged();

    }

    /**
     * 删除数据库中全部的商品
     */
    public void deleteAll() {
        // Rows are deleted one by one; when the DAO is missing the list is empty and the loop does
        // not run. Unlike delete, this method does not call notifyDataSetChanged.
        List<LocalGoods> list = getAllLocalGoods();

        if (list != null) {
            for (LocalGoods l : list) {
                if (l != null) {
                    mDao.delete(l);
                }
            }

        }

    }

    /**
     * 获得相关表格名称
     * 
     * @return
     */
    public String getTableName() {
        // Falls back to the TABLENAME constant when the DAO is not ready, so a name is available
        // before initialization finishes.
        String tableName = hasDao() ? mDao.getTablename() : LocalGoodsDao.TABLENAME;
        Log.d("getTableName: " + tableName);
        return tableName;
    }

    /**
     * 获得商品的原始售价
     * 
     * @param localGoods
     * @return
     */
    public long getOriginPrice(LocalGoods localGoods) {
        long originPrice = 0;
        // Returns 0 when the goods has no SKU attached; getAppPrice below does the same.
        if (localGoods.getSku() != null) {
            originPrice = localGoods.getSku().getOriginPrice();
        }
        return originPrice;
    }

    /**
     * 获得商品的零售价
     * 
     * @param localGoods
     * @return
     */
    public long getAppPrice(LocalGoods localGoods) {
        long appPrice = 0;
        if (localGoods.getSku() != null) {
            appPrice = localGoods.getSku().getAppPrice();
        }
        return appPrice;
    }

    /**
     * 获得商品的数量
     * 
     * @param localGoods
     * @return
     */
    public int getGoodsCount(LocalGoods localGoods) {
        int count = localGoods.getCount();
        return count;
    }

    /**
     * 获得购物车中商品的原始总价
     * 
     * @param list
     * @return
     */
    public long getTotalOriginPrice(List<LocalGoods> list) {
        List<Long> totalPrice = new ArrayList<Long>();
        long total = 0;

        for (LocalGoods l : list) {
            if (l.getSku() != null) {
                // Each line adds unit price times count, e.g. origin price 1250 with count 3 adds
                // 3750; goods without an SKU add nothing.
                long price = l.getSku().getOriginPrice() * l.getCount();
                totalPrice.add(price);
            }
        }

        for (long price : totalPrice) {
            total += price;
        }

        return total;
    }

    /**
     * 获得购物车中商品的原始总价
     * 
     * @return
     */
    public long getTotalOriginPrice() {
        List<LocalGoods> list = getAllLocalGoods();
        // getAllLocalGoods gives an empty list when the DAO is missing, which sums to 0.
        return list == null ? 0 : getTotalOriginPrice(list);
    }

    /**
     * 获得购物车中商品的零售总价
     * 
     * @param list
     * @return
     */
    public long getTotalAppPrice(List<LocalGoods> list) {
        // A null list gives 0; otherwise this sums app price times count the same way
        // getTotalOriginPrice sums origin prices.
        if (list != null) {
            List<Long> totalPrice = new ArrayList<Long>();
            long total = 0;

            for (LocalGoods l : list) {
                if (l.getSku() != null) {
                    long price = l.getSku().getAppPrice() * l.getCount();
                    totalPrice.add(price);
                }

            }

            for (long price : totalPrice) {
                total += price;
            }
            return total;
        } else {
            return 0;
        }

    }

    /**
     * 获得购物车中商品的零售总价
     * 
     * @return
     */
    public long getTotalAppPrice() {
        List<LocalGoods> list = getAllLocalGoods();
        return list == null ? 0 : getTotalAppPrice(list);
    }

    /**
     * 获得购物车中商品的总数量
     * 
     * @param list
     * @return
     */
    public int getTotalCount(List<LocalGoods> list) {
        List<Integer> totalCount = new ArrayList<Integer>();
        int total = 0;

        if (list == null || list.size() == 0) {
            return total;
        }

        // Counts every entry, including goods without an SKU that the price totals skip; counts 2
        // and 3 give 5.
        for (LocalGoods l : list) {
            totalCount.add(l.getCount());
        }

        for (int count : totalCount) {
            total += count;
        }

        return total;
    }

    /**
     * 获得购物车中商品的总数量
     * 
     * @return
     */
    public int getTotalCount() {
        List<LocalGoods> list = getAllLocalGoods();
        return list == null ? 0 : getTotalCount(list);
    }
}
