/*
 * Stand-in for the Crashlytics kit of Fabric (not rebuilt): a kit Fabric.with starts.
 */
package com.crashlytics.android;

public class Crashlytics {
}
