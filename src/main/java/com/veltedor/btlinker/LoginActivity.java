/*
 * Checks that both fields are filled, sends them to the server on a worker thread, and handles the
 * reply on the UI thread in LoggedIn. Only a reply whose "result" is "success" logs in. The
 * profile fields it carries overwrite UserInfor, the credentials and login flag are set,
 * everything is saved and the screen closes.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pellevio.zerowatch.R;
import com.veltedor.layout.MainRight;
import com.veltedor.lib.network.XrzServer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录: on success the account and its profile are kept, with "loginState".
 */
public class LoginActivity extends Activity {
	EditText etAccount, etPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		etAccount = (EditText) findViewById(R.id.login_edit_account);
		etPassword = (EditText) findViewById(R.id.login_edit_pwd);
		findViewById(R.id.login_btn_login).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final String name = etAccount.getText().toString();
				final String password = etPassword.getText().toString();
				// Empty input is rejected before any network call is made.
				if (name.equals("") || password.equals("")) {
					Toast.makeText(getApplicationContext(), R.string.Account_or_password_cannot_be_empty,
							Toast.LENGTH_SHORT).show();
					return;
				}
				new Thread(new Runnable() {
					public void run() {
						final String reply = XrzServer.LoginServer(name, password);
						runOnUiThread(new Runnable() {
							public void run() {
								LoggedIn(reply, name, password);
							}
						});
					}
				}).start();
			}
		});
	}

	void LoggedIn(String reply, String name, String password) {
		if (reply.equals("")) {
			Toast.makeText(getApplicationContext(), R.string.Server_not_reachable, Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			JSONObject obj = new JSONObject(reply);
			// Any result other than "success" is shown as a wrong password. A reply lacking
			// "result", or not valid JSON, lands in the catch below and is shown as unreachable.
			if (!obj.getString("result").equals("success")) {
				Toast.makeText(getApplicationContext(), R.string.Password_mistake, Toast.LENGTH_SHORT).show();
				return;
			}
			// optString keeps the current value when the reply lacks a key, so a partial reply
			// leaves the rest of the profile unchanged.
			UserInfor.sNickname = obj.optString("nickname", UserInfor.sNickname);
			UserInfor.sRegistDate = obj.optString("registdate", UserInfor.sRegistDate);
			UserInfor.sKilometer = obj.optString("km", UserInfor.sKilometer);
		} catch (JSONException e) {
			Toast.makeText(getApplicationContext(), R.string.Server_not_reachable, Toast.LENGTH_SHORT).show();
			return;
		}
		// Credentials are stored only after parsing succeeded, so a failed login leaves the
		// previous account in place.
		UserInfor.sLoginName = name;
		UserInfor.sLoginPassword = password;
		MainRight.bLoginstate = true;
		UserInfor.Save();
		// Written to the same "BTLinkerUserInfo" preferences that UserInfor.Load reads
		// "loginState" from at start, so the login survives a restart.
		getSharedPreferences("BTLinkerUserInfo", MODE_PRIVATE).edit().putBoolean("loginState", true).commit();
		Toast.makeText(getApplicationContext(), R.string.Login_successful, Toast.LENGTH_SHORT).show();
		finish();
	}
}
