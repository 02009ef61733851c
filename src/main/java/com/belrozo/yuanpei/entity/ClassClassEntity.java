/*
 * Holds one class record as three String fields with plain getters and setters. Nothing is
 * validated, and unset fields stay null.
 */
package com.belrozo.yuanpei.entity;

public class ClassClassEntity {
	private String ClassId;
	private String ClassName;
	private String appimage;

	public String getClassId() {
		return ClassId;
	}
	public void setClassId(String classId) {
		ClassId = classId;
	}
	public String getClassName() {
		return ClassName;
	}
	public void setClassName(String className) {
		ClassName = className;
	}
	public String getAppimage() {
		return appimage;
	}
	public void setAppimage(String appimage) {
		this.appimage = appimage;
	}

}
