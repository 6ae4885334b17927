/*
 * Offers an app update and installs it. version() shows the offer. Its positive button starts
 * download(), which shows a progress dialog that cannot be cancelled and copies the file on a
 * worker thread. The worker sends every UI change (percent, failure message, installer launch)
 * through a main-looper Handler, because views may only be touched on the main thread. The
 * progress views are fields shared between download(), showProgress() and install().
 */
package com.gdsww.activity.updata;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlania.updata_library.R;
import com.lorlania.yiliao.view.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpDataVersion {
	private Activity activity;
	/**
	 * Bound to the main looper, so runnables posted from the download thread run on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private Dialog progressDialog;
	private ProgressBar progress;
	private TextView progressText;

	public UpDataVersion(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The url is passed through StringUtils.toServer only when the button is pressed. The positive
	 * button also closes this dialog, because AlertDialog.setButton always dismisses.
	 */
	public void version(final String url, String version, String content, String isImportant) {
		AlertDialog dialog = new AlertDialog(activity).builder();
		dialog.setTitle("发现新版本 " + version);
		dialog.setMsg(content);
		dialog.setMsgPositionLeft(Gravity.LEFT);
		dialog.setPositiveButton("立即更新", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				download(StringUtils.toServer(url));
			}
		});
		// A mandatory update ("1") cannot be cancelled and has no "later" button, so the only way
		// out is to update. Any other value, including null, adds the "later" button, which only
		// closes the dialog.
		if ("1".equals(isImportant)) {
			dialog.setCancelable(false);
		} else {
			dialog.setNegativeButton("以后再说", null);
		}
		dialog.show();
	}

	/**
	 * Shows the progress dialog at 0% on the UI thread, then streams the url to a local file on a
	 * new thread.
	 */
	private void download(final String url) {
		View view = activity.getLayoutInflater().inflate(R.layout.progressbar, null);
		progress = (ProgressBar) view.findViewById(R.id.progress);
		progressText = (TextView) view.findViewById(R.id.update_progress_text);
		progress.setMax(100);
		progressDialog = new Dialog(activity, R.style.AlertDialogStyle);
		progressDialog.setContentView(view);
		progressDialog.setCancelable(false);
		progressDialog.show();
		showProgress(0);
		new Thread() {
			@Override
			public void run() {
				try {
					// Uses the app's external files directory and falls back to internal storage
					// when external storage is unavailable and the call returns null.
					File dir = activity.getExternalFilesDir(null);
					if (dir == null)
						dir = activity.getFilesDir();
					File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// The content length is -1 when the server does not send it. Progress then
					// jumps straight from 0 to 100 when the download ends.
					int length = conn.getContentLength();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					long done = 0;
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
						done += n;
						// done is a long, so done * 100 cannot overflow for files larger than
						// about 21 MB. For example, 4,096,000 of 8,192,000 bytes gives 50.
						if (length > 0)
							showProgress((int) (done * 100 / length));
					}
					out.close();
					in.close();
					conn.disconnect();
					showProgress(100);
					install(file);
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure, such as a network, HTTP or file error, closes the progress
					// dialog and shows a short "download failed" toast on the UI thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							progressDialog.dismiss();
							Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Can be called from any thread. The update is posted, so the bar shows the latest percent
	 * only after the main thread handles the message.
	 */
	private void showProgress(final int percent) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				progress.setProgress(percent);
				progressText.setText(percent + "%");
			}
		});
	}

	/**
	 * Posted after the last progress update, so the dialog is closed only after the bar reaches
	 * 100. It then opens the file with the package-archive MIME type so the system installer
	 * handles it.
	 */
	private void install(final File file) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				// Needed when starting from a context that may not own a task. Here it also keeps
				// the installer in its own task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			}
		});
	}
}
