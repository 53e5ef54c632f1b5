/*
 * Same shape as GetScoreCardLists: resultCode plus a ScoreCard list named sc.
 */
package com.proxy.pgg.communicaiton.gson;

import java.util.List;

public class GetScoreLists {

    public String resultCode;

    public List<ScoreCard> sc;


}
