/*
 * Pairs one member's user id with a UserState, set only at construction; used as values in
 * onCallStatusUpdate maps.
 */
package com.zenviro.arcvoice;

/**
 * Call status of one session member.
 */

public class MemberCallStatus {
	
	private String userId;
	private UserState userState;
	
	/**
	 * Stores both arguments as given, with no null checks.
	 */
	public MemberCallStatus(String userId, UserState userState) {
		this.userId = userId;
		this.userState = userState;
	}
	public String getUserId() {
		return userId;
	}
	public UserState getUserState() {
		return userState;
	}
}
