/*
 * Shows and edits the user's profile and reports the paired band's firmware version, battery level
 * and time. The profile covers name, sex, birthday, height, weight, three step lengths, a daily
 * calorie goal and an email or device-name field. Every value lives in the static fields of
 * UserInfor, and onResume refills the views from them. For that reason each picker launcher first
 * copies the other views back into UserInfor, so unsaved edits survive. The commit button saves
 * the profile, sends it to the band over BLE and uploads it on a worker thread. BLE replies reach
 * ReceiveInfor through a registered receiver, and both worker threads report results through one
 * shared Handler.
 */
package com.veltedor.btlinker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellevio.zerowatch.R;
import com.veltedor.layout.MainRight;
import com.veltedor.lib.bluetooth.BTLinkerUtils;
import com.veltedor.lib.network.XrzServer;
import com.veltedor.lib.util.XrzUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends Activity implements View.OnClickListener{
	public static BidirSlidingLayout bidirSldingLayout ;  
	private Button btn_return, btn_commit,sex_man,sex_women ;
	private EditText et_name, et_EmailorDeviceName;
	private TextView tv_birthday, et_height, et_weight, et_walking, et_jog, et_running;
	private TextView et_select, et_synch_version, et_synch_battery, et_synchCalories, et_synchStepLength,kaluli_tv;
	private ImageView iv_return;
	private RelativeLayout Layout_birthday,Layout_height, Layout_weight,Layout_walking,Layout_jog,Layout_running,Layout_synchCalories,Layout_synchStepLength,Layout_Email;
	private ImageView user_image;
 
	LinearLayout lay1,lay2,lay3,lay4,lay5,lay6;
	RadioButton menu1,menu2,menu3,menu4,menu5,menu6;
	TextView tv1,tv2,tv3,tv4,tv5,tv6;
	ImageView iv1,iv2,iv3,iv4,iv5,iv6;
	Thread aboutThread ;
	/**
	 * The sex chosen on screen, "men" or "women". It is read from UserInfor.sSex once, when the
	 * activity object is built, and afterwards only the sex button cases change it.
	 */
	String sex_select= UserInfor.sSex ;
	
	/**
	 * Firmware and battery text from the last version reply. AboutThread uploads these two values,
	 * so until a reply arrives they hold "0" and "?".
	 */
	private String m_sFWVersion = "0" ;public static String m_sBatLevel = "?";
	
 
	private ScrollView scroller ;
	 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo);

		// init must run first, because it looks up every view that the receiver and the click
		// listeners below write into.
		init();
		
		// Requests the version information that ReceiveInfor reads from the 8111BE reply.
		BTLinkerUtils.BLECommandVersion( 0);
 
		// Paired with unregisterReceiver in onDestroy. The receiver runs on the main thread, so
		// ReceiveInfor may update views directly.
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
		
		// Birthday picker. It copies every other field into UserInfor first, because onResume
		// calls ShowUserinfo, which would otherwise put back the old static values over unsaved
		// edits.
		tv_birthday.setOnClickListener(new android.view.View.OnClickListener() {

			
			public void onClick(View arg0) {

				UserInfor. sNickname = et_name.getText().toString() ;
				UserInfor. sSex = sex_select ;
				UserInfor. sHeight= et_height.getText().toString() ;
				UserInfor. sWeight = et_weight.getText().toString() ;
				UserInfor. sWalkingStepLen  = et_walking.getText().toString() ;
				UserInfor. sJogStepLen  = et_jog.getText().toString() ;
				UserInfor. sRunningStepLen = et_running.getText().toString() ;
				UserInfor. sTargetCaloris= et_synchCalories.getText().toString() ;
			 	Intent intent = new Intent(UserInfoActivity.this, WheelViewDateActivity.class);
		         startActivity(intent); 
			         //实现界面的动画效果
		         UserInfoActivity.this.overridePendingTransition(R.anim.enter_bottomtohalftop, R.anim.out_halftoptobottom);
			}
		});

		iv_return.setOnClickListener(new android.view.View.OnClickListener() {

			 
			public void onClick(View arg0) {
				finish();
			}
		});

		user_image.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View arg0) {
				
				Log.i("Lam", "user image");
				
				
				 
				// Opens the picture chooser with request code 100. onActivityResult takes the
				// chosen file only when the result is RESULT_PICTURE.
				Intent intent = new Intent(
						UserInfoActivity.this,
						SelectPicPopupWindow.class);

				intent.putExtra("complete", false);
				
				 
				startActivityForResult(intent, 100);
			}
		});
		
		
	}
	
	
	/**
	 * Parses one BLE notification with DataToInfo and dispatches on its "head" value; a null map
	 * or a missing head does nothing. The 8111BE test stands apart from the if/else chain below,
	 * so a version reply runs its own block and then matches none of the other heads.
	 */
	void ReceiveInfor(Intent intent ){
		final String sDeviceData = intent
				.getStringExtra("com.example.bluetooth.le.EXTRA_DATA");
		
		Map<String, String> mapTemperatureHeartRate = BTLinkerUtils
				.DataToInfo(sDeviceData);
		
		if ((mapTemperatureHeartRate != null) 
				&& (mapTemperatureHeartRate.get("head") != null)) {
			Log.d("yyx","data.get(head)=" + mapTemperatureHeartRate
					.get("head"));
			if (mapTemperatureHeartRate.get("head").equals("8111BE")) { // Version  
				m_sFWVersion = mapTemperatureHeartRate.get("fwversion");
				 // batlevel is read as hex: "64" gives 100 and so "100%", and "1E" gives "30%". A
				 // missing or non-hex value makes parseInt throw NumberFormatException.
				 m_sBatLevel = Integer.parseInt(mapTemperatureHeartRate.get("batlevel"),
							16)+"%";
				this.et_synch_battery.setText(m_sBatLevel);
				this.et_synch_version.setText(m_sFWVersion);

				String sTime = mapTemperatureHeartRate.get("time");
				// Writes the band's time into the et_synchStepLength row, padding the part after
				// the colon.
				GetCorrectTime(sTime);
				// Ends the current command with false, queues a current-time command with 2000,
				// then uploads version and battery on a new AboutThread.
				BTLinkerUtils.BLECommandFinished(false);
				Log.d("yyx","run here , and sync time!!!");
				BTLinkerUtils.BLECommandCurrentTime( 2000);
				aboutThread= new Thread(new AboutThread());
				aboutThread.start() ;
			}
			Log.e("Lam", "ReceiveInfor" + mapTemperatureHeartRate
					.get("head"));
			if (mapTemperatureHeartRate.get("head").equals("8111B7")) { // 同步时间  
				 
				// The only branch that passes true to BLECommandFinished.
				BTLinkerUtils.BLECommandFinished(true);
				Log.d("yyx","alreading sync the times ,and finish keep data. ");
			} else if (mapTemperatureHeartRate.get("head").equals("8111B2")) { // 同步UDATA  
				
				BTLinkerUtils.BLECommandFinished(false);
				// Sends the device name next. When the stored name contains "btlinker" in any
				// case, the fixed "BLE" is sent; otherwise the name as SaveVersion last built it
				// is sent.
				if (UserInfor.sDeviceName.toLowerCase()
						.contains("btlinker")) {

					BTLinkerUtils.BLECommandDeviceName(
							"BLE",
							2000);
				} else {
					BTLinkerUtils
							.BLECommandDeviceName(
									UserInfor.sDeviceName,
									2000);
				}

				Log.e("Lam", "ReceiveInfor" + mapTemperatureHeartRate
						.get("head") + "UPDATE_PERSONAL updated");
				Toast.makeText(UserInfoActivity.this, R.string.sync_successful,
						Toast.LENGTH_LONG).show();

			} else if (mapTemperatureHeartRate.get("head").equals("8111D6")) { // 同步TIME 
				// An 8111D6 reply is answered with another current-time command.
				BTLinkerUtils.BLECommandFinished(false);
				BTLinkerUtils.BLECommandCurrentTime( 2000);
				Log.d("yyx","run  here! or never !");
			}

		}
	}

	/**
	 * Runs off the UI thread because XrzServer makes a network call. It posts 3 when MainRight
	 * reports no login; otherwise it posts 0, 1 or 2 according to the server's "result" field. It
	 * shares the Handler with CommitThread, so a failed device-info upload shows the same
	 * Commit_fail toast.
	 */
	class AboutThread implements Runnable{

		
		public void run() {
			String responseMsg = null;

			Message msg = handler.obtainMessage();
			if (!MainRight.bLoginstate) {
				msg.what = 3;
				handler.sendMessage(msg);
			} else {
				 responseMsg = XrzServer.commitDeviceInforServer(m_sFWVersion, m_sBatLevel);
				Log.i("Lam", responseMsg);

				// If the reply is not JSON or has no "result", the exception is only printed and
				// responseMsg keeps the raw text. That text then lands in code 2 unless it is
				// exactly "success" or "fail".
				try {
					JSONObject obj = new JSONObject(responseMsg);
					responseMsg = obj.getString("result");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.i("Lam", responseMsg);
				if (responseMsg.equals("success")) {
					msg.what = 0;
					handler.sendMessage(msg);
				} else if (responseMsg.equals("fail")) {
					msg.what = 1;
					handler.sendMessage(msg);
				} else {
					msg.what = 2;
					handler.sendMessage(msg);
				}
			}
		}
		
	}
	/**
	 * Uploads the whole profile from UserInfor, mapping results to codes the same way AboutThread
	 * does. SavePersonalInfo starts it after UserInfor.Save, so it reads the values just saved.
	 */
	class CommitThread implements Runnable {

		
		public void run() {
			String responseMsg = null;

			Message msg = handler.obtainMessage();
			if (!MainRight.bLoginstate) {
				msg.what = 3;
				handler.sendMessage(msg);
			} else {
				 responseMsg = XrzServer.commitServer(UserInfor.sLoginName,
						UserInfor.sLoginPassword,
						UserInfor.sNickname,
						UserInfor.sBirthday,
						UserInfor.sSex,
						UserInfor.sHeight,
						UserInfor.sWeight,
						UserInfor.sEmail,
						UserInfor.sTelephone,
						UserInfor.sAddress,
						UserInfor.sKilometer,
						UserInfor.sStepLen,
						UserInfor.sTargetCaloris,
						UserInfor.sBaiduUserImage);

				try {
					JSONObject obj = new JSONObject(responseMsg);
					responseMsg = obj.getString("result");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (responseMsg.equals("success")) {
					msg.what = 0;
					handler.sendMessage(msg);
				} else if (responseMsg.equals("fail")) {
					msg.what = 1;
					handler.sendMessage(msg);
				} else {
					msg.what = 2;
					handler.sendMessage(msg);
				}
			}
		}
		
	}
	/**
	 * Commit button handler. It copies every view into UserInfor. Unless the nickname contains
	 * "#", it then saves, sends the profile to the band, starts CommitThread and shows Loading.
	 */
	class SavePersonalInfo implements View.OnClickListener{

		
		public void onClick(View v) {
			UserInfor.sNickname = et_name.getText().toString();
			// An empty nickname falls back to the login name, the same rule ShowUserinfo applies.
			if(UserInfor.sNickname.length() ==0&&UserInfor.sLoginName.length()!=0){
				UserInfor.sNickname=UserInfor.sLoginName;
			}
			UserInfor.sSex = sex_select;
			UserInfor.sBirthday = tv_birthday.getText().toString();
			UserInfor.sHeight = et_height.getText().toString();
			UserInfor.sWeight = et_weight.getText().toString();
			UserInfor.sWalkingStepLen = et_walking.getText().toString() ;
			UserInfor.sJogStepLen = et_jog.getText().toString() ;
			UserInfor.sRunningStepLen = et_running.getText().toString() ;
			Log.d("yyx", "UserInfor.sWalkingStepLen="+UserInfor.sWalkingStepLen+"\nUserInfor.sJogStepLen="+UserInfor.sJogStepLen+"\nUserInfor.sRunningStepLen="+UserInfor.sRunningStepLen);
			// Must run before sDeviceName is read below, because it may rewrite sDeviceName or
			// sEmail.
			SaveVersion() ;
		
			// The goal is read from kaluli_tv, the tab value, not from et_synchCalories;
			// setCheckedModel keeps the two equal. sStepLen is set to "500" before every commit.
			UserInfor.sTargetCaloris = kaluli_tv.getText().toString();
			UserInfor.sStepLen= "500";
			// A "#" in the name only shows the tip. The statics above are already updated, but
			// nothing is saved, sent or uploaded.
			if(UserInfor.sNickname.contains("#")){
	        	Toast.makeText(getApplicationContext(), R.string.userinfo_Tip, Toast.LENGTH_SHORT).show();
	        	}else{
				UserInfor.Save();
				System.out.println();
				if (UserInfor.sDeviceName.toLowerCase()
						.contains("btlinker")) {
					// Height, weight and the step lengths must be whole numbers. parseInt throws
					// on empty or decimal text such as "170.5", and then CommitThread never
					// starts. Calories go through Float and are truncated, so "429.7" sends 429.
					BTLinkerUtils.BLECommandPersonal(
							Integer.parseInt(UserInfor.sHeight),
							Integer.parseInt(UserInfor.sWeight),
							Sex(),
							Integer.parseInt(UserInfor.sWalkingStepLen),
							Integer.parseInt(UserInfor.sJogStepLen),
							Integer.parseInt(UserInfor.sRunningStepLen),
							(int)Float.parseFloat(UserInfor.sTargetCaloris),
							0
							);
				} else {

					BTLinkerUtils.BLECommandPersonal
					(
					Integer.parseInt(UserInfor.sHeight),
					Integer.parseInt(UserInfor.sWeight),
					Sex(),

					Integer.parseInt(UserInfor. sWalkingStepLen ) ,
					Integer.parseInt(UserInfor. sJogStepLen ) ,
					Integer.parseInt(UserInfor. sRunningStepLen ) ,
					(int) Float.parseFloat(UserInfor.sTargetCaloris), 0
					)
					;
				}
			Thread commitThread = new Thread(new CommitThread());
			commitThread.start();
			// Loading starts with request code 0. Its result reaches onActivityResult, which does
			// not look at the request code.
			Intent intent = new Intent(UserInfoActivity.this, Loading.class);			
			UserInfoActivity.this.startActivityForResult(intent, 0);
	   	}
	}
	}
	/**
	 * These action strings must match the ones mGattUpdateReceiver compares against.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter
		.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		return intentFilter;
	}
	
	// Handles various events fired by the Service.
	// ACTION_GATT_CONNECTED: connected to a GATT server.
	// ACTION_GATT_DISCONNECTED: disconnected from a GATT server.
	// ACTION_GATT_SERVICES_DISCOVERED: discovered GATT services.
	// ACTION_DATA_AVAILABLE: received data from the device.
	// This can be a result of read or notification operations.
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		// DATA_AVAILABLE is tested on its own, ahead of the connection-state chain.
		// SERVICES_DISCOVERED changes nothing.
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {

				ReceiveInfor( intent);
			}
			if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
				BTLinkerUtils.SetConnectState(true);
			} else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED"
					.equals(action)) {
				BTLinkerUtils.SetConnectState(false);
			 

			} else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
					.equals(action)) {
			}
		}
	};

	// 更新UI
	Handler handler = new Handler() {
		// Created on the main thread, so worker results are handled where Toast may run. Code 0 is
		// silent and codes 1 and 2 show a toast. Code 3, posted when no user is logged in, matches
		// no case and shows nothing.
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:

				break;
			case 1:
				Toast.makeText(getApplicationContext(), R.string.Commit_fail,
						Toast.LENGTH_SHORT).show();
				break;

			case 2:

				Toast.makeText(getApplicationContext(),
						R.string.Server_not_reachable, Toast.LENGTH_SHORT)
						.show();
				break;
		 

			}
		}
	};
	/**
	 * Splits at the first ':' and pads a one-character remainder, so "10:5" becomes "10:05" and
	 * "10:45" stays as it is. Without a colon, indexOf returns -1: sRight becomes the whole string
	 * and sLeft is empty. A null time leaves the row as init set it.
	 */
	void GetCorrectTime(String sNum) {

		if (sNum != null) {

			String sRight = sNum.substring(sNum.indexOf(":") + 1);
			Log.e("Lam", "sRight=" + sRight);
			if (sRight.length() == 1) {
				sRight = "0" + sRight;
			}
			String sLeft = sNum.substring(0, sNum.indexOf(":") + 1);
			Log.e("Lam", "sLeft=" + sLeft);

			this.et_synchStepLength.setText(sLeft + sRight);
		}
	}

	/**
	 * Binds views and listeners. AboutVersion and initView are called last because they use
	 * et_select, et_EmailorDeviceName and the tab views.
	 */
	public void init() {

		btn_commit = (Button) this.findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(new SavePersonalInfo());
	 

		user_image = (ImageView) this.findViewById(R.id.user_image);

		et_name = (EditText) this.findViewById(R.id.et_name);

		tv_birthday = (TextView) this.findViewById(R.id.tv_birthday);
	 

		et_height = (TextView) this.findViewById(R.id.et_height);
	

		et_weight = (TextView) this.findViewById(R.id.et_weight);

		et_walking = (TextView) this.findViewById(R.id.et_walking);
	
		et_jog = (TextView) this.findViewById(R.id.et_jog);

		 
		et_running = (TextView) this.findViewById(R.id.et_running);
		
		
		Layout_birthday= (RelativeLayout)this.findViewById(R.id.layout_birthday);
		// Same body as the tv_birthday listener in onCreate.
		Layout_birthday.setOnClickListener(new android.view.View.OnClickListener() {

 
			public void onClick(View arg0) {
 
				UserInfor. sNickname = et_name.getText().toString() ;
				UserInfor. sSex = sex_select ;
				UserInfor. sHeight= et_height.getText().toString() ;
				UserInfor. sWeight = et_weight.getText().toString() ;
				UserInfor. sWalkingStepLen  = et_walking.getText().toString() ;
				UserInfor. sJogStepLen  = et_jog.getText().toString() ;
				UserInfor. sRunningStepLen = et_running.getText().toString() ;
				UserInfor. sTargetCaloris= et_synchCalories.getText().toString() ;
			 	Intent intent = new Intent(UserInfoActivity.this, WheelViewDateActivity.class);
		         startActivity(intent); 
			         //实现界面的动画效果
		         UserInfoActivity.this.overridePendingTransition(R.anim.enter_bottomtohalftop, R.anim.out_halftoptobottom);
			}
		});
		Layout_height= (RelativeLayout)this.findViewById(R.id.layout_height);
		// Height picker. It copies every field except height, so ShowUserinfo in onResume shows
		// the rest unchanged. The weight, walking, jog and running rows below follow the same
		// rule, each leaving out its own field.
		Layout_height.setOnClickListener(new android.view.View.OnClickListener() {

 
			public void onClick(View arg0) {
 
				UserInfor. sNickname = et_name.getText().toString() ;
				UserInfor. sSex = sex_select ;
				UserInfor. sBirthday = tv_birthday.getText().toString() ;
				UserInfor. sWeight = et_weight.getText().toString() ;
				UserInfor. sWalkingStepLen  = et_walking.getText().toString() ;
				UserInfor. sJogStepLen  = et_jog.getText().toString() ;
				UserInfor. sRunningStepLen = et_running.getText().toString() ;
				UserInfor. sTargetCaloris= et_synchCalories.getText().toString() ;
			 	Intent intent = new Intent(UserInfoActivity.this, WheelHeightActivity.class);
		         startActivity(intent); 
			}
		});
		
		Layout_weight= (RelativeLayout)this.findViewById(R.id.layout_weight);
		Layout_weight.setOnClickListener(new android.view.View.OnClickListener() {
 			public void onClick(View arg0) {
 
				UserInfor. sNickname = et_name.getText().toString() ;
				UserInfor. sSex = sex_select ;
				UserInfor. sBirthday = tv_birthday.getText().toString() ;
				UserInfor. sHeight= et_height.getText().toString() ;
				UserInfor. sWalkingStepLen  = et_walking.getText().toString() ;
				UserInfor. sJogStepLen  = et_jog.getText().toString() ;
				UserInfor. sRunningStepLen = et_running.getText().toString() ;
				UserInfor. sTargetCaloris= et_synchCalories.getText().toString() ;
				Intent intent2 = new Intent(UserInfoActivity.this, WheelWeightActivity.class);
     			startActivity(intent2);
 			}
		});
		
		// This row, the step-length row and the Email row accept clicks but do nothing.
		Layout_synchCalories=(RelativeLayout)this.findViewById(R.id.layout_synchCalories);
		Layout_synchCalories.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View arg0) {

			}
		});

		Layout_synchStepLength=(RelativeLayout)this.findViewById(R.id.layout_synchStepLength);
		Layout_synchStepLength.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View arg0) {

			}
		});
		
		 
		 
		Layout_Email=(RelativeLayout)this.findViewById(R.id.layout_Email);
		Layout_Email.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View arg0) {

			}
		});
		
		Layout_walking= (RelativeLayout)this.findViewById(R.id.layout_walking);
		Layout_walking.setOnClickListener(new android.view.View.OnClickListener() {
 
			public void onClick(View arg0) {
				
				UserInfor. sNickname = et_name.getText().toString() ;
				UserInfor. sSex = sex_select ;
				UserInfor. sBirthday = tv_birthday.getText().toString() ;
				UserInfor. sHeight= et_height.getText().toString() ;
				UserInfor. sWeight = et_weight.getText().toString() ;
				UserInfor. sRunningStepLen = et_running.getText().toString() ;
				UserInfor. sJogStepLen= et_jog.getText().toString() ;
				UserInfor. sTargetCaloris= et_synchCalories.getText().toString() ;
				
				Intent intentwalk = new Intent(UserInfoActivity.this, WheelWalkingActivity.class);
	     		startActivity(intentwalk);
				
			}
		});
		Layout_jog= (RelativeLayout)this.findViewById(R.id.layout_jog);
		Layout_jog.setOnClickListener(new android.view.View.OnClickListener() {
 
			public void onClick(View arg0) {

				UserInfor. sNickname = et_name.getText().toString() ;
				UserInfor. sSex = sex_select ;
				UserInfor. sBirthday = tv_birthday.getText().toString() ;
				UserInfor. sHeight= et_height.getText().toString() ;
				UserInfor. sWeight = et_weight.getText().toString() ;
				UserInfor. sWalkingStepLen= et_walking.getText().toString() ;
				UserInfor. sRunningStepLen = et_running.getText().toString() ;
				UserInfor. sTargetCaloris= et_synchCalories.getText().toString() ;

					Intent intentjog = new Intent(UserInfoActivity.this, WheelJogActivity.class);
		     		startActivity(intentjog);
					
			}
		});
		
		Layout_running= (RelativeLayout)this.findViewById(R.id.layout_running);
		Layout_running.setOnClickListener(new android.view.View.OnClickListener() {
 
			public void onClick(View arg0) {
				UserInfor. sNickname = et_name.getText().toString() ;
				UserInfor. sSex = sex_select ;
				UserInfor. sBirthday = tv_birthday.getText().toString() ;
				UserInfor. sHeight= et_height.getText().toString() ;
				UserInfor. sWeight = et_weight.getText().toString() ;
				UserInfor. sWalkingStepLen= et_walking.getText().toString() ;
				UserInfor. sJogStepLen = et_jog.getText().toString() ;
				UserInfor. sTargetCaloris= et_synchCalories.getText().toString() ;

					Intent intentrunning = new Intent(UserInfoActivity.this, WheelRunningActivity.class);
		     		startActivity(intentrunning);
					
			}
		});
		
		sex_man=(Button)this.findViewById(R.id.sex_man);
		sex_women=(Button)this.findViewById(R.id.sex_women);
		
		et_EmailorDeviceName=(EditText)this.findViewById(R.id.et_Email) ;
		
		et_synchCalories= (TextView)this.findViewById(R.id.et_synchCalories) ;
		et_synch_version= (TextView)this.findViewById(R.id.et_synch_version) ;
		// Placeholders until a version reply replaces them.
		et_synch_version.setText("1.00.01") ;
		et_synch_battery= (TextView)this.findViewById(R.id.et_synch_battery) ;
		et_synch_battery.setText("?%") ;
		 
		et_synchStepLength= (TextView)this.findViewById(R.id.et_synchStepLength) ;
		// Until the band reports its time, this row shows the phone's current time as yyyy-MM-dd
		// HH:mm.
		SimpleDateFormat  dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String time = dateFormat.format(new Date());
		et_synchStepLength.setText(time) ;
		 
		// The R.id.menu image is the back button; its listener in onCreate finishes the activity.
		iv_return = (ImageView) this.findViewById(R.id.menu);
		et_select = (TextView) this.findViewById(R.id.selective_display);
		
		AboutVersion();
		
		//KaLuli
		initView();
		
	}
	

	//设置Tab显示内容
	void initView(){
		
		// Looks up the icon, label and layout of the six goal tabs. This activity is registered as
		// click listener on lay1–lay6 only.
		iv1=(ImageView) findViewById(R.id.iv1);
		iv2=(ImageView) findViewById(R.id.iv2);
		iv3=(ImageView) findViewById(R.id.iv3);
		iv4=(ImageView) findViewById(R.id.iv4);
		iv5=(ImageView) findViewById(R.id.iv5);
		iv6=(ImageView) findViewById(R.id.iv6);
 
		tv1=(TextView) findViewById(R.id.tv1);
		tv2=(TextView) findViewById(R.id.tv2);
		tv3=(TextView) findViewById(R.id.tv3);
		tv4=(TextView) findViewById(R.id.tv4);
		tv5=(TextView) findViewById(R.id.tv5);
		tv6=(TextView) findViewById(R.id.tv6);
		
		kaluli_tv=(TextView) findViewById(R.id.kaluli_tv);
 
		lay1=(LinearLayout) findViewById(R.id.lay1);
		lay2=(LinearLayout) findViewById(R.id.lay2);
		lay3=(LinearLayout) findViewById(R.id.lay3);
		lay4=(LinearLayout) findViewById(R.id.lay4);
		lay5=(LinearLayout) findViewById(R.id.lay5);
		lay6=(LinearLayout) findViewById(R.id.lay6);
		
		 
		 
		lay1.setOnClickListener(this);
		lay2.setOnClickListener(this);
		lay3.setOnClickListener(this);
		lay4.setOnClickListener(this);
		lay5.setOnClickListener(this);
		lay6.setOnClickListener(this);
		 
		 
		
		
		// The calorie value starts out in the same accent color that marks the selected tab label.
		kaluli_tv.setTextColor(Color.parseColor("#359eff"));
	}
			 
	//根据设备名称设置设备名输入框的显示
	void AboutVersion(){
		// With a "btlinker" device the field shows the MAC address from ShowVersion, so it is
		// greyed and cannot take focus; otherwise it stays editable in white. Both cases show the
		// same label text.
		Log.e("Lam","UserInfor.sDeviceName.toLowerCase()="+UserInfor.sDeviceName.toLowerCase());
	    	if (UserInfor.sDeviceName.toLowerCase().contains("btlinker")) {
	    		
	    		et_select.setText(getResources().getString(R.string.bt_linker_name));
	    		et_EmailorDeviceName.setTextColor(0xaacccccc);
	    		 et_EmailorDeviceName.setFocusable(false);
	    		 
				} else {
					et_select.setText(getResources().getString(R.string.bt_linker_name));
					et_EmailorDeviceName.setTextColor(0xffffffff);
				}
			
	}
	
	// 保存邮箱或设备名称
	void SaveVersion() {
		// In the "btlinker" case the field's text is stored as sEmail. Otherwise it replaces the
		// part of the device name that ShowVersion shows, after the first 8 characters; the name
		// later decides which branch ShowVersion, AboutVersion and ReceiveInfor take.
		if (UserInfor.sDeviceName.toLowerCase().contains("btlinker")) {
			UserInfor.sEmail = et_EmailorDeviceName.getText().toString();
		} else {
			// Example: the name "ABCDEFGHwatch" with field text "run" becomes "ABCDEFGHrun". A
			// name of 8 characters or fewer is replaced by the field text alone.
			UserInfor.sDeviceName = (UserInfor.sDeviceName.length() > 8 ? UserInfor.sDeviceName.substring(0, 8) : "")
					+ et_EmailorDeviceName.getText().toString();
			Log.e("Lam", "SaveVersion UserInfor.sDeviceName"
					+ UserInfor.sDeviceName);
		}
	}
	// 显示MAC地址或设备名称
	void ShowVersion() {
		Log.e("Lam", "ShowVersion UserInfor.sDeviceName"
				+ UserInfor.sDeviceName);
		// The inverse of SaveVersion: "ABCDEFGHwatch" shows "watch". A name of 8 characters or
		// fewer leaves the field as it was.
		if (UserInfor.sDeviceName.toLowerCase().contains("btlinker")) {
			et_EmailorDeviceName.setText(UserInfor.sMacAddress);
		} else {
			if (UserInfor.sDeviceName.length() > 8) {

				et_EmailorDeviceName.setText(UserInfor.sDeviceName.substring(8));
			}
		}
	
	}
	
	
	// 在界面上显示用户信息
			public void ShowUserinfo(){
				// Runs on every onResume and overwrites all views from UserInfor. This is why each
				// picker launcher copies unsaved edits into UserInfor first.
				if(UserInfor.sNickname.length() ==0&&UserInfor.sLoginName.length()!=0){
					UserInfor.sNickname=UserInfor.sLoginName;
				}
			 	et_name.setText(UserInfor.sNickname);
				tv_birthday.setText(UserInfor.sBirthday);
				et_height.setText(UserInfor.sHeight);
				et_weight.setText(UserInfor.sWeight);
				et_walking.setText(UserInfor.sWalkingStepLen);
				et_jog.setText(UserInfor.sJogStepLen);
				et_running.setText(UserInfor.sRunningStepLen);
				
				ShowVersion();

				et_synchCalories.setText(UserInfor.sTargetCaloris);
		// Selects the tab whose fixed value equals the saved goal. Any other value leaves the tabs
		// as they were while the row still shows that number.
		if (UserInfor. sTargetCaloris.equals("429"))
	 	setCheckedModel(R.id.lay1);
	 else if (UserInfor. sTargetCaloris.equals("702"))
		 setCheckedModel(R.id.lay2);
	 else if (UserInfor. sTargetCaloris.equals("351"))
	 setCheckedModel(R.id.lay3);
	 else if (UserInfor. sTargetCaloris.equals("585"))
		 setCheckedModel(R.id.lay4);
	 else if (UserInfor. sTargetCaloris.equals("507"))
		 setCheckedModel(R.id.lay5);
	 else if (UserInfor. sTargetCaloris.equals("897"))
		 setCheckedModel(R.id.lay6);

				// Reads sex_select rather than UserInfor.sSex. A value other than "men" or "women"
				// leaves both buttons unchanged.
				if(sex_select.equals("men"))
				   {
					sex_man.setBackgroundResource(R.drawable.sex_selected);
					sex_women.setBackgroundResource(R.drawable.sex_normal);
					
					sex_man.setTextColor(0xffffffff);
					sex_women.setTextColor(0xff000000);
				    }
				 else if (sex_select.equals("women"))
				 {
					 sex_man.setBackgroundResource(R.drawable.sex_normal);
					 sex_women.setBackgroundResource(R.drawable.sex_selected);
					 sex_women.setTextColor(0xffffffff);
					 sex_man.setTextColor(0xff000000);
				 }

				// A null bitmap keeps the current image.
				Bitmap bmp = XrzUtils.GetRoundBMPFromPath(UserInfor.sImageFilePath);
				if(bmp!=null)
				 user_image.setImageBitmap(bmp);
			}

	
	/**
	 * Activity-level click handler, registered in initView on lay1–lay6. Its other cases repeat
	 * the row listeners in init.
	 */
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.et_synchCalories:
			//WheelCaloriesActivity
			UserInfor. sNickname = et_name.getText().toString() ;
			UserInfor. sSex = sex_select ;
			UserInfor. sBirthday = tv_birthday.getText().toString() ;
			UserInfor. sHeight= et_height.getText().toString() ;
			UserInfor. sWeight = et_weight.getText().toString() ;
			UserInfor. sWalkingStepLen  = et_walking.getText().toString() ;
			UserInfor. sJogStepLen  = et_jog.getText().toString() ;
			UserInfor. sRunningStepLen = et_running.getText().toString() ;
			UserInfor. sTargetCaloris= et_synchCalories.getText().toString() ;
			  // sTargetCaloris is copied too, so that the calorie picker opens on the value shown,
			  // which a goal tab may have set.
			  Intent intent3 = new Intent(this,
			  WheelCaloriesActivity.class); startActivity(intent3);  
			  break;
		// The sex buttons change only the highlight and sex_select. UserInfor.sSex takes the value
		// on commit or before a picker opens.
		case R.id.sex_man:
			sex_man.setBackgroundResource(R.drawable.sex_selected);
			sex_women.setBackgroundResource(R.drawable.sex_normal);
			
			sex_man.setTextColor(0xffffffff);
			sex_women.setTextColor(0xff000000);
			sex_select="men";
			break;
		case R.id.sex_women:
			sex_man.setBackgroundResource(R.drawable.sex_normal);
			sex_women.setBackgroundResource(R.drawable.sex_selected);
			sex_women.setTextColor(0xffffffff);
			sex_man.setTextColor(0xff000000);
			sex_select="women";
			break;

		case R.id.et_height:
			UserInfor. sNickname = et_name.getText().toString() ;
			UserInfor. sSex = sex_select ;
			UserInfor. sBirthday = tv_birthday.getText().toString() ;
			UserInfor. sWeight = et_weight.getText().toString() ;
			UserInfor. sWalkingStepLen  = et_walking.getText().toString() ;
			UserInfor. sJogStepLen  = et_jog.getText().toString() ;
			UserInfor. sRunningStepLen = et_running.getText().toString() ;
			UserInfor. sTargetCaloris= et_synchCalories.getText().toString() ;
		 	Intent intent = new Intent(this, WheelHeightActivity.class);
	         startActivity(intent); 
			
			break;
		case R.id.et_weight:
			UserInfor. sNickname = et_name.getText().toString() ;
			UserInfor. sSex = sex_select ;
			UserInfor. sBirthday = tv_birthday.getText().toString() ;
			UserInfor. sHeight= et_height.getText().toString() ;
			UserInfor. sWalkingStepLen  = et_walking.getText().toString() ;
			UserInfor. sJogStepLen  = et_jog.getText().toString() ;
			UserInfor. sRunningStepLen = et_running.getText().toString() ;
			UserInfor. sTargetCaloris= et_synchCalories.getText().toString() ;
			Intent intent2 = new Intent(this, WheelWeightActivity.class);
			startActivity(intent2);
			break;
		
		case R.id.et_walking:
			UserInfor. sNickname = et_name.getText().toString() ;
			UserInfor. sSex = sex_select ;
			UserInfor. sBirthday = tv_birthday.getText().toString() ;
			UserInfor. sHeight= et_height.getText().toString() ;
			UserInfor. sWeight = et_weight.getText().toString() ;
			UserInfor. sJogStepLen  = et_jog.getText().toString() ;
			UserInfor. sRunningStepLen = et_running.getText().toString() ;
			UserInfor. sTargetCaloris= et_synchCalories.getText().toString() ;
			
			Intent intentwalk = new Intent(this, WheelWalkingActivity.class);
     		startActivity(intentwalk);
			
			break;
			
		case R.id.et_jog:
			UserInfor. sNickname = et_name.getText().toString() ;
			UserInfor. sSex = sex_select ;
			UserInfor. sBirthday = tv_birthday.getText().toString() ;
			UserInfor. sHeight= et_height.getText().toString() ;
			UserInfor. sWeight = et_weight.getText().toString() ;
			UserInfor. sWalkingStepLen= et_walking.getText().toString() ;
			UserInfor. sRunningStepLen = et_running.getText().toString() ;
			UserInfor. sTargetCaloris= et_synchCalories.getText().toString() ;

				Intent intentjog = new Intent(this, WheelJogActivity.class);
	     		startActivity(intentjog);
				
				break;
		case R.id.et_running:
			UserInfor. sNickname = et_name.getText().toString() ;
			UserInfor. sSex = sex_select ;
			UserInfor. sBirthday = tv_birthday.getText().toString() ;
			UserInfor. sHeight= et_height.getText().toString() ;
			UserInfor. sWeight = et_weight.getText().toString() ;
			UserInfor. sWalkingStepLen= et_walking.getText().toString() ;
			UserInfor. sJogStepLen = et_jog.getText().toString() ;
			UserInfor. sTargetCaloris= et_synchCalories.getText().toString() ;

				Intent intentrunning = new Intent(this, WheelRunningActivity.class);
	     		startActivity(intentrunning);
				
				break;
				
		// Each tab sets its fixed goal through setCheckedModel.
		case R.id.lay1:
		     setCheckedModel(R.id.lay1);
		     break;
		case R.id.lay2:
		     setCheckedModel(R.id.lay2);
			     break;
		case R.id.lay3:
		     setCheckedModel(R.id.lay3);
			     break;
		case R.id.lay4: 
	     setCheckedModel(R.id.lay4);
		     break;
		case R.id.lay5: 
		     setCheckedModel(R.id.lay5);
		     break;		     
		case R.id.lay6:
		     setCheckedModel(R.id.lay6);
		     break;
		 

		}
	}

	
	/**
	 * Resets all six labels to white and all icons to their normal images, then highlights the tab
	 * matching rid and writes its goal: lay1 429, lay2 702, lay3 351, lay4 585, lay5 507, lay6
	 * 897. An unknown rid leaves every tab unselected and kaluli_tv unchanged.
	 */
	@SuppressLint("ResourceAsColor")
	void setCheckedModel(int rid){
		
		tv1.setTextColor(Color.WHITE);
		tv2.setTextColor(Color.WHITE);
		tv3.setTextColor(Color.WHITE);
		tv4.setTextColor(Color.WHITE);
		tv5.setTextColor(Color.WHITE);
		tv6.setTextColor(Color.WHITE);

		iv1.setImageResource(R.drawable.rcbj_img_nomal);
		iv2.setImageResource(R.drawable.jf_img_nomal);
		iv3.setImageResource(R.drawable.zsm_img_nomal);
		iv4.setImageResource(R.drawable.jf_img_nomal);
		iv5.setImageResource(R.drawable.st_img_nomal);
		iv6.setImageResource(R.drawable.kryd_img_nomal);
		 
		if(rid==R.id.lay1){
			tv1.setTextColor(Color.parseColor("#359eff"));
			iv1.setImageResource(R.drawable.rcbj_img_press);	
			kaluli_tv.setText("429");
		}else if(rid==R.id.lay2){
			tv2.setTextColor(Color.parseColor("#359eff"));
			iv2.setImageResource(R.drawable.jf_img_press);	
			kaluli_tv.setText("702");
		}else if(rid==R.id.lay3){
			tv3.setTextColor(Color.parseColor("#359eff"));
			iv3.setImageResource(R.drawable.zsm_img_press);	
			kaluli_tv.setText("351");
		}
		else if(rid==R.id.lay4){
			tv4.setTextColor(Color.parseColor("#359eff"));
			iv4.setImageResource(R.drawable.jf_img_press);	
			kaluli_tv.setText("585");
		}else if(rid==R.id.lay5){
			tv5.setTextColor(Color.parseColor("#359eff"));
			iv5.setImageResource(R.drawable.st_img_press);	
			kaluli_tv.setText("507");
		}
		else if(rid==R.id.lay6){
			tv6.setTextColor(Color.parseColor("#359eff"));
			iv6.setImageResource(R.drawable.kryd_img_press);	
			kaluli_tv.setText("897");
		}
		// The Daily calories row follows the tab, and the tab follows the row in ShowUserinfo.
		et_synchCalories.setText(kaluli_tv.getText());


	}

	
	@Override
	protected void onResume() {
		super.onResume();

		// Runs after onCreate and on every return to this screen, so the views show the current
		// UserInfor values.
		ShowUserinfo();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(mGattUpdateReceiver);
	}

	
	/**
	 * Encodes UserInfor.sSex for BLECommandPersonal: "men" gives 1, and "women" or any other value
	 * gives 0.
	 */
	int Sex() {
		if(UserInfor.sSex.equals("men"))
			return 1 ;
		else return 0 ;
	}
	
 

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap bmp ;
		// Any other result, whatever the request code, resets the image path and saves it. That
		// includes a cancelled picker and the Loading screen's return. The new path is the local
		// file built from the registration date and the login name.
		if (resultCode == SelectPicPopupWindow.RESULT_PICTURE) {

			// RESULT_PICTURE carries the chosen file in the "JpgFileName" extra. This branch
			// decodes it unrounded, unlike ShowUserinfo.
			UserInfor.sImageFilePath = data.getExtras().getString("JpgFileName");
			UserInfor.Save();

			bmp = BitmapFactory.decodeFile(UserInfor.sImageFilePath); 
			if(bmp!=null)
			user_image.setImageBitmap(bmp);
		} else { 
			 
			UserInfor.sImageFilePath = XrzUtils.getUserLocalAbsPathUserIamge(
					UserInfor.sRegistDate, UserInfor.sLoginName);

			UserInfor.Save();

			// An empty path skips decoding and keeps the current image.
			if (!UserInfor.sImageFilePath.equals(""))
			{
				bmp = XrzUtils.GetRoundBMPFromPath(UserInfor.sImageFilePath);
				if(bmp!=null)
				   user_image.setImageBitmap(bmp);
			}

		}

	}

}
