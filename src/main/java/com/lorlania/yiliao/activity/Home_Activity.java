/*
 * Hosts the main screen as a TabActivity with three tabs (home, messages and "mine"), which are
 * switched by custom bottom buttons rather than by the tab widget. Each tab's tag is the string
 * form of its button's view id, so tabsClick can select a tab straight from the clicked view.
 * currentIndex tracks which entry of btns is highlighted. The back key asks for confirmation
 * before the activity finishes.
 */
package com.lorlania.yiliao.activity;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.Toast;

import com.lorlania.yiliao.R;
import com.lorlania.yiliao.view.PreferenceUtil;

/**
 * 应用程序首页
 * 
 * 
 */

@SuppressWarnings("deprecation")
public class Home_Activity extends TabActivity {

	// 底部导航条的按钮
	private Button[] btns = new Button[5];

	String yisheng_ID;

	/**
	 * Index into btns of the highlighted button; btn4 uses index 3 even though its tab is the
	 * third one added.
	 */
	private int currentIndex = 0;

	private TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_zhuye);
		btns[0] = (Button) findViewById(R.id.btn1);
		btns[1] = (Button) findViewById(R.id.btn2);
		btns[2] = (Button) findViewById(R.id.btn3);
		btns[3] = (Button) findViewById(R.id.btn4);

		// 获取TabHost对象
		tabHost = getTabHost();
		tabHost.setup();
		// 设置默认选中的Tab标签
		btns[0].setSelected(true);
		LayoutInflater inflater = LayoutInflater.from(this);
		inflater.inflate(R.layout.activity_zhuye, tabHost.getTabWidget(), false);

		Intent shouye = new Intent(this, ShouYeActivity.class);
		yisheng_ID = PreferenceUtil.getStringValue(Home_Activity.this,
				"yisheng_id");

		Intent intent = getIntent();
		String title = intent.getStringExtra("title");

		shouye.putExtra("title", title);
		Intent xiaoxi = new Intent(this, Activity_Message.class);
		Intent wode = new Intent(this, My_Tab_Activity.class);

		// btn3 gets no tab, so only three tabs exist; the tags are button ids, so tabsClick can
		// switch tabs by id.
		tabHost.addTab(tabHost.newTabSpec(btns[0].getId() + "")
				.setIndicator(btns[0].getId() + "").setContent(shouye));
		tabHost.addTab(tabHost.newTabSpec(btns[1].getId() + "")
				.setIndicator(btns[1].getId() + "").setContent(xiaoxi));
		tabHost.addTab(tabHost.newTabSpec(btns[3].getId() + "")
				.setIndicator(btns[3].getId() + "").setContent(wode));

	}

	/**
	 * 按钮 添加点击事件 每个按钮 都需要 添加点击事件
	 * 
	 * @param v
	 */
	public void tabsClick(View v) {
		// 先定义一个int型的变量
		int index = 0;
		// 用switch检测被点击的是哪个按钮
		switch (v.getId()) {
		case R.id.btn1:
			index = 0;
			break;
		case R.id.btn2:
			index = 1;
			break;

		// btn3 keeps the current index, so the check below leaves the selection and the tab
		// unchanged and only the toast appears.
		case R.id.btn3:
			index = currentIndex;
			Toast.makeText(Home_Activity.this, "此功能暂未开放",Toast.LENGTH_SHORT).show();
			break;
			
		case R.id.btn4:
			index = 3;
			break;

		}
		// 判断index 不等于 当前显示数组的 值，如果不是则进入if
		if (currentIndex != index) {
			btns[currentIndex].setSelected(false);
			currentIndex = index;
			btns[currentIndex].setSelected(true);
			tabHost.setCurrentTabByTag(v.getId() + "");
		}
	}

	/**
	 * dialog 监听 点击确定时退出
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			// The confirm button is added with setButton2, which fills the negative slot, so
			// BUTTON_NEGATIVE here means the user chose to exit; the other button only closes the
			// dialog.
			case DialogInterface.BUTTON_NEGATIVE:
				finish();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 退出时提示框
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog isExit = new AlertDialog.Builder(this).create();
			isExit.setTitle("温馨提示");
			isExit.setMessage("您确定要退出分级诊疗吗？");
			isExit.setButton("取消", listener);
			isExit.setButton2("确定", listener);
			isExit.show();
		}
		return false;
	}

}
