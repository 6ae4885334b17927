/*
 * Base for the Robolectric tests. Before each test it starts ServiceStandIn if needed and sets the
 * lorlania.server property that StringUtils.toServer reads. Helpers then drive screens and wait by
 * idling the main looper while background request threads finish. loginNewUser runs loginScreen,
 * registerUser and a login in that order, because registering needs the token that the login
 * screen fetches.
 */
package com.lorlania.yiliao;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlania.aisipepl.WCFComService;
import com.lorlania.enroll.ActivityLogin;
import com.lorlania.yiliao.activity.Home_Activity;
import com.lorlania.yiliao.base.APPContext;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import standin.ServiceStandIn;

/** Starts the service stand-in once, points the app at it, and waits for the app's replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Static, so the server is started once and reused by later tests; port 0 lets the system pick
	 * a free port.
	 */
	protected static ServiceStandIn server;
	private static int phones;

	@Before
	public void pointAtStandIn() {
		if (server == null) {
			server = ServiceStandIn.start(0);
		}
		// Set before every test, which undoes any serviceDown() the previous test left behind.
		System.setProperty("lorlania.server", "http://127.0.0.1:" + server.port());
	}

	/** Points the app at a port where nothing listens, as when the service can't be reached; pointAtStandIn() ends it. */
	protected static void serviceDown() {
		// The socket takes a free port and is closed when the block ends, so nothing should be
		// listening there and connections are refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("lorlania.server", "http://127.0.0.1:" + closed.getLocalPort());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Idles the main looper until the condition holds (10 s at most). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling before the first check flushes queued main-thread work even when the
			// condition already holds.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			try {
				// The pause lets background request threads progress between looper runs.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Waits for the activity to start another one and returns that intent. */
	protected static Intent nextStarted(Activity activity) {
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so each call yields the next
		// start; the array carries the intent out of the lambda.
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void waitForToast(String text) {
		// Only the latest toast is compared, so a matching toast left from an earlier step also
		// ends the wait at once.
		waitFor(() -> text.equals(toast()));
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String pref(String key) {
		return APPContext.getInstance().getPreferences(key);
	}

	/** The login screen as the app opens it, once it holds its token. */
	protected static ActivityLogin loginScreen() {
		ActivityLogin login = start(ActivityLogin.class);
		// The login screen fetches a token when it starts, and the request helpers read that token
		// from the preferences.
		waitFor(() -> !pref("token").isEmpty());
		return login;
	}

	protected static String soap(String method, String request) {
		// Calls the service directly with a fixed namespace and endpoint, without going through
		// any screen.
		return WCFComService.getWCFComService().callService(method, request, "http://tempuri.org/",
				"http://203.0.113.10:6039/TowWayService/TwoWayInterface.asmx");
	}

	protected static String newPhone() {
		// "139" plus eight digits from the microsecond clock and a counter. For example,
		// 123456789012 µs with counter 1 gives 123456789013 % 100000000 = 56789013, so the number
		// is 13956789013. %08d pads short values with zeros.
		return String.format("139%08d", (System.nanoTime() / 1000 + ++phones) % 100000000);
	}

	/** Registers a new account on the service, as Registered_Activity sends it: {phone, password}. */
	protected static String[] registerUser() {
		String phone = newPhone();
		String token = "<Token>" + pref("token") + "</Token>";
		// Asking for a code first makes the server hold one for this phone, which smsCode then
		// returns for the registration.
		soap("AppVerifyCode", "<Request><PhoneNum>" + phone + "</PhoneNum>" + token + "</Request>");
		soap("AppRegist", "<Request><PhoneNum>" + phone + "</PhoneNum>" + token + "<Password>abc123</Password><VerifyCode>"
				+ server.smsCode(phone) + "</VerifyCode><IDCard>11010519491231002X</IDCard><Name>张三</Name><Sex>男</Sex></Request>");
		return new String[] { phone, "abc123" };
	}

	/** Logs in through the login screen as a newly registered user and returns that user's phone. */
	protected static String loginNewUser() {
		ActivityLogin login = loginScreen();
		String[] user = registerUser();
		type(login, R.id.ed_user_name, user[0]);
		type(login, R.id.ed_password, user[1]);
		// denglu_onclick is called directly with a null view, in place of a tap.
		login.denglu_onclick(null);
		Intent home = nextStarted(login);
		assertNotNull(home);
		// The login counts as successful only when the home screen is the next activity started.
		assertTrue(home.getComponent().getClassName().equals(Home_Activity.class.getName()));
		return user[0];
	}
}
