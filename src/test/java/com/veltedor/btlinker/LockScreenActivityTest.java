/*
 * Checks that the anti-lost screen hands over to the lock screen after about four seconds. Only a
 * drag across the slider's full width unlocks it; a drag over a third of the width leaves it
 * locked and visible.
 */
package com.veltedor.btlinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pellevio.zerowatch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {
	/** Drags across the window from where the lock is drawn. */
	static void Drag(View slider, float fromX, float toX) {
		int[] lock = new int[2];
		slider.findViewById(R.id.iv_lock).getLocationInWindow(lock);
		// Touches 10 px below the top of the lock image, in window coordinates, and sends the drag
		// to the root view so it is routed like a real touch.
		float y = lock[1] + 10;
		View window = slider.getRootView();
		long t = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, toX, y, 0));
		// Lets the screen react to the release before the caller checks it.
		BandLinkTest.Wait(500);
	}

	@Test
	public void antiLostLocksAfterFourSecondsAndAFullDragUnlocks() {
		BopLostActivity antiLost = Robolectric.buildActivity(BopLostActivity.class).setup().get();
		// 4100 ms leaves a 100 ms margin past the four seconds.
		BandLinkTest.Wait(4100);
		Intent intent = shadowOf(antiLost).getNextStartedActivity();
		assertEquals(LockScreenActivity.class.getName(), intent.getComponent().getClassName());
		LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, intent).setup().visible().get();
		View slider = lock.findViewById(R.id.layout_slider);
		Drag(slider, 10, slider.getWidth() / 3);
		assertFalse(lock.isFinishing());
		assertEquals(View.VISIBLE, lock.findViewById(R.id.layout_lock).getVisibility());
		Drag(slider, 10, slider.getWidth() - 1);
		assertTrue(lock.isFinishing());
	}
}
