/*
 * Exercises the meal food picker: adding a food and finding it again in a later instance, browsing
 * each category, setting an amount on the scale, searching by name, and paging the food list
 * twenty at a time with a pull at the footer. Every instance is opened with the same breakfast
 * intent, so foods saved by one are seen by the next. Search and the pull are driven by raw touch
 * events sent to the views that hold them. The main looper is idled wherever the screen posts work
 * before it can be checked.
 */
package com.veltedor.btlinker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pellevio.zerowatch.R;
import com.veltedor.model.DietAddFoodInfo;
import com.veltedor.model.DietFoodCategory;
import com.veltedor.model.DietInfo;
import com.veltedor.views.DietHorizontalScrollView;
import com.veltedor.views.DietScaleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DietSearchActivityTest {
	/**
	 * Built once for the class. The title extra is the Breakfast string, which the screen shows as
	 * its title.
	 */
	static final Intent BREAKFAST = new Intent(RuntimeEnvironment.getApplication(), DietSearchActivity.class)
			.putExtra("title", RuntimeEnvironment.getApplication().getString(R.string.Breakfast));

	/**
	 * The food list's rows are DietInfo items; this returns the name at position i.
	 */
	static String Name(ListView list, int i) {
		return ((DietInfo) list.getAdapter().getItem(i)).getName();
	}

	static void Search(DietSearchActivity meal, String text) {
		EditText field = (EditText) meal.findViewById(R.id.diet_search);
		field.setText(text);
		// a tap on the Search word at the field's right end, through the row that holds both
		shadowOf(Looper.getMainLooper()).idle();
		View row = (View) field.getParent();
		long t = SystemClock.uptimeMillis();
		// DOWN and UP go to the same spot at the same time, 5 px in from the field's right edge
		// and 5 px from the top, in the row's coordinates.
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, field.getWidth() - 5, 5, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, field.getWidth() - 5, 5, 0));
	}

	@Test
	public void mealKeepsItsFoodsWhenReopenedUntilOneIsDeleted() {
		ActivityController<DietSearchActivity> first = Robolectric.buildActivity(DietSearchActivity.class, BREAKFAST)
				.setup();
		DietSearchActivity meal = first.get();
		meal.findViewById(R.id.layout_add_food).performClick();
		meal.findViewById(R.id.soup).performClick();
		shadowOf((ListView) meal.findViewById(R.id.diet_list)).performItemClick(0);
		meal.findViewById(R.id.btn_ok).performClick();
		// The first instance goes through its full teardown before the next is built, so the added
		// food must come from storage, not from this instance.
		first.pause().stop().destroy();

		DietSearchActivity reopened = Robolectric.buildActivity(DietSearchActivity.class, BREAKFAST).setup().get();
		ListView foods = (ListView) reopened.findViewById(R.id.addfood_listView);
		assertEquals(1, foods.getAdapter().getCount());
		assertEquals("Seaweed egg soup", ((DietAddFoodInfo) foods.getAdapter().getItem(0)).getName());
		// Calls the long-click handler directly for row 0, with a null view and id 0, and then
		// confirms the delete dialog.
		reopened.onItemLongClick(foods, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the deletion finish on the main thread before a third instance checks that the list
		// is empty.
		shadowOf(Looper.getMainLooper()).idle();
		foods = (ListView) Robolectric.buildActivity(DietSearchActivity.class, BREAKFAST).setup().get()
				.findViewById(R.id.addfood_listView);
		assertEquals(0, foods.getAdapter().getCount());
	}

	@Test
	public void categoriesListTheirFoodsAndTheScaleSetsTheAmount() {
		DietSearchActivity meal = Robolectric.buildActivity(DietSearchActivity.class, BREAKFAST).setup().visible()
				.get();
		ListView list = (ListView) meal.findViewById(R.id.diet_list);
		// Category buttons and their food arrays pair by index.
		int[] entries = { R.id.soup, R.id.dessert, R.id.cereal, R.id.nuts, R.id.medicine, R.id.staple_food,
				R.id.drinks, R.id.meat, R.id.vegetarian, R.id.snacks, R.id.fruit, R.id.miscellaneous };
		String[][] foods = { DietFoodCategory.TANG_EN, DietFoodCategory.XIAOCHITIANPIN_EN, DietFoodCategory.GULEI_EN,
				DietFoodCategory.JIANGUOZHONGZI_EN, DietFoodCategory.YAOSHI_EN, DietFoodCategory.ZHUSHI_EN,
				DietFoodCategory.YINLIAO_FEIJIUJINGYINLIAO_EN, DietFoodCategory.HUNCAI_ROULEI_EN,
				DietFoodCategory.SUCAI_SUCAI_EN, DietFoodCategory.LINGSHI_BINGGANGAODIAN_EN, DietFoodCategory.SHUIGUO_EN,
				DietFoodCategory.ZALEI_EN };
		meal.findViewById(R.id.layout_add_food).performClick();
		for (int i = 0; i < entries.length; i++) {
			meal.findViewById(entries[i]).performClick();
			// Only the first page of at most 20 foods is listed, so the last listed name is
			// foods[i][shown - 1]. A 35-food category would show 20 and end with its item 19.
			int shown = Math.min(foods[i].length, 20);
			assertEquals(shown, list.getAdapter().getCount());
			assertEquals(foods[i][shown - 1], Name(list, shown - 1));
			// Returns from the category list before the next category is opened.
			meal.onBackPressed();
		}
		meal.findViewById(R.id.soup).performClick();
		shadowOf(list).performItemClick(0);
		// Choosing the first soup shows its unit line.
		assertEquals("With /1 bowl", ((TextView) meal.findViewById(R.id.tv_unit)).getText().toString());
		shadowOf(Looper.getMainLooper()).idle();
		DietHorizontalScrollView scale = (DietHorizontalScrollView) meal.findViewById(R.id.diet_scale_layout);
		// The scale is handed window focus by hand before it is scrolled.
		scale.onWindowFocusChanged(true);
		float tick = ((DietScaleView) meal.findViewById(R.id.diet_scale)).getSpacingOfX();
		// The count follows the scroll offset measured in tick spacings, so an offset of 1.5 ticks
		// reads as 1.5 bowls.
		scale.scrollTo((int) tick, 0);
		scale.scrollTo((int) (tick * 1.5f), 0);
		assertEquals("1.5/1 bowl", ((TextView) meal.findViewById(R.id.count)).getText().toString());
		meal.findViewById(R.id.btn_ok).performClick();
		ListView added = (ListView) meal.findViewById(R.id.addfood_listView);
		// Checks the added row's calories text for 1.5 bowls, compared with the string exactly as
		// the screen builds it.
		assertEquals("Totla 120.0" + meal.getString(R.string.big_calories),
				((DietAddFoodInfo) added.getAdapter().getItem(0)).getCalories());
	}

	@Test
	public void searchFindsFoodsInEveryCategoryOrInTheOneShown() {
		DietSearchActivity meal = Robolectric.buildActivity(DietSearchActivity.class, BREAKFAST).setup().visible()
				.get();
		ListView list = (ListView) meal.findViewById(R.id.diet_list);
		meal.findViewById(R.id.layout_add_food).performClick();
		// From the category chooser a search covers every category, and two foods there contain
		// Corn.
		Search(meal, "Corn");
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Corn", Name(list, 0));
		assertEquals("Corn rib soup", Name(list, 1));
		meal.onBackPressed();
		// Inside one category only that category's foods match, and a name found nowhere leaves
		// the list empty.
		meal.findViewById(R.id.soup).performClick();
		Search(meal, "Tomato");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Tomato egg soup", Name(list, 0));
		Search(meal, "Durian");
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void pagesAreTwentyFoodsAndAFooterPullAsksForTheNext() {
		DietSearchActivity meal = Robolectric.buildActivity(DietSearchActivity.class, BREAKFAST).setup().visible()
				.get();
		ListView list = (ListView) meal.findViewById(R.id.diet_list);
		// Length 7 is under one page, 20 is exactly one page, and 53 spans several pages with 13
		// left over. For 53 the list shows 20, then 40, then 53, and the last LoadMore adds
		// nothing; for 7 every call leaves 7.
		for (int length : new int[] { 7, 20, 53 }) {
			String[] foods = new String[length];
			for (int i = 0; i < length; i++)
				foods[i] = "Food " + i;
			// The list is emptied first so that each length starts from page one.
			meal.dietList.clear();
			// The same array is passed in all three places; the checks cover only the count and
			// order of the rows.
			meal.firstLoad(foods, foods, foods);
			assertEquals(Math.min(length, 20), list.getAdapter().getCount());
			meal.LoadMore(foods, foods, foods);
			assertEquals(Math.min(length, 40), list.getAdapter().getCount());
			meal.LoadMore(foods, foods, foods);
			meal.LoadMore(foods, foods, foods);
			assertEquals(length, list.getAdapter().getCount());
			assertEquals("Food " + (length - 1), Name(list, length - 1));
		}

		meal.findViewById(R.id.layout_add_food).performClick();
		meal.findViewById(R.id.fruit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(20, list.getAdapter().getCount());
		// Scrolls to the twentieth row so the list is at its end before the pull.
		list.setSelection(19);
		shadowOf(Looper.getMainLooper()).idle();
		View pull = meal.findViewById(R.id.pull_refresh_view_fans);
		// The pull starts 5 px above the list bottom and drags 100 px upward, which reveals the
		// footer.
		int y = list.getBottom() - 5;
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, y - 100, 0));
		// Child 2 of the pull layout is taken to be the footer.
		View footer = ((android.view.ViewGroup) pull).getChildAt(2);
		assertEquals(View.VISIBLE, footer.getVisibility());
		// After 200 ms on the main looper the footer hides again and the load has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(View.GONE, footer.getVisibility());
		// One pull is expected to bring in the rest of the fruit category, and its last row's
		// calories must equal the matching unit entry.
		int last = DietFoodCategory.SHUIGUO_EN.length - 1;
		assertEquals(last + 1, list.getAdapter().getCount());
		assertEquals(DietFoodCategory.SHUIGUO_UNIT_EN[last], ((DietInfo) list.getAdapter().getItem(last)).getCalories());
	}
}
