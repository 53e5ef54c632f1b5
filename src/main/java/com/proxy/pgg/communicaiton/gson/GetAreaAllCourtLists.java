/*
 * Response carrying resultCode and a Court list, which stays null when the key is absent.
 */
package com.proxy.pgg.communicaiton.gson;

import java.util.List;

public class GetAreaAllCourtLists {
    public String resultCode;
    public List<Court> court;

}
