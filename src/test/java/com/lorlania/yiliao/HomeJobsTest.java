/*
 * Drives the home tabs, the home banner, the more and reservation grids, the policy web pages, the
 * hospital map, the expert studio and a few standalone screens under Robolectric, checking which
 * screen each tap starts and what it shows. Screens come up through the base class helpers. Taps
 * go through real views or straight into the activities' onClick methods. The intents they start
 * are read back through nextStarted right after each tap. Timed work such as banner turns and
 * location updates runs only when the main looper is idled or advanced, so several asserts depend
 * on the exact durations passed to idleFor.
 */
package com.lorlania.yiliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlania.aisipepl.test.Test;
import com.lorlania.yiliao.activity.*;
import com.lorlania.yiliao.adapter.Zhanjiagongzuoshi_Base;
import com.lorlania.zhifubaosdk.demo.PayDemoActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class HomeJobsTest extends AppTestBase {

	/**
	 * Class name of the intent nextStarted returns, so it must be called right after the tap that
	 * should start a screen and once per such tap.
	 */
	private static String opened(Activity a) {
		return name(nextStarted(a));
	}

	/** Taps row or cell pos of the list or grid id; returns what it starts, or null after the not-open toast. */
	private static Intent tap(Activity a, int id, int pos) {
		// The row view is built fresh from the adapter with no convert view, and the click passes
		// pos as both position and id, so the list's own item listener decides what happens.
		AdapterView<?> list = (AdapterView<?>) a.findViewById(id);
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		// An item that is not open yet is recognised only by this exact toast text; any other
		// toast, or none, means the tap must have started a screen.
		if (!"此功能暂未开放".equals(toast()))
			return nextStarted(a);
		// The not-open case must start nothing. Resetting the toast keeps this one from being seen
		// by the next tap's check.
		assertNull(shadowOf(a).getNextStartedActivity());
		ShadowToast.reset();
		return null;
	}

	private static String name(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/**
	 * Each tab's content is an intent, so the current tab is identified by the class name that
	 * intent targets.
	 */
	private static String tabOf(TabHost host) {
		return name(shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent());
	}

	@org.junit.Test
	public void homeTabsSwitchAndBackAsksToQuit() {
		Home_Activity home = start(Home_Activity.class);
		TabHost host = home.getTabHost();
		assertEquals(ShouYeActivity.class.getName(), tabOf(host));
		home.findViewById(R.id.btn2).performClick();
		assertEquals(Activity_Message.class.getName(), tabOf(host));
		home.findViewById(R.id.btn4).performClick();
		assertEquals(My_Tab_Activity.class.getName(), tabOf(host));
		// The third button only shows the not-open toast, and the tab stays on the one chosen
		// before it.
		home.findViewById(R.id.btn3).performClick();
		assertEquals("此功能暂未开放", toast());
		assertEquals(My_Tab_Activity.class.getName(), tabOf(host));
		home.findViewById(R.id.btn1).performClick();
		assertEquals(ShouYeActivity.class.getName(), tabOf(host));

		// Back is fed straight to onKeyDown, which must ask for confirmation instead of finishing
		// at once.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要退出分级诊疗吗？", shadowOf(ask).getMessage().toString());
		assertFalse(home.isFinishing());
		// The confirm label sits on the negative button, so that is the button pressed.
		Button confirm = ask.getButton(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("确定", confirm.getText().toString());
		confirm.performClick();
		// Idling runs whatever the click posted before finishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
	}

	@org.junit.Test
	public void homeScreenBannerTurnsAndViewsOpenTheirScreens() {
		// Built with a controller rather than start, so the test can pause, stop and destroy this
		// same instance at the end.
		ActivityController<ShouYeActivity> screen = Robolectric.buildActivity(ShouYeActivity.class).setup();
		ShouYeActivity home = screen.get();
		ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
		View indicator = home.findViewById(R.id.indicator);
		assertEquals(2, pager.getAdapter().getCount());
		int[] ads = { R.drawable.ad2, R.drawable.ad3 };
		for (int i = 0; i < 2; i++) {
			// each page ends on its own loaded picture (2:1), not on the square doctor_ico placeholder
			ImageView page = (ImageView) pager.getChildAt(i);
			// Image loading ends in a TransitionDrawable whose layer 1 is the loaded picture; the
			// test polls until the page holds one.
			waitFor(() -> page.getDrawable() instanceof TransitionDrawable);
			Drawable shown = ((TransitionDrawable) page.getDrawable()).getDrawable(1);
			assertEquals(2 * shown.getIntrinsicHeight(), shown.getIntrinsicWidth());
			// The page's tag carries a model field that must equal that page's ad resource, so
			// page 0 shows ad2 and page 1 shows ad3.
			assertEquals(ads[i], (int) ReflectionHelpers.getField(page.getTag(), "model"));
		}
		// Each 2000 ms of looper time turns the banner once: from page 0 it moves to 1, then wraps
		// back to 0, and the indicator's mCurrentPage follows each turn.
		for (int page : new int[] { 1, 0 }) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
			assertEquals(page, pager.getCurrentItem());
			assertEquals(page, (int) ReflectionHelpers.getField(indicator, "mCurrentPage"));
		}
		// The guide button opens hospital classification with flag "0"; the reservation grid opens
		// the same screen with flag "1".
		home.shouye_onclick(null);
		Intent guide = nextStarted(home);
		assertEquals(Activity_Hospital_Classification.class.getName(), name(guide));
		assertEquals("0", guide.getStringExtra("flag"));
		home.zhuanjiagongzuoshi_click(null);
		assertEquals(ZhuanjiagongzuoshiZhActivity.class.getName(), opened(home));
		home.gengduo_onclick(null);
		assertEquals(More_Activity.class.getName(), opened(home));
		home.daozhen_onclick(null);
		assertEquals(Reservation_Service_Activity.class.getName(), opened(home));
		home.baogaodan_onclick(null);
		// The report button only toasts and must start nothing.
		assertEquals("此功能暂未开放", toast());
		assertNull(shadowOf(home).getNextStartedActivity());

		// the banner's next turn arrives after the home screen is destroyed and collected
		screen.pause().stop().destroy();
		((WeakReference<?>) ReflectionHelpers.getField(home.handler, "mActivity")).clear();
		// With the handler's weak reference to the activity cleared, the pending turn must run on
		// a dead screen without throwing; the test passes by not crashing here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
	}

	@org.junit.Test
	public void moreGridCellsOpenTheirScreens() {
		More_Activity more = start(More_Activity.class);
		AdapterView<?> grid = (AdapterView<?>) more.findViewById(R.id.gw_more);
		// Ten titles in grid order. Only the first six cells have a screen in opens, and the other
		// four must give the not-open toast.
		String[] titles = { "医保/新农合政策", "医改政策", "医院导航", "急救知识", "健康资讯", "大病保险", "药品查询", "报告单查询",
				"救助贷款", "新农合账户查询" };
		Class<?>[] opens = { Insurance_Main_Activity.class, Revolution_Main_Activity.class, YiYuanDaoHangActivity.class,
				Emergency_Activity.class, Health_Activity.class, HInsurance_Activity.class };
		assertEquals(10, grid.getAdapter().getCount());
		for (int i = 0; i < 10; i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			assertEquals(titles[i], text(cell, R.id.item_tv));
			assertTrue(((ImageView) cell.findViewById(R.id.item_img)).getDrawable() != null);
			Intent next = tap(more, R.id.gw_more, i);
			// Cells past the end of opens expect null, which tap returns after the not-open toast.
			assertEquals(i < opens.length ? opens[i].getName() : null, next == null ? null : name(next));
		}
	}

	@org.junit.Test
	public void policyRowsOpenPagesThatLoadTheirAssets() throws Exception {
		// Each row names a list screen, the title screen one of its rows opens, and the detail
		// screen the title list opens.
		Class<?>[][] rows = { { Insurance_Main_Activity.class, Insurance_Title_Activity.class, Insurance_Activity.class },
				{ Insurance_Main_Activity.class, Cooperation_Title_Activity.class, Cooperation_Activity.class },
				{ Revolution_Main_Activity.class, Revolution_Policy_Title_Activity.class, Revolution_Policy_Activity.class },
				{ Revolution_Main_Activity.class, Revolution_Project_Title_Activity.class, Revolution_Project_Activity.class } };
		// Matching list ids: the first is the list on the main screen, the second the list on the
		// title screen.
		int[][] lists = { { R.id.insurance_menu, R.id.insurance_title }, { R.id.insurance_menu, R.id.cooperation_title },
				{ R.id.revolution_main, R.id.policy_title }, { R.id.revolution_main, R.id.project_title } };
		for (int r = 0; r < rows.length; r++) {
			Activity main = start(rows[r][0].asSubclass(Activity.class));
			// Rows come in pairs sharing a main screen, so r % 2 taps row 0 or row 1 of that
			// screen's list.
			Intent title = tap(main, lists[r][0], r % 2);
			assertEquals(rows[r][1].getName(), name(title));
			// The title screen is started with the intent the tap produced, so it gets the same
			// extras the app would pass.
			Activity titles = start(rows[r][1].asSubclass(Activity.class), title);
			assertEquals(rows[r][2].getName(), name(tap(titles, lists[r][1], 0)));
		}
		// Each page lists its activity, its WebView id and the asset file it must load.
		Object[][] pages = { { Insurance_Activity.class, R.id.ybzc_html, "ybzc.html" },
				{ Cooperation_Activity.class, R.id.xnhzc_html, "xnhzc.html" },
				{ Revolution_Activity.class, R.id.ygzc_html, "ygzc.html" },
				{ Revolution_Policy_Activity.class, R.id.lclzc_html, "lclzc.html" },
				{ Revolution_Project_Activity.class, R.id.ygzc_html, "ygzc.html" },
				{ Emergency_Activity.class, R.id.jjzs_html, "jjzs.html" },
				{ Health_Activity.class, R.id.jkzx_html, "jkzx.html" },
				{ HInsurance_Activity.class, R.id.dbbx_html, "dbbx.html" },
				{ Booking_Activity.class, R.id.booking_html, "Booking.html" } };
		for (Object[] p : pages) {
			Activity page = start(((Class<?>) p[0]).asSubclass(Activity.class));
			WebView web = (WebView) page.findViewById((Integer) p[1]);
			assertEquals("file:///android_asset/" + p[2], shadowOf(web).getLastLoadedUrl());
			// Opening the asset checks that the file really ships with the app; a missing file
			// throws and fails the test.
			page.getAssets().open((String) p[2]).close();
		}
	}

	@org.junit.Test
	public void reservationServiceGridCells() {
		Reservation_Service_Activity service = start(Reservation_Service_Activity.class);
		AdapterView<?> grid = (AdapterView<?>) service.findViewById(R.id.gw_reserviation_service);
		// Nine cells in all. Cell 0 opens the booking page, cells 1 and 2 open hospital
		// classification with flag "1", and cells 3 to 8 toast not-open.
		assertEquals(9, grid.getAdapter().getCount());
		assertEquals("预约体检", text(grid.getAdapter().getView(0, null, grid), R.id.item_tv));
		assertEquals(Booking_Activity.class.getName(), name(tap(service, R.id.gw_reserviation_service, 0)));
		for (int i = 1; i < 9; i++) {
			Intent next = tap(service, R.id.gw_reserviation_service, i);
			assertEquals(i < 3, next != null);
			if (next != null) {
				assertEquals(Activity_Hospital_Classification.class.getName(), name(next));
				assertEquals("1", next.getStringExtra("flag"));
			}
		}
	}

	@org.junit.Test
	public void hospitalMapMarksHospitalsAndFollowsTheDevice() throws Exception {
		// Logging in first stores a token, which is used to fetch the same hospital list the map
		// screen will mark.
		loginScreen();
		JSONArray hospitals = new JSONObject(soap("AppHospitalLocation", "<Request><Token>" + pref("token")
				+ "</Token></Request>")).getJSONObject("Response").getJSONArray("Data");
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// A last known GPS fix is set before start, so the first location the map shows is 22.54,
		// 114.05.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, place(22.54, 114.05));
		YiYuanDaoHangActivity nav = start(YiYuanDaoHangActivity.class);
		BaiduMap map = ((MapView) nav.findViewById(R.id.bmapView)).getMap();
		// Markers are compared to the reply's rows by index, so both must keep the reply's order.
		waitFor(() -> map.getMarkers().size() == hospitals.length());
		for (int i = 0; i < hospitals.length(); i++) {
			JSONObject h = hospitals.getJSONObject(i);
			Marker m = map.getMarkers().get(i);
			assertEquals(Double.parseDouble(h.getString("Latitude")), m.getPosition().latitude, 1e-9);
			assertEquals(Double.parseDouble(h.getString("Longitude")), m.getPosition().longitude, 1e-9);
			// A marker click must be handled and open an info window showing that hospital's name.
			assertTrue(map.performMarkerClick(m));
			assertEquals(h.getString("HospitalName"), text(map.getInfoWindow().getView(), R.id.tv_yiyuan_name1));
		}
		waitFor(() -> map.getLocationData() != null);
		assertEquals(22.54, map.getLocationData().latitude, 1e-9);
		assertEquals(114.05, map.getTarget().longitude, 1e-9);
		// After a new fix and 1000 ms, the location dot moves to 22.60 but the map target stays at
		// 22.54, so only the first fix centres the map.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, place(22.60, 114.10));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(22.60, map.getLocationData().latitude, 1e-9);
		assertEquals(22.54, map.getTarget().latitude, 1e-9);

		// resetOverlay removes both the markers and the info window; clearOverlay, on a second
		// screen, empties its markers the same way.
		nav.resetOverlay(null);
		assertTrue(map.getMarkers().isEmpty());
		assertNull(map.getInfoWindow());
		YiYuanDaoHangActivity again = start(YiYuanDaoHangActivity.class);
		BaiduMap map2 = ((MapView) again.findViewById(R.id.bmapView)).getMap();
		waitFor(() -> map2.getMarkers().size() == hospitals.length());
		again.clearOverlay(null);
		assertTrue(map2.getMarkers().isEmpty());

		// a reply naming a hospital without coordinates, and one at a six-decimal longitude
		Message reply = new Message();
		// A handler message is built by hand so undateUI receives a reply shaped like the
		// service's, under the "value" key.
		reply.what = again.GETDATA;
		Bundle data = new Bundle();
		data.putString("value", "{\"Response\":{\"Data\":[{\"Longitude\":\"\",\"Latitude\":\"\",\"HospitalName\":\"无坐标医院\"},"
				+ "{\"Longitude\":\"114.052372\",\"Latitude\":\"22.545321\",\"HospitalName\":\"新院区\"}]}}");
		reply.setData(data);
		again.undateUI(reply);
		// The row with empty coordinates gets no marker, so only the hospital at the six-decimal
		// position is placed.
		assertEquals(1, map2.getMarkers().size());
		assertTrue(map2.performMarkerClick(map2.getMarkers().get(0)));
		assertEquals("新院区", text(map2.getInfoWindow().getView(), R.id.tv_yiyuan_name1));
	}

	/**
	 * Builds a GPS fix with 20 m accuracy, stamped with the current wall-clock time.
	 */
	private static Location place(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setAccuracy(20);
		l.setTime(System.currentTimeMillis());
		return l;
	}

	@org.junit.Test
	public void expertStudioRowPopupsPullAndDetails() {
		ZhuanjiagongzuoshiZhActivity studio = start(ZhuanjiagongzuoshiZhActivity.class);
		PullToRefreshListView pull = (PullToRefreshListView) studio.findViewById(R.id.zhuanjiagongzuoshi_xlistview);
		ListView list = pull.getRefreshableView();
		// Row 1's view must show each field of its adapter item, including the price with its
		// currency sign.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("王明明", text(row, R.id.zhuangjia_yisheng_name));
		assertEquals("主任医师", text(row, R.id.zhuangjia_yisheng_zhiwu));
		assertEquals("深圳市第一人民医院-呼吸内科", text(row, R.id.zhuangjia_yisheng_dizhi));
		assertEquals("临床产妇，难产...", text(row, R.id.zhuangjiashanchang_tx));
		assertEquals("￥500", text(row, R.id.zhuangjia_money));
		// a row view recycled for another doctor shows that doctor
		@SuppressWarnings("unchecked")
		HashMap<String, String> first = (HashMap<String, String>) list.getAdapter().getItem(1), second = new HashMap<>(first);
		// The copy differs only in name and address, so a recycled view must rebind exactly those
		// two fields.
		second.put("yisheng_name", "李华");
		second.put("yisheng_adress", "深圳市第二人民医院-儿科");
		Adapter two = new Zhanjiagongzuoshi_Base(new ArrayList<>(Arrays.asList(first, second)), studio);
		// Row 0's view is passed in as the convert view for row 1, which exercises the adapter's
		// reuse path.
		View reused = two.getView(1, two.getView(0, null, list), list);
		assertEquals("李华", text(reused, R.id.zhuangjia_yisheng_name));
		assertEquals("深圳市第二人民医院-儿科", text(reused, R.id.zhuangjia_yisheng_dizhi));

		// Each entry names an onClick method, an item in the popup it opens, and the toast that
		// item shows.
		Object[][] tabs = { { "quanbukeshi_click", R.id.txt_neike, "内科" },
				{ "quanbuyiyuan_click", R.id.diyirenmingyiyuan_txt, "第一人民医院" } };
		for (Object[] tab : tabs) {
			// The handler is called by reflection with a null View argument.
			ReflectionHelpers.callInstanceMethod(studio, (String) tab[0], ReflectionHelpers.ClassParameter.from(View.class, null));
			PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(tab[0] + " opens", pop != null && pop.isShowing());
			pop.getContentView().findViewById((Integer) tab[1]).performClick();
			assertEquals(tab[2], toast());
			// Calling the same handler a second time must close the popup it opened.
			ReflectionHelpers.callInstanceMethod(studio, (String) tab[0], ReflectionHelpers.ClassParameter.from(View.class, null));
			assertFalse(tab[0] + " closes", pop.isShowing());
		}
		// with the hospital list open, the department tab closes it and turns its arrow back
		ReflectionHelpers.callInstanceMethod(studio, "quanbuyiyuan_click", ReflectionHelpers.ClassParameter.from(View.class, null));
		PopupWindow hospitals = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(hospitals.isShowing());
		// Opening the department tab while the hospital popup is showing closes that popup and
		// sets the hospital arrow back to zhuanxia.
		ReflectionHelpers.callInstanceMethod(studio, "quanbukeshi_click", ReflectionHelpers.ClassParameter.from(View.class, null));
		assertFalse(hospitals.isShowing());
		assertEquals(R.drawable.zhuanxia, shadowOf(studio.findViewById(R.id.yiyuan_jiantou).getBackground()).getCreatedFromResId());

		// A one-element array lets the anonymous observer count change notifications.
		int[] changed = new int[1];
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changed[0]++;
			}
		});
		long t = SystemClock.uptimeMillis();
		// The drag is 200 dp, converted to pixels with the screen density.
		float dy = 200 * studio.getResources().getDisplayMetrics().density;
		// Down at y 20, then a move and an up at 20 + dy, all stamped with the same time, make one
		// pull-down gesture.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 1 }, { MotionEvent.ACTION_UP, 1 } })
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, 20 + e[1] * dy, 0));
		// The pull must refresh the list and notify the adapter at least once.
		assertTrue(changed[0] > 0);

		// Clicks row 1 using the view built earlier.
		list.performItemClick(row, 1, 1);
		Intent next = nextStarted(studio);
		assertEquals(ZhuanjiagongzuoshiActivity.class.getName(), name(next));
		ZhuanjiagongzuoshiActivity details = start(ZhuanjiagongzuoshiActivity.class, next);
		TextView comment = (TextView) details.findViewById(R.id.user_pinglun);
		ImageView arrow = (ImageView) details.findViewById(R.id.zhuanjia_jiantou);
		// The first tap expands the comment past one line and swaps the label and the arrow; the
		// second tap restores a single line and the original label and arrow.
		details.chakan_onclick(null);
		assertTrue(comment.getMaxLines() > 1);
		assertEquals("显示全部", text(details.getWindow().getDecorView(), R.id.chakanquanbu));
		assertEquals(R.drawable.chakan_jiantgoushang, shadowOf(arrow.getDrawable()).getCreatedFromResId());
		details.chakan_onclick(null);
		assertEquals(1, comment.getMaxLines());
		assertEquals("查看全部", text(details.getWindow().getDecorView(), R.id.chakanquanbu));
		assertEquals(R.drawable.chakan_jiantou, shadowOf(arrow.getDrawable()).getCreatedFromResId());

		details.goumai_click(null);
		Intent buy = nextStarted(details);
		assertEquals(PayDemoActivity.class.getName(), name(buy));
		PayDemoActivity pay = start(PayDemoActivity.class, buy);
		// Started with the buy intent, the pay screen has set no other result, so its result code
		// is RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
	}

	@org.junit.Test
	public void screensNothingOpensStillWork() {
		// These screens are not reached from any tap, so only their titles are checked.
		assertEquals("预约成功", text(start(YuYueChengGongDan_Activity.class).getWindow().getDecorView(), R.id.title_name));
		assertEquals("选择医生", text(start(XuanZheYiShengActivity.class).getWindow().getDecorView(), R.id.title_name));

		ZaixianzhifuActivity pay = start(ZaixianzhifuActivity.class);
		int[] choices = { R.id.rt_zhifubao, R.id.rt_yinliang, R.id.rt_weizhifu, R.id.rt_qitazhifu };
		// Clicks choice 1, then 3, then 0; after each click only the clicked radio button may be
		// checked.
		for (int c : new int[] { 1, 3, 0 }) {
			pay.findViewById(choices[c]).performClick();
			for (int i = 0; i < choices.length; i++)
				assertEquals(i == c, ((RadioButton) pay.findViewById(choices[i])).isChecked());
		}
		pay.zhifu_click(null);
		assertEquals("支付事件", toast());

		Xiaoxi_dianjiActivity news = start(Xiaoxi_dianjiActivity.class);
		// Opening each message item also hides that item's badge.
		news.daijaiofei_click(null);
		assertEquals(DaijiaofeiActivity.class.getName(), opened(news));
		assertEquals(View.INVISIBLE, news.findViewById(R.id.daifukuan_yuan).getVisibility());
		news.yuyue_onclic(null);
		assertEquals(Activity_Hospital_Information.class.getName(), opened(news));
		assertEquals(View.INVISIBLE, news.findViewById(R.id.yuyue_tx).getVisibility());

		// System.out is captured and restored in finally, so output from later tests is not
		// swallowed.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			start(Test.class);
			waitFor(() -> printed.toString().contains("ceshi"));
		} finally {
			System.setOut(out);
		}
		// The printed reply must be followed directly by the marker text.
		assertTrue(printed.toString().contains("{\"Response\":[]}ceshi"));
	}
}
