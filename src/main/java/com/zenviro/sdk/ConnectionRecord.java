package com.zenviro.sdk;

import mobi.normerio.lib.phone.PhoneConnection;

/**
 * Pairs a connection with a timestamp. Both fields are public and unchecked, and the no-arg
 * constructor leaves them null and 0.
 */
public final class ConnectionRecord {
	public PhoneConnection connection;
	public long timestamp;

	public ConnectionRecord() {
	}
	
	public ConnectionRecord(PhoneConnection connection, long timestamp) {
		this.connection = connection;
		this.timestamp = timestamp;
	}
}
