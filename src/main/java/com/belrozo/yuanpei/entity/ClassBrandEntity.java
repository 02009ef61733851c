/*
 * Plain data holder for a brand's id and display name, with getters and setters and no other
 * logic.
 */
package com.belrozo.yuanpei.entity;

/**
 * 品牌，id作为brandid传递
 */
public class ClassBrandEntity {
	private String id;
	private String brandname;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getBrandname() {
		return brandname;
	}
	public void setBrandname(String brandname) {
		this.brandname = brandname;
	}

}
