/*
 * Drives the booking, family-member, payment and profile screens end to end against
 * ServiceStandIn. Most tests log in a fresh user and set up data through the screens or by calling
 * the service directly. They then click, wait and read the shown texts. Waits pair quiet(), which
 * holds only once no request thread is left, with row counts, so no assertion reads a list before
 * its last reply lands. Screens kept in an ActivityController are paused and resumed to make them
 * reload.
 */
package com.lorlania.yiliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlania.enroll.Change_Password_Activity;
import com.lorlania.yiliao.activity.*;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;

public class AccountJobsTest extends AppTestBase {

	/** Books a free morning slot of doctor 王建华 (1001, 儿科) that many days from today, as YuyueQuerendan_Activity sends it. */
	private static String book(String phone, int days) throws Exception {
		// The day is in eight-digit BASIC_ISO_DATE form. A negative count books in the past, which
		// bookingsOfMonthAndWeek needs.
		String day = LocalDate.now().plusDays(days).format(DateTimeFormatter.BASIC_ISO_DATE), t = "<Token>" + pref("token") + "</Token>";
		// Takes the first slot the schedule reply lists for that work day; if the reply has no
		// rows, getJSONObject(0) throws.
		String reg = new JSONObject(soap("GetDocSource", "<Request><HospitalCode>1001</HospitalCode><WorkDayID>100101-" + day
				+ "-1</WorkDayID>" + t + "</Request>")).getJSONArray("rows").getJSONObject(0).getString("sRegID");
		soap("RegOrder", "<Request><HospitalCode>1001</HospitalCode><PatTel>" + phone + "</PatTel><RegDocID>100101</RegDocID>" + t
				+ "<RegDocName>王建华</RegDocName><PatName>张三</PatName><PatID>11010519491231002X</PatID><RegDept2Name>儿科</RegDept2Name>"
				+ "<sRegID>" + reg + "</sRegID><PatCard>11010519491231002X</PatCard></Request>");
		return reg;
	}

	private static boolean free(String reg) {
		// Cutting the text after the last hyphen gives the work day the slot belongs to. The slot
		// counts as free when that day's reply names it in quotes. The tests expect it missing
		// after booking and back after cancelling.
		String id = reg.substring(0, reg.lastIndexOf('-'));
		return soap("GetDocSource", "<Request><HospitalCode>1001</HospitalCode><WorkDayID>" + id + "</WorkDayID><Token>"
				+ pref("token") + "</Token></Request>").contains("\"" + reg + "\"");
	}

	private static <T extends Activity> ActivityController<T> run(Class<T> cls, Intent intent) {
		// setup() runs create, start, resume and the first layout. Keeping the controller lets a
		// test pause and resume the screen later.
		return Robolectric.buildActivity(cls, intent).setup();
	}

	private static ListView list(Activity a, int id) {
		View v = a.findViewById(id);
		// PullToRefreshListView wraps the real ListView, whose adapter and headers the other
		// helpers read.
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
	}

	private static int rows(ListView l) {
		ListAdapter a = l.getAdapter();
		// Header rows are subtracted so the count means data rows; a list with no adapter yet
		// counts as zero.
		return a == null ? 0 : a.getCount() - l.getHeaderViewsCount();
	}

	private static View row(ListView l, int i) {
		// Builds a fresh row for data index i without a recycled view, so its texts can be read
		// even when the row is not laid out.
		return l.getAdapter().getView(i + l.getHeaderViewsCount(), null, l);
	}

