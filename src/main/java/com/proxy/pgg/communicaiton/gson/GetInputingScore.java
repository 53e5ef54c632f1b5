/*
 * Response carrying a list of Sc entries under the JSON key sc.
 */
package com.proxy.pgg.communicaiton.gson;

import java.util.List;

public class GetInputingScore {

    public String resultCode;
    public List<Sc> sc;

}
