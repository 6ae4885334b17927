/*
 * Title list for the drug zero-markup plan. initUI puts one fixed title into the ListView with
 * listitem_html rows. regUIEvent opens Revolution_Policy_Activity when that row is tapped, so it
 * needs the listView set by initUI.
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
 * 药品零差率实施方案
 */
public class Revolution_Policy_Title_Activity extends MyBaseActivity {
	private ListView listView = null;
	
	@Override
	public void undateUI(Message msg) {
		
	}

	@Override
	public void initUI() {
		String[] str=new String[]{"1.柳州市城市公立医院实行药品零差率销售、医药价格和医保支付政策调整改革工作实施方案"};
		setContentView(R.layout.activity_revolution_policy_title);
		setTitle("药品零差率实施方案");
		listView = (ListView) findViewById(R.id.policy_title);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.listitem_html, str));
	}

	@Override
	public void regUIEvent() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if (position >= 0){
					// The list holds a single row, so position 0 is the only tap that can reach
					// this check; any other position would do nothing.
					if(position==0){
						//跳转到药品零差率实施方案页面
						startActivity(Revolution_Policy_Activity.class);
					}
				}
			}
		});
	}

}
