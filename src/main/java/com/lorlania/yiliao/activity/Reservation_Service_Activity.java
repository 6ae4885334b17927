/*
 * Grid of booking services. initUI pairs each title with the image at the same index into a map,
 * passes the list to Reservation_Service_Adapter, and sets it on the grid found by initview.
 * regUIEvent then maps the tapped position to a target screen. Because the listener is attached to
 * the grid that initview looks up, initUI has to run before regUIEvent.
 */
package com.lorlania.yiliao.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.lorlania.yiliao.R;
import com.lorlania.yiliao.adapter.Reservation_Service_Adapter;
import com.lorlania.yiliao.base.MyBaseActivity;
import com.lorlania.library.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 预约服务
 */
public class Reservation_Service_Activity extends MyBaseActivity {
	private MyGridView mGw_reserviation_service;
	private ArrayList<HashMap<String, Object>> marketsList;
	private Reservation_Service_Adapter mAdapter;
	/**
	 * Runs parallel to mTitles: entry i of each array describes the same tile, and both arrays
	 * hold nine entries.
	 */
	private int[] mImages = new int[] { R.drawable.img_doctor_service_one,
			R.drawable.img_doctor_service_two,
			R.drawable.img_doctor_service_three,
			R.drawable.img_doctor_service_four,
			R.drawable.img_doctor_service_five,
			R.drawable.img_doctor_service_six,
			R.drawable.img_doctor_service_seven,
			R.drawable.img_doctor_service_eight,
			R.drawable.img_doctor_service_nine, };

	private String[] mTitles = new String[] { "预约体检", "打预防针", "儿童体检", "预约检查/化验",
			"家庭医生服务", "专家工作室", "私人定制服务", "陪诊/陪护", "月子中心" };

	@Override
	public void undateUI(Message msg) {
	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_reservation_service);
		setTitle("预约服务");
		initview();
		marketsList = new ArrayList<HashMap<String, Object>>();
		// The loop bound comes from mTitles, so mImages must be at least as long. Each map stores
		// the image under "img" and the title under "tv".
		for (int i = 0; i < mTitles.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("img", mImages[i]);
			map.put("tv", mTitles[i]);
			marketsList.add(map);
		}
		mAdapter = new Reservation_Service_Adapter(marketsList,Reservation_Service_Activity.this);
		mGw_reserviation_service.setAdapter(mAdapter);
	}

	private void initview() {
		mGw_reserviation_service = (MyGridView) findViewById(R.id.gw_reserviation_service);

	}

	@Override
	public void regUIEvent() {
		mGw_reserviation_service
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int pos, long id) {
						// The position follows list order. Position 0 opens Booking_Activity.
						// Positions 1 and 2 (打预防针, 儿童体检) both open
						// Activity_Hospital_Classification with flag "1". Positions 3 to 8, for
						// example 家庭医生服务 at 4, show a toast saying the feature is not open yet.
						switch (pos) {
						case 0:
							startActivity(Booking_Activity.class);
							break;
						case 1:
							startActivity(new Intent(Reservation_Service_Activity.this,
									Activity_Hospital_Classification.class)
									.putExtra("flag", "1"));
							break;
						case 2:
							startActivity(new Intent(Reservation_Service_Activity.this,
									Activity_Hospital_Classification.class)
									.putExtra("flag", "1"));
							break;
						default:
							showToatWithShort("此功能暂未开放");
							break;
						}
					}
				});
	}
}
