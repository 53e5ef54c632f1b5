/*
 * Job entry whose JSON key job fills the field name.
 */
package com.proxy.pgg.communicaiton.gson;

import com.google.gson.annotations.SerializedName;

public class Job {


    public String id;

    @SerializedName("job")
    public String name;


}
