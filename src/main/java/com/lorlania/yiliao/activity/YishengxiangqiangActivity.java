/*
 * A doctor detail screen that reads a serializable "data" map from its launching intent, shows the
 * doctor's name and rank, and builds a two-tab TabHost. The first tab hosts YishengjianjieActivity
 * with hospital, department and synopsis. The second hosts YiShengPaiBan_Activity with the whole
 * map and the forwarded list data. Each tab's tag is its button's id as a string, so tabsClick can
 * switch tabs straight from the clicked view's id. currentIndex records which entry of btns is
 * selected, and btn1_view and btn2_view are shown or hidden to match.
 */
package com.lorlania.yiliao.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.lorlania.yiliao.R;
import com.lorlania.yiliao.base.APPContext;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("deprecation")
public class YishengxiangqiangActivity extends TabActivity
{
	/**
	 * Indexed by currentIndex; onCreate fills slots 0 and 1, one for each tab added below.
	 */
	private Button[] btns = new Button[3];
	private TabHost tabHost;
	private View btn1_view;
	private View btn2_view;

	/**
	 * Starts at 0 because onCreate selects btns[0] and the first tab added is the one shown.
	 */
	private int currentIndex = 0;

	private Intent mIntent;
	private TextView tv_doctor_name;
	private TextView tv_post;
	private String hospital_name;
	private String hcde;
	private String DeptName;
	private String DeptCode;
	private String WorkDayID;
	private String WorkDate;
	private String DatePeriod;
	private String sSynopsis;
	private String RegisterPrice;
	private String mDate;
	private String sDoctorCode;
	private ArrayList<HashMap<String, String>> ListData;
	private String IsUseInterface;
	private HashMap<String, String> data_map;
	private String sdoctorname;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yishengxiangqing);
		// The launcher must put a HashMap under "data"; without it data_map is null and the get
		// calls below throw.
		data_map = (HashMap<String, String>) getIntent().getSerializableExtra("data");
		IsUseInterface = getIntent().getStringExtra("IsUseInterface");
		hospital_name = data_map.get("hospital_name");
		DeptName = data_map.get("DeptName");
		hcde = data_map.get("hcde");
		sSynopsis = data_map.get("sSynopsis");
		DeptCode = data_map.get("DeptCode");
		// Read from key "sWorkDayID" but forwarded to the schedule tab under "WorkDayID".
		WorkDayID = data_map.get("sWorkDayID");
		WorkDate = data_map.get("WorkDate");
		DatePeriod = data_map.get("DatePeriod");
		sDoctorCode = data_map.get("sDoctorCode");
		mDate = data_map.get("mDate");
		RegisterPrice = data_map.get("RegisterPrice");
		sdoctorname = data_map.get("sdoctorname");
		APPContext.PrintfInfo("YishengxiangqiangActivity", "hospital_name---" + hospital_name + "DeptName---"
				+ DeptName + "hcde---" + hcde + "sSynopsis---" + sSynopsis + "DeptCode---" + DeptCode + "WorkDayID---"
				+ WorkDayID + "WorkDate---" + WorkDate + "DatePeriod" + DatePeriod + "sDoctorCode---" + sDoctorCode);
		btns[0] = (Button) this.findViewById(R.id.btn1);
		btns[1] = (Button) this.findViewById(R.id.btn2);

		btn1_view = this.findViewById(R.id.btn1_view);
		// Matches the initial selection of btns[0]; btn2_view keeps its layout visibility.
		btn1_view.setVisibility(View.VISIBLE);
		btn2_view = this.findViewById(R.id.btn2_view);
		tv_doctor_name = (TextView) findViewById(R.id.tv_doctor_name);
		tv_post = (TextView) findViewById(R.id.tv_post);
		tabHost = getTabHost();
		tv_post.setText(data_map.get("rankname"));
		tv_doctor_name.setText(sdoctorname);
		tabHost.setup();
		btns[0].setSelected(true);
		LayoutInflater mInflater = LayoutInflater.from(this);
		mInflater.inflate(R.layout.activity_yishengxiangqing,
			tabHost.getTabWidget(), false);
		Intent yishengjianjie = new Intent(YishengxiangqiangActivity.this, YishengjianjieActivity.class).putExtra(
			"hospital_name", hospital_name).putExtra("DeptName", DeptName).putExtra("sSynopsis", sSynopsis);

		// The schedule tab gets the whole map plus "ListDataAll", copied from this activity's own
		// intent as it is, whatever it holds.
		Intent yiSgpaiban_ = new Intent(YishengxiangqiangActivity.this, YiShengPaiBan_Activity.class)
				.putExtra("WorkDayID", WorkDayID).putExtra("data",data_map)
				.putExtra("ListDataAll", getIntent().getSerializableExtra("ListDataAll"))
				.putExtra("IsUseInterface", IsUseInterface);
		// Tag and indicator are the button id turned into a string, the same form tabsClick builds
		// from v.getId().
		tabHost.addTab(tabHost.newTabSpec(btns[0].getId() + "")
			.setIndicator(btns[0].getId() + "").setContent(yishengjianjie));
		tabHost.addTab(tabHost.newTabSpec(btns[1].getId() + "")
			.setIndicator(btns[1].getId() + "").setContent(yiSgpaiban_));

	}

	/**
	 * Updates the two underline views by clicked id, then moves the selection only on a real
	 * change. Example: currentIndex 0 and btn2 clicked gives index 1, so btns[0] is deselected,
	 * btns[1] is selected and the tab tagged with btn2's id is shown. Clicking btn2 again only
	 * resets the visibilities. Any other id leaves index 0.
	 */
	public void tabsClick(View v)
	{
		int index = 0;
		switch (v.getId())
		{
			case R.id.btn1:
				index = 0;
				btn2_view.setVisibility(View.GONE);
				btn1_view.setVisibility(View.VISIBLE);
				break;
			case R.id.btn2:
				index = 1;
				btn1_view.setVisibility(View.GONE);
				btn2_view.setVisibility(View.VISIBLE);
				break;
		}
		if (currentIndex != index)
		{
			this.btns[currentIndex].setSelected(false);
			currentIndex = index;
			btns[currentIndex].setSelected(true);
			// Works only because the tab tags were created from these same button ids in onCreate.
			tabHost.setCurrentTabByTag(v.getId() + "");
		}
	}

	public void fanhui_onclick(View view)
	{
		finish();
	}
}
