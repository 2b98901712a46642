/*
 * A bean kept as JSON by GDBindingUserRecordDb. fastjson maps its fields through the getters and
 * setters, so renaming one changes the stored key.
 */
package com.gd.platform.dto;

/**
 * The phone and e-mail accounts bound to a user.
 */
public class GDBindingUserRecord {
    /**
     * The key the record is stored under, so a user has at most one binding record.
     */
    private String userId;
    private String userPhoneName;
    private String userEmailName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserPhoneName() {
        return userPhoneName;
    }

    public void setUserPhoneName(String userPhoneName) {
        this.userPhoneName = userPhoneName;
    }

    public String getUserEmailName() {
        return userEmailName;
    }

    public void setUserEmailName(String userEmailName) {
        this.userEmailName = userEmailName;
    }
}
