/*
 * Drives the diet screen under Robolectric. The date arrows step one day at a time across a month
 * boundary. The goal panel saves a single choice to shared preferences and shows it again in a new
 * instance. The meal and help buttons start screens, and the test checks their title or close
 * button. Each test builds its own activity, so only the stored preferences carry over between
 * instances.
 */
package com.veltedor.btlinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevio.zerowatch.R;
import com.veltedor.layout.DietProgressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DietActivityTest {
	@Test
	public void dayMovesAcrossMonthEndsAndTheBarFills() throws Exception {
		DietActivity diet = Robolectric.buildActivity(DietActivity.class).setup().get();
		// The progress assertion after this depends on a real wall-clock pause, not on an advance
		// of the main looper.
		Thread.sleep(2500);
		assertEquals(57, ((DietProgressView) diet.findViewById(R.id.dietProgressBar)).getProgress());
		Calendar day = Calendar.getInstance();
		// The date label must match this pattern in the default locale, weekday name included.
		SimpleDateFormat shown = new SimpleDateFormat("yyyy-MM-dd EEE");
		TextView date = (TextView) diet.findViewById(R.id.date);
		// Stepping back as many days as today's day of month lands on the last day of the previous
		// month: on March 1, one click reaches the last day of February.
		for (int i = day.get(Calendar.DAY_OF_MONTH); i > 0; i--)
			diet.findViewById(R.id.last).performClick();
		// The lenient Calendar takes day 0 as the day before the 1st, which is the same last day
		// of the previous month the clicks reached.
		day.set(Calendar.DAY_OF_MONTH, 0);
		assertEquals(shown.format(day.getTime()), date.getText().toString());
		// One step forward must cross back to the 1st of the current month.
		diet.findViewById(R.id.next).performClick();
		day.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals(shown.format(day.getTime()), date.getText().toString());
	}

	@Test
	public void goalPanelKeepsOneChoice() {
		DietActivity diet = Robolectric.buildActivity(DietActivity.class).setup().get();
		diet.findViewById(R.id.diet_setting).performClick();
		diet.findViewById(R.id.muscle_view).performClick();
		diet.findViewById(R.id.curing_view).performClick();
		diet.findViewById(R.id.save).performClick();
		// Mode 0 is private. The defaults are the opposite of the expected values, so a key that
		// was never written fails the check.
		SharedPreferences goal = diet.getSharedPreferences("DietInfor", 0);
		assertTrue(goal.getBoolean("isSelectCuring", false));
		assertFalse(goal.getBoolean("isSelectMuscle", true));
		diet.findViewById(R.id.dietSetting_close).performClick();
		// A fresh instance reads the saved goal back, and the drawable checks below prove it shows
		// curing selected and muscle not.
		DietActivity reopened = Robolectric.buildActivity(DietActivity.class).setup().get();
		reopened.findViewById(R.id.diet_setting).performClick();
		assertEquals(R.drawable.diet_set_selected, shadowOf(
				((ImageView) reopened.findViewById(R.id.curing_select)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.diet_set_normal, shadowOf(
				((ImageView) reopened.findViewById(R.id.muscle_select)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void mealButtonsAndHelpOpenTheirScreens() {
		DietActivity diet = Robolectric.buildActivity(DietActivity.class).setup().get();
		// Buttons and titles pair by index. Each click's intent is taken off the started-activity
		// queue and used to build the meal screen, whose title must be the matching string.
		int[] buttons = { R.id.diet_breakfast, R.id.diet_lunch, R.id.diet_dinner, R.id.diet_breakfast_add,
				R.id.diet_lunch_add, R.id.diet_dinner_add };
		int[] titles = { R.string.Breakfast, R.string.Lunch, R.string.Dinner, R.string.Breakfast_Meals,
				R.string.Lunch_Meals, R.string.Dinner_Meals };
		for (int i = 0; i < buttons.length; i++) {
			diet.findViewById(buttons[i]).performClick();
			Intent meal = shadowOf(diet).getNextStartedActivity();
			assertEquals(diet.getString(titles[i]), ((TextView) Robolectric.buildActivity(DietSearchActivity.class, meal)
					.setup().get().findViewById(R.id.tv_title)).getText().toString());
		}
		diet.findViewById(R.id.diet_help).performClick();
		DietHelpDialog help = Robolectric
				.buildActivity(DietHelpDialog.class, shadowOf(diet).getNextStartedActivity()).setup().get();
		help.findViewById(R.id.close).performClick();
		assertTrue(help.isFinishing());
	}
}
