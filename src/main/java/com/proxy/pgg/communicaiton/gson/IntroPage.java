/*
 * Intro page data; interval and lastQueryTime arrive as strings, not numbers.
 */
package com.proxy.pgg.communicaiton.gson;

public class IntroPage {
    public String picURL;
    public String title;
    public String interval;
    public String lastQueryTime;
}
