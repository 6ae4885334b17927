/*
 * Draws one outlined circle per ViewPager page and fills the circle of the selected page.
 * setViewPager() registers the view as the pager's page listener and reads the starting page.
 * onPageSelected() updates mCurrentPage, which onDraw() reads. Until a pager with an adapter is
 * attached, getCount() is 0 and nothing is drawn.
 */
package com.lorlania.library.view.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private ViewPager mViewPager;
	private int mCurrentPage;
	private final float mRadius;
	private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 4 dp, converted to pixels; the outline stroke is a third of it.
		mRadius = 4 * context.getResources().getDisplayMetrics().density;
		mPaintPage.setStyle(Paint.Style.STROKE);
		mPaintPage.setStrokeWidth(mRadius / 3);
		mPaintPage.setColor(Color.LTGRAY);
		mPaintFill.setColor(Color.WHITE);
	}

	public void setViewPager(ViewPager view) {
		mViewPager = view;
		// Replaces any page listener already set on the pager, since setOnPageChangeListener holds
		// only one.
		mViewPager.setOnPageChangeListener(this);
		mCurrentPage = view.getCurrentItem();
		requestLayout();
		invalidate();
	}

	private int getCount() {
		return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height fits one circle plus its stroke, the vertical padding and one spare pixel.
		// With radius 8 px and no padding that is (int)(16 + 2.67 + 1) = 19. The width is left to
		// the parent's spec.
		int h = (int) (2 * mRadius + mPaintPage.getStrokeWidth() + getPaddingTop() + getPaddingBottom() + 1);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0)
			return;
		float step = mRadius * 3;
		// Centres are three radii apart, and the row is centred horizontally. For example, width
		// 300, radius 8 and 5 pages give step 24 and a first centre at (300 - 96) / 2 = 102.
		float left = (getWidth() - step * (count - 1)) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++)
			canvas.drawCircle(left + i * step, cy, mRadius, mPaintPage);
		// Drawn last so the filled circle covers the outline of the current page.
		canvas.drawCircle(left + mCurrentPage * step, cy, mRadius, mPaintFill);
	}

	/**
	 * Empty, so the highlight jumps when a page is selected rather than following the finger
	 * during a swipe.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
