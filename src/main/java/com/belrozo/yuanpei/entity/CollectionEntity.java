/*
 * Holds one record of a product's identity, names, two price strings, image path, flags and
 * favouriteid as String fields. It has plain getters and setters and no checks, and unset fields
 * stay null.
 */
package com.belrozo.yuanpei.entity;

public class CollectionEntity {
	private String productid;
	private String productname;
	private String brandname;
	/**
	 * Capital-letter fields such as MarketPrice take lower-case setter parameters, so those
	 * setters assign without this. Giving a parameter its field's exact name would turn the
	 * assignment into a self-assignment.
	 */
	private String MarketPrice;
	private String Price;
	private String ImagePath;
	private String IsActive;
	/**
	 * favouriteid is kept separately from productid, and nothing in this class ties the two
	 * together.
	 */
	private String favouriteid;
	private String kunum;
	private String Specialoffer;
	
	public String getProductid() {
		return productid;
	}
	public void setProductid(String productid) {
		this.productid = productid;
	}
	public String getProductname() {
		return productname;
	}
	public void setProductname(String productname) {
		this.productname = productname;
	}
	public String getBrandname() {
		return brandname;
	}
	public void setBrandname(String brandname) {
		this.brandname = brandname;
	}
	public String getMarketPrice() {
		return MarketPrice;
	}
	public void setMarketPrice(String marketPrice) {
		MarketPrice = marketPrice;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getImagePath() {
		return ImagePath;
	}
	public void setImagePath(String imagePath) {
		ImagePath = imagePath;
	}
	public String getIsActive() {
		return IsActive;
	}
	public void setIsActive(String isActive) {
		IsActive = isActive;
	}
	public String getFavouriteid() {
		return favouriteid;
	}
	public void setFavouriteid(String favouriteid) {
		this.favouriteid = favouriteid;
	}
	public String getKunum() {
		return kunum;
	}
	public void setKunum(String kunum) {
		this.kunum = kunum;
	}
	public String getSpecialoffer() {
		return Specialoffer;
	}
	public void setSpecialoffer(String specialoffer) {
		Specialoffer = specialoffer;
	}
	
	
}
