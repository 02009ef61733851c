package com.belrozo.yuanpei.entity;

/**
 * 微信支付签名的一个参数（参数名和值）
 */
public class WeChatParamsEntity {
	private String name;
	private String value;

	public WeChatParamsEntity(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}
	public String getValue() {
		return value;
	}

}
