/*
 * Entity for one cart row, meaning one goods item in one chosen specification, filled and read by
 * LocalGoodsDao. The all-argument constructor takes values in column order when a row is loaded,
 * and the setters are used when an existing instance is refreshed or when callers build a row.
 * Every field is boxed, so a NULL column becomes null rather than 0. The chosen Sku is kept whole
 * so the specification's prices and stock travel with the row.
 */
package com.zenbetec.express.db;

import com.zenbetec.express.bean.Sku;

/**
 * Entity mapped to table LOCAL_GOODS (greenDAO 1.3.7 entity, see LocalGoodsDao).
 * 购物车中的商品，一个商品的一种规格为一行
 */
public class LocalGoods {

    /**
     * Row key. It is null until the DAO inserts the entity, after which updateKeyAfterInsert sets
     * it to the new rowid.
     */
    private Long id;
    private Long goodsId;
    /** 商品来源类型 */
    private Integer sourceType;
    /** 所选规格，为属性id到属性值id的HashMap.toString()，如"{12=34}" */
    private String propertyList;
    /** 所选规格的属性值id，下单时原样发给服务器 */
    private String propertyIds;
    /** 购物车中的数量 */
    private Integer count;
    /** 最多可购买的数量 */
    private Integer maxNum;
    private String bgGoodsName;
    private String imageUrl;
    /** 配送方式的显示文字，以"-"连接 */
    private String distributeTypeDisplay;
    /** 所选的规格，以序列化的形式存于SKU列 */
    private Sku sku;

    public LocalGoods() {
    }

    public LocalGoods(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches column indices 0 to 10 in LocalGoodsDao.readEntity, so adding a
     * field means changing both together.
     */
    public LocalGoods(Long id, Long goodsId, Integer sourceType, String propertyList, String propertyIds, Integer count, Integer maxNum, String bgGoodsName, String imageUrl, String distributeTypeDisplay, Sku sku) {
        this.id = id;
        this.goodsId = goodsId;
        this.sourceType = sourceType;
        this.propertyList = propertyList;
        this.propertyIds = propertyIds;
        this.count = count;
        this.maxNum = maxNum;
        this.bgGoodsName = bgGoodsName;
        this.imageUrl = imageUrl;
        this.distributeTypeDisplay = distributeTypeDisplay;
        this.sku = sku;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public Integer getSourceType() {
        return sourceType;
    }

    public void setSourceType(Integer sourceType) {
        this.sourceType = sourceType;
    }

    public String getPropertyList() {
        return propertyList;
    }

    public void setPropertyList(String propertyList) {
        this.propertyList = propertyList;
    }

    public String getPropertyIds() {
        return propertyIds;
    }

    public void setPropertyIds(String propertyIds) {
        this.propertyIds = propertyIds;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(Integer maxNum) {
        this.maxNum = maxNum;
    }

    public String getBgGoodsName() {
        return bgGoodsName;
    }

    public void setBgGoodsName(String bgGoodsName) {
        this.bgGoodsName = bgGoodsName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDistributeTypeDisplay() {
        return distributeTypeDisplay;
    }

    public void setDistributeTypeDisplay(String distributeTypeDisplay) {
        this.distributeTypeDisplay = distributeTypeDisplay;
    }

    public Sku getSku() {
        return sku;
    }

    /**
     * This only replaces the object. The SKU column changes when the DAO serializes the Sku again
     * on the next insert or update.
     */
    public void setSku(Sku sku) {
        this.sku = sku;
    }

}
