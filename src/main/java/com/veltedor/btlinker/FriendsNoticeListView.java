/*
 * On each resume with a login, a worker thread fetches the friends, fans and ranking replies for
 * the logged-in name. Show then runs on the UI thread and turns each reply into PeopleIcon rows
 * for three list adapters. Because onResume fetches again, the lists reload on return from
 * AddFriendsWindow.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.pellevio.zerowatch.R;
import com.veltedor.adapter.FansListAdapter;
import com.veltedor.adapter.FriendsListAdapter;
import com.veltedor.adapter.RankListAdapter;
import com.veltedor.layout.MainRight;
import com.veltedor.lib.network.XrzServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友: friends, fans and the ranking by km, from the server; a way to add a friend.
 */
public class FriendsNoticeListView extends Activity {
	/**
	 * Public static so other screens can reach the current friends adapter. It is replaced on
	 * every successful load.
	 */
	public static FriendsListAdapter friendsAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friends_notices_layout);
		findViewById(R.id.btn_addFriends).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(FriendsNoticeListView.this, AddFriendsWindow.class));
			}
		});
		findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without a login nothing is fetched, and the lists keep whatever they showed before.
		if (!MainRight.bLoginstate) {
			Toast.makeText(this, R.string.Please_login_first, Toast.LENGTH_SHORT).show();
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				final String friends = XrzServer.FriendsServer(UserInfor.sLoginName);
				final String fans = XrzServer.FansServer(UserInfor.sLoginName);
				final String ranking = XrzServer.RankingServer();
				runOnUiThread(new Runnable() {
					public void run() {
						Show(friends, fans, ranking);
					}
				});
			}
		}).start();
	}

	void Show(String friends, String fans, String ranking) {
		// Only the friends reply is checked, and an empty string is taken as the server not
		// answering. An empty fans or ranking reply fails to parse in People and just gives an
		// empty list.
		if (friends.equals("")) {
			Toast.makeText(this, R.string.Server_not_reachable, Toast.LENGTH_SHORT).show();
			return;
		}
		friendsAdapter = new FriendsListAdapter(People(friends), this);
		((ListView) findViewById(R.id.friends_notice_listview)).setAdapter(friendsAdapter);
		((ListView) findViewById(R.id.friends_fans_listview)).setAdapter(new FansListAdapter(People(fans), this));
		((ListView) findViewById(R.id.ranking_listview)).setAdapter(new RankListAdapter(People(ranking), this));
	}

	/** [{"name":..,"icon":..,"km":..}, ...] */
	static List<PeopleIcon> People(String json) {
		List<PeopleIcon> people = new ArrayList<PeopleIcon>();
		try {
			// Reads the "people" array of the reply's top-level object. Each entry needs name and
			// km; a missing icon becomes an empty string through optString.
			JSONArray array = new JSONObject(json).getJSONArray("people");
			for (int i = 0; i < array.length(); i++) {
				JSONObject p = array.getJSONObject(i);
				people.add(new PeopleIcon(p.getString("name"), p.optString("icon"), p.getString("km")));
			}
		} catch (JSONException e) {
			// A missing key or malformed reply stops parsing but keeps the entries already read,
			// so a list can come back partly filled.
			e.printStackTrace();
		}
		return people;
	}
}
