/*
 * Response whose court areas arrive as CourtArea items under the JSON key ca.
 */
package com.proxy.pgg.communicaiton.gson;

import java.util.List;

public class GetCourtAreaList {

    public String resultCode;
    public List<CourtArea> ca;

}
