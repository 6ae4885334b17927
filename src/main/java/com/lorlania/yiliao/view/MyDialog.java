/*
 * Shows a styled dialog with a label, a text field and cancel and confirm buttons, and returns the
 * typed text through OnBackString. The views are built in initView, which runs from onCreate, so
 * name_tx and the buttons exist only after the dialog is first shown. Cancel just closes the
 * dialog. Confirm either warns that the content is empty or passes the text on and then closes.
 */
package com.lorlania.yiliao.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlania.yiliao.R;
import com.lorlania.yiliao.base.APPContext;
import com.lorlania.yiliao.interace.OnBackString;

public class MyDialog extends Dialog implements android.view.View.OnClickListener {
	private Context context;
	private LinearLayout linearLayout;
	private Button quxiao_bt;
	private Button queding_bt;
	private EditText user_ed;
	private SharedPreferences shared;
	public TextView name_tx;
	private String name;
	private String content;
	private OnBackString backString;

	public MyDialog(Context context, String name, OnBackString backString) {
		super(context, R.style.my_dialog_style);
		this.context = context;
		this.name = name;
		this.backString = backString;
	}

	/**
	 * This constructor sets neither name nor backString and uses the default dialog style, so the
	 * label starts blank.
	 */
	public MyDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		initView();

	}

	public void initView() {
		linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.mydialog, null);
		user_ed = (EditText) linearLayout.findViewById(R.id.user_ed);
		quxiao_bt = (Button) linearLayout.findViewById(R.id.quxiao_bt);
		queding_bt = (Button) linearLayout.findViewById(R.id.queding_bt);
		name_tx = (TextView) linearLayout.findViewById(R.id.name_tx);
		name_tx.setText(name);
		this.setContentView(linearLayout);
		quxiao_bt.setOnClickListener(this);
		queding_bt.setOnClickListener(this);

	}

	/**
	 * This can only be used after onCreate, because name_tx stays null until initView runs.
	 */
	public void SetName(String s) {
		name_tx.setText(s);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quxiao_bt:
			dismiss();
			break;
		case R.id.queding_bt:
			content = user_ed.getText().toString();
			// The text is not trimmed, so input made only of spaces counts as content.
			if (content.equals("")) {
				APPContext.getInstance().showToatWithShort("内容不能为空！");
			} else {
				backString.onback(content);
				dismiss();
			}

			break;

		default:
			break;
		}
	}
}
