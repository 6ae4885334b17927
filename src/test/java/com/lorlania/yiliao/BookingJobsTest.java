/*
 * Robolectric tests that walk the patient's booking path screen by screen: hospital categories and
 * area lists, a hospital's departments, the month calendar, the day's doctors, a doctor's page
 * with its tabs, the slot list, the notice dialog and the confirm screen that books. Each step
 * starts a screen from an intent, checks which screen it starts next, and then starts that one in
 * turn. Helpers such as calendar, dayOf, doctorPage and slots chain those steps so later tests can
 * begin deep in the path. A fresh user is logged in before every test, and soap calls add patients
 * or book slots on the service directly to prepare the state a screen should show.
 */
package com.lorlania.yiliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.SystemClock;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlania.enroll.ActivityLogin;
import com.lorlania.yiliao.activity.*;
import com.lorlania.yiliao.adapter.CalendarAdapter;
import com.lorlania.yiliao.adapter.Chanke_list_base;
import com.lorlania.yiliao.adapter.Hospital_Information_Adapter;
import com.lorlania.yiliao.base.APPContext;
import com.lorlania.yiliao.view.Sidebar;
import com.lorlania.yiliao.view.Statement_Dialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class BookingJobsTest extends AppTestBase {
	/**
	 * Phone of the user logged in before each test; it is sent as PatTel when slots are booked
	 * directly and compared with the phone the confirm screen shows.
	 */
	private String phone;

	@Before
	public void login() {
		// Runs before every test, so each test lists and books with its own new user.
		phone = loginNewUser();
	}

	/** The next screen started, checked to be of that class. */
	private static Intent next(Activity from, Class<?> cls) {
		Intent i = nextStarted(from);
		// Comparing full class names makes the check fail when any other screen was started.
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	private static ListView list(Activity a, int id) {
		View v = a.findViewById(id);
		// A pull-to-refresh list wraps the real ListView, so the wrapper is unwrapped; any other
		// view with that id is cast directly and must be a ListView.
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
	}

	private static View row(AdapterView<?> l, int pos) {
		// Passing no convertView builds a fresh row from the adapter's current data rather than
		// the one on screen, so rows can be read even if they were never laid out.
		return l.getAdapter().getView(pos, null, l);
	}

	private static void tap(AdapterView<?> l, int pos) {
		// The row, its position and an id equal to the position go to the list's item click
		// listener, as a user's tap would.
		l.performItemClick(row(l, pos), pos, pos);
	}

	private static ListView waitRows(Activity a, int id, int count) {
		ListView l = list(a, id);
		// Waits for an exact count, so a list that grows past it never matches; the adapter may
		// still be null while the screen loads.
		waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() == count);
		return l;
	}

	/** The calendar as the departments list opens it. */
	private static Calendar_Activity calendar(String hcode, String dept) {
		// Hospital and department names are built from the codes, e.g. hcode 1001 gives 医院1001 and
		// dept 09 gives 科室09, which the intro, confirm and bookings screens are later checked to
		// show.
		return start(Calendar_Activity.class, new Intent().putExtra("DeptCode", dept).putExtra("DeptCode1", "")
				.putExtra("hcde", hcode).putExtra("DeptName1", "").putExtra("hospital_name", "医院" + hcode)
				.putExtra("DeptName", "科室" + dept).putExtra("IsUseInterface", "N").putExtra("sSynopsis", "科室简介"));
	}

	/** Taps the first day of the shown month in that weekday column (0 Sunday) and opens that day's doctors. */
	private static Doctor_Scheduling_Activity dayOf(Calendar_Activity cal, int weekday) {
		AdapterView<?> grid = cal.findViewById(R.id.my_richeng_gridview);
		// getStartPositon() - 7 is the grid position of the month's day 1, as the calendar test
		// also uses it; the loop then steps forward to the first day in the wanted column.
		// Example: with day 1 at position 3 and weekday 1, positions 3 to 7 fail and 8 (day 6) is
		// tapped.
		int pos = ((CalendarAdapter) grid.getAdapter()).getStartPositon() - 7;
		while (pos % 7 != weekday)
			pos++;
		tap(grid, pos);
		// The tap only records the started intent; starting it here builds the day's doctor list.
		return start(Doctor_Scheduling_Activity.class, next(cal, Doctor_Scheduling_Activity.class));
	}

	/** Next month's first day in that weekday column, the row-th doctor's page. */
	private static YishengxiangqiangActivity doctorPage(String hcode, String dept, int weekday, int rows, int row) {
		Calendar_Activity cal = calendar(hcode, dept);
		// Moves the calendar one month ahead before a day is picked.
		cal.findViewById(R.id.right_img).performClick();
		Doctor_Scheduling_Activity day = dayOf(cal, weekday);
		// The adapter counts one entry before the doctors (the first doctor sits at position 1),
		// so rows doctors mean rows + 1 entries and the row-th doctor is at row + 1.
		tap(waitRows(day, R.id.zaixiandaozhen_xlistview, rows + 1), row + 1);
		return start(YishengxiangqiangActivity.class, next(day, YishengxiangqiangActivity.class));
	}

	/** The intent the doctor page's tab of that button carries. */
	private static Intent tab(YishengxiangqiangActivity page, int btn) {
		// Tabs are tagged with their button's id as a string, so the spec is looked up under that
		// tag and its content is the intent the tab would start.
		ShadowTabHost host = Shadow.extract(page.getTabHost());
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(host.getSpecByTag(btn + ""));
		return spec.getContentAsIntent();
	}

	/** The slots tab, a child of the doctor page as its TabHost would make it. */
	private static YiShengPaiBan_Activity slots(YishengxiangqiangActivity page) {
		return slots(page, tab(page, R.id.btn2));
	}

	private static YiShengPaiBan_Activity slots(YishengxiangqiangActivity page, Intent tab) {
		// setParent runs right after create and before start, so the slots screen has the doctor
		// page as its parent through the rest of its lifecycle.
		ActivityController<YiShengPaiBan_Activity> c = Robolectric.buildActivity(YiShengPaiBan_Activity.class, tab).create();
		shadowOf(c.get()).setParent(page);
		return c.start().postCreate(null).resume().visible().get();
	}

	/** An address the stand-in serves a picture at, new to this run. */
	private static String picture() {
		// System.nanoTime makes every path distinct, so no picture loaded earlier under the same
		// address can be reused.
		return "http://127.0.0.1:" + server.port() + "/img/" + System.nanoTime() + ".png";
	}

	private static String soapToken() {
		// The stored login token, wrapped as the Token element of the SOAP request bodies the
		// tests build.
		return "<Token>" + pref("token") + "</Token>";
	}

	private static String shown(Activity a, int id) {
		// Searching from the window's decor view covers the whole screen.
		return text(a.getWindow().getDecorView(), id);
	}

	/** The message of the latest AlertDialog (the update library's). */
	private static String alertMessage() {
		// The id comes from the update library's R, since that dialog uses its layout;
		// getLatestDialog is null when no dialog was shown.
		return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), com.lorlania.updata_library.R.id.txt_msg);
	}

	@Test
	public void categoriesOpenTheHospitalLists() {
		ShouYeActivity home = start(ShouYeActivity.class);
		home.shouye_onclick(null);
		Activity_Hospital_Classification graded = start(Activity_Hospital_Classification.class,
				next(home, Activity_Hospital_Classification.class));
		graded.hospital_click(null);
		// Each category asks the hospital list for its own hostype: 2 from hospital_click, 3 from
		// classification_cilck.
		assertEquals("2", next(graded, Activity_Hospital_Information.class).getStringExtra("hostype"));
		graded.classification_cilck(null);
		assertEquals("3", next(graded, Activity_Hospital_Information.class).getStringExtra("hostype"));

		home.daozhen_onclick(null);
		Reservation_Service_Activity grid = start(Reservation_Service_Activity.class,
				next(home, Reservation_Service_Activity.class));
		AdapterView<?> items = grid.findViewById(R.id.gw_reserviation_service);
		// Grid item 2 only has its intent checked for flag 1; item 1 is started so its two buttons
		// can be followed.
		tap(items, 2);
		assertEquals("1", next(grid, Activity_Hospital_Classification.class).getStringExtra("flag"));
		tap(items, 1);
		Activity_Hospital_Classification basic = start(Activity_Hospital_Classification.class,
				next(grid, Activity_Hospital_Classification.class));
		assertEquals("1", basic.getIntent().getStringExtra("flag"));
		basic.hospital_click(null);
		// With flag 1 the hospital button shows a toast instead of opening a list.
		assertEquals("此功能暂未开放！", toast());
		basic.classification_cilck(null);
		SelcctAreaActivity area = start(SelcctAreaActivity.class, next(basic, SelcctAreaActivity.class));
		int[] ids = { R.id.hospital_click1, R.id.hospital_click2, R.id.hospital_click3, R.id.hospital_click4,
				R.id.hospital_click5 };
		String[] districts = area.getResources().getStringArray(R.array.area);
		// The five area buttons map in order to the entries of R.array.area, each opening hostype
		// 1 for that district.
		for (int i = 0; i < 5; i++) {
			area.findViewById(ids[i]).performClick();
			Intent hospitals = next(area, Activity_Hospital_Information.class);
			assertEquals("1", hospitals.getStringExtra("hostype"));
			assertEquals(districts[i], hospitals.getStringExtra("AreaType"));
		}
	}

	@Test
	public void hospitalListShowsGradesOrSaysNone() {
		Activity_Hospital_Information futian = start(Activity_Hospital_Information.class,
				new Intent().putExtra("hostype", "1").putExtra("AreaType", "福田区"));
		// This district has two hospitals, each row also showing the grade.
		ListView l = waitRows(futian, R.id.yuyueguahao_xlistview, 2);
		assertEquals("福田区人民医院", text(row(l, 0), R.id.tv_hospital_name));
		assertEquals("二级医院", text(row(l, 0), R.id.tv_hospital_grade));
		assertEquals("福田区妇幼保健院", text(row(l, 1), R.id.tv_hospital_name));
		assertEquals("一级医院", text(row(l, 1), R.id.tv_hospital_grade));
		// Tapping the second row passes that row's own code and name, 1006, not the first row's.
		tap(l, 1);
		Intent depts = next(futian, YuYueGuaHao_item_Activity.class);
		assertEquals("1006", depts.getStringExtra("hcode"));
		assertEquals("福田区妇幼保健院", depts.getStringExtra("hospital_name"));

		// a row recycled for a hospital without a picture drops the picture loaded before
		ArrayList<HashMap<String, String>> two = new ArrayList<>();
		for (String img : new String[] { picture(), "" }) {
			// Both maps copy row 0's data and differ only in img: a fresh picture address first,
			// then none.
			HashMap<String, String> h = new HashMap<>((HashMap<String, String>) l.getAdapter().getItem(0));
			h.put("img", img);
			two.add(h);
		}
		Hospital_Information_Adapter pics = new Hospital_Information_Adapter(two, futian);
		View r = pics.getView(0, null, l);
		ImageView pic = r.findViewById(R.id.img_hospital);
		// The picture loads asynchronously; once it shows, the same row view is rebound to the
		// second hospital, as a list recycles rows.
		waitFor(() -> pic.getDrawable() != null);
		pics.getView(1, r, l);
		assertNull(pic.getDrawable());

		start(Activity_Hospital_Information.class, new Intent().putExtra("hostype", "1").putExtra("AreaType", "光明区"));
		// An area with no hospitals shows a toast instead of an empty list.
		waitForToast("暂无医院信息！");

		// With an expired token the list screen opens the login screen and finishes itself.
		APPContext.getInstance().savePreferences("token", "expired");
		Activity_Hospital_Information refused = start(Activity_Hospital_Information.class,
				new Intent().putExtra("hostype", "3").putExtra("AreaType", ""));
		next(refused, ActivityLogin.class);
		assertTrue(refused.isFinishing());
	}

	@Test
	public void departmentsSortedSearchableAndOpenTheCalendar() {
		YuYueGuaHao_item_Activity depts = start(YuYueGuaHao_item_Activity.class, new Intent().putExtra("hcode", "1001")
				.putExtra("hospital_name", "福田区人民医院").putExtra("IsDeptLevelMore", "N").putExtra("IsUseInterface", "N"));
		// Hospital 1001 has ten departments, sorted by the initial letter shown in each catalog
		// heading.
		ListView l = waitRows(depts, R.id.list, 10);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < 10; i++) {
			View r = row(l, i);
			View heading = r.findViewById(R.id.catalog);
			// A heading shows only on the first row of its letter, e.g. 耳鼻喉科 follows 儿科 under E
			// without one.
			shown.append(heading.getVisibility() == View.VISIBLE ? text(r, R.id.catalog) + ":" : "")
					.append(text(r, R.id.title)).append(' ');
		}
		assertEquals("E:儿科 耳鼻喉科 F:妇科 G:骨科 K:口腔科 N:内科 P:皮肤科 W:外科 Y:眼科 Z:中医科 ", shown.toString());

		Sidebar bar = depts.findViewById(R.id.sidebar);
		// The touch assumes 27 equal bands from the top with A first; 'W' - 'A' = 22, and adding
		// 0.5 aims at the middle of band 22. W's first department, 外科, is row 7 of the sorted
		// list, so the list must select 7.
		float y = bar.getHeight() * ('W' - 'A' + 0.5f) / 27;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
		waitFor(() -> l.getSelectedItemPosition() == 7);

		// Typing filters to the one matching department; tapping it sends code 05 and the hospital
		// code as hcde.
		type(depts, R.id.query, "眼");
		waitFor(() -> l.getAdapter().getCount() == 1);
		tap(l, 0);
		Intent cal = next(depts, Calendar_Activity.class);
		assertEquals("眼科", cal.getStringExtra("DeptName"));
		assertEquals("05", cal.getStringExtra("DeptCode"));
		assertEquals("1001", cal.getStringExtra("hcde"));

		// With IsDeptLevelMore Y, hospital 1007's rows open a sub-department list instead of the
		// calendar.
		YuYueGuaHao_item_Activity central = start(YuYueGuaHao_item_Activity.class, new Intent().putExtra("hcode", "1007")
				.putExtra("hospital_name", "深圳市第一中心医院").putExtra("IsDeptLevelMore", "Y").putExtra("IsUseInterface", "N"));
		tap(waitRows(central, R.id.list, 3), 1);
		ActivityController<Activity_Subordinate_Departments> lc = Robolectric.buildActivity(
				Activity_Subordinate_Departments.class, next(central, Activity_Subordinate_Departments.class)).create();
		// The text is typed and cleared while the screen is only created, before its data loads;
		// after resuming, all three sub-departments must still be listed.
		type(lc.get(), R.id.query, "呼"); // typed before the departments arrive
		lc.get().findViewById(R.id.search_clear).performClick();
		Activity_Subordinate_Departments lower = lc.start().postCreate(null).resume().visible().get();
		ListView ll = waitRows(lower, R.id.list, 3);
		assertEquals("呼吸内科", text(row(ll, 0), R.id.title));
		tap(ll, 0);
		// A sub-department passes its own code and name, plus its parent's as DeptCode1 and
		// DeptName1.
		cal = next(lower, Calendar_Activity.class);
		assertEquals("呼吸内科", cal.getStringExtra("DeptName"));
		assertEquals("33", cal.getStringExtra("DeptCode"));
		assertEquals("03", cal.getStringExtra("DeptCode1"));
		assertEquals("内科", cal.getStringExtra("DeptName1"));
	}

	@Test
	public void calendarShowsThisMonthAndOpensADay() {
		Calendar_Activity cal = calendar("1001", "01");
		Calendar now = Calendar.getInstance();
		// Calendar.MONTH counts from 0, hence + 1; the header also ends in a tab.
		String month = now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月\t";
		assertEquals(month, shown(cal, R.id.tv_month));
		AdapterView<?> grid = cal.findViewById(R.id.my_richeng_gridview);
		CalendarAdapter a = (CalendarAdapter) grid.getAdapter();
		// first is day 1's position, so day d sits at first + d - 1; e.g. with first 4, the 15th
		// is at 18.
		int first = a.getStartPositon() - 7, today = first + now.get(Calendar.DAY_OF_MONTH) - 1;
		assertEquals(String.valueOf(now.get(Calendar.DAY_OF_MONTH)), ((TextView) row(grid, today)).getText().toString());
		int marked = ((ColorDrawable) row(grid, today).getBackground()).getColor();
		// Today's background colour must differ from another day of the month: day 1, or day 2
		// when today is day 1.
		assertFalse(marked == ((ColorDrawable) row(grid, today == first ? first + 1 : first).getBackground()).getColor());

		// The arrows move one month each way, so after both the header is back on this month.
		cal.findViewById(R.id.right_img).performClick();
		now.add(Calendar.MONTH, 1);
		assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月\t", shown(cal, R.id.tv_month));
		cal.findViewById(R.id.left_img).performClick();
		assertEquals(month, shown(cal, R.id.tv_month));

		// Grid and adapter are fetched again after the month changes instead of reusing the
		// earlier ones.
		grid = cal.findViewById(R.id.my_richeng_gridview);
		a = (CalendarAdapter) grid.getAdapter();
		// end is the last day's position, with the same offset of 7 as the start.
		int end = a.getEndPosition() - 7;
		// Position 41 is the last of 42 cells; with day 1 in the first row (0 to 6), the last day
		// is at most 6 + 31 - 1 = 36, so 41 and first - 1 lie outside the month and must start
		// nothing.
		tap(grid, 41);
		if (first > 0)
			tap(grid, first - 1);
		assertNull(shadowOf(cal).getNextStartedActivity());
		tap(grid, end);
		// now was moved a month ahead, so it is moved back and set to this month's last day, the
		// one tapped at end, e.g. 30 in a 30-day month.
		now.add(Calendar.MONTH, -1);
		now.set(Calendar.DAY_OF_MONTH, now.getActualMaximum(Calendar.DAY_OF_MONTH));
		Intent day = next(cal, Doctor_Scheduling_Activity.class);
		// The day goes out as yyyy-MM-dd in mDate, with the department and hospital codes.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(now.getTime()), day.getStringExtra("mDate"));
		assertEquals("01", day.getStringExtra("DeptCode"));
		assertEquals("1001", day.getStringExtra("hcde"));
	}

	@Test
	public void doctorsOfTheDayOneRowEach() {
		// The first Monday of this month lists two doctors, at positions 1 and 2.
		Doctor_Scheduling_Activity monday = dayOf(calendar("1001", "01"), 1);
		ListView l = waitRows(monday, R.id.zaixiandaozhen_xlistview, 3);
		assertEquals("王建华", text(row(l, 1), R.id.chanke_yisheng_name));
		assertEquals("主任医师", text(row(l, 1), R.id.chanke_yishengzhiwu));
		assertEquals("擅长小儿呼吸道感染、哮喘", text(row(l, 1), R.id.chanke_yishengshanchang));
		assertEquals("李敏", text(row(l, 2), R.id.chanke_yisheng_name));

		// a row recycled for the next doctor no longer shows the photo loaded for the one before
		ArrayList<HashMap<String, String>> docs = new ArrayList<>();
		for (int i = 1; i <= 2; i++) {
			// Both doctors get fresh photo addresses, so the second load cannot return the first
			// doctor's picture.
			HashMap<String, String> d = new HashMap<>((HashMap<String, String>) l.getAdapter().getItem(i));
			d.put("DoctorImage", picture());
			docs.add(d);
		}
		Chanke_list_base photos = new Chanke_list_base(docs, monday);
		View r = photos.getView(0, null, l);
		ImageView photo = r.findViewById(R.id.chanke_yisheng_icon);
		// The loaded photo shows as a TransitionDrawable; rebinding the same row view to the
		// second doctor must replace it.
		waitFor(() -> photo.getDrawable() instanceof TransitionDrawable);
		Drawable first = photo.getDrawable();
		photos.getView(1, r, l);
		assertNotSame(first, photo.getDrawable());
		tap(l, 2);
		Intent page = next(monday, YishengxiangqiangActivity.class);
		// The doctor page receives the tapped doctor's map as data and all three list entries as
		// ListDataAll.
		assertEquals("李敏", ((HashMap<?, ?>) page.getSerializableExtra("data")).get("sdoctorname"));
		assertEquals(3, ((ArrayList<?>) page.getSerializableExtra("ListDataAll")).size());

		// Department 05 has no doctors that day, which shows a toast.
		dayOf(calendar("1001", "05"), 1);
		waitForToast("未查询到医生排班信息!");
	}

	@Test
	public void doctorPageShowsIntroductionAndBothPeriodsSlots() {
		// Department 09 of hospital 1001 has one doctor on next month's first Sunday, whose page
		// is opened.
		YishengxiangqiangActivity page = doctorPage("1001", "09", 0, 1, 0);
		assertEquals("郑海", shown(page, R.id.tv_doctor_name));
		assertEquals("主治医师", shown(page, R.id.tv_post));
		// Switching tabs by button sets the current tab tag to that button's id.
		page.tabsClick(page.findViewById(R.id.btn2));
		assertEquals(R.id.btn2 + "", page.getTabHost().getCurrentTabTag());

		// The introduction tab shows the names and synopsis that were passed into the calendar.
		YishengjianjieActivity intro = start(YishengjianjieActivity.class, tab(page, R.id.btn1));
		assertEquals("医院1001", shown(intro, R.id.tv_hospital));
		assertEquals("科室09", shown(intro, R.id.tv_department));
		assertEquals("科室简介", shown(intro, R.id.tv_ssynopsis));

		YiShengPaiBan_Activity slots = slots(page);
		// One doctor entry gives ten slots, morning ones first and afternoon ones last.
		ListView l = waitRows(slots, R.id.paiban_list, 10);
		assertTrue(text(row(l, 0), R.id.item_date).endsWith("上午"));
		assertTrue(text(row(l, 9), R.id.item_date).endsWith("下午"));

		// with a further entry of the doctor (a week later, morning), every slot keeps its own entry's day and period
		Intent in = new Intent(tab(page, R.id.btn2));
		ArrayList<HashMap<String, String>> all = new ArrayList<>(
				(ArrayList<HashMap<String, String>>) in.getSerializableExtra("ListDataAll"));
		// The extra entry copies the first one, moves mDate a week later and replaces the compact
		// date inside sWorkDayID the same way, so it asks for its own day's slots.
		HashMap<String, String> later = new HashMap<>(all.get(0));
		LocalDate day = LocalDate.parse(later.get("mDate"));
		later.put("mDate", day.plusWeeks(1).toString());
		later.put("sWorkDayID", later.get("sWorkDayID").replace(day.toString().replace("-", ""),
				day.plusWeeks(1).toString().replace("-", "")));
		all.add(later);
		// The count rises from 10 to 15, so the added morning entry brings five slots.
		ListView three = waitRows(slots(page, in.putExtra("ListDataAll", all)), R.id.paiban_list, 15);
		for (int i = 0; i < 15; i++) {
			Map<?, ?> slot = (Map<?, ?>) three.getAdapter().getItem(i);
			// sRegID is split on dashes: the second field must equal the slot's mDate without
			// dashes, and the third is 1 for morning, anything else afternoon.
			String[] id = ((String) slot.get("sRegID")).split("-");
			assertEquals(id[1], ((String) slot.get("mDate")).replace("-", ""));
			assertEquals(id[2].equals("1") ? "上午" : "下午", slot.get("DatePeriod"));
		}

		// Tapping a slot first shows the notice stored under ordearray, rendered from HTML;
		// agreeing then opens the confirm screen.
		tap(l, 9);
		Statement_Dialog notice = (Statement_Dialog) ShadowDialog.getLatestDialog();
		assertFalse(pref("ordearray").isEmpty());
		assertEquals(Html.fromHtml(pref("ordearray")).toString(), notice.tv_dialog_content.getText().toString());
		notice.tv_agreen.performClick();
		YuyueQuerendan_Activity confirm = start(YuyueQuerendan_Activity.class, next(slots, YuyueQuerendan_Activity.class));
		Map<?, ?> data = (Map<?, ?>) confirm.getIntent().getSerializableExtra("data");
		// The confirm screen receives the tapped slot's map, matched by sRegID, and shows slot 9's
		// afternoon period.
		assertEquals(((Map<?, ?>) l.getAdapter().getItem(9)).get("sRegID"), data.get("sRegID"));
		assertEquals("下午", shown(confirm, R.id.tv_datePeriod));
	}

	@Test
	public void doctorWithoutFreeSlotsOffersRetry() throws Exception {
		// Hospital 1003, department 01, next month's first Tuesday, one doctor.
		YishengxiangqiangActivity page = doctorPage("1003", "01", 2, 1, 0);
		for (Object o : (ArrayList<?>) page.getIntent().getSerializableExtra("ListDataAll")) {
			// Every slot of every entry the page holds is booked through RegOrder, so the slots
			// screen has nothing free to list.
			JSONArray rows = new JSONObject(soap("GetDocSource", "<Request><WorkDayID>" + ((Map<?, ?>) o).get("sWorkDayID")
					+ "</WorkDayID>" + soapToken() + "</Request>")).getJSONArray("rows");
			for (int i = 0; i < rows.length(); i++)
				soap("RegOrder", "<Request><HospitalCode>1003</HospitalCode><sRegID>" + rows.getJSONObject(i).getString("sRegID")
						+ "</sRegID><PatTel>" + phone + "</PatTel>" + soapToken() + "</Request>");
		}
		YiShengPaiBan_Activity slots = slots(page);
		// The wait needs a showing dialog that contains the update library's message view, not
		// just any dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(com.lorlania.updata_library.R.id.txt_msg) != null);
		assertEquals("该医生暂无排班信息！", alertMessage());
		assertEquals(0, list(slots, R.id.paiban_list).getAdapter().getCount());
	}

	@Test
	public void confirmBooksTheSlotForThePickedPatient() {
		// Adds a second patient to the user's account, so the patient picker later lists two.
		soap("AppAddUser", "<Request><UserId>" + pref("userId") + "</UserId>" + soapToken()
				+ "<Name>李四</Name><IDCard>110105194912310029</IDCard><Sex>女</Sex></Request>");
		YishengxiangqiangActivity page = doctorPage("1001", "09", 3, 1, 0);
		YiShengPaiBan_Activity slots = slots(page);
		ListView l = waitRows(slots, R.id.paiban_list, 10);
		// The first slot's id is kept to check that booking removes it from the list.
		String regId = (String) ((Map<?, ?>) l.getAdapter().getItem(0)).get("sRegID");
		tap(l, 0);
		((Statement_Dialog) ShadowDialog.getLatestDialog()).tv_agreen.performClick();
		YuyueQuerendan_Activity confirm = start(YuyueQuerendan_Activity.class, next(slots, YuyueQuerendan_Activity.class));
		View v = confirm.getWindow().getDecorView();
		assertEquals("医院1001", text(v, R.id.tv_hospital_name));
		assertEquals("郑海", text(v, R.id.tv_doctor_name));
		assertEquals("科室09", text(v, R.id.tv_department));
		assertTrue(text(v, R.id.tv_time).matches("\\d{4}-\\d\\d-\\d\\d"));
		assertEquals("上午", text(v, R.id.tv_datePeriod));
		assertEquals("15", text(v, R.id.tv_registerPrice));
		assertEquals("张三", text(v, R.id.tv_patName));

		// Change is called again on each poll until the latest dialog is showing and holds the
		// patient list.
		waitFor(() -> {
			confirm.Change(null);
			Dialog d = ShadowDialog.getLatestDialog();
			return d.isShowing() && d.findViewById(R.id.list_patient_name) != null;
		});
		ListView patients = ShadowDialog.getLatestDialog().findViewById(R.id.list_patient_name);
		// The user's own patient is first; picking the second fills name, ID card and the
		// account's phone.
		assertEquals(2, patients.getAdapter().getCount());
		assertEquals("张三", text(row(patients, 0), R.id.item_name));
		tap(patients, 1);
		assertEquals("李四", text(v, R.id.tv_patName));
		assertEquals("110105194912310029", text(v, R.id.tv_shenfenzheng));
		assertEquals(phone, text(v, R.id.tv_phone));

		// Booking shows a success toast and closes the confirm screen.
		confirm.reservation_confirmation_click(null);
		waitForToast("预约成功");
		assertTrue(confirm.isFinishing());

		// Reopened, the doctor's slots number 9 and none has the booked id.
		ListView again = waitRows(slots(page), R.id.paiban_list, 9);
		for (int i = 0; i < 9; i++)
			assertFalse(regId.equals(((Map<?, ?>) again.getAdapter().getItem(i)).get("sRegID")));
		// The bookings list shows the new booking first, with the patient and then department and
		// doctor.
		YuYueXiangQing_Activity bookings = start(YuYueXiangQing_Activity.class);
		ListView b = list(bookings, R.id.list_yuyue);
		waitFor(() -> b.getAdapter() != null && b.getAdapter().getCount() > 0);
		assertEquals("李四", text(row(b, 0), R.id.item_name));
		assertEquals("科室09 郑海", text(row(b, 0), R.id.item_dept));

		// The same path at hospital 1009 ends in an alert from the update library's dialog instead
		// of a booking.
		YiShengPaiBan_Activity iface = slots(doctorPage("1009", "01", 3, 1, 0));
		tap(waitRows(iface, R.id.paiban_list, 10), 0);
		((Statement_Dialog) ShadowDialog.getLatestDialog()).tv_agreen.performClick();
		start(YuyueQuerendan_Activity.class, next(iface, YuyueQuerendan_Activity.class)).reservation_confirmation_click(null);
		assertEquals("测试阶段，接口医院挂号功能暂未开放！", alertMessage());
	}
}
