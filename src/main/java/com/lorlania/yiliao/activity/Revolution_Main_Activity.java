/*
 * Top-level list of health-reform policies. initUI fills the ListView with two fixed titles
 * through an ArrayAdapter using listitem_html rows. regUIEvent maps a tap to the matching
 * title-list screen, and it needs the listView that initUI has already set.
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
 * 医疗改革页面
 */
public class Revolution_Main_Activity extends MyBaseActivity {
	private ListView listView = null;
	
	@Override
	public void undateUI(Message msg) {
		
	}

	@Override
	public void initUI() {
		String[] str=new String[]{"1.药品零差率实施方案","2.分级诊疗实施方案"};
		setContentView(R.layout.activity_revolution_main);
		setTitle("医改政策");
		listView = (ListView) findViewById(R.id.revolution_main);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.listitem_html, str));
	}

	@Override
	public void regUIEvent() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Position 0 opens the drug zero-markup title list. Any other non-negative
				// position, which here can only be 1, opens the tiered-treatment title list.
				if (position >= 0){
					if(position==0){
						//跳转到药品零差率实施方案列表页面
						startActivity(Revolution_Policy_Title_Activity.class);
					}else{
						//跳转到分级诊疗实施方案列表页面
						startActivity(Revolution_Project_Title_Activity.class);
					}
			}
		     }
		});
	}

}
