/*
 * Checks that the launcher activity sends the first start to two welcome pages and a second start
 * to the splash, both ending at the login screen. Also checks that every activity in the manifest
 * can be created with one shared set of extras. The route differs only because the launcher is
 * built a second time within the same test.
 */
package com.lorlania.yiliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorlania.enroll.ActivityLogin;
import com.lorlania.welcome.SplashActivity;
import com.lorlania.welcome.Welcome_Page_Activity;
import com.lorlania.yiliao.base.APPContext;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppStartTest extends AppTestBase {

	@Test
	public void launcherRoutesFirstRunToWelcomePagesAndLaterRunsToSplash() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof APPContext);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity launcher = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		Intent next = nextStarted(launcher);
		assertEquals(Welcome_Page_Activity.class.getName(), next.getComponent().getClassName());
		// the welcome pages: two, the shown page's dot marked; a swipe settles frame by frame; experience opens login
		Welcome_Page_Activity welcome = Robolectric.buildActivity(Welcome_Page_Activity.class, next).setup().get();
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.viewPager);
		ViewGroup dots = (ViewGroup) welcome.findViewById(R.id.dotsGroup);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(0, dotMarked(dots));
		pager.setCurrentItem(1);
		// setCurrentItem animates the swipe. 60 steps of 20 ms advance the clock by 1.2 s, and
		// computeScroll is called by hand each step to move the scroller.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			pager.computeScroll();
		}
		assertEquals(1, dotMarked(dots));
		welcome.experience_click(null);
		assertEquals(ActivityLogin.class.getName(), nextStarted(welcome).getComponent().getClassName());
		// a later start: the splash, then the login screen after its pause
		next = nextStarted(Robolectric.buildActivity(launcher.getClass(), launch).setup().get());
		assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
		assertEquals(ActivityLogin.class.getName(), nextStarted(splash).getComponent().getClassName());
	}

	/**
	 * Returns the index of the dot showing drawable no0: the last one if several do, or -1 if none
	 * does.
	 */
	private static int dotMarked(ViewGroup dots) {
		int marked = -1;
		for (int i = 0; i < dots.getChildCount(); i++)
			if (shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.no0)
				marked = i;
		return marked;
	}

	@Test
	public void everyDeclaredActivityStarts() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		List<String> failed = new ArrayList<>();
		// GET_ACTIVITIES makes the package info list every activity the manifest declares.
		for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_ACTIVITIES).activities) {
			// the extras the screens that read them are started with: a hospital kind, a row, the day's list
			HashMap<String, String> row = new HashMap<>();
			row.put("OrderFlag", "1");
			row.put("Sex", "男");
			// One intent serves every activity; screens that read none of these extras ignore
			// them.
			Intent intent = new Intent().putExtra("flag", "0").putExtra("data", row).putExtra("map", row)
					.putExtra("ListDataAll", new ArrayList<HashMap<String, String>>());
			// Failures are collected instead of thrown, so one run reports every activity that
			// fails to start.
			try {
				Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
			} catch (Throwable e) {
				failed.add(info.name + ": " + e);
			}
		}
		// Joining the failures into one string puts all of them in the assertion message.
		assertEquals("", String.join("\n", failed));
	}
}
