/*
 * Receives one request's parsed reply, or null, on a worker thread.
 */
package com.lorlania.aisipepl;

import org.json.JSONObject;

public interface NetworkCallback {
	public  void CallBack(JSONObject json);

}
