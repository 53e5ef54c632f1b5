/*
 * Monthly team event response with MrgTeam entries; its static int constants are skipped by Gson,
 * so they never enter or leave JSON.
 */
package com.proxy.pgg.communicaiton.gson;

import java.util.List;

public class GetTeamMonthlyEvent {
    /**
     * Values 0 and 1 recur among the status constants below, so each set only makes sense against
     * its own field.
     */
    public static final int NOT_GROUPED = 0;
    public static final int GROUPED = 1;
    public static final int STATUS_NOT_REPLAY = 0;
    public static final int STATUS_NOT_JOIN = 1;
    public static final int STATUS_JOINED = 2;

    public String resultCode;
    public List<MrgTeam> mgrTeam;
}
