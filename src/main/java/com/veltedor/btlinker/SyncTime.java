/*
 * Shows the sync-time layout, whose one button opens UserInfoActivity.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pellevio.zerowatch.R;

public class SyncTime extends Activity{
	
	private Button btn_exit_ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sync_time);
		
		btn_exit_ok = (Button)findViewById(R.id.btn_exit_ok);
		
		btn_exit_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SyncTime.this,UserInfoActivity.class);
				startActivity(intent);
				// Finishing removes this screen from the back stack, so going back from the user
				// info screen skips it.
				finish();
			}
		});
	}

}
