// Stand-in for kSOAP2 (a SOAP client library): a small working SOAP 1.1 client with only the members
// the app calls. It writes the envelope from a SoapObject, POSTs it through HttpURLConnection and
// keeps the result element's text as a SoapPrimitive.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/** A request: the operation (namespace and name) and its parameters in order. */
public class SoapObject {
    final String namespace;
    final String name;
    final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /** Appends a parameter (its current name, value and type are copied). */
    public SoapObject addProperty(PropertyInfo info) {
        PropertyInfo copy = new PropertyInfo();
        copy.name = info.name;
        copy.value = info.value;
        copy.type = info.type;
        properties.add(copy);
        return this;
    }
}
