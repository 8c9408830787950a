package com.solraRel.Tavl.Utilities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Fetches an XML file over HTTP and reads it as a DOM. Every failure is thrown to the caller.
 */
public class XMLParser {

	private static final int TIMEOUT_MILLIS = 15000;

	/**
	 * Plain GET. The body is decoded with the charset named in Content-Type, UTF-8 when none is
	 * named. A reply of 400 or above throws IOException.
	 */
	public String getXmlFromUrl(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			InputStream is = connection.getInputStream();
			try {
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int count;
				while ((count = is.read(buffer)) != -1) {
					os.write(buffer, 0, count);
				}
				return os.toString(charsetOf(connection.getContentType()));
			} finally {
				is.close();
			}
		} finally {
			connection.disconnect();
		}
	}

	private static String charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					return part.substring("charset=".length()).replace("\"", "").trim();
				}
			}
		}
		return "UTF-8";
	}

	/**
	 * External entities and DTDs are not loaded, where the parser lets that be switched off.
	 */
	public Document getDomElement(String xml) throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		setFeatureIfSupported(dbf, "http://xml.org/sax/features/external-general-entities", false);
		setFeatureIfSupported(dbf, "http://xml.org/sax/features/external-parameter-entities", false);
		setFeatureIfSupported(dbf, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		dbf.setExpandEntityReferences(false);
		DocumentBuilder db = dbf.newDocumentBuilder();
		InputSource is = new InputSource();
		is.setCharacterStream(new StringReader(xml));
		return db.parse(is);
	}

	private static void setFeatureIfSupported(DocumentBuilderFactory dbf, String feature, boolean value) {
		try {
			dbf.setFeature(feature, value);
		} catch (ParserConfigurationException ex) {
			// not supported by this parser
		}
	}

	/**
	 * The text of the first element named tag below item, or "" when there is none.
	 */
	public String getValue(Element item, String tag) {
		NodeList n = item.getElementsByTagName(tag);
		if (n.getLength() == 0)
			return "";
		return n.item(0).getTextContent();
	}
}
