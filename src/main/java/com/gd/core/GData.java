package com.gd.core;

import java.util.Map;

/**
 * A request's answer as a screen receives it: the request type and the answer's values by name.
 */
public class GData {
    /**
     * Lets a screen tell answers apart, for example 404 for a server check.
     */
    private final int requestType;
    private final Map<String, Object> data;

    public GData(int requestType, Map<String, Object> data) {
        this.requestType = requestType;
        // The map is kept as given, not copied.
        this.data = data;
    }

    public int getRequestType() {
        return requestType;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
