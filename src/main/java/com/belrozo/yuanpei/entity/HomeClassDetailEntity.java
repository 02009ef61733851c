/*
 * Holds one product record as fifteen String fields, each with a getter and setter and no other
 * logic. Prices, counts and flags are stored as text, so callers must parse them and allow for
 * null when a field was never set.
 */
package com.belrozo.yuanpei.entity;

public class HomeClassDetailEntity {
	//productid,classid,productname,labstr,imgurl,marketprice,incomeprice,isactive,addtime,brandname,isfavourite,kucunnum:库存量,Specialoffer:是否促销 ,kunum,monthsales
	private String ProductId;
	/**
	 * Capital-letter fields such as ProductName are set from lower-case parameters, so their
	 * setters assign without this. Renaming a parameter to the field's exact name would make the
	 * setter assign the parameter to itself.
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
	 * Specialoffer and isfavourite hold flag text exactly as received. This class never turns them
	 * into booleans, so callers decide which strings mean yes.
	 */
	private String Specialoffer;
	private String isfavourite;
	private String kucunnum;
	private String kunum;
	/**
	 * monthsales is text, so sorting by it needs numeric parsing. Ordering the raw strings would
	 * place 10 before 9.
	 */
	private String monthsales;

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
