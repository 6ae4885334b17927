/*
 * Screen for switching the person being seen: initUI finds the two radio buttons and sends both of
 * their clicks to onClick, which checks the tapped button and unchecks the other.
 */
package com.lorlania.yiliao.activity;

import android.os.Message;
import android.view.View;
import android.widget.RadioButton;

import com.lorlania.yiliao.R;
import com.lorlania.yiliao.base.MyBaseActivity;

/**
 * 切换就诊方页面
 */
public class QiehuanjiuzhenActivity extends MyBaseActivity implements
		View.OnClickListener {
	
	private RadioButton qiehuanjiuzhen_rb1;
	private RadioButton qiehuanjiuzhen_rb2;
	@Override
	public void undateUI(Message msg) {
	
	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_qiehuanjiuzhen);
		setTitle("切换就诊者");
		qiehuanjiuzhen_rb1=getRadioButton(R.id.qiehuanjiuzhen_rb1);
		qiehuanjiuzhen_rb2=getRadioButton(R.id.qiehuanjiuzhen_rb2);
		qiehuanjiuzhen_rb1.setOnClickListener(this);
		qiehuanjiuzhen_rb2.setOnClickListener(this);
	}

	@Override
	public void regUIEvent() {
	}
	@Override
	public void onClick(View v) {
		// Each branch sets the state of both buttons, and that is what keeps them exclusive;
		// removing either setChecked(false) would let both stay checked after two taps.
		switch (v.getId()) {
		case R.id.qiehuanjiuzhen_rb1:
			qiehuanjiuzhen_rb1.setChecked(true);
			qiehuanjiuzhen_rb2.setChecked(false);
			break;
		case R.id.qiehuanjiuzhen_rb2:
			qiehuanjiuzhen_rb1.setChecked(false);
			qiehuanjiuzhen_rb2.setChecked(true);
			break;
		default:
			break;
		}
	}

}
