package com.veltedor.btlinker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pellevio.zerowatch.R;
import com.veltedor.adapter.FriendsListAdapter;
import com.veltedor.layout.MainRight;
import com.veltedor.standin.StandInBand;
import com.veltedor.standin.StandInServer;
import com.veltedor.take_pictures.BaseUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Log in, friends, uploads and the update check, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
	StandInServer server;
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void StartServer() throws Exception {
		server = new StandInServer();
		// The address is written before any activity is built, so every request in the test goes
		// to this server.
		BaseUtils.setSharedPreferences("server", server.Address(), app);
	}

	@After
	public void StopServer() {
		server.Stop();
	}

	/** Lets the app's network threads finish and their answers reach the main thread. */
	static void Until(BooleanSupplier done) throws InterruptedException {
		// Runs at most 100 rounds of 50 ms, about five seconds. On timeout it returns quietly and
		// the caller's assertion fails instead.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * True if any toast since the last reset had this text.
	 */
	static boolean Toasted(int text) {
		return ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(text));
	}

	void LogIn(String sName, String sPassword) throws Exception {
		// Clearing toasts first makes the wait end on this attempt's toast, not on an earlier one.
		ShadowToast.reset();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.login_edit_account)).setText(sName);
		((TextView) login.findViewById(R.id.login_edit_pwd)).setText(sPassword);
		login.findViewById(R.id.login_btn_login).performClick();
		// Waits only for the first toast, so the caller checks which text it had.
		Until(() -> ShadowToast.getLatestToast() != null);
	}

	@Test
	public void logInKeepsTheAccountUntilLoggedOut() throws Exception {
		// Tries an empty password, a wrong one, then the right one, and judges each by its toast.
		LogIn("lam@example.com", "");
		assertTrue(Toasted(R.string.Account_or_password_cannot_be_empty));
		LogIn("lam@example.com", "wrong");
		assertTrue(Toasted(R.string.Password_mistake));
		LogIn("lam@example.com", "lam123");
		assertTrue(Toasted(R.string.Login_successful));
		// Reads the stored login back into the statics checked below.
		UserInfor.Load(app);
		assertTrue(MainRight.bLoginstate);
		assertEquals("Lam", UserInfor.sNickname);
		MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
		// When logged in, the last hub entry leads to the log-out screen.
		shadowOf((ListView) hub.findViewById(R.id.main)).performItemClick(MainActivity.SCREENS.length - 1);
		assertEquals(ExitLoginActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent()
				.getClassName());
	}

	/**
	 * Returns the window so the caller can see whether a success closed it.
	 */
	Activity AddFriend(String sFriend) throws Exception {
		ShadowToast.reset();
		AddFriendsWindow add = Robolectric.buildActivity(AddFriendsWindow.class).setup().get();
		((TextView) add.findViewById(R.id.friends_edit_account)).setText(sFriend);
		add.findViewById(R.id.btn_ok).performClick();
		Until(() -> ShadowToast.getLatestToast() != null);
		return add;
	}

	@Test
	public void addFriendSaysWhatTheServerDid() throws Exception {
		// Without a login the request ends in the login prompt.
		AddFriend("kim@example.com");
		assertTrue(Toasted(R.string.Please_login_first));
		LogIn("lam@example.com", "lam123");
		AddFriend("");
		assertTrue(Toasted(R.string.friends_not_be_empty));
		AddFriend("bob@example.com");
		assertTrue(Toasted(R.string.no_exist));
		// A known account is added, the window closes, and the server records lam as following
		// kim.
		assertTrue(AddFriend("kim@example.com").isFinishing());
		assertTrue(Toasted(R.string.add_friends_success));
		assertTrue(server.follows.get("lam@example.com").contains("kim@example.com"));
		// Adding the same friend again is reported as already existing.
		AddFriend("kim@example.com");
		assertTrue(Toasted(R.string.Exist_already));
		// a reply with no result
		BaseUtils.setSharedPreferences("server", server.Address() + "/none", app);
		// With no result in the reply, the window stays open and the generic error shows.
		assertFalse(AddFriend("ann@example.com").isFinishing());
		assertTrue(Toasted(R.string.add_friends_error));
		// An unreachable server gives the same error toast.
		server.Stop();
		AddFriend("ann@example.com");
		assertTrue(Toasted(R.string.add_friends_error));
	}

	@Test
	public void friendsFansAndRankingComeFromTheServer() throws Exception {
		// This screen is opened before logging in, so it only prompts; the last line checks that
		// it stays open.
		FriendsNoticeListView notLoggedIn = Robolectric.buildActivity(FriendsNoticeListView.class).setup().get();
		assertTrue(Toasted(R.string.Please_login_first));
		LogIn("lam@example.com", "lam123");
		FriendsNoticeListView screen = Robolectric.buildActivity(FriendsNoticeListView.class).setup().visible().get();
		ListView friends = (ListView) screen.findViewById(R.id.friends_notice_listview);
		// The lists fill once the server's answer reaches the main thread.
		Until(() -> friends.getAdapter() != null);
		assertEquals("Ann", ((PeopleIcon) friends.getAdapter().getItem(0)).getName());
		assertEquals("Kim", ((PeopleIcon) ((ListView) screen.findViewById(R.id.friends_fans_listview)).getAdapter()
				.getItem(0)).getName());
		ListView ranking = (ListView) screen.findViewById(R.id.ranking_listview);
		// The ranking holds three people, Kim first and Ann last.
		assertEquals(3, ranking.getAdapter().getCount());
		assertEquals("Kim", ((PeopleIcon) ranking.getAdapter().getItem(0)).getName());
		assertEquals("Ann", ((PeopleIcon) ranking.getAdapter().getItem(2)).getName());

		// Lays out the rows so the first child exists before its button is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		friends.getChildAt(0).findViewById(R.id.friends_radiobutton).performClick();
		// Confirming the dialog removes the friend from the list.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, friends.getAdapter().getCount());
		// a row bound again to another friend removes that friend
		List<PeopleIcon> two = new ArrayList<PeopleIcon>(
				Arrays.asList(new PeopleIcon("Ann", "", "1"), new PeopleIcon("Kim", "", "2")));
		FriendsListAdapter rows = new FriendsListAdapter(two, screen);
		View first = rows.getView(0, null, friends);
		rows.getView(1, null, friends);
		// Passing first as the recycled view binds it to position 1. After the removal, only Ann
		// remains, at index 0.
		rows.getView(1, first, friends);
		first.findViewById(R.id.friends_radiobutton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Ann", two.get(0).getName());
		assertEquals(1, two.size());
		server.Stop();
		ShadowToast.reset();
		// A new screen opened with the server down reports it as unreachable.
		Robolectric.buildActivity(FriendsNoticeListView.class).setup();
		Until(() -> ShadowToast.getLatestToast() != null);
		assertTrue(Toasted(R.string.Server_not_reachable));
		assertFalse(notLoggedIn.isFinishing());
	}

	@Test
	public void profileAndBandReportReachTheServer() throws Exception {
		LogIn("lam@example.com", "lam123");
		StandInBand band = new StandInBand("BTLinker-A1B2", BandLinkTest.ADDRESS);
		// After the band connects, opening the info screen sends a device entry, compared as the
		// server stored it.
		BandLinkTest.Connected(band);
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		BandLinkTest.Wait(100);
		Until(() -> server.accounts.get("lam@example.com").containsKey("device"));
		assertEquals("0103 80%", server.accounts.get("lam@example.com").get("device"));
		((TextView) info.findViewById(R.id.et_height)).setText("181");
		info.findViewById(R.id.btn_commit).performClick();
		// Commits the new height; the server must also hold the km value checked next.
		Until(() -> "181".equals(server.accounts.get("lam@example.com").get("height")));
		assertEquals("181", server.accounts.get("lam@example.com").get("height"));
		assertEquals("12.5", server.accounts.get("lam@example.com").get("km"));
		server.Stop();
		ShadowToast.reset();
		// With the server down, a commit ends in the unreachable toast, and the wait needs that
		// toast, not just any toast.
		info.findViewById(R.id.btn_commit).performClick();
		Until(() -> ShadowToast.getLatestToast() != null && Toasted(R.string.Server_not_reachable));
		assertTrue(Toasted(R.string.Server_not_reachable));
	}

	@Test
	public void aboutChecksForANewerVersionAndDownloadsIt() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Reports a connected Wi-Fi network so the app sees itself as online.
		shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// The screen shows version 1.0, and a server version equal to it gives the latest-version
		// toast.
		assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_versionCode)).getText().toString());
		about.findViewById(R.id.checkUpdate_layout).performClick();
		BandLinkTest.Wait(300);
		assertTrue(Toasted(R.string.latest_version));
		// A higher server version starts the download dialog for a result.
		server.sVersion = "1.1";
		about.findViewById(R.id.checkUpdate_layout).performClick();
		BandLinkTest.Wait(300);
		Intent ask = shadowOf(about).getNextStartedActivityForResult().intent;
		assertEquals(DownLoadDialog.class.getName(), ask.getComponent().getClassName());
		DownLoadDialog dialog = Robolectric.buildActivity(DownLoadDialog.class, ask).setup().get();
		dialog.findViewById(R.id.btn_download_Covered).performClick();
		// The dialog's result code is fed back to the about screen by hand, which starts the
		// download.
		shadowOf(about).receiveResult(ask, shadowOf(dialog).getResultCode(), null);
		Until(() -> Toasted(R.string.Download_Success));
		// The saved file must equal the server's apk bytes.
		assertArrayEquals(server.apk, Files.readAllBytes(
				new File(Environment.getExternalStorageDirectory(), "btlinker/btlinker.apk").toPath()));
		about.findViewById(R.id.Feedback_layout).performClick();
		assertEquals(Intent.ACTION_SEND, shadowOf(about).getNextStartedActivity().getAction());
		server.Stop();
		ShadowToast.reset();
		about.findViewById(R.id.checkUpdate_layout).performClick();
		BandLinkTest.Wait(300);
		assertTrue(Toasted(R.string.Server_not_reachable));
		// The toast reset above ensures the earlier latest-version toast is not counted here.
		assertFalse(Toasted(R.string.latest_version));
	}
}
