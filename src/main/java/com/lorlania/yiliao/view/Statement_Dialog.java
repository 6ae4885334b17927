/*
 * Shows a statement dialog whose HTML text and confirm action depend on the mode i. In mode 1 it
 * shows the saved reg_html text and opens Registered_Activity when the user agrees. In mode 2 it
 * shows protocolarray and agreeing only closes the dialog. In mode 3 it shows ordearray, then
 * opens YuyueQuerendan_Activity with data_map as the "data" extra and finishes the host activity.
 * Cancel always just closes the dialog.
 */
package com.lorlania.yiliao.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lorlania.enroll.Registered_Activity;
import com.lorlania.yiliao.R;
import com.lorlania.yiliao.activity.YuyueQuerendan_Activity;
import com.lorlania.yiliao.base.APPContext;

import java.util.HashMap;

public class Statement_Dialog extends Dialog implements
		android.view.View.OnClickListener {
	public Context context;
	public TextView tv_agreen, tv_cancel;
	int i;
	private HashMap<String, String> data_map;

	public Statement_Dialog(Context context, int i) {
		super(context, R.style.my_dialog_style);
		this.context = context;
		this.i = i;
	}

	public Statement_Dialog(Context context, int i,
			HashMap<String, String> data_map) {
		super(context, R.style.my_dialog_style);
		this.context = context;
		this.i = i;
		this.data_map = data_map;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so that init can find its views right after.
		setContentView(R.layout.statement_dialog);
		super.onCreate(savedInstanceState);
		init();// 初始化控件
	}

	public TextView tv_dialog_content, tv_tip;

	/**
	 * 初始化控件
	 */
	private void init() {
		tv_dialog_content = (TextView) findViewById(R.id.tv_dialog_content);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		if (i == 1) {
			// This resource text is replaced at once by the saved HTML; a mode other than 1 to 3
			// leaves the layout's own text in place.
			tv_dialog_content.setText(R.string.registration_tips_dialog_content);

			tv_dialog_content.setText(Html.fromHtml(APPContext.getInstance()
					.getPreferences("reg_html")));
		} else if (i == 2) {
			tv_dialog_content.setText(R.string.agreement_dialog_content);
			tv_dialog_content.setText(Html.fromHtml(APPContext.getInstance()
					.getPreferences("protocolarray")));
		} else if (i == 3) {
			tv_dialog_content.setText("");
			tv_dialog_content.setText(Html.fromHtml(APPContext.getInstance()
					.getPreferences("ordearray")));
		}

		tv_agreen = (TextView) findViewById(R.id.tv_agreen);
		tv_agreen.setOnClickListener(this);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			dismiss();// 取消
			break;
		case R.id.tv_agreen:
			if (i == 1) {
				Intent intent = new Intent(context, Registered_Activity.class);
				context.startActivity(intent);
				dismiss();
			} else if (i == 2) {
				dismiss();
			} else if (i == 3) {
				Intent intent = new Intent(context,
						YuyueQuerendan_Activity.class).putExtra("data",
						data_map);
				context.startActivity(intent);
				// The cast requires context to be an Activity in mode 3, and finishing it closes
				// the screen the dialog was opened from.
				Activity c = (Activity) context;
				c.finish();
				dismiss();
			}
			break;

		default:
			break;
		}
	}

}
