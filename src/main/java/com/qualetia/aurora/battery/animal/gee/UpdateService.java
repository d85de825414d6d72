/*
 * Keeps the widget's battery data current: onCreate and every start register mBatInfoReceiver for
 * ACTION_BATTERY_CHANGED, which turns the raw reading into a percentage, commits it to the
 * ".battery" preferences file and broadcasts Utils.ACTION_WIDGET_UPDATE with the level as an
 * extra. All three receivers write the shared level field, which keeps its old value when an
 * intent lacks a valid level or scale. mNotiInfoReceiver posts an ongoing notification when the
 * ".noti" preference is on. mColorInfoReceiver builds RemoteViews from the level and the
 * ".character" preference and pushes them to the BatteryAppWidgetProvider widgets. onCreate looks
 * up startForeground and stopForeground by reflection, and intents with ACTION_FOREGROUND or
 * ACTION_BACKGROUND switch modes, falling back to setForeground when the methods are absent.
 */
package com.qualetia.aurora.battery.animal.gee;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.qualetia.aurora.battery.animal.gee.util.Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 배터리 상태 broadcast를 등록하고, 받은 배터리 잔량을 저장한 뒤 위젯 갱신 broadcast를 보냄.
 *
 */
public class UpdateService extends Service {
	/**
	 * Indexed by level / 20: 0–19% gives g5 and 80–99% gives g1; 100% gives index 5, so g1 is
	 * repeated to keep 100 / 20 in bounds.
	 */
	private int[] imageArray = 
		{R.drawable.g5
		,R.drawable.g4
		,R.drawable.g3
		,R.drawable.g2
		,R.drawable.g1
		,R.drawable.g1
		};
		/**
		 * Percentage from 0 to 100 shared by every receiver; starts at 0 until a valid battery
		 * intent arrives.
		 */
		private int level = 0;
		
		private BroadcastReceiver mNotiInfoReceiver = new BroadcastReceiver(){

			@Override
			public void onReceive(Context context, Intent intent) {
				int rawlevel = intent.getIntExtra("level", -1);
				int scale = intent.getIntExtra("scale", -1);
				// The scale check prevents division by zero; e.g. raw 37 with scale 50 gives 3700
				// / 50 = 74.
				if (rawlevel >= 0 && scale > 0) {
				    level = (rawlevel * 100) / scale;
				}
				
				// Only posts when the user has enabled notifications in MainActivity's ".noti"
				// preference.
				if(loadNotiPref()){
					setNotification(level);
				}
			}
			
			private void setNotification(int batterylevel){
				NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				PendingIntent contentIntent = PendingIntent.getActivity(UpdateService.this, 0,
		                new Intent(UpdateService.this, MainActivity.class), 0);
				
				Notification noti = new Notification();
				noti.flags = Notification.FLAG_ONGOING_EVENT;
				noti.iconLevel = batterylevel;
				
				String contentSubText = getResources().getString(R.string.battery_level) + 
				batterylevel + " %";
				
				noti.setLatestEventInfo(UpdateService.this,getResources().getString(R.string.app_name), contentSubText, contentIntent);
				// Same id 1234 as MainActivity uses, so this updates its notification instead of
				// adding another.
				nm.notify(1234, noti);
				
				
			}
			
			private boolean loadNotiPref() {
				Context context = getApplicationContext();
				SharedPreferences prefs = context.getSharedPreferences(
						"com.qualetia.aurora.battery.animal.gee.BatteryAppWidgetProvider.noti",
						Context.MODE_PRIVATE);
				boolean check = prefs.getBoolean(
						"com.qualetia.aurora.battery.animal.gee.BatteryAppWidgetProvider.noti",false);
				return check;
			}
		};
			
		private BroadcastReceiver mColorInfoReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				
				int rawlevel = intent.getIntExtra("level", -1);
				int scale = intent.getIntExtra("scale", -1);
				if (rawlevel >= 0 && scale > 0) {
				    level = (rawlevel * 100) / scale;
				}
				
