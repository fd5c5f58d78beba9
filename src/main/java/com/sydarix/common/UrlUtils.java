package com.sydarix.common;

import java.util.Locale;

/**
 * Host names taken from urls, as stored with each browse_history row and compared with the
 * url of each known web site.
 */
public final class UrlUtils {

	/** Second-level labels under which a name is registered one level deeper (sina.com.cn). */
	private static final String[] SECOND_LEVELS = { "com", "net", "org", "gov", "edu", "ac", "co" };

	/** The url's host in lower case ("news.qq.com"); "" when the url has none. */
	public static String getDomainName(String url) {
		if (url == null) {
			return "";
		}
		String s = url.trim();
		int scheme = s.indexOf("://");
		if (scheme >= 0) {
			s = s.substring(scheme + 3);
		}
		int end = s.length();
		for (char c : new char[] { '/', '?', '#' }) {
			int i = s.indexOf(c);
			if (i >= 0 && i < end) {
				end = i;
			}
		}
		s = s.substring(0, end);
		int at = s.lastIndexOf('@');
		if (at >= 0) {
			s = s.substring(at + 1);
		}
		int port = s.indexOf(':');
		if (port >= 0) {
			s = s.substring(0, port);
		}
		return s.toLowerCase(Locale.US);
	}

	/** The registered name of the url's host ("qq.com", "10086.cn", "sina.com.cn"); "" when none. */
	public static String getTopDomainName(String url) {
		String host = getDomainName(url);
		String[] labels = host.split("\\.");
		if (labels.length <= 2 || host.matches("[0-9.]+")) {
			return host;
		}
		int keep = 2;
		String second = labels[labels.length - 2];
		if (labels[labels.length - 1].length() == 2) {
			for (String level : SECOND_LEVELS) {
				if (level.equals(second)) {
					keep = 3;
					break;
				}
			}
		}
		StringBuilder top = new StringBuilder();
		for (int i = labels.length - keep; i < labels.length; i++) {
			if (top.length() > 0) {
				top.append('.');
			}
			top.append(labels[i]);
		}
		return top.toString();
	}
}
