package com.gd.sdk.dto;

/**
 * The signed-in user as the SDK keeps it; login type 1 is Facebook, 5 Google.
 */
public class GDInfoUser {
    private String userid;
    /**
     * Left at 0 when the JSON lacks it, which is neither 1 nor 5.
     */
    private int loginType;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
