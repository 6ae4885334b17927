/*
 * Lists the sub-departments under one hospital department, sorted by the first pinyin letter of
 * each name and filterable with a search box. initUI binds the views, reads the hospital and
 * department extras and requests GetLowerDeptList. The reply comes back through handler to
 * undateUI, which turns each Depts entry into a SortModel and shows them with ContactAdapter.
 * Tapping an entry, or getting no reply at all, opens Calendar_Activity. A ResultCode of "0002"
 * sends the user to ActivityLogin.
 */
package com.lorlania.yiliao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.lorlania.aisipepl.LorlaniaWebServerConnect;
import com.lorlania.aisipepl.NetworkCallback;
import com.lorlania.enroll.ActivityLogin;
import com.lorlania.yiliao.R;
import com.lorlania.yiliao.activity.sort.CharacterParser;
import com.lorlania.yiliao.activity.sort.SortModel;
import com.lorlania.yiliao.adapter.ContactAdapter;
import com.lorlania.yiliao.base.APPContext;
import com.lorlania.yiliao.base.MyBaseActivity;
import com.lorlania.yiliao.view.Sidebar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_Subordinate_Departments extends MyBaseActivity {

	private ContactAdapter adapter;

	/**
	 * Sorted models that back the list; the item click listener looks up the tapped entry here by
	 * its position.
	 */
	private List<SortModel> SourceDateList;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */

	private CharacterParser characterParser;
	String sSynopsis, hospital_name;
	private ArrayList<String> areas = new ArrayList<String>();
	EditText query;
	ImageButton clearSearch;
	private ListView listView;
	private Sidebar sidebar;
	/**
	 * Department maps built from the reply; created once in initUI and added to on each reply.
	 */
	private ArrayList<HashMap<String, String>> marketsList;
	String DeptCode, hcode, DeptName, IsUseInterface;
	private Intent intent;
	/**
	 * ResultCode of the first Response entry, checked by resultcode().
	 */
	public String resu_zhuangtai;
	int year, month, day;

	/**
	 * Any exception, such as a missing Response or Depts array, skips to the toast saying there is
	 * no department information, and the list gets no adapter.
	 */
	@Override
	public void undateUI(Message msg) {
		String val = msg.getData().getString("value");
		Log.i("mylog", "请求结果-->" + val);
		JSONObject obj;
		try {
			obj = new JSONObject(val);
			JSONArray response = obj.getJSONArray("Response");

			APPContext.LogInfo("YuYueGuaHao_item_Activityresponse-----",
					obj.toString());

			if (!response.equals(null)) {
				resu_zhuangtai = response.getJSONObject(0).optString(
						"ResultCode");

				// resultcode may open login and finish, but the parsing below still runs.
				resultcode();
				JSONArray keshijosn = obj.getJSONArray("Depts");
				keshijosn.optJSONObject(0);
				for (int i = 0; i < keshijosn.length(); i++) {
					JSONObject object = keshijosn.getJSONObject(i);
					HashMap<String, String> map = new HashMap<String, String>();
					APPContext.LogInfo("object", object.toString());
					map.put("sSynopsis", object.optString("sSynopsis"));
					map.put("DeptName", object.optString("DeptName"));
					map.put("DeptCode", object.optString("DeptCode"));
					map.put("Data_Id", object.optString("Data_Id"));
					// Each map also gets hcode and the parent DeptCode, but filledData reads only
					// DeptName and DeptCode.
					map.put("hcode", hcode);
					map.put("DeptCode1", DeptCode);
					map.put("DeptName1", object.optString("DeptName"));
					marketsList.add(map);
				}
			}

			dimissProgressDialog();
			SourceDateList = filledData(marketsList);

			// 根据a-z进行排序源数据
			Collections.sort(SourceDateList, new Comparator<SortModel>() {
				@Override
				public int compare(SortModel lhs, SortModel rhs) {
					return lhs.getSortLetters().compareTo(rhs.getSortLetters());
				}
			});
			adapter = new ContactAdapter(this, R.layout.list_item1,
					SourceDateList);
			listView.setAdapter(adapter);

		} catch (Exception e) {
			showToatWithLong("暂无科室信息");
			e.printStackTrace();
		}
	}

	@Override
	public void initUI() {
		init();
		setTitle("下级科室信息");
		marketsList = new ArrayList<HashMap<String, String>>();
		characterParser = CharacterParser.getInstance();
		// The extras describe the parent department and hospital; they are passed on to
		// Calendar_Activity unchanged.
		DeptCode = getIntent().getStringExtra("DeptCode");
		hcode = getIntent().getStringExtra("hcode");
		DeptName = getIntent().getStringExtra("DeptName");
		sSynopsis = getIntent().getStringExtra("sSynopsis");
		hospital_name = getIntent().getStringExtra("hospital_name");
		IsUseInterface = getIntent().getStringExtra("IsUseInterface");
		GetInfo();
	}

	private void GetInfo() {
		showToatWithShort("正在加载，请稍后！");
		String token = APPContext.getInstance().getPreferences("token");
		// hcode is read again from the intent and saved to preferences under "hcode" before the
		// request is built.
		hcode = getIntent().getStringExtra("hcode");
		APPContext.getInstance().savePreferences("hcode", hcode);
		String s = "<Request><HospitalCode>" + hcode + "</HospitalCode>"
				+ "<Token>" + token + "</Token>" + "<HigherDeptCode>"
				+ DeptCode + "</HigherDeptCode>" + "</Request>";
		// A null reply counts as having no sub-departments: it opens Calendar_Activity for the
		// parent department with empty DeptCode1 and DeptName1, then closes this screen.
		LorlaniaWebServerConnect.getInstan().GetNetworkJsonObject(
				"GetLowerDeptList", s, "http://tempuri.org/",
				"http://203.0.113.10:6039/TowWayService/TwoWayInterface.asmx",
				new NetworkCallback() {

					@Override
					public void CallBack(JSONObject json) {
						dimissProgressDialog();
						if (json != null) {

							Message msg = new Message();
							Bundle data = new Bundle();
							data.putString("value", json.toString());
							// No what code is set, because undateUI treats every message the same
							// way.
							msg.setData(data);
							handler.sendMessage(msg);

						} else {

							Intent intent = new Intent(
									Activity_Subordinate_Departments.this,
									Calendar_Activity.class)
									.putExtra("DeptCode", DeptCode)
									.putExtra("DeptCode1", "")
									.putExtra("hcde", hcode)
									.putExtra("DeptName1", "")
									.putExtra("hospital_name", hospital_name)
									.putExtra("DeptName", DeptName)
									.putExtra("IsUseInterface", IsUseInterface)
									.putExtra("sSynopsis", sSynopsis);
							startActivity(intent);
							finish();
						}

					}
				});
	}

	@Override
	public void regUIEvent() {
		listView.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Passes the chosen department's code and name, with the parent's code and name as
				// DeptCode1 and DeptName1.
				SortModel map = SourceDateList.get(position);
				Intent intent = new Intent(Activity_Subordinate_Departments.this,
						Calendar_Activity.class)
						.putExtra("DeptCode", map.getHos_id())
						.putExtra("DeptCode1", DeptCode).putExtra("hcde", hcode)
						.putExtra("DeptName1", DeptName)
						.putExtra("hospital_name", hospital_name)
						.putExtra("IsUseInterface", IsUseInterface)
						.putExtra("DeptName", map.getName())
						.putExtra("sSynopsis", sSynopsis);
				startActivity(intent);
			}
		});
		clearSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged, which resets the filter and hides this
				// button.
				query.getText().clear();
			}
		});
	}

	/**
	 * 为ListView填充数据
	 */
	private List<SortModel> filledData(
			ArrayList<HashMap<String, String>> date) {
		// Builds one SortModel per map, with DeptName as the name and DeptCode as Hos_id. The sort
		// letter is the upper-cased first pinyin character: a pinyin starting with "n" gives "N",
		// and one starting with a digit gives "#".
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < date.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(date.get(i).get("DeptName"));
			sortModel.setHos_id(date.get(i).get("DeptCode"));
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(date.get(i)
					.get("DeptName"));
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	public void init() {
		setContentView(R.layout.fragment_contact_list);

		listView = getListView(R.id.list);
		sidebar = (Sidebar) findViewById(R.id.sidebar);
		// The sidebar is tied to the list so it can act on the list's rows.
		sidebar.setListView(listView);
		characterParser = CharacterParser.getInstance();
		query = getEditText(R.id.query);
		query.setHint(R.string.search);
		clearSearch = getImageButton(R.id.search_clear);
		query.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 科室列表加载之前还没有 adapter
				if (adapter != null)
					adapter.getFilter().filter(s);
				// The clear button is visible only while the query has text.
				if (s.length() > 0) {
					clearSearch.setVisibility(View.VISIBLE);
				} else {
					clearSearch.setVisibility(View.INVISIBLE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Only "0002" has an effect: it opens ActivityLogin and finishes this screen. Any other code
	 * falls through to building the list.
	 */
	public void resultcode() {
		if (resu_zhuangtai.equals("0002")) {
			startActivity(ActivityLogin.class);
			finish();
		}
	}

}
