package com.veltedor.btlinker;

import android.app.Activity;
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
		String[] labels = new String[options.length];
		for (int i = 0; i < labels.length; i++)
			labels[i] = getString(options[i]);
		wheel = (WheelView) findViewById(R.id.wheel_month);
		wheel.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
		wheel.setSelection(0);
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int option = options[wheel.getSelectedItemPosition()];
				Configuration english = new Configuration(getResources().getConfiguration());
				english.setLocale(Locale.ENGLISH);
				String en = createConfigurationContext(english).getString(option);
				if (remind) {
					UserInfor.m_sSettingWay = getString(option);
					UserInfor.m_sSettingWay_en = en;
				} else {
					UserInfor.sKeySettingDate = getString(option);
					UserInfor.sKeySettingDate_en = en;
				}
				UserInfor.Save();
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
