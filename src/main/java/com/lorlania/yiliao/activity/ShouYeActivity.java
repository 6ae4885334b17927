/*
 * Home screen: initUI sizes the menu area and the banner from the screen size, then InitImage
 * fills a ViewPager with two bundled pictures and starts auto-scrolling. All asynchronous work
 * meets in undateUI, which dispatches on msg.what. SCROLL_WHAT advances one page and re-posts
 * itself. UPDATA compares the server's version string with the app's and opens the update prompt.
 * GETDATA appends server image URLs to the banner, and the two request methods pass each reply to
 * undateUI as JSON text under the "value" key.
 */
package com.lorlania.yiliao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lorlania.library.activity.AppManager;
import com.gdsww.activity.updata.UpDataVersion;
import com.lorlania.aisipepl.LorlaniaWebServerConnect;
import com.lorlania.aisipepl.NetworkCallback;
import com.lorlania.library.view.viewpagerindicator.CirclePageIndicator;
import com.lorlania.yiliao.R;
import com.lorlania.yiliao.adapter.ViewPagerAdapter;
import com.lorlania.yiliao.base.APPContext;
import com.lorlania.yiliao.base.MyBaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShouYeActivity extends MyBaseActivity {

	private ArrayList<Integer> array_image;
	private CirclePageIndicator indicator;
	private ArrayList<View> images = new ArrayList<View>();
	private ViewPager viewpager;
	private LinearLayout shouye_rela;
	View dialogview;

	/**
	 * Consecutive codes (0x111, 0x112, 0x113) keep the server-reply messages distinct from each
	 * other and from SCROLL_WHAT (108) in the undateUI switch.
	 */
	private final int UPDATA = 0x111;
	private final int GETDATA = UPDATA + 1;
	private final int CHNAGE_PIC = GETDATA + 1;

	@Override
	public void initUI() {
		setContentView(R.layout.activity_shouye);
		shouye_rela = getLinearLayout(R.id.shouye_rela);
		layout = getRelativeLayout(R.id.layout);
		DisplayMetrics dm = new DisplayMetrics();
		// 添加Activity到堆栈
		AppManager.getAppManager().addActivity(this);
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int heigh = APPContext.getInstance().getWindowHeigth();
		int width = APPContext.getInstance().getWindowWidth();
		// Example on a 1080×1920 screen: shouye_rela gets 1920 - 100 - 1080/3 = 1460 px and layout
		// gets 1080/2 = 540 px.
		setHeight(heigh - 100 - width / 3, shouye_rela);
		setHeight(width / 2, layout);
		viewpager = getViewPager(R.id.viewpager);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);

		// 加载banner广告轮播图
		InitImage();
		// Seeds the scroll position; the SCROLL_WHAT branch re-reads the current item before every
		// step anyway.
		pagerIndex = viewpager.getCurrentItem();
	}

	private RelativeLayout layout;

	/**
	 * 获取广告栏
	 */
	private void GetInfo() {
		// The stored token goes into the XML unescaped; a null reply posts nothing, so the banner
		// keeps what it already shows.
		String s = "<Request><TypeCode>Android_App</TypeCode><Token>"
				+ getPreferences("token") + "</Token></Request>";
		LorlaniaWebServerConnect.getInstan().GetNetworkJsonObject("AppIndexInfo",
				s, "http://tempuri.org/",
				"http://203.0.113.10:6039/TowWayService/TwoWayInterface.asmx", new NetworkCallback() {
					@Override
					public void CallBack(JSONObject json) {
						dimissProgressDialog();
						if (json != null) {
							Message msg = new Message();
							Bundle data = new Bundle();
							data.putString("value", json.toString());
							msg.what = GETDATA;
							msg.setData(data);
							handler.sendMessage(msg);
						}

					}
				});

	}

	/**
	 * 初始化广告图片
	 */
	private void InitImage() {
		// Bundled drawables give the banner pages before any server images exist; Glide shows
		// doctor_ico until each picture loads.
		Integer[] ads = new Integer[] { R.drawable.ad2, R.drawable.ad3 };
		for (int i = 0; i < ads.length; i++) {
			ImageView img = new ImageView(this);
			img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			Glide.with(this).load(ads[i])
					.placeholder(R.drawable.doctor_ico).into(img);

			images.add(img);
		}
		// A new adapter wraps the shared images list, and the indicator is rebound afterwards so
		// its dots match the page count.
		viewpager.setAdapter(new ViewPagerAdapter(this, images));
		indicator.setViewPager(viewpager);
		// 开始轮播
		startAutoScroll();
	}

	/**
	 * 检测版本更新
	 */
	private void updateGetInfo() {
		String s = "<Request><VersionType>AppApplication</VersionType><Token>"
				+ getPreferences("token") + "</Token></Request>";
		LorlaniaWebServerConnect.getInstan().GetNetworkJsonObject("AppVersion",
				s, "http://tempuri.org/",
				"http://203.0.113.10:6039/TowWayService/TwoWayInterface.asmx", new NetworkCallback() {
					@Override
					public void CallBack(JSONObject json) {
						dimissProgressDialog();
						if (json != null) {
							Message msg = new Message();
							Bundle data = new Bundle();
							data.putString("value", json.toString());
							msg.setData(data);
							msg.what = UPDATA;
							handler.sendMessage(msg);
						}

					}
				});
	}

	/**
	 * 设置view 的高度
	 *
	 * @param width
	 * @param v
	 */
	private void setHeight(int width, View v) {
		// The value passed as width becomes the view's height in pixels; a view whose parent is
		// not a LinearLayout makes this cast throw ClassCastException.
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) v.getLayoutParams();
		linearParams.height = width;
		v.setLayoutParams(linearParams);
	}

	private final int SCROLL_WHAT = 108;
	private final int interval = 2000;

	/**
	 * 开始自动轮播
	 */
	public void startAutoScroll() {
		sendScrollMessage(interval);
	}

	private void sendScrollMessage(long delayTimeInMills) {
		// Removing any pending scroll message first keeps at most one in the queue, so a second
		// startAutoScroll call, as in GETDATA, restarts the 2000 ms wait instead of doubling the
		// speed.
		handler.removeMessages(SCROLL_WHAT);
		handler.sendEmptyMessageDelayed(SCROLL_WHAT, delayTimeInMills);
	}

	private void scrollOnce() {
		// Wraps to the first page after the last: with two images the index runs 0, 1, 0, 1, and
		// each move is animated.
		pagerIndex++;
		if (pagerIndex >= images.size()) {
			pagerIndex = 0;
		}
		viewpager.setCurrentItem(pagerIndex, true);
	}

	int pagerIndex = 0;

	@Override
	public void undateUI(Message msg) {
		JSONObject obj;
		int MSG = msg.what;
		Bundle data = msg.getData();
		// Scroll ticks are empty messages, so val is null there; only the UPDATA and GETDATA
		// branches read it.
		String val = data.getString("value");
		String Version, Content, IsImportant;
		switch (MSG) {
		case SCROLL_WHAT:
			if (msg.what == SCROLL_WHAT) {
				// Re-reading the current item lets auto-scroll continue from a page the user
				// swiped to by hand.
				pagerIndex = viewpager.getCurrentItem();
				scrollOnce();
				sendScrollMessage(interval);
			}
			break;
		case UPDATA:
			try {
				obj = new JSONObject(val);
				final JSONObject response = obj.getJSONObject("Response");
				if (response.length() > 0) {
					JSONObject dataObj = response.getJSONObject("Data");
					Version = dataObj.optString("Version");
					Content = dataObj.optString("Content").replace("|", "\n");
					IsImportant = dataObj.optString("IsImportant");
					// Any difference from the installed version name, older or newer, opens the
					// prompt; an equal string shows nothing.
					if (!APPContext.getVersionName().equals(Version)) {
						new UpDataVersion(ShouYeActivity.this).version(
								"http://203.0.113.10:6039/TowWayService/apk/YiLiao.apk", Version, Content,
								IsImportant);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case GETDATA:
			try {
				obj = new JSONObject(val);
				final JSONObject response = obj.getJSONObject("Response");
				if (response.length() > 0) {
					JSONObject loginobj = response.optJSONObject("Data");
					if (loginobj.has("ADPhotoUrl")) {
						JSONArray image_url = loginobj.optJSONArray("ADPhotoUrl");
						for (int i = 0; i < image_url.length(); i++) {
							// New pictures are appended after those already in the list, so the
							// bundled ones stay first; the rebuilt adapter then covers the whole
							// list and startAutoScroll resets the timer.
							ImageView img = new ImageView(this);
							img.setLayoutParams(new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));
							img.setScaleType(ImageView.ScaleType.CENTER_CROP);
							Glide.with(this)
									.load(image_url.optString(i))
									.placeholder(R.drawable.doctor_ico).into(img);
							images.add(img);
						}
						viewpager.setAdapter(new ViewPagerAdapter(this, images));
						indicator.setViewPager(viewpager);
						// 开始轮播
						startAutoScroll();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		}

	}

	@Override
	public void regUIEvent() {

	}

	/**
	 * 一键导诊
	 *
	 * @param view
	 */
	public void shouye_onclick(View view) {
		startActivity(new Intent(this, Activity_Hospital_Classification.class)
				.putExtra("flag", "0"));
	}

	/**
	 * 专家工作室
	 *
	 * @param view
	 */
	public void zhuanjiagongzuoshi_click(View view) {
		startactivityByClass(this, ZhuanjiagongzuoshiZhActivity.class);
	}

	/**
	 * 更多
	 *
	 * @param view
	 */
	public void gengduo_onclick(View view) {
		startactivityByClass(this, More_Activity.class);
	}

	/**
	 * 导诊预约
	 *
	 * @param view
	 */
	public void daozhen_onclick(View view) {
		startactivityByClass(this, Reservation_Service_Activity.class);
	}

	/**
	 * 报告单
	 *
	 * @param view
	 */
	public void baogaodan_onclick(View view) {
		// The report entry only shows a toast saying the feature is not open yet.
		Toast.makeText(this, "此功能暂未开放", Toast.LENGTH_SHORT).show();
	}

}
