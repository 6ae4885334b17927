/*
 * Shows the details of one appointment passed in as a string map and lets the user cancel it.
 * initUI fills the text views from the map and from stored preferences, and hides the cancel
 * button row when the order is already cancelled. GetInfo builds a cancel request as an XML string
 * and sends it with the CancleOrder method. The network callback passes the JSON reply to the
 * handler as a string, and the handler reads the reply message, shows it as a toast and closes the
 * screen.
 */
package com.lorlania.yiliao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlania.aisipepl.LorlaniaWebServerConnect;
import com.lorlania.aisipepl.NetworkCallback;
import com.lorlania.yiliao.R;
import com.lorlania.yiliao.base.MyBaseActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activtity_Reservation_Details extends MyBaseActivity {

	private TextView tv_prompt_title;// 显示信息提示
	private TextView tv_hospitalname;// 医院
	private TextView tv_sdoctorname;// 医生
	private TextView tv_regDept2name;// 科室
	private TextView tv_bookingTime;// 预约时间
	private TextView jiuzhen_shenfenzheng_tv;// 身份证
	private TextView jiuzhen_miaosu_tv;// 简述
	private TextView jiuzhen_zhuangtai_tv;// 状态
	private TextView jiuzhen_phone_tv;// 手机号
	private TextView tv_registerprice;// 挂号费
	private TextView tv_sregid;// 流水号
	private TextView tv_patname;// 就诊人姓名
	private TextView tv_patcard;// 就诊人医事卡
	private Intent mIntent;
	/**
	 * Appointment fields keyed by name, read from the intent extra "data"; initUI and GetInfo take
	 * every appointment value from this map.
	 */
	private HashMap<String, String> data_map;
	private LinearLayout layot_bt;

	@Override
	public void undateUI(Message msg) {

	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void initUI() {
		setContentView(R.layout.reservation_details_activity);
		setTitle("就诊详情");
		init();
		// The cast expects the extra to have been put as a HashMap of strings, and the map must
		// contain OrderFlag, since its value is compared below with no null check.
		data_map = (HashMap<String, String>) getIntent().getSerializableExtra(
				"data");

		// OrderFlag "0" marks a cancelled order, so the prompt turns blue and the button row is
		// removed, leaving no way to send a second cancel from this screen.
		if (data_map.get("OrderFlag").equals("0")) {
			tv_prompt_title.setText("已取消预约");
			tv_prompt_title.setTextColor(getResources().getColor(R.color.blue));
			layot_bt.setVisibility(View.GONE);
		}

		tv_bookingTime.setText(data_map.get("BookingTime"));// 预约时间
		tv_regDept2name.setText(data_map.get("RegDept2Name"));// 科室
		tv_hospitalname.setText(data_map.get("HospitalName"));// 医院
		tv_patname.setText(data_map.get("HospitalName"));// 医院
		tv_sregid.setText(data_map.get("sRegID"));// 流水号
		tv_patname.setText(data_map.get("PatName"));// 就诊人
		// The fee is read from saved preferences, not from the appointment map.
		tv_registerprice
				.setText(getPreferences("RegisterPrice"));
		tv_sdoctorname.setText(data_map.get("RegDocName"));
		tv_patcard.setText(data_map.get("PatCard"));

	}

	public void init() {
		tv_prompt_title = getTextView(R.id.tv_prompt_title);
		tv_hospitalname = (TextView) findViewById(R.id.tv_hospitalname);
		tv_sdoctorname = (TextView) findViewById(R.id.tv_sdoctorname);
		tv_regDept2name = (TextView) findViewById(R.id.tv_regDept2name);
		tv_bookingTime = (TextView) findViewById(R.id.tv_bookingTime);
		jiuzhen_miaosu_tv = (TextView) findViewById(R.id.jiuzhen_miaosu_tv);
		jiuzhen_zhuangtai_tv = (TextView) findViewById(R.id.jiuzhen_zhuangtai_tv);
		tv_registerprice = (TextView) findViewById(R.id.tv_registerprice);
		tv_sregid = (TextView) findViewById(R.id.tv_sregid);
		tv_patname = (TextView) findViewById(R.id.tv_patname);
		tv_patcard = (TextView) findViewById(R.id.tv_patcard);
		layot_bt = (LinearLayout) findViewById(R.id.layot_bt);

	}

	@Override
	public void regUIEvent() {

	}

	public void quxiao_onclick(View view) {
		GetInfo();
	}

	// ===========================================
	// CancleOrder
	// ===========================================
	Handler handler = new Handler() {

		// Runs on the looper the handler was created with, which is the activity's thread, so the
		// toast and finish happen there whatever thread the network callback used.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			String val = msg.getData().getString("value");
			Log.i("mylog", "请求结果-->" + val);

			try {
				JSONObject obj = new JSONObject(val);
				JSONArray array = obj.getJSONArray("Response");
				// Only the last element's Message survives the loop; with an empty array content
				// stays null and the toast shows the text null.
				String content = null;
				for (int i = 0; i < array.length(); i++) {
					obj = array.getJSONObject(i);
					content = obj.optString("Message");
				}
				showToatWithShort(content + "");
				// The screen closes only after the reply parses; on a JSONException the trace is
				// printed and the screen stays open.
				finish();
				dimissProgressDialog();

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			Log.i("mylog", "请求结果-->" + val);
		}
	};

	/**
	 * 取消预约
	 */
	private void GetInfo() {
		this.showProgressDialog("正在加载数据...", false);

		String token = getPreferences("token");

		// Values are joined in exactly as they are, with no XML escaping. SerialRegID from the map
		// fills both SerialRegID and sRegID, and HospitalCode comes from the hcde preference while
		// OperatorHospitalCode comes from the map.
		String params = "<Request>" 
				+ "<HospitalCode>" + getPreferences("hcde") + "</HospitalCode>"
				+ "<SerialRegID>" + data_map.get("SerialRegID") + "</SerialRegID>"
				+ "<OrderNumber>" + data_map.get("OrderNumber") + "</OrderNumber>"
				+ "<Token>" + token + "</Token>" 
				+ "<sRegID>" + data_map.get("SerialRegID") + "</sRegID>" 
				+ "<OperatorHospitalName>" + data_map.get("HospitalName") + "</OperatorHospitalName>"
				+ "<OperatorHospitalCode>" + data_map.get("HospitalCode") + "</OperatorHospitalCode>" 
				+ "<OperatorName>" + getPreferences("username") + "</OperatorName>" 
				+ "<PatCard>" + data_map.get("PatCard") + "</PatCard>" 
				+ "<PatTel>" + data_map.get("PatTel") + "</PatTel>"
				+ "<PatName>" + data_map.get("PatName") + "</PatName>" 
				+ "<PatID>" + data_map.get("PatID") + "</PatID>" 
				+ "</Request>";

		System.out.println("s-------" + params);
		LorlaniaWebServerConnect
				.getInstan()
				.GetNetworkJsonObject(
						"CancleOrder",
						params,
						"http://tempuri.org/",
						"http://203.0.113.10:6039/TowWayService/TwoWayInterface.asmx",
						new NetworkCallback() {
							@Override
							public void CallBack(JSONObject json) {
								dimissProgressDialog();
								// The progress dialog is closed in every case; a null reply stops
								// here, so no toast is shown and the screen stays open.
								if (json != null) {
									Message msg = new Message();
									Bundle data = new Bundle();
									data.putString("value", json.toString());
									msg.setData(data);
									handler.sendMessage(msg);

								}
							}
						});

	}

}
