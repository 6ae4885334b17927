/*
 * Shows health news by loading a bundled HTML asset into a WebView; it makes no request and
 * handles no messages.
 */
package com.lorlania.yiliao.activity;

import android.os.Message;
import android.webkit.WebView;

import com.lorlania.yiliao.R;
import com.lorlania.yiliao.base.MyBaseActivity;

public class Health_Activity extends MyBaseActivity {

	@Override
	public void undateUI(Message msg) {
	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_health);
		setTitle("健康资讯");
		WebView wView = (WebView) findViewById(R.id.jkzx_html);
        // UTF-8 is used to decode the asset when the page declares no charset itself, which keeps
        // its Chinese text readable.
        wView.getSettings().setDefaultTextEncodingName("UTF-8");
        wView.loadUrl("file:///android_asset/jkzx.html");

	}

	@Override
	public void regUIEvent() {

	}
}
