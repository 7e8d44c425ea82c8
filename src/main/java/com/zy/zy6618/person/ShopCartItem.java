package com.zy.zy6618.person;

/**
 * 购物单项数据
 */
public class ShopCartItem {
    /**
     * Plain data holder. Setters store values as given with no checks, so valid ranges are set by
     * callers.
     */
    private String name;                // 名称
    private String picUrl;              // 图片链接
    private String color;               // 颜色
    private String size;                // 大小
    private String remark;              // 备注
    private int count;                  // 数量
    private int stock;                  // 库存
    /**
     * price is a double, so sums can carry binary rounding; for example, 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double price;               // 商品单价
    private int sortIndex;              // 排序索引
    /**
     * total is kept separately from count; neither setter changes the other.
     */
    private int total;                  // 相同商品数量
    private int status;                 // 状态
    /**
     * extra and tag are untyped, so callers must cast them back to whatever type they stored.
     */
    private Object extra;               // 额外数据
    private Object tag;                 // 标记数据

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
