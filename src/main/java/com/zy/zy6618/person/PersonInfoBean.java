/*
 * Holds a seller's id, name, favour and arrivePay strings, a goods list and four slots named
 * selectBox, numsView, moneyView and coinView. Each field has a plain getter and setter with no
 * checks, so every field starts as null and any value, including null, is stored as given.
 */
package com.zy.zy6618.person;

import java.util.List;

public class PersonInfoBean {

    /**
     * All four strings are kept as text; nothing here parses or validates them.
     */
    private String sellerId;
    private String sellerName;
    private String sellerFavour;
    private String arrivePay;
    /**
     * goodsList is a raw List, so element types are unchecked and callers must cast.
     */
    private List goodsList;
    /**
     * selectBox, numsView, moneyView and coinView are untyped Objects and need casts when read.
     */
    private Object selectBox;
    private Object numsView;
    private Object moneyView;
    private Object coinView;

    public String getSellerId() {
        return sellerId;
    }
    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }
    public String getSellerName() {
        return sellerName;
    }
    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }
    public String getSellerFavour() {
        return sellerFavour;
    }
    public void setSellerFavour(String sellerFavour) {
        this.sellerFavour = sellerFavour;
    }
    public String getArrivePay() {
        return arrivePay;
    }
    public void setArrivePay(String arrivePay) {
        this.arrivePay = arrivePay;
    }
    /**
     * Returns the stored list itself, so changes the caller makes to it show through this bean.
     */
    public List getGoodsList() {
        return goodsList;
    }
    /**
     * Keeps the passed list reference rather than a copy, so a caller that later edits that list
     * also changes what this bean returns.
     */
    public void setGoodsList(List goodsList) {
        this.goodsList = goodsList;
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
    public Object getMoneyView() {
        return moneyView;
    }
    public void setMoneyView(Object moneyView) {
        this.moneyView = moneyView;
    }
    public Object getCoinView() {
        return coinView;
    }
    public void setCoinView(Object coinView) {
        this.coinView = coinView;
    }
}
