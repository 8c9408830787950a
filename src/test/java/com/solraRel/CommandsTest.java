/*
 * Drives the admin's command screens: choosing a client, loading its objects, opening one object's
 * command list and sending a command after the confirming prompt. Each send is judged by the toast
 * the reply leaves: success, no SMS left, a server error when the selected client is changed, and
 * an unauthorized reply when the encoded secret is changed. The tests run against the server that
 * OwnServerTestSupport keeps for this class, not the shared one, so the SMS counts they use down
 * are not those of other tests.
 */
package com.solraRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solraRel.Tavl.StaticContent.ApplicationStatistics;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Commands (admin): a server of its own, so the units' SMS counts start fresh. */
public class CommandsTest extends OwnServerTestSupport {

	/** Admin picks client Zeta Transport, all groups, and loads its objects (LHR-201, LHR-202). */
	private Act_TAVL_ObjectList zetaObjects() {
		// Logs in as admin with no client code against this class's server.
		Act_TAVL_Admin admin = next(typeLogin("admin", "admin123", "", "127.0.0.1:" + own.port()));
		Spinner clients = admin.findViewById(R.id.spinner1), groups = admin.findViewById(R.id.spinner2);
		await(() -> clients.getAdapter() != null);
		// Index 2 of the client spinner is the client these tests use; the group spinner's adapter
		// is awaited before the objects are loaded.
		clients.setSelection(2);
		await(() -> groups.getAdapter() != null);
		admin.ObjectsLoad_Click(null);
		Act_TAVL_ObjectList list = next(admin);
		ListView rows = list.findViewById(R.id.list);
		await(() -> rows.getAdapter() != null);
		return list;
	}

	/** Taps a row, then the operations screen's commands button, and waits for the command list. */
	private static Act_TAVL_CommandsViewSend commandsOf(Act_TAVL_ObjectList list, int row) {
		((ListView) list.findViewById(R.id.list)).performItemClick(null, row, row);
		Act_TAVL_MenuObjectOperations ops = next(list);
		View commandsRow = ops.findViewById(R.id.tableRowBtnCommands);
		// The commands row must be visible on this object's operations screen; clicking its first
		// child presses the commands button inside it.
		assertEquals(View.VISIBLE, commandsRow.getVisibility());
		((ViewGroup) commandsRow).getChildAt(0).performClick();
		Act_TAVL_CommandsViewSend commands = next(ops);
		ListView items = commands.findViewById(R.id.list);
		await(() -> items.getAdapter() != null);
		return commands;
	}

	/** Taps a command, checks the prompt names it, answers Yes and returns the toast the reply gives. */
	private static String send(Act_TAVL_CommandsViewSend commands, int item, String name) {
		((ListView) commands.findViewById(R.id.list)).performItemClick(null, item, item);
		// The latest alert is the confirmation prompt, and its message must end with the command's
		// name in double quotes.
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(prompt).getMessage().toString().endsWith("\"" + name + "\""));
		// Clearing old toasts first makes the wait below end on the toast of this reply, not one
		// left by an earlier send.
		ShadowToast.reset();
		// The neutral button is the one that answers Yes and sends the command.
		prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		await(() -> toast() != null);
		return toast();
	}

	private static String text(Act_TAVL_CommandsViewSend commands, int id) {
		return ((TextView) commands.findViewById(id)).getText().toString();
	}

	@Test
	public void adminListsAndSendsCommands() {
		Act_TAVL_ObjectList list = zetaObjects();
		Act_TAVL_CommandsViewSend commands = commandsOf(list, 0);
		ListView items = commands.findViewById(R.id.list);
		// The first object offers two commands, and row 0 is titled Open door.
		assertEquals(2, items.getAdapter().getCount());
		assertEquals("Open door", ((TextView) items.getAdapter().getView(0, null, items).findViewById(R.id.title)).getText().toString());
		assertEquals("Zeta Transport|LHR-201", text(commands, R.id.tvClientNameShow) + "|" + text(commands, R.id.tvObjectNameShow));
		assertEquals(str(R.string.Command_Send_Response_Success), send(commands, 0, "Open door"));
		// LHR-202 has no SMS left.
		assertEquals(str(R.string.Command_Send_Response_SMS_Limit), send(commandsOf(list, 1), 1, "Lock door"));
	}

	@Test
	public void aForeignClientOrABadKeyIsRefused() {
		Act_TAVL_CommandsViewSend commands = commandsOf(zetaObjects(), 0);
		// Changing the selected client after the list is loaded makes the request name a client
		// other than the one the object was listed under, and the reply is the server-error toast.
		ApplicationStatistics.setSelectedClientData("1", "Acme Logistics");
		assertEquals(str(R.string.Command_Send_Response_Server_Error), send(commands, 1, "Lock door"));
		// With a different encoded secret the request is refused, and the toast is the
		// server-problem text followed by the server's own message.
		ApplicationStatistics.ECODED_SECRET = "d3Jvbmc=";
		assertEquals(str(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side) + "Unauthorized request", send(commands, 1, "Lock door"));
	}
}
