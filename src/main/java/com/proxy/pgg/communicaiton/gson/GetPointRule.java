/*
 * Response carrying the point rules as an htmlContent string plus resultCode.
 */
package com.proxy.pgg.communicaiton.gson;

public class GetPointRule {

    public String resultCode;

    public String htmlContent;
}
