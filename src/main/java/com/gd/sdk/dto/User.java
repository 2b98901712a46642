/*
 * Bean for the signed-in account; GDControler keeps one until logout sets it to null, and
 * ValvivikLoginListener receives it along with the server.
 */
package com.gd.sdk.dto;

/**
 * The signed-in GD account handed to ValvivikLoginListener.
 */
public class User {
    private String userId;
    private String sessionId;
    private String token;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
