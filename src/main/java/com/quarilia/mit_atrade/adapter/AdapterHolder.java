/*
 * Wraps a MisAdapterClient, whose constructor stores baseUrl in a static field shared by every
 * client.
 */
package com.quarilia.mit_atrade.adapter;

/**
 * <p>MIS适配器类持有者</p>
 *
 */
public class AdapterHolder {
	/**
	 * MIS适配器对象
	 */
	protected MisAdapterClient client;
	/**
	 * 基础路径
	 */
	private  String baseUrl;

	public AdapterHolder(String baseUrl) {
		super();
		this.baseUrl=baseUrl;
		client = new MisAdapterClient(this.baseUrl);
	}
}
