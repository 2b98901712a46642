/*
 * A bean filled from JSON by property name, so renaming a getter or setter changes which JSON key
 * fills it; GDControler.handlerCallback builds one from code-8 results.
 */
package com.gd.sdk.dto;

/**
 * A game server: its code, name, "ip:port" address and port, game, and status (0 maintenance,
 * with its notice; 1 normal).
 */
public class Server {
    /**
     * The server's key, matched to the JSON key of the same name.
     */
    private String servercode;
    private String servername;
    private String address;
    /**
     * Kept as text apart from address; neither one is parsed here.
     */
    private String port;
    private String gamecode;
    /**
     * Zero when the JSON omits status, the same value as maintenance.
     */
    private int status;
    /**
     * Only meaningful while status is maintenance; null when the JSON has no such key.
     */
    private String repairNoticeContext;

    public String getServercode() {
        return servercode;
    }

    public void setServercode(String servercode) {
        this.servercode = servercode;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRepairNoticeContext() {
        return repairNoticeContext;
    }

    public void setRepairNoticeContext(String repairNoticeContext) {
        this.repairNoticeContext = repairNoticeContext;
    }
}
