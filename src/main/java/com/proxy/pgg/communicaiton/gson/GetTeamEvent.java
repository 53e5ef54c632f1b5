/*
 * Holds MrgTeam entries under key mgrTeam; this type maps no resultCode.
 */
package com.proxy.pgg.communicaiton.gson;

import java.util.List;

public class GetTeamEvent {

    public List<MrgTeam> mgrTeam;

}
