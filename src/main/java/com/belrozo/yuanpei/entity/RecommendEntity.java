/*
 * Holds one product row as fifteen strings: identity and brand, class, add time, market and income
 * prices, image addresses, a label, the on-sale flag, stock and monthly sales, and the
 * special-offer, owned-quantity and favourite flags. Getters and setters only store and return
 * values, so flags such as IsActive and isfavourite are compared as text, and counts and prices
 * must be parsed by callers.
 */
package com.belrozo.yuanpei.entity;

public class RecommendEntity {


    /**
     * ProductId : PRC040017H0011823
     * ProductName : Samsung/三星 UA55JU59S3JXXZ SUHD超薄智能液晶4K电视55JU5900
     * BrandName : 综合
     * ClassId : 51035100
     * addtime : 2017-07-18 15:50:58
     * MarketPrice : 3299.00
     * IncomePrice : 0
     * imgurl : https://static.example/ProductImages/PRC040017H0011823/image-1.jpg,https://static.example/ProductImages/PRC040017H0011823/image-2.jpg
     * LabStr :
     * IsActive : 1
     * kunum : 0
     * monthsales : 0
     */

    private String ProductId;//商品ID
    private String ProductName;//商品名称
    private String BrandName;//品牌名称
    /**
     * The sample value is all digits, but it is kept as a String, so its exact text, including any
     * leading zeros, is returned as set.
     */
    private String ClassId;
    private String addtime;//添加时间
    /**
     * The sample carries two decimals, as in 3299.00; as text, the trailing zeros survive
     * unchanged until a caller parses it.
     */
    private String MarketPrice;//市场价
    private String IncomePrice;//进货价
    /**
     * In the sample, one string holds two image addresses separated by a comma, so this field can
     * carry a list; splitting it is left to the caller.
     */
    private String imgurl;//商品图片地址
    private String LabStr;
    private String IsActive;//在售状态（1：在售 0：停售）
    private String kunum;//库存
    private String monthsales;//销量
    private String Specialoffer;//商品是否为特价商品， 0：否，1：是
    private String kucunnum;// 当前用户拥有此商品的数量，0表示为没有
    private String  isfavourite;//是否为收藏商品 0:否 1:是


    public String getIsfavourite() {
        return isfavourite;
    }

    public void setIsfavourite(String isfavourite) {
        this.isfavourite = isfavourite;
    }

    public String getKucunnum() {
        return kucunnum;
    }

    public void setKucunnum(String kucunnum) {
        this.kucunnum = kucunnum;
    }
    public String getSpecialoffer() {
        return Specialoffer;
    }

    /**
     * The parameter starts with a lower-case letter and the field with a capital, so the bare
     * Specialoffer refers to the field without this.
     */
    public void setSpecialoffer(String specialoffer) {
        Specialoffer = specialoffer;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String ProductId) {
        this.ProductId = ProductId;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String BrandName) {
        this.BrandName = BrandName;
    }

    public String getClassId() {
        return ClassId;
    }

    public void setClassId(String ClassId) {
        this.ClassId = ClassId;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getMarketPrice() {
        return MarketPrice;
    }

    public void setMarketPrice(String MarketPrice) {
        this.MarketPrice = MarketPrice;
    }

    public String getIncomePrice() {
        return IncomePrice;
    }

    public void setIncomePrice(String IncomePrice) {
        this.IncomePrice = IncomePrice;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getLabStr() {
        return LabStr;
    }

    public void setLabStr(String LabStr) {
        this.LabStr = LabStr;
    }

    public String getIsActive() {
        return IsActive;
    }

    public void setIsActive(String IsActive) {
        this.IsActive = IsActive;
    }

    public String getKunum() {
        return kunum;
    }

    public void setKunum(String kunum) {
        this.kunum = kunum;
    }

    public String getMonthsales() {
        return monthsales;
    }

    public void setMonthsales(String monthsales) {
        this.monthsales = monthsales;
    }
}
