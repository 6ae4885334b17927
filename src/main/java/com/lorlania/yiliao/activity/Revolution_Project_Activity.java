/*
 * Shows the tiered-treatment plan page. It uses the same layout, WebView id and ygzc.html asset as
 * Revolution_Activity, so the two screens differ only in their title. UTF-8 is set as the default
 * encoding before the page loads.
 */
package com.lorlania.yiliao.activity;

import android.os.Message;
import android.webkit.WebView;

import com.lorlania.yiliao.R;
import com.lorlania.yiliao.base.MyBaseActivity;

/**
 * 柳州市开展分级诊疗工作实施方案
 */
public class Revolution_Project_Activity extends MyBaseActivity {

	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_revolution);
		setTitle("分级诊疗实施方案");

		WebView wView = (WebView) findViewById(R.id.ygzc_html);
		wView.getSettings().setDefaultTextEncodingName("UTF-8");
		wView.loadUrl("file:///android_asset/ygzc.html");
	}

	@Override
	public void regUIEvent() {
		
	}

}
