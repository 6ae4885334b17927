/*
 * Builds the doctor home page. initUI sets the layout and the header text, sizes the main area
 * from the screen metrics, and fills a view pager with one center-cropped ImageView per entry of
 * imgs. Most click handlers show a short toast, while daozhen_onclick opens
 * Zaixiandaozhen_Activity. regUIEvent uses the image field, which viewpager leaves pointing at the
 * last ImageView it created.
 */
package com.lorlania.yiliao.yisheng.activity;

import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.lorlania.yiliao.R;
import com.lorlania.yiliao.activity.Zaixiandaozhen_Activity;
import com.lorlania.yiliao.adapter.ViewPagerAdapter;
import com.lorlania.yiliao.base.MyBaseActivity;

import java.util.ArrayList;

public class YishengShouYeActivity extends MyBaseActivity {

	private LinearLayout shouye_rela;
	private ImageView image;
	private TextView textView1;
	private ArrayList<View> view = new ArrayList<View>();
	/**
	 * The pager gets one page per entry, so there are four pages, and all of them show the same
	 * drawable.
	 */
	private int[] imgs = new int[] { R.drawable.hospital_ico,
			R.drawable.hospital_ico, R.drawable.hospital_ico,
			R.drawable.hospital_ico };
	public AQuery aq;
	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_shouye);

		init();
		textView1.setText("医生端首页");
		shipei();
		viewpager();

	}

	public void init() {
		textView1 = getTextView(R.id.textView1);
	}

	public void shipei() {
		shouye_rela = getLinearLayout(R.id.shouye_rela);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// With heightPixels 1920 and widthPixels 1080, the area gets 1920 - 100 - 360 = 1460
		// pixels of height; width / 3 is integer division.
		int heigh = dm.heightPixels;
		int width = dm.widthPixels;
		// 按屏幕尺寸调整首页区域的高度
		setHeight(heigh - 100 - width / 3, shouye_rela);

		aq = new AQuery(this);

	}

	private void setHeight(int width, View v) {
		// The cast requires the view's parent to be a LinearLayout, and the value passed as width
		// is written to the height.
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) v
				.getLayoutParams(); // 取控件当前的布局参数
		linearParams.height = width;// 将控件的高设为传入的值

		v.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件

	}

	public void viewpager() {

		for (int i = 0; i < imgs.length; i++) {
			image = new ImageView(this);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			image.setImageResource(imgs[i]);
			view.add(image);
		}
		getViewPager(R.id.viewpager).setAdapter(new ViewPagerAdapter(this, view));
	}

	@Override
	public void regUIEvent() {
		// This needs viewpager to have run first, otherwise image is null, and only the last
		// page's ImageView gets this listener.
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}

	public void shouye_onclick(View v) {
		showToatWithShort("此功能占未开放，尽情期待...");
	}

	public void zhuanjiagongzuoshi_click(View v) {
		showToatWithShort("此功能占未开放，尽情期待...");
	}

	public void gengduo_onclick(View v) {
		showToatWithShort("此功能占未开放，尽情期待...");
	}

	public void daozhen_onclick(View v) {
		startActivity(Zaixiandaozhen_Activity.class);
	}

	public void baogaodan_onclick(View v) {
		showToatWithShort("此功能占未开放，尽情期待...");
	}
}
