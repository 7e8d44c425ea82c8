/*
 * Plain data holder for one cart row. It holds the server fields: ids, name, image, attributes,
 * counts, price, type, score and pay type. It also holds two untyped slots for the row's on-screen
 * controls. It has no logic and no validation.
 */
package com.zy.zy6618.person;

/**
 * 购物单项数据
 */
public class ShopCartItem {
    /**
     * String fields stay null until set, so readers of a half-filled item must handle null.
     */
    private String itemId;              // 购物车项ID
    private String goodsId;             // 商品ID
    private String goodsName;           // 商品名称
    private String goodsImage;          // 图片链接
    private String goodsAttrib;         // 商品属性
    /**
     * Counts have no bounds check; numsBuy can be set to zero, a negative value or more than
     * numsLeave.
     */
    private int numsBuy;                // 购买数量
    private int numsLeave;              // 库存
    /**
     * goodsMoney is a double, so sums can carry binary rounding; for example, 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double goodsMoney;          // 商品单价
    /**
     * These are stored as plain int codes that this class gives no meaning; unset they read 0.
     */
    private int goodsType;              // 商品类型
    private int goodsScore;             // 商品积分
    private int payType;                // 交易类型
    /**
     * selectBox and numsView are untyped, so callers must cast them back to whatever type they stored.
     */
    private Object selectBox;           // 选择框
    /**
     * Both view slots start null until a caller stores a control in them.
     */
    private Object numsView;            // 数量控件

    /**
     * Each setter stores its argument as given and each getter returns the stored value, with no
     * copying or checks.
     */
    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public String getGoodsAttrib() {
        return goodsAttrib;
    }

    public void setGoodsAttrib(String goodsAttrib) {
        this.goodsAttrib = goodsAttrib;
    }

    public int getNumsBuy() {
        return numsBuy;
    }

    public void setNumsBuy(int numsBuy) {
        this.numsBuy = numsBuy;
    }

    public int getNumsLeave() {
        return numsLeave;
    }

    public void setNumsLeave(int numsLeave) {
        this.numsLeave = numsLeave;
    }

    public double getGoodsMoney() {
        return goodsMoney;
    }

    public void setGoodsMoney(double goodsMoney) {
        this.goodsMoney = goodsMoney;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public int getGoodsScore() {
        return goodsScore;
    }

    public void setGoodsScore(int goodsScore) {
        this.goodsScore = goodsScore;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public Object getSelectBox() {
        return selectBox;
    }

    public void setSelectBox(Object selectBox) {
        this.selectBox = selectBox;
    }

    public Object getNumsView() {
        return numsView;
    }

    public void setNumsView(Object numsView) {
        this.numsView = numsView;
    }
}
