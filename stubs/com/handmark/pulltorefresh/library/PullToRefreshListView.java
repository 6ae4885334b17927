// Stand-in for the PullToRefresh library's PullToRefreshListView: a ListView (with one header row) that a pull refreshes.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView list = new ListView(context);
		label = new TextView(context);
		label.setText("下拉刷新");
		label.setGravity(Gravity.CENTER);
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		label.setPadding(pad, pad, pad, pad);
		list.addHeaderView(label, null, false);
		return list;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView l = getRefreshableView();
		View first = l.getChildAt(0);
		return l.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= l.getListPaddingTop());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView l = getRefreshableView();
		View last = l.getChildAt(l.getChildCount() - 1);
		return l.getLastVisiblePosition() >= l.getCount() - 1 && (last == null || last.getBottom() <= l.getHeight() - l.getListPaddingBottom());
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}
}
