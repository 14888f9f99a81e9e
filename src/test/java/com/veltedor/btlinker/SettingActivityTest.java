/*
 * Drives the settings screen, the bell list and the alarm clock under Robolectric. Each test
 * checks what a row shows, which activity it starts, and what lands in UserInfor's static fields
 * and in BaseUtils preferences. Those statics outlive a screen, so each test sets the device name
 * or preference it relies on before building an activity. Choose is the shared path for rows
 * backed by a wheel: click the row, build the started WheelSettingsActivity from its intent, tap
 * an option and press OK. The alarm test links a StandInBand through the BandLinkTest helpers and
 * reads what the band recorded.
 */
package com.veltedor.btlinker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellevio.zerowatch.R;
import com.veltedor.standin.StandInBand;
import com.veltedor.take_pictures.BaseUtils;
import com.veltedor.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	/**
	 * Robolectric's application, used to read strings and the shared preferences the screens
	 * write.
	 */
	Application app = RuntimeEnvironment.getApplication();

	/**
	 * Returns the resource id the view's drawable was created from, as Robolectric's shadow
	 * records it, so on and off switch icons can be compared by id rather than by bitmap.
	 */
	static int Image(SettingActivity screen, int id) {
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static String Text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void switchesFollowTheBandNameAndStay() {
		// Stored index 2 is expected as "Bell 3", so the preference counts from zero while the
		// label counts from one.
		BaseUtils.setSharedPreferences("defend_bell", "2", app);
		// With an empty device name, the clock row answers with the Search_for_connected_devices
		// toast instead of opening Clock.
		UserInfor.sDeviceName = "";
		SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("Bell 3", Text(screen, R.id.tv_bells));
		screen.findViewById(R.id.defend_switch).performClick();
		// The switch state is read on a freshly built screen, which proves the click was stored
		// and not only redrawn.
		assertEquals(R.drawable.on_rghit,
				Image(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.defend_switch));
		screen.findViewById(R.id.layout_clock).performClick();
		assertEquals(app.getString(R.string.Search_for_connected_devices), ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.img_switch).performClick();
		// With no band named, this click leaves m_bVibrationSwitch false; under Zerowatch2 below,
		// the same click sets it true.
		assertFalse(UserInfor.m_bVibrationSwitch);

		// None of these four names opens Clock; each one gets the Support_equipment_list toast.
		for (String name : new String[] { "BTLinker-A1B2", "btl003", "BTL005", "BTL007-9" }) {
			UserInfor.sDeviceName = name;
			// Without the reset, a click that showed no toast would still pass on the toast left
			// by the previous name.
			ShadowToast.reset();
			screen.findViewById(R.id.layout_clock).performClick();
			assertEquals(app.getString(R.string.Support_equipment_list), ShadowToast.getTextOfLatestToast());
		}
		UserInfor.sDeviceName = "Zerowatch2";
		// Rebuilt so the screen reads the new device name when it is created.
		screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
		screen.findViewById(R.id.img_switch).performClick();
		assertTrue(UserInfor.m_bVibrationSwitch);
		assertEquals(R.drawable.on_rghit, Image(screen, R.id.img_switch));
		screen.findViewById(R.id.layout_clock).performClick();
		assertEquals(Clock.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	/** Opens the wheel a settings row leads to, taps an option (none if -1) and presses OK. */
	static WheelSettingsActivity Choose(SettingActivity screen, int row, int option) {
		screen.findViewById(row).performClick();
		// The wheel is built from the intent the row started, so any extras the settings screen
		// put in it reach the wheel as they would on a device.
		WheelSettingsActivity wheel = Robolectric
				.buildActivity(WheelSettingsActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		// With -1 there is no tap, so OK confirms whatever row the wheel opened on.
		if (option >= 0)
			UserInfoActivityTest.Tap((WheelView) wheel.findViewById(R.id.wheel_month), option);
		wheel.findViewById(R.id.btn_ok).performClick();
		assertTrue(wheel.isFinishing());
		return wheel;
	}

	@Test
	public void keyFunctionAndRemindWayAreChosenOnAWheel() {
		// The controller is kept so that pause and resume can be driven after the wheels close.
		ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
		SettingActivity screen = controller.get();
		Choose(screen, R.id.function_layout, 1);
		Choose(screen, R.id.layout_remind, 1);
		// No tap here: OK keeps the starting row, and the label below stays Camera, the value
		// chosen in the first call.
		Choose(screen, R.id.function_layout, -1);
		// Pause then resume makes the screen refresh its labels before they are read.
		controller.pause().resume();
		assertEquals("Camera", Text(screen, R.id.tv_KeySetting));
		assertEquals("Sound", Text(screen, R.id.tv_remind));
		// Load rereads the stored profile into the statics, so these checks prove the choices were
		// saved and not only shown.
		UserInfor.Load(app);
		assertEquals("Camera", UserInfor.sKeySettingDate_en);
		assertEquals("Sound", UserInfor.m_sSettingWay);

		// choosing app custom leads to the app list, and so does coming back from the bells
		assertEquals(AppCustomActivity.class.getName(), shadowOf(Choose(screen, R.id.function_layout, 2))
				.getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.layout_bells).performClick();
		// The bells row starts an activity for a result. It is answered with code 100 and no data,
		// which is what the bell list returns on back in checkedBellIsPlayedAndKept. The screen
		// then opens AppCustomActivity, because app custom was the last key function chosen.
		Intent bells = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(bells, 100, null);
		assertEquals(AppCustomActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void checkedBellIsPlayedAndKept() {
		// Every source reports empty media info; without a provider, Robolectric's player rejects
		// a source it has no info for.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		List<MediaPlayer> played = new ArrayList<MediaPlayer>();
		// Collects each player the bell list creates, so the one it starts can be inspected.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(player));
		// visible() lays the list out, so its rows exist as children to count and click.
		BellSetActivity bells = Robolectric.buildActivity(BellSetActivity.class).setup().visible().get();
		ListView list = (ListView) bells.findViewById(R.id.bellsetlist);
		assertEquals(4, list.getChildCount());
		// Checking the fourth row (index 3) plays press_music_2, and on back it stores "3" as
		// defend_bell.
		list.getChildAt(3).findViewById(R.id.bellset_cv).performClick();
		assertEquals(R.raw.press_music_2, shadowOf(played.get(0)).getSourceResId());
		assertTrue(played.get(0).isPlaying());
		bells.onBackPressed();
		assertEquals(100, shadowOf(bells).getResultCode());
		assertEquals("3", BaseUtils.getSharedPreferences("defend_bell", app));
	}

	@Test
	public void alarmIsKeptAndSentToTheBand() {
		// Zerowatch2 is a name the first test shows to unlock the clock row.
		StandInBand band = new StandInBand("Zerowatch2", BandLinkTest.ADDRESS);
		BandLinkTest.Connected(band);
		Clock clock = Robolectric.buildActivity(Clock.class).setup().get();
		clock.findViewById(R.id.Alarm_time_layout).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(7, 30);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Turning the switch on sends the alarm; the band then holds hour 7, minute 30 and 1 as
		// its third value.
		clock.findViewById(R.id.Clock_switch).performClick();
		BandLinkTest.Wait(10);
		assertArrayEquals(new int[] { 7, 30, 1 }, band.alarm);
		// A new Clock reads the time, zero-padded as 07:30, and the switch state back from
		// storage.
		Clock reopened = Robolectric.buildActivity(Clock.class).setup().get();
		assertEquals("07:30", Text(reopened, R.id.Alarm_time));
		assertEquals(R.drawable.on_rghit,
				shadowOf(((ImageView) reopened.findViewById(R.id.Clock_switch)).getDrawable()).getCreatedFromResId());
	}
}
