package com.lorlania.yiliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TabHost;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lorlania.enroll.Change_Password_Activity;
import com.lorlania.enroll.Registered_Activity;
import com.lorlania.yiliao.activity.ActivityMyWenWen;
import com.lorlania.yiliao.activity.ActivityWodehuida1;
import com.lorlania.yiliao.activity.ActivityYinwenjiadaDetail;
import com.lorlania.yiliao.activity.ActivityZiXun;
import com.lorlania.yiliao.activity.QiehuanjueseActivity;
import com.lorlania.yiliao.activity.YiShengDengLu_Activity;
import com.lorlania.yiliao.activity.Zaixiandaozhen_Activity;
import com.lorlania.yiliao.yisheng.activity.YiShengWodeActivity;
import com.lorlania.yiliao.yisheng.activity.YishengShouYeActivity;
import com.lorlania.yiliao.yisheng.activity.YishengZhuYeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.ArrayList;

public class DoctorJobsTest extends AppTestBase {
	/**
	 * Toast text shared by the features these tests expect to be closed: a home tab, the studio
	 * entry, the role switch and reviews.
	 */
	private static final String NOT_OPEN = "此功能占未开放，尽情期待...";

	@Test
	public void roleSwitchAsksBeforeDoctorLogin() {
		QiehuanjueseActivity a = start(QiehuanjueseActivity.class);
		// Checking the doctor button shows a confirm dialog.
		CompoundButton doctor = a.findViewById(R.id.yisheng_rb), patient = a.findViewById(R.id.menzhen_huanze_rb);
		doctor.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing() && doctor.isChecked() && !patient.isChecked());
		// Cancelling hides the dialog, and doctor stays checked until the patient button is
		// clicked.
		d.findViewById(R.id.quxiao_bt).performClick();
		assertFalse(d.isShowing());
		patient.performClick();
		assertFalse(doctor.isChecked());
		doctor.performClick();
		// confirming ends the process (APPContext.exit), which the test must survive
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			d.findViewById(R.id.queding_bt).performClick();
			// Reaching here means exit was never called.
			fail();
		} catch (SecurityException e) {
		} finally {
			// Removed in finally so later tests run without the manager.
			System.setSecurityManager(null);
		}
		// The doctor login was started before the exit and is still recorded.
		assertEquals(YiShengDengLu_Activity.class.getName(), nextStarted(a).getComponent().getClassName());
		assertTrue(a.isFinishing() && !d.isShowing());
	}

	@Test
	public void doctorLoginKeepsTheUserForConsultation() {
		YiShengDengLu_Activity d = start(YiShengDengLu_Activity.class);
		d.denglu_onclick(null);
		assertEquals("用户名不能为空", toast());
		d.findViewById(R.id.bt_registered).performClick();
		assertEquals(Registered_Activity.class.getName(), nextStarted(d).getComponent().getClassName());
		// The 医生登录 text opens the doctor login again, with type 1.
		byText(d, "医生登录").performClick();
		Intent again = nextStarted(d);
		assertEquals(YiShengDengLu_Activity.class.getName(), again.getComponent().getClassName());
		assertEquals("1", again.getStringExtra("type"));
		doctorLogin();
		// After a doctor login, the UserInfo preferences hold the user id as both uid and
		// session_id, plus the nickname.
		SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0);
		assertFalse(pref("userId").isEmpty());
		assertEquals(pref("userId"), user.getString("uid", ""));
		assertEquals(pref("userId"), user.getString("session_id", ""));
		assertEquals("张三", user.getString("nickname", ""));
	}

	@Test
	public void doctorHomeTabs() {
		YishengZhuYeActivity z = start(YishengZhuYeActivity.class);
		TabHost tabs = z.getTabHost();
		// btn2 only toasts, while btn4 and btn1 switch to the tabs tagged with their own ids.
		z.findViewById(R.id.btn2).performClick();
		assertEquals(NOT_OPEN, toast());
		z.findViewById(R.id.btn4).performClick();
		assertEquals(String.valueOf(R.id.btn4), tabs.getCurrentTabTag());
		z.findViewById(R.id.btn1).performClick();
		assertEquals(String.valueOf(R.id.btn1), tabs.getCurrentTabTag());
		// Tab screens are started from the intents their specs hold.
		YishengShouYeActivity home = start(YishengShouYeActivity.class, tab(tabs, R.id.btn1));
		assertEquals("医生端首页", text(home.getWindow().getDecorView(), R.id.textView1));
		ViewPager pager = home.findViewById(R.id.viewpager);
		// The pager holds four pages, and the first page's image is loaded.
		assertEquals(4, pager.getAdapter().getCount());
		assertTrue(((ImageView) pager.getChildAt(0)).getDrawable() != null);
		byText(home, "专家工作室").performClick();
		assertEquals(NOT_OPEN, toast());
		byText(home, "导诊预约").performClick();
		assertEquals(Zaixiandaozhen_Activity.class.getName(), nextStarted(home).getComponent().getClassName());
		YiShengWodeActivity mine = start(YiShengWodeActivity.class, tab(tabs, R.id.btn4));
		mine.qiehuanjuese_click(null);
		assertEquals(NOT_OPEN, toast());
		mine.xiugaimima_onclick(null);
		assertEquals(Change_Password_Activity.class.getName(), nextStarted(mine).getComponent().getClassName());
		// The click before showed the same text, so the toast record is cleared to prove this
		// click shows it again.
		ShadowToast.reset();
		byText(mine, "我的评价").performClick();
		assertEquals(NOT_OPEN, toast());
	}

	@Test
	public void onlineConsultationTabs() {
		YishengShouYeActivity home = start(YishengShouYeActivity.class);
		// The guidance entry opens the consultation screen, whose two tabs host the question list
		// and the doctor's answers.
		home.daozhen_onclick(null);
		Zaixiandaozhen_Activity z = start(Zaixiandaozhen_Activity.class, nextStarted(home));
		assertEquals("名医咨询", text(z.getWindow().getDecorView(), R.id.title_name));
		TabHost tabs = z.getTabHost();
		assertEquals(ActivityZiXun.class.getName(), tab(tabs, R.id.btn_cjyb).getComponent().getClassName());
		assertEquals(ActivityWodehuida1.class.getName(), tab(tabs, R.id.btn_kpwz).getComponent().getClassName());
		z.findViewById(R.id.btn_kpwz).performClick();
		assertEquals(String.valueOf(R.id.btn_kpwz), tabs.getCurrentTabTag());
		z.findViewById(R.id.btn_cjyb).performClick();
		assertEquals(String.valueOf(R.id.btn_cjyb), tabs.getCurrentTabTag());
		z.findViewById(R.id.title_back).performClick();
		assertTrue(z.isFinishing());
	}

	@Test
	public void questionListPagesSearchesAndOpens() throws Exception {
		ActivityZiXun a = start(ActivityZiXun.class);
		ListView list = a.findViewById(R.id.zixun_listview);
		// Page 1 fills the list with 10 questions, and the first row must match the service's
		// first entry.
		waitFor(() -> list.getAdapter().getCount() == 10);
		JSONObject first = api("question/question_search?page=1").getJSONArray("info").getJSONObject(0);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(first.getString("nickname"), text(row, R.id.zixun_item_name));
		assertEquals(first.getString("content"), text(row, R.id.zixun_item_wen));
		assertEquals(first.getString("a_content"), text(row, R.id.zixun_item_da));
		// Size of page 2, so the expected count after loading more is 10 + page2.
		int page2 = api("question/question_search?page=2").getJSONArray("info").length();
		PullToRefreshScrollView scroll = a.findViewById(R.id.zixun_scroll);
		// Loading more needs the scroll view at its bottom and a refresh needs it at the top,
		// hence the scroll before each pull.
		scroll.getRefreshableView().fullScroll(ScrollView.FOCUS_DOWN);
		pull(scroll, -400);
		waitFor(() -> list.getAdapter().getCount() == 10 + page2);
		scroll.getRefreshableView().scrollTo(0, 0);
		pull(scroll, 400);
		// A refresh drops the extra page and reloads page 1 only.
		waitFor(() -> list.getAdapter().getCount() == 10);
		// The row built above serves as the tapped view, and the click opens that question's
		// details.
		list.performItemClick(row, 0, 0);
		Intent open = nextStarted(a);
		assertEquals(ActivityYinwenjiadaDetail.class.getName(), open.getComponent().getClassName());
		assertEquals(first.getString(""), open.getStringExtra(""));
		// A search filters to the one matching question; a search without matches shows a toast.
		search(a, "失眠");
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("最近总是失眠多梦，中医怎么调理？", text(list.getAdapter().getView(0, null, list), R.id.zixun_item_wen));
		search(a, "nothing-like-this");
		waitForToast("没有更多数据");
		// pulling up after a search keeps the results already shown
		int found = api("question/question_search?page=1&name=" + URLEncoder.encode("吗", "UTF-8")).getJSONArray("info").length();
		search(a, "吗");
		waitFor(() -> list.getAdapter().getCount() == found);
		ShadowToast.reset();
		scroll.getRefreshableView().fullScroll(ScrollView.FOCUS_DOWN);
		// Loading more after that search finds nothing further, shows the toast and keeps every
		// row already found.
		pull(scroll, -400);
		waitForToast("没有更多数据");
		assertEquals(found, list.getAdapter().getCount());
	}

	@Test
	public void questionListEndsItsLoadWhenTheServiceIsDown() {
		// With the service down, the screen's progress dialog pd must still close.
		serviceDown();
		ActivityZiXun a = start(ActivityZiXun.class);
		waitFor(() -> !a.pd.isShowing());
		PullToRefreshScrollView scroll = a.findViewById(R.id.zixun_scroll);
		// This pull fails too; after pointAtStandIn a pull is repeated on each poll until one
		// loads the 10 rows.
		pull(scroll, 400);
		pointAtStandIn();
		// the failed refresh ends, so a later pull loads the list
		ListView list = a.findViewById(R.id.zixun_listview);
		waitFor(() -> {
			pull(scroll, 400);
			return list.getAdapter().getCount() == 10;
		});
	}

	@Test
	public void questionDetailsShowReloadLikeAndReply() throws Exception {
		doctorLogin();
		// The first question matching the search supplies the expected content.
		JSONObject q = api("question/question_search?name=" + URLEncoder.encode("失眠", "UTF-8")).getJSONArray("info").getJSONObject(0);
		String id = q.getString("");
		ActivityYinwenjiadaDetail a = start(ActivityYinwenjiadaDetail.class, new Intent().putExtra("", id));
		PullToRefreshListView lv = a.findViewById(R.id.lv_list);
		// The list wraps its adapter with header support, so counts are read from the wrapped
		// adapter.
		Adapter answers = ((HeaderViewListAdapter) lv.getRefreshableView().getAdapter()).getWrappedAdapter();
		// The expected count is the length of the service's answer array plus one more entry; e.g.
		// two answers give n = 3.
		int n = new JSONArray(post("doctor/d_question_one", "=" + id).getJSONObject("info").getString("answer")).length() + 1;
		waitFor(() -> answers.getCount() == n);
		View root = a.getWindow().getDecorView();
		assertEquals("阿芳", text(root, R.id.tv_nickname));
		assertTrue(text(root, R.id.tv_time).endsWith("前"));
		assertEquals(q.getString("content"), text(root, R.id.tv_content));
		assertEquals(1, ((GridView) root.findViewById(R.id.gv_images)).getAdapter().getCount());
		// Row 0 is a doctor's reply (to side shown, like button hidden), and row 1 is the asker's
		// message.
		View r0 = answers.getView(0, null, lv), r1 = answers.getView(1, null, lv);
		assertTrue(text(r0, R.id.tv_date_time).endsWith("前"));
		assertEquals(View.VISIBLE, r0.findViewById(R.id.ll_to).getVisibility());
		assertEquals(View.GONE, r0.findViewById(R.id.wenwen_zan).getVisibility());
		assertEquals("可以来中医科面诊，辨证后开方调理。", text(r0, R.id.tv_message_to));
		assertEquals("好的，周一上午可以挂号吗？", text(r1, R.id.tv_message_from));
		// A reply added on the service directly appears after a pull refresh as one more entry.
		post("question/question_huifu", "=" + id + "&uid=3003&content=ok");
		pull(lv, 400);
		waitFor(() -> answers.getCount() == n + 1);
		// Like count on the service before liking, compared after both clicks.
		int zan = zanOf(id);
		View like = root.findViewById(R.id.wenwen_zan1);
		assertEquals(View.VISIBLE, like.getVisibility());
		String shown = text(like, R.id.zan_num);
		like.performClick();
		// The shown number updates asynchronously and must rise by exactly one; a second click
		// only toasts and leaves the service count at zan + 1.
		waitFor(() -> !text(like, R.id.zan_num).equals(shown));
		assertEquals(Integer.parseInt(shown) + 1, Integer.parseInt(text(like, R.id.zan_num)));
		like.performClick();
		assertEquals("您已经赞过了", toast());
		assertEquals(zan + 1, zanOf(id));
		// a refresh that the service refuses (the question is gone) keeps the list and its view in step
		a.getIntent().putExtra("", "-1");
		pull(lv, 400);
		waitForToast("问题不存在");
		ListView view = lv.getRefreshableView();
		assertEquals(view.getAdapter().getCount(), view.getCount());
		// the asker replies to their own question
		String own = ask("胃疼吃什么药？");
		ActivityYinwenjiadaDetail mine = start(ActivityYinwenjiadaDetail.class, new Intent().putExtra("", own));
		PullToRefreshListView mlv = mine.findViewById(R.id.lv_list);
		Adapter replies = ((HeaderViewListAdapter) mlv.getRefreshableView().getAdapter()).getWrappedAdapter();
		waitFor(() -> replies.getCount() == 1);
		// The reply bar shows for the asker, and sending with an empty field only toasts.
		assertEquals(View.VISIBLE, mine.findViewById(R.id.bottom).getVisibility());
		mine.send(null);
		assertEquals("", toast());
		type(mine, R.id.et_comment, "吃了药还疼");
		mine.send(null);
		// A sent reply is added at position 0 and the field is cleared.
		waitFor(() -> replies.getCount() == 2);
		assertEquals("吃了药还疼", text(replies.getView(0, null, mlv), R.id.tv_message_from));
		assertEquals("", ((EditText) mine.findViewById(R.id.et_comment)).getText().toString());
	}

	@Test
	public void myAnswersListsOwnQuestions() throws Exception {
		doctorLogin();
		// One question by the user and one reply by the user to another's question make two
		// entries in the answers list.
		String id = ask("咳嗽有痰怎么办？");
		String photo = api("question/question_search?name=" + URLEncoder.encode("失眠", "UTF-8")).getJSONArray("info").getJSONObject(0).getString("");
		post("question/question_huifu", "=" + photo + "&uid=" + pref("userId") + "&content=ok");
		ActivityWodehuida1 a = start(ActivityWodehuida1.class);
		ListView lv = a.findViewById(R.id.wodehuida_list);
		waitFor(() -> lv.getAdapter().getCount() == 2);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("张三", text(row, R.id.tv_nickname));
		assertEquals("咳嗽有痰怎么办？", text(row, R.id.tv_content));
		// The user's own question is the newest and comes first.
		assertEquals("刚刚", text(row, R.id.tv_time));
		// the answered question's photo row, reused for the own question, shows no photos
		View reused = lv.getAdapter().getView(0, lv.getAdapter().getView(1, null, lv), lv);
		assertNull(((GridView) reused.findViewById(R.id.gv_images)).getAdapter());
		lv.performItemClick(row, 0, 0);
		Intent open = nextStarted(a);
		assertEquals(ActivityYinwenjiadaDetail.class.getName(), open.getComponent().getClassName());
		// The click opens details for the user's own question.
		assertEquals(id, open.getStringExtra(""));
	}

	/** Asks a question as the logged-in user, through the service, and returns its id. */
	private static String ask(String content) throws Exception {
		// The question is posted with uid and URL-encoded content, then the first result of the
		// user's page 1 is taken, so the newest question must be listed first.
		String uid = pref("userId");
		post("question/question_add", "uid=" + uid + "&content=" + URLEncoder.encode(content, "UTF-8"));
		return api("question/question_search?page=1&uid=" + uid).getJSONArray("info").getJSONObject(0).getString("");
	}

	@Test
	public void askedQuestionComesFirst() throws Exception {
		doctorLogin();
		ActivityZiXun list = start(ActivityZiXun.class);
		ListView lv = list.findViewById(R.id.zixun_listview);
		waitFor(() -> lv.getAdapter().getCount() == 10);
		// The ask button opens the question screen; sending it empty shows a toast.
		list.findViewById(R.id.zixun_woyaoww).performClick();
		ActivityMyWenWen ask = start(ActivityMyWenWen.class, nextStarted(list));
		ask.send(null);
		assertEquals("请输入您的问题", toast());
		// nanoTime makes the question unique, so the first row can only match the one just asked.
		String question = "头疼三天了怎么办？" + System.nanoTime();
		type(ask, R.id.et_question, question);
		ask.send(null);
		// Sending closes the question screen, and a refresh of the list then shows the question at
		// the top.
		waitFor(ask::isFinishing);
		pull(list.findViewById(R.id.zixun_scroll), 400);
		waitFor(() -> text(lv.getAdapter().getView(0, null, lv), R.id.zixun_item_wen).equals(question));
		// a logged-in search covers every user's questions
		search(list, "失眠");
		waitFor(() -> lv.getAdapter().getCount() == 1);
		assertEquals("最近总是失眠多梦，中医怎么调理？", text(lv.getAdapter().getView(0, null, lv), R.id.zixun_item_wen));
	}

	private static int zanOf(String id) throws Exception {
		// Reads the question's like count from the service; a non-numeric zan throws
		// NumberFormatException.
		return Integer.parseInt(post("doctor/d_question_one", "=" + id).getJSONObject("info").getString("zan"));
	}

	private static Intent tab(TabHost tabs, int id) {
		// Tabs are tagged with the button id as a string, and the spec's content intent is what
		// the tab starts.
		return shadowOf(shadowOf(tabs).getSpecByTag(String.valueOf(id))).getContentAsIntent();
	}

	private static String[] doctorLogin() {
		// Registers a new user, logs in with its first two entries as name and password, and
		// expects the doctor home as the next screen.
		loginScreen();
		String[] user = registerUser();
		YiShengDengLu_Activity d = start(YiShengDengLu_Activity.class);
		type(d, R.id.ed_user_name, user[0]);
		type(d, R.id.ed_password, user[1]);
		d.denglu_onclick(null);
		assertEquals(YishengZhuYeActivity.class.getName(), nextStarted(d).getComponent().getClassName());
		return user;
	}

	private static void pull(PullToRefreshBase<?> v, int dy) {
		long t = SystemClock.uptimeMillis();
		// A positive dy drags down from y 10 to 10 + dy, a refresh from the top; a negative one
		// starts lower, e.g. -400 goes from 410 up to 10, loading more at the bottom. All three
		// events share one timestamp and go straight to onTouchEvent.
		float y = dy > 0 ? 10 : 10 - dy;
		v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
		v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, y + dy, 0));
		v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, y + dy, 0));
	}

	private static void search(Activity a, String text) {
		// After typing, the search is started by an Enter key-down sent to the field.
		type(a, R.id.zixun_wenti_edit, text);
		a.findViewById(R.id.zixun_wenti_edit).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	private static View byText(Activity a, String text) {
		ArrayList<View> found = new ArrayList<>();
		// Collects every view whose text contains the given text and takes the first; get(0)
		// throws IndexOutOfBoundsException when none matches.
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	private static JSONObject api(String path) throws Exception {
		// GET on the server's port; the whole body is read and parsed as one JSON object.
		try (InputStream in = new URL("http://127.0.0.1:" + server.port() + "/" + path).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	private static JSONObject post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + path).openConnection();
		// setDoOutput makes this a POST whose body is the form string as UTF-8 bytes, so callers
		// must encode values themselves.
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		// Reading the input stream sends the request and throws an IOException for an error
		// status.
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
