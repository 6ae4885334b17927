/*
 * Hosts the doctor's bottom-tab screen. onCreate binds four buttons and adds a home tab and a
 * personal tab, whose tags are the button ids as strings. tabsClick maps each button click to an
 * index and a tag. Only btn1 and btn4 switch tabs; btn2 and btn3 show a toast and keep the current
 * index.
 */
package com.lorlania.yiliao.yisheng.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.Toast;

import com.lorlania.yiliao.R;
import com.lorlania.yiliao.view.PreferenceUtil;

@SuppressWarnings("deprecation")
public class YishengZhuYeActivity extends TabActivity {

	private Button[] btns = new Button[5];// 定义按钮数组 btns[i] (0<=i<=4)
	private TabHost tabHost;
	private int currentIndex = 0;
	String yisheng_ID;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuye);

		btns[0] = (Button) findViewById(R.id.btn1);// 获取各按钮
		btns[1] = (Button) findViewById(R.id.btn2);
		btns[2] = (Button) findViewById(R.id.btn3);
		btns[3] = (Button) findViewById(R.id.btn4);

		tabHost = this.getTabHost();// 创建标签窗口
		tabHost.setup();
		btns[0].setSelected(true);// 设置开始标签选中状态但并不启动该标签

		LayoutInflater inflater = LayoutInflater.from(this);
		inflater.inflate(R.layout.activity_zhuye, tabHost.getTabWidget(), false);

		// 为各标签指定关联的Activity
		Intent shouye = new Intent(this, YishengShouYeActivity.class);

		yisheng_ID = PreferenceUtil.getStringValue(YishengZhuYeActivity.this,
				"yisheng_id");

		Intent wode = new Intent(this, YiShengWodeActivity.class);

		// 把页面标题传给首页
		String title = getIntent().getStringExtra("title");
		shouye.putExtra("title", title);

		// 设置各选项的标签与内容
		tabHost.addTab(tabHost.newTabSpec(btns[0].getId() + "").setIndicator(btns[0].getId() + "").setContent(shouye));
		// Only two tabs exist, tagged with the ids of btns[0] and btns[3], so tabsClick maps btn4
		// to index 3.
		tabHost.addTab(tabHost.newTabSpec(btns[3].getId() + "").setIndicator(btns[3].getId() + "").setContent(wode));
	}

	// 标签选项的单击事件
	public void tabsClick(View v) {
		int index = 0;
		switch (v.getId()) {
		case R.id.btn1:
			index = 0;
			break;
		case R.id.btn2:
			// Keeping index equal to currentIndex makes the check below false, so the selection
			// and the tab stay as they are.
			index = currentIndex;
			Toast.makeText(this, "此功能占未开放，尽情期待...", Toast.LENGTH_SHORT).show();
			break;
		case R.id.btn3:
			Toast.makeText(this, "此功能占未开放，尽情期待...", Toast.LENGTH_SHORT).show();
			index = currentIndex;
			break;
		case R.id.btn4:
			index = 3;
			break;
		}

		// Example: on btn1 with currentIndex 0, tapping btn4 gives index 3, clears btns[0],
		// selects btns[3] and shows the tab tagged with btn4's id.
		if (currentIndex != index) {
			btns[currentIndex].setSelected(false);
			currentIndex = index;
			btns[currentIndex].setSelected(true);

			tabHost.setCurrentTabByTag(v.getId() + "");
		}
	}
}
