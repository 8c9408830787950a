/*
 * Checks the login screen: each role's login lands on its own screen, a wrong password shows the
 * failure toast, and an empty user name, password or server address gives that field's toast.
 */
package com.solraRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LoginTest extends AppTestSupport {

	@Test
	public void eachRoleLandsOnItsScreen() {
		assertTrue(login("admin", "admin123", "") instanceof Act_TAVL_Admin);
		assertTrue(login("power", "power123", "acme") instanceof Act_TAVL_Power);
		assertTrue(login("driver", "driver123", "acme") instanceof Act_TAVL_ObjectList);
	}

	@Test
	public void aWrongPasswordFails() {
		typeLogin("power", "wrong", "acme", serverAddress());
		// A wrong password is known only after the server replies, so the test waits for the
		// toast; the empty-field toasts below come without waiting.
		await(() -> str(R.string.TAVL_Login_Msg_Pmt_Login_Fail).equals(toast()));
		assertEquals(str(R.string.TAVL_Login_Msg_Pmt_Login_Fail), toast());
	}

	@Test
	public void anEmptyFieldGivesItsToast() {
		typeLogin("", "power123", "acme", serverAddress());
		assertEquals(str(R.string.TAVL_Login_Msg_Pmt_User_Name), toast());
		typeLogin("power", "", "acme", serverAddress());
		assertEquals(str(R.string.TAVL_Login_Msg_Pmt_Password), toast());
		typeLogin("power", "power123", "acme", "");
		assertEquals(str(R.string.TAVL_Login_Msg_Pmt_Server_Address), toast());
	}
}
