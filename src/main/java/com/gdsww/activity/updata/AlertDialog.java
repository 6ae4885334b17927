/*
 * Builds a custom dialog with an optional title, message and up to two buttons, through chained
 * setters. builder() must run first, because it inflates the layout and creates the Dialog that
 * every other method uses. Each setter stores its content at once and raises a flag. show() then
 * turns those flags into visibility and button backgrounds just before display, so content set
 * after show() is not laid out again.
 */
package com.gdsww.activity.updata;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlania.updata_library.R;

public class AlertDialog {
	private Context context;
	private Dialog dialog;
	/**
	 * Views taken from the inflated layout; they stay null until builder() runs.
	 */
	private TextView txt_title, txt_msg, btn_neg, btn_pos;
	private View img_line;
	/**
	 * Set by the content setters and read only in show(), where each flag decides whether its view
	 * is shown.
	 */
	private boolean showTitle, showMsg, showPos, showNeg;

	public AlertDialog(Context context) {
		this.context = context;
	}

	/**
	 * Hides every part of the layout so that only the parts whose setters are called appear. It
	 * sizes the dialog to 85% of the screen width; on a 1080 px wide screen that is (int)(1080 *
	 * 0.85) = 918 px, with wrap-content height.
	 */
	public AlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		btn_neg = (TextView) view.findViewById(R.id.btn_neg);
		btn_pos = (TextView) view.findViewById(R.id.btn_pos);
		img_line = view.findViewById(R.id.img_line);
		txt_title.setVisibility(View.GONE);
		txt_msg.setVisibility(View.GONE);
		btn_neg.setVisibility(View.GONE);
		btn_pos.setVisibility(View.GONE);
		img_line.setVisibility(View.GONE);
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
		dialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public AlertDialog setTitle(String title) {
		showTitle = true;
		txt_title.setText(title);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		showMsg = true;
		txt_msg.setText(msg);
		return this;
	}

	public AlertDialog setMsgPositionLeft(int gravity) {
		txt_msg.setGravity(gravity);
		return this;
	}

	/**
	 * When false, the back key and taps outside the dialog do not close it, so only a button can
	 * close it.
	 */
	public AlertDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
		showPos = true;
		setButton(btn_pos, text, listener);
		return this;
	}

	public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
		showNeg = true;
		setButton(btn_neg, text, listener);
		return this;
	}

	/**
	 * Wraps the caller's listener so that every button press closes the dialog after the listener
	 * runs. A null listener is allowed and gives a button that only dismisses.
	 */
	private void setButton(TextView button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onClick(v);
				dialog.dismiss();
			}
		});
	}

	public void show() {
		txt_title.setVisibility(showTitle ? View.VISIBLE : View.GONE);
		txt_msg.setVisibility(showMsg ? View.VISIBLE : View.GONE);
		btn_pos.setVisibility(showPos ? View.VISIBLE : View.GONE);
		btn_neg.setVisibility(showNeg ? View.VISIBLE : View.GONE);
		// The divider between the buttons appears only when both buttons are shown.
		img_line.setVisibility(showPos && showNeg ? View.VISIBLE : View.GONE);
		// With both buttons shown, the negative button takes the left background and the positive
		// button the right one. With one button, that button takes the single background. With
		// none, the backgrounds stay unchanged.
		if (showPos && showNeg) {
			btn_neg.setBackgroundResource(R.drawable.alertdialog_left_selector);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_right_selector);
		} else if (showPos || showNeg) {
			(showPos ? btn_pos : btn_neg).setBackgroundResource(R.drawable.alertdialog_single_selector);
		}
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
