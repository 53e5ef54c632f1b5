/*
 * Per-hole data: integer number, par, score and green, plus name and url strings.
 */
package com.proxy.pgg.communicaiton.gson;

public class HoleInfo {
    public int holeNumber;
    public int parNumber;
    public int score;
    public String holeName;
    public int green;

    public String url;

}
