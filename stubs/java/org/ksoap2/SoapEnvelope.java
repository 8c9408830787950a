// Stand-in for kSOAP2 (a SOAP client library): a small working SOAP 1.1 client with only the members
// the app calls. It writes the envelope from a SoapObject, POSTs it through HttpURLConnection and
// keeps the result element's text as a SoapPrimitive.
package org.ksoap2;

/** A SOAP envelope of one protocol version. */
public class SoapEnvelope {
    /** SOAP 1.1, the only version this stand-in speaks. */
    public static final int VER11 = 110;

    /** Namespace of SOAP 1.1 envelopes. */
    protected static final String ENV_NS = "http://schemas.xmlsoap.org/soap/envelope/";

    protected final int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
