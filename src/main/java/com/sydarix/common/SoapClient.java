package com.sydarix.common;

import android.content.Context;
import android.util.Xml;

import com.sydarix.common.net.ConnectionException;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls one method of an action class on the portal service with a SOAP 1.1 envelope over HTTP.
 * The request body is {@code <ns:invoke>} with the elements actionClass, method and param (the JSON
 * text); the answer is {@code <ns:invokeResponse>} with message, status and data.
 */
public final class SoapClient {
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 20000;

	private final String namespace;
	private final String serviceUrl;

	public SoapClient(String namespace, String serviceUrl) {
		this.namespace = namespace;
		this.serviceUrl = serviceUrl;
	}

	/**
	 * Returns {message, status, data}: status "1" means OK, data is the JSON text or null.
	 * Throws ConnectionException when the device has no network or the server answers with an
	 * HTTP error, SocketTimeoutException or another SocketException when the connection fails, and
	 * Exception for a SOAP fault or an answer that is not a SOAP envelope.
	 */
	public String[] invoke(Context context, String actionClass, String method, String jsonParam)
			throws Exception {
		if (!CommonUtils.isNetworkConnected(context)) {
			throw new ConnectionException();
		}
		byte[] body = buildEnvelope(actionClass, method, jsonParam).getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(serviceUrl).openConnection();
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			conn.setRequestProperty("SOAPAction", "\"" + namespace + "/invoke\"");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			int code = conn.getResponseCode();
			// A SOAP fault comes with HTTP 500 and an envelope; other errors carry no envelope.
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in == null || (code >= 400 && code != 500)) {
				throw new ConnectionException();
			}
			return parseResponse(readAll(in));
		} finally {
			conn.disconnect();
		}
	}

	private String buildEnvelope(String actionClass, String method, String jsonParam) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body><ns:invoke xmlns:ns=\"" + escape(namespace) + "\">"
				+ "<actionClass>" + escape(actionClass) + "</actionClass>"
				+ "<method>" + escape(method) + "</method>"
				+ "<param>" + escape(jsonParam) + "</param>"
				+ "</ns:invoke></soap:Body></soap:Envelope>";
	}

	private static String[] parseResponse(String xml) throws Exception {
		String[] result = new String[3];
		boolean answered = false;
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(new StringReader(xml));
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if ("Fault".equals(name)) {
				throw new Exception("SOAP fault: " + xml);
			} else if ("invokeResponse".equals(name)) {
				answered = true;
			} else if ("message".equals(name)) {
				result[0] = parser.nextText();
			} else if ("status".equals(name)) {
				result[1] = parser.nextText();
			} else if ("data".equals(name)) {
				result[2] = parser.nextText();
			}
		}
		if (!answered || result[1] == null) {
			throw new Exception("not a portal answer: " + xml);
		}
		return result;
	}

	private static String readAll(InputStream in) throws Exception {
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) != -1; ) {
				buf.write(b, 0, n);
			}
			return buf.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	private static String escape(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
