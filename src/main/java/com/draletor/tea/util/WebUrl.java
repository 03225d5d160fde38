/*
 * Holds the server endpoint URLs, each built once from the host and port 6651 when the class
 * loads, so the tea.host property has to be set before the class is first used.
 */
package com.draletor.tea.util;

public class WebUrl {
    public static final int SUCCESS = 1;
    /** The server host; the system property tea.host points the shop API and the device cloud elsewhere. */
    public static final String HOST = System.getProperty("tea.host", "cloud.teaservice.example");
    private static final String BASE = "http://" + HOST + ":6651/";

    /**
     * Each constant is a full URL; the tests look requests up by the path after the port, such as
     * /goods/list.
     */
    public static final String getIndexBlock = BASE + "index/block";
    public static final String getRecommendList = BASE + "goods/recommend";
    public static final String getGoodsList = BASE + "goods/list";
    public static final String getBrandList = BASE + "goods/brands";
    public static final String getOriginList = BASE + "goods/origins";
    public static final String getPriceList = BASE + "goods/prices";
    public static final String addCart = BASE + "cart/add";
    public static final String login = BASE + "user/login";
}
