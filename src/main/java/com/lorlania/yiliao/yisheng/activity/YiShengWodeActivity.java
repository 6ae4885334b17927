/*
 * Shows the doctor's personal tab: initUI sets the layout and title and adds this activity to
 * APPContext, and the click handlers named in the layout either open the password change screen or
 * show a short toast.
 */
package com.lorlania.yiliao.yisheng.activity;

import android.os.Message;
import android.view.View;

import com.lorlania.enroll.Change_Password_Activity;
import com.lorlania.yiliao.R;
import com.lorlania.yiliao.base.APPContext;
import com.lorlania.yiliao.base.MyBaseActivity;

public class YiShengWodeActivity extends MyBaseActivity {

	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_my_tab);
		setTitle("我的");
		APPContext.addActivity(this);
	}

	@Override
	public void regUIEvent() {

	}
	public void wodeerweima_click(View v){
		showToatWithShort("此功能占未开放，尽情期待...");
	}

	public void xiugaimima_onclick(View v) {
		// Only this handler navigates to another screen; every other click handler here shows the
		// same toast text.
		startActivity(Change_Password_Activity.class);
	}

	public void qiehuanjuese_click(View v) {
		showToatWithShort("此功能占未开放，尽情期待...");
	}
	public void qiehuanjiuzhen_click(View v){
		showToatWithShort("此功能占未开放，尽情期待...");
	}
	public void fujiajiuzhen_click(View v){
		showToatWithShort("此功能占未开放，尽情期待...");
	}
	public void gerenxinxi_click(View v){
	showToatWithShort("此功能占未开放，尽情期待...");
	}
	public void my_comments_click(View v){
		showToatWithShort("此功能占未开放，尽情期待...");
	}
}
