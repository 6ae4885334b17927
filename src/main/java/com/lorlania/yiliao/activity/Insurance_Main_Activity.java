/*
 * Shows a two-item menu of insurance policy areas and opens the matching title-list screen for the
 * item tapped.
 */
package com.lorlania.yiliao.activity;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorlania.yiliao.R;
import com.lorlania.yiliao.base.MyBaseActivity;

public class Insurance_Main_Activity extends MyBaseActivity {
	private ListView listView = null;
	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_insurance_main);

		setTitle("医保/新农合政策");
		listView = (ListView) findViewById(R.id.insurance_menu);
		listView.setAdapter(new ArrayAdapter<String>(Insurance_Main_Activity.this, R.layout.listitem_html, 
				   new String[]{"1.医保政策", "2.新农合政策"})); 
	}

	@Override
	public void regUIEvent() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{ 
		public void onItemClick(AdapterView<?> parent, View view, 
		int position, long id) 
		{ 
		if (position >= 0) { 
			// Position 0 opens the medical insurance titles and any other position opens the rural
			// cooperative titles, so this mapping must follow the order of the array in initUI.
			if (position == 0) {
				startActivity(Insurance_Title_Activity.class);
			} else {
				startActivity(Cooperation_Title_Activity.class);
			}
		} 
		}
		});
	}
}
