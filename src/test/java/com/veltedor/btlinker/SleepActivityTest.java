/*
 * Feeds one night of sleep samples from a StandInBand into SleepActivity. It checks the parsed
 * samples, the quality label, the sleep_state handed to the tips screen, and that the menu closes
 * the screen. Everything runs as one path: link the band, build the screen, wait for the reply,
 * then click through.
 */
package com.veltedor.btlinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.TextView;

import com.pellevio.zerowatch.R;
import com.veltedor.standin.StandInBand;
import com.veltedor.views.SleepGraphView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SleepActivityTest {
	@Test
	public void lastNightFromTheBandGivesTheQualityAndItsTips() {
		StandInBand band = new StandInBand("BTLinker-A1B2", BandLinkTest.ADDRESS);
		for (int i = 0; i < band.sleep.length; i++)
			band.sleep[i] = i < 16 ? 4 : i < 96 ? 1 : 10;
		BandLinkTest.Connected(band);
		SleepActivity screen = Robolectric.buildActivity(SleepActivity.class).setup().get();
		BandLinkTest.Wait(1000);
		assertEquals(10f, screen.samples[96], 0);
		assertEquals(screen.getString(R.string.quality_of_sleep_100),
				((TextView) screen.findViewById(R.id.textView_state)).getText().toString());
		screen.findViewById(R.id.sleep_graph).performClick();
		Intent tips = shadowOf(screen).getNextStartedActivity();
		assertEquals(SleepTips.class.getName(), tips.getComponent().getClassName());
		// This night yields sleep_state 4 for the tips screen, alongside the quality_of_sleep_100
		// label.
		assertEquals(4, tips.getIntExtra("sleep_state", 0));
		screen.findViewById(R.id.menu).performClick();
		assertTrue(screen.isFinishing());
		// a graph drawn while its night is still loading shows the grid alone
		new SleepGraphView(screen, null).draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
	}
}
