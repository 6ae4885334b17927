/*
 * The user's booking list. GetInfo sends the stored phone number, token and a day window (Day) to
 * GetBookList, and its callback passes the JSON text to handler. undateUI clears marketsList,
 * rebuilds it from "rows" and binds a new YuYuexiangqing_Base. Data loads in initview and again in
 * every onResume, and the week and month buttons change Day and reload. A tap sends the chosen
 * row's map to Activtity_Reservation_Details.
 */
package com.lorlania.yiliao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorlania.aisipepl.LorlaNiaUrlStringFormart;
import com.lorlania.aisipepl.LorlaniaWebServerConnect;
import com.lorlania.aisipepl.NetworkCallback;
import com.lorlania.yiliao.R;
import com.lorlania.yiliao.adapter.YuYuexiangqing_Base;
import com.lorlania.yiliao.base.APPContext;
import com.lorlania.yiliao.base.MyBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YuYueXiangQing_Activity extends MyBaseActivity
{
		private ListView list_yuyue;
		/**
		 * Sent as "Days": "30" by default, then set to "7" or "30" by the query buttons.
		 */
		private String Day = "30";
		private YuYuexiangqing_Base yuyue_base;
		/**
		 * The same list object backs the adapter and the click handler, so clearing it empties the
		 * shown rows.
		 */
		private ArrayList<HashMap<String, String>> marketsList;

		@Override
		public void undateUI(Message msg)
		{
			String val = msg.getData().getString("value");
			Log.i("mylog", "请求结果-->" + val);
			JSONObject obj;
			try
			{
				// Cleared first so that repeated loads from onResume or the buttons replace rows
				// instead of appending to them.
				if (marketsList != null)
				{
					marketsList.clear();
				}
				obj = new JSONObject(val);
				if (obj.has("rows"))
				{
					JSONArray response = obj.getJSONArray("rows");
					for (int i = 0; i < response.length(); i++)
					{
						HashMap<String, String> hashMap = new HashMap<String, String>();
						JSONObject object = response.getJSONObject(i);
						// getString throws if any key is missing, jumping to the catch, so no new
						// adapter is bound for that response.
						hashMap.put("BookingTime", object.getString("BookingTime"));
						hashMap.put("RegDept2Name", object.getString("RegDept2Name"));
						hashMap.put("HospitalName", object.getString("HospitalName"));
						hashMap.put("HospitalCode", object.getString("HospitalCode"));
						hashMap.put("sRegID", object.getString("sRegID"));
						hashMap.put("PatName", object.getString("PatName"));
						hashMap.put("OrderNumber", object.getString("OrderNumber"));
						hashMap.put("SerialRegID", object.getString("SerialRegID"));
						hashMap.put("PatCard", object.getString("PatCard"));
						hashMap.put("PatID", object.getString("PatID"));
						hashMap.put("PatTel", object.getString("PatTel"));
						hashMap.put("RegDocName", object.getString("RegDocName"));
						hashMap.put("OrderFlag", object.getString("OrderFlag"));
						hashMap.put("PatCard", object.getString("PatCard"));
						marketsList.add(hashMap);

					}
					APPContext.LogInfo("marketsList", marketsList.size() + "");
					yuyue_base = new YuYuexiangqing_Base(marketsList, YuYueXiangQing_Activity.this);
					list_yuyue.setAdapter(yuyue_base);
					dimissProgressDialog();
				}
				else
				{
					// With no "rows", the old adapter is rebound over the now-empty list, or null
					// on the first load, so the list shows nothing.
					list_yuyue.setAdapter(yuyue_base);
					showToatWithLong("暂无预约信息");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

		}

		@Override
		public void initUI()
		{
			setContentView(R.layout.activity_yuyuexiangqing);
			setTitle("预约列表");

			initview();
			marketsList = new ArrayList<HashMap<String, String>>();
		}

		public void initview()
		{
			list_yuyue = getListView(R.id.list_yuyue);
			GetInfo();
		}

		@Override
		public void regUIEvent()
		{
			list_yuyue.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// Positions match marketsList because the adapter was built from it in the
					// same order.
					HashMap<String, String> map = marketsList.get(position);
					Intent intent = new Intent(YuYueXiangQing_Activity.this, Activtity_Reservation_Details.class).putExtra(
						"data", map);
					startActivity(intent);

				}

			});

		}

		public void jiaofei_click(View view)
		{
			startActivity(DaijiaofeiActivity.class);

		}

		private void GetInfo()
		{
			showProgressDialog("正在加载数据...", false);
			String token = getPreferences("token");
			// keys and values are parallel arrays: keys[i] pairs with values[i].
			String[] keys =
			{ "PatTel", "Token", "Days" };
			String[] values =
			{ getPreferences("PhoneNum"), token, Day };
			String s = LorlaNiaUrlStringFormart.StringFormart(keys, values);

			LorlaniaWebServerConnect.getInstan().GetNetworkJsonObject("GetBookList", s, "http://tempuri.org/",
				"http://203.0.113.10:6039/TowWayService/TwoWayInterface.asmx", new NetworkCallback()
				{
					@Override
					public void CallBack(JSONObject json)
					{
						dimissProgressDialog();
						if (json != null)
						{

							Message msg = new Message();
							Bundle data = new Bundle();
							data.putString("value", json.toString());
							msg.setData(data);
							handler.sendMessage(msg);
						}
						else
						{
							// A null result shows the toast through runOnUiThread and leaves the
							// list unchanged.
							runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									showToatWithLong("暂无预约列表！");
								}
							});
						}
					}
				});
		}

		@Override
		protected void onResume()
		{
			// Reloads each time the screen returns to the front, so it also runs right after the
			// load started by initview.
			GetInfo();
			super.onResume();
		}

		/**
		 * Clears the list and notifies the adapter so old rows disappear at once, before the 7-day
		 * reload arrives.
		 */
		public void show_week_query(View view)
		{
			Day = "7";
			marketsList.clear();
			if (yuyue_base != null)
				yuyue_base.notifyDataSetChanged();
			GetInfo();
		}

		public void show_month_query(View view)
		{
			Day = "30";
			marketsList.clear();
			if (yuyue_base != null)
				yuyue_base.notifyDataSetChanged();
			GetInfo();
		}
}
