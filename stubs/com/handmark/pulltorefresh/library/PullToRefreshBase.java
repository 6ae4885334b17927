// Stand-in for the PullToRefresh library's PullToRefreshBase: a layout around a view that a pull at its start or end refreshes.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public enum Mode {
		/**
		 * Only two modes exist in this stub; the library also has PULL_FROM_END, DISABLED and
		 * MANUAL_REFRESH_ONLY.
		 */
		PULL_FROM_START, BOTH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	protected TextView label;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> listener;
	private OnRefreshListener2<T> listener2;
	private final int slop, distance;
	private float startY;
	private int pull; // 1 pulling down at the start, -1 pulling up at the end
	private boolean refreshing;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
		distance = (int) (60 * context.getResources().getDisplayMetrics().density);
		refreshableView = createRefreshableView(context, attrs);
		super.addView(refreshableView, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
		listener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		listener2 = listener;
		this.listener = null;
	}

	public final void onRefreshComplete() {
		refreshing = false;
		setLabel("下拉刷新");
	}

	private void setLabel(String text) {
		if (label != null)
			label.setText(text);
	}

	private boolean startPull(float y) {
		if (pull == 0 && !refreshing) {
			float dy = y - startY;
			if (dy > slop && isReadyForPullStart())
				pull = 1;
			else if (dy < -slop && mode == Mode.BOTH && isReadyForPullEnd())
				pull = -1;
		}
		return pull != 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			pull = 0;
			return false;
		case MotionEvent.ACTION_MOVE:
			return startPull(ev.getY());
		}
		return pull != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dy = ev.getY() - startY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			pull = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (startPull(ev.getY())) {
				refreshableView.setTranslationY(pull * Math.max(0, pull * dy) / 2);
				if (pull == 1)
					setLabel(dy >= distance ? "松开刷新" : "下拉刷新");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The view snaps back at once and stays there while refreshing, whereas the library
			// scrolls to keep its loading header in sight until onRefreshComplete.
			refreshableView.setTranslationY(0);
			int p = pull;
			pull = 0;
			if (p != 0 && ev.getActionMasked() == MotionEvent.ACTION_UP && p * dy >= distance)
				refresh(p == 1);
			else
				setLabel("下拉刷新");
			return true;
		}
		return false;
	}

	private void refresh(boolean start) {
		if (listener == null && listener2 == null)
			return;
		refreshing = true;
		setLabel("正在刷新…");
		if (listener != null)
			listener.onRefresh(this);
		else if (start)
			listener2.onPullDownToRefresh(this);
		else
			listener2.onPullUpToRefresh(this);
	}
}
