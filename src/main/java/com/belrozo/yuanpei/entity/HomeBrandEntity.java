package com.belrozo.yuanpei.entity;

/**
 * 首页品牌图：type为nid时pidstr为新闻id，为cid/bid/pid/mid/key时pidstr为推荐商品的id
 */
public class HomeBrandEntity {
	private String imgurl;
	private String type;
	private String pidstr;

	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getPidstr() {
		return pidstr;
	}
	public void setPidstr(String pidstr) {
		this.pidstr = pidstr;
	}

}
