/*
 * Lists questions from question_search inside a pull-to-refresh scroll view, with keyword search
 * on Enter and more pages loaded by pulling up or scrolling to the last row. The listeners and
 * GetData share page, isClear, isshow and str: each trigger sets them, then calls GetData.
 * GetData's callback clears wentiList when isClear is set, appends the returned rows and refreshes
 * the adapter. Tapping a row opens ActivityYinwenjiadaDetail with that row's value as the extra.
 */
package com.lorlania.yiliao.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lorlania.yiliao.R;
import com.lorlania.yiliao.activity.sort.OnButtonCallback;
import com.lorlania.yiliao.adapter.XiangGuanAdapter;
import com.lorlania.yiliao.base.MyBaseActivity;
import com.lorlania.yiliao.view.AppProgressDialog;
import com.lorlania.yiliao.view.ListViewForScrollView;
import com.lorlania.yiliao.view.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityZiXun extends MyBaseActivity {

	private Context context = this;
	/**
	 * The search keyword; it stays empty (unfiltered) until Enter is pressed in the search box.
	 */
	private String str = "";
	/**
	 * The 1-based page number; pull-up and scroll-to-end both advance this same counter.
	 */
	private int page = 1;
	/**
	 * When true, the next non-null response replaces the list instead of appending to it.
	 */
	private boolean isClear = false;
	/**
	 * Controls whether GetData shows the progress dialog.
	 */
	private boolean isshow = false;
	private EditText editText;
	private RelativeLayout search_rela;
	private ArrayList<HashMap<String, String>> wentiList;
	private ArrayList<String> wentiId;
	private PullToRefreshScrollView pullToRefreshScrollView;
	private XiangGuanAdapter ziXunAdapter;
	private ListViewForScrollView mListView;
	private ArrayList<HashMap<String, String>> arrayMap;

	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_zixun);
		setTitle("");
		aq = new AQuery(this);
		pd = new AppProgressDialog(this);
		// pd is dismissed only in a non-null response in GetData.
		pd.show();
		wentiList = new ArrayList<HashMap<String, String>>();
		wentiId = new ArrayList<String>();
		arrayMap=new ArrayList<HashMap<String, String>>();

		findview();
		GetData();
	}

	@Override
	public void regUIEvent() {
		editText = (EditText) findViewById(R.id.zixun_wenti_edit);

		ziXunAdapter = new XiangGuanAdapter(this, wentiList,
				new OnButtonCallback() {

					@Override
					public void onClick(String id) {
						showProgressDialog("", true);
					}
				});
		System.out.println("wentiList.size"+wentiList.size());
		// BOTH enables pull-down (reload) and pull-up (next page).
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setAdapter(ziXunAdapter);
		pullToRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						isClear = true;
						isshow = false;
						page = 1;
						GetData();
						// This runs before the response arrives; the callback notifies the adapter
						// again once rows are added.
						ziXunAdapter.notifyDataSetChanged();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						isshow = false;
						isClear = false;
						page = page + 1;
						GetData();
						ziXunAdapter.notifyDataSetChanged();
					}
				});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// Reaching the last row while idle loads the next page with the dialog shown.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						isshow = true;
						isClear = false;
						page = page + 1;
						GetData();
						ziXunAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		editText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (KeyEvent.KEYCODE_ENTER == keyCode
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					// Enter starts a fresh search at page 1 that replaces the list; returning true
					// consumes the key, and other keys fall through.
					str = editText.getText().toString().trim();
					page = 1;
					isClear = true;
					isshow = true;
					GetData();
					return true;
				}
				return false;
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes wentiList directly.
				HashMap<String, String> data = wentiList.get(position);
				startActivity(getIntent(ActivityYinwenjiadaDetail.class).putExtra("", data.get("")));
			}
		});
	}

	private void findview() {
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.zixun_scroll);
		mListView = (ListViewForScrollView) findViewById(R.id.zixun_listview);
		search_rela=getRelativeLayout(R.id.search_rela);
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.zixun_woyaoww:
			startActivity(ActivityMyWenWen.class);
			break;
		}
	}

	private void GetData() {
		

		if (isshow) {
			showProgressDialog("", true);
		}
		Map<String, String> params = new HashMap<String, String>();
		String url;
		// Without a keyword the URL carries only the page, e.g. page 3 gives
		// "question_search?&page=3".
		if (str.equals("")) {
			url = StringUtils.urlString1()
					+ "question/question_search?"+"&page=" + page;
		} else {
			// With a keyword, isClear is derived from the page and overrides the listener's value:
			// page 1 replaces the list, later pages append to it.
			isClear = page == 1;
			url = StringUtils.urlString1()
					+ "question/question_search?name=" + Uri.encode(str) + "&page="
					+ page;
			if(getUsershare("uid")!=null&&!getUsershare("uid").equals("")){
				// For a logged-in user this appends session_id as uid and repeats page, e.g.
				// "name=x&page=2&uid=…&page=2".
				url = url+"&uid="+getUsershare("session_id")+"&page="+page;
			}
		}
		System.out.println("url" + url);
		aq.ajax(url, params, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if (json != null) {
					try {
						pullToRefreshScrollView.onRefreshComplete();
						dimissProgressDialog();
						// The clear happens only after a non-null response, so a failed request
						// keeps the old rows.
						if (isClear) {
							wentiList.clear();
						}
						pd.dismiss();
						System.out.println("status"+json.getString("status"));
						if (json.getString("status").equals("1")) {

							JSONArray userInfo = json.getJSONArray("info");
							System.out.println("userInfo"+userInfo);
							for (int i = 0; i < userInfo.length(); i++) {
								JSONObject jsonObject = userInfo
										.getJSONObject(i);
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("", jsonObject.getString(""));
								map.put("uid", jsonObject.getString("uid"));
								map.put("nickname",
										jsonObject.getString("nickname"));
								map.put("a_content",
										jsonObject.getString("a_content"));
								map.put("image", jsonObject.getString("image"));
								map.put("type", jsonObject.getString("type"));
								map.put("", jsonObject.getString(""));
								map.put("content", jsonObject.getString("content"));
								map.put("time", jsonObject.getString("time"));
								map.put("", jsonObject.getString(""));
								wentiList.add(map);
							}
							// After an append, the size stays above zero even if the new page was
							// empty, so the toast appears only when nothing is listed at all.
							if (wentiList.size() > 0) {
								ziXunAdapter.notifyDataSetChanged();
								System.out.println("wentiList.size"+wentiList.size());
							} else{
								showToatWithShort("");
							}
							}else{
								Toast.makeText(getApplicationContext(),
										json.getString("info"),
										Toast.LENGTH_SHORT).show();	
							}
					} catch (Exception e) {
						// Any exception, including a missing key partway through, is swallowed;
						// rows added before it stay in the list.
						e.printStackTrace();
					}
				} else {
					// A null json, e.g. after a network failure, still ends the refresh and closes
					// the dialog.
					pullToRefreshScrollView.onRefreshComplete();
					dimissProgressDialog();
				}
			}
		});
	}

}
