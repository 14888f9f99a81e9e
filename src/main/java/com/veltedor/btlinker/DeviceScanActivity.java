/*
 * Runs a Bluetooth LE scan and lets the user pick one found device to bind. Scan results arrive on
 * the main thread, are kept in two index-aligned lists (device and RSSI), and the first nine are
 * shown in fixed slots with a name, a connected/available label and a three-bar signal. Tapping a
 * slot stores the device in UserInfor and BTLinkerUtils, then closes the screen or opens a test
 * screen. Alongside the scan, one thread counts five seconds and then asks the main thread to warn
 * if nothing was found. Another thread changes the ring fields of a CircleWaterView every 15 ms
 * and posts a redraw each time, so the rings ripple outward.
 */
package com.veltedor.btlinker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pellevio.zerowatch.R;
import com.veltedor.layout.CircleWaterView;
import com.veltedor.lib.bluetooth.BTLinkerUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Activity for scanning and displaying available Bluetooth LE devices.
 */
@SuppressLint("NewApi") public class DeviceScanActivity extends   Activity {
    public static BidirSlidingLayout bidirSldingLayout;
    /**
     * Devices kept by addDevice, in the order found. Index i lines up with mLeDevicesRSSI index i
     * and with slot device0(i+1). The LeDeviceListAdapter constructor replaces this list with a
     * new one.
     */
    public ArrayList<BluetoothDevice> mLeDevices;
    /**
     * RSSI of each kept device, added in the same call as the device. Both lists must be cleared
     * together or the indexes drift apart.
     */
    public ArrayList<Integer> mLeDevicesRSSI;	
    private LeDeviceListAdapter mLeDeviceListAdapter;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * True between startLeScan and a stop. BindTheDevice and BindCancel only stop the scan when it
     * is set.
     */
    private boolean mScanning;
    /**
     * Carries only the delayed scan stop, so clearing all of its callbacks removes just that stop.
     */
    private Handler mHandler;
    private static final int REQUEST_ENABLE_BT = 1; 
    /**
     * In milliseconds: 100000 ms is 100 s.
     */
    private static final long SCAN_PERIOD = 100000;
    private ListView scanDevices;
    private ImageView iv_return;
    private ImageView mDeviceView1,mDeviceView2,mDeviceView3,mDeviceView4,mDeviceView5,mDeviceView6,mDeviceView7,mDeviceView8,mDeviceView9;
    private Button btnSkip;
	private TextView tv_serach,tv_signal,tv_web,tv_scan;
	private Button button_serach;
	private Button button, btn_sacn;
	private LinearLayout scan_layout,device01,device02,device03,device04,device05,device06,device07,device08,device09;
	private TextView tv_device01,tv_device02,tv_device03,tv_device04,tv_device05,tv_device06,tv_device07,tv_device08,tv_device09;
	private TextView tv_device01_name,tv_device02_name,tv_device03_name,tv_device04_name,tv_device05_name,
	tv_device06_name,tv_device07_name,tv_device08_name,tv_device09_name;
	/**
	 * Per-slot counts of scan callbacks seen while the list size equals that slot number. A slot
	 * shakes only when its count is 1. The counts are reset only in onDestroy, so each slot shakes
	 * once per screen instance.
	 */
	int m_idevice1 = 0;
	int m_idevice2 = 0;
	int m_idevice3 = 0;
	int m_idevice4 = 0;
	int m_idevice5 = 0;
	int m_idevice6 = 0;
	int m_idevice7 = 0;
	int m_idevice8 = 0;
	int m_idevice9 = 0;

	/**
	 * Whether the help popup is showing. The help button toggles on it, and search and web taps
	 * clear it.
	 */
	private boolean isOpenHelp;
	 
	private WebView webView; 

	private PopupWindow popupWindow;

	/**
	 * Loaded once in onCreate and shared by all nine device images.
	 */
	Animation shake;

	private AnimationDrawable drawable;
	
	private int StopSoundi = 1; 
	/**
	 * Message codes: m_iLoadingMessage goes to handler when a countdown ends, and m_iWaterMessage1
	 * goes to mHandlerCircleProgressView on each ripple tick.
	 */
	public static final int m_iLoadingMessage = 1;
	public static final int m_iWaterMessage1 = 2;	
	
	/**
	 * Starts a new thread that sleeps one second endtime times and then sends m_iLoadingMessage;
	 * with endtime 5 that is about 5 s. An interrupted sleep does not add to the count, so the
	 * loop simply goes on. Each call starts its own thread, so two presses give two separate
	 * checks.
	 */
	public synchronized void startTime(final int endtime, final Handler handler){
		  new Thread(){
		   public void run() {
		    int count = 0;
		    while(count<endtime){
		     try {
		      sleep(1000);
		      count += 1;
		      System.out.println("计时="+count);
		     } catch (InterruptedException e) {}
		    }
		    // The message lands on the handler's looper, which is the main thread, so the dialog
		    // code may touch views.
		    handler.sendEmptyMessage(m_iLoadingMessage);
		   }
		   
		  }.start();
	}

