package com.gd.sdk.dto;

/**
 * A game server: its code, name and "ip:port" address.
 */
public class Server {
    private String servercode;
    private String servername;
    private String address;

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
}
