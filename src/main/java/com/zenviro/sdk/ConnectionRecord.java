package com.zenviro.sdk;

import mobi.normerio.lib.phone.PhoneAddress;

/**
 * Pairs an address with a timestamp. Both fields are public and unchecked, and the no-arg
 * constructor leaves them null and 0.
 */
public final class ConnectionRecord {
	public PhoneAddress address;
	public long timestamp;

	public ConnectionRecord() {
	}
	
	public ConnectionRecord(PhoneAddress address, long timestamp) {
		this.address = address;
		this.timestamp = timestamp;
	}
}