	/** Clicks the view showing that label, as a person taps it. */
	private static void click(View root, String label) {
		ArrayList<View> found = new ArrayList<>();
		root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		assertFalse("no view " + label, found.isEmpty());
		View v = found.get(0);
		// Text often sits in a child of the clickable container, so the walk climbs to the first
		// clickable ancestor.
		while (!v.isClickable())
			v = (View) v.getParent();
		v.performClick();
		// Idling runs what the click posted, such as starting an activity or showing a dialog or
		// toast.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** No service call in flight, and the replies of those that ended shown, so none lands after the next step. */
	private static boolean quiet() {
		// A request in flight is recognized by a LorlaniaWebServerConnect frame on any thread's
		// stack.
		boolean none = Thread.getAllStackTraces().keySet().stream().noneMatch(t -> Arrays.stream(t.getStackTrace())
				.anyMatch(e -> e.getClassName().startsWith("com.lorlania.aisipepl.LorlaniaWebServerConnect")));
		// The looper is idled only when no request is left, which delivers the replies they posted
		// before the caller checks the list.
		if (none)
			shadowOf(android.os.Looper.getMainLooper()).idle();
		return none;
	}

	/** Lets the next frame lay out what was changed. */
	private static void nextFrame() {
		// 100 ms of main-looper time lets a pending layout pass run, so getChildCount matches the
		// adapter.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	private static String started(Activity a) {
		// Unlike nextStarted, this does not wait, so it only fits clicks that start the next
		// screen at once.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void bookingsOfMonthAndWeek() throws Exception {
		String phone = loginNewUser();
		// A booking ten days back lies inside the last month but outside the last week, which the
		// two filters below rely on.
		book(phone, -10);
		Activity_Message msg = start(Activity_Message.class);
		click(root(msg), "预约消息");
		YuYueXiangQing_Activity screen = start(YuYueXiangQing_Activity.class, nextStarted(msg));
		ListView l = list(screen, R.id.list_yuyue);
		// The count is accepted only once no request is left, so the row checked comes from the
		// final reply.
		waitFor(() -> quiet() && rows(l) == 1);
		View r = row(l, 0);
		assertEquals("福田区人民医院", text(r, R.id.item_hospital));
		// The adapter joins RegDept2Name and RegDocName with one space.
		assertEquals("儿科 王建华", text(r, R.id.item_dept));
		// LocalDate.toString gives yyyy-MM-dd, and the booked morning slot starts at hour 08.
		assertTrue(text(r, R.id.item_time).startsWith(LocalDate.now().minusDays(10) + " 08:"));
		assertEquals("张三", text(r, R.id.item_name));
		assertEquals("已预约", text(r, R.id.item_state));
		// With the service unreachable, the month filter shows its failure toast and the list
		// shows no rows after the next frame.
		serviceDown();
		click(root(screen), "近一月");
		waitForToast("暂无预约列表！");
		nextFrame();
		assertEquals(0, l.getChildCount());
		// Pointing back at the local service mid-test; the week filter then gets a reply with no
		// booking in range.
		pointAtStandIn();
		click(root(screen), "近一周");
		waitForToast("暂无预约信息");
		assertEquals(0, rows(l));
		// Header and footer views are children too, so they are taken off before expecting no data
		// rows on screen.
		assertEquals(0, l.getChildCount() - l.getHeaderViewsCount() - l.getFooterViewsCount());
	}

	@Test
	public void cancelBooking() throws Exception {
		String phone = loginNewUser();
		// Booking a slot three days ahead takes it off the schedule, which free(reg) returning
		// false confirms.
		String reg = book(phone, 3);
		assertFalse(free(reg));
		ActivityController<YuYueXiangQing_Activity> c = run(YuYueXiangQing_Activity.class, new Intent());
		ListView l = list(c.get(), R.id.list_yuyue);
		waitFor(() -> quiet() && rows(l) == 1);
		l.performItemClick(row(l, 0), 0, 0);
		Intent open = nextStarted(c.get());
		Activtity_Reservation_Details details = start(Activtity_Reservation_Details.class, open);
		assertEquals("王建华", text(root(details), R.id.tv_sdoctorname));
		assertEquals("儿科", text(root(details), R.id.tv_regDept2name));
		assertEquals("张三", text(root(details), R.id.tv_patname));
		click(root(details), "取消预约");
		waitForToast("取消预约成功");
		assertTrue(details.isFinishing());
		// Pausing and resuming the kept controller makes the booking list load again, now with the
		// cancelled state.
		c.pause().resume();
		waitFor(() -> rows(l) == 1 && "已取消".equals(text(row(l, 0), R.id.item_state)));
		// After cancelling, the schedule offers the slot again.
		assertTrue(free(reg));
		l.performItemClick(row(l, 0), 0, 0);
		Activtity_Reservation_Details cancelled = start(Activtity_Reservation_Details.class, nextStarted(c.get()));
		assertEquals("已取消预约", text(root(cancelled), R.id.tv_prompt_title));
		// A cancelled booking hides the button bar, so it cannot be cancelled a second time.
		assertEquals(View.GONE, cancelled.findViewById(R.id.layot_bt).getVisibility());
	}

	@Test
	public void pendingPaymentsOpenAndRefresh() {
		loginNewUser();
		YuYueXiangQing_Activity bookings = start(YuYueXiangQing_Activity.class);
		// A fresh user has no bookings, so this toast shows the first load has finished.
		waitForToast("暂无预约信息");
		click(root(bookings), "待缴费");
		assertEquals(DaijiaofeiActivity.class.getName(), started(bookings));
		Xiaoxi_dianjiActivity news = start(Xiaoxi_dianjiActivity.class);
		click(root(news), "待缴费");
		assertEquals(DaijiaofeiActivity.class.getName(), started(news));
		assertEquals(View.INVISIBLE, news.findViewById(R.id.daifukuan_yuan).getVisibility());

		DaijiaofeiActivity pay = start(DaijiaofeiActivity.class);
		PullToRefreshListView pull = (PullToRefreshListView) pay.findViewById(R.id.daijiaofei_xlistview);
		ListView l = pull.getRefreshableView();
		// The five rows are present right after setup without waiting, and the same count must
		// hold after the refresh.
		assertEquals(5, rows(l));
		// The list's adapter is wrapped for the pull header, so the observer is registered on the
		// wrapped adapter to count the notifyDataSetChanged calls the refresh makes.
		int[] changed = new int[1];
		((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changed[0]++;
			}
		});
		pullDown(pull);
		assertTrue(changed[0] > 0);
		assertEquals(5, rows(l));
	}

