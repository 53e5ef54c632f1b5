/*
 * Response mapping just resultCode; other keys are ignored.
 */
package com.proxy.pgg.communicaiton.gson;

public class SetBlankScoreCard {

    public String resultCode;
}
