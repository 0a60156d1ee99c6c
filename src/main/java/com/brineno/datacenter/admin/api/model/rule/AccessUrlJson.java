package com.brineno.datacenter.admin.api.model.rule;

/**
 * Setters return this so type and url can be set in one chained expression. Both fields stay null
 * until set.
 */
public class AccessUrlJson {

	/**
	 * API类型
	 */
	private Integer type;
	/**
	 * 访问地址
	 */
	private String url;
	
	public Integer getType() {
		return type;
	}
	/**
	 * 设置 API类型
	 * @param type API类型
	 * @return AccessUrlJson
	 */
	public AccessUrlJson setType(Integer type) {
		this.type = type;
		return this;
	}
	public String getUrl() {
		return url;
	}
	/**
	 * 设置 访问地址
	 * @param url 访问地址
	 * @return AccessUrlJson
	 */
	public AccessUrlJson setUrl(String url) {
		this.url = url;
		return this;
	}
}
