/*
 * Edits the alarm as a minute-of-day count and an on/off flag. The time picker and the switch each
 * change a field, then Save writes both to preferences, redraws with Show and sends hour, minute
 * and flag to the band. For example 450 minutes shows as 07:30 and is sent as hour 7, minute 30.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.pellevio.zerowatch.R;
import com.veltedor.lib.bluetooth.BTLinkerUtils;
import com.veltedor.take_pictures.BaseUtils;

/**
 * 智能闹钟: the band's alarm time and switch, kept as "alarm_time" (minutes of the day) and
 * "alarm_switch", and sent to the band on each change.
 */
public class Clock extends Activity {
	int m_iMinutes;
	boolean m_bOn;
	TextView tvTime;
	ImageView imgSwitch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.colck);
		// The stored time must parse as an integer, or parseInt throws and the screen does not
		// open.
		m_iMinutes = Integer.parseInt(BaseUtils.getSharedPreferences("alarm_time", this));
		m_bOn = BaseUtils.getSharedPreferences("alarm_switch", this).equals("true");
		tvTime = (TextView) findViewById(R.id.Alarm_time);
		imgSwitch = (ImageView) findViewById(R.id.Clock_switch);
		Show();
		findViewById(R.id.Alarm_time_layout).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new TimePickerDialog(Clock.this, new TimePickerDialog.OnTimeSetListener() {
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						// Folds the picked time back into minutes, e.g. 7:30 gives 450. The dialog
						// opens on the stored time in 24-hour mode.
						m_iMinutes = hourOfDay * 60 + minute;
						Save();
					}
				}, m_iMinutes / 60, m_iMinutes % 60, true).show();
			}
		});
		imgSwitch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				m_bOn = !m_bOn;
				Save();
			}
		});
		findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	void Show() {
		tvTime.setText(String.format("%02d:%02d", m_iMinutes / 60, m_iMinutes % 60));
		imgSwitch.setImageResource(m_bOn ? R.drawable.on_rghit : R.drawable.off);
	}

	void Save() {
		BaseUtils.setSharedPreferences("alarm_time", "" + m_iMinutes, this);
		BaseUtils.setSharedPreferences("alarm_switch", "" + m_bOn, this);
		Show();
		// Runs after every change, so each toggle or new time reaches the band at once. The
		// trailing 0 is passed as is.
		BTLinkerUtils.BLECommandAlarm(m_iMinutes / 60, m_iMinutes % 60, m_bOn, 0);
	}
}
