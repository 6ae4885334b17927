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

		this.login_url_head = login_url_head;
		this.put_value = put_value;
		this.URL_BASE = URL_BASE ;
		this.NAME_SPACE = NAME_SPACE;
		this.networkCallback =networkCallback;

        ExecutorService pool = Executors.newFixedThreadPool(5);
		pool.execute(runnable);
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