	/**
	 * Shared with the ripple thread. m_bLoadingView keeps the loop running, and m_bWaterView is
	 * true when no ripple thread is running.
	 */
	volatile boolean m_bLoadingView = true;
	volatile boolean m_bWaterView = true;
	/**
	 * Which rings move on each tick. Ring 1 runs on its own; rings 2 and 3 are switched on by the
	 * tick counter and switch themselves off after one pass.
	 */
	boolean m_bWater1 = true;
	boolean m_bWater2 = false;
	boolean m_bWater3 = false;
	/**
	 * Set true only in onDestroy, where it tells the ripple loop to stop ring 1 once it is back at
	 * radius 0. The other two are only reset in the code shown.
	 */
	boolean m_bLoadingWater = false;
	boolean m_bLoadingWater1 = false;
	boolean m_bLoadingWater2 = false;
	/**
	 * RSSI of the bound device, handed to the test screen as the "sigal" extra.
	 */
	int mSigal = 0;
	//波纹
	CircleWaterView mCircleWaterView;
	/**
	 * Runs on the main thread when a startTime countdown ends. It only acts if no device has been
	 * listed by then and the screen is still open. The dialog button stops the scan, ends the
	 * ripple loop and puts the rings back to their start values: radius 0, alpha 180.
	 */
	Handler handler = new Handler(){  
		     @Override  
		     public void handleMessage(Message msg) {  
		       switch (msg.what) {  
		       case m_iLoadingMessage:
					if(mLeDevices.size() == 0 && !isFinishing()){
						new AlertDialog.Builder(DeviceScanActivity.this).setTitle(getResources().getString(R.string.bind_warm))
						.setPositiveButton( getResources().getString(R.string.faq),new DialogInterface.OnClickListener()
				     			{  
				                 public void onClick(DialogInterface dialog, int whichButton) 
				                 { 
				                	 scanLeDevice(false);
				         			 // Devices can still arrive while the dialog is open, so the
				         			 // list is checked again before choosing the prompt text.
				         			 if(mLeDevices.size() != 0)
				         			 {
				         				tv_serach.setText(getResources().getString(R.string.selecteDevice));
				         			 }else{
				         				tv_serach.setText(getResources().getString(R.string.SerachAgain));
				         			 }   
									m_bLoadingView = false;
									mCircleWaterView.innerCircle = 0;
									mCircleWaterView.innerCircle1 = 0;
									mCircleWaterView.innerCircle2 = 0;
									mCircleWaterView.iCircleTransparent = 180;
									mCircleWaterView.iCircleTransparent1 = 180;
									mCircleWaterView.iCircleTransparent2 = 180;         				     
				     			}  } 
							)  
						.setMessage(getResources().getString(R.string.bind_search) ).show();	
		             
					}
		         break;  
		           
		       }  
	     } }; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created on the main thread, so the delayed scan stop runs there.
		mHandler = new Handler();

