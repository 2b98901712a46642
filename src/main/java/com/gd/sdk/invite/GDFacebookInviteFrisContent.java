package com.gd.sdk.invite;

/**
 * What an invitation to Facebook friends carries.
 */
public class GDFacebookInviteFrisContent {
}
