/*
 * Stand-in for the Crashlytics NDK kit of Fabric (not rebuilt): a kit Fabric.with starts.
 */
package com.crashlytics.android.ndk;

public class CrashlyticsNdk {
}
