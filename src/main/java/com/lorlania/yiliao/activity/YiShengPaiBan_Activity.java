/*
 * Shows one doctor's booking slots in a list. initUI reads the registration summary map and the
 * full schedule list from the Intent, then asks GetDocSource for the slots of the chosen workday.
 * Each reply arrives in undateUI as a handler message. The first (SHANGWU) reply is appended and
 * then starts one XIAWU request for each other workday of the same doctor. Those rows are appended
 * with that workday's date, period and price. Tapping a row copies its slot fields into the
 * summary map and opens a Statement_Dialog.
 */
package com.lorlania.yiliao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlania.aisipepl.LorlaNiaUrlStringFormart;
import com.lorlania.aisipepl.LorlaniaWebServerConnect;
import com.lorlania.aisipepl.NetworkCallback;
import com.lorlania.yiliao.R;
import com.lorlania.yiliao.adapter.yishengpaiban_base;
import com.lorlania.yiliao.base.APPContext;
import com.lorlania.yiliao.base.MyBaseActivity;
import com.lorlania.yiliao.interace.OnBackBoolean;
import com.lorlania.yiliao.tools.DialogTools;
import com.lorlania.yiliao.view.Statement_Dialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @类名称：YiShengPaiBan_Activity
 * @类描述：显示医生排班
 * 
 */
public class YiShengPaiBan_Activity extends MyBaseActivity {

	private Intent mIntent;
	private ListView paiban_list;
	/**
	 * Backing list of the adapter; rows are only appended, so the results of several workdays pile
	 * up in the order the replies arrive.
	 */
	private ArrayList<HashMap<String, String>> marketsList;
	private yishengpaiban_base yishengpaibanInfoAdapter;
	private TextView tv_deptName;
	private String hcde;
	private String DeptCode;
	private String WorkDayID;
	private String WorkDate;
	private String DatePeriod;
	private String sDoctorCode;
	private String mDate;
	private String RegisterPrice;
	// 是否使用接口
	private String IsUseInterface;

	private String x_DatePeriod;
	private String x_RegisterPrice;

	// 获取http返回信息
	private final int SHANGWU = 0x11111;
	private final int XIAWU = 0x11112;
	// 共有数据
	private ArrayList<HashMap<String, String>> ListDataAll;
	/**
	 * Set to false while the first reply is handled and to true for later ones, so the no-schedule
	 * dialog appears only when a follow-up reply also has no rows and the list is still empty.
	 */
	private boolean isshow=true;
	private HashMap<String, String> data_map;
	private String DeptName;
	private String sdoctorname;
	private String x_mDate;

