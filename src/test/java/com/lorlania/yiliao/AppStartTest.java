package com.lorlania.yiliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.lorlania.welcome.Welcome_Page_Activity;
import com.lorlania.yiliao.base.APPContext;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppStartTest extends AppTestBase {

	@Test
	public void launcherRoutesFirstRunToWelcomePages() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof APPContext);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity launcher = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		assertEquals(Welcome_Page_Activity.class.getName(), nextStarted(launcher).getComponent().getClassName());
	}

	@Test
	public void everyDeclaredActivityStarts() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		List<String> failed = new ArrayList<>();
		for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_ACTIVITIES).activities) {
			// the extras the screens that read them are started with: a hospital kind, a row, the day's list
			HashMap<String, String> row = new HashMap<>();
			row.put("OrderFlag", "1");
			row.put("Sex", "男");
			Intent intent = new Intent().putExtra("flag", "0").putExtra("data", row).putExtra("map", row)
					.putExtra("ListDataAll", new ArrayList<HashMap<String, String>>());
			try {
				Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
			} catch (Throwable e) {
				failed.add(info.name + ": " + e);
			}
		}
		assertEquals("", String.join("\n", failed));
	}
}
