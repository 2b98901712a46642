/*
 * Built by fastjson from the "server" object of the check-server answer and stored nested inside
 * GDUserServer. JSON keys are matched through the getters and setters, so renaming a property
 * stops it from being read from the answer or from records already saved.
 */
package com.gd.platform.dto;

/**
 * A game server as the GD data host describes it: status 0 is maintenance (with its notice), 1 normal.
 */
public class GDServerInfo {
    /**
     * A primitive int, so an answer or record without a status leaves 0, which reads as
     * maintenance.
     */
    private int status;
    private String servercode;
    private String serverName;
    private String address;
    private String port;
    private String gamecode;
    private String repairNoticeContext;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getServercode() {
        return servercode;
    }

    public void setServercode(String servercode) {
        this.servercode = servercode;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getGamecode() {
        return gamecode;
    }

    public void setGamecode(String gamecode) {
        this.gamecode = gamecode;
    }

    public String getRepairNoticeContext() {
        return repairNoticeContext;
    }

    public void setRepairNoticeContext(String repairNoticeContext) {
        this.repairNoticeContext = repairNoticeContext;
    }
}
