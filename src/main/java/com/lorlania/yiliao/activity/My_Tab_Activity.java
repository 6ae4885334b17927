/*
 * Implements the "mine" tab, a menu of account actions. Its click handlers are public methods
 * taking a View, the form that a layout onClick attribute binds to, and each one either opens
 * another screen or shows a not-available toast.
 */
package com.lorlania.yiliao.activity;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lorlania.enroll.Change_Password_Activity;
import com.lorlania.yiliao.R;
import com.lorlania.yiliao.base.APPContext;
import com.lorlania.yiliao.base.MyBaseActivity;

/**
 *我的
 */
public class My_Tab_Activity extends MyBaseActivity {

	private TextView title_back;
	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_my_tab);

		setTitle("我的");
		title_back = (TextView) findViewById(R.id.title_back);
		// This screen is a tab inside Home_Activity, so the back arrow is hidden.
		title_back.setVisibility(View.GONE);
		APPContext.addActivity(My_Tab_Activity.this);

	}

	/**
	 * 我的二维码点击事件
	 * 
	 * @param view
	 */
	public void wodeerweima_click(View view) {
		showToatWithShort("此功能暂未开放");
	}

	/**
	 * 修改密码
	 * 
	 * @param view
	 */
	public void xiugaimima_onclick(View view) {
		startActivity(Change_Password_Activity.class);
	}
	

	/**
	 * 切换角色
	 * 
	 * @param view
	 */
	public void qiehuanjuese_click(View view) {
		showToatWithShort("此功能暂未开放");
	}

	/**
	 * 切换就诊人
	 * 
	 * @param view
	 */
	public void qiehuanjiuzhen_click(View view) {
		showToatWithShort("此功能暂未开放");

	}

	/**
	 * 增加就诊人
	 * 
	 * @param view
	 */
	public void fujiajiuzhen_click(View view) {
		startActivity(Activity_Add_Family_List.class);
	}

	/**
	 * 个人信息
	 * 
	 * @param view
	 */
	public void gerenxinxi_click(View view) {
		startActivity(Activity_Personal_Information.class);
	}

	/**
	 * 我的评价
	 * 
	 * @param view
	 */
	public void my_comments_click(View view) {
		showToatWithShort("此功能暂未开放");
	}

	@Override
	public void regUIEvent() {
	}

}
