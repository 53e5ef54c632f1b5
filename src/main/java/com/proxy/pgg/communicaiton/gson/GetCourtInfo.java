/*
 * Response with the court name and per-hole par and si values parsed as int arrays.
 */
package com.proxy.pgg.communicaiton.gson;

public class GetCourtInfo {
    public String resultCode;

    public String courtName;

    public int[] parHoles;

    public int[] siHoles;

}
