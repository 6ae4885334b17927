/*
 * Shows a pull-to-refresh list backed by Daijiaofei_Base over marketsList. Pulling down resets the
 * paging state to page 1 and marks the list for clearing, while pulling up keeps the list and
 * moves to the next page. Both gestures then call GetData, which ends the refresh indicator and
 * tells the adapter its data changed.
 */
package com.lorlania.yiliao.activity;

import android.content.Context;
import android.os.Message;
import android.widget.ListView;

import com.lorlania.yiliao.R;
import com.lorlania.yiliao.adapter.Daijiaofei_Base;
import com.lorlania.yiliao.base.MyBaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class DaijiaofeiActivity extends MyBaseActivity {

	private PullToRefreshListView mListView;// 代缴费列表
	private ArrayList<HashMap<String, String>> marketsList;// 存储数据集合
	private boolean Flag = false;// 判断数据是否请求完成
	private Daijiaofei_Base daijiaoInfoAdapter;// listview的适配器
	private boolean isclear = false;// listview刷新时下拉为true
	private String search = null;// listview刷新时下拉为null
	private int page = 1;// 显示listview当前页数
	private Context mContext = null;

	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_daijiaofei);
		setTitle("代缴费");
		mListView = (PullToRefreshListView) findViewById(R.id.daijiaofei_xlistview);
	}

	@Override
	public void regUIEvent() {

		// regUIEvent needs mListView, which initUI finds, so it must run after initUI.
		daijiaoInfoAdapter = new Daijiaofei_Base(marketsList, this);// 初始化listview适配器
		mListView.setAdapter(daijiaoInfoAdapter);// listview加载适配器
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			/**
			 * 下拉刷新
			 */
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isclear = true;
				search = null;
				page = 1;
				Flag = false;
				GetData();
				daijiaoInfoAdapter.notifyDataSetChanged();
			}

			/**
			 * 上拉刷新
			 */
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isclear = false;
				// Each pull-up adds one to page, so three pull-ups after a pull-down leave page at
				// 4.
				page++;
				Flag = false;
				GetData();
				daijiaoInfoAdapter.notifyDataSetChanged();
			}

		});

	}

	/**
	 * 设置显示数据
	 */
	public void GetData() {
		
		// onRefreshComplete stops the indicator that either pull gesture started; without it the
		// list would stay in its refreshing state.
		mListView.onRefreshComplete();
		// 数据刷新后适配器更新
		daijiaoInfoAdapter.notifyDataSetChanged();

	}
}
