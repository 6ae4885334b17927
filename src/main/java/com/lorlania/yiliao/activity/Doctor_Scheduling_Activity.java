/*
 * Loads one hospital department's doctor schedule for a single date from a remote web service and
 * lists one row per doctor. initUI reads the hospital, department and date from the launching
 * intent and calls GetInfo. GetInfo's callback forwards the reply's JSON text through the base
 * class handler to undateUI. undateUI turns each WorkInfo entry into a map and keeps every map in
 * ListDataAll, but only the first map per doctor code in ListData, which backs the adapter built
 * in regUIEvent. Tapping a row opens the doctor detail screen with that row's map and the full
 * list.
 */
package com.lorlania.yiliao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.lorlania.aisipepl.LorlaNiaUrlStringFormart;
import com.lorlania.aisipepl.LorlaniaWebServerConnect;
import com.lorlania.aisipepl.NetworkCallback;
import com.lorlania.yiliao.R;
import com.lorlania.yiliao.adapter.Chanke_list_base;
import com.lorlania.yiliao.base.APPContext;
import com.lorlania.yiliao.base.MyBaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生排班
 * 
 */
public class Doctor_Scheduling_Activity extends MyBaseActivity {
	private PullToRefreshListView zaixiandaozhen_xlistview;

	private Chanke_list_base listInfoAdapter;
	private Intent mintent;
	private String mDate;
	private String hcde;
	private String DeptCode;
	private String hospital_name;
	private String DeptName;
	private String DeptCode1;
	private String DeptName1;
	private String sSynopsis;
	private String IsUseInterface;

	/**
	 * Backing list of the adapter: one map per distinct sDoctorCode, kept in reply order.
	 */
	private ArrayList<HashMap<String, String>> ListData;
	/**
	 * Every schedule entry, duplicates of a doctor included, passed whole to the detail screen.
	 */
	private ArrayList<HashMap<String, String>> ListDataAll;

	@Override
	public void undateUI(Message msg) {
		dimissProgressDialog();
		// Reads the JSON text that GetInfo's callback stored under the key "value".
		String val = msg.getData().getString("value");
		Log.i("mylog", "请求结果-->" + val);
		JSONObject obj;
		try {
			obj = new JSONObject(val);
			// A reply without a top-level Response array throws here and lands in the catch, which
			// shows the same not-found toast.
			JSONArray array = obj.getJSONArray("Response");
			if (obj.has("WorkInfo")) {
				array = obj.getJSONArray("WorkInfo");
				APPContext.PrintfInfo("-------", array.toString());

				for (int i = 0; i < array.length(); i++) {
					JSONObject loginobj = array.getJSONObject(i);
					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap.put("rankname", loginobj.optString("RankName"));
					hashMap.put("sdoctorname",
							loginobj.optString("sDoctorName"));
					hashMap.put("ssynopsis", loginobj.optString("sSynopsis"));
					hashMap.put("sWorkDayID", loginobj.optString("sWorkDayID"));
					hashMap.put("WorkDate", loginobj.optString("WorkDate"));
					hashMap.put("DatePeriod", loginobj.optString("DatePeriod"));
					hashMap.put("sDoctorCode",
							loginobj.optString("sDoctorCode"));
					hashMap.put("WorkDayID", loginobj.optString("WorkDayID"));
					hashMap.put("WorkDate", loginobj.optString("WorkDate"));
					hashMap.put("RegisterPrice",
							loginobj.optString("RegisterPrice"));
					hashMap.put("sDoctorCode",
							loginobj.optString("sDoctorCode"));
					hashMap.put("DoctorImage",
							loginobj.optString("ImageUrl"));

					// Request context from the launching intent is copied into every row, so the
					// detail screen receives it with whichever map is tapped.
					hashMap.put("mDate", mDate);
					hashMap.put("hcde", hcde);
					hashMap.put("DeptCode", DeptCode);
					hashMap.put("DeptCode1", DeptCode1);
					hashMap.put("hospital_name", hospital_name);
					hashMap.put("DeptName", DeptName);
					hashMap.put("DeptName1", DeptName1);
					hashMap.put("sSynopsis", sSynopsis);
					APPContext.PrintfInfo(
							loginobj.optString("ImageUrl") + "---------",
							loginobj.optString("ImageUrl"));
					// The first entry is always kept and later ones only for a new doctor code;
					// for example, codes A, A, B give ListData [A, B] while ListDataAll holds all
					// three.
					if (i == 0) {
						ListData.add(hashMap);
					} else {

						boolean same = CancleSame(loginobj);
						if (same) {
							ListData.add(hashMap);
						}
					}
					ListDataAll.add(hashMap);
				}

				// ListData is the same list the adapter holds, so notifying the adapter redraws
				// the rows added above.
				if (ListData.size() > 0) {
					listInfoAdapter.notifyDataSetChanged();
				} else {
					showToatWithShort("未查询到医生排班信息!");
				}
			} else {
				showToatWithShort("未查询到医生排班信息!");
			}
		} catch (JSONException e) {
			showToatWithShort("未查询到医生排班信息!");
			e.printStackTrace();
		}
		APPContext.LogInfo("mylog", "请求结果-->" + val);
	}

