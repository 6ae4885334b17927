/*
 * Robolectric shadow for TabActivity whose getTabHost searches the real activity's own views by
 * id, so tabs the app adds go into the host its layout shows.
 */
package com.lorlania.yiliao;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;

/** Host part: Robolectric's own TabActivity shadow hands out a detached TabHost; Android's gives the layout's. */
@Implements(TabActivity.class)
public class TabActivityShadow extends ShadowActivityGroup {
	@RealObject
	TabActivity real;

	@Implementation
	protected TabHost getTabHost() {
		// Gives null when the content holds no view with this id.
		return (TabHost) real.findViewById(android.R.id.tabhost);
	}
}
