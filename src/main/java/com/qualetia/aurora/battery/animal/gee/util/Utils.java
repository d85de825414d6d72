/*
 * Shared constants for the battery widget app: a log tag, broadcast action strings, preference
 * names, activity type and request codes, and two parallel twelve-entry tables of animal images
 * and category strings; setAds chooses which of two banner views to use from the device locale's
 * country.
 */
package com.qualetia.aurora.battery.animal.gee.util;

import android.content.Context;
import android.view.View;

import com.qualetia.aurora.battery.animal.gee.R;
import com.cauly.android.ad.AdView;
import com.google.ads.AdRequest;

public class Utils {
    
    public static String TAG = "geeBattery";

    /**
     * Broadcast action strings, static fields read by whichever components send or receive these
     * actions.
     */
    public static String ACTION_CHARACTOR_CHANGED = "intent.action.CHARACTER_CHANGED";
    public static String ACTION_COLOR_NOTIFICATION_CHANGED = "intent.action.NOTI_COLOR_CHANGED";
    public static String ACTION_WIDGET_UPDATE = "intent.action.ACTION_WIDGET_UPDATE_GEE";
    
    /**
     * Names of stored preferences; each shares the same provider-based prefix and differs only in
     * its suffix.
     */
    public static final String PREFS_NAME = "com.qualetia.aurora.battery.animal.gee.BatteryAppWidgetProvider.character";
    public static final String PREFS_NOTI_NAME = "com.qualetia.aurora.battery.animal.gee.BatteryAppWidgetProvider.noti";
    public static final String PREFS_NOTI_COLOR = "com.qualetia.aurora.battery.animal.gee.BatteryAppWidgetProvider.noti.color";
    public static final String PREFS_BATTERY_LEVEL = "com.qualetia.aurora.battery.animal.gee.BatteryAppWidgetProvider.battery";
    
    public static final String ACTIVITIY_TYPE = "activity.type";
    /**
     * Codes 11 to 13 and 20 to 21 are distinct values, so they can be told apart when compared
     * against each other.
     */
    public static final int CHARACTER_SELECT = 11;
    public static final int CHARACTER_CONFIRM = 12;
    public static final int COLOR_NOTIFICATION_SELECT = 13;
    
    public static final int TYPE_SELECT_CHARACTER = 20;
    public static final int TYPE_SELECT_NOTI_COLOR = 21; 
    
    /**
     * Twelve drawables in the same animal order as CATEGORIES, so one index selects matching
     * entries in both arrays.
     */
    public static int[] IMG_COLLECT = {
        R.drawable.collect_rat,
        R.drawable.collect_ox,
        R.drawable.collect_tiger,
        R.drawable.collect_shad_rabbit,
        R.drawable.collect_shad_dragon,
        R.drawable.collect_shad_snake,
        R.drawable.collect_shad_horse,
        R.drawable.collect_shad_sheep,
        R.drawable.collect_shad_monkey,
        R.drawable.collect_shad_rooster,
        R.drawable.collect_shad_dog,
        R.drawable.collect_shad_pig,
    };     
    
    public static String[]  CATEGORIES = {
        "com.qualetia.aurora.battery.animal.RAT",
        "com.qualetia.aurora.battery.animal.OX",
        "com.qualetia.aurora.battery.animal.TIGER",
        "com.qualetia.aurora.battery.animal.RABBIT",
        "com.qualetia.aurora.battery.animal.DRAGON",
        "com.qualetia.aurora.battery.animal.SNAKE",
        "com.qualetia.aurora.battery.animal.HORSE",
        "com.qualetia.aurora.battery.animal.SHEEP",
        "com.qualetia.aurora.battery.animal.MONKEY",
        "com.qualetia.aurora.battery.animal.ROOSTER",
        "com.qualetia.aurora.battery.animal.DOG",
        "com.qualetia.aurora.battery.animal.PIG"
    };    

	// Korean locale shows Cauly ads, all others load AdMob
	public static void setAds(Context mContext, AdView cauly, com.google.ads.AdView admob) 
	{
		// The country code must equal "KR" exactly; an empty or different country falls through to
		// the AdMob branch.
		if(mContext.getResources().getConfiguration().locale.getCountry().equals("KR")){ 
			setCauly(cauly, admob);
		}else{
			setAdmob(cauly, admob);
		}
		
	}

	private static void setAdmob(AdView cauly, com.google.ads.AdView admob) {
		// Only a visible Cauly view is hidden; an INVISIBLE one is left unchanged and still holds
		// its space.
		if(cauly.getVisibility() == View.VISIBLE)
			cauly.setVisibility(View.GONE);
		
		AdRequest adRequest = new AdRequest();
		// A new AdRequest is built and loaded on each call, so repeated calls request fresh ads.
		admob.loadAd(adRequest);
	}

	/**
	 * Only hides a visible AdMob view; the Cauly view's visibility and loading are not touched
	 * here.
	 */
	private static void setCauly(AdView cauly, com.google.ads.AdView admob) {
		if(admob.getVisibility() == View.VISIBLE)
			admob.setVisibility(View.GONE);
	}

}