	/**
	 * Returns true when no row already in ListData has this entry's sDoctorCode. It scans the
	 * whole list on every call, so building n rows costs up to about n²/2 comparisons.
	 */
	private boolean CancleSame(JSONObject loginobj) {
		boolean b = true;
		for (int j = 0; j < ListData.size(); j++) {
			if (ListData.get(j).get("sDoctorCode")
					.equals(loginobj.optString("sDoctorCode"))) {
				b = false;
			}
		}
		return b;
	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_doctor_scheduling);
		initview();
		setTitle("医生排班");
		mintent = getIntent();
		mDate = mintent.getStringExtra("mDate");
		hcde = mintent.getStringExtra("hcde");
		DeptCode = mintent.getStringExtra("DeptCode");
		hospital_name = mintent.getStringExtra("hospital_name");
		DeptName = mintent.getStringExtra("DeptName");
		sSynopsis = mintent.getStringExtra("sSynopsis");
		DeptName1 = mintent.getStringExtra("DeptName1");
		DeptCode1 = mintent.getStringExtra("DeptCode1");
		IsUseInterface = mintent.getStringExtra("IsUseInterface");
		ListDataAll = new ArrayList<HashMap<String, String>>();
		GetInfo();
		ListData = new ArrayList<HashMap<String, String>>();

	}

	private void GetInfo() {

		showProgressDialog("正在加载", true);
		// The token saved in preferences is sent along with the request.
		String taken = APPContext.getInstance().getPreferences("token");
		// key and value are parallel arrays: the nth key is paired with the nth value, so both
		// must keep the same order.
		String[] key = { "HospitalCode", "WorkDate", "DeptCode", "Token" };
		String[] value = { hcde, mDate, DeptCode, taken };

		String s = LorlaNiaUrlStringFormart.StringFormart(key, value);
		APPContext.PrintfInfo("提交信息", s);
		// Calls the GetWorkInfoFromHospital operation in the given namespace at the service
		// address; the callback receives either the parsed reply or null.
		LorlaniaWebServerConnect.getInstan().GetNetworkJsonObject(
				"GetWorkInfoFromHospital", s, "http://tempuri.org/",
				"http://203.0.113.14:6039/TowWayService/TwoWayInterface.asmx",
				new NetworkCallback() {
					@Override
					public void CallBack(JSONObject json) {
						dimissProgressDialog();
						if (json != null) {
							// A non-null reply goes to the handler as a string under "value", the
							// key undateUI reads back.
							Message msg = new Message();
							Bundle data = new Bundle();
							data.putString("value", json.toString());
							msg.setData(data);
							handler.sendMessage(msg);
						} else {
							showToatWithLong("暂无医生排班信息！");
						}
					}
				});

	}

	public void item_onclick() {

		zaixiandaozhen_xlistview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The click position is one more than the ListData index, so position 1
						// opens the first doctor.
						HashMap<String, String> map = ListData.get(position - 1);

						APPContext.LogInfo("ListData", map.toString());
						startActivity(new Intent(
								Doctor_Scheduling_Activity.this,
								YishengxiangqiangActivity.class)
								.putExtra("data", map)
								.putExtra("ListDataAll", ListDataAll)
								.putExtra("IsUseInterface", IsUseInterface));

					}
				});

	}

	public void initview() {
		zaixiandaozhen_xlistview = (PullToRefreshListView) findViewById(R.id.zaixiandaozhen_xlistview);
	}

	@Override
	public void regUIEvent() {
		// The adapter is built over ListData, which initUI must already have created.
		listInfoAdapter = new Chanke_list_base(ListData,
				Doctor_Scheduling_Activity.this);
		zaixiandaozhen_xlistview.setAdapter(listInfoAdapter);
		item_onclick();
	}

}
