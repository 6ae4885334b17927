/*
 * Exercises login, sign-up, forgotten-password and change-password against the test server held by
 * the base class. Each screen is driven by typing into its fields and calling its onClick methods.
 * Most checks wait for a toast. For input errors they also require that the progress dialog stayed
 * hidden, so the error is caught before any request goes out. readyLogin is the usual starting
 * point: it waits for the agreement text to be stored and dismisses the update dialog, so each
 * test begins from a quiet login screen. SMS codes are read back from the server, and their send
 * times are moved back to get past its two-minute limit.
 */
package com.lorlania.yiliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.view.View;

import com.gdsww.activity.updata.UpDataVersion;
import com.lorlania.enroll.ActivityLogin;
import com.lorlania.enroll.Change_Password_Activity;
import com.lorlania.enroll.Registered_Activity;
import com.lorlania.welcome.Welcome_Page_Activity;
import com.lorlania.yiliao.activity.Home_Activity;
import com.lorlania.yiliao.activity.My_Tab_Activity;
import com.lorlania.yiliao.activity.Wj_Password_Activity;
import com.lorlania.yiliao.activity.YiShengDengLu_Activity;
import com.lorlania.yiliao.base.APPContext;
import com.lorlania.yiliao.base.MyBaseActivity;
import com.lorlania.yiliao.yisheng.activity.YishengZhuYeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

public class LoginJobsTest extends AppTestBase {
	private static String started(Activity from) {
		return nextStarted(from).getComponent().getClassName();
	}

