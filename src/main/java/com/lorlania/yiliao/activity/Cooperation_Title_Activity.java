/*
 * Shows a list of policy titles, built from a local string array with the listitem_html row
 * layout. regUIEvent needs the list view that initUI finds, and a click on any row opens
 * Cooperation_Activity.
 */
package com.lorlania.yiliao.activity;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorlania.yiliao.R;
import com.lorlania.yiliao.base.MyBaseActivity;

public class Cooperation_Title_Activity extends MyBaseActivity {

	private ListView listView = null;

	@Override
	public void undateUI(Message msg) {
		

	}

	@Override
	public void initUI() {
		String[] str = { "1.2015年新农合相关政策" };
		setContentView(R.layout.activity_cooperation_title);
		setTitle("新农合政策");
		listView = (ListView) findViewById(R.id.cooperation_title);

		listView.setAdapter(new ArrayAdapter<String>(this,
				R.layout.listitem_html, str));
	}

	@Override
	public void regUIEvent() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List row positions are never negative, so every row click opens the page.
				if (position >= 0) {
					startActivity(Cooperation_Activity.class);
				} 
			}
		});

	}

}
