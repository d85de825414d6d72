/*
 * Drives MainActivity and the screens it opens under Robolectric, and checks three things: which
 * ad view each screen shows, which image the main screen loads, and where its click and menu
 * actions lead. The static helpers are also used by ScreensTest. The two ad assertions rely on the
 * com.google.ads.AdView class shown, whose loadAd writes "Ad" into its text. shows searches the
 * whole window for a string resource, and drawableOf reads which resource an ImageView's drawable
 * was loaded from. Activities built with a controller are destroyed at the end so their teardown
 * also runs.
 */
package com.qualetia.aurora.battery.animal.gee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualetia.aurora.battery.animal.gee.util.Utils;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Outside Korea every screen hides the Cauly view and shows a requested AdMob ad. */
	static void assertAdMobShown(Activity activity) {
		assertEquals(View.GONE, activity.findViewById(R.id.adcauly).getVisibility());
		View admob = activity.findViewById(R.id.admobView);
		assertEquals(View.VISIBLE, admob.getVisibility());
		// The text is "Ad" only after loadAd was called, so this proves an ad request was made,
		// not just that the view is visible.
		assertEquals("Ad", ((TextView) admob).getText().toString());
	}

	/** In Korea the AdMob view is hidden and requests nothing; the Cauly view stays. */
	static void assertCaulyShown(Activity activity) {
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adcauly).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.admobView).getVisibility());
		// Empty text means loadAd never ran on the AdMob view, so no request was made.
		assertEquals("", ((TextView) activity.findViewById(R.id.admobView)).getText().toString());
	}

	static boolean shows(Activity activity, int stringId) {
		ArrayList<View> found = new ArrayList<View>();
		// findViewsWithText matches ignoring case and on contained text, so a view whose text only
		// includes the string still counts.
		activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(stringId),
				View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty();
	}

	static int drawableOf(Activity activity, int imageViewId) {
		// getCreatedFromResId is Robolectric's record of the resource id a drawable was loaded
		// from; the drawable itself does not carry that id.
		return shadowOf(((ImageView) activity.findViewById(imageViewId)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void launcherOpensMainScreenWithItsImageAndAdMob() throws Exception {
		// Start.launch picks the activity from the manifest's launcher entry, so this checks that
		// MainActivity is what a launcher opens rather than building it by name.
		ActivityController<? extends Activity> controller = Start.launch();
		assertTrue(controller.get() instanceof MainActivity);
		assertEquals(R.drawable.character_gee, drawableOf(controller.get(), R.id.select_charactor_imageView));
		assertAdMobShown(controller.get());
		controller.destroy();
	}

	@Test
	@Config(qualifiers = "ko-rKR")
	public void inKoreaAdMobIsHiddenAndCaulyStays() {
		assertCaulyShown(Robolectric.setupActivity(MainActivity.class));
	}

	@Test
	public void characterImageOpensProfileWhoseBackTogglesThePanel() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.findViewById(R.id.select_charactor_imageView).performClick();

		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(CharacterProfileActivity.class.getName(), started.intent.getComponent().getClassName());
		// The activity type 20 and request code 11 are pinned as the values MainActivity sends, so
		// any change to them fails here.
		assertEquals(20, started.intent.getIntExtra(Utils.ACTIVITIY_TYPE, -1));
		assertEquals(11, started.requestCode);

		ActivityController<CharacterProfileActivity> controller =
				Robolectric.buildActivity(CharacterProfileActivity.class, started.intent).setup();
		Activity profile = controller.get();
		View panel = profile.findViewById(R.id.character_profile_relativeLayout1);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertTrue(shows(profile, R.string.profile_text_1));
		assertAdMobShown(profile);
		// The back view toggles the panel: the first click hides it and the second shows it again.
		profile.findViewById(R.id.back).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		profile.findViewById(R.id.back).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		controller.destroy();
	}

	@Test
	public void optionsMenuOpensCollectionAndInformation() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Menu menu = shadowOf(activity).getOptionsMenu();
		// Items are looked up by the ids 0 and 2, and their titles are compared under the default
		// locale.
		assertEquals("Collection", menu.findItem(0).getTitle().toString());
		assertEquals("Information", menu.findItem(2).getTitle().toString());

		// performIdentifierAction runs an item as a tap would. Collection is started for a result
		// and Information plainly, so each is read from its own queue.
		menu.performIdentifierAction(0, 0);
		IntentForResult collect = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(CollectActivity.class.getName(), collect.intent.getComponent().getClassName());
		assertEquals(11, collect.requestCode);

		menu.performIdentifierAction(2, 0);
		Intent info = shadowOf(activity).getNextStartedActivity();
		assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
		ActivityController<InfoActivity> controller = Robolectric.buildActivity(InfoActivity.class, info).setup();
		assertTrue(shows(controller.get(), R.string.info_text_1));
		assertAdMobShown(controller.get());
		controller.destroy();
	}
}
