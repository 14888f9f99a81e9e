/*
 * checkUpdate makes a blocking server call, so it must run off the UI thread. When the reply's
 * "version" is newer than the installed versionName, it keeps the reply's "url" and starts
 * DownLoadDialog for a result. Download streams that URL on a new thread and then toasts success
 * or failure on the UI thread.
 */
package com.veltedor.lib.network;

import android.app.Activity;
import android.os.Environment;
import android.widget.Toast;

import com.pellevio.zerowatch.R;
import com.veltedor.btlinker.AboutActivity;
import com.veltedor.btlinker.DownLoadDialog;
import com.veltedor.lib.util.XrzUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

/**
 * 版本更新: asks the server for the latest version; when it is newer DownLoadDialog asks, and
 * Download() fetches the package into external storage btlinker/, over an older copy.
 */
public class UpdateManager {
	public static final int REQUEST_DOWNLOAD = 1;
	private final Activity activity;
	/**
	 * Static, so a URL found by one instance is still there for Download on another; null until a
	 * check finds a newer version.
	 */
	private static String sApkUrl;

	public UpdateManager(Activity activity) {
		this.activity = activity;
	}

	/**
	 * False when this version is the latest. True when a newer one is offered, or when the server
	 * can't be reached: AboutActivity's handler then says so (code 2).
	 */
	public boolean checkUpdate() {
		String reply = XrzServer.VersionServer();
		if (reply.equals("")) {
			((AboutActivity) activity).handler.sendEmptyMessage(2);
			return true;
		}
		try {
			JSONObject latest = new JSONObject(reply);
			// A reply missing "version" or "url" throws JSONException, which also ends the check
			// with false.
			if (CompareVersion(latest.getString("version"), XrzUtils.getAppVersion(activity)) <= 0)
				return false;
			sApkUrl = latest.getString("url");
		} catch (JSONException e) {
			return false;
		}
		activity.startActivityForResult(new android.content.Intent(activity, DownLoadDialog.class), REQUEST_DOWNLOAD);
		return true;
	}

	/** Dotted versions compared part by part: "1.10" is newer than "1.9". */
	static int CompareVersion(String a, String b) {
		String[] pa = a.split("\\."), pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int x = i < pa.length ? Integer.parseInt(pa[i]) : 0, y = i < pb.length ? Integer.parseInt(pb[i]) : 0;
			if (x != y)
				return x - y;
		}
		return 0;
	}

	public void Download() {
		new Thread(new Runnable() {
			public void run() {
				final boolean ok = Fetch();
				activity.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(activity, ok ? R.string.Download_Success : R.string.Download_error,
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		}).start();
	}

	boolean Fetch() {
		try {
			File dir = new File(Environment.getExternalStorageDirectory(), "btlinker");
			dir.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(dir, "btlinker.apk"));
			XrzServer.Copy(new URL(sApkUrl).openStream(), out);
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
