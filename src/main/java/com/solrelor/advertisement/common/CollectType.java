/*
 * Integer codes for the kinds of collectable content, from recruitment (0) to showcase (4).
 */
package com.solrelor.advertisement.common;

public class CollectType {

	//	招聘数据
	public static final int Recruitment = 0;

	//	商家
	public static final int Market = 1;

	//	租赁
	public static final int Rent = 2;


	//	二手商品（尾货）
	public static final int TailGoods = 3;


	//	橱窗数据
	public static final int Showcase = 4;

}
