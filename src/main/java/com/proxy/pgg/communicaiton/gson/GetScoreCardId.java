/*
 * Response returning a scoreCardId and a timestamp, both kept as strings.
 */
package com.proxy.pgg.communicaiton.gson;

public class GetScoreCardId {
    public String resultCode;
    public String timestamp;
    public String scoreCardId;
}
