/*
 * Fills a doctor-profile screen with the hospital name, department name and synopsis passed as
 * Intent extras; initUI reads the Intent before initview sets the texts.
 */
package com.lorlania.yiliao.activity;

import android.content.Intent;
import android.os.Message;
import android.widget.TextView;

import com.lorlania.yiliao.R;
import com.lorlania.yiliao.base.MyBaseActivity;

/**
 * 医生简介
 *
 */
public class YishengjianjieActivity extends MyBaseActivity {
	private Intent intent;
	private TextView mTv_ssynopsis, tv_department, tv_ssynopsis, tv_hospital;

	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_yishengjianjietab);
		intent = getIntent();
		initview();
	}

	private void initview() {
		// mTv_ssynopsis and tv_ssynopsis both look up R.id.tv_ssynopsis; only tv_ssynopsis has its
		// text set.
		mTv_ssynopsis = getTextView(R.id.tv_ssynopsis);
		tv_hospital=getTextView(R.id.tv_hospital);
		
		tv_ssynopsis = getTextView(R.id.tv_ssynopsis);
		tv_hospital.setText(intent.getStringExtra("hospital_name"));
		tv_department = getTextView(R.id.tv_department);
		tv_department.setText(intent.getStringExtra("DeptName"));
		tv_ssynopsis.setText(intent.getStringExtra("sSynopsis"));
	}

	@Override
	public void regUIEvent() {

	}

}
