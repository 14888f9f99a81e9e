/*
 * Asks the user to confirm logging out. Confirming clears the login flag in memory and in the
 * BTLinkerUserInfo preferences, then closes the screen; cancelling closes it with no change.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pellevio.zerowatch.R;
import com.veltedor.layout.MainRight;

public class ExitLoginActivity extends Activity {

	private Button btn_exit_ok;
	private Button btn_exit_cancel;
	private boolean bLoginstate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exitlogin);
		btn_exit_ok = (Button) findViewById(R.id.btn_exit_ok);
		btn_exit_cancel = (Button) findViewById(R.id.btn_exit_cancel);

		btn_exit_ok.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Both the static flag and the stored value are cleared, so the running app and
				// later launches agree.
				MainRight.bLoginstate=false;
				SaveLoginState(false);
				ExitLoginActivity.this.finish();

			}
		});
		
		btn_exit_cancel.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				ExitLoginActivity.this.finish();
			}
		});

	}
	
	/**
	 * Writes through the application context with commit, so the value is stored synchronously
	 * before the confirm handler finishes the activity.
	 */
	void SaveLoginState(boolean bState)
	{
		SharedPreferences sp = getApplicationContext().getSharedPreferences("BTLinkerUserInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("loginState", bState);
		editor.commit();
	}
}
