/*
 * Shows a bundled HTML page from the app's assets in a WebView with UTF-8 as the default text
 * encoding; JavaScript is not enabled here.
 */
package com.lorlania.yiliao.activity;

import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lorlania.yiliao.R;
import com.lorlania.yiliao.base.MyBaseActivity;

public class Cooperation_Activity extends MyBaseActivity {

	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_cooperation);
		setTitle("新农合政策");
		WebView wView = (WebView) findViewById(R.id.xnhzc_html);
		WebSettings wSet = wView.getSettings();
		wSet.setDefaultTextEncodingName("UTF-8");
		wView.loadUrl("file:///android_asset/xnhzc.html");
	}

	@Override
	public void regUIEvent() {

	}

}
