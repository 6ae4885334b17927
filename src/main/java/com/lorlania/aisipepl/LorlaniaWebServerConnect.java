/*
 * Runs one SOAP request per call on a background thread and hands the reply, parsed as JSON, to a
 * callback the caller supplies. Callers reach it through the static instance, which stays null
 * until init() has run on some object.
 */
package com.lorlania.aisipepl;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class LorlaniaWebServerConnect {
	public static LorlaniaWebServerConnect instance = null;

	public void init() {
		instance = this;
	}

	public static LorlaniaWebServerConnect getInstan() {
		return instance;
	}

	private String methodName;
	private String paramXml, NAME_SPACE;
	private String URL_BASE;
	public void GetNetworkJsonObject( String methodName, String  paramXml, String NAME_SPACE,
			String URL_BASE,NetworkCallback networkCallback) {

		// Each request gets a fresh object holding its own arguments, so overlapping requests
		// never share the fields the runnable reads.
		LorlaniaWebServerConnect call = new LorlaniaWebServerConnect();
		call.methodName = methodName;
		call.paramXml = paramXml;
		call.URL_BASE = URL_BASE ;
		call.NAME_SPACE = NAME_SPACE;
		call.networkCallback =networkCallback;

        // Each call makes its own pool, and shutdown() lets the single queued task finish before
        // the pool's thread ends.
        ExecutorService pool = Executors.newFixedThreadPool(5);
		pool.execute(call.runnable);
		pool.shutdown();
	}


	private NetworkCallback networkCallback;
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			JSONObject json = null;
			try {
				// The callback runs on the worker thread, not the UI thread. A reply that cannot
				// be parsed reaches the callback as null, and so does the text "null" that
				// WCFComService returns on failure.
				json = new JSONObject(WCFComService.getWCFComService().callService(methodName, paramXml,
                        NAME_SPACE, URL_BASE));
				networkCallback.CallBack(json);

				// Request and response bodies may carry passwords and tokens, so only the method is logged
				Log.i("Send", methodName);
				Log.i("Receive", methodName);

			} catch (JSONException e) {

				networkCallback.CallBack(json);

				e.printStackTrace();
			}
		}
	};

}
