/*
 * Redirects fixed service URLs to a server chosen at run time through a system property;
 * AppTestBase sets that property.
 */
package com.lorlania.yiliao.view;

import java.util.regex.Matcher;

public class StringUtils {
	/** With the system property lorlania.server set, its scheme, host and port replace the url's. */
	public static String toServer(String url) {
		String server = System.getProperty("lorlania.server");
		if (server == null || server.equals(""))
			return url;
		return url.replaceFirst("^https?://[^/]+", Matcher.quoteReplacement(server.replaceAll("/+$", "")));
	}

	public static String urlString1() {
		return toServer("http://203.0.113.10:6039/");
	}
}
