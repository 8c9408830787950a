// Stand-in for kSOAP2 (a SOAP client library): a small working SOAP 1.1 client with only the members
// the app calls. It writes the envelope from a SoapObject, POSTs it through HttpURLConnection and
// keeps the result element's text as a SoapPrimitive.
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Sends one SOAP 1.1 call over HTTP with java.net.HttpURLConnection (so the JVM's
 * http.proxyHost / http.proxyPort settings apply).
 */
public class HttpTransportSE {
    private static final int TIMEOUT_MS = 20000;

    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /**
     * POSTs the envelope's request with SOAPAction "soapAction" and stores the reply's result in
     * the envelope (read it with getResponse()).
     *
     * @throws IOException connection failure, unknown host, a SOAP Fault, or a non-2xx reply
     *     without a readable SOAP body
     * @throws XmlPullParserException a 2xx reply that is not a readable SOAP envelope with a result
     */
    public void call(String soapAction, SoapSerializationEnvelope envelope)
            throws IOException, XmlPullParserException {
        byte[] request = envelope.transportRequestBytes();
        URLConnection c = new URL(url).openConnection();
        if (!(c instanceof HttpURLConnection)) {
            throw new IOException("not an HTTP address: " + url);
        }
        HttpURLConnection conn = (HttpURLConnection) c;
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            conn.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
            conn.setRequestProperty("Accept", "text/xml");
            conn.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(request);
            }
            int status = conn.getResponseCode();
            boolean ok = status >= 200 && status < 300;
            InputStream in = ok ? conn.getInputStream() : conn.getErrorStream();
            byte[] reply = in == null ? new byte[0] : readAll(in);
            if (ok) {
                envelope.transportParseResponse(reply);
                return;
            }
            try {
                envelope.transportParseResponse(reply);
            } catch (XmlPullParserException notSoap) {
                throw new IOException("HTTP " + status + " " + conn.getResponseMessage()
                        + " from " + url, notSoap);
            }
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = input.read(chunk)) != -1) {
                buf.write(chunk, 0, n);
            }
            return buf.toByteArray();
        }
    }
}
