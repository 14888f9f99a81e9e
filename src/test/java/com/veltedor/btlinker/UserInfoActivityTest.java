/*
 * Exercises the profile screen. Each row opens its own wheel picker, the chosen value returns to
 * the row, and Save writes the profile that UserInfor.Load reads back. The static helpers imitate
 * a finger on a WheelView with synthesized MotionEvents, and SettingActivityTest reuses Tap to
 * pick wheel rows. ROWS, SHOWN, PICKERS and LAST are parallel arrays read with the same index.
 * Further tests cover taking the user picture by camera or album through SelectPicPopupWindow, and
 * the sport-way dialog.
 */
package com.veltedor.btlinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevio.zerowatch.R;
import com.veltedor.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
	/**
	 * At one index, ROWS holds the view clicked, SHOWN the view that displays the value, PICKERS
	 * the activity expected, and LAST the value a drag to the wheel's last row gives.
	 */
	static final int[] ROWS = { R.id.layout_birthday, R.id.layout_height, R.id.layout_weight, R.id.layout_walking,
			R.id.layout_jog, R.id.layout_running, R.id.et_synchCalories };
	static final int[] SHOWN = { R.id.tv_birthday, R.id.et_height, R.id.et_weight, R.id.et_walking, R.id.et_jog,
			R.id.et_running, R.id.et_synchCalories };
	static final Class<?>[] PICKERS = { WheelViewDateActivity.class, WheelHeightActivity.class,
			WheelWeightActivity.class, WheelWalkingActivity.class, WheelJogActivity.class, WheelRunningActivity.class,
			WheelCaloriesActivity.class };
	static final String[] LAST = { "2026-12-31", "230", "200", "120", "150", "200", "897" };

	static void Touch(View wheel, long t, int action, float y) {
		// Sends one event at the view's horizontal middle, with down time and event time both t
		// and no meta state.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, action, wheel.getWidth() / 2, y, 0));
	}

	/** A finger drags the wheel up, past its last row, and lets go. */
	static void DragToLastRow(WheelView wheel) {
		long t = SystemClock.uptimeMillis();
		Touch(wheel, t, MotionEvent.ACTION_DOWN, 0);
		for (int i = 1; i <= 100; i++)
			Touch(wheel, t + 10 * i, MotionEvent.ACTION_MOVE, -i * wheel.getHeight());
		Touch(wheel, t + 2000, MotionEvent.ACTION_UP, -100 * wheel.getHeight());
		// Gives the wheel time to settle after the release before its value is read.
		BandLinkTest.Wait(1000);
	}

	/** A finger taps the visible part of a row. */
	static void Tap(WheelView wheel, int row) {
		// getChildAt counts from the first visible row, so the position is shifted by
		// getFirstVisiblePosition; the row must be on screen, or child is null.
		View child = wheel.getChildAt(row - wheel.getFirstVisiblePosition());
		// Aims at the middle of the part of the row inside the wheel, with the bottom clamped to
		// the wheel's height. For example, top 150, bottom 250 and height 200 give y = 175.
		float y = (child.getTop() + Math.min(child.getBottom(), wheel.getHeight())) / 2;
		long t = SystemClock.uptimeMillis();
		Touch(wheel, t, MotionEvent.ACTION_DOWN, y);
		// Up 50 ms after down, far short of a long press, so the wheel sees a tap.
		Touch(wheel, t + 50, MotionEvent.ACTION_UP, y);
		BandLinkTest.Wait(500);
	}

	static String Text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void eachRowPicksItsValueOnAWheelAndTheProfileKeepsIt() {
		ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
		UserInfoActivity info = controller.get();
		for (int i = 0; i < ROWS.length; i++) {
			((TextView) info.findViewById(R.id.et_name)).setText("Lam" + i);
			info.findViewById(ROWS[i]).performClick();
			Intent intent = shadowOf(info).getNextStartedActivity();
			assertEquals(PICKERS[i].getName(), intent.getComponent().getClassName());
			@SuppressWarnings("unchecked")
			Activity picker = Robolectric.buildActivity((Class<Activity>) PICKERS[i], intent).setup().get();
			// Every visible wheel is dragged to its end; the date picker's wheels together give
			// 2026-12-31.
			for (int wheel : WheelPickerActivity.WHEELS)
				if (picker.findViewById(wheel).getVisibility() == View.VISIBLE)
					DragToLastRow((WheelView) picker.findViewById(wheel));
			picker.findViewById(R.id.btn_ok).performClick();
			// Pause then resume makes the screen refresh its rows from the stored values.
			controller.pause().resume();
			assertEquals(LAST[i], Text(info, SHOWN[i]));
			assertEquals("Lam" + i, Text(info, R.id.et_name));
		}
		// the goal tabs and the Daily calories row show the value set last
		assertEquals("897", Text(info, R.id.kaluli_tv));
		// The lay3 tab shows 351 in the Daily calories row. OK pressed without a drag keeps 351,
		// and kaluli_tv then follows it.
		info.findViewById(R.id.lay3).performClick();
		assertEquals("351", Text(info, R.id.et_synchCalories));
		info.findViewById(R.id.et_synchCalories).performClick();
		Robolectric.buildActivity(WheelCaloriesActivity.class, shadowOf(info).getNextStartedActivity()).setup().get()
				.findViewById(R.id.btn_ok).performClick();
		controller.pause().resume();
		assertEquals("351", Text(info, R.id.kaluli_tv));
		info.findViewById(R.id.lay2).performClick();
		// a picker opens with the stored value in its middle row
		info.findViewById(R.id.layout_height).performClick();
		Activity height = Robolectric
				.buildActivity(WheelHeightActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
		WheelView wheel = (WheelView) height.findViewById(R.id.wheel_year);
		// pointToPosition at the wheel's centre finds the middle row. Tapping it and pressing OK
		// keeps 230, which shows the picker opened on the stored height.
		Tap(wheel, wheel.pointToPosition(wheel.getWidth() / 2, wheel.getHeight() / 2));
		height.findViewById(R.id.btn_ok).performClick();
		assertEquals("230", UserInfor.sHeight);
		controller.pause().resume();
		// With the lay2 tab selected above, the row now reads 702, and Load below returns the same
		// as sTargetCaloris.
		assertEquals("702", Text(info, R.id.et_synchCalories));
		((TextView) info.findViewById(R.id.et_name)).setText("Lam#1");
		info.findViewById(R.id.btn_commit).performClick();
		// A name holding # is refused with the userinfo_Tip toast; the plain "Lam" below is saved.
		assertEquals(info.getString(R.string.userinfo_Tip), ShadowToast.getTextOfLatestToast());
		((TextView) info.findViewById(R.id.et_name)).setText("Lam");
		info.findViewById(R.id.btn_commit).performClick();
		// Cleared so that the value checked after Load can only have come from storage.
		UserInfor.sHeight = "";
		UserInfor.Load(RuntimeEnvironment.getApplication());
		assertEquals("230", UserInfor.sHeight);
		assertEquals("2026-12-31", UserInfor.sBirthday);
		assertEquals("702", UserInfor.sTargetCaloris);
		// the field shows a band's name after its first 8 characters, and Save keeps the rest
		UserInfor.sDeviceName = "BTL003M-Band7";
		ActivityController<UserInfoActivity> band = Robolectric.buildActivity(UserInfoActivity.class).setup();
		assertEquals("Band7", Text(band.get(), R.id.et_Email));
		band.get().findViewById(R.id.btn_commit).performClick();
		assertEquals("BTL003M-Band7", UserInfor.sDeviceName);
		// a closed screen no longer hears the band
		controller.pause().stop().destroy();
		band.pause().stop().destroy();
		// No receiver remains for ACTION_DATA_AVAILABLE after both screens are destroyed, so each
		// screen unregisters what it registered.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent("com.example.bluetooth.le.ACTION_DATA_AVAILABLE")).isEmpty());
	}

	/**
	 * PNG bytes of a blank 40x30 bitmap, served below as the album picture's content.
	 */
	static byte[] Png() {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		return png.toByteArray();
	}

	@Test
	public void photoFromCameraOrAlbumBecomesTheUserPicture() {
		// Storage is marked mounted before the popup runs, since the popup returns the picture as
		// a file path.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		info.findViewById(R.id.user_image).performClick();
		Intent select = shadowOf(info).getNextStartedActivityForResult().intent;
		SelectPicPopupWindow window = Robolectric.buildActivity(SelectPicPopupWindow.class, select).setup().get();
		window.findViewById(R.id.btn_take_photo).performClick();
		Intent camera = shadowOf(window).getNextStartedActivityForResult().intent;
		// The camera answers as Android's image capture does without an output file: a bitmap in
		// the "data" extra.
		shadowOf(window).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		assertEquals(100, shadowOf(window).getResultCode());
		String jpg = shadowOf(window).getResultIntent().getStringExtra("JpgFileName");
		// Decoding the returned file at width 40 proves the popup saved the camera's bitmap.
		assertEquals(40, BitmapFactory.decodeFile(jpg).getWidth());
		shadowOf(info).receiveResult(select, 100, shadowOf(window).getResultIntent());
		assertEquals(jpg, UserInfor.sImageFilePath);
		assertEquals(40, ((BitmapDrawable) ((ImageView) info.findViewById(R.id.user_image)).getDrawable()).getBitmap()
				.getWidth());
		info.findViewById(R.id.btn_commit).performClick();
		// Save starts an activity for a result; answering it with code 0 and no data leaves
		// sImageFilePath as it was.
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, 0, null);
		assertEquals(jpg, UserInfor.sImageFilePath);

		window = Robolectric.buildActivity(SelectPicPopupWindow.class, select).setup().get();
		window.findViewById(R.id.btn_pick_photo).performClick();
		Intent album = shadowOf(window).getNextStartedActivityForResult().intent;
		Uri picture = Uri.parse("content://media/external/images/media/7");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picture,
				new ByteArrayInputStream(Png()));
		shadowOf(window).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picture));
		assertEquals(100, shadowOf(window).getResultCode());
		assertNotNull(BitmapFactory.decodeFile(shadowOf(window).getResultIntent().getStringExtra("JpgFileName")));
	}

	@Test
	public void sportWayIsTheRowShownWhenOkIsPressed() {
		SportWayActivity screen = Robolectric.buildActivity(SportWayActivity.class).setup().get();
		// The sport-way dialog is up as soon as the screen is created; OK without scrolling stores
		// Walking and closes the screen.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_ok).performClick();
		assertEquals(screen.getString(R.string.Walking), UserInfor.sSportWay);
		assertTrue(screen.isFinishing());
	}
}
