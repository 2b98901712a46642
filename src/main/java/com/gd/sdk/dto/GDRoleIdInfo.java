package com.gd.sdk.dto;

/**
 * A user's game role.
 */
public class GDRoleIdInfo {
}
