/*
 * Subclasses give the columns through Values() and the stored string through Get() and Set().
 * onCreate splits Get() on "-" to preselect each wheel, and OK joins the chosen items with "-" for
 * Set().
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import com.pellevio.zerowatch.R;
import com.veltedor.wheel.WheelView;

import java.util.Arrays;

/**
 * 滚轮选择: one wheel per part of a UserInfor value ("1990-01-01" has three, "170" one); OK
 * sets the value and finishes, so UserInfoActivity.onResume shows it.
 */
public abstract class WheelPickerActivity extends Activity {
	/**
	 * Only these three wheels exist, so Values() may return at most three columns; wheels beyond
	 * the columns are hidden.
	 */
	static final int[] WHEELS = { R.id.wheel_year, R.id.wheel_month, R.id.wheel_date };
	WheelView[] wheels = new WheelView[WHEELS.length];
	String[][] values;

	abstract String[][] Values();

	abstract String Get();

	abstract void Set(String value);

	/** from..to, zero padded to width digits. */
	static String[] Range(int from, int to, int width) {
		// Range(1, 12, 2) gives "01" through "12"; width 1 adds no padding.
		String[] range = new String[to - from + 1];
		for (int i = 0; i < range.length; i++)
			range[i] = String.format("%0" + width + "d", from + i);
		return range;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wheel_date);
		values = Values();
		String[] current = Get().split("-");
		for (int i = 0; i < WHEELS.length; i++) {
			wheels[i] = (WheelView) findViewById(WHEELS[i]);
			if (i >= values.length) {
				wheels[i].setVisibility(View.GONE);
				continue;
			}
			wheels[i].setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, values[i]));
			// A missing or unknown part opens the wheel on its first item, e.g. an empty height
			// shows 100.
			int index = i < current.length ? Arrays.asList(values[i]).indexOf(current[i]) : -1;
			wheels[i].setSelection(Math.max(index, 0));
		}
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				StringBuilder value = new StringBuilder();
				for (int i = 0; i < values.length; i++)
					value.append(i == 0 ? "" : "-").append(values[i][wheels[i].getSelectedItemPosition()]);
				Set(value.toString());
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
