/*
 * Draws an A–Z plus # index strip beside a ListView. onDraw splits the height into 27 equal cells,
 * one letter each, and a touch or drag picks the cell under the finger and scrolls the list to
 * that letter's section. setListView must be called first, and the list's adapter has to implement
 * SectionIndexer for touches to move it.
 */
package com.lorlania.yiliao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

public class Sidebar extends View {
	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ListView mListView;

	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setListView(ListView listView) {
		mListView = listView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A 540 px height gives 20 px cells; the text size is 80% of the smaller of the cell
		// height and the view width.
		float h = (float) getHeight() / LETTERS.length();
		paint.setTextSize(Math.min(h * 0.8f, getWidth() * 0.8f));
		// Each baseline sits 20% of a cell above the cell's bottom, so the letter stays inside its
		// cell.
		for (int i = 0; i < LETTERS.length(); i++)
			canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, h * (i + 1) - h * 0.2f, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && getHeight() > 0) {
			// The finger's share of the height picks the cell: y = 110 on 540 px gives 110 / 540 ×
			// 27 = 5.5, which is cell 5, the letter F. The next line clamps drags above or below
			// the view.
			int index = (int) (event.getY() / getHeight() * LETTERS.length());
			index = Math.max(0, Math.min(LETTERS.length() - 1, index));
			ListAdapter adapter = mListView == null ? null : mListView.getAdapter();
			if (adapter instanceof SectionIndexer) {
				// The letter itself, widened to its char code, is passed as the section, so the
				// adapter must index sections by that code.
				int position = ((SectionIndexer) adapter).getPositionForSection(LETTERS.charAt(index));
				if (position != -1)
					mListView.setSelection(position);
			}
		}
		// Returning true for every event keeps the MOVE events coming after DOWN, so a drag keeps
		// scrolling.
		return true;
	}
}
