/*
 * Shows the medical insurance and rural cooperative policy text by loading a bundled HTML asset
 * into a WebView; it makes no request.
 */
package com.lorlania.yiliao.activity;

import android.os.Message;
import android.webkit.WebView;

import com.lorlania.yiliao.R;
import com.lorlania.yiliao.base.MyBaseActivity;

public class Insurance_Activity extends MyBaseActivity {
	@Override
	public void undateUI(Message msg) {
		
	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_insurance);
		setTitle("医保/新农合政策");
		WebView wView = (WebView) findViewById(R.id.ybzc_html);
        // UTF-8 is used to decode the asset when the page declares no charset itself, which keeps
        // its Chinese text readable.
        wView.getSettings().setDefaultTextEncodingName("UTF-8");
        wView.loadUrl("file:///android_asset/ybzc.html");
		
	}

	@Override
	public void regUIEvent() {
		
	}
}
