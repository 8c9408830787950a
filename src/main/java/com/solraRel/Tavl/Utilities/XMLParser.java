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
	 * Plain GET, the body read as UTF-8. A reply of 400 or above throws IOException.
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
				return os.toString("UTF-8");
			} finally {
				is.close();
			}
		} finally {
			connection.disconnect();
		}
	}

	public Document getDomElement(String xml) throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
		InputSource is = new InputSource();
		is.setCharacterStream(new StringReader(xml));
		return db.parse(is);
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
