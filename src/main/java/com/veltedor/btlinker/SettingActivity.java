/*
 * Shows the settings screen and keeps its switches and labels in step with shared state in
 * UserInfor and in the "defend_switch" and "defend_bell" preferences. onCreate binds the views and
 * sets the click handlers. It also dims the clock and vibration rows when UserInfor.sDeviceName is
 * empty or contains one of four model tokens. onResume then fills in the bell label and calls
 * showSettingsState, which replaces the placeholder texts. Rows open WheelSettingsActivity,
 * BellSetActivity or Clock. onActivityResult may chain on to AppCustomActivity.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellevio.zerowatch.R;
import com.veltedor.take_pictures.BaseUtils;

public class SettingActivity extends Activity {
	private ImageView iv_return;
	private TextView tv_KeySetting,tv_Remind, tv_clock,tv_bells;
	private ImageView defend_switch, img_clock,img_switch;
	private RelativeLayout remind_layout,function_layout,clock_layout,layout_bells,
			layout_switch,layout_defend;
	private TextView tv_vibration_switch;
	/**
	 * mSpeach and mRemind are sent as the "choose" extra to WheelSettingsActivity, so the two row
	 * launches differ only in this value.
	 */
	String mSpeach = "mSpeach";
	String mRemind="mRemind";
	/**
	 * Labels from the defendarray resource, filled in onCreate; onResume indexes this array with
	 * the stored "defend_bell" number.
	 */
	String[] bells;
	private TextView tv_switch;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		bells=getResources().getStringArray(R.array.defendarray);
		iv_return = (ImageView) findViewById(R.id.menu);
		tv_KeySetting = (TextView) findViewById(R.id.tv_KeySetting);
		tv_Remind = (TextView) findViewById(R.id.tv_remind);
		// Placeholder only: onResume always runs after onCreate, and showSettingsState then
		// overwrites this text from UserInfor or a fallback resource.
		tv_Remind.setText(getResources().getString(R.string.bt_shake));
		function_layout = (RelativeLayout) findViewById(R.id.function_layout);
		remind_layout = (RelativeLayout) findViewById(R.id.layout_remind);
		clock_layout = (RelativeLayout) findViewById(R.id.layout_clock);
		img_clock = (ImageView) findViewById(R.id.img_clock);
		defend_switch=(ImageView) findViewById(R.id.defend_switch);
		tv_clock = (TextView) findViewById(R.id.icon_tv_clock);
		tv_bells=(TextView) findViewById(R.id.tv_bells);
		layout_bells=(RelativeLayout) findViewById(R.id.layout_bells);
		layout_switch=(RelativeLayout) findViewById(R.id.layout_switch);
		layout_defend=(RelativeLayout) findViewById(R.id.layout_defend);
		tv_vibration_switch=(TextView) findViewById(R.id.vibration_switch);
		img_switch=(ImageView) findViewById(R.id.img_switch);
		// The row and its image each get a VibrationSwitch; it keeps no fields, so a tap on either
		// behaves the same.
		layout_switch.setOnClickListener(new VibrationSwitch());
		img_switch.setOnClickListener(new VibrationSwitch());
		tv_switch=(TextView) findViewById(R.id.tv_switch);
		iv_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		defend_switch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any stored value other than "true" counts as off, so this tap writes "true" and
				// shows the on image; the image and the preference are always changed together.
				String defend=BaseUtils.getSharedPreferences("defend_switch", getApplicationContext());
				if (defend.equals("true")) {
					defend_switch.setImageResource(R.drawable.off);
					BaseUtils.setSharedPreferences("defend_switch","false", getApplicationContext());
				}else {
					defend_switch.setImageResource(R.drawable.on_rghit);
					BaseUtils.setSharedPreferences("defend_switch","true", getApplicationContext());
				}
				
			}
		});
		function_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this,
						WheelSettingsActivity.class);
				intent.putExtra("choose", mSpeach);
				startActivity(intent);
			}
		});
		remind_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SettingActivity.this,
						WheelSettingsActivity.class);
				intent.putExtra("choose", mRemind);
				startActivity(intent);
			}
		});
		layout_bells.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this,
						BellSetActivity.class);
				// Request code 100 is passed, but onActivityResult ignores the code, so its check
				// runs after this or any other result.
				startActivityForResult(intent,100);
			}
		});
		clock_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.d("yyx", "UserInfor.sDeviceName.toLowerCase()="
						+ UserInfor.sDeviceName.toLowerCase());
				// Names are lowercased before matching, so "BTL005_A" becomes "btl005_a", matches,
				// and only a toast is shown. An empty name matches none of the tokens and reaches
				// the next branch. Any other name opens Clock.
				if (UserInfor.sDeviceName.toLowerCase().contains("btlinker")
						|| UserInfor.sDeviceName.toLowerCase().contains("btl003")
						|| UserInfor.sDeviceName.toLowerCase().contains("btl005")
						|| (UserInfor.sDeviceName.toLowerCase().contains("btl007"))) {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.Support_equipment_list), Toast.LENGTH_SHORT).show();
				}else if(UserInfor.sDeviceName.toLowerCase().equals("")){
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.Search_for_connected_devices), Toast.LENGTH_SHORT).show();
				}
				else {
					Intent intent = new Intent(SettingActivity.this,
							Clock.class);
					startActivity(intent);
				}
			}
		});
		
		// Same three-way split as the click handlers, used to pick the look: 0x66ffffff is white
		// at partial alpha (dimmed), 0xffffffff is opaque white. It is evaluated once here, so a
		// later change of device name is not reflected until the activity is created again.
		if (UserInfor.sDeviceName.toLowerCase().contains("btlinker")
				|| UserInfor.sDeviceName.toLowerCase().contains("btl003")
				|| UserInfor.sDeviceName.toLowerCase().contains("btl005")
				|| (UserInfor.sDeviceName.toLowerCase().contains("btl007"))) {
			tv_clock.setTextColor(0x66ffffff);
			img_clock.setImageResource(R.drawable.icon_clock_btl);
			tv_vibration_switch.setTextColor(0x66ffffff);
			tv_switch.setTextColor(0x66ffffff);
		}else if(UserInfor.sDeviceName.toLowerCase().equals("")){
			tv_clock.setTextColor(0x66ffffff);
			img_clock.setImageResource(R.drawable.icon_clock_btl);
			tv_vibration_switch.setTextColor(0x66ffffff);
			tv_switch.setTextColor(0x66ffffff);
		}else{
			tv_clock.setTextColor(0xffffffff);
			img_clock.setImageResource(R.drawable.icon_clock_btl_fcs);
			tv_vibration_switch.setTextColor(0xffffffff);
			tv_switch.setTextColor(0xffffffff);
		}
		 // Draws the vibration image from the current UserInfor flag, because nothing else sets it
		 // on creation.
		 ShowSwitch ();

	}
	 /**
	  * Gates the vibration toggle on the same device-name check as the clock row before touching
	  * UserInfor.m_bVibrationSwitch.
	  */
	 class VibrationSwitch implements View.OnClickListener {
		  public void onClick(View arg0) {
			  Log.d("yyx", "UserInfor.sDeviceName.toLowerCase()="
						+ UserInfor.sDeviceName.toLowerCase());
				if (UserInfor.sDeviceName.toLowerCase().contains("btlinker")
						|| UserInfor.sDeviceName.toLowerCase().contains("btl003")
						|| UserInfor.sDeviceName.toLowerCase().contains("btl005")
						|| (UserInfor.sDeviceName.toLowerCase().contains("btl007"))){
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.Support_equipment_list), Toast.LENGTH_SHORT).show();
				}else if(UserInfor.sDeviceName.toLowerCase().equals("")){
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.Search_for_connected_devices), Toast.LENGTH_SHORT).show();
				}else{
			   // Both branches invert the flag and redraw, so each allowed tap flips it. For
			   // example, true becomes false and the off image is shown.
			   if(UserInfor.m_bVibrationSwitch){
				   UserInfor.m_bVibrationSwitch = !UserInfor.m_bVibrationSwitch;
				    ShowSwitch (); 
			   }
			   else{
				   UserInfor.m_bVibrationSwitch = !UserInfor.m_bVibrationSwitch;
			ShowSwitch (); 
			
			   }
				} 
		  }
		 }
	/**
	 * Maps the shared flag to an image: false shows off, true shows on_rghit. Code that changes
	 * the flag must call this to refresh the view.
	 */
	void ShowSwitch () {
		 if(!UserInfor.m_bVibrationSwitch)
			 img_switch.setImageResource(R.drawable.off);
		 else
			 img_switch.setImageResource(R.drawable.on_rghit);
			  return ;
	}

	/**
	 * Fills the key-setting and remind texts from UserInfor, picking the _en fields or the plain
	 * fields by language, then redraws the defend switch from its preference.
	 */
	public void showSettingsState() {

		// "en" and every language other than "zh" read the _en fields. Only "zh" reads
		// sKeySettingDate and m_sSettingWay, and it falls back to R.string.Off instead of
		// R.string.off.
		if (UserInfor.ShowRightLanguage().equals("en")) {
			if (UserInfor.sKeySettingDate_en == null
					|| UserInfor.sKeySettingDate_en.equals(""))
				tv_KeySetting.setText(getResources().getString(R.string.off));
			else
				tv_KeySetting.setText(UserInfor.sKeySettingDate_en);
			if (UserInfor.m_sSettingWay_en == null
					|| UserInfor.m_sSettingWay_en.equals(""))
				tv_Remind.setText(getResources().getString(
						R.string.bt_shake_and_voice));
			else
				tv_Remind.setText(UserInfor.m_sSettingWay_en);
		} else if (UserInfor.ShowRightLanguage().equals("zh")) {

			if (UserInfor.sKeySettingDate == null
					|| UserInfor.sKeySettingDate.equals(""))
				tv_KeySetting.setText(getResources().getString(R.string.Off));
			else
				tv_KeySetting.setText(UserInfor.sKeySettingDate);
			if (UserInfor.m_sSettingWay == null
					|| UserInfor.m_sSettingWay.equals(""))
				tv_Remind.setText(getResources().getString(
						R.string.bt_shake_and_voice));
			else
				tv_Remind.setText(UserInfor.m_sSettingWay);
		} else {

			if (UserInfor.sKeySettingDate_en == null
					|| UserInfor.sKeySettingDate_en.equals(""))
				tv_KeySetting.setText(getResources().getString(R.string.off));
			else
				tv_KeySetting.setText(UserInfor.sKeySettingDate_en);
			if (UserInfor.m_sSettingWay_en == null
					|| UserInfor.m_sSettingWay_en.equals(""))
				tv_Remind.setText(getResources().getString(
						R.string.bt_shake_and_voice));
			else
				tv_Remind.setText(UserInfor.m_sSettingWay_en);
		}
		// Recomputed on each resume, so a preference changed elsewhere is shown when the screen
		// returns.
		boolean defend=BaseUtils.getSharedPreferences("defend_switch", getApplicationContext()).equals("true");
		if (defend) {
		defend_switch.setImageResource(R.drawable.on_rghit);
		}else {
		defend_switch.setImageResource(R.drawable.off);	
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The stored string must parse as an int within the bells array. For example, "2" shows
		// bells[2].
		tv_bells.setText(bells[Integer.parseInt(BaseUtils.getSharedPreferences("defend_bell",getApplicationContext()))]);
		showSettingsState();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs before onResume when a started activity returns. Both key-setting strings are
		// dereferenced directly here, so this relies on them being non-null. A match against
		// app_custom in either language opens AppCustomActivity.
		if (UserInfor.sKeySettingDate.equals(getResources().getString(
				R.string.app_custom))
				|| UserInfor.sKeySettingDate_en.equals(getResources()
						.getString(R.string.app_custom))) {
			Intent intent = new Intent(SettingActivity.this,
					AppCustomActivity.class);
			startActivity(intent);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
