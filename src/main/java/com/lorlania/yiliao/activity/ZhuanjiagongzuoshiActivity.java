/*
 * Expert-studio screen with a collapsible user comment. chakan_onclick toggles user_pinglun
 * between one line and no line limit, changes the link text and arrow icon to match, and flips
 * isClosed to record the state. goumai_click opens the payment demo activity.
 */
package com.lorlania.yiliao.activity;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlania.yiliao.R;
import com.lorlania.yiliao.base.MyBaseActivity;
import com.lorlania.zhifubaosdk.demo.PayDemoActivity;

public class ZhuanjiagongzuoshiActivity extends MyBaseActivity {
	private TextView user_pinglun = null;
	private TextView chakanquanbu = null;
	private ImageView zhuanjia_jiantou;
	/**
	 * True after the comment is expanded. Because it starts false, the first click always expands,
	 * whatever line limit the layout starts with.
	 */
	boolean isClosed =false;

	/***
	 * 本方法可以重写 处理handler
	 */
	@Override
	public void undateUI(Message msg) {
	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_zhuanjiagongzuoshi);
		user_pinglun = (TextView) findViewById(R.id.user_pinglun);
		chakanquanbu = (TextView) findViewById(R.id.chakanquanbu);
		zhuanjia_jiantou=(ImageView)findViewById(R.id.zhuanjia_jiantou);
		setTitle("专家工作室");
	}

	public void chakan_onclick(View v) {
		if(isClosed){
			// Collapses back to a single line and restores the downward arrow and the "查看全部" text.
			user_pinglun.setMaxLines(1);
			chakanquanbu.setText("查看全部");
			zhuanjia_jiantou.setImageResource(R.drawable.chakan_jiantou);
			isClosed=false;
		}else{
			// Integer.MAX_VALUE removes the line limit so the whole comment is shown.
			user_pinglun.setMaxLines(Integer.MAX_VALUE);
			chakanquanbu.setText("显示全部");
			zhuanjia_jiantou.setImageDrawable(getResources().getDrawable(R.drawable.chakan_jiantgoushang));
			isClosed=true;
		}
		
	}

	@Override
	public void regUIEvent() {

	}

	public void goumai_click(View view) {
		// 购买产品
		startActivity(PayDemoActivity.class);
	}
}
