/*
 * Checks what the map screen draws for each way into it: every object of the list, one object's
 * current place, a tapped event, the car together with the phone's last known place, and live
 * tracking. Each test reaches the map through the screen's map fragment and reads its markers,
 * polylines and last camera move. Expected values come from the statics the object list and the
 * operations screen fill in. The live-tracking test starts its own tracking server, so the
 * positions it posts never reach the shared one other tests read.
 */
package com.solraRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;

import Authenticate.HttpGetRequest;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.solraRel.Tavl.StaticContent.ApplicationStatistics;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.TrackingServer;

public class MainMapTest extends AppTestSupport {

	/**
	 * Returns the map of the fragment with id map; tests read markers, polylines and lastCamera
	 * from it.
	 */
	private static GoogleMap map(Act_TAVL_Map screen) {
		return ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	/**
	 * Waits until the list has an adapter, so taps and row lookups see bound rows.
	 */
	private static ListView rows(android.app.Activity screen) {
		ListView rows = screen.findViewById(R.id.list);
		await(() -> rows.getAdapter() != null);
		return rows;
	}

	/** The driver's first object (KHI-101) on the operations screen, opened from the object list. */
	private static Act_TAVL_MenuObjectOperations operations(String address) {
		Act_TAVL_ObjectList list = next(typeLogin("driver", "driver123", "acme", address));
		shadowOf(rows(list)).performItemClick(0);
		return next(list);
	}

	@Test
	public void allObjectsAreMarkedAndFitted() {
		Act_TAVL_ObjectList list = login("driver", "driver123", "acme");
		rows(list);
		shadowOf(list).clickMenuItem(R.id.action_draw_all_on_map);
		GoogleMap map = map(next(list));
		// Two objects give two markers, and marker i is checked against row i of _ObjectListMap,
		// so both keep the same order.
		assertEquals(2, map.markers.size());
		LatLngBounds.Builder fit = new LatLngBounds.Builder();
		for (int i = 0; i < 2; i++) {
			HashMap<String, String> row = ApplicationStatistics._ObjectListMap.get(i);
			Marker m = map.markers.get(i);
			assertEquals(new LatLng(Double.parseDouble(row.get("Latitude")), Double.parseDouble(row.get("Longitude"))), m.getPosition());
			assertEquals(str(R.string.Vehicle) + ": " + row.get("Number"), m.getTitle());
			// The snippet joins speed, landmarks and time, each pair separated by a comma,
			// carriage return, newline and a space.
			assertEquals(str(R.string.Speed) + " : " + row.get("VectorSpeed") + ", \r\n " + str(R.string.LandMarks) + " : "
					+ row.get("LandMarks") + ", \r\n " + str(R.string.Time) + " : " + row.get("TimeStamp"), m.getSnippet());
			assertEquals(R.drawable.red, m.getIcon().resourceId);
			fit.include(m.getPosition());
		}
		map.markers.get(0).showInfoWindow();
		assertNotNull(map.markers.get(0).infoWindow);
		// The camera is moved to the bounds holding every marker, with MapPadding parsed as an int
		// for the padding.
		assertEquals(fit.build(), map.lastCamera.bounds);
		assertEquals(Integer.parseInt(ApplicationStatistics.MapPadding), map.lastCamera.padding);
	}

	@Test
	public void objectsWithoutAPositionGiveTheNoPositionToast() {
		// These objects have no usable position, so drawing them all shows a toast and starts no
		// map screen.
		Act_TAVL_ObjectList list = SelectionTest.longHaulList();
		rows(list);
		shadowOf(list).clickMenuItem(R.id.action_draw_all_on_map);
		assertEquals(str(R.string.TAVL_Object_List_Msg_Pmt_No_Proper_Lat_long), toast());
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void currentLocationCentresOnTheObject() {
		Act_TAVL_MenuObjectOperations ops = operations(serverAddress());
		ops.View_CurrentLoc(null);
		GoogleMap map = map(next(ops));
		// The tapped object's latitude and longitude are kept as static strings on the object
		// list; the one marker and the camera target both sit there.
		LatLng car = new LatLng(Double.parseDouble(Act_TAVL_ObjectList.Latitude), Double.parseDouble(Act_TAVL_ObjectList.Longitude));
		assertEquals(1, map.markers.size());
		assertEquals(str(R.string.Vehicle) + ": KHI-101", map.markers.get(0).getTitle());
		assertEquals(car, map.markers.get(0).getPosition());
		assertEquals(car, map.lastCamera.target);
	}

	@Test
	public void aTappedEventIsShownWhereItHappened() {
		Act_TAVL_MenuObjectOperations ops = operations(serverAddress());
		ops.View_Events(null);
		Act_TAVL_DateTimeSelection window = next(ops);
		// The window is set through the screen's statics instead of the pickers, and the search
		// reads these values.
		Act_TAVL_DateTimeSelection.CompFromTime = "2024-05-06 12:00:00 AM";
		Act_TAVL_DateTimeSelection.CompToTime = "2024-05-07 11:59:59 PM";
		window.Search_Click(null);
		Act_TAVL_Events events = next(window);
		shadowOf(rows(events)).performItemClick(1); // Overspeed, 2024-05-06 11:15
		GoogleMap map = map(next(events));
		// The event's coordinates from the server; the marker is placed there and the camera is
		// centred on it.
		LatLng at = new LatLng(24.818, 67.025);
		assertEquals(1, map.markers.size());
		assertEquals(at, map.markers.get(0).getPosition());
		assertEquals(at, map.lastCamera.target);
	}

	@Test
	public void findMyCarFitsTheCarAndThisPhone() {
		Application app = RuntimeEnvironment.getApplication();
		// Grants location permissions and gives the GPS provider a last known fix, so the screen
		// has a phone position to mark.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(24.9);
		here.setLongitude(67.1);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		Act_TAVL_MenuObjectOperations ops = operations(serverAddress());
		ops.View_FindMyCar(null);
		GoogleMap map = map(next(ops));
		assertEquals(2, map.markers.size());
		LatLng car = map.markers.get(0).getPosition(), phone = new LatLng(24.9, 67.1);
		assertEquals(phone, map.markers.get(1).getPosition());
		// The camera bounds hold exactly the car, the first marker, and the phone, the second.
		assertEquals(new LatLngBounds.Builder().include(car).include(phone).build(), map.lastCamera.bounds);
	}

	@Test
	public void liveTrackFollowsTheUnitKeepingTheLastMarkers() throws Exception {
		TrackingServer own = TrackingServer.start(0); // the new positions stay off the shared server
		try {
			Act_TAVL_MenuObjectOperations ops = operations("127.0.0.1:" + own.port());
			// A one-second refresh and at most two markers shown: the loop posts two positions, so
			// the starting marker has to be dropped.
			ApplicationStatistics.MapLiveTrackRefreshInterval = "1000";
			ApplicationStatistics.MapLiveTrackMakerShown = "2";
			ops.View_LiveTrack(null);
			GoogleMap map = map(next(ops));
			Marker car = map.markers.get(0);
			for (String y : new String[] { "24.86", "24.87" }) {
				// Posts a new position for the unit as a device would; Y is the latitude and X the
				// longitude, as the LatLng checks below show.
				new HttpGetRequest().ExecuteHttpGet("123456789012345", "USER_SECRET_PLACEHOLDER", "http://127.0.0.1:" + own.port()
						+ "/api/PT?Imei=123456789012345&X=67.05&Y=" + y + "&VectorAngle=0&VectorSpeed=40&Altitude=0&VisibleSatelites=9", "");
				// The polyline count taken before advancing the looper by one refresh interval
				// lets the wait end when the new position has been drawn.
				int lines = map.polylines.size();
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
				await(() -> map.polylines.size() > lines);
			}
			// After two posts only two markers remain: the first is gone, and the newest one, at
			// the second post and drawn green, is last.
			assertEquals(2, map.markers.size());
			assertFalse(map.markers.contains(car));
			assertEquals(new LatLng(24.87, 67.05), map.markers.get(1).getPosition());
			assertEquals(R.drawable.green, map.markers.get(1).getIcon().resourceId);
			// The newest polyline runs from the starting position through both posted points, in
			// that order.
			assertEquals(Arrays.asList(car.getPosition(), new LatLng(24.86, 67.05), new LatLng(24.87, 67.05)),
					map.polylines.get(map.polylines.size() - 1).getPoints());
		} finally {
			own.stop();
		}
	}
}
