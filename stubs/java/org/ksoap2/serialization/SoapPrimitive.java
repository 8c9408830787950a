// Stand-in for kSOAP2 (a SOAP client library): a small working SOAP 1.1 client with only the members
// the app calls. It writes the envelope from a SoapObject, POSTs it through HttpURLConnection and
// keeps the result element's text as a SoapPrimitive.
package org.ksoap2.serialization;

/** A simple result value: the text of the result element. */
public class SoapPrimitive {
    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    /** The element's text. */
    @Override
    public String toString() {
        return value;
    }
}
