/*
 * Runs the real-time sports screen against a StandInBand whose step counters are raised between a
 * start click and a stop click. The screen shows only what changed in between, split into walk,
 * jog and run, with totals, meters, calories and minutes. The start/stop flag m_bStartOrStop is
 * static, so it is reset before the screen is built. Later the test checks that a session left
 * running survives a destroyed screen.
 */
package com.veltedor.btlinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import com.pellevio.zerowatch.R;
import com.veltedor.standin.StandInBand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SportsRealTimeTest {
	static String Text(SportsRealTime screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void showsWhatTheBandCountedBetweenStartAndStop() {
		// With no band linked, start opens Loading, which toasts Please_bind_the_device and
		// finishes at once.
		SportsRealTime unbound = Robolectric.buildActivity(SportsRealTime.class).setup().get();
		unbound.findViewById(R.id.imageView_startorstop).performClick();
		Loading asking = Robolectric.buildActivity(Loading.class, shadowOf(unbound).getNextStartedActivity()).setup()
				.get();
		assertEquals(unbound.getString(R.string.Please_bind_the_device), ShadowToast.getTextOfLatestToast());
		assertTrue(asking.isFinishing());
		StandInBand band = new StandInBand("BTLinker-A1B2", BandLinkTest.ADDRESS);
		// Index 0 counts walk steps, 1 jog and 2 run: the 300, 80 and 170 added later show up in
		// those rows.
		band.steps[0] = 1000;
		BandLinkTest.Connected(band);
		// Cleared so that the first click starts a session rather than stopping one.
		SportsRealTime.m_bStartOrStop = false;
		ActivityController<SportsRealTime> controller = Robolectric.buildActivity(SportsRealTime.class).setup();
		SportsRealTime screen = controller.get();
		screen.findViewById(R.id.imageView_startorstop).performClick();
		Loading loading = Robolectric.buildActivity(Loading.class, shadowOf(screen).getNextStartedActivity()).setup()
				.get();
		BandLinkTest.Wait(2100);
		// Loading ends with result code 101 once the band has answered the start.
		assertEquals(101, shadowOf(loading).getResultCode());
		band.steps[0] += 300;
		band.steps[2] += 170;
		screen.findViewById(R.id.imageView_startorstop).performClick();
		BandLinkTest.Wait(2100);
		String steps = screen.getString(R.string.steps_text);
		// The total is 470 = 300 walk + 170 run; the 1000 steps present before start are not
		// counted.
		assertEquals("470" + steps, Text(screen, R.id.textView_steps));
		assertEquals("350" + screen.getString(R.string.m_text), Text(screen, R.id.textView_meter));
		assertEquals("25" + screen.getString(R.string.calorie), Text(screen, R.id.textView_calories));
		assertEquals("300" + steps, Text(screen, R.id.textView_walk));
		assertEquals("0" + steps, Text(screen, R.id.textView_jog));
		assertEquals("170" + steps, Text(screen, R.id.textView_run));
		assertEquals("4" + screen.getString(R.string.mins), Text(screen, R.id.textView_all_time));
		// a second start shows 0 until it is stopped, on a screen opened again in between
		band.steps[0] += 50;
		screen.findViewById(R.id.imageView_startorstop).performClick();
		BandLinkTest.Wait(2100);
		assertEquals("0" + steps, Text(screen, R.id.textView_steps));
		controller.pause().stop().destroy();
		SportsRealTime reopened = Robolectric.buildActivity(SportsRealTime.class).setup().get();
		assertEquals(R.drawable.sports_stop, shadowOf(
				((ImageView) reopened.findViewById(R.id.imageView_startorstop)).getDrawable()).getCreatedFromResId());
		// Only the jog steps added after the second start are counted; the 50 walk steps were
		// added before it.
		band.steps[1] += 80;
		reopened.findViewById(R.id.imageView_startorstop).performClick();
		BandLinkTest.Wait(2100);
		assertEquals("80" + steps, Text(reopened, R.id.textView_jog));
		// The time row shows the session as HH:mm~HH:mm.
		assertTrue(Text(reopened, R.id.textView_time).matches("\\d\\d:\\d\\d~\\d\\d:\\d\\d"));
	}
}
