/*
 * Stand-in for the maker's portal server (the SOAP "PortalService" that dao/BrowserDataSync calls
 * through com.sydarix.common.SoapClient), which can't be had. A small JDK HTTP server that reads
 * the same SOAP 1.1 envelope (actionClass, method, param JSON) and answers every action and method
 * the app calls from portal-data.json beside this file: records newer than the sent lastupdatetime,
 * the requested slice of the app list, a click counter for addHeats.
 *
 * Start: PortalStubServer.start(0) (0 = a free port) returns the service URL on 127.0.0.1; point
 * the app at it with System.setProperty("portal.url", url); stop() ends it. From a shell:
 * java -cp <classes>:<android-all jar for org.json> com.sydarix.portalstub.PortalStubServer [port]
 * The data file is read from the system property portal.data (a path) if set, else from the class
 * path beside this class, else from stubs/com/sydarix/portalstub/portal-data.json under the
 * working directory.
 */
package com.sydarix.portalstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public final class PortalStubServer implements HttpHandler {
	public static final String PATH = "/portalServer/services/PortalService";
	private static final String DATA_FILE = "portal-data.json";

	private static HttpServer server;
	private static String url;

	private final JSONObject data;
	private final Map<String, Integer> heats = new HashMap<String, Integer>();

	private PortalStubServer(JSONObject data) {
		this.data = data;
	}

	/** Starts the server on 127.0.0.1 (port 0 = a free port) and returns its service URL. */
	public static synchronized String start(int port) throws Exception {
		if (server != null) {
			return url;
		}
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		s.createContext(PATH, new PortalStubServer(new JSONObject(read(openData()))));
		s.start();
		server = s;
		url = "http://127.0.0.1:" + s.getAddress().getPort() + PATH;
		return url;
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
			url = null;
		}
	}

	public static void main(String[] args) throws Exception {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 4559));
	}

	private static InputStream openData() throws IOException {
		String path = System.getProperty("portal.data");
		if (path != null) {
			return new FileInputStream(path);
		}
		InputStream in = PortalStubServer.class.getResourceAsStream(DATA_FILE);
		return in != null ? in : new FileInputStream("stubs/com/sydarix/portalstub/" + DATA_FILE);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String ns = "http://service.example";
		String answer;
		int code = 200;
		try {
			Document doc = parse(read(exchange.getRequestBody()));
			ns = doc.getElementsByTagNameNS("*", "invoke").item(0).getNamespaceURI();
			String action = text(doc, "actionClass") + "." + text(doc, "method");
			String param = text(doc, "param");
			JSONArray result;
			synchronized (this) {
				result = answer(action, new JSONObject(param.isEmpty() ? "{}" : param));
			}
			answer = result == null ? body(ns, "no such method: " + action, "0", null)
					: body(ns, "ok", "1", result.toString());
		} catch (Exception e) {
			code = 500;
			answer = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e))
					+ "</faultstring></soap:Fault>";
		}
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ answer + "</soap:Body></soap:Envelope>").getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** The JSON array answering one call, or null for an unknown action or method. */
	private JSONArray answer(String action, JSONObject param) throws Exception {
		String since = param.optString("lastupdatetime", "");
		if ("NavCardModuleAction.getCardModuleData".equals(action)) {
			JSONArray out = new JSONArray();
			JSONArray records = param.getJSONArray("record");
			for (int i = 0; i < records.length(); i++) {
				JSONObject rec = records.getJSONObject(i);
				List<JSONObject> rows = newer(data.getJSONArray("cardModules"), rec.optString("lastupdatetime", ""),
						"mtype", rec.getInt("updatetype"));
				for (int j = 0; j < rows.size() && j < rec.optInt("pagecount", 20); j++) {
					out.put(rows.get(j));
				}
			}
			return out;
		} else if ("NavCardModuleAction.getCardSequence".equals(action)) {
			return sorted(data.getJSONArray("cardSequence"), "seq", 0, Integer.MAX_VALUE);
		} else if ("NavCardModuleAction.addHeats".equals(action)) {
			String key = param.getInt("even_id") + "/" + param.getInt("pro_id");
			Integer count = heats.get(key);
			heats.put(key, count == null ? 1 : count + 1);
			return new JSONArray().put(new JSONObject().put("even_id", param.getInt("even_id"))
					.put("pro_id", param.getInt("pro_id")).put("heats", heats.get(key)));
		} else if ("WebsiteListAction.getweblist".equals(action)) {
			return new JSONArray(newer(data.getJSONArray("websites"), since, null, 0));
		} else if ("NavhotwordAction.gethotword".equals(action)) {
			return new JSONArray(newer(data.getJSONArray("hotwords"), since, null, 0));
		} else if ("SearchModeAction.getSearchModes".equals(action)) {
			return new JSONArray(newer(data.getJSONArray("searchModes"), since, null, 0));
		} else if ("AppRankListAction.getAppList".equals(action)) {
			return sorted(data.getJSONArray("apps"), "sequence", param.getInt("beginindex"), param.getInt("endindex"));
		}
		return null;
	}

	/** Rows released after since (and of the given type, when key is set), oldest first. */
	private static List<JSONObject> newer(JSONArray rows, String since, String key, int value) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			if ((key == null || row.getInt(key) == value) && row.getString("releasedate").compareTo(since) > 0) {
				out.add(row);
			}
		}
		Collections.sort(out, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return a.optString("releasedate").compareTo(b.optString("releasedate"));
			}
		});
		return out;
	}

	/** Rows from begin (inclusive) to end (exclusive) in the order of key. */
	private static JSONArray sorted(JSONArray rows, final String key, int begin, int end) throws Exception {
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (int i = 0; i < rows.length(); i++) {
			all.add(rows.getJSONObject(i));
		}
		Collections.sort(all, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return a.optInt(key) - b.optInt(key);
			}
		});
		JSONArray out = new JSONArray();
		for (int i = Math.max(begin, 0); i < end && i < all.size(); i++) {
			out.put(all.get(i));
		}
		return out;
	}

	private static Document parse(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	private static String text(Document doc, String name) {
		NodeList nodes = doc.getElementsByTagNameNS("*", name);
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
	}

	private static String body(String ns, String message, String status, String json) {
		return "<ns:invokeResponse xmlns:ns=\"" + escape(ns) + "\"><message>" + escape(message) + "</message><status>"
				+ status + "</status>" + (json == null ? "" : "<data>" + escape(json) + "</data>") + "</ns:invokeResponse>";
	}

	private static String read(InputStream in) throws IOException {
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
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
