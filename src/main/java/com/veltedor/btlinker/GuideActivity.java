/*
 * Pages through a single FirstFragment. When skip is tapped it writes "guide" = "1" to preferences
 * and closes; MainActivity opens this screen while that value is "0".
 */
package com.veltedor.btlinker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pellevio.zerowatch.R;
import com.veltedor.take_pictures.BaseUtils;
import com.veltedor.views.FirstFragment;

/**
 * 引导页, shown on the first launch only.
 */
public class GuideActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_slide);
		ViewPager pager = (ViewPager) findViewById(R.id.viewPager_main);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return new FirstFragment();
			}

			@Override
			public int getCount() {
				return 1;
			}
		});
		findViewById(R.id.button_skip).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Without this write the guide opens again on every MainActivity start. Leaving
				// with back does not set it.
				BaseUtils.setSharedPreferences("guide", "1", getApplicationContext());
				finish();
			}
		});
	}
}
