/*
 * Shows a policy page from the app's assets: initUI finds the WebView, sets UTF-8 as the default
 * text encoding for the page, and loads ygzc.html from android_asset.
 */
package com.lorlania.yiliao.activity;

import android.os.Message;
import android.webkit.WebView;

import com.lorlania.yiliao.R;
import com.lorlania.yiliao.base.MyBaseActivity;

/**
 * 医改政策/实施方案
 */
public class Revolution_Activity extends MyBaseActivity {

	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_revolution);
		setTitle("医改政策");
		
		WebView wView = (WebView) findViewById(R.id.ygzc_html);
		wView.getSettings().setDefaultTextEncodingName("UTF-8");
		wView.loadUrl("file:///android_asset/ygzc.html");
	}

	@Override
	public void regUIEvent() {

	}

}
