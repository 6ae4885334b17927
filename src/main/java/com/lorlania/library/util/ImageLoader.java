/*
 * Loads images by URL into ImageViews through Glide, using one shared instance.
 */
package com.lorlania.library.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {
	private static ImageLoader instance;
	private Context context;

	private ImageLoader(Context context) {
		// Keeps only the application context, so the singleton does not hold on to the Activity
		// that first asked for it.
		this.context = context.getApplicationContext();
	}

	/**
	 * The first caller's context creates the instance. Later calls return it and ignore their
	 * argument.
	 */
	public static ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	public void loadImageByURL(String url, ImageView view, int width, int height) {
		Glide.with(context).load(url).override(width, height).into(view);
	}
}
