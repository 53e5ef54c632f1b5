/*
 * Response returning both a Title list and a Job list together.
 */
package com.proxy.pgg.communicaiton.gson;

import java.util.List;

public class GetJobTitle {

    public String resultCode;
    public List<Title> titles;
    public List<Job> jobs;

}
