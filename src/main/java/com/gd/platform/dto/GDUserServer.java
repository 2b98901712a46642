/*
 * Pairs a user id with the full server info, so GDUserServerRecordDb can save both as one JSON
 * record.
 */
package com.gd.platform.dto;

/**
 * The server a user entered.
 */
public class GDUserServer {
    private String userId;
    private GDServerInfo server;

    /**
     * Lets fastjson create the object before filling it through the setters.
     */
    public GDUserServer() {
    }

    public GDUserServer(String userId, GDServerInfo server) {
        this.userId = userId;
        this.server = server;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public GDServerInfo getServer() {
        return server;
    }

    public void setServer(GDServerInfo server) {
        this.server = server;
    }
}
