/*
 * Checks that UserInfor.Save and Load round-trip the profile through shared preferences, including
 * the login flag that Load copies into MainRight.bLoginstate. After saving, each test overwrites
 * the statics, so only values read back from storage can pass.
 */
package com.veltedor.btlinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.veltedor.layout.MainRight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInforTest {
	@Test
	public void savedProfileComesBackAfterRestart() {
		Application app = RuntimeEnvironment.getApplication();
		UserInfor.sNickname = "Lam";
		UserInfor.sHeight = "181";
		UserInfor.sRadarOpen = true;
		UserInfor.Save();
		// loginState is written straight into BTLinkerUserInfo with commit, so it is stored before
		// Load reads it.
		app.getSharedPreferences("BTLinkerUserInfo", 0).edit().putBoolean("loginState", true).commit();
		UserInfor.sNickname = "";
		UserInfor.sHeight = "170";
		UserInfor.sRadarOpen = false;
		MainRight.bLoginstate = false;
		UserInfor.Load(app);
		assertEquals("Lam", UserInfor.sNickname);
		assertEquals("181", UserInfor.sHeight);
		assertTrue(UserInfor.sRadarOpen);
		assertTrue(MainRight.bLoginstate);
	}

	@Test
	public void logoutIsKeptAcrossRestart() {
		// Set true first, so that only the logout stored by the exit screen can make Load turn it
		// false.
		MainRight.bLoginstate = true;
		Robolectric.buildActivity(ExitLoginActivity.class).setup().get().findViewById(
				com.pellevio.zerowatch.R.id.btn_exit_ok).performClick();
		UserInfor.Load(RuntimeEnvironment.getApplication());
		assertFalse(MainRight.bLoginstate);
	}
}
