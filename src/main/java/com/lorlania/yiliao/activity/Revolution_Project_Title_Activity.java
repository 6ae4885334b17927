/*
 * Title list for the tiered-treatment plan. initUI puts one fixed title into the ListView with
 * listitem_html rows. regUIEvent opens Revolution_Project_Activity for that row, so it needs the
 * listView set by initUI.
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
 * 分级诊疗实施方案
 */
public class Revolution_Project_Title_Activity extends MyBaseActivity {
	private ListView listView = null;
	
	@Override
	public void undateUI(Message msg) {
		
	}

	@Override
	public void initUI() {
		String[] str=new String[]{"1.柳州市开展分级诊疗工作实施方案"};
		setContentView(R.layout.activity_revolution_project_title);
		setTitle("分级诊疗实施方案");
		listView = (ListView) findViewById(R.id.project_title);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.listitem_html, str));
	}

	@Override
	public void regUIEvent() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if (position >= 0){
					// The list has only one entry, so only position 0 ever arrives here; the check
					// leaves any other position with no action.
					if(position==0){
						//跳转到分级诊疗实施方案页面
						startActivity(Revolution_Project_Activity.class);
					}
				}
			}
		});
	}

}
