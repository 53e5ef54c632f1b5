/*
 * Team list response; entries under key teamList map to nested TeamData, each holding a team name
 * and id.
 */
package com.proxy.pgg.communicaiton.gson;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetJoinTeam {

    public String resultCode;

    //使用 SerializedName 硬刻 json name
    @SerializedName("teamList")
    public List<TeamData> teamDataList;

    public class TeamData{
        public String teamName;
        public String teamId;
    }
}
