/*
 * Path and route strings for the deep links. The room and page routes append a {param}
 * placeholder, matching the patterns in the loader registry.
 */
package com.proxy.pgg.deeplink;

public class DeepLinkConstants {
    public static final String PATH_SHOP = "/shop/";
    public static final String ROUTE_SHOP = PATH_SHOP;

    public static final String PATH_JUMP = "/jump/";
    public static final String ROUTE_JUMP = PATH_JUMP;

    public static final String PATH_ROOM = "/room/";
    public static final String ROUTE_ROOM = PATH_ROOM + "{param}";

    public static final String PATH_PAGE = "/page/";
    public static final String ROUTE_PAGE = PATH_PAGE + "{param}";
}
