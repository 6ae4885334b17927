/*
 * Shows the drug zero-markup plan page: initUI finds the lclzc_html WebView, sets UTF-8 as the
 * default text encoding, and loads lclzc.html from the app's assets.
 */
package com.lorlania.yiliao.activity;

import android.os.Message;
import android.webkit.WebView;

import com.lorlania.yiliao.R;
import com.lorlania.yiliao.base.MyBaseActivity;

/**
 * 药品零差率实施方案
 */
public class Revolution_Policy_Activity extends MyBaseActivity {

	@Override
	public void undateUI(Message msg) {
		
	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_revolution_policy);
		setTitle("药品零差率实施方案");
		WebView wView = (WebView) findViewById(R.id.lclzc_html);
		wView.getSettings().setDefaultTextEncodingName("UTF-8");
		wView.loadUrl("file:///android_asset/lclzc.html");
	}

	@Override
	public void regUIEvent() {
		
	}

}
