/*
 * Checks the collection and character-select screens under Robolectric, reusing MainActivityTest's
 * ad and drawable helpers. The collection tests register a fake activity with the shadow package
 * manager. That decides whether each of the twelve slots shows a found image without a click
 * listener, or a shadowed image that reacts when tapped. The select test feeds results back to the
 * activity to check that only RESULT_OK makes it finish.
 */
package com.qualetia.aurora.battery.animal.gee;

import static com.qualetia.aurora.battery.animal.gee.MainActivityTest.assertAdMobShown;
import static com.qualetia.aurora.battery.animal.gee.MainActivityTest.assertCaulyShown;
import static com.qualetia.aurora.battery.animal.gee.MainActivityTest.drawableOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.qualetia.aurora.battery.animal.gee.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * The twelve collection slots in screen order; index i here matches entry i of
	 * R.array.appnames in the toast test.
	 */
	private static final int[] COLLECT = {
		R.id.collect1, R.id.collect2, R.id.collect3, R.id.collect4, R.id.collect5, R.id.collect6,
		R.id.collect7, R.id.collect8, R.id.collect9, R.id.collect10, R.id.collect11, R.id.collect12,
	};

	@Test
	public void collectionShowsInstalledAppsAndLeavesMissingOnesTappable() {
		// A fake activity in the rat package with a MAIN filter carrying the first Utils category;
		// the first slot must then count as installed.
		ComponentName rat = new ComponentName("com.qualetia.aurora.battery.animal.rat", "Rat");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(rat);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Utils.CATEGORIES[0]);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(rat, filter);

		ActivityController<CollectActivity> controller = Robolectric.buildActivity(CollectActivity.class).setup();
		Activity collect = controller.get();
		assertEquals(R.drawable.collect_rat, drawableOf(collect, R.id.collect1));
		// An installed app's slot gets no click listener, while a missing one, such as slot 2 with
		// its shadow image, does.
		assertFalse(collect.findViewById(R.id.collect1).hasOnClickListeners());
		assertEquals(R.drawable.collect_shad_ox, drawableOf(collect, R.id.collect2));
		assertTrue(collect.findViewById(R.id.collect2).hasOnClickListeners());
		assertAdMobShown(collect);
		controller.destroy();
	}

	@Test
	public void missingFirstThreeToastTheirAppNames() {
		Activity collect = Robolectric.setupActivity(CollectActivity.class);
		String[] names = collect.getResources().getStringArray(R.array.appnames);
		// Only the first three slots toast, and each toast must equal the matching appnames entry.
		for (int i = 0; i < 3; i++) {
			collect.findViewById(COLLECT[i]).performClick();
			assertEquals(names[i], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void otherMissingOpenTheBuyPanelWhichBuysOrCancels() {
		Activity collect = Robolectric.setupActivity(CollectActivity.class);
		View panel = collect.findViewById(R.id.buyPro_relativeLayout);
		assertEquals(View.INVISIBLE, panel.getVisibility());
		for (int i = 3; i < COLLECT.length; i++) {
			// The panel is reset before each click so every slot is shown to open it by itself,
			// not left visible by the slot before.
			panel.setVisibility(View.INVISIBLE);
			collect.findViewById(COLLECT[i]).performClick();
			assertEquals(View.VISIBLE, panel.getVisibility());
		}

		collect.findViewById(R.id.buy_button).performClick();
		Intent market = shadowOf(collect).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The buy button must open the store listing of the full package, not of this app.
		assertEquals("market://details?id=com.qualetia.aurora.battery.animal.full", market.getDataString());

		collect.findViewById(R.id.cancel_button).performClick();
		assertEquals(View.INVISIBLE, panel.getVisibility());
	}

	@Test
	public void selectOpensProfileAndClosesOnlyOnOk() {
		ActivityController<CharacterSelectActivity> controller =
				Robolectric.buildActivity(CharacterSelectActivity.class).setup();
		Activity select = controller.get();
		assertAdMobShown(select);
		select.findViewById(R.id.select_button1).performClick();
		IntentForResult started = shadowOf(select).getNextStartedActivityForResult();
		assertEquals(CharacterProfileActivity.class.getName(), started.intent.getComponent().getClassName());
		// Button 1 must pass 1 under character_select, with request code 12 rather than the 11
		// seen from MainActivity.
		assertEquals(1, started.intent.getIntExtra("character_select", 0));
		assertEquals(12, started.requestCode);

		// receiveResult delivers the result to the activity. A cancel must leave the screen open,
		// and only OK finishes it.
		shadowOf(select).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertFalse(select.isFinishing());
		shadowOf(select).receiveResult(started.intent, Activity.RESULT_OK, null);
		assertTrue(select.isFinishing());
		controller.destroy();
	}

	@Test
	@Config(qualifiers = "ko-rKR")
	public void selectInKoreaSetsAdsAsUtils() {
		assertCaulyShown(Robolectric.setupActivity(CharacterSelectActivity.class));
	}
}
