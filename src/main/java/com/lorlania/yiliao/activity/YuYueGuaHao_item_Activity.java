/*
 * A searchable department list for one hospital. initUI reads the hospital code and flags from the
 * intent and calls GetInfo. GetInfo posts an XML request to the web service, and its callback
 * passes the JSON text to handler under "value". undateUI reads that value, checks the result
 * code, turns the "Depts" array into SortModel items with a first-letter key, sorts them and binds
 * a ContactAdapter. A tap opens either Calendar_Activity or Activity_Subordinate_Departments,
 * depending on IsDeptLevelMore, and the search box filters the adapter as the user types.
 */
package com.lorlania.yiliao.activity;

import android.annotation.SuppressLint;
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


@SuppressLint("DefaultLocale")
public class YuYueGuaHao_item_Activity extends MyBaseActivity
{
	/**
	 * The sorted list bound to the adapter; the item click handler reads entries from it by
	 * position.
	 */
	private List<SortModel> SourceDateList;

	private CharacterParser characterParser; 
	
	private ContactAdapter adapter;

	private ListView listView;

	String IsUseInterface;
	
	
	ImageButton clearSearch;
	EditText query;
	private Sidebar sidebar;

	/**
	 * ResultCode of the first "Response" entry; "0002" sends the user to the login screen.
	 */
	public String resu_zhuangtai;

	private ArrayList<HashMap<String, String>> marketsList;
	String sSynopsis;
	String hospital_name;
	String hcode;
	public Intent intent;
	String IsDeptLevelMore;
	String DeptName;
	String DeptCode;

	int year, month, day;

