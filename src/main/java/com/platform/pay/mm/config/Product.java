package com.platform.pay.mm.config;

/**
 * 计费的道具所需要的一些属性、价格等数据
 */
public final class Product {
	
	/** 商品的名称 */
	public String name = "";

	/** 商品的描述 */
	public String description = "";

	/** 商品的价格 */
	public double price = 0;

	/**
	 * 构造函数，初始化。
	 * @param name 商品名称
	 * @param description 商品描述
	 * @param price 商品售价
	 */
	public Product(String name, String description, double price) {
		this.name = name;
		this.description = description;
		// The price is passed to PayConnect as a float and shown in the shop with a yuan suffix.
		this.price = price;
	}
}
