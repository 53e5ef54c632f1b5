/*
 * Response wrapping one PageInfo object under the JSON key page.
 */
package com.proxy.pgg.communicaiton.gson;

public class GetPageInfo {

    public String resultCode;
    public PageInfo page;
}
