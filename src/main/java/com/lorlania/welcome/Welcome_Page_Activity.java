/*
 * Shows a two-page welcome pager built from inflated layouts, with a row of dot indicators, and
 * leaves for the login screen through experience_click. initUI builds the page list that MyAdapter
 * serves by position. It then redraws the dots whenever the scroll state changes, highlighting the
 * page last reported by onPageScrolled.
 */
package com.lorlania.welcome;

import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorlania.enroll.ActivityLogin;
import com.lorlania.yiliao.R;
import com.lorlania.yiliao.base.MyBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class Welcome_Page_Activity extends MyBaseActivity {
	private ViewPager mViewPager;
	private MyAdapter mAdapter;
	private List<View> mList;
	private List<String> mTitleList;// 标题列表
	private ViewGroup mDotsGroup = null;

	@Override
	public void undateUI(Message msg) {}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_welcome_page);
		mDotsGroup = (ViewGroup) findViewById(R.id.dotsGroup);
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		View item1 = LayoutInflater.from(this).inflate(R.layout.welcome_one,
				null);
		View item2 = LayoutInflater.from(this).inflate(R.layout.welcome_two,
				null);
		mList = new ArrayList<View>();
		mList.add(item1);
		mList.add(item2);
		mAdapter = new MyAdapter();
		mViewPager.setAdapter(mAdapter);
		// Page 0 starts highlighted; the size of 2 matches the two views added above and must
		// change if pages are added.
		init_smallDots(0, 2);

		mViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					// This holds the page index from the latest onPageScrolled call, which during
					// a drag is the leftmost visible page.
					private int index;

					@Override
					public void onPageSelected(int position) {}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {
						this.index = position;
					}

					@Override
					public void onPageScrollStateChanged(int position) {
						// The dots are rebuilt on every scroll-state change, using the stored
						// index instead of onPageSelected.
						init_smallDots(this.index, 2);
					}
				});
	}
	@Override
	public void regUIEvent() {}

	/**
	 * Clears the group and adds size dots, using no0 for currPage and no1 for the rest; for
	 * example, (1, 2) gives no1 then no0.
	 */
	private void init_smallDots(int currPage, int size) {
		mDotsGroup.removeAllViews();
		ImageView dot_image;
		for (int i = 0; i < size; i++) {
			dot_image = new ImageView(getBaseContext());
			ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			dot_image.setLayoutParams(mLayoutParams);
			dot_image.setPadding(3, 0, 3, 0);

			if (i == currPage) {
				dot_image.setImageResource(R.drawable.no0);
			} else {
				dot_image.setImageResource(R.drawable.no1);
			}
			mDotsGroup.addView(dot_image);
		}

	}

	public class MyAdapter extends PagerAdapter {

		/**
		 * 获得页面数量
		 */
		@Override
		public int getCount() {
			return mList.size();
		}

		/**
		 * 获得相应位置上的标题
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			return mTitleList.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mList.get(position));
		}

		/**
		 * Pages are the fixed views in mList: this adds the view for the position and returns the
		 * view itself as the key, which isViewFromObject matches by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mList.get(position));
			return mList.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

    /**
     * This has the View-parameter signature used by layout onClick attributes; it opens login and
     * finishes, so Back does not return to the pager.
     */
    public void experience_click(View view){
        startActivity(ActivityLogin.class);
        finish();
    }
}
