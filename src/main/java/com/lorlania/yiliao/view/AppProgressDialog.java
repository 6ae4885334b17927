/*
 * A dialog without a title, showing the app_progress_dialog layout, whose only changeable part is
 * its message text.
 */
package com.lorlania.yiliao.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.lorlania.yiliao.R;

public class AppProgressDialog extends Dialog {
	private TextView msg;

	public AppProgressDialog(Context context) {
		super(context, android.R.style.Theme_Dialog);
		// The no-title feature has to be requested before setContentView; Android throws if the
		// order is reversed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_progress_dialog);
		msg = (TextView) findViewById(R.id.define_progress_msg);
	}

	public void setMessage(String message) {
		msg.setText(message);
	}
}
