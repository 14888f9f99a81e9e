/*
 * Opens the hub and, for each entry in its list, checks that the click starts the screen at the
 * same index of MainActivity.SCREENS. Each screen is then run through create and destroy.
 */
package com.veltedor.btlinker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.pellevio.zerowatch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void hubOpensEachScreen() {
		MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The hub starts the guide on launch. Taking that intent off the queue first keeps the
		// next intents lined up with the clicks.
		assertEquals(GuideActivity.class.getName(),
				shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		ListView list = (ListView) hub.findViewById(R.id.main);
		for (int i = 0; i < MainActivity.SCREENS.length; i++) {
			shadowOf(list).performItemClick(i);
			Intent intent = shadowOf(hub).getNextStartedActivity();
			assertEquals(MainActivity.SCREENS[i].getName(), intent.getComponent().getClassName());
			@SuppressWarnings("unchecked")
			Class<Activity> screenClass = (Class<Activity>) MainActivity.SCREENS[i];
			ActivityController<Activity> screen = Robolectric.buildActivity(screenClass, intent).setup();
			screen.pause().stop().destroy();
		}
	}
}
