package com.veltedor.btlinker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.pellevio.zerowatch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DietSearchActivityTest {
	@Test
	public void mealKeepsItsFoodsWhenReopened() {
		Intent breakfast = new Intent(RuntimeEnvironment.getApplication(), DietSearchActivity.class)
				.putExtra("title", RuntimeEnvironment.getApplication().getString(R.string.Breakfast));
		ActivityController<DietSearchActivity> first = Robolectric.buildActivity(DietSearchActivity.class, breakfast).setup();
		DietSearchActivity meal = first.get();
		meal.findViewById(R.id.layout_add_food).performClick();
		meal.findViewById(R.id.soup).performClick();
		shadowOf((ListView) meal.findViewById(R.id.diet_list)).performItemClick(0);
		meal.findViewById(R.id.btn_ok).performClick();
		first.pause().stop().destroy();

		DietSearchActivity reopened = Robolectric.buildActivity(DietSearchActivity.class, breakfast).setup().get();
		ListView foods = (ListView) reopened.findViewById(R.id.addfood_listView);
		assertEquals(1, foods.getAdapter().getCount());
		assertEquals("Seaweed egg soup", ((com.veltedor.model.DietAddFoodInfo) foods.getAdapter().getItem(0)).getName());
	}
}
