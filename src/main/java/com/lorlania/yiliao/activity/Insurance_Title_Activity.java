/*
 * Lists medical insurance regulation titles and opens the policy text when the first one is
 * tapped.
 */
package com.lorlania.yiliao.activity;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorlania.yiliao.R;
import com.lorlania.yiliao.base.MyBaseActivity;

/**
 * 医保政策
 */
public class Insurance_Title_Activity extends MyBaseActivity {
    private ListView listView = null;
	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		// The order of these titles fixes which position the click handler maps to a page.
		String str[] = {
				  "1.柳州市城镇职工基本医疗保险暂行规定（2015）",
				  "2.柳州市城镇职工大额医疗保险暂行办法（2013）"
				};
		 
		setContentView(R.layout.activity_insurance_title);
		
		setTitle("医保政策");
		listView = (ListView) findViewById(R.id.insurance_title);
		listView.setAdapter(new ArrayAdapter<String>(Insurance_Title_Activity.this, R.layout.listitem_html, str)); 
	}

	@Override
	public void regUIEvent() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{ 
		public void onItemClick(AdapterView<?> parent, View view, 
		int position, long id) 
		{ 
		// Only position 0 has a target; tapping the second title opens nothing.
		if (position >= 0) {
			if (position == 0) {
				startActivity(Insurance_Activity.class);
			}
		} 
		}
		});
	}
}
