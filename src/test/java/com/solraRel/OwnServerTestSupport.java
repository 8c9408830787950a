package com.solraRel;

import org.junit.After;
import org.junit.Before;

import standin.TrackingServer;

/** A tracking server of the test's own, fresh for each test, so what it changes stays out of the shared one. */
abstract class OwnServerTestSupport extends AppTestSupport {

	protected TrackingServer own;

	@Before
	public void ownServer() throws Exception {
		own = TrackingServer.start(0);
	}

	@After
	public void stopOwnServer() {
		own.stop();
	}
}
