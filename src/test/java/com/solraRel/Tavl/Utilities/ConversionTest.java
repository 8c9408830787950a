package com.solraRel.Tavl.Utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class ConversionTest {

	@Test
	public void tokenRoundTripsShortAndLongSecrets() {
		Conversion conversion = new Conversion();
		// up to nine characters each carry a key character; past nine the rest follow bare
		for (String secret : new String[] { "secret", "password123456" }) {
			String token = conversion.getToken(conversion.EncodeBase64(secret));
			assertNotEquals(conversion.EncodeBase64(secret), token);
			assertEquals(secret, conversion.getPlainTextFromToken(token));
		}
	}
}
