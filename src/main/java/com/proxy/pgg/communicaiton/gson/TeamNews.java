/*
 * Team news record that Gson fills, with the teamId, title, content and URL.
 */
package com.proxy.pgg.communicaiton.gson;

public class TeamNews {
    public String timestamp;
    public String title;
    public String content           ;
    public String teamId;
    public String URL;

}
