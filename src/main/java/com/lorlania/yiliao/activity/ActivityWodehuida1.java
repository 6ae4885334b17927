/*
 * Lists the current user's questions. initUI() binds the adapter to wentiList and fetches page 1.
 * The ajax callback refills that same list in place and notifies the adapter. Item clicks read the
 * chosen map from the list to open the detail screen.
 */
package com.lorlania.yiliao.activity;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lorlania.yiliao.R;
import com.lorlania.yiliao.adapter.YiwenjiedaAdapter;
import com.lorlania.yiliao.base.MyBaseActivity;
import com.lorlania.yiliao.view.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的回答：本用户的咨询问题
 */
public class ActivityWodehuida1 extends MyBaseActivity {

	private ListView mListView;
	private YiwenjiedaAdapter adapter;
	/**
	 * Shared with the adapter by reference; it is changed only by clear and add, so the adapter
	 * always sees its contents.
	 */
	private ArrayList<HashMap<String, String>> wentiList = new ArrayList<HashMap<String, String>>();

	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_wodehuida1);
		mListView = getListView(R.id.wodehuida_list);
		adapter = new YiwenjiedaAdapter(this, wentiList);
		mListView.setAdapter(adapter);
		// Called after the adapter is set, so the rows appear once the callback calls
		// notifyDataSetChanged.
		GetData();
	}

	@Override
	public void regUIEvent() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes wentiList directly, so it relies on the list and the
				// adapter staying in the same order.
				startActivity(getIntent(ActivityYinwenjiadaDetail.class).putExtra("", wentiList.get(position).get("")));
			}
		});
	}

	private void GetData() {
		String url = StringUtils.urlString1() + "question/question_search?page=1&uid=" + getUsershare("session_id");
		aq.ajax(url, new HashMap<String, String>(), JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				// A null json, meaning a network or parse failure, leaves the current list as it
				// was, with no message.
				if (json == null) {
					return;
				}
				// Any status other than "1" shows the server's info text and keeps the old rows.
				if (!"1".equals(json.optString("status"))) {
					showToatWithShort(json.optString("info"));
					return;
				}
				JSONArray info = json.optJSONArray("info");
				// Cleared only after a good response, so a failed refresh never empties the list.
				wentiList.clear();
				for (int i = 0; info != null && i < info.length(); i++) {
					JSONObject o = info.optJSONObject(i);
					HashMap<String, String> map = new HashMap<String, String>();
					// Each row copies this fixed set of fields as strings; a field that is missing
					// becomes an empty string through optString.
					String[] keys = { "", "nickname", "content", "time", "userimage", "count", "image" };
					for (String k : keys) {
						map.put(k, o.optString(k));
					}
					wentiList.add(map);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}
}
