/*
 * Team event entry with numeric status and group, strings for everything else.
 */
package com.proxy.pgg.communicaiton.gson;

public class MrgTeam {
    public String teamName;

    public int status;
    public String playDateTime;

    public String eventId;
    public String courtName;
    public int group;

}
