/*
 * Hands out one AsyncHttpClient, created when the class loads, so every caller shares the same
 * client and its settings.
 */
package com.lorlania.yiliao.tools;

import com.loopj.android.http.AsyncHttpClient;

public class HttpUtil {
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static AsyncHttpClient getClient() {
		return client;
	}
}
