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
import android.widget.AbsListView;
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
	static final int[] ROWS = { R.id.layout_birthday, R.id.layout_height, R.id.layout_weight, R.id.layout_walking,
			R.id.layout_jog, R.id.layout_running, R.id.et_synchCalories };
	static final int[] SHOWN = { R.id.tv_birthday, R.id.et_height, R.id.et_weight, R.id.et_walking, R.id.et_jog,
			R.id.et_running, R.id.et_synchCalories };
	static final Class<?>[] PICKERS = { WheelViewDateActivity.class, WheelHeightActivity.class,
			WheelWeightActivity.class, WheelWalkingActivity.class, WheelJogActivity.class, WheelRunningActivity.class,
			WheelCaloriesActivity.class };
	static final String[] SECOND = { "1931-02-02", "101", "31", "31", "41", "51", "702" };

	static String Text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void eachRowPicksItsValueOnAWheelAndTheProfileKeepsIt() {
		ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
		UserInfoActivity info = controller.get();
		for (int i = 0; i < ROWS.length; i++) {
			info.findViewById(ROWS[i]).performClick();
			Intent intent = shadowOf(info).getNextStartedActivity();
			assertEquals(PICKERS[i].getName(), intent.getComponent().getClassName());
			@SuppressWarnings("unchecked")
			Activity picker = Robolectric.buildActivity((Class<Activity>) PICKERS[i], intent).setup().get();
			for (int wheel : WheelPickerActivity.WHEELS)
				((WheelView) picker.findViewById(wheel)).setSelection(1);
			picker.findViewById(R.id.btn_ok).performClick();
			controller.pause().resume();
			assertEquals(SECOND[i], Text(info, SHOWN[i]));
		}
		((TextView) info.findViewById(R.id.et_name)).setText("Lam#1");
		info.findViewById(R.id.btn_commit).performClick();
		assertEquals(info.getString(R.string.userinfo_Tip), ShadowToast.getTextOfLatestToast());
		((TextView) info.findViewById(R.id.et_name)).setText("Lam");
		info.findViewById(R.id.btn_commit).performClick();
		UserInfor.sHeight = "";
		UserInfor.Load(RuntimeEnvironment.getApplication());
		assertEquals("101", UserInfor.sHeight);
		assertEquals("1931-02-02", UserInfor.sBirthday);
	}

	static byte[] Png() {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		return png.toByteArray();
	}

	@Test
	public void photoFromCameraOrAlbumBecomesTheUserPicture() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		info.findViewById(R.id.user_image).performClick();
		Intent select = shadowOf(info).getNextStartedActivityForResult().intent;
		SelectPicPopupWindow window = Robolectric.buildActivity(SelectPicPopupWindow.class, select).setup().get();
		window.findViewById(R.id.btn_take_photo).performClick();
		Intent camera = shadowOf(window).getNextStartedActivityForResult().intent;
		shadowOf(window).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		assertEquals(100, shadowOf(window).getResultCode());
		String jpg = shadowOf(window).getResultIntent().getStringExtra("JpgFileName");
		assertEquals(40, BitmapFactory.decodeFile(jpg).getWidth());
		shadowOf(info).receiveResult(select, 100, shadowOf(window).getResultIntent());
		assertEquals(jpg, UserInfor.sImageFilePath);
		assertEquals(40, ((BitmapDrawable) ((ImageView) info.findViewById(R.id.user_image)).getDrawable()).getBitmap()
				.getWidth());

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
	public void sportWayIsTheRowTheWheelStopsOn() {
		SportWayActivity screen = Robolectric.buildActivity(SportWayActivity.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		WheelView wheel = (WheelView) dialog.findViewById(R.id.wheel_month);
		wheel.onScrollStateChanged(wheel, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		dialog.findViewById(R.id.btn_ok).performClick();
		assertEquals(screen.getString(R.string.Walking), UserInfor.sSportWay);
		assertTrue(screen.isFinishing());
	}
}
