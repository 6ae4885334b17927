/*
 * Activity that calls init() to set up the shared connector. It then sends a Login request built
 * from fixed key and value arrays and prints any parsed reply.
 */
package com.lorlania.aisipepl.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lorlania.aisipepl.LorlaNiaUrlStringFormart;
import com.lorlania.aisipepl.LorlaniaWebServerConnect;
import com.lorlania.aisipepl.NetworkCallback;
import com.lorlania.library_gdsww_webserver_connect.R;

import org.json.JSONObject;

public class Test extends Activity {

	private TextView textView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.test);
		textView = (TextView) findViewById(R.id.tc_ceshi);
		
		
		LorlaniaWebServerConnect  gdswwwcon = new LorlaniaWebServerConnect();
		// init() must run before getInstan(), which otherwise returns null.
		gdswwwcon.init();
		String[] key = { "LoginName", "Password" };
		String[] value = { "test", "123" };

		String loginPwd = LorlaNiaUrlStringFormart.StringFormart(key, value);
		LorlaniaWebServerConnect.getInstan().GetNetworkJsonObject("Login", loginPwd,
				"http://tempuri.org/","http://203.0.113.10:6039/TowWayService/TwoWayInterface.asmx",new NetworkCallback() {
					@Override
					public void CallBack(JSONObject json) {
						// This callback runs on a worker thread and only prints; a null reply is
						// ignored.
						if (json!=null) {
							System.out.println(json+"ceshi");
						}
						
					}
		});


		super.onCreate(savedInstanceState);
	}
	
	
}
