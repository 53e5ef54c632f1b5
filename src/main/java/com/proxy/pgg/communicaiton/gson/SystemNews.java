/*
 * A news record with title, content, URL and timestamp strings for Gson.
 */
package com.proxy.pgg.communicaiton.gson;

public class SystemNews {
    public String title;
    public String content;
    public String URL;
    public String timestamp;
}
