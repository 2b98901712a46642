package com.gd.sdk.dto;

/**
 * One recorded call of an SDK method: when it was made (milliseconds, as text) and its parameters.
 */
public class GDDebugChild {
    private String time;
    private String params;

    /**
     * No-arg constructor lets JSON parsing build the object before setting fields.
     */
    public GDDebugChild() {
    }

    public GDDebugChild(String time, String params) {
        this.time = time;
        this.params = params;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
