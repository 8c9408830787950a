/*
 * Checks that ConnectionDetector reports internet only while some network is fully connected. It
 * uses Robolectric's shadow ConnectivityManager to change network states under a detector that
 * already exists.
 */
package com.solraRel.Tavl.Utilities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ConnectionDetectorTest {

	/**
	 * Builds a shadow NetworkInfo that is always available, has subtype 0, and reports connected
	 * only for the CONNECTED state.
	 */
	private static NetworkInfo network(int type, DetailedState state) {
		return ShadowNetworkInfo.newInstance(state, type, 0, true, state == DetailedState.CONNECTED);
	}

	@Test
	public void onlyAConnectedNetworkCounts() {
		Context context = RuntimeEnvironment.getApplication();
		ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
		ConnectionDetector detector = new ConnectionDetector(context);
		// A disconnected mobile network and a wifi network that is still CONNECTING must both
		// count as offline.
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, DetailedState.DISCONNECTED));
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, DetailedState.CONNECTING));
		assertFalse(detector.isConnectingToInternet());
		// The detector was built before this change, so the true result shows it reads
		// connectivity on each call.
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, DetailedState.CONNECTED));
		assertTrue(detector.isConnectingToInternet());
	}
}
