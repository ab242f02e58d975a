/*
 * Event name constants for vehicle actions: brands, styles, series, shaidan lists, name search and
 * showing results, info, color and sales, and collection add, cancel, check and list. Others cover
 * condition search with level and price options, hot brands and page data. Values mix camelCase
 * and space-separated text.
 */
package com.ixdarel.android.frame.event;

public class VechileEvent {

	public static final String VECHILE_BRAND = "vechile brand";							// 汽车品牌
	/**
	 * Holds the same text as VECHILE_BRAND, so a receiver comparing strings sees both as one
	 * event.
	 */
	public static final String VECHILE_BRAND_HG = "vechile brand";						// 汽车品牌
	
	public static final String VECHILE_STYLE = "vechile style";							// 汽车车型
	/**
	 * Differs from VECHILE_STYLE only by the trailing " one".
	 */
	public static final String VECHILE_STYLE_DEFAULT = "vechile style one";				// 汽车车型(默认)
	
	public static final String VECHILE_SERIES = "vechile series";						// 汽车车系
	
	public static final String VECHILE_CUXIAOCHE_STYLE = "vechile cuxiaoche_style";		// 促销车车型

	public static final String VECHILE_FIND = "findVechileByName";							// 查找汽车
	public static final String VECHILE_FIND_SHOW = "showFoundVechile";						// 显示查找到的汽车
	
	public static final String VECHILE_CONFIG = "vechile info";							// 车辆信息配置
	public static final String VECHILE_COLOR = "getVechileColor";						// 车辆颜色信息配置
	public static final String VECHILE_SALES = "getVechileSales";						// 车辆销量
	
	public static final String VECHILE_SHAIDAN_LIST = "vechile shaidan list";			// 获取晒单列表
	public static final String VECHILE_COLLECTION_ADD = "addVechileCollection";			// 增加收藏
	public static final String VECHILE_COLLECTION_DEL = "cancelVechileCollection";		// 取消收藏
	public static final String VECHILE_COLLECTION_CHK = "checkVechileCollection";		// 查询收藏
	public static final String VECHILE_COLLECTION_LIST = "getVechileCollectionList";	// 查询收藏车辆list
	public static final String VECHILE_DATA = "vechile page data";						// 汽车车型详情页面收藏等数据
	
	public static final String VECHILE_CONDITION = "findVechileByCondi";				// 条件查询
	
	public static final String VECHILE_HOT = "getHotBrandList";							// 热门品牌列表
	
	public static final String VECHILE_LEVEL = "getConditionLevelSet";					// 条件查询车辆级别
	public static final String VECHILE_PRICE = "getConditionPriceRange";				// 条件查询车辆价格
	
}
