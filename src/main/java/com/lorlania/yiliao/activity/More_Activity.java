/*
 * Builds a grid of service shortcuts from parallel icon and title arrays and routes each tap, by
 * grid position, to the matching screen. The last four entries show a not-yet-available toast
 * instead. The adapter receives one map per tile, with the icon resource under "img" and the title
 * under "tv".
 */
package com.lorlania.yiliao.activity;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorlania.yiliao.R;
import com.lorlania.yiliao.adapter.More_Adapter;
import com.lorlania.yiliao.base.MyBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class More_Activity extends MyBaseActivity{

	private GridView mGw_more;
	private int[] mImages;
	private String[] mTitles;
	private More_Adapter mAdapter;
	private ArrayList<HashMap<String,Object>> marketsList;
	@Override
	public void undateUI(Message msg) {
		
	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_more);
		
		setTitle("更多");
		mImages = new int[]{R.drawable.policy,R.drawable.emergency,R.drawable.navigation,R.drawable.map_icon,
				R.drawable.healthy,R.drawable.insurance,R.drawable.medicine,R.drawable.report,
				R.drawable.loan,R.drawable.search};
		mTitles = new String[] {
				"医保/新农合政策", "医改政策", "医院导航","急救知识",
				"健康资讯","大病保险","药品查询","报告单查询","救助贷款","新农合账户查询"
		};
		initview();
		marketsList = new ArrayList<HashMap<String,Object>>();
		
		// The loop runs over mTitles, so mImages needs at least as many entries; index i pairs the
		// ith icon with the ith title.
		for(int i=0;i<mTitles.length;i++){
			HashMap<String,Object> map = new HashMap<String,Object>();
			map.put("img", mImages[i]);
			map.put("tv", mTitles[i]);
			marketsList.add(map);
		}
		mAdapter = new More_Adapter(marketsList, More_Activity.this);
		mGw_more.setAdapter(mAdapter);
	}

	private void initview() {
		mGw_more = (GridView) findViewById(R.id.gw_more);
	}

	@Override
	public void regUIEvent() {
		mGw_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The cases follow mTitles order: 0 is the insurance menu, 5 the serious-illness
				// insurance page, and 6 to 9 only show a toast; reordering the titles means
				// updating these cases too.
				switch (position) {
				case 0:
					startActivity(Insurance_Main_Activity.class);
					break;
				case 1:
					startActivity(Revolution_Main_Activity.class);
					break;
				case 2:
					startActivity(YiYuanDaoHangActivity.class);
					break;
				case 3:
					startActivity(Emergency_Activity.class);
					break;
				case 4:
					startActivity(Health_Activity.class);
					break;
				case 5:
					startActivity(HInsurance_Activity.class);
					break;
				case 6:
					showToatWithShort("此功能暂未开放");
					break;
				case 7:
					showToatWithShort("此功能暂未开放");
					break;
				case 8:
					showToatWithShort("此功能暂未开放");
					break;
				case 9:
					showToatWithShort("此功能暂未开放");
					break;
				}
			}
			
		});
	}

}
