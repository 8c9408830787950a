/*
 * Checks that HmacSignatureCalculator and HmacAuthenticationHandler give the same Base64
 * HMAC-SHA256 for one request message, and that the MD5 helpers return a Base64 digest, an
 * uppercase dash-separated hex digest, and null for null input.
 */
package Signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import Handlers.HmacAuthenticationHandler;

import org.junit.Test;

public class HmacSignatureCalculatorTest {

	// Expected values worked out with openssl and md5sum.
	@Test
	public void hmacIsBase64HmacSha256OfTheRequestMessage() {
		// Fields are separated by newlines, with one empty field between the date and the user.
		String message = "GET\nTue, 15 Nov 1994 08:12:31 GMT\n\nalice@c1\n/webapi/api/security";
		String expected = "5NZQa9ThEeMC0w0bh0I9M/J1YrUkFuwGQt9Jqzgl2Bg=";
		assertEquals(expected, new HmacSignatureCalculator().calculateHMAC("key", message));
		assertEquals(expected, new HmacAuthenticationHandler().calculateHMAC("key", message));
	}

	@Test
	public void md5HelpersGiveBase64AndDashedUtf16Forms() throws Exception {
		HmacSignatureCalculator calculator = new HmacSignatureCalculator();
		assertEquals("XUFAKrxLKna5cZ2REBfFkg==", calculator.calculateMD5("hello"));
		assertEquals("E9-F7-3A-54-30-58-08-EC-35-0C-3B-BE-3D-B3-71-B9", calculator.CalculateMD5Password("Hello World"));
		assertNull(calculator.CalculateMD5Password(null));
	}
}
