/*
 * The "choose" extra picks the list: "mRemind" gives the reminder options, and anything else,
 * including no extra, gives the key options. Labels show in the current language. A copy of the
 * configuration set to English gives the strings used to find and store the choice, so a saved
 * choice is found whatever language is active.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import com.pellevio.zerowatch.R;
import com.veltedor.wheel.WheelView;

import java.util.Locale;

/**
 * 按键功能 ("choose" mSpeach) or 提醒方式 ("choose" mRemind): OK keeps the label in the
 * current language and in English.
 */
public class WheelSettingsActivity extends Activity {
	static final int[] SPEACH = { R.string.Off, R.string.camera, R.string.app_custom };
	static final int[] REMIND = { R.string.bt_shake, R.string.bt_voice, R.string.bt_shake_and_voice };
	int[] options;
	WheelView wheel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wheel_settings);
		final boolean remind = "mRemind".equals(getIntent().getStringExtra("choose"));
		options = remind ? REMIND : SPEACH;
		// Only the locale of the copy changes, so the derived context resolves the same ids to
		// English.
		Configuration english = new Configuration(getResources().getConfiguration());
		english.setLocale(Locale.ENGLISH);
		final Context en = createConfigurationContext(english);
		String[] labels = new String[options.length];
		// Stays 0 when no English label matches the stored one, so the wheel opens on the first
		// option.
		int saved = 0;
		for (int i = 0; i < labels.length; i++) {
			labels[i] = getString(options[i]);
			// opens on the saved choice
			if (en.getString(options[i]).equals(remind ? UserInfor.m_sSettingWay_en : UserInfor.sKeySettingDate_en))
				saved = i;
		}
		wheel = (WheelView) findViewById(R.id.wheel_month);
		wheel.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
		wheel.setSelection(saved);
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Labels and options share indexes, so the wheel position maps back to a string
				// resource id.
				int option = options[wheel.getSelectedItemPosition()];
				if (remind) {
					UserInfor.m_sSettingWay = getString(option);
					UserInfor.m_sSettingWay_en = en.getString(option);
				} else {
					UserInfor.sKeySettingDate = getString(option);
					UserInfor.sKeySettingDate_en = en.getString(option);
				}
				UserInfor.Save();
				// 自定义应用: choose the app the key opens
				if (option == R.string.app_custom)
					startActivity(new Intent(WheelSettingsActivity.this, AppCustomActivity.class));
				finish();
			}
		});
		findViewById(R.id.btn_cencel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
