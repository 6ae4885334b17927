// Stand-in for the Alipay payment screen (a billing service): it shows the purchase and always answers unpaid.
package com.lorlania.zhifubaosdk.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class PayDemoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setTextSize(18);
		text.setText("购买专家服务\n\n未支付：支付未完成");
		setContentView(text);
		setResult(RESULT_CANCELED);
	}
}
