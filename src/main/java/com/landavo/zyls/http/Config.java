/*
 * Holds app-wide constants: the server base address and the filter labels used for new-home
 * searches.
 */
package com.landavo.zyls.http;

/**
 * 类描述：定义常量
 */
public interface Config {
    //服务器地址
    public final static String URL = "http://www.property-site.example/extended/index.php";
    //////////////////////////新房常量/////////////////////////
    public final static String[] GroupNameArray = {"类型", "特色", "状态", "装修程度", "环线", "地铁"};
    /**
     * Row i holds the options for group i of GroupNameArray, and each row begins with "不限" (any).
     */
    public final static String[][] ChildNameArray = {{"不限", "普通住宅", "公寓", "商住", "别墅", "四合院", "仓库", "其他"},
            {"不限", "打折优惠楼盘", "小户型投资地产", "教育地产", "旅游地产", "宜居生态地产", "低密居所", "公园产地", "合作楼盘", "综合体"},
            {"不限", "代售", "期房", "现房", "尾房", "售完"}, {"不限", "毛坯", "简易装修", "中档装修", "高档装修", "豪华装修"},
            {"不限", "一环以内", "一至二环", "二至三环", "三环以外"}, {"不限", "1号线", "2号线", "3号线", "4号线"}};
}