	/**
	 * Text of view id, looked up across the activity's whole window rather than only its content.
	 */
	private static String shown(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * This is the latest dialog shown anywhere in the app, so callers read it right after the step
	 * that should show one.
	 */
	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Taps an android:onClick method and checks the toast it shows; asserts nothing was sent when quiet. */
	private static void says(MyBaseActivity a, Runnable tap, String message, boolean quiet) {
		tap.run();
		// pd is checked right after the tap: an input error must return before the progress dialog
		// is shown.
		if (quiet)
			assertFalse(message, a.pd.isShowing());
		// The toast is waited for, because server replies arrive later.
		waitForToast(message);
	}

	/** A login screen started as the app starts it, once its start calls are done and the update put off. */
	private static ActivityLogin readyLogin() {
		// Clearing the stored agreement first makes the wait below see this screen's own fetch,
		// not a value left by an earlier test.
		APPContext.getInstance().delPreferences("protocolarray");
		ActivityLogin login = start(ActivityLogin.class);
		waitFor(() -> !pref("protocolarray").isEmpty());
		Dialog update = dialog();
		update.findViewById(R.id.btn_neg).performClick();
		assertFalse(update.isShowing());
		return login;
	}

	/**
	 * Returns the screen after submitting; the caller then checks what started or which toast
	 * appeared.
	 */
	private static ActivityLogin tryLogin(String phone, String password) {
		ActivityLogin login = readyLogin();
		type(login, R.id.ed_user_name, phone);
		type(login, R.id.ed_password, password);
		login.denglu_onclick(null);
		return login;
	}

	/** As if two minutes had passed since the last code sent to that phone. */
	@SuppressWarnings("unchecked")
	private static void twoMinutesLater(String phone) throws Exception {
		// codeTimes is read by reflection from the server; it maps each phone to the time its last
		// code was sent.
		Field f = server.getClass().getDeclaredField("codeTimes");
		f.setAccessible(true);
		// Edited while holding the server's lock, and only an existing entry is moved back by
		// 120000 ms.
		synchronized (server) {
			((Map<String, Long>) f.get(server)).computeIfPresent(phone, (k, t) -> t - 120000);
		}
	}

	// the login screen, started as the app starts it, gets and stores a token through SOAP
	@Test
	public void loginScreenGetsTokenOffersUpdateAndKeepsIndexTexts() throws Exception {
		// Going through the welcome page's experience button gives the login screen the same
		// intent the app would use.
		Welcome_Page_Activity welcome = start(Welcome_Page_Activity.class);
		welcome.experience_click(null);
		ActivityLogin login = start(ActivityLogin.class, nextStarted(welcome));
		waitFor(() -> !pref("token").isEmpty());
		// The test fetches the version itself with the stored token and requires result code 0000
		// before looking at the update dialog.
		JSONObject answer = new JSONObject(soap("AppVersion", "<Request><VersionType>AppApplication</VersionType><Token>"
				+ pref("token") + "</Token></Request>")).getJSONObject("Response");
		assertEquals("0000", answer.getString("ResultCode"));
		// Waits for a dialog that has the update title, since another dialog can be the latest one
		// first.
		waitFor(() -> dialog() != null && dialog().findViewById(R.id.txt_title) != null);
		View update = dialog().getWindow().getDecorView();
		assertEquals("发现新版本 1.1", text(update, R.id.txt_title));
		assertEquals("新增在线咨询功能\n优化预约挂号流程\n修复已知问题", text(update, R.id.txt_msg));
		assertEquals("以后再说", text(update, R.id.btn_neg));
		// Three texts are stored in preferences: the sign-up notice, the booking notice and the
		// user agreement.
		waitFor(() -> !pref("protocolarray").isEmpty());
		assertTrue(pref("reg_html").contains("注册须知") && pref("ordearray").contains("预约须知")
				&& pref("protocolarray").contains("用户协议"));

		// Accepting starts the download: the test expects a view intent for an APK file of 4096
		// bytes, with the progress text at 100%.
		update.findViewById(R.id.btn_pos).performClick();
		Dialog progress = dialog();
		Intent install = nextStarted(login);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(4096, new java.io.File(install.getData().getPath()).length());
		assertEquals("100%", text(progress.getWindow().getDecorView(), R.id.update_progress_text));

		// Called with "1" as the last argument, the update dialog hides btn_neg and cannot be
		// cancelled.
		new UpDataVersion(login).version("http://203.0.113.10:6039/TowWayService/apk/YiLiao.apk", "2.0", "必须更新", "1");
		assertEquals(View.GONE, dialog().findViewById(R.id.btn_neg).getVisibility());
		assertFalse(shadowOf(dialog()).isCancelable());
	}

	@Test
	public void patientLoginChecksFieldsKeepsUserAndRemembersPassword() {
		ActivityLogin login = readyLogin();
		// registerUser returns the phone first and the password second.
		String[] user = registerUser();
		// Checks run in order: empty user name, empty password, a name one digit too long, a
		// 21-character password, then a wrong password that does reach the server.
		says(login, () -> login.denglu_onclick(null), "用户名不能为空", true);
		type(login, R.id.ed_user_name, user[0]);
		says(login, () -> login.denglu_onclick(null), "密码不能为空", true);
		type(login, R.id.ed_user_name, user[0] + "0");
		type(login, R.id.ed_password, user[1]);
		says(login, () -> login.denglu_onclick(null), "用户名长度太长，请重新输入", true);
		type(login, R.id.ed_user_name, user[0]);
		type(login, R.id.ed_password, "123456789012345678901");
		says(login, () -> login.denglu_onclick(null), "密码长度太长，请重新输入", true);
		type(login, R.id.ed_password, "wrong1");
		says(login, () -> login.denglu_onclick(null), "用户名或密码错误", false);

		assertEquals(Home_Activity.class.getName(), started(tryLogin(user[0], user[1])));
		assertEquals("张三", pref("username"));
		assertEquals(user[0], pref("PhoneNum"));
		assertEquals("11010519491231002X", pref("IDCard"));
		assertFalse(pref("userId").isEmpty() || pref("ItemId").isEmpty());
		// A new login screen refills both fields from the stored login. Clicking pw_check stops
		// the password from being refilled on the next screen.
		ActivityLogin next = readyLogin();
		assertEquals(user[0], shown(next, R.id.ed_user_name));
		assertEquals(user[1], shown(next, R.id.ed_password));
		next.findViewById(R.id.pw_check).performClick();
		assertEquals("", shown(readyLogin(), R.id.ed_password));
	}

	@Test
	public void signUpFromStatementGetsCodeChecksFieldsAndRegisters() {
		ActivityLogin login = readyLogin();
		// Register first shows the sign-up notice from reg_html, and agreeing to it opens the
		// registration screen.
		login.findViewById(R.id.bt_registered).performClick();
		View statement = dialog().getWindow().getDecorView();
		assertEquals(Html.fromHtml(pref("reg_html")).toString(), text(statement, R.id.tv_dialog_content));
		statement.findViewById(R.id.tv_agreen).performClick();
		Intent intent = nextStarted(login);
		assertEquals(Registered_Activity.class.getName(), intent.getComponent().getClassName());
		Registered_Activity reg = start(Registered_Activity.class, intent);
		String phone = newPhone();
		// A seven-digit phone fails the 11-digit check before any request is sent.
		type(reg, R.id.phone_ed, "1391234");
		says(reg, () -> reg.huoquyanzhengma_click(null), "手机号不能小于11位数", true);
		type(reg, R.id.phone_ed, "");
		// Each step submits, expects its toast, then fills in or fixes one field; two mismatched
		// confirmations and a five-character password get fixed along the way.
		Object[][] steps = { { "手机号不能为空", R.id.phone_ed, phone }, { "密码不能为空", R.id.mima_ed, "abc12" },
				{ "再次输入密码不能为空", R.id.zaicishurumima_ed, "abc123" }, { "两次输入的密码不一致", R.id.zaicishurumima_ed, "abc12" },
				{ "密码不能小于6位数", R.id.mima_ed, "abc123" }, { "两次输入的密码不一致", R.id.zaicishurumima_ed, "abc123" },
				{ "名字不能为空", R.id.name_ed, "李四" }, { "身份证不能为空", R.id.shenfenzheng_ed, "110105194912310029" } };
		for (Object[] step : steps) {
			says(reg, () -> reg.zhuce_queding_bt(null), (String) step[0], true);
			type(reg, (Integer) step[1], (String) step[2]);
		}
		View getCode = reg.findViewById(R.id.bt_huoquyanzhengma);
		// Asking for a code disables the button and shows a countdown ending in seconds.
		getCode.performClick();
		waitForToast("获取验证码成功,请稍等...");
		assertFalse(getCode.isEnabled());
		assertTrue(shown(reg, R.id.bt_huoquyanzhengma).endsWith("秒"));
		reg.findViewById(R.id.tv_xieyi).performClick();
		assertEquals(Html.fromHtml(pref("protocolarray")).toString(), text(dialog().getWindow().getDecorView(), R.id.tv_dialog_content));
		dialog().findViewById(R.id.tv_agreen).performClick();
		// The wrong code is the right one with a 0 appended.
		type(reg, R.id.duanxianyanzhengma, server.smsCode(phone) + "0");
		says(reg, () -> reg.zhuce_queding_bt(null), "验证码错误", false);
		type(reg, R.id.duanxianyanzhengma, server.smsCode(phone));
		says(reg, () -> reg.zhuce_queding_bt(null), "注册成功", false);
		assertTrue(reg.isFinishing());

		// A second code request for the same phone within two minutes is refused, yet the new
		// account can log in with abc123.
		Registered_Activity again = start(Registered_Activity.class, intent);
		type(again, R.id.phone_ed, phone);
		again.findViewById(R.id.bt_huoquyanzhengma).performClick();
		waitForToast("验证码发送频繁，请间隔两分钟。");
		assertEquals(Home_Activity.class.getName(), started(tryLogin(phone, "abc123")));
	}

	@Test
	public void forgottenPasswordIsResetWithCode() throws Exception {
		ActivityLogin login = readyLogin();
		String[] user = registerUser();
		// Moving the last send time back keeps the reset screen's code request from being refused.
		twoMinutesLater(user[0]);
		login.findViewById(R.id.tv_wjpassword).performClick();
		Intent intent = nextStarted(login);
		assertEquals(Wj_Password_Activity.class.getName(), intent.getComponent().getClassName());
		Wj_Password_Activity wj = start(Wj_Password_Activity.class, intent);
		says(wj, () -> wj.password_onclick(null), "请输入手机号码", true);
		type(wj, R.id.et_phone, user[0]);
		says(wj, () -> wj.password_onclick(null), "请输入新密码", true);
		// The new password contains a < character, so the change and the later logins must carry
		// it through unaltered.
		type(wj, R.id.et_new_password, "new<pw1");
		says(wj, () -> wj.password_onclick(null), "请输入验证码", true);
		wj.findViewById(R.id.bt_huoquyanzhengma).performClick();
		waitForToast("获取验证码成功,请稍等...");
		type(wj, R.id.duanxianyanzhengma, server.smsCode(user[0]));
		says(wj, () -> wj.password_onclick(null), "密码修改成功", false);
		// After the reset, the old password must fail.
		tryLogin(user[0], user[1]);
		waitForToast("用户名或密码错误");
		assertEquals(Home_Activity.class.getName(), started(tryLogin(user[0], "new<pw1")));
		// The doctor login accepts the same phone and new password and opens the doctor home
		// screen.
		YiShengDengLu_Activity doctor = start(YiShengDengLu_Activity.class);
		type(doctor, R.id.ed_user_name, user[0]);
		type(doctor, R.id.ed_password, "new<pw1");
		doctor.denglu_onclick(null);
		assertEquals(YishengZhuYeActivity.class.getName(), started(doctor));
	}

	@Test
	public void loginScreenSaysSoWhenItGetsNoToken() {
		// With the service down the token fetch fails, so the login screen toasts and hides its
		// progress dialog.
		serviceDown();
		ActivityLogin login = start(ActivityLogin.class);
		waitForToast("登录失败，请重试！");
		assertFalse(login.pd.isShowing());
	}

	@Test
	public void changePasswordFromMyTab() {
		readyLogin();
		String[] user = registerUser();
		assertEquals(Home_Activity.class.getName(), started(tryLogin(user[0], user[1])));
		My_Tab_Activity my = start(My_Tab_Activity.class);
		my.xiugaimima_onclick(null);
		Change_Password_Activity change = start(Change_Password_Activity.class, nextStarted(my));
		says(change, () -> change.change_Password_determine(null), "旧密码不能为空", true);
		type(change, R.id.old_password, "wrong1");
		says(change, () -> change.change_Password_determine(null), "重新输入的新密码不能为空", true);
		type(change, R.id.new_password, "abc");
		says(change, () -> change.change_Password_determine(null), "密码不能小于6位数", true);
		type(change, R.id.new_password, "newpw1");
		// A wrong old password reaches the server and is refused. The right one succeeds and
		// finishes the screen.
		says(change, () -> change.change_Password_determine(null), "旧密码修改错误", false);
		type(change, R.id.old_password, user[1]);
		says(change, () -> change.change_Password_determine(null), "密码修改成功", false);
		assertTrue(change.isFinishing());
		assertEquals(Home_Activity.class.getName(), started(tryLogin(user[0], "newpw1")));
	}
}
