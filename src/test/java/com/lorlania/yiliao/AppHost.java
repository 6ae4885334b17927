/*
 * Each run builds the launcher from the package's launch intent and then follows up to four
 * screens. It builds each screen with the intent the previous one started, polls it for up to 4 s
 * for its next start, and prints its visible texts. After both runs it prints the preferences the
 * app stored.
 */
package com.lorlania.yiliao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The start (see README): the host's part. Launches the app twice as Android would (a first run, then a later one),
 * follows the screens each run opens and prints what they show, against the service stand-in.
 */
public class AppHost extends AppTestBase {
	@Test
	public void run() throws Exception {
		System.out.println("Service stand-in on http://127.0.0.1:" + server.port());
		Context app = RuntimeEnvironment.getApplication();
		for (int run = 1; run <= 2; run++) {
			System.out.println("== start " + run);
			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			// The chain stops after four screens, or earlier when a screen starts nothing within
			// its 4 s.
			for (int screens = 0; intent != null && screens < 4; screens++) {
				Activity screen = Robolectric.buildActivity(
						Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
				long end = System.currentTimeMillis() + 4000;
				intent = null;
				while (intent == null && System.currentTimeMillis() < end) {
					// A waitFor whose condition is always true idles the main looper once; the
					// sleep gives request threads time before the next check.
					waitFor(() -> true);
					Thread.sleep(50);
					intent = Shadows.shadowOf(screen).getNextStartedActivity();
				}
				System.out.println("-- " + screen.getClass().getSimpleName() + ":" + texts(screen.getWindow().getDecorView()));
			}
		}
		System.out.println("token: " + pref("token") + "\nregistration text: " + pref("reg_html")
				+ "\nbooking notice: " + pref("ordearray") + "\nprotocol: " + pref("protocolarray"));
	}

	private static String texts(View view) {
		// Hidden or gone views add nothing, and neither do their children.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		// TextView subclasses such as buttons and edit fields count too. Each non-empty text is
		// trimmed and bracketed, e.g. "Hi" becomes " [Hi]".
		if (view instanceof TextView) {
			String text = ((TextView) view).getText().toString().trim();
			return text.isEmpty() ? "" : " [" + text + "]";
		}
		StringBuilder out = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			out.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return out.toString();
	}
}
