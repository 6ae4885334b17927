/*
 * After a three-second delay, reads a launch counter from the "count" preferences file, opens the
 * welcome pages when the counter is 0 or the splash screen otherwise, finishes itself, and then
 * stores the counter plus one so that later launches skip the welcome pages.
 */
package com.lorlania.welcome;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;

import com.lorlania.yiliao.base.MyBaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class Login_Judgment_Activity extends MyBaseActivity {
	private Intent mIntent;
	public SharedPreferences mPreferences;

	@Override
	public void undateUI(Message msg) {}

	@Override
	public void initUI() {
		Timer mTimer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				mPreferences = getSharedPreferences("count", MODE_WORLD_READABLE);
				int mCount = mPreferences.getInt("count", 0);
				if (mCount == 0) {
					mIntent = new Intent();
					mIntent.setClass(getApplicationContext(),
							Welcome_Page_Activity.class);
					startActivity(mIntent);
					finish();
				} else {
					mIntent = new Intent();
					mIntent.setClass(getApplicationContext(),
							SplashActivity.class);
					startActivity(mIntent);
					finish();
				}
				SharedPreferences.Editor mEditor = mPreferences.edit();
				mCount++;
				mEditor.putInt("count", mCount);
				mEditor.commit();
				mTimer.cancel();
			}
		};
		// The task runs once, on the Timer's own background thread, 3000 ms after initUI, and
		// cancels that timer itself when it is done.
		mTimer.schedule(task, 3000);
	}

	@Override
	public void regUIEvent() {}
}
