package com.gd.platform.util;

/**
 * The SDK screens' JSON helper: the same conversions the SDK calls use.
 */
public class GDUtil extends com.gd.sdk.util.GDUtil {
}
