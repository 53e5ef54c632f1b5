/*
 * Profile response made of string fields for name, gender, role, nickname, photo, birthday, phone,
 * email and address, plus a Team list and title and job strings.
 */
package com.proxy.pgg.communicaiton.gson;

import java.util.List;

public class GetUserProfile {

    public String resultCode;

    public String userName;
    public String gender;
    public String userRole;

    public String nickname;
    public String userPhotoUrl;
    public String userBirthday;
    public String userPhone;
    public String userEmail;
    public String userHouseAddress;

    public List<Team> teams;

    public String userTitle;
    public String userJob;


}
