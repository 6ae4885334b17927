/*
 * Shows the layout for a successful booking; it handles no messages and registers no events.
 */
package com.lorlania.yiliao.activity;

import android.os.Message;

import com.lorlania.yiliao.R;
import com.lorlania.yiliao.base.MyBaseActivity;

public class YuYueChengGongDan_Activity extends MyBaseActivity
{

	@Override
	public void undateUI(Message msg)
	{

	}

	@Override
	public void initUI()
	{
		setContentView(R.layout.activity_yuyuechenggongdan);
		
	}

	@Override
	public void regUIEvent()
	{

	}
	
	
}