	private static void pullDown(PullToRefreshListView pull) {
		long t = SystemClock.uptimeMillis();
		// Presses at y 10, moves to 40 and then 300, and releases at 300, 50 ms apart at x 20: a
		// 290 px downward drag that the tests expect to start a refresh.
		int[] ys = { 10, 40, 300, 300 }, acts = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++)
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, acts[i], 20, ys[i], 0));
		// Idling delivers the refresh work that the release posted.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void familyListPullsAndRefusedMember() {
		loginNewUser();
		ActivityController<Activity_Add_Family_List> c = run(Activity_Add_Family_List.class, new Intent());
		PullToRefreshListView pull = c.get().findViewById(R.id.jiuzhenzhe_xlistview);
		ListView l = pull.getRefreshableView();
		// A new account starts with one member, the registered user.
		waitFor(() -> quiet() && rows(l) == 1);
		// The second member is added straight through the service, so only a pull can make the
		// list show it.
		soap("AppAddUser", "<Request><UserId>" + pref("userId") + "</UserId><Token>" + pref("token")
				+ "</Token><Name>李四</Name><IDCard>440304201005150038</IDCard><Sex>女</Sex></Request>");
		pullDown(pull);
		waitFor(() -> quiet() && rows(l) == 2);
		// Adapter position 0 is the pull header, a TextView showing its idle label.
		assertEquals("下拉刷新", ((TextView) l.getAdapter().getView(0, null, l)).getText().toString());
		// The account is gone on the service: the list empties and adding a member is refused.
		c.get().savePreferences("userId", "0");
		pullDown(pull);
		// With userId set to 0, the service returns no members and the list empties.
		waitFor(() -> quiet() && rows(l) == 0);
		nextFrame();
		// After the layout pass, only the header is left on screen.
		assertEquals(0, l.getChildCount() - l.getHeaderViewsCount());
		click(root(c.get()), "添加就诊者");
		Activity_Add_Family add = start(Activity_Add_Family.class, nextStarted(c.get()));
		type(add, R.id.et_family, "王五");
		type(add, R.id.et_idcard, "440304201005150038");
		// determine_click is called directly with a null view. The service refuses the add, so the
		// screen stays open.
		add.determine_click(null);
		waitForToast("用户不存在");
		assertFalse(add.isFinishing());
	}

	@Test
	public void familyMembersAddAndModify() {
		loginNewUser();
		My_Tab_Activity my = start(My_Tab_Activity.class);
		click(root(my), "附加就诊者");
		ActivityController<Activity_Add_Family_List> c = run(Activity_Add_Family_List.class, nextStarted(my));
		ListView l = list(c.get(), R.id.jiuzhenzhe_xlistview);
		waitFor(() -> quiet() && rows(l) == 1);
		// The first member is the registered account holder.
		assertEquals("张三", text(row(l, 0), R.id.item_name));
		click(root(c.get()), "添加就诊者");
		Activity_Add_Family add = start(Activity_Add_Family.class, nextStarted(c.get()));
		// Validation runs in order: empty name, empty ID, then a malformed ID. Each press stops at
		// the first failure and shows its toast.
		add.determine_click(null);
		assertEquals("姓名不能为空！", toast());
		type(add, R.id.et_family, "李四");
		add.determine_click(null);
		assertEquals("身份证不能为空！", toast());
		// verify() rejects this ID on its last character: the weighted sum of the first 17 digits
		// is 154, and 154 % 11 = 0, so the last character would have to be 1, not 2.
		type(add, R.id.et_idcard, "110101199003070012");
		add.determine_click(null);
		assertEquals("身份证错误，请重新输入！", toast());
		type(add, R.id.et_idcard, "440304201005150038");
		// nv_rd is the female choice, as the 女 shown in the row below confirms.
		add.findViewById(R.id.nv_rd).performClick();
		add.determine_click(null);
		waitForToast("添加成功.");
		assertTrue(add.isFinishing());
		c.pause().resume();
		waitFor(() -> quiet() && rows(l) == 2);
		View r = row(l, 1);
		assertEquals("李四", text(r, R.id.item_name));
		assertEquals("女", text(r, R.id.item_sex));
		assertEquals("440304201005150038", text(r, R.id.item_idcard));

		// Position 2 is data row 1 plus the one pull header.
		l.performItemClick(r, 2, 2);
		Activity_Modify_Family_Information mod = start(Activity_Modify_Family_Information.class, nextStarted(c.get()));
		assertEquals("李四", text(root(mod), R.id.et_family));
		assertEquals("440304201005150038", text(root(mod), R.id.et_idcard));
		// The modify screen preselects the stored sex.
		assertTrue(((RadioButton) mod.findViewById(R.id.nv_rd)).isChecked());
		type(mod, R.id.et_family, "李四妹");
		mod.findViewById(R.id.nan_rd).performClick();
		mod.determine_click(null);
		waitForToast("修改成功.");
		// Reloads the list after the modify screen reported success.
		c.pause().resume();
		waitFor(() -> rows(l) == 2 && "李四妹".equals(text(row(l, 1), R.id.item_name)));
		assertEquals("男", text(row(l, 1), R.id.item_sex));
	}

	private static void dialogInput(Activity a, String row, String input) {
		// The labelled row opens an input dialog; the text goes into its user_ed field and 确定
		// confirms it.
		click(root(a), row);
		Dialog d = ShadowDialog.getLatestDialog();
		type(d, R.id.user_ed, input);
		click(d.getWindow().getDecorView(), "确定");
	}

	private static void type(Dialog d, int id, String text) {
		((android.widget.EditText) d.findViewById(id)).setText(text);
	}

	@Test
	public void personalDataEditAndSave() {
		String phone = loginNewUser();
		My_Tab_Activity my = start(My_Tab_Activity.class);
		click(root(my), "个人信息");
		Activity_Personal_Information info = start(Activity_Personal_Information.class, nextStarted(my));
		View v = root(info);
		// The profile arrives asynchronously, so the name field is polled until it fills.
		waitFor(() -> "张三".equals(text(v, R.id.tv_name)));
		assertEquals("男", text(v, R.id.xingbie_tv));
		assertEquals("11010519491231002X", text(v, R.id.shenfenzheng_tv));
		assertEquals(phone, text(v, R.id.shoujihao_tv));
		// Saving unchanged data is refused with a toast.
		info.personal_information_click(null);
		assertEquals("对资料没有做修改，修改失败！", toast());

		dialogInput(info, "姓名", "");
		assertEquals("内容不能为空！", toast());
		// An empty entry keeps the dialog open, so the same dialog is typed into again.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		type(ShadowDialog.getLatestDialog(), R.id.user_ed, "李雷");
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertEquals("李雷", text(v, R.id.tv_name));
		// The ID ending in 22 fails verify(): the weighted sum is 209, and 209 % 11 = 0, which
		// needs a last character of 1. The ID ending in 21 passes.
		dialogInput(info, "身份证", "440304198511200022");
		info.personal_information_click(null);
		assertEquals("身份证错误，请重新输入！", toast());
		dialogInput(info, "身份证", "440304198511200021");
		click(root(info), "性别");
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "女");
		assertEquals("女", text(v, R.id.xingbie_tv));
		info.personal_information_click(null);
		waitForToast("修改成功");
		assertTrue(info.isFinishing());

		// The data never loaded (service down): saving is refused.
		serviceDown();
		Activity_Personal_Information unloaded = start(Activity_Personal_Information.class);
		// pd is the screen's progress dialog; its closing marks that the failed load has ended.
		waitFor(() -> !unloaded.pd.isShowing());
		dialogInput(unloaded, "身份证", "440304198511200021");
		unloaded.personal_information_click(null);
		assertEquals("资料未加载，修改失败！", toast());
		pointAtStandIn();

		// The tab screen is still alive, so its entry opens a new profile screen, which loads the
		// saved values from the service.
		click(root(my), "个人信息");
		Activity_Personal_Information again = start(Activity_Personal_Information.class, nextStarted(my));
		waitFor(() -> "李雷".equals(text(root(again), R.id.tv_name)));
		assertEquals("女", text(root(again), R.id.xingbie_tv));
		assertEquals("440304198511200021", text(root(again), R.id.shenfenzheng_tv));
	}

	@Test
	public void messagesAndMyTabEntries() {
		// No login is needed here: these taps only open screens or show the toast for features
		// that are not open yet.
		Activity_Message msg = start(Activity_Message.class);
		click(root(msg), "预约消息");
		assertEquals(YuYueXiangQing_Activity.class.getName(), started(msg));
		click(root(msg), "公告");
		assertEquals("此功能占未开放", toast());

		My_Tab_Activity my = start(My_Tab_Activity.class);
		String[][] opens = { { "个人信息", Activity_Personal_Information.class.getName() },
				{ "附加就诊者", Activity_Add_Family_List.class.getName() }, { "修改密码", Change_Password_Activity.class.getName() } };
		for (String[] o : opens) {
			click(root(my), o[0]);
			assertEquals(o[0], o[1], started(my));
		}
		for (String label : new String[] { "切换就诊人", "切换角色", "我的二维码", "我的评价" }) {
			// Counting toasts proves each tap adds exactly one, rather than the check rereading an
			// older toast.
			int shown = ShadowToast.shownToastCount();
			click(root(my), label);
			assertEquals(label, shown + 1, ShadowToast.shownToastCount());
			assertEquals("此功能暂未开放", toast());
		}

		QiehuanjiuzhenActivity q = start(QiehuanjiuzhenActivity.class);
		RadioButton one = (RadioButton) q.findViewById(R.id.qiehuanjiuzhen_rb1), two = (RadioButton) q.findViewById(R.id.qiehuanjiuzhen_rb2);
		// Clicking a button that is already checked keeps it checked, and the other button stays
		// unchecked every time.
		for (RadioButton b : new RadioButton[] { two, two, one, one, two }) {
			b.performClick();
			assertTrue(b.isChecked());
			assertFalse((b == one ? two : one).isChecked());
		}
	}
}
