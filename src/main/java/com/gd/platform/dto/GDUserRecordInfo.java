package com.gd.platform.dto;

/**
 * A user who signed in on this device, with the Facebook id of a Facebook sign-in.
 */
public class GDUserRecordInfo {
    /**
     * The key of GDUserRecordDb, so a second record with the same id replaces the first.
     */
    private String userId;
    private String userName;
    /**
     * Only set for a Facebook sign-in.
     */
    private String fbUserID;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFbUserID() {
        return fbUserID;
    }

    public void setFbUserID(String fbUserID) {
        this.fbUserID = fbUserID;
    }
}
