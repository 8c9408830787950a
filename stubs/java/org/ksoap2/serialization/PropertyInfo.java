// Stand-in for kSOAP2 (a SOAP client library): a small working SOAP 1.1 client with only the members
// the app calls. It writes the envelope from a SoapObject, POSTs it through HttpURLConnection and
// keeps the result element's text as a SoapPrimitive.
package org.ksoap2.serialization;

/** One named parameter of a request. */
public class PropertyInfo {
    String name;
    Object value;
    Object type;

    public PropertyInfo() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /** A Class such as String.class; used for xsi:type when the envelope is not dotNet. */
    public void setType(Object type) {
        this.type = type;
    }
}
