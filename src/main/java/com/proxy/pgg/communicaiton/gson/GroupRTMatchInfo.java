package com.proxy.pgg.communicaiton.gson;

import com.google.gson.Gson;

import java.util.List;

/**
 * The live state of a group: per member the strokes so far (accumulateNo, text for a TextView),
 * the points and the per-hole strokes h1..h36 and chips c1..c36 (integer strings or null).
 */
public class GroupRTMatchInfo {

    public String resultCode;
    public List<User> user;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class User {
        public String photo;
        public String name;
        public String accumulateNo;
        public String totalPoint;
        public ScInfo scInfo;
    }

    public static class ScInfo {
        public String h1, h2, h3, h4, h5, h6, h7, h8, h9, h10, h11, h12, h13, h14, h15, h16,
                h17, h18, h19, h20, h21, h22, h23, h24, h25, h26, h27, h28, h29, h30, h31,
                h32, h33, h34, h35, h36;
        public String c1, c2, c3, c4, c5, c6, c7, c8, c9, c10, c11, c12, c13, c14, c15, c16,
                c17, c18, c19, c20, c21, c22, c23, c24, c25, c26, c27, c28, c29, c30, c31,
                c32, c33, c34, c35, c36;
    }
}
