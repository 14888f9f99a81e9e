/*
 * Shows the diet help layout and closes when its close view is tapped. It keeps no state and sets
 * no result.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.pellevio.zerowatch.R;

/**
 * 饮食帮助: a help text and a close button.
 */
public class DietHelpDialog extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diet_help_dialog);
		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
