/*
 * Response whose ScoreCard list is read from the JSON key sc.
 */
package com.proxy.pgg.communicaiton.gson;

import java.util.List;

public class GetCurrentScoreCardInfo {

    public String resultCode;

    public List<ScoreCard> sc;

}
