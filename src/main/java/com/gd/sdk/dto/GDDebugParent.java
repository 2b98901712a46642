/*
 * Plain data holder for one traced SDK call: its method key, a readable explanation, whether the
 * call counts as required, and its call history. GDDebugSharedPreferences stores these in a JSON
 * map keyed by method and rebuilds them with fastjson.
 */
package com.gd.sdk.dto;

public class GDDebugParent {
    private String method;
    private String instructions;
    private boolean isRequire;
    /**
     * History is kept as JSON array text of GDDebugChild entries, newest first, rather than as a
     * list.
     */
    private String debugChildren;

    public GDDebugParent(){}

    public GDDebugParent(String method, String instructions, boolean isRequire, String debugChildren) {
        this.method = method;
        this.instructions = instructions;
        this.isRequire = isRequire;
        this.debugChildren = debugChildren;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public String getDebugChildren() {
        return debugChildren;
    }

    public void setDebugChildren(String debugChildren) {
        this.debugChildren = debugChildren;
    }

    public boolean isRequire() {
        return isRequire;
    }

    public void setRequire(boolean require) {
        isRequire = require;
    }
}
