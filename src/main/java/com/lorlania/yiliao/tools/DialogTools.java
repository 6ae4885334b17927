/*
 * Builds and shows a two-button confirmation dialog over an activity and reports the user's choice
 * through OnBackBoolean. The left label goes on the positive button, which reports false and then
 * closes the dialog. The right label goes on the negative button, which reports true and then may
 * finish the activity. The callback always runs before the dialog or the activity is closed.
 */
package com.lorlania.yiliao.tools;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.gdsww.activity.updata.AlertDialog;
import com.lorlania.yiliao.interace.OnBackBoolean;

public class DialogTools {
	public static void showDialog(final Activity activity, String S_left,
			String S_right, String titlte, String msg,
			final OnBackBoolean backBoolean) {
		final AlertDialog dialog = new AlertDialog(activity).builder();
		dialog.setTitle(titlte);
		dialog.setMsg(msg);
		dialog.setMsgPositionLeft(Gravity.LEFT);
		dialog.setPositiveButton(S_left, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backBoolean.onback(false);
				dialog.dismiss();
			}
		});

		dialog.setNegativeButton(S_right, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backBoolean.onback(true);

				activity.finish();
			}
		});
		// The dialog is asked to be non-cancelable so that it closes only through one of its two
		// buttons.
		dialog.setCancelable(false);
		dialog.show();
	}

	public static void showDialog(final Activity activity, String S_left,
			String S_right, String titlte, String msg,
			final OnBackBoolean backBoolean, final String type) {
		final AlertDialog dialog = new AlertDialog(activity).builder();
		dialog.setTitle(titlte);
		dialog.setMsg(msg);
		dialog.setMsgPositionLeft(Gravity.LEFT);
		dialog.setPositiveButton(S_left, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backBoolean.onback(false);

				dialog.dismiss();
			}
		});

		dialog.setNegativeButton(S_right, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backBoolean.onback(true);
				// The activity is finished only when type is "0", and any other value leaves it
				// open; type must not be null or this call throws.
				if (type.equals("0")) {
					activity.finish();
				}

			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}
}
