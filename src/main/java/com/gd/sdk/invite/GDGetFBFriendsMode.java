package com.gd.sdk.invite;

/**
 * What a Facebook friend list request asks for.
 */
public class GDGetFBFriendsMode {
}