	@Override
	public void undateUI(Message msg)
	{
		// The same "value" key that GetInfo's callback fills.
		String val = msg.getData().getString("value");
		Log.i("mylog", "请求结果-->" + val);
		JSONObject obj;
		try
		{
			obj = new JSONObject(val);
			JSONArray response = obj.getJSONArray("Response");
			APPContext.LogInfo("YuYueGuaHao_item_Activityresponse-----", obj.toString());
			// Checked before the departments are parsed; on "0002" resultcode starts login and
			// calls finish, but parsing below still continues.
			resu_zhuangtai = response.getJSONObject(0).optString("ResultCode");
			resultcode();
			if (obj.has("Depts"))
			{
				JSONArray keshijosn = obj.getJSONArray("Depts");
				// Takes the first department's synopsis; an empty array throws here and the catch
				// below absorbs it.
				sSynopsis = keshijosn.getJSONObject(0).optString("sSynopsis");

				for (int i = 0; i < keshijosn.length(); i++)
				{
					JSONObject object = keshijosn.getJSONObject(i);
					HashMap<String, String> map = new HashMap<String, String>();
					APPContext.LogInfo("object", object.toString());
					map.put("DeptName", object.optString("DeptName"));
					map.put("sSynopsis", object.optString("sSynopsis"));
					map.put("DeptCode", object.optString("DeptCode"));
					map.put("Data_Id", object.optString("Data_Id"));
					marketsList.add(map);
				}

				dimissProgressDialog();

				SourceDateList = filledData(marketsList);

				// Sorts by sort letter with String.compareTo, so "#" (code 0x23) comes before "A";
				// Collections.sort is stable, so departments with the same letter keep the
				// server's order.
				Collections.sort(SourceDateList, new Comparator<SortModel>()
				{
					@Override
					public int compare(SortModel lhs, SortModel rhs)
					{
						return lhs.getSortLetters().compareTo(rhs.getSortLetters());
					}
				});
				// A new adapter is made on each response, which is why the search watcher checks
				// for null.
				adapter = new ContactAdapter(YuYueGuaHao_item_Activity.this, R.layout.list_item1, SourceDateList);
				listView.setAdapter(adapter);
			}
			else
			{
				// With no "Depts" key the list is not bound and only a toast is shown.
				showToatWithLong("暂无科室信息");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void initUI()
	{
		// init creates listView, query and clearSearch, which regUIEvent later uses.
		init();
		setTitle("科室信息");
		marketsList = new ArrayList<HashMap<String, String>>();
		characterParser = CharacterParser.getInstance();
		intent = getIntent();
		hospital_name = intent.getStringExtra("hospital_name");
		hcode = intent.getStringExtra("hcode");
		IsDeptLevelMore = intent.getStringExtra("IsDeptLevelMore");
		IsUseInterface = intent.getStringExtra("IsUseInterface");
		GetInfo();

	}

	/**
	 * Builds the body by string concatenation, e.g. hcode "H1" and token "t" give
	 * <Request><HospitalCode>H1</HospitalCode><Token>t</Token></Request>. On a null result the
	 * callback only dismisses the dialog, so nothing reaches undateUI and the list stays empty.
	 */
	private void GetInfo()
	{
		showProgressDialog("正在加载数据...", false);
		String token = APPContext.getInstance().getPreferences("token");
		String parms = "<Request><HospitalCode>" + hcode + "</HospitalCode>" + "<Token>" + token + "</Token>"
				+ "</Request>";
		LorlaniaWebServerConnect.getInstan().GetNetworkJsonObject("GetDeptListFromHospital", parms,
			"http://tempuri.org/", "http://203.0.113.10:6039/TowWayService/TwoWayInterface.asmx",
			new NetworkCallback()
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
				}
			});

	}

	@Override
	public void regUIEvent()
	{

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				System.out.println("--------------" + intent.getStringExtra("IsDeptLevelMore"));
				String DeptName = SourceDateList.get(position).getName();
				// Any value other than exactly "Y", including null, goes to the calendar branch.
				if (!"Y".equals(IsDeptLevelMore))
				{
					SortModel map = SourceDateList.get(position);
					// The hospital code is sent under "hcde" here but under "hcode" in the other
					// branch, and DeptCode1 and DeptName1 are sent empty.
					Intent intent = new Intent(YuYueGuaHao_item_Activity.this, Calendar_Activity.class).putExtra(
						"DeptCode", map.getHos_id()).putExtra("DeptCode1", "")
						.putExtra("hcde", hcode).putExtra("DeptName1", "")
						.putExtra("hospital_name", hospital_name).putExtra("DeptName", DeptName).putExtra(
							"IsUseInterface", IsUseInterface).putExtra("sSynopsis", map.getsSynopsis());
					startActivity(intent);

				}
				else
				{
					Intent mintent = new Intent(YuYueGuaHao_item_Activity.this, Activity_Subordinate_Departments.class)
							.putExtra("DeptCode", SourceDateList.get(position).getHos_id()).putExtra("hcode", hcode)
							.putExtra("hospital_name", hospital_name).putExtra("IsUseInterface", IsUseInterface)
							.putExtra("DeptName", DeptName).putExtra("sSynopsis",
								SourceDateList.get(position).getsSynopsis());
					startActivity(mintent);
				}
			}
		});
		clearSearch.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				query.getText().clear();
			}
		});
	}

	/**
	 * Copies name, code and synopsis into each SortModel and takes the first character of the
	 * pinyin from characterParser, upper-cased. If getSelling returns "neike" the letter is "N";
	 * anything outside A–Z becomes "#". An empty pinyin string makes substring throw, and
	 * undateUI's catch then leaves the list unbound.
	 */
	private List<SortModel> filledData(ArrayList<HashMap<String, String>> date)
	{
		List<SortModel> mSortList = new ArrayList<SortModel>();
		for (int i = 0; i < date.size(); i++)
		{
			SortModel sortModel = new SortModel();
			sortModel.setName(date.get(i).get("DeptName"));
			sortModel.setHos_id(date.get(i).get("DeptCode"));
			sortModel.setsSynopsis(date.get(i).get("sSynopsis"));
			String pinyin = characterParser.getSelling(date.get(i).get("DeptName"));
			String sortString = pinyin.substring(0, 1).toUpperCase();

			if (sortString.matches("[A-Z]"))
			{
				sortModel.setSortLetters(sortString.toUpperCase());
			}
			else      
			{
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}

	public void init()
	{
		setContentView(R.layout.fragment_contact_list);
		listView = getListView(R.id.list);

		sidebar = (Sidebar) this.findViewById(R.id.sidebar);

		sidebar.setListView(listView);

		characterParser = CharacterParser.getInstance();

		query = getEditText(R.id.query);
		query.setHint(R.string.search);
		clearSearch = getImageButton(R.id.search_clear);

		query.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// The adapter only exists once the department list has been loaded
				if (adapter != null)
				{
					adapter.getFilter().filter(s);
				}
				// The clear button is visible only while the box has text.
				if (s.length() > 0)
				{
					clearSearch.setVisibility(View.VISIBLE);
				}
				else
				{
					clearSearch.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});

	}

	/**
	 * optString returns an empty string for a missing ResultCode, so undateUI never hands this a
	 * null.
	 */
	public void resultcode()
	{
		if (resu_zhuangtai.equals("0002"))
		{
			// finish removes this screen, so going back from login does not return to it.
			startActivity(ActivityLogin.class);
			finish();
		}
	}
}
