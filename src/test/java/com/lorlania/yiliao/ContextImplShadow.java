package com.lorlania.yiliao;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/** Host part: SDK 35's WallpaperManager needs a class Robolectric lacks; the desired wallpaper height is the screen's larger side. */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ContextImplShadow extends ShadowContextImpl {
	@Implementation
	protected int getWallpaperDesiredMinimumHeight() {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return Math.max(dm.widthPixels, dm.heightPixels);
	}
}
