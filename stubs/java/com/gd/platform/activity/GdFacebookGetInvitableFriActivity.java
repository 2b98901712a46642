/*
 * Stand-in for the GD Facebook friend list screen (Facebook is not rebuilt): its listener takes no
 * answer, so it closes.
 */
package com.gd.platform.activity;

public class GdFacebookGetInvitableFriActivity extends GdCheckPurchaseActivity {
}
