package com.solraRel.Tavl.Utilities;

import android.content.Context;

/**
 * Keeps the context for a later connectivity check. The check itself is
 * InternetStatus.isConnectingToInternet.
 */
public class ConnectionDetector {
	private Context _context;

	public ConnectionDetector(Context context) {
		this._context = context;
	}

	/**
	 * True when any network reports CONNECTED.
	 */
	public boolean isConnectingToInternet() {
		return new InternetStatus().isConnectingToInternet(_context);
	}
}
