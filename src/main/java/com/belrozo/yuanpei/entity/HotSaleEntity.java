/*
 * Holds one product record as thirteen String fields with plain getters and setters and no logic.
 * Unset fields stay null, and every number is kept as text.
 */
package com.belrozo.yuanpei.entity;

public class HotSaleEntity {
	//pid|name|brandname|classid|MarketPrice|IncomePrice|imgurl|IsActive|addtime|sales|total,kunumtotalsales
	private String ProductId;
	/**
	 * Capital-letter fields such as ProductName are set from lower-case parameters, so their
	 * setters assign without this. Renaming a parameter to match its field exactly would make the
	 * setter assign the parameter to itself.
	 */
	private String ProductName;
	private String BrandName;
	private String ClassId;
	private String imgurl;
	private String MarketPrice;
	private String IncomePrice;
	private String IsActive;
	/**
	 * addtime is stored as received, with no date parsing or format check.
	 */
	private String addtime;
	private String isfavourite;
	private String Specialoffer;//是否促销
	private String kunum;
	/**
	 * totalsales is text, so ranking records by it needs numeric parsing. Ordering the raw strings
	 * would put 10 ahead of 9, and null must be handled as well.
	 */
	private String totalsales;
	
	public String getProductId() {
		return ProductId;
	}
	public void setProductId(String productId) {
		ProductId = productId;
	}
	public String getSpecialoffer() {
		return Specialoffer;
	}
	public void setSpecialoffer(String specialoffer) {
		Specialoffer = specialoffer;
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
	public String getIsfavourite() {
		return isfavourite;
	}
	public void setIsfavourite(String isfavourite) {
		this.isfavourite = isfavourite;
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
	public String getTotalsales() {
		return totalsales;
	}
	public void setTotalsales(String totalsales) {
		this.totalsales = totalsales;
	}

}
