/*
 * Shows the app version and lets the user check for an update or send feedback by email. Tapping
 * the update row shows a progress dialog, then posts updateThread 300 ms later on the main-thread
 * Handler. That runnable checks Wi-Fi and asks UpdateManager whether a newer version exists, and
 * it cancels the dialog on every branch. A receiver registered in onCreate and unregistered in
 * onDestroy prompts the user when the device reports it is unbound. A REQUEST_DOWNLOAD result with
 * code 1 starts the download.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellevio.zerowatch.R;
import com.veltedor.lib.bluetooth.BTLinkerUtils;
import com.veltedor.lib.network.UpdateManager;
import com.veltedor.lib.util.XrzUtils;

/**
 * 关于
 */
public class AboutActivity extends Activity {
	private Context mContext;
	private ImageView iv_return;
	private TextView tv_versionCode, tv_DeviceVersionCode;// 版本号
	private TextView tv_bluetoothAddress;// 手机蓝牙地址
	private TextView tv_btlinker_time;// BTLinker同步时间

	private RelativeLayout checkUpdate_layout, Feedback_layout;// 检查新版本布局,问题反馈
	private int versionCode;
	private String VersionName;
	private ProgressDialog mDialog;
	
	// 检查更新Handler
	Handler handlerUpdate = new Handler();
	/**
	 * Runs on the main thread because handlerUpdate was created there. Any network access made by
	 * UpdateManager.checkUpdate therefore runs under the relaxed StrictMode policy set just below.
	 * mDialog must already exist, which checkUpdate.onClick ensures before posting.
	 */
	Runnable updateThread = new Runnable() {
		public void run() {
			// 允许在主线程访问网络
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
			// 判断是否连接网络
			if (!WhetherConnectInternet()) {
				Toast.makeText(getApplicationContext(), R.string.Internet,
						Toast.LENGTH_SHORT).show();
				mDialog.cancel();
			} else {
				UpdateManager um = new UpdateManager(AboutActivity.this);
				boolean isNewVersion = um.checkUpdate();
				// When a newer version is found, only the dialog is closed and no toast is shown.
				if (isNewVersion) {
					mDialog.cancel();
				} else {
					mDialog.cancel();
					// 当前版本是最新版本，提示用户
					Toast.makeText(getApplicationContext(),
							R.string.latest_version, Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/**
	 * The system needs this no-argument constructor to create the activity; the Context variant
	 * only stores mContext.
	 */
	public AboutActivity() {

	}

	public AboutActivity(Context context) {
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		checkUpdate_layout = (RelativeLayout) findViewById(R.id.checkUpdate_layout);
		checkUpdate_layout.setOnClickListener(new checkUpdate());

		Feedback_layout = (RelativeLayout) findViewById(R.id.Feedback_layout);
		Feedback_layout.setOnClickListener(new Feedback());

		tv_versionCode = (TextView) findViewById(R.id.tv_versionCode);
		VersionName = XrzUtils.getAppVersion(this);
		tv_versionCode.setText(VersionName);
		// This registration must stay paired with unregisterReceiver in onDestroy; unregistering a
		// receiver that was never registered throws.
		registerReceiver(BTLinkerReceiver, new IntentFilter(
				BTLinkerUtils.BTLINKER_UTILS_RECEIVER));
		
		checkUpdate_layout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the row makes it clickable again before the click is dispatched, and
				// returning false lets normal click handling go on.
				checkUpdate_layout.setClickable(true);
				return false;
			}
		});
		iv_return = (ImageView) findViewById(R.id.menu);
		iv_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	/**
	 * Only the Wi-Fi network is checked, so a device that has mobile data alone is treated as
	 * offline and gets the no-internet toast.
	 */
	boolean WhetherConnectInternet() {
		ConnectivityManager connectManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connectManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return mWifi.isConnected();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(BTLinkerReceiver);

	}

	private BroadcastReceiver BTLinkerReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BTLinkerUtils.BTLINKER_UTILS_RECEIVER.equals(action)) {
				// The "Action" extra selects the reaction: "UpdateFinished" is accepted with no
				// effect, and "unbinded" asks the user to bind the device.
				String sAction = intent.getStringExtra("Action");
				if (sAction.equals("UpdateFinished")) {
					
				} else if (sAction.equals("unbinded")) {
					Toast.makeText(getApplicationContext(),
							R.string.Please_bind_the_device, Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	};

	class checkUpdate implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Each tap creates a new dialog and stores it in mDialog, where updateThread cancels
			// it. Touches outside the dialog do not dismiss it.
			mDialog = new ProgressDialog(AboutActivity.this);
			mDialog.setMessage(getResources().getString(
					R.string.Download_Connecting));
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();


			// 延迟检查更新
			handlerUpdate.postDelayed(updateThread, 300);

		}
	}

	/**
	 * DownLoadDialog's "Covered" (result 1) starts the download the update check found.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes and result codes get only the superclass call.
		if (requestCode == UpdateManager.REQUEST_DOWNLOAD && resultCode == 1)
			new UpdateManager(this).Download();
	}

	/**
	 * 问题反馈
	 */
	class Feedback implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// ACTION_SEND with type text/plain and an EXTRA_EMAIL array pre-fills the recipient in
			// whichever app the user picks.
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("text/plain");
			String[] tos = { "support@mail.example" };
			emailIntent.putExtra(Intent.EXTRA_EMAIL, tos); // 设置接收者
			startActivity(emailIntent);
		}

	}

	/**
	 * Message codes 1 and 2 choose an error toast. Any message, including an unknown code, then
	 * cancels the progress dialog if one was created.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), R.string.Ranking_error,
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(),
						R.string.Server_not_reachable, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			if (mDialog != null)
				mDialog.cancel();
		}
	};
	

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and consumes the event; other keys fall through to
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