		setContentView(R.layout.activity_scandevice);
		shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		scanDevices = (ListView) findViewById(R.id.ListViewDevice); 
		iv_return = (ImageView) findViewById(R.id.iv_return);
		// Back arrow: clears the bind state and stops the scan before closing, the same as the
		// Back key.
		iv_return.setOnClickListener(new View.OnClickListener(){
		public void onClick(View v) {
			BindCancel(); 
			finish();
            }
		});
		// The help popup is built once and reused; the help button shows it under itself or
		// dismisses it.
		final View cotentView = getLayoutInflater().inflate(R.layout.helppupowindow, null);
		popupWindow = new PopupWindow(cotentView, WindowManager.LayoutParams.WRAP_CONTENT,
		WindowManager.LayoutParams.WRAP_CONTENT);
		btnSkip = (Button) findViewById(R.id.button_skip);
		btnSkip.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			if(!isOpenHelp){
				btnSkip.setBackgroundDrawable(getResources().getDrawable(R.drawable.close_help));
				popupWindow.showAsDropDown(btnSkip);
				isOpenHelp = true;
			}else{
				btnSkip.setBackgroundDrawable(getResources().getDrawable(R.drawable.help));
				popupWindow.dismiss();
				isOpenHelp = false;
			}
		}
		});

		
		tv_signal = (TextView) this.findViewById(R.id.tv_signal);
		// Returning false removes this idle handler after its first run, and it does nothing else.
		Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
		public boolean queueIdle() {
			return false;
			}
		});


		
		
		device01 = (LinearLayout) this.findViewById(R.id.device01);
		device02 = (LinearLayout) this.findViewById(R.id.device02);
		device03 = (LinearLayout) this.findViewById(R.id.device03);
		device04 = (LinearLayout) this.findViewById(R.id.device04);
		device05 = (LinearLayout) this.findViewById(R.id.device05);
		device06 = (LinearLayout) this.findViewById(R.id.device06);
		device07 = (LinearLayout) this.findViewById(R.id.device07);
		device08 = (LinearLayout) this.findViewById(R.id.device08);
		device09 = (LinearLayout) this.findViewById(R.id.device09);

		mDeviceView1 = (ImageView)this.findViewById(R.id.img1);
		mDeviceView2 = (ImageView)this.findViewById(R.id.img2);
		mDeviceView3 = (ImageView)this.findViewById(R.id.img3);
		mDeviceView4 = (ImageView)this.findViewById(R.id.img4);
		mDeviceView5 = (ImageView)this.findViewById(R.id.img5);
		mDeviceView6 = (ImageView)this.findViewById(R.id.img6);
		mDeviceView7 = (ImageView)this.findViewById(R.id.img7);
		mDeviceView8 = (ImageView)this.findViewById(R.id.img8);
		mDeviceView9 = (ImageView)this.findViewById(R.id.img9);

		tv_device01 = (TextView)this.findViewById(R.id.tv_device01);
		tv_device02 = (TextView)this.findViewById(R.id.tv_device02);
		tv_device03 = (TextView)this.findViewById(R.id.tv_device03);
		tv_device04 = (TextView)this.findViewById(R.id.tv_device04);
		tv_device05 = (TextView)this.findViewById(R.id.tv_device05);
		tv_device06 = (TextView)this.findViewById(R.id.tv_device06);
		tv_device07 = (TextView)this.findViewById(R.id.tv_device07);
		tv_device08 = (TextView)this.findViewById(R.id.tv_device08);
		tv_device09 = (TextView)this.findViewById(R.id.tv_device09);

		tv_device01_name = (TextView)this.findViewById(R.id.tv_device01_name);
		tv_device02_name = (TextView)this.findViewById(R.id.tv_device02_name);
		tv_device03_name = (TextView)this.findViewById(R.id.tv_device03_name);
		tv_device04_name = (TextView)this.findViewById(R.id.tv_device04_name);
		tv_device05_name = (TextView)this.findViewById(R.id.tv_device05_name);
		tv_device06_name = (TextView)this.findViewById(R.id.tv_device06_name);
		tv_device07_name = (TextView)this.findViewById(R.id.tv_device07_name);
		tv_device08_name = (TextView)this.findViewById(R.id.tv_device08_name);
		tv_device09_name = (TextView)this.findViewById(R.id.tv_device09_name);
		
		// These lists exist before the adapter is built, and the adapter constructor then replaces
		// mLeDevices with a new list.
		mLeDevices = new ArrayList<BluetoothDevice>();
		mLeDevicesRSSI = new ArrayList<Integer>();
		
		tv_serach = (TextView)this.findViewById(R.id.tv_serach);
		tv_serach.setVisibility(View.VISIBLE);
		mCircleWaterView = (CircleWaterView)this.findViewById(R.id.water_circle);
		
		 
		button_serach = (Button) this.findViewById(R.id.button_serach);
		// A new search closes help, restarts the rings and a fresh 5 s countdown, and clears both
		// lists together before scanning again.
		button_serach.setOnClickListener(new View.OnClickListener()
		{  
					public void onClick(View v)   
					{ 
						btnSkip.setBackgroundDrawable(getResources().getDrawable(R.drawable.help));
						popupWindow.dismiss();
						isOpenHelp = false;
						
						StartAnimation();
						startTime(5, handler);	
						
						mLeDevices.clear();
						mLeDevicesRSSI.clear();
						StartScan();
							
					}  });
		
		
		// Returning false leaves the event unconsumed, so the click listener above still fires.
		button_serach.setOnTouchListener(new View.OnTouchListener() { 
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:	
					break;    
				case MotionEvent.ACTION_UP:				
					break; 
				}
				return false;
			}  
			});
		// finish() does not leave onCreate; the setup below still runs.
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
		Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
		finish();
		}
		
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();
		setProgressBarIndeterminateVisibility(true);
		// 检查设备是否支持Bluetooth
		if (mBluetoothAdapter == null) {
		Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
		finish();

		}else{

		// Tapping this text closes help and loads a fixed shop page into the embedded WebView.
		webView = (WebView) findViewById(R.id.webview);
		tv_web = (TextView)findViewById(R.id.tv_taobao);
		tv_web.setOnClickListener(new TextView.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				
				btnSkip.setBackgroundDrawable(getResources().getDrawable(R.drawable.help));
				popupWindow.dismiss();
				isOpenHelp = false;
			webView.loadUrl("http://shop.example/shop/view_shop.htm?tracelog=twddp");
			}
			});
		// The slot views exist before any device does, so each click checks that its index is
		// filled. A bind then either opens the test screen, which keeps this screen open under it,
		// or closes this screen. Slots 2 to 9 do the same with indexes 1 to 8.
		device01.setOnClickListener(new LinearLayout.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if(mLeDevices.size()>0)
				{
					BindTheDevice(mLeDevices.get(0).toString(), mLeDevicesRSSI.get(0),mLeDevices.get(0).getName());	
					if(isTestMode()){
						GoTest();
					}else{					
						finish();
					}
				}
			}
			});
		device02.setOnClickListener(new LinearLayout.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if(mLeDevices.size()>1)
				{
					BindTheDevice(mLeDevices.get(1).toString(), mLeDevicesRSSI.get(1),mLeDevices.get(1).getName());
					if(isTestMode()){
						GoTest();
					}else{
						finish();
					}
				}
			}
			});
		device03.setOnClickListener(new LinearLayout.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if(mLeDevices.size()>2)
				{
					BindTheDevice(mLeDevices.get(2).toString(), mLeDevicesRSSI.get(2),mLeDevices.get(2).getName());
					if(isTestMode()){
						GoTest();
					}else{
						finish();
					}
				}
			}
			});
		device04.setOnClickListener(new LinearLayout.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if(mLeDevices.size()>3)
				{
					BindTheDevice(mLeDevices.get(3).toString(), mLeDevicesRSSI.get(3),mLeDevices.get(3).getName());
					if(isTestMode()){
						GoTest();
					}else{
						finish();
					}
				}
			}
			});
		device05.setOnClickListener(new LinearLayout.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if(mLeDevices.size()>4)
				{
					BindTheDevice(mLeDevices.get(4).toString(), mLeDevicesRSSI.get(4),mLeDevices.get(4).getName());
					if(isTestMode()){
						GoTest();
					}else{
						finish();
					}
				}
			}
			});
		device06.setOnClickListener(new LinearLayout.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if(mLeDevices.size()>5)
				{
					BindTheDevice(mLeDevices.get(5).toString(), mLeDevicesRSSI.get(5),mLeDevices.get(5).getName());
					if(isTestMode()){
						GoTest();
					}else{
						finish();
					}
				}
			}
			});

		device07.setOnClickListener(new LinearLayout.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if(mLeDevices.size()>6)
				{
					BindTheDevice(mLeDevices.get(6).toString(), mLeDevicesRSSI.get(6),mLeDevices.get(6).getName());
					if(isTestMode()){
						GoTest();
					}else{
						finish();
					}
				}
			}
			});
		device08.setOnClickListener(new LinearLayout.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if(mLeDevices.size()>7)
				{
					BindTheDevice(mLeDevices.get(7).toString(), mLeDevicesRSSI.get(7),mLeDevices.get(7).getName());
					if(isTestMode()){
						GoTest();
					}else{
						finish();
					}
				}
			}
			});
		device09.setOnClickListener(new LinearLayout.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if(mLeDevices.size()>8)
				{
					BindTheDevice(mLeDevices.get(8).toString(), mLeDevicesRSSI.get(8),mLeDevices.get(8).getName());
					if(isTestMode()){
						GoTest();
					}else{
						finish();
					}
				}
			}
			});


		// If Bluetooth is off, asks the user to turn it on; the answer comes back through
		// onActivityResult.
		if (!mBluetoothAdapter.isEnabled() && !mBluetoothAdapter.isEnabled()) {
		Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		}
		// From here on, mLeDevices is the list the adapter created, and every later access reads
		// that list.
		mLeDeviceListAdapter = new LeDeviceListAdapter();
		scanDevices.setAdapter(mLeDeviceListAdapter);
		
		mLeDevices.clear();
		mLeDevicesRSSI.clear();
		
		// The scan and the 5 s countdown start even while the enable request is still pending.
		StartScan();
		startTime(5, handler);
	}
	
	}//onCreate
			
		@Override
		protected void onResume() {
			super.onResume();
		}
		
		@Override
		protected void onPause() {
			super.onPause();
			// Ends the ripple loop at its next check and puts the rings back to radius 0, alpha
			// 180.
			m_bLoadingView = false;
			
			mCircleWaterView.innerCircle = 0;
			mCircleWaterView.innerCircle1 = 0;
			mCircleWaterView.innerCircle2 = 0;
			mCircleWaterView.iCircleTransparent = 180;
			mCircleWaterView.iCircleTransparent1 = 180;
			mCircleWaterView.iCircleTransparent2 = 180;     

		}
		@Override
		protected void onDestroy() {
			super.onDestroy();
			
			popupWindow.dismiss();
			// m_bLoadingWater asks the loop to stop ring 1, and clearing m_bonClick freezes the
			// ring 2/3 tick counter.
			m_bLoadingWater = true;
			m_bonClick = false;
			m_ionClickTime = 0;
			
			m_idevice9 = 0;
			m_idevice8 = 0;
			m_idevice7 = 0;
			m_idevice6 = 0;
			m_idevice5 = 0;
			m_idevice4 = 0;
			m_idevice3 = 0;
			m_idevice2 = 0;
			m_idevice1 = 0;
			
			// scanLeDevice calls the adapter, so it is skipped when onCreate found no adapter.
			if (mBluetoothAdapter != null) {
				scanLeDevice(false);
			}
 			if(mLeDevices.size() != 0)
 			{
 				tv_serach.setText(getResources().getString(R.string.selecteDevice));
 			}else{
 				tv_serach.setText(getResources().getString(R.string.SerachAgain));
 			}         
			m_bLoadingView = false;
			
			mCircleWaterView.innerCircle = 0;
			mCircleWaterView.innerCircle1 = 0;
			mCircleWaterView.innerCircle2 = 0;
			mCircleWaterView.iCircleTransparent = 180;
			mCircleWaterView.iCircleTransparent1 = 180;
			mCircleWaterView.iCircleTransparent2 = 180;     
			
		}
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// User chose not to enable Bluetooth.
			if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {
			finish();
			return;
		}
			// The first scan started while Bluetooth was off.
			if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK)
				StartScan();
			super.onActivityResult(requestCode, resultCode, data);
		}

		
		@SuppressLint("NewApi") private void scanLeDevice(final boolean enable) {
			
			if (enable) {
			// Schedules a stop SCAN_PERIOD ms after this start, in place of an earlier one. A scan
			// left running ends after about 100 s.
			mHandler.removeCallbacksAndMessages(null);
			// The stop also clears mScanning and refreshes the options menu, just like a stop done
			// by hand.
			mHandler.postDelayed(new Runnable() {
				@SuppressLint("NewApi") @Override
				public void run() {
					mScanning = false;
					mBluetoothAdapter.stopLeScan(mLeScanCallback);
					invalidateOptionsMenu();
					}
				}, SCAN_PERIOD);
			
					mScanning = true;
					mBluetoothAdapter.startLeScan(mLeScanCallback);
					
				} else {
					mScanning = false;
					mBluetoothAdapter.stopLeScan(mLeScanCallback);
				}
				invalidateOptionsMenu();
			
			}
			  /**
			   * Filters scan results into the activity's device lists. getView hands back the view
			   * it receives without filling it; the nine fixed slots show the devices.
			   */
			  private class LeDeviceListAdapter extends BaseAdapter {
			    
				   private LayoutInflater mInflator;

			        public LeDeviceListAdapter() {
			            super();
			            mLeDevices = new ArrayList<BluetoothDevice>();
			            mInflator = DeviceScanActivity.this.getLayoutInflater();
			        }

			        /**
			         * Keeps a device only if it is not already listed, has a name, and that name
			         * contains "btl" in any letter case. For example, "MyBTL-01" lowers to
			         * "mybtl-01" and is kept. The RSSI kept is the one from the first sighting.
			         */
			        public void addDevice(BluetoothDevice device, int iRSSI) {
						// BluetoothDevice.equals compares hardware addresses, so repeat
						// advertisements from one device are dropped.
						if (!mLeDevices.contains(device)) {
							if(device.getName() != null){
								Log.e("Lam","device.getName().toLowerCase()="+device.getName().toLowerCase());
								if(device.getName().toLowerCase().contains("btl")){
									mLeDevices.add(device);
									mLeDevicesRSSI.add(iRSSI);
								}
							}
						}
			        }

			        public BluetoothDevice getDevice(int position) {
			            return mLeDevices.get(position);
			        }

			        /**
			         * Clears only the device list, not mLeDevicesRSSI.
			         */
			        public void clear() {
			            mLeDevices.clear();
			        }

			        @Override
					public int getCount() {
			            return mLeDevices.size();
			        }

			        @Override
					public Object getItem(int i) {
			            return mLeDevices.get(i);
			        }

			        @Override
					public long getItemId(int i) {
			            // The position serves as the row id.
			            return i;
			        }

			        @Override
					public View getView(int i, View view, ViewGroup viewGroup) {
			            return view;
			        }
			    }
			  
	  
		int m_ionClickTime = 0;
		boolean m_bonClick = true;
		  
		 /**
		  * Runs on the main thread, where views must be redrawn. The ripple thread only changes
		  * fields and posts here on each tick.
		  */
		 Handler mHandlerCircleProgressView = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case m_iWaterMessage1: //水波的3圈的UI图片层级
					mCircleWaterView.invalidate(); 
					break;
				}
			}
		};		

		private BluetoothAdapter.LeScanCallback mLeScanCallback ;

		public DeviceScanActivity() {
			super();
			// The callback is built in the constructor, so it exists before onCreate starts the
			// first scan.
			this.mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
			@Override
			public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
			//属于子线程
				
				runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
					Log.i("Lam","device num="+mLeDevices.size());
					
					// addDevice may skip this device, but the branch below still runs for the
					// current list size. That refreshes the newest slot on every callback.
					mLeDeviceListAdapter.addDevice(device, rssi);
					mLeDeviceListAdapter.notifyDataSetChanged();
					
					// The list grows by at most one per callback, so slots fill in order: size N
					// shows slot N with entry N-1. A tenth device is stored but gets no slot.
					if(mLeDevices.size() == 1)
					{
						device01.setVisibility(View.VISIBLE);
						m_idevice1++;
						ImgDeviceShake(mLeDevices.size(),m_idevice1);

						
						// Names longer than 8 characters show from index 8 on; a 12-character name
						// shows its last 4. Shorter or missing names show the address instead.
						if(mLeDevices.get(0).getName() != null && mLeDevices.get(0).getName().length()>8)
						{
							
							tv_device01.setText(mLeDevices.get(0).getName().substring(8));  
						}else{
							tv_device01.setText(mLeDevices.get(0).getAddress()); 
						}
						// UserInfor.sMacAddress holds the last bound device's toString(), which
						// for BluetoothDevice is its address.
						if(mLeDevices.get(0).getAddress().equals(UserInfor.sMacAddress)){
							tv_device01_name.setText(getResources().getString(R.string.Connected));  
						}else{
							tv_device01_name.setText(getResources().getString(R.string.Available));
						}
						SetSignal(R.id.tv_device01_signal01,
								R.id.tv_device01_signal02,
								R.id.tv_device01_signal03,mLeDevicesRSSI.get(0));
 
					}
					else if(mLeDevices.size() == 2){
						// Slots 2 to 9 repeat the slot 1 steps with their own views, counter and
						// list index.
						device02.setVisibility(View.VISIBLE);
						m_idevice2++;
						ImgDeviceShake(mLeDevices.size(),m_idevice2);

						if(mLeDevices.get(1).getName() != null && mLeDevices.get(1).getName().length()>8)
						{
							tv_device02.setText(mLeDevices.get(1).getName().substring(8));  
						}else{
							tv_device02.setText(mLeDevices.get(1).getAddress()); 
						}
						if(mLeDevices.get(1).getAddress().equals(UserInfor.sMacAddress)){
							tv_device02_name.setText(getResources().getString(R.string.Connected));  
						}else{
							tv_device02_name.setText(getResources().getString(R.string.Available)); 
						}
						SetSignal(R.id.tv_device02_signal01,
								R.id.tv_device02_signal02,
								R.id.tv_device02_signal03,mLeDevicesRSSI.get(1));
					}
					else if(mLeDevices.size() == 3){
						device03.setVisibility(View.VISIBLE);
						m_idevice3++;
						ImgDeviceShake(mLeDevices.size(),m_idevice3);
						if(mLeDevices.get(2).getName() != null && mLeDevices.get(2).getName().length()>8)
						{
							tv_device03.setText(mLeDevices.get(2).getName().substring(8));  
						}else{
							tv_device03.setText(mLeDevices.get(2).getAddress()); 
						}
						if(mLeDevices.get(2).getAddress().equals(UserInfor.sMacAddress)){
							tv_device03_name.setText(getResources().getString(R.string.Connected));  
						}else{
							tv_device03_name.setText(getResources().getString(R.string.Available)); 
						}
						SetSignal(R.id.tv_device03_signal01,
								R.id.tv_device03_signal02,
								R.id.tv_device03_signal03,mLeDevicesRSSI.get(2));
					}
					else if(mLeDevices.size() == 4){
						device04.setVisibility(View.VISIBLE);
						m_idevice4++;
						ImgDeviceShake(mLeDevices.size(),m_idevice4);
						if(mLeDevices.get(3).getName() != null && mLeDevices.get(3).getName().length()>8)
						{
							tv_device04.setText(mLeDevices.get(3).getName().substring(8));  
						}else{
							tv_device04.setText(mLeDevices.get(3).getAddress()); 
						}
						if(mLeDevices.get(3).getAddress().equals(UserInfor.sMacAddress)){
							tv_device04_name.setText(getResources().getString(R.string.Connected));  
						}else{
							tv_device04_name.setText(getResources().getString(R.string.Available)); 
						}
						SetSignal(R.id.tv_device04_signal01,
								R.id.tv_device04_signal02,
								R.id.tv_device04_signal03,mLeDevicesRSSI.get(3));
					}
					else if(mLeDevices.size() == 5){
						device05.setVisibility(View.VISIBLE);
						m_idevice5++;
						ImgDeviceShake(mLeDevices.size(),m_idevice5);
						if(mLeDevices.get(4).getName() != null && mLeDevices.get(4).getName().length()>8)
						{
							tv_device05.setText(mLeDevices.get(4).getName().substring(8));  
						}else{
							tv_device05.setText(mLeDevices.get(4).getAddress()); 
						}
						if(mLeDevices.get(4).getAddress().equals(UserInfor.sMacAddress)){
							tv_device05_name.setText(getResources().getString(R.string.Connected));  
						}else{
							tv_device05_name.setText(getResources().getString(R.string.Available)); 
						}
						SetSignal(R.id.tv_device05_signal01,
								R.id.tv_device05_signal02,
								R.id.tv_device05_signal03,mLeDevicesRSSI.get(4));
					}
					else if(mLeDevices.size() == 6){
						device06.setVisibility(View.VISIBLE);
						m_idevice6++;
						ImgDeviceShake(mLeDevices.size(),m_idevice6);
						if(mLeDevices.get(5).getName() != null && mLeDevices.get(5).getName().length()>8)
						{
							tv_device06.setText(mLeDevices.get(5).getName().substring(8));  
						}else{
							tv_device06.setText(mLeDevices.get(5).getAddress()); 
						}
						if(mLeDevices.get(5).getAddress().equals(UserInfor.sMacAddress)){
							tv_device06_name.setText(getResources().getString(R.string.Connected));  
						}else{
							tv_device06_name.setText(getResources().getString(R.string.Available)); 
						}
						SetSignal(R.id.tv_device06_signal01,
								R.id.tv_device06_signal02,
								R.id.tv_device06_signal03,mLeDevicesRSSI.get(5));
					}
					else if(mLeDevices.size() == 7){
						device07.setVisibility(View.VISIBLE);
						m_idevice7++;
						ImgDeviceShake(mLeDevices.size(),m_idevice7);
						if(mLeDevices.get(6).getName() != null && mLeDevices.get(6).getName().length()>8)
						{
							tv_device07.setText(mLeDevices.get(6).getName().substring(8));  
						}else{
							tv_device07.setText(mLeDevices.get(6).getAddress()); 
						}
						if(mLeDevices.get(6).getAddress().equals(UserInfor.sMacAddress)){
							tv_device07_name.setText(getResources().getString(R.string.Connected));  
						}else{
							tv_device07_name.setText(getResources().getString(R.string.Available)); 
						}
						SetSignal(R.id.tv_device07_signal01,
								R.id.tv_device07_signal02,
								R.id.tv_device07_signal03,mLeDevicesRSSI.get(6));
					}
					else if(mLeDevices.size() == 8){
						device08.setVisibility(View.VISIBLE);
						m_idevice8++;
						ImgDeviceShake(mLeDevices.size(),m_idevice8);
						if(mLeDevices.get(7).getName() != null && mLeDevices.get(7).getName().length()>8)
						{
							tv_device08.setText(mLeDevices.get(7).getName().substring(8));  
						}else{
							tv_device08.setText(mLeDevices.get(7).getAddress()); 
						}
						if(mLeDevices.get(7).getAddress().equals(UserInfor.sMacAddress)){
							tv_device08_name.setText(getResources().getString(R.string.Connected));  
						}else{
							tv_device08_name.setText(getResources().getString(R.string.Available)); 
						}
						SetSignal(R.id.tv_device08_signal01,
								R.id.tv_device08_signal02,
								R.id.tv_device08_signal03,mLeDevicesRSSI.get(7));
					}
					else if(mLeDevices.size() == 9){
						device09.setVisibility(View.VISIBLE);
						m_idevice9++;
						ImgDeviceShake(mLeDevices.size(),m_idevice9);
						if(mLeDevices.get(8).getName() != null && mLeDevices.get(8).getName().length()>8)
						{
							tv_device09.setText(mLeDevices.get(8).getName().substring(8));  
						}else{
							tv_device09.setText(mLeDevices.get(8).getAddress()); 
						}
						if(mLeDevices.get(8).getAddress().equals(UserInfor.sMacAddress)){
							tv_device09_name.setText(getResources().getString(R.string.Connected));  
						}else{
							tv_device09_name.setText(getResources().getString(R.string.Available)); 
						}
						SetSignal(R.id.tv_device09_signal01,
								R.id.tv_device09_signal02,
								R.id.tv_device09_signal03,mLeDevicesRSSI.get(8));
					}  

	 			}
				});

			}
				};
			}
			    

			@Override
			public boolean onTouchEvent(MotionEvent event) {
				return true;
			}
			/**
			 * Dims signal bars from the top down by RSSI in dBm, using signal_bg02. At -110 or
			 * less all three are dimmed, at -95 or less bars 2 and 3, at -75 or less only bar 3,
			 * and above -75 none. For example, -100 dims bars 2 and 3. Bars are never set back, so
			 * this relies on fresh slot views.
			 */
			void SetSignal(int iResSignal01,int iResSignal02,int iResSignal03, int Signlrssi)
			{
				TextView signal01 = (TextView)this.findViewById(iResSignal01);
				TextView signal02 = (TextView)this.findViewById(iResSignal02);
				TextView signal03 = (TextView)this.findViewById(iResSignal03);
				if (Signlrssi <= -110 ) 
				{
					signal01.setBackgroundResource(R.drawable.signal_bg02);
					signal02.setBackgroundResource(R.drawable.signal_bg02);
					signal03.setBackgroundResource(R.drawable.signal_bg02);
				}else{
					if (Signlrssi <= -95) 
					{
						signal02.setBackgroundResource(R.drawable.signal_bg02);
						signal03.setBackgroundResource(R.drawable.signal_bg02);
					}else{
						if (Signlrssi <= -75)
						{
							signal03.setBackgroundResource(R.drawable.signal_bg02);
						}
					}
				}	
			}
			/**
			 * Shakes the image of slot ikey, from 1 to 9, only when itimes is 1, that is, on the
			 * first callback after that slot appears. Other keys do nothing.
			 */
			void ImgDeviceShake (int ikey ,int itimes ){
				switch(ikey){
				case 1:
					if(itimes==1){
						itimes++;
						mDeviceView1.startAnimation(shake); 
					}
					break;
				case 2:
					if(itimes==1){
						itimes++;
						mDeviceView2.startAnimation(shake); 
					}
					break;
				case 3:
					if(itimes==1){
						itimes++;
						mDeviceView3.startAnimation(shake); 
					}
					break;
				case 4:
					if(itimes==1){
						itimes++;
						mDeviceView4.startAnimation(shake); 
					}
					break;
				case 5:
					if(itimes==1){
						itimes++;
						mDeviceView5.startAnimation(shake); 
					}
					break;
				case 6:
					if(itimes==1){
						itimes++;
						mDeviceView6.startAnimation(shake); 
					}
					break;
				case 7:
					if(itimes==1){
						itimes++;
						mDeviceView7.startAnimation(shake); 
					}
					break;
				case 8:
					if(itimes==1){
						itimes++;
						mDeviceView8.startAnimation(shake); 
					}
					break;
				case 9:
					if(itimes==1){
						itimes++;
						mDeviceView9.startAnimation(shake); 
					}
					break;
				}
			}
			


			
		/**
		 * Stores the chosen device's address and name in UserInfor, keeps its RSSI for the test
		 * screen, and stops the scan if one is running. Callers pass device.toString() as the
		 * address.
		 */
		void BindTheDevice(String sAddress,int iRSSI,String sName){
			
			UserInfor.sMacAddress = sAddress;
			UserInfor.sDeviceName = sName;
			Log.e("Lam",sAddress+sName);
			mSigal = iRSSI;
			// BindCancel sets the same flag, so this does not mark a bind as opposed to a cancel.
			BTLinkerUtils.m_bNewDevice =true;
			if (mScanning) {
				mBluetoothAdapter.stopLeScan(mLeScanCallback);
				mScanning = false;
			}
		}
		
		/**
		 * Leaves the stored device unchanged; it only sets the flag and stops a running scan.
		 */
		void BindCancel(){
			BTLinkerUtils.m_bNewDevice =true;
			if (mScanning) {
				mBluetoothAdapter.stopLeScan(mLeScanCallback);
				mScanning = false;
			}
		}
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean result;
			// Back finishes the screen directly after BindCancel instead of handing the key to the
			// default handling.
			if(keyCode==KeyEvent.KEYCODE_BACK ){
				// 直接退出的代码
				BindCancel();
				finish();
				result = true;
			}
			else{
				result = super.onKeyDown(keyCode, event);
			}
			return result;
		}
		
		
		/**
		 * Needs the slot views from onCreate. It hides all nine slots and empties the device list,
		 * but not the RSSI list, so callers clear that first. It calls BTLinkerUtils.diconnect()
		 * before starting a new scan.
		 */
		public void StartScan(){
			device01.setVisibility(View.GONE);
			device02.setVisibility(View.GONE);
			device03.setVisibility(View.GONE);
			device04.setVisibility(View.GONE);
			device05.setVisibility(View.GONE);
			device06.setVisibility(View.GONE);
			device07.setVisibility(View.GONE);
			device08.setVisibility(View.GONE);
			device09.setVisibility(View.GONE);
			mLeDevices.clear();
			BTLinkerUtils.diconnect();
			tv_serach.setText(getResources().getString(R.string.SerachDevice));
			scanLeDevice(true);
		}
		public String  getTestfile() {
		    // Only a mounted external store yields a base directory.
		    boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		    File sdDir = null;
		    if(sdCardExist)
		    {  
		      sdDir = Environment.getExternalStorageDirectory();//获取跟目录
		   }
		    // Empty, which names no file, when no storage is mounted.
		    return sdDir == null ? "" : sdDir.toString() + "/btlinker/" + "testmode";
		}
		/**
		 * Test mode is on exactly when the marker file exists at the path from getTestfile.
		 */
		boolean isTestMode(){
			String path = getTestfile();
			File fFile = new File(path);
			if ( fFile.exists() ) { 
				return true;
			}
			return false;
		}
		
		void GoTest(){

			// The bound address and RSSI go as the "BTDevice" and "sigal" extras.
			Intent intent = new Intent(this, BtLinkerTest.class);
			intent.putExtra("BTDevice",  UserInfor.sMacAddress);
			intent.putExtra("sigal",mSigal);
			startActivity(intent);
						
		 
		}			
		//后两个水波跟第一个水波的运动方式相同
		private void playAnimation(){
			// One tick about every 15 ms: checks for the stop request, moves the counter and each
			// active ring, then posts a redraw to the main thread.
			new Thread() {
				public void run() {
					while (m_bLoadingView) {
						// Only after onDestroy set m_bLoadingWater: when ring 1 is at radius 0 it
						// stops, and once all three are at 0 the loop ends.
						if(mCircleWaterView.innerCircle ==0 &&m_bLoadingWater){	
							m_bWater1 = false;
							if(mCircleWaterView.innerCircle1 ==0 && mCircleWaterView.innerCircle2 ==0){
								//结束所有
								m_bLoadingView = false;
							}
							m_bWaterView = true;
							interrupted();
						}
						// The counter runs 0, 1, …, 150 and wraps to 0, a cycle of 151 ticks.
						// StartAnimation does not reset it, so a restart picks up its old phase.
						if(m_bonClick){
							if(m_ionClickTime ==150)
								m_ionClickTime = 0;
							else								
								m_ionClickTime++;
						}
						
						// Rings 2 and 3 start at counts 50 and 100, 50 ticks apart, which is at
						// least 0.75 s at the 15 ms sleep.
						if(m_ionClickTime==50)
							m_bWater2 = true;
						
						if(m_ionClickTime==100)
							m_bWater3 = true;
						

						StartShowDFirstWaterAnimation(m_bWater1);
						StartShowDSecondWaterAnimation(m_bWater2);
						StartShowDThirdWaterAnimation(m_bWater3);
										

						// The view is not touched from this thread; the main thread calls
						// invalidate when this message arrives.
						mHandlerCircleProgressView.sendEmptyMessage(m_iWaterMessage1);
						
							
						try {
							sleep(15);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
					}
					// However the loop ended, the next search may start a new one.
					m_bWaterView = true;
				}
			}.start();
		}

		/**
		 * The ripple counters and flags are reset on every search. A new animation thread starts
		 * only if m_bWaterView is true; it is cleared here and set again when the loop ends.
		 * Without this check, repeated presses would stack threads that each advance the rings.
		 */
		void StartAnimation(){
		
			m_bWater1 = true;
			m_bWater2 = false;
			m_bWater3 = false;
			m_bonClick = true;
			m_bLoadingView = true;
			
			m_bLoadingWater = false;
			m_bLoadingWater1 = false;
			m_bLoadingWater2 = false;
			
			mCircleWaterView.innerCircle = 0;
	        mCircleWaterView.innerCircle1 = 0;
	        mCircleWaterView.innerCircle2 = 0;
	        mCircleWaterView.iCircleTransparent = 180;
	        mCircleWaterView.iCircleTransparent1 = 180;
	        mCircleWaterView.iCircleTransparent2 = 180;     

			if (m_bWaterView) {
				m_bWaterView = false;
				playAnimation();   
			}
		}

		/**
		 * Each tick lowers alpha by 1 and grows the radius by 1 from 180/0. At alpha 30, after 150
		 * ticks and radius 150, the ring resets. It only works because 180 reaches exactly 30 in
		 * steps of 1.
		 */
		void StartShowDFirstWaterAnimation(boolean bStart){
			if(bStart){	
				if(mCircleWaterView.iCircleTransparent ==30)
				{
					mCircleWaterView.iCircleTransparent = 180;
					mCircleWaterView.innerCircle = 0;
				}else{
					
					mCircleWaterView.iCircleTransparent--;					
					mCircleWaterView.innerCircle++;
				}
			}
		}
		/**
		 * Same steps as ring 1, but the ring turns itself off after one pass and waits for the
		 * counter to reach 50 again.
		 */
		void StartShowDSecondWaterAnimation(boolean bStart){

			if(bStart){	
				if(mCircleWaterView.iCircleTransparent1 ==30)
				{

					mCircleWaterView.iCircleTransparent1 = 180;
					mCircleWaterView.innerCircle1 = 0;
					m_bWater2 = false;
				}else{
					
					mCircleWaterView.iCircleTransparent1--;					
					mCircleWaterView.innerCircle1++;
				}
			}
		}
		
		/**
		 * Same as ring 2, restarted when the counter reaches 100.
		 */
		void StartShowDThirdWaterAnimation(boolean bStart){
			if(bStart){	
				if(mCircleWaterView.iCircleTransparent2 ==30)
				{

					mCircleWaterView.iCircleTransparent2 = 180;
					mCircleWaterView.innerCircle2 = 0;
					m_bWater3 = false;

				}else{
					mCircleWaterView.iCircleTransparent2--;					
					mCircleWaterView.innerCircle2++;
				}
			}
		}
}
