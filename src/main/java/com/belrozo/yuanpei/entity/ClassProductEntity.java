/*
 * Holds one product record as plain String fields with getters and setters and no logic. Every
 * value, including the prices, the rate and the counts, is stored as text and may be null when
 * unset. Code that compares or adds these values has to parse them first and decide how to handle
 * null or non-numeric text.
 */
package com.belrozo.yuanpei.entity;

public class ClassProductEntity {
	//productid |classid,|productname,|labstr,|imgurl,|marketprice,|incomeprice,|isactive,addtime,brandname,rate,
	//rate:返利比例	,isfavourite:是否被收藏,kucun:是否有货,kunucnum:库存数量,Specialoffer:是否促销 ,kunum,monthsales
	private String ProductId;
	/**
	 * Capitalised fields such as ProductName are set from lower-case parameters, which is why
	 * their setters assign without this. Renaming a parameter to match its field exactly would
	 * make the setter assign the parameter to itself and leave the field unchanged.
	 */
	private String ProductName;
	private String BrandName;
	private String ClassId;
	private String LabStr;
	private String imgurl;
	private String MarketPrice;
	private String IncomePrice;
	private String IsActive;
	private String addtime;
	/**
	 * rate is kept as raw text, and no numeric conversion happens in this class.
	 */
	private String rate;		//返利比例
	private String isfavourite;//是否被收藏
	/**
	 * kucun, kucunnum and kunum are three separate fields with no link between them in this class,
	 * so setting one does not change the others.
	 */
	private String kucun;
	private String Specialoffer;//是否促销
	private String kucunnum;
	private String kunum;
	private String monthsales;
	private String NID;

	public String getNID() {
		return NID;
	}
	public void setNID(String NID) {
		this.NID = NID;
	}
	public String getKucun() {
		return kucun;
	}
	public void setKucun(String kucun) {
		this.kucun = kucun;
	}
	public String getIsfavourite() {
		return isfavourite;
	}
	public void setIsfavourite(String isfavourite) {
		this.isfavourite = isfavourite;
	}
	public String getSpecialoffer() {
		return Specialoffer;
	}
	public void setSpecialoffer(String specialoffer) {
		Specialoffer = specialoffer;
	}
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	public String getKucunnum() {
		return kucunnum;
	}
	public void setKucunnum(String kucunnum) {
		this.kucunnum = kucunnum;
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
