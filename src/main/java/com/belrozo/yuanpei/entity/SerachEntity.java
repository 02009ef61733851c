/*
 * Carries the same fifteen string fields and accessors as RecommendEntity, with no logic of its
 * own: each getter returns the stored text and each setter replaces it, so anything unset reads as
 * null. The loose notes under the sample give the meanings of the 0/1 codes for isfavourite and
 * Specialoffer, but the fields accept any string.
 */
package com.belrozo.yuanpei.entity;

public class SerachEntity {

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
     * "ProductId": "MBX701114",
     "ProductName": "MBX701114",
     "BrandName": "综合",
     "ClassId": "51025300",
     "addtime": "2017-07-18 16:43:20",
     "labstr": "",
     "MarketPrice": "3699.00",
     "IsActive": "1",
     "kucunnum": "2",
     "monthsales": "0",
     "isfavourite": "1",
     "Specialoffer": "1"
     */
    //是否为收藏商品 0:否  1:是
    // 商品是否为特价商品， 0：否，1：是

    private String ProductId;
    private String ProductName;
    private String BrandName;
    private String ClassId;
    private String addtime;
    private String MarketPrice;
    private String IncomePrice;
    private String imgurl;
    private String LabStr;
    /**
     * The samples show the text 1, so a check against it is a string comparison, and a null value
     * matches neither 1 nor 0.
     */
    private String IsActive;
    private String kunum;
    private String monthsales;
    /**
     * Stored as text; the 0/1 meanings in the notes above are not enforced, so any other value
     * passes through unchanged.
     */
    private String Specialoffer;
    /**
     * Separate from kunum; the second sample gives kucunnum a value of 2 while omitting kunum, so
     * either one may be null while the other is set.
     */
    private String kucunnum;
    private String  isfavourite;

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
     * The lower-case parameter lets the bare name Specialoffer resolve to the field, so this. is
     * not needed here.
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
