/*
 * Exercises the battery widgets end to end under Robolectric. Broadcasts are sent through the
 * application and the main looper is idled so receivers run before any assertion. UpdateService
 * turns battery broadcasts into a saved percentage and a widget-update broadcast. The two
 * providers then redraw widgets created through the shadow manager, which WidgetManagerShadow lets
 * receive provider-wide updates. Expected percentages follow level over scale, for example 45 of
 * 50 giving 90, checked in the preference, the widget text and the chosen image.
 */
package com.qualetia.aurora.battery.animal.gee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualetia.aurora.battery.animal.gee.util.Utils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetManagerShadow.class)
public class WidgetsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		// Robolectric's main looper holds queued broadcasts until idled, so without this the
		// receivers would not have run yet.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void batteryChanged(Integer level, int scale) {
		Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("scale", scale);
		// Passing null leaves the level extra out entirely, to test a change that lacks it.
		if (level != null) {
			intent.putExtra("level", level);
		}
		broadcast(intent);
	}

	private int savedLevel() {
		// The default of -1 means no level was ever saved.
		return app.getSharedPreferences(Utils.PREFS_BATTERY_LEVEL, Context.MODE_PRIVATE)
				.getInt(Utils.PREFS_BATTERY_LEVEL, -1);
	}

	private void assertStartsUpdateService() {
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
		// The action string must match the one the service is started with in the service test
		// below.
		assertEquals("com.example.android.apis.FOREGROUND", started.getAction());
	}

	@Test
	public void placingEitherWidgetStartsTheService() {
		for (Class<?> provider : new Class<?>[] {BatteryAppWidgetProvider.class, BatteryAppWidgetLargeProvider.class}) {
			ComponentName component = new ComponentName(app, provider);
			broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(component));
			// Both the enabled and the update broadcast must start the service, for each widget
			// size.
			assertStartsUpdateService();
			broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(component)
					.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {1}));
			assertStartsUpdateService();
		}
	}

	@Test
	public void startedServiceSavesAndBroadcastsThePercentageUntilDestroyed() {
		ServiceController<UpdateService> controller = Robolectric.buildService(UpdateService.class,
				new Intent("com.example.android.apis.FOREGROUND")).create().startCommand(0, 1);
		// Started with the FOREGROUND action, the service must post notification id 1 in the
		// foreground; the BACKGROUND action then must stop foreground.
		assertEquals(1, shadowOf(controller.get()).getLastForegroundNotificationId());
		controller.get().onStartCommand(new Intent("com.example.android.apis.BACKGROUND"), 0, 2);
		assertTrue(shadowOf(controller.get()).isForegroundStopped());
		// A level of 45 on a scale of 50 must be stored and sent as 90.
		batteryChanged(45, 50);
		assertEquals(90, savedLevel());
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The last broadcast sent must be the service's widget update carrying that same
		// percentage.
		Intent update = sent.get(sent.size() - 1);
		assertEquals(Utils.ACTION_WIDGET_UPDATE, update.getAction());
		assertEquals(90, update.getIntExtra("level", -1));

		// After destroy the battery receiver must be gone, so a later change of 10 of 100 leaves
		// the saved 90 in place.
		controller.destroy();
		batteryChanged(10, 100);
		assertEquals(90, savedLevel());
	}

	@Test
	public void changeWithoutLevelOrWithScaleZeroKeepsTheLastValue() {
		// Only create is called here, which shows the receiver is registered on creation and needs
		// no start command.
		Robolectric.buildService(UpdateService.class).create();
		batteryChanged(45, 50);
		batteryChanged(null, 100);
		assertEquals(90, savedLevel());
		// A zero scale must not change the stored value, so no percentage is taken from it.
		batteryChanged(30, 0);
		assertEquals(90, savedLevel());
	}

	@Test
	public void batteryChangeRedrawsEveryWidgetOfBothSizes() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// Two small widgets and one large one; every one must receive the same redraw.
		int[] ids = {
			widgets.createWidget(BatteryAppWidgetProvider.class, R.layout.widget_layout),
			widgets.createWidget(BatteryAppWidgetProvider.class, R.layout.widget_layout),
			widgets.createWidget(BatteryAppWidgetLargeProvider.class, R.layout.widget_layout_2),
		};
		Robolectric.buildService(UpdateService.class).create();
		batteryChanged(45, 50);

		for (int id : ids) {
			View view = widgets.getViewFor(id);
			assertEquals("90%", ((TextView) view.findViewById(R.id.widget_battery_textView)).getText().toString());
			assertEquals(R.drawable.g1, imageOf(view));
			// Clearing first ensures the activity checked below is the one this widget's click
			// started.
			shadowOf(app).clearNextStartedActivities();
			view.findViewById(R.id.widget_imageView).performClick();
			assertEquals(MainActivity.class.getName(),
					shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void imageStepsByTwentyPercent() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int id = widgets.createWidget(BatteryAppWidgetProvider.class, R.layout.widget_layout);
		Robolectric.buildService(UpdateService.class).create();
		// Pairs pin both sides of each band edge: 80 and 100 give g1, 79 drops to g2, 45 gives g3,
		// 20 is still g4, and 19 down to 0 give g5.
		int[][] levelToImage = {
			{100, R.drawable.g1}, {80, R.drawable.g1}, {79, R.drawable.g2}, {45, R.drawable.g3},
			{20, R.drawable.g4}, {19, R.drawable.g5}, {0, R.drawable.g5},
		};
		for (int[] step : levelToImage) {
			batteryChanged(step[0], 100);
			assertEquals("level " + step[0], step[1], imageOf(widgets.getViewFor(id)));
		}
	}

	private static int imageOf(View widget) {
		// Same lookup as MainActivityTest.drawableOf, applied to the widget's image view.
		return shadowOf(((ImageView) widget.findViewById(R.id.widget_imageView)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void bootStartsTheServiceAndOtherActionsDoNot() {
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(UpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// Calling onReceive directly checks that the receiver itself ignores actions other than
		// boot, whatever its manifest filter admits.
		new BootLoadBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_POWER_CONNECTED));
		assertNull(shadowOf(app).getNextStartedService());
	}
}
