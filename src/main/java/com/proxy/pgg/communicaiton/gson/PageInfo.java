/*
 * Page content as a title plus an htmlContent string.
 */
package com.proxy.pgg.communicaiton.gson;

public class PageInfo {

    public String title;
    public String htmlContent;
}
