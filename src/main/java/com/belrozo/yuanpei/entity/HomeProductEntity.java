/*
 * Holds one product record as sixteen String fields with plain getters and setters and no logic.
 * Every value, prices and counts included, is text and stays null until it is set.
 */
package com.belrozo.yuanpei.entity;

public class HomeProductEntity {
	//pid,productname,classid
	private String ProductId;
	/**
	 * Capital-letter fields such as ProductName take lower-case setter parameters, so their
	 * setters assign without this. Giving a parameter the field's exact name would make the
	 * assignment a self-assignment and leave the field null.
	 */
	private String ProductName;
	private String ClassId;
	private String BrandName;
	private String LabStr;//特征标签
	private String imgurl;
	/**
	 * MarketPrice and IncomePrice are independent strings. Nothing here checks that either one
	 * parses as a number or relates the two.
	 */
	private String MarketPrice;//市场价格
	private String IncomePrice;
	private String IsActive;//      是否生效
	private String addtime;
	private String isfavourite;
	private String Specialoffer;//是否促销
	/**
	 * kucunnum and kunum are independent fields, so setting one leaves the other as it was.
	 */
	private String kucunnum;
	private String kunum;
	private String monthsales;
	/**
	 * ids is a single String that this class never splits or validates.
	 */
	private String ids;

	public String getIds() {
		return ids;
	}
	public void setIds(String ids) {
		this.ids = ids;
	}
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
	public void setSpecialoffer(String specialoffer) {
		Specialoffer = specialoffer;
	}
	public String getProductId() {
		return ProductId;
	}
	public void setProductId(String productId) {
		ProductId = productId;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getBrandName() {
		return BrandName;
	}
	public void setBrandName(String brandName) {
		BrandName = brandName;
	}
	public String getClassId() {
		return ClassId;
	}
	public void setClassId(String classId) {
		ClassId = classId;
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
	public void setMarketPrice(String marketPrice) {
		MarketPrice = marketPrice;
	}
	public String getIncomePrice() {
		return IncomePrice;
	}
	public void setIncomePrice(String incomePrice) {
		IncomePrice = incomePrice;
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
	public void setLabStr(String labStr) {
		LabStr = labStr;
	}
	public String getIsActive() {
		return IsActive;
	}
	public void setIsActive(String isActive) {
		IsActive = isActive;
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
