// Stand-in for kSOAP2 (a SOAP client library): a small working SOAP 1.1 client with only the members
// the app calls. It writes the envelope from a SoapObject, POSTs it through HttpURLConnection and
// keeps the result element's text as a SoapPrimitive.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Holds the outgoing request and, after a call, the reply's result. The two public "transport"
 * methods are what HttpTransportSE uses to write the request and read the reply.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    private static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";

    /**
     * true: write the operation's parameters in the operation's namespace (as .NET services expect)
     * with no xsi:type; false: unqualified parameters with an xsi:type where the type is known.
     */
    public boolean dotNet;

    private SoapObject request;
    private Object response;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject request) {
        this.request = request;
    }

    /** The result of the last successful call (a SoapPrimitive), or null before one. */
    public Object getResponse() {
        return response;
    }

    /** Transport: the request as a SOAP 1.1 envelope, UTF-8. */
    public byte[] transportRequestBytes() {
        if (request == null) {
            throw new IllegalStateException("no output SoapObject set");
        }
        StringBuilder sb = new StringBuilder(512);
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<soap:Envelope xmlns:soap=\"").append(ENV_NS)
                .append("\" xmlns:xsi=\"").append(XSI_NS)
                .append("\" xmlns:xsd=\"").append(XSD_NS).append("\">");
        sb.append("<soap:Body>");
        String ns = request.namespace == null ? "" : request.namespace;
        String opTag;
        if (dotNet) {
            opTag = request.name;
            sb.append('<').append(opTag);
            if (!ns.isEmpty()) {
                sb.append(" xmlns=\"").append(escape(ns)).append('"');
            }
        } else if (!ns.isEmpty()) {
            opTag = "n0:" + request.name;
            sb.append('<').append(opTag).append(" xmlns:n0=\"").append(escape(ns)).append('"');
        } else {
            opTag = request.name;
            sb.append('<').append(opTag);
        }
        sb.append('>');
        for (PropertyInfo p : request.properties) {
            sb.append('<').append(p.name);
            if (p.value == null) {
                sb.append(" xsi:nil=\"true\"/>");
                continue;
            }
            String xsdType = dotNet ? null : xsdType(p.type != null ? p.type : p.value.getClass());
            if (xsdType != null) {
                sb.append(" xsi:type=\"xsd:").append(xsdType).append('"');
            }
            sb.append('>').append(escape(String.valueOf(p.value)))
                    .append("</").append(p.name).append('>');
        }
        sb.append("</").append(opTag).append('>');
        sb.append("</soap:Body></soap:Envelope>");
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Transport: reads a reply. The result is the text of the first element inside the Body's first
     * element (the opResult inside opResponse).
     *
     * @throws XmlPullParserException the reply is not XML, not a SOAP envelope, or has no result
     * @throws IOException the reply is a SOAP Fault
     */
    public void transportParseResponse(byte[] reply) throws XmlPullParserException, IOException {
        response = null;
        Document doc;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setExpandEntityReferences(false);
            try {
                f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
                f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // a parser without these features still parses plain SOAP
            }
            DocumentBuilder b = f.newDocumentBuilder();
            b.setErrorHandler(new ErrorHandler() {
                @Override
                public void warning(SAXParseException e) {
                }

                @Override
                public void error(SAXParseException e) throws SAXException {
                    throw e;
                }

                @Override
                public void fatalError(SAXParseException e) throws SAXException {
                    throw e;
                }
            });
            doc = b.parse(new InputSource(new ByteArrayInputStream(reply)));
        } catch (SAXException | ParserConfigurationException e) {
            throw new XmlPullParserException("unreadable reply: " + e.getMessage(), null, e);
        }
        Element root = doc.getDocumentElement();
        if (root == null || !"Envelope".equals(root.getLocalName())) {
            throw new XmlPullParserException("not a SOAP envelope");
        }
        Element body = null;
        for (Element e = firstElement(root); e != null; e = nextElement(e)) {
            if ("Body".equals(e.getLocalName())) {
                body = e;
                break;
            }
        }
        if (body == null) {
            throw new XmlPullParserException("SOAP envelope without Body");
        }
        Element op = firstElement(body);
        if (op == null) {
            throw new XmlPullParserException("empty SOAP Body");
        }
        if ("Fault".equals(op.getLocalName())) {
            String text = null;
            for (Element e = firstElement(op); e != null; e = nextElement(e)) {
                if ("faultstring".equals(e.getLocalName())) {
                    text = e.getTextContent();
                }
            }
            throw new IOException("SOAP Fault: " + (text != null ? text : op.getTextContent()));
        }
        Element result = firstElement(op);
        if (result == null) {
            throw new XmlPullParserException("no result element in " + op.getLocalName());
        }
        response = new SoapPrimitive(result.getTextContent());
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) n;
            }
        }
        return null;
    }

    private static Element nextElement(Node node) {
        for (Node n = node.getNextSibling(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String xsdType(Object type) {
        if (type == String.class) {
            return "string";
        } else if (type == Integer.class || type == int.class) {
            return "int";
        } else if (type == Long.class || type == long.class) {
            return "long";
        } else if (type == Boolean.class || type == boolean.class) {
            return "boolean";
        } else if (type == Double.class || type == double.class) {
            return "double";
        } else if (type == Float.class || type == float.class) {
            return "float";
        }
        return null;
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default:
                    if (c < 0x20 && c != '\t' && c != '\n' && c != '\r') {
                        sb.append("&#").append((int) c).append(';');
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }
}
