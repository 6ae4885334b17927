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

	private String login_url_head;
	private String put_value, NAME_SPACE;
	private String URL_BASE;
	public void GetNetworkJsonObject( String login_url_head, String  put_value, String NAME_SPACE,
			String URL_BASE,NetworkCallback networkCallback) {

		LorlaniaWebServerConnect call = new LorlaniaWebServerConnect();
		call.login_url_head = login_url_head;
		call.put_value = put_value;
		call.URL_BASE = URL_BASE ;
		call.NAME_SPACE = NAME_SPACE;
		call.networkCallback =networkCallback;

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
				json = new JSONObject(WCFComService.getWCFComService().denglu_activity(login_url_head, put_value,
                        NAME_SPACE, URL_BASE));
				networkCallback.CallBack(json);

				// Request and response bodies may carry passwords and tokens, so only the method is logged
				Log.i("Send", login_url_head);
				Log.i("Receive", login_url_head);

			} catch (JSONException e) {

				networkCallback.CallBack(json);

				e.printStackTrace();
			}
		}
	};

}
