/*
 * Sends signed position reports for one device, by GET and by POST, to a tracking server owned by
 * this test. The test then logs in against that server to see the newest position on the object
 * list. Each accepted report's reply is a number one higher than the reply before it, which proves
 * all three reports were taken in order.
 */
package com.solraRel;

import static org.junit.Assert.assertEquals;

import Authenticate.HttpGetRequest;
import Domains.ServiceResponse;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solraRel.Tavl.StaticContent.ApplicationStatistics;
import com.solraRel.Tavl.WebAPI.ServiceStatistics;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

/** The device's signed position reports; a server of its own, so the new positions stay out of other tests. */
public class SignedRequestTest extends OwnServerTestSupport {

	private static final String IMEI = "123456789012345", SECRET = "USER_SECRET_PLACEHOLDER";

	/**
	 * Builds a report URL with the whole report in the query string. X is the longitude and Y the
	 * latitude.
	 */
	private String report(String gpsTime, String x, String y) {
		return "http://127.0.0.1:" + own.port() + "/api/PT?Imei=" + IMEI + "&VectorAngle=90&VectorSpeed=0&Altitude=12&GpsTime=" + gpsTime
				+ "&VisibleSatelites=9&X=" + x + "&Y=" + y;
	}

	@Test
	public void signedGetAndPostReportsReachTheObjectList() throws Exception {
		// The request is signed with the IMEI and the secret. The empty last argument means the
		// report travels only in the URL.
		ServiceResponse get = new HttpGetRequest().ExecuteHttpGet(IMEI, SECRET, report("2024-05-08T10:15:00", "67.05", "24.86"), "");
		// A report in the POST's body: its MD5 is signed, so the server takes it.
		ServiceResponse body = new HttpGetRequest().ExecuteHttpPost(IMEI, SECRET, "http://127.0.0.1:" + own.port() + "/api/PT",
				"Imei=" + IMEI + "&VectorSpeed=0&GpsTime=2024-05-08T11:00:00&X=67.06&Y=24.87");
		// A POST with the report in its URL and an empty body.
		ServiceResponse post = new HttpGetRequest().ExecuteHttpPost(IMEI, SECRET, report("2024-05-08T11:30:00", "67.0711", "24.8911"), "");
		assertEquals(200, get.getResponseCode());
		assertEquals(200, body.getResponseCode());
		assertEquals(200, post.getResponseCode());
		assertEquals(Long.parseLong(get.getContent()) + 1, Long.parseLong(body.getContent()));
		assertEquals(Long.parseLong(get.getContent()) + 2, Long.parseLong(post.getContent()));
		// With geocoding off, the row's second line shows raw coordinates instead of an address.
		ApplicationStatistics.MapGeoCoding = "DISABLE";
		Act_TAVL_ObjectList list = next(typeLogin("driver", "driver123", "acme", "127.0.0.1:" + own.port()));
		ListView view = list.findViewById(R.id.list);
		await(() -> view.getAdapter() != null);
		View row = view.getAdapter().getView(0, null, view);
		// The newest report, sent third, is the one shown, as latitude then longitude.
		assertEquals("KHI-101 24.8911, 67.0711", label(row, R.id.title) + " " + label(row, R.id.artist));
		// The GPS time is read as Asia/Karachi local time and shown in the current date format.
		assertEquals(new SimpleDateFormat(ServiceStatistics.DateStandardFormat, Locale.US).format(Date.from(
				LocalDateTime.parse("2024-05-08T11:30:00").atZone(ZoneId.of("Asia/Karachi")).toInstant())), label(row, R.id.duration));
	}

	private static String label(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
