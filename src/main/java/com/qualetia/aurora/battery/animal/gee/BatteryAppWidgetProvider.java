/*
 * Drives the standard-size battery widget the same way as the large one, but with widget_layout.
 * Placing the widget or a system update request starts UpdateService. A Utils.ACTION_WIDGET_UPDATE
 * broadcast makes onReceive rebuild the views from the shared battery and character preferences:
 * the percentage as text, a level-based character image, and a tap that opens MainActivity.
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

public class BatteryAppWidgetProvider extends AppWidgetProvider {
	 static final String ACTION_FOREGROUND = "com.example.android.apis.FOREGROUND";
	 /**
	  * batteryLevel / 20 picks the entry: 0–19 gives g5, 40–59 gives g3, and 100 lands on the
	  * sixth slot, a second g1, so a full battery still has an image.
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
	  * Starts the service when the first instance of this provider appears on a home screen.
	  */
	 @Override
	 public void onEnabled(Context context) {
		 Log.d(Utils.TAG, "onEnabled");
		 Intent intent = new Intent(ACTION_FOREGROUND);
		 intent.setClass(context, UpdateService.class);
		 context.startService(intent);
		 super.onEnabled(context);
	 }
	 /**
	  * Restarts UpdateService on every system update instead of redrawing here; appWidgetIds is
	  * not read.
	  */
	 @Override
	    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
	            int[] appWidgetIds) {
	    	 Intent intent = new Intent(ACTION_FOREGROUND);
			 intent.setClass(context, UpdateService.class);
			 context.startService(intent);
	        }
	    
	    /**
	     * An empty id array means no instances, and the loop simply does nothing.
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
	     * appWidgetId is not used, because the update below targets the whole provider component.
	     */
	    public void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
	            int appWidgetId) {

	        RemoteViews views = new RemoteViews(context.getPackageName(),
	                R.layout.widget_layout);
	        
	        SharedPreferences sharedPreferences = 
				context.getSharedPreferences("com.qualetia.aurora.battery.animal.gee.BatteryAppWidgetProvider.battery", Context.MODE_PRIVATE);
			// A missing value reads as 0, which shows "0%" and the g5 image.
			int batteryLevel = sharedPreferences.getInt("com.qualetia.aurora.battery.animal.gee.BatteryAppWidgetProvider.battery", 0);
			
			String strBatteryLevel = batteryLevel + "%";
			views.setTextViewText(R.id.widget_battery_textView, strBatteryLevel);
	        
	        /* Character */
	        sharedPreferences = 
	    	context.getSharedPreferences("com.qualetia.aurora.battery.animal.gee.BatteryAppWidgetProvider.character", Context.MODE_PRIVATE);
	        
			// Any value other than 0 skips setting the image, so the layout's own image stays.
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
	        
	        ComponentName thisWidget = new ComponentName(context, BatteryAppWidgetProvider.class);
	        
	        // Push the views to every widget of this provider
	        appWidgetManager.updateAppWidget(thisWidget, views);
	    }
	    
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        // Ids are fetched for this provider class only, so the large provider's instances are
	        // not touched here.
	        if (intent != null && Utils.ACTION_WIDGET_UPDATE.equals(intent.getAction())) {
	            // 위젯 업데이트
	            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
	            ComponentName thisAppWidget = new ComponentName(context.getPackageName(),
	                    BatteryAppWidgetProvider.class.getName());
	            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
	            updateAppWidgets(context, appWidgetManager, appWidgetIds);
	        }
	        
	        // Called for every intent so AppWidgetProvider can dispatch its usual lifecycle
	        // callbacks.
	        super.onReceive(context, intent);
	    }
}
