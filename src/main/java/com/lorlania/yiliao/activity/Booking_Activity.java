/*
 * Shows a bundled HTML page from the app's assets in a WebView, with JavaScript enabled and UTF-8
 * as the default text encoding for content that declares none.
 */
package com.lorlania.yiliao.activity;

import android.annotation.SuppressLint;
import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lorlania.yiliao.R;
import com.lorlania.yiliao.base.MyBaseActivity;

public class Booking_Activity extends MyBaseActivity {

	@Override
	public void undateUI(Message msg) {

	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initUI() {
		setContentView(R.layout.activity_booking);
		setTitle("预约体检");
		WebView wView = (WebView) findViewById(R.id.booking_html);
		WebSettings wSet = wView.getSettings();
		wSet.setDefaultTextEncodingName("UTF-8");
		wSet.setJavaScriptEnabled(true); // 支持js
		wView.loadUrl("file:///android_asset/Booking.html");
	}

	@Override
	public void regUIEvent() {

	}

}
