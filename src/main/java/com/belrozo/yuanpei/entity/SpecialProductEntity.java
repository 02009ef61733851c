/*
 * Holds one product listing as strings: identity, brand, the IsActive, IsHidden and Specialoffer
 * flags, a market price and a separate Price, an image path list, the favourite flag and a stock
 * count. Accessors store and return values unchanged, so no price, flag or count is checked or
 * converted here.
 */
package com.belrozo.yuanpei.entity;

public class SpecialProductEntity {

    /**
     * ProductId : PRC0400060010606744
     * ProductName : Huawei/华为 WATCH2 NFC智能手表1代一代蓝牙智能运动手环正品官
     * BrandName : 综合
     * IsActive : 1
     * IsHidden : 0
     * Specialoffer : 0
     * MarketPrice : 5988.00
     * ImagePath : https://static.example/ProductImages/PRC0400060010606744/image-1.jpg,https://static.example/ProductImages/PRC0400060010606744/image-2.jpg
     */

    private String ProductId;
    private String ProductName;
    private String BrandName;
    private String IsActive;
    private String IsHidden;
    private String Specialoffer;
    private String MarketPrice;
    /**
     * Kept apart from MarketPrice; the sample shows only MarketPrice, so Price is null unless set,
     * and nothing here chooses between the two.
     */
    private String Price;
    /**
     * The sample joins two image addresses with a comma in this one string, as imgurl does in
     * RecommendEntity, so callers split it to get single images.
     */
    private String ImagePath;
    /**
     * A String even though the trailing note shows false, so callers compare exact text, and null
     * here is distinct from the text false.
     */
    private String isfavourite;//false
    /**
     * The note shows 0; as text, it must be parsed before any numeric check, and it stays null
     * until set.
     */
    private String kunum;//0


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

    public String getIsActive() {
        return IsActive;
    }

    public void setIsActive(String IsActive) {
        this.IsActive = IsActive;
    }

    public String getIsHidden() {
        return IsHidden;
    }

    public void setIsHidden(String IsHidden) {
        this.IsHidden = IsHidden;
    }

    public String getSpecialoffer() {
        return Specialoffer;
    }

    public void setSpecialoffer(String Specialoffer) {
        this.Specialoffer = Specialoffer;
    }

    public String getMarketPrice() {
        return MarketPrice;
    }

    public void setMarketPrice(String MarketPrice) {
        this.MarketPrice = MarketPrice;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String ImagePath) {
        this.ImagePath = ImagePath;
    }

    public String getIsfavourite() {
        return isfavourite;
    }

    public void setIsfavourite(String  isfavourite) {
        this.isfavourite = isfavourite;
    }

    public String getKunum() {
        return kunum;
    }

    public void setKunum(String kunum) {
        this.kunum = kunum;
    }
}
