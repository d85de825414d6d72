/*
 * Drives the larger home-screen battery widget. onEnabled and onUpdate only start UpdateService
 * with ACTION_FOREGROUND; the views are rebuilt only when a broadcast with
 * Utils.ACTION_WIDGET_UPDATE reaches onReceive. That rebuild reads two private preference values,
 * the battery percentage and a character number, into RemoteViews from widget_layout_2: the
 * percentage text, a character image picked by level, and a tap target that opens MainActivity.
 * Both values default to 0 when nothing is stored yet, so an empty store shows "0%" with the first
 * image.
 */
package com.qualetia.aurora.battery.animal.gee;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.RemoteViews;

import com.qualetia.aurora.battery.animal.gee.util.Utils;

public class BatteryAppWidgetLargeProvider extends AppWidgetProvider {
    
	 static final String ACTION_FOREGROUND = "com.example.android.apis.FOREGROUND";
	 /**
	  * Indexed by batteryLevel / 20. Levels 0–19 give index 0 (g5) and 80–99 give index 4 (g1),
	  * while exactly 100 gives index 5, so g1 appears twice; for example 57 / 20 = 2 selects g3.
	  */
	 private int[] imageArray = {
				R.drawable.g5,
				R.drawable.g4,
				R.drawable.g3,
				R.drawable.g2,
				R.drawable.g1,
				R.drawable.g1
		};
	 /**
	  * Runs when the first instance of this provider is placed, so the service is running before
	  * any redraw is requested.
	  */
	 @Override
	 public void onEnabled(Context context) {
		 Log.d(Utils.TAG, "onEnabled");
		 Intent intent = new Intent(ACTION_FOREGROUND);
		 intent.setClass(context, UpdateService.class);
		 context.startService(intent);
		 super.onEnabled(context);
	 }
	 
    @Override
	public void onDeleted(Context context, int[] appWidgetIds) {
    	Log.d(Utils.TAG, "onDeleted");
		super.onDeleted(context, appWidgetIds);
	}
    
    @Override
    public void onDisabled(Context context) {
    	Log.d(Utils.TAG, "onDisabled");
    	super.onDisabled(context);
    }
    
    /**
     * Draws nothing itself and ignores appWidgetIds; it only restarts UpdateService, and the views
     * are rebuilt once ACTION_WIDGET_UPDATE arrives in onReceive.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
    	Log.d(Utils.TAG, "onUpdate");
		Intent intent = new Intent(ACTION_FOREGROUND);
		intent.setClass(context, UpdateService.class);
		context.startService(intent);
    }
    
    /**
     * Calls updateAppWidget once per id; an empty array, with no instances placed, does nothing.
     */
    private void updateAppWidgets(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
        final int N = appWidgetIds.length;
        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }
    
    /**
     * Each call pushes the same views to every instance through the provider's ComponentName, so
     * appWidgetId does not choose which instance changes.
     */
    public void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
            int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.widget_layout_2);
        
        SharedPreferences sharedPreferences = 
			context.getSharedPreferences("com.qualetia.aurora.battery.animal.gee.BatteryAppWidgetProvider.battery", Context.MODE_PRIVATE);
		// Uses the same file name and key as BatteryAppWidgetProvider, so both widget sizes show
		// one shared level.
		int batteryLevel = sharedPreferences.getInt("com.qualetia.aurora.battery.animal.gee.BatteryAppWidgetProvider.battery", 0);
		
		String strBatteryLevel = batteryLevel + "%";
		views.setTextViewText(R.id.widget_battery_textView, strBatteryLevel);
        
		/* Character */
		sharedPreferences = 
			context.getSharedPreferences("com.qualetia.aurora.battery.animal.gee.BatteryAppWidgetProvider.character", Context.MODE_PRIVATE);
		// Only character 0 sets an image; any other stored number leaves the image view as the
		// layout defines it.
		int color = sharedPreferences.getInt("com.qualetia.aurora.battery.animal.gee.BatteryAppWidgetProvider.character", 0);
		switch(color) {
		case 0:
			views.setImageViewResource(R.id.widget_imageView, imageArray[batteryLevel /20]);
			break;
		default :
			break;
		}
		
        // Open MainActivity when the widget image is tapped
        Intent intent = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        views.setOnClickPendingIntent(R.id.widget_imageView, pendingIntent);
        
        ComponentName thisWidget = new ComponentName(context, BatteryAppWidgetLargeProvider.class);
        appWidgetManager.updateAppWidget(thisWidget, views);
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the custom update action triggers a redraw, and the ids are queried from
        // AppWidgetManager rather than taken from the intent.
        if (intent != null && Utils.ACTION_WIDGET_UPDATE.equals(intent.getAction())) {
            // 위젯 업데이트
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName thisAppWidget = new ComponentName(context.getPackageName(),
                    BatteryAppWidgetLargeProvider.class.getName());
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
            updateAppWidgets(context, appWidgetManager, appWidgetIds);
        }
        
        // Always forwarded so the standard widget broadcasts still reach onEnabled, onUpdate,
        // onDeleted and onDisabled.
        super.onReceive(context, intent);
    }
}
