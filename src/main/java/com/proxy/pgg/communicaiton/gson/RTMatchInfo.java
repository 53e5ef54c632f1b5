/*
 * Response listing MatchInfoUserData rows under the JSON key user.
 */
package com.proxy.pgg.communicaiton.gson;

import java.util.List;

public class RTMatchInfo {

    public String resultCode;
    public List<MatchInfoUserData> user;

}