	@Override
	public void undateUI(Message msg) {

		// Both message kinds carry the raw JSON text under "value"; only XIAWU messages have their
		// "label" array read.
		String val = msg.getData().getString("value");
		Log.i("mylog", "请求结果-->" + val);
		switch (msg.what) {
		case SHANGWU:
			isshow=false;
			AddData(val ,mDate,DatePeriod,RegisterPrice);
			GetOtherInfo();
			APPContext.LogInfo("val", DatePeriod);
			break;
		case XIAWU:
			isshow=true;
			String[] label = msg.getData().getStringArray("label");
			// label holds x_mDate, x_DatePeriod and x_RegisterPrice as captured when this request
			// was sent, so each row keeps its own workday's values even though those fields are
			// overwritten by the next matching entry.
			AddData(val ,label[0],label[1],label[2]);
			break;

		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	private void AddData(String val, String mDate, String DatePeriod, String RegisterPrice) {
		try {
			JSONObject obj = new JSONObject(val);

			if (obj.has("rows"))
			{

				JSONArray response = obj.getJSONArray("rows");
				System.out.println("-------" + response);

				for (int i = 0; i < response.length(); i++) {
					JSONObject loginobj = response.getJSONObject(i);

					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap.put("sRegID", loginobj.optString("sRegID"));
					hashMap.put("sResLable", loginobj.optString("sResLable"));
					hashMap.put("mDate", mDate);
					hashMap.put("DatePeriod", DatePeriod);
					hashMap.put("IsUseInterface", IsUseInterface);
					hashMap.put("RegisterPrice", RegisterPrice);

					System.out.println("sResLable" + loginobj.optString("sResLable"));

					marketsList.add(hashMap);
				}
				if (marketsList.size() > 0) {
					yishengpaibanInfoAdapter.notifyDataSetChanged();
				}

			} 
			else 
			{
				// A reply without "rows" adds nothing; the dialog's callback runs GetInfo again
				// when it receives false.
				if (marketsList.size() == 0) {
					if (isshow) {
						DialogTools.showDialog(getParent(), "重试", "取消", "友情提示",
								"该医生暂无排班信息！", new OnBackBoolean() {

									@Override
									public void onback(boolean b) {
										if (!b) {
											GetInfo();
										}
									}
								});
						
					}
				}
				
			}

		} catch (JSONException e) {
			// Reached when val is not a JSON object or when "rows" is not an array.
			showToatWithShort("该医生暂无排班信息！");
			e.printStackTrace();
		}

	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_yishengpaiban);
		init();
		// 获得挂号总结:data_map
		data_map = (HashMap<String, String>) getIntent().getSerializableExtra("data");
		// 是否使用接口
		IsUseInterface = getIntent().getStringExtra("IsUseInterface");
		ListDataAll = (ArrayList<HashMap<String, String>>)getIntent().getSerializableExtra("ListDataAll");
		// data_map must be present in the Intent, since toString and the get calls below would
		// throw on null.
		APPContext.LogInfo("data_map", data_map.toString());
		hcde = data_map.get("hcde");
		DeptCode = data_map.get("DeptCode");
		WorkDayID = getIntent().getStringExtra("WorkDayID");
		WorkDate = data_map.get("WorkDate");
		DatePeriod = data_map.get("DatePeriod");
		sDoctorCode = data_map.get("sDoctorCode");
		mDate = data_map.get("mDate");
		DeptName = data_map.get("DeptName");
		tv_deptName.setText(DeptName);
		RegisterPrice = data_map.get("RegisterPrice");

		sdoctorname = data_map.get("sdoctorname");

		GetInfo();

		marketsList = new ArrayList<HashMap<String, String>>();
		yishengpaibanInfoAdapter = new yishengpaiban_base(marketsList, this);
		paiban_list.setAdapter(yishengpaibanInfoAdapter);
	}

	private void GetInfo() {
		// 支持选择排班信息数据加载
		showProgressDialog("正在加载数据...", false);
		// The first request uses the Intent's WorkDayID and the summary's DatePeriod, and its
		// reply is tagged SHANGWU.
		GetInfoData(WorkDayID, DatePeriod, SHANGWU);
	}
	
	//根据数据，判断并获取下午信息
	private void GetOtherInfo() {
		// Every ListDataAll entry with the same sDoctorCode but a different sWorkDayID gets its
		// own XIAWU request. For example, entries for this doctor on workdays A (the current one),
		// B and C send two requests. The x_ fields are set just before each call because
		// GetInfoData snapshots them into label.
		for (int i = 0; i < ListDataAll.size(); i++) {
		
			if (ListDataAll.get(i).get("sDoctorCode").equals(sDoctorCode) && !ListDataAll.get(i).get("sWorkDayID").equals(WorkDayID)) {
				
				x_DatePeriod = ListDataAll.get(i).get("DatePeriod");
				x_mDate = ListDataAll.get(i).get("mDate");
				x_RegisterPrice = ListDataAll.get(i).get("RegisterPrice");
				
				GetInfoData(ListDataAll.get(i).get("sWorkDayID"),ListDataAll.get(i).get("DatePeriod"),XIAWU);
			}
		}

	}


	/**
	 * @参数： String WorkDayID, String DatePeriod, int message
	 */
	private void GetInfoData(String WorkDayID, String DatePeriod, int message) {
		// GetDocSource 的获取
		// 该条排班的日期、时段与价格随应答带回（共有字段会被下一条覆盖）
		final String[] label = { x_mDate, x_DatePeriod, x_RegisterPrice };

		String[] key = { "HospitalCode", "WorkDayID", "DeptCode", "WorkDate",
				"DatePeriod", "sDoctorCode", "Token" };

		// WorkDate is filled from the field mDate on every request, while WorkDayID and DatePeriod
		// come from the parameters.
		String[] value = { hcde, WorkDayID, DeptCode, mDate, DatePeriod,
				sDoctorCode, APPContext.getInstance().getPreferences("token") };

		String s = LorlaNiaUrlStringFormart.StringFormart(key, value);
		LorlaniaWebServerConnect
				.getInstan()
				.GetNetworkJsonObject(
						"GetDocSource",
						s,
						"http://tempuri.org/",
						"http://203.0.113.1:6039/TowWayService/TwoWayInterface.asmx",
						new NetworkCallback() {

							@Override
							public void CallBack(JSONObject json) {
								// A null reply only closes the progress dialog and shows a toast,
								// so undateUI never runs and no follow-up requests are sent.
								dimissProgressDialog();
								if (json != null) {

									Message msg = new Message();
									msg.what = message;
									Bundle data = new Bundle();
									data.putString("value", json.toString());
									data.putStringArray("label", label);
									APPContext.LogInfo("json", json.toString());
									msg.setData(data);
									handler.sendMessage(msg);
								} else {

									showToatWithShort("该医生暂无排班信息！");
								}

							}
						});

	}

	public void init() {
		paiban_list = (ListView) findViewById(R.id.paiban_list);
		tv_deptName = getTextView(R.id.tv_deptName);
	}

	// 医生排班item监听
	@Override
	public void regUIEvent() {

		paiban_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes marketsList directly, because the adapter's rows map one-to-one
				// onto this list.
				HashMap<String, String> map = marketsList.get(position);
				// Overwrites the slot fields of the summary map received through the Intent, so
				// the dialog sees the chosen row's sRegID, sResLable and DatePeriod.
				data_map.put("sRegID", map.get("sRegID"));
				data_map.put("sResLable", map.get("sResLable"));
				data_map.put("DatePeriod", map.get("DatePeriod"));
				data_map.put("IsUseInterface", IsUseInterface);
				new Statement_Dialog(YiShengPaiBan_Activity.this,
						3 , data_map).show();
			}
		});
	}
}
