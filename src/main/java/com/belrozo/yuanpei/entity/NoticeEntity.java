package com.belrozo.yuanpei.entity;

/**
 * 公告，Stick为"True"时置顶
 */
public class NoticeEntity {
	private String Id;
	private String Title;
	private String Stick;

	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getStick() {
		return Stick;
	}
	public void setStick(String stick) {
		Stick = stick;
	}

}
