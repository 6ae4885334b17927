/*
 * Loads a remote image into an ImageView with Picasso, showing a drawable while it loads and when
 * the load fails. The first method center-crops the image to the given width and height and uses
 * doctor_ico as both the placeholder and the error image. The second method takes the caller's
 * placeholder and error resources and loads without resizing.
 */
package com.lorlania.yiliao.tools;

import android.content.Context;
import android.widget.ImageView;

import com.lorlania.yiliao.R;
import com.squareup.picasso.Picasso;

import java.util.Random;

public class ImageUtils {
	public static void loadImageByURL(String url, ImageView img,
			int width, int height, Context context) {
		// The same drawable is shown while loading and when the load fails, so a failed image
		// looks the same as one still loading.
		int sucessload = R.drawable.doctor_ico;
		int errorload = R.drawable.doctor_ico;
		Random random = new Random();
		// nextInt(7) yields 0 to 6, but every case, default included, makes the same Picasso
		// request, so the value picked does not change what is loaded.
		int i = random.nextInt(7);
		switch (i) {
		case 0:
			Picasso.with(context).load(url).centerCrop().resize(width, height)
					.placeholder(sucessload).error(errorload).into(img);
			break;
		case 1:
			Picasso.with(context).load(url).centerCrop().resize(width, height)
					.placeholder(sucessload).error(errorload).into(img);
			break;
		case 2:
			Picasso.with(context).load(url).centerCrop().resize(width, height)
					.placeholder(sucessload).error(errorload).into(img);
			break;
		case 3:
			Picasso.with(context).load(url).centerCrop().resize(width, height)
					.placeholder(sucessload).error(errorload).into(img);
			break;
		case 4:
			Picasso.with(context).load(url).centerCrop().resize(width, height)
					.placeholder(sucessload).error(errorload).into(img);
			break;
		case 5:
			Picasso.with(context).load(url).centerCrop().resize(width, height)
					.placeholder(sucessload).error(errorload).into(img);
			break;
		case 6:
			Picasso.with(context).load(url).centerCrop().resize(width, height)
					.placeholder(sucessload).error(errorload).into(img);
			break;
		default:
			Picasso.with(context).load(url).centerCrop().resize(width, height)
					.placeholder(sucessload).error(errorload).into(img);
			break;
		}
	}

	public static void loadImageByURL2(String url, ImageView img,
			int sucessload, int errorload, int width, int height,
			Context context) {

		Picasso.with(context).load(url).placeholder(sucessload)
				.error(errorload).into(img);
	}
}
