/*
 * Serves both as a runnable entry point and as the launch helper MainActivityTest uses. launch
 * resolves the launcher activity from the manifest and runs it through setup. start prints the
 * result as an indented view tree.
 */
package com.qualetia.aurora.battery.animal.gee;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as the launcher does, under Robolectric: resolves the manifest's MAIN/LAUNCHER
 * activity, opens it and prints the screen and its views. Run it with the command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Activity activity = launch().get();
		System.out.println("Opened " + activity.getClass().getSimpleName() + " (\"" + activity.getTitle() + "\")");
		print(activity.findViewById(android.R.id.content), "  ");
	}

	/** Opens the activity that the manifest names for MAIN/LAUNCHER, as a launcher does. */
	static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
		// setPackage limits resolution to this app, so a launcher activity of another installed
		// package cannot be picked.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(launch, 0).activityInfo;
		// Naming the resolved component explicitly makes the intent the activity receives match
		// one sent straight to it.
		launch.setClassName(info.packageName, info.name);
		// asSubclass throws ClassCastException if the manifest's launcher class is not an
		// Activity.
		return Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launch).setup();
	}

	private static void print(View view, String indent) {
		// getResourceEntryName gives the XML name of the id, for example "adcauly"; a view with no
		// id prints none.
		String id = view.getId() == View.NO_ID ? "" : " id/" + view.getResources().getResourceEntryName(view.getId());
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		// Visible views print no marker; any other view is marked gone or invisible.
		String shown = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " (gone)" : " (invisible)";
		System.out.println(indent + view.getClass().getName() + id + text + shown);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
