/*
 * Checks the search screen, which filters the object list that has already been loaded. The search
 * box offers the loaded object names, and the names typed into it pick the rows of a new object
 * list. An empty entry, an unknown name, or no list loaded in the session each end in a toast
 * instead of a list.
 */
package com.solraRel;

import static org.junit.Assert.assertEquals;

import android.widget.MultiAutoCompleteTextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

public class SearchTest extends AppTestSupport {

	/** The power user's whole list (KHI-101, KHI-102) loaded, then Search from its menu. */
	private static Act_TAVL_Search searchAfterLoading() {
		// The list must be loaded first, because search works only on what is already loaded, as
		// the last test shows.
		Act_TAVL_ObjectList list = SelectionTest.powerList(login("power", "power123", "acme"));
		objectNames(list);
		list.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
		return next(list);
	}

	@Test
	public void namedObjectsAreShownOnTheList() {
		Act_TAVL_Search search = searchAfterLoading();
		MultiAutoCompleteTextView box = search.findViewById(R.id.A_C_SearchBox);
		assertEquals(2, box.getAdapter().getCount());
		assertEquals("KHI-102", box.getAdapter().getItem(1));
		// Repeats, an unknown name and a trailing separator are all tolerated: only KHI-101 comes
		// back, and only once.
		box.setText("KHI-101, Nowhere, KHI-101 ,");
		search.Search_Click(null);
		Act_TAVL_ObjectList found = next(search);
		assertEquals(List.of("KHI-101"), objectNames(found));
		assertEquals("Acme Logistics North Fleet 1", objectHeaders(found));
	}

	@Test
	public void anEmptyOrUnknownEntryOrNoLoadedListGivesItsToast() {
		Act_TAVL_Search search = searchAfterLoading();
		search.Search_Click(null);
		assertEquals(str(R.string.Please_Enter_Object_Name_First), toast());
		((MultiAutoCompleteTextView) search.findViewById(R.id.A_C_SearchBox)).setText("Nowhere");
		search.Search_Click(null);
		assertEquals(str(R.string.Entered_Object_Not_Present), toast());
		// Logged out and in as another user: nothing loaded for this session.
		search.onOptionsItemSelected(new RoboMenuItem(R.id.action_logout));
		nextIntent(search); // the login screen
		Act_TAVL_Admin admin = login("admin", "admin123", "");
		admin.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
		assertEquals(str(R.string.TAVL_Object_List_Msg_Pmt_Load_Object_Fisrt), toast());
	}
}
