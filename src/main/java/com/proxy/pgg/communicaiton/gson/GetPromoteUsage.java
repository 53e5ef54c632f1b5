/*
 * Promotion response; only promoteType and freeDays are numeric, while pointLimit and freeScNo
 * stay strings.
 */
package com.proxy.pgg.communicaiton.gson;

public class GetPromoteUsage {
    public String resultCode;

    public int promoteType;//優惠方案
    public String msg; // 優惠方案訊息

    public String pointLimit;
    public int freeDays;

    public String freeScNo;
}
