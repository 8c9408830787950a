/*
 * Checks the reports reached from KHI-101's operations and report menus: event and trip lists, IO
 * elements, the distance report and the drawn track. Each list test reads the adapter's row views,
 * taps a row and then inspects the next screen. Map screens are checked through the GoogleMap held
 * by their SupportMapFragment, whose markers, polylines and last camera the tests read directly.
 * Several checks poll with await because the list, report or toast only appears after the screen
 * has opened. Unit changes are made to ServiceStatistics statics before the view being checked is
 * built.
 */
package com.solraRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.solraRel.Tavl.Domain.CurrentLocation;
import com.solraRel.Tavl.StaticContent.ApplicationStatistics;
import com.solraRel.Tavl.Utilities.Units;
import com.solraRel.Tavl.WebAPI.ServiceStatistics;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Events (12), IO elements (13), reports and distance (15), trips (16) and track (17) of KHI-101. */
public class ReportsTest extends ObjectTestSupport {

	/**
	 * The adapter builds a fresh row view, with no recycled view passed in. texts then reads the
	 * given fields of that view, in the order given.
	 */
	private static String row(ListView list, int position, int... ids) {
		return texts(list.getAdapter().getView(position, null, list), ids);
	}

	private static GoogleMap map(FragmentActivity screen) {
		return ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	/**
	 * Takes values as latitude then longitude pairs: six values give three points. An odd trailing
	 * value is dropped by the integer division.
	 */
	private static List<LatLng> line(double... latLon) {
		LatLng[] points = new LatLng[latLon.length / 2];
		for (int i = 0; i < points.length; i++)
			points[i] = new LatLng(latLon[2 * i], latLon[2 * i + 1]);
		return Arrays.asList(points);
	}

	@Test
	public void eventsOfTheWindowAndATapShowsOneOnTheMap() {
		Act_TAVL_MenuObjectOperations ops = driverOperations();
		ops.View_Events(null);
		Act_TAVL_Events events = search(ops, 6, 10, 7, 10); // 11:00 to 11:00 server time
		ListView rows = list(events);
		// Only two events fall inside this window. The empty window further down yields none.
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("Overspeed|ALARM|06-May-2024 10:15:00 AM", row(rows, 0, R.id.tvParameter, R.id.tvStatus, R.id.tvTimeStamp));
		assertEquals("Ignition|OFF|07-May-2024 08:20:00 AM", row(rows, 1, R.id.tvParameter, R.id.tvStatus, R.id.tvTimeStamp));
		assertEquals(str(R.string.Object_Number) + " KHI-101", texts(events, R.id.tvUnitName));
		// Tapping an event puts its position into the shared _CurrentLocation, opens the map with
		// the event action, and finishes the list.
		shadowOf(rows).performItemClick(0);
		started(events, Act_TAVL_Map.class);
		CurrentLocation at = ApplicationStatistics._CurrentLocation;
		assertEquals("TAVLEventOccurrLocation", ApplicationStatistics.MapsScreenAction);
		assertEquals("24.818 67.025 50-Km/h 06-May-2024 10:15:00 AM", at.getLatitude() + " " + at.getLongitude() + " " + at.getSpeed() + " " + at.getTimeStamp());
		assertTrue(events.isFinishing());

		ops.View_Events(null);
		Act_TAVL_Events none = search(ops, 8, 0, 8, 23);
		// Polled because the empty reply arrives after the screen has opened. The unit-name field
		// then shows the same message as the toast.
		await(() -> str(R.string.No_Event_found).equals(toast()));
		assertEquals(str(R.string.No_Event_found), texts(none, R.id.tvUnitName));
	}

	@Test
	public void ioElementsOfTheChosenMessage() {
		Act_TAVL_MenuObjectOperations ops = driverOperations();
		ops.View_ObjParameter(null);
		Act_TAVL_IOElements io = next(ops);
		ListView rows = list(io);
		// Expected rows in adapter order. Each row is a parameter and its status joined by a bar.
		String[] expected = { "Ignition|OFF", "Speed|0", "Battery|12.4 V", "GSM signal|3" };
		assertEquals(expected.length, rows.getAdapter().getCount());
		for (int i = 0; i < expected.length; i++)
			assertEquals(expected[i], row(rows, i, R.id.tvParameter, R.id.tvStatus));
		assertEquals(str(R.string.Object_Number) + " KHI-101", texts(io, R.id.tvUnitName));
	}

	private static String distance(Act_TAVL_DistanceReport report) {
		// The ignition field turning non-empty is taken as the sign that the report has been
		// filled in.
		await(() -> texts(report, R.id.tvIgnitionShow).length() > 0);
		return texts(report, R.id.tvObjectShow, R.id.tvCurrentLocationShow, R.id.tvDistanceShow, R.id.tvMaxSpeedShow,
				R.id.tvAvgSpeedShow, R.id.tvLastStopTimeShow, R.id.tvIgnitionShow);
	}

	@Test
	public void theDistanceReportInTheUsersUnits() {
		Act_TAVL_MenuReports reports = driverReports();
		reports.btn_Dis(null);
		// Metric defaults: 20-Km distance, 50-Km/h maximum speed, 39.4-Km/h average speed.
		assertEquals("KHI-101|24.829, 67.128|20-Km|50-Km/h|39.4-Km/h|07-May-2024 08:20:00 AM|OFF", distance(next(reports)));
		// The unit statics are changed before the report is opened again, so the next report
		// converts: 20 Km to 12.4 Mi, 50 Km/h to 31.1 mph and 39.4 Km/h to 24.5 mph.
		ServiceStatistics.CurrentUnitDistance = Units.Mile;
		ServiceStatistics.CurrentUnitSpeed = Units.Mile_Per_Hour;
		reports.View_Reports(null);
		assertEquals("KHI-101|24.829, 67.128|12.4-Mi|31.1-mph|24.5-mph|07-May-2024 08:20:00 AM|OFF", distance(next(reports)));
		reports.View_Alerts(null);
		// The alerts button opens the same distance report screen.
		started(reports, Act_TAVL_DistanceReport.class);
	}

	@Test
	public void tripsOfTheWindowAndATapDrawsTheTrip() {
		Act_TAVL_MenuReports reports = driverReports();
		reports.btn_Trip(null);
		Act_TAVL_Trip trips = search(reports, 6, 0, 6, 23);
		ListView rows = list(trips);
		int[] ids = { R.id.TripNumber, R.id.tripStartTimeShow, R.id.tripStarLocation, R.id.tripStopTimeShow, R.id.tripStopLocation,
				R.id.tripTotalDistanceShow, R.id.tripTotalTimeShow };
		assertEquals(2, rows.getAdapter().getCount());
		// Only the speed unit changes. The row distances below stay in Km, while the map snippet
		// for the trip later shows mph.
		ServiceStatistics.CurrentUnitSpeed = Units.Mile_Per_Hour;
		assertEquals("Trip # 1|06-May-2024 07:10:00 AM|24.845, 67.01|06-May-2024 07:30:00 AM|24.8406, 66.9841|2.7-Km|0:20:00", row(rows, 0, ids));
		assertEquals("Trip # 2|06-May-2024 10:00:00 AM|24.83, 67|06-May-2024 10:30:00 AM|24.8138, 67.03|3.5-Km|0:30:00", row(rows, 1, ids));
		shadowOf(rows).performItemClick(1);
		Act_TAVL_MapTrip trip = next(trips);
		GoogleMap map = map(trip);
		// The camera is set last, so its presence means the trip has been drawn.
		await(() -> map.lastCamera != null);
		List<LatLng> path = line(24.83, 67.0, 24.818, 67.025, 24.8138, 67.03);
		// The last polyline is the tapped trip, which here is trip 2 with its three fixes in
		// order.
		assertEquals(path, map.polylines.get(map.polylines.size() - 1).getPoints());
		assertEquals(1, map.markers.size());
		Marker end = map.markers.get(0);
		assertEquals(path.get(2), end.getPosition());
		assertEquals(str(R.string.Vehicle) + ": KHI-101", end.getTitle());
		// A red marker marks the trip's end, where the speed is 0.
		assertEquals(R.drawable.red, end.getIcon().resourceId);
		assertTrue(end.getSnippet(), end.getSnippet().startsWith("Speed : 0-mph,"));
		// The camera frames exactly the trip's three points.
		assertEquals(new LatLngBounds.Builder().include(path.get(0)).include(path.get(1)).include(path.get(2)).build(), map.lastCamera.bounds);

		reports.btn_Trip(null);
		Act_TAVL_Trip none = search(reports, 8, 0, 8, 23);
		await(() -> str(R.string.No_Trip_Start_Stop_Information).equals(toast()));
		assertEquals("There is no Information for this Object", texts(none, R.id.tvUnitName));
	}

	/**
	 * Returns the resource id that the info window's image drawable was created from.
	 */
	private static int image(View window) {
		return shadowOf(((ImageView) window.findViewById(R.id.list_image)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theTrackBetweenTwoTimesWithItsInfoWindow() {
		Act_TAVL_MenuReports reports = driverReports();
		reports.btn_Track(null);
		GoogleMap map = map(search(reports, 6, 0, 6, 23));
		await(() -> !map.markers.isEmpty());
		// Every fix of the window, in time order, as one polyline.
		List<LatLng> track = line(24.8556, 67.0225, 24.845, 67.01, 24.8406, 66.99, 24.8406, 66.9841, 24.83, 67.0, 24.818, 67.025, 24.8138, 67.03);
		assertEquals(track, map.polylines.get(0).getPoints());
		LatLngBounds.Builder whole = new LatLngBounds.Builder();
		track.forEach(whole::include);
		assertEquals(whole.build(), map.lastCamera.bounds); // the camera frames the whole track
		Marker end = map.markers.get(0);
		assertEquals(new LatLng(24.8138, 67.03), end.getPosition());
		// The car stands still at the last fix, so the marker is red and its info window shows the
		// redstop image.
		assertEquals(R.drawable.red, end.getIcon().resourceId);
		end.showInfoWindow();
		// The info window's lines are joined with "\r\n", and the landmark is given as raw
		// coordinates.
		assertEquals("Vehicle: KHI-101|Speed : 0-Km/h, \r\n Landmark : 24.8138, 67.03, \r\n Time : 06-May-2024 10:30:00 AM",
				texts(end.infoWindow, R.id.title, R.id.artist));
		assertEquals(R.drawable.redstop, image(end.infoWindow));

		ServiceStatistics.CurrentUnitSpeed = Units.Mile_Per_Hour;
		reports.btn_Track(null);
		GoogleMap moving = map(search(reports, 7, 0, 7, 8)); // one fix, 2024-05-07 09:00 server time at 40 km/h
		await(() -> !moving.markers.isEmpty());
		Marker car = moving.markers.get(0);
		// At 40 km/h the marker is green, and the snippet converts the speed to 24.9 mph because
		// the speed unit was switched before this search.
		assertEquals(R.drawable.green, car.getIcon().resourceId);
		assertTrue(car.getSnippet(), car.getSnippet().startsWith("Speed : 24.9-mph,"));
		car.showInfoWindow();
		assertEquals(R.drawable.greenstart, image(car.infoWindow));

		reports.btn_Track(null);
		search(reports, 8, 0, 8, 23);
		await(() -> str(R.string.No_Track_Found).equals(toast()));
	}
}
