/*
 * Holds one allow or deny rule keyed by board or device, both lowercased, with an SDK level where
 * negative means any.
 */
package com.norratia.android.device;

import java.util.Locale;

final class DeviceRule
{
	String board;
	String device;
	int sdk;
	boolean allowed;

	DeviceRule(String board, String device, int sdk, boolean allowed)
	{
		this.board = board.toLowerCase(Locale.ENGLISH);
		this.device = device.toLowerCase(Locale.ENGLISH);
		this.sdk = sdk;
		this.allowed = allowed;
	}

}
