/*
 * Stand-in for the GD Facebook invite screen (Facebook is not rebuilt): its listener takes no
 * answer, so it closes.
 */
package com.gd.platform.activity;

public class GdFacebookInviteFriendsActivity extends GdCheckPurchaseActivity {
}
