/*
 * Response fields resultCode, url and error, all read as strings.
 */
package com.proxy.pgg.communicaiton.gson;

public class GetPages {

    public String resultCode;

    public String url;

    public String error;

}
