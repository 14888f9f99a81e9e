/*
 * Runs once per process before any screen. It sets up the image loader, builds the shared avatar
 * display options, loads UserInfor from preferences, and initialises the Bluetooth and server
 * helpers, so those statics are ready when activities read them.
 */
package com.veltedor.btlinker;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pellevio.zerowatch.R;
import com.veltedor.lib.bluetooth.BTLinkerUtils;
import com.veltedor.lib.network.XrzServer;

public class MainApplication extends Application {
	static DisplayImageOptions options;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// Avatars show icon_circle while loading or on failure, and are cached both in memory and
		// on disk.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_circle)
				.showImageOnFail(R.drawable.icon_circle).cacheInMemory(true).cacheOnDisk(true).build();
		UserInfor.Load(this);
		BTLinkerUtils.Init(this);
		XrzServer.Init(this);
	}

	/**
	 * 列表头像的显示选项
	 */
	public static DisplayImageOptions getOption() {
		return options;
	}
}
