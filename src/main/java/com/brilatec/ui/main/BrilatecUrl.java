/*
 * Holds the fixed web page addresses the app opens, as public static string constants.
 */
package com.brilatec.ui.main;

/**
 * Each page route sits after the '#' in its address, and the search result page also passes type=2
 * as a query.
 */
public final class BrilatecUrl {
    // 发现
    public static final String UMIW_URL_FIND = "http://news.portal.example/web/#/find/index";
    // 祈福
    public static final String UMIW_URL_QIFU = "http://blessing.partner.example/APP/#/";
    // 资讯
    public static final String UMIW_URL_ZIXUN = "http://news.portal.example/web/#/information/index";
    // 搜索结果页 index
    public static final String UMIW_URL_SOUSUORESULTPAGE = "http://news.portal.example/web/#/information/searchindex?type=2";

}
