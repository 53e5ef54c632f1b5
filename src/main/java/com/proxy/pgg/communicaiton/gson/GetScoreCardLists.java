/*
 * Response listing ScoreCard objects under the JSON key sc.
 */
package com.proxy.pgg.communicaiton.gson;

import java.util.List;

public class GetScoreCardLists {

    public String resultCode;

    public List<ScoreCard> sc;
}
