package com.zenviro.arcvoice;

/**
 * Valid region codes for SDK initialization.
 */

public enum ArcRegion {
	
	/**
	 * Constants are passed to CallManager during registration; their order is the enum's ordinal
	 * order.
	 */
	VIRGINIA_GAMING,
	BEIJING_GAMING,
	VIRGINIA_ARCVOICE,
	BEIJING_ARCVOICE,
	VIRGINIA_TEST
}