				RemoteViews views = new RemoteViews(context.getPackageName(),
				                R.layout.widget_layout);
				String batteryLevel = level + "%";
				
				views.setTextViewText(R.id.widget_battery_textView, batteryLevel);	
		
				views.setTextColor(R.id.widget_battery_textView, Color.BLACK);
				
				// Same file and key that MainActivity.saveColorPref writes; defaults to 0.
				int color = context.getSharedPreferences(
						"com.qualetia.aurora.battery.animal.gee.BatteryAppWidgetProvider.character",
						Context.MODE_PRIVATE).getInt(
						"com.qualetia.aurora.battery.animal.gee.BatteryAppWidgetProvider.character", 0);
				
				switch(color){
				case 0:
					// E.g. level 74 gives 74 / 20 = 3, which selects g2; other character values
					// leave the image unchanged.
					views.setImageViewResource(R.id.widget_imageView, imageArray[level / 20]);
					break;
				default:
					break;
				}
				
				Intent i = new Intent(context, MainActivity.class);
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, 0);
	            // Tapping the widget image opens MainActivity.
	            views.setOnClickPendingIntent(R.id.widget_imageView, pendingIntent);
				
			
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		        
		          ComponentName thisWidget = new ComponentName(context, BatteryAppWidgetProvider.class);

		          // Updating by ComponentName applies these views to every instance of this widget
		          // provider.
		          appWidgetManager.updateAppWidget(thisWidget, views);
		   
			}
		};
		
		private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				
				Log.d(Utils.TAG, "onReceive");
				int rawlevel = intent.getIntExtra("level", -1);
				int scale = intent.getIntExtra("scale", -1);
				if (rawlevel >= 0 && scale > 0) {
				    level = (rawlevel * 100) / scale;
				}
				
				// Committed before the broadcast so a receiver reading the ".battery" preference
				// sees this level; the level also travels as the "level" extra.
				saveBatteryLevel(level);

				Intent it = new Intent(Utils.ACTION_WIDGET_UPDATE);
				it.putExtra("level", level);
				context.sendBroadcast(it);
			}
			
			private boolean loadNotiPref() {
				Context context = getApplicationContext();
				SharedPreferences prefs = context.getSharedPreferences(
						"com.qualetia.aurora.battery.animal.gee.BatteryAppWidgetProvider.noti",
						Context.MODE_PRIVATE);
				boolean check = prefs.getBoolean(
						"com.qualetia.aurora.battery.animal.gee.BatteryAppWidgetProvider.noti",false);
				return check;
			}
			
			private void saveBatteryLevel(int level) {
				SharedPreferences.Editor prefs = UpdateService.this.getSharedPreferences(
						"com.qualetia.aurora.battery.animal.gee.BatteryAppWidgetProvider.battery",
						Context.MODE_PRIVATE).edit();
				prefs.putInt(
						"com.qualetia.aurora.battery.animal.gee.BatteryAppWidgetProvider.battery", level);
				prefs.commit();
			}
			
			private void setNotification(int batterylevel){
				NotificationManager nm = (NotificationManager) UpdateService.this.getSystemService(NOTIFICATION_SERVICE);
				PendingIntent contentIntent = PendingIntent.getActivity(UpdateService.this, 0,
		                new Intent(UpdateService.this, MainActivity.class), 0);
				
				Notification noti = new Notification();
				noti.flags = Notification.FLAG_ONGOING_EVENT;
				noti.iconLevel = batterylevel;
				
				String contentSubText = getResources().getString(R.string.battery_level) + 
				batterylevel + " %";
				
				noti.setLatestEventInfo(UpdateService.this,getResources().getString(R.string.app_name), contentSubText, contentIntent);
				nm.notify(1234, noti);
			
			}
			
		};
		/**
		 * Compared with the start intent's action in handleStart to pick foreground or background
		 * mode.
		 */
		static final String ACTION_FOREGROUND = "com.example.android.apis.FOREGROUND";
	    static final String ACTION_BACKGROUND = "com.example.android.apis.BACKGROUND";

	    private Method mStartForeground;
	    private Method mStopForeground;
	    /**
	     * Argument arrays are refilled before each reflective invoke and sized to match the
	     * signatures below.
	     */
	    private Object[] mStartForegroundArgs = new Object[2];
	    private Object[] mStopForegroundArgs = new Object[1];
	    
	    
	    private static final Class[] mStartForegroundSignature = new Class[] {
	        int.class, Notification.class};
	    private static final Class[] mStopForegroundSignature = new Class[] {
	        boolean.class};
	    
	    @Override
	    public int onStartCommand(Intent intent, int flags, int startId) {
	        handleStart(intent, startId);
	        
	        // We want this service to continue running until it is explicitly
	        // stopped, so return sticky.
	        return START_STICKY;
	    }
	    
	    
	    void startForegroundCompat(int id) {    
	        // If we have the new startForeground API, then use it.
	        if (mStartForeground != null) {
	            mStartForegroundArgs[0] = Integer.valueOf(id);
	            // Notification with the app icon and no ticker text is required by startForeground
	            // to keep the service in the foreground.
	            mStartForegroundArgs[1] = new Notification(R.drawable.icon, null, System.currentTimeMillis());
	            
	            try {
	                // Calls startForeground(id, notification) found in onCreate.
	                mStartForeground.invoke(this, mStartForegroundArgs);
	            } catch (InvocationTargetException e) {
	                Log.w("MyApp", "Unable to invoke startForeground",e);
	            } catch (IllegalAccessException e) {
	                Log.w("MyApp", "Unable to invoke startForeground", e);
	            }
	        }
	        // Fall back on the old API.
	       
	        else {
	            
	            // Used only when startForeground was not found.
	            setForeground(true);
	        }
	    }
	    
	    
	    void stopForegroundCompat(int id) {
	        // If we have the new stopForeground API, then use it.
	        if (mStopForeground != null) {
	            // TRUE asks stopForeground to also remove the foreground notification.
	            mStopForegroundArgs[0] = Boolean.TRUE;
	            try {
	                mStopForeground.invoke(this, mStopForegroundArgs);
	            } catch (InvocationTargetException e) {
	                Log.w("MyApp", "Unable to invoke stopForeground",e);
	            } catch (IllegalAccessException e) {
	                Log.w("MyApp", "Unable to invoke stopForeground", e);
	            }
	        } else {
	            // Fall back on the old API.
	            setForeground(false);
	        }
	    }
	    
	    
	    @Override

	    public void onCreate() {

	        try {

	        	// getMethod finds public methods inherited from Service; if either is missing,
	        	// both fields become null and the compat methods use setForeground.
	        	mStartForeground = getClass().getMethod("startForeground",mStartForegroundSignature);

	            mStopForeground = getClass().getMethod("stopForeground", mStopForegroundSignature);

	        } catch (NoSuchMethodException e) {

	            // Running on an older platform.

	            mStopForeground =mStartForeground = null;

	        }
	        // Because battery changes are sticky, registering delivers the current state at once,
	        // so a level is saved and broadcast right after creation.
	        registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	    }

	
	    @Override
	    public IBinder onBind(Intent intent) {
	        return null;
	    }

	    @Override
	    public void onDestroy() {
	        super.onDestroy();
	        // Removes the battery receiver registered in onCreate and handleStart.
	        unregisterReceiver(mBatInfoReceiver);
	        stopSelf();
	    }

	    private void handleStart(Intent intent, int startId) {
	    	// Intent is null when the system restarts the sticky service, so the mode switch is
	    	// skipped then.
	    	if (intent != null) {
	    		if (ACTION_FOREGROUND.equals(intent.getAction())) {
	    			startForegroundCompat(1);
	    			
	    	    } else if (ACTION_BACKGROUND.equals(intent.getAction())) {
	    			stopForegroundCompat(1);
	    		}
		        
	    	}
	        // Runs on every start command, after any foreground or background switch.
	        registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	   }
}
