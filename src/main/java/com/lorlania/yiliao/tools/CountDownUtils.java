/*
 * Runs a countdown on a TextView. start() disables the view, each tick writes the seconds left
 * plus a unit, and the finish restores a text and enables the view again. The CountDownTimer is
 * built once in the constructor, so the default finish text is the view's text at that moment, not
 * at start().
 */
package com.lorlania.yiliao.tools;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CountDownUtils {
	private final TextView view;
	private final String unit, finishText;
	private final CountDownTimer timer;

	/** unit follows the seconds left (default 秒); finishText is shown at the end (default the view's text). */
	public CountDownUtils(long millisInFuture, long countDownInterval, TextView textView, String unit, String finishText) {
		this.view = textView;
		this.unit = unit == null ? "秒" : unit;
		this.finishText = finishText == null ? textView.getText().toString() : finishText;
		timer = new CountDownTimer(millisInFuture, countDownInterval) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Rounds up to whole seconds: 59001 ms left gives (59001 + 999) / 1000 = 60, and
				// 59000 ms gives 59.
				view.setText((millisUntilFinished + 999) / 1000 + CountDownUtils.this.unit);
			}

			@Override
			public void onFinish() {
				view.setText(CountDownUtils.this.finishText);
				view.setEnabled(true);
			}
		};
	}

	public void start() {
		view.setEnabled(false);
		timer.start();
	}
}
