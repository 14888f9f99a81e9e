/*
 * Sends a friend request for the typed account from a dialog-style screen. OK reads the account,
 * rejects empty input and starts a worker thread. The thread checks login state, calls the server,
 * maps the "result" field of the JSON reply to a code and posts it to handler. On the main thread,
 * handler shows a toast and closes the window on success or when the user is not logged in.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pellevio.zerowatch.R;
import com.veltedor.layout.MainRight;
import com.veltedor.lib.network.XrzServer;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendsWindow extends Activity implements View.OnClickListener {
	private Button btn_OK, btn_cancel;
	private EditText friends_edit_account;
	Thread addFriendsThread;
	String friendAccount = "";
	private LinearLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addfriends_alert_dialog);
		btn_OK = (Button) findViewById(R.id.btn_ok);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		friends_edit_account = (EditText) findViewById(R.id.friends_edit_account);
		layout = (LinearLayout) findViewById(R.id.pop_layout);

		btn_cancel.setOnClickListener(this);
		btn_OK.setOnClickListener(this);
	}

	/**
	 * 触摸窗口外区域时关闭窗口
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch not consumed by a view closes the window.
		finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// The account is stored in a field that the worker thread reads after it starts.
			friendAccount = friends_edit_account.getText().toString();
			if (friendAccount.equals("")) {
				Toast.makeText(getApplicationContext(),
						R.string.friends_not_be_empty, Toast.LENGTH_SHORT)
						.show();
			} else {
				addFriendsThread = new Thread(new AddFriendsThread());
				addFriendsThread.start();
			}
			break;
		case R.id.btn_cancel:
			finish();
			break;
		}
	}

	class AddFriendsThread implements Runnable {
		@Override
		public void run() {
			// obtainMessage binds the message to handler, so handleMessage runs on the main
			// thread, where toasts and finish are allowed.
			Message msg = handler.obtainMessage();
			if (!MainRight.bLoginstate) {
				msg.what = 3;
				handler.sendMessage(msg);
			} else {
				String sResponse = XrzServer.FriendAddServer(
						UserInfor.sLoginName, friendAccount);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(sResponse);
					// If the reply is not JSON or lacks "result", sResponse keeps the raw reply.
					// That reply then falls to failure unless it equals one of the known words.
					sResponse = jsonObject.getString("result");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Codes: 0 added, 1 failure (empty or unknown reply), 2 no such account, 4 already
				// a friend. Code 3 is used only for the not-logged-in case above.
				if (sResponse.equals("")) {
					msg.what = 1;// 操作失败
				} else if (sResponse.equals("success")) {
					msg.what = 0;// 添加成功
				} else if (sResponse.equals("noExist")) {
					msg.what = 2;// 好友不存在
				} else if (sResponse.equals("existAlready")) {
					msg.what = 4;// 好友已经存在
				} else {
					// Any other reply is a failure too.
					msg.what = 1;// 操作失败
				}
				handler.sendMessage(msg);
			}
		}

	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Only success (0) and not logged in (3) close the window. Other results keep it open
			// so the user can edit the account and retry.
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(),
						R.string.add_friends_success, Toast.LENGTH_SHORT)
						.show();
				finish();
				break;
			case 1:
				Toast.makeText(getApplicationContext(),
						R.string.add_friends_error, Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), R.string.no_exist,
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(getApplicationContext(),
						R.string.Please_login_first, Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 4:
				Toast.makeText(getApplicationContext(), R.string.Exist_already,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
