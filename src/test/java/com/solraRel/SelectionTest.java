/*
 * Checks how admin and power users choose a client and a group before loading objects. The static
 * helpers are shared with other test classes. items waits for a spinner to be bound and copies its
 * entries. pick selects an entry and runs the main looper's pending work so that the selection
 * takes effect. powerList and longHaulList chain these steps to reach a loaded object list.
 */
package com.solraRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Spinner;

import com.solraRel.Tavl.WebAPI.ServiceStatistics;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SelectionTest extends AppTestSupport {

	static List<Object> items(Spinner spinner) {
		// Spinner contents arrive after the screen is set up, so the helper waits for an adapter
		// before reading it.
		await(() -> spinner.getAdapter() != null);
		List<Object> items = new ArrayList<>();
		for (int i = 0; i < spinner.getCount(); i++)
			items.add(spinner.getItemAtPosition(i));
		return items;
	}

	static void pick(Spinner spinner, int position) {
		spinner.setSelection(position);
		// Runs the main looper's pending work, so the selection's listener has acted before the
		// caller continues.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Load objects for all the power user's groups, once its selection screen has bound them. */
	static Act_TAVL_ObjectList powerList(Act_TAVL_Power power) {
		// Loading before the group spinner is bound would miss the groups, so the helper first
		// waits for them.
		items(power.findViewById(R.id.spinner2));
		power.ObjectsLoad_Click(null);
		return next(power);
	}

	/** zpower's Long Haul group: LHR-202, whose latest fix is 0, 0. */
	static Act_TAVL_ObjectList longHaulList() {
		Act_TAVL_Power power = login("zpower", "zeta123", "zeta");
		Spinner groups = power.findViewById(R.id.spinner2);
		items(groups);
		// Position 2 is Long Haul in Zeta's group list, after "< ALL >" and City Vans.
		pick(groups, 2);
		return powerList(power);
	}

	@Test
	public void adminPicksAClientAndAGroupThenLoadsTheirObjects() {
		Act_TAVL_Admin admin = login("admin", "admin123", "");
		Spinner clients = admin.findViewById(R.id.spinner1), groups = admin.findViewById(R.id.spinner2);
		assertEquals(List.of("< NONE >", "Acme Logistics", "Zeta Transport"), items(clients));
		admin.ObjectsLoad_Click(null);
		// Position 0, "< NONE >", counts as no client, so loading is refused.
		assertEquals(str(R.string.Select_A_Client_First), toast());
		pick(clients, 2);
		assertEquals(List.of("< ALL >", "City Vans", "Long Haul"), items(groups));
		pick(groups, 1);
		admin.ObjectsLoad_Click(null);
		Act_TAVL_ObjectList list = next(admin);
		assertEquals(List.of("LHR-201"), objectNames(list));
		assertEquals("Zeta Transport City Vans 1", objectHeaders(list));
		list.onBackPressed();
		assertEquals(Act_TAVL_Admin.class.getName(), nextIntent(list).getComponent().getClassName());
	}

	@Test
	public void loadObjectsWithoutAClientListAsksForAClient() throws Exception {
		items(((Act_TAVL_Admin) login("admin", "admin123", "")).findViewById(R.id.spinner1));
		// Reset by hand because it is a static that the earlier login filled in.
		Act_TAVL_Admin.clientName = null; // as in a new process, before any client list has loaded
		// The port is free but closed once the block ends, so the client list request fails to
		// connect.
		try (ServerSocket closed = new ServerSocket(0)) { // the client list fails to load
			ServiceStatistics.ServAddres = "http://127.0.0.1:" + closed.getLocalPort() + "/";
		}
		Act_TAVL_Admin admin = Robolectric.setupActivity(Act_TAVL_Admin.class);
		await(() -> toast() != null && toast().startsWith(str(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side)));
		admin.ObjectsLoad_Click(null);
		assertEquals(str(R.string.Select_A_Client_First), toast());
	}

	@Test
	public void powerUserHasItsOwnClientAndPicksAGroup() {
		Act_TAVL_Power power = login("power", "power123", "acme");
		Spinner clients = power.findViewById(R.id.spinner1), groups = power.findViewById(R.id.spinner2);
		assertEquals(List.of("< ALL >", "North Fleet", "South Fleet", "West Fleet"), items(groups));
		assertEquals(List.of("Acme Logistics"), items(clients));
		// A power user sees only its own client, and that spinner is disabled.
		assertFalse(clients.isEnabled());
		pick(groups, 2);
		power.ObjectsLoad_Click(null);
		Act_TAVL_ObjectList list = next(power);
		assertEquals(List.of("KHI-102"), objectNames(list));
		assertEquals("Acme Logistics South Fleet 1", objectHeaders(list));
		list.onBackPressed();
		// Back from the list returns to the selection screen the user came from.
		assertEquals(Act_TAVL_Power.class.getName(), nextIntent(list).getComponent().getClassName());
	}
}
