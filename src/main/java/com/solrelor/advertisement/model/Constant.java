/*
 * Holds the JSON key names used to read server responses and a few shared values. displayWidth,
 * displayHeight and density are mutable statics that stay 0 until something assigns them.
 */
package com.solrelor.advertisement.model;

/**
 * 常用字符串常量，非程序配置常量可以存放在这里，没分类
 * 
 */
public class Constant {

	public static final String SUCCESSED = "Successed";
	public static final String MESSAGE = "Message";

	public static int displayWidth = 0;
	public static int displayHeight = 0;
	/**
	 * ListDataAnalysis reads Data first, then List or Advertisement inside it.
	 */
	public final static String DATA = "Data";
	public static final String AD = "Advertisement";
	public static final String LIST = "List";
	public static final String Comments = "CommentList";
	public static final int Others=1000;
	
	public static final String Detail="Detail";
	public static float density;

	public static final int UploadImageWidth=640;
	public static final int UploadImageHeight=400;

}
