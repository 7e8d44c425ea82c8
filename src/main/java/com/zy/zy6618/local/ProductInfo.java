/*
 * Carries one goods detail as text: pricing values, descriptive content, refund and payment
 * fields, seller identity, location and contact, purchase times and counts. The class has no
 * behaviour beyond storing and returning these values, so every check and conversion happens in
 * its callers.
 */
package com.zy.zy6618.local;

/**
 * A plain holder of the goods detail's string fields, each with a setter. Nothing is validated or
 * converted. Every field stays null until its setter runs.
 */
public class ProductInfo {
    private String title;

    private String imgList;

    /**
     * The money, score, price and freight amounts are strings, so callers must parse them before
     * doing arithmetic.
     */
    private String money;

    private String score;

    private String price;

    private String freight;

    private String profile;

    private String content;

    private String attribList;

    private String favorite;

    /**
     * The refund values are stored as given; no particular value is expected or checked here.
     */
    private String refundAnyTime;

    private String refundExpired;

    private String payType;

    private String sellerId;

    private String sellerName;

    private String sellerAddr;

    /**
     * Seller coordinates are stored as text; sellerLon is declared further down, so callers must
     * parse both before any distance use.
     */
    private String sellerLat;

    private String sellerRange;

    /**
     * Contact details are not formatted or checked, so they are returned exactly as set.
     */
    private String sellerTel;

    private String buyHint;

    /**
     * The three times are unparsed strings, so any comparison or countdown needs the caller to
     * parse them with a matching format.
     */
    private String timeServer;

    private String timeBegin;

    private String timeEnd;

    /**
     * These counts are strings, so a non-numeric value from the source is stored unchanged.
     */
    private String numsLeave;

    private String numsJoin;

    private String sellerLon;

    private String arrivePay;

    private String sellerFavour;

    /**
     * Each getter returns the stored reference directly, so an unset field returns null to the
     * caller.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgList() {
        return imgList;
    }

    public void setImgList(String imgList) {
        this.imgList = imgList;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAttribList(String attribList) {
        this.attribList = attribList;
    }

    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public String getRefundAnyTime() {
        return refundAnyTime;
    }

    public void setRefundAnyTime(String refundAnyTime) {
        this.refundAnyTime = refundAnyTime;
    }

    public String getRefundExpired() {
        return refundExpired;
    }

    public void setRefundExpired(String refundExpired) {
        this.refundExpired = refundExpired;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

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

    public String getSellerAddr() {
        return sellerAddr;
    }

    public void setSellerAddr(String sellerAddr) {
        this.sellerAddr = sellerAddr;
    }

    public String getSellerLat() {
        return sellerLat;
    }

    public void setSellerLat(String sellerLat) {
        this.sellerLat = sellerLat;
    }

    public String getSellerRange() {
        return sellerRange;
    }

    public void setSellerRange(String sellerRange) {
        this.sellerRange = sellerRange;
    }

    public String getSellerTel() {
        return sellerTel;
    }

    public void setSellerTel(String sellerTel) {
        this.sellerTel = sellerTel;
    }

    public String getBuyHint() {
        return buyHint;
    }

    public void setBuyHint(String buyHint) {
        this.buyHint = buyHint;
    }

    public String getTimeServer() {
        return timeServer;
    }

    public void setTimeServer(String timeServer) {
        this.timeServer = timeServer;
    }

    public String getTimeBegin() {
        return timeBegin;
    }

    public void setTimeBegin(String timeBegin) {
        this.timeBegin = timeBegin;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public String getNumsLeave() {
        return numsLeave;
    }

    public void setNumsLeave(String numsLeave) {
        this.numsLeave = numsLeave;
    }

    public String getNumsJoin() {
        return numsJoin;
    }

    public void setNumsJoin(String numsJoin) {
        this.numsJoin = numsJoin;
    }

    public String getSellerLon() {
        return sellerLon;
    }

    public void setSellerLon(String sellerLon) {
        this.sellerLon = sellerLon;
    }

    public String getArrivePay() {
        return arrivePay;
    }

    public void setArrivePay(String arrivePay) {
        this.arrivePay = arrivePay;
    }

    public String getSellerFavour() {
        return sellerFavour;
    }

    public void setSellerFavour(String sellerFavour) {
        this.sellerFavour = sellerFavour;
    }
}
