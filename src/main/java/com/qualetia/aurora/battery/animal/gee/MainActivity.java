/*
 * Keeps the battery widget's main screen: onCreate reads the widget id from the launching intent,
 * inflates the layout, wires the character image to open CharacterProfileActivity for a result,
 * and passes both ad views to Utils.setAds. Settings live in separate SharedPreferences files,
 * each read and written under a key equal to its file name. The static saveColorPref and
 * loadColorPref share the ".character" file that UpdateService's widget receiver also reads.
 * Saving the character or notification color broadcasts a change action after commit so listeners
 * see the new value. The notification helpers post and cancel one ongoing notification under id
 * 1234.
 */
package com.qualetia.aurora.battery.animal.gee;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.qualetia.aurora.battery.animal.gee.util.Utils;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class MainActivity extends Activity {

	/**
	 * Stays INVALID_APPWIDGET_ID when the launching intent carries no extras.
	 */
	int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	private ImageView mCurrentCharacterImageView = null;
	private int mCurrentCharactor = 0;
	private static final String PREF_PREFIX_KEY = "prefix_";
	
	private int mCurrentNotiType = 0;
	private com.cauly.android.ad.AdView mCaulyView;
	private AdView mAdmobView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			mAppWidgetId = extras.getInt(
					AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		setContentView(R.layout.main);
		// setLayout must follow setContentView, because findViewById needs the inflated layout,
		// and must precede Utils.setAds, because it assigns mCaulyView and mAdmobView that setAds
		// receives.
		setLayout();
		Utils.setAds(this, mCaulyView, mAdmobView);
	}
	
	
	/*
	 * 현재 배터리 충전율을 notification에 표시
	 */
	private void setNotification(){
		NotificationManager nm = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class), 0);
		
		Context context = getApplicationContext();

		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// A null receiver returns the last sticky ACTION_BATTERY_CHANGED intent without
		// registering; "level" is the raw value, not divided by "scale", and is -1 when absent.
		Intent i = context.registerReceiver(null, filter);
		int batterylevel = i.getIntExtra("level", -1);
		Notification noti = new Notification();
		noti.flags = Notification.FLAG_ONGOING_EVENT;
		noti.iconLevel = batterylevel;
		
		String contentSubText = getResources().getString(R.string.battery_level) + 
				batterylevel + " %";
		
		Log.d(Utils.TAG,"batterylevel : " + batterylevel);
		noti.setLatestEventInfo(MainActivity.this,getResources().getString(R.string.app_name), contentSubText, contentIntent);
		// Id 1234 is shared with cancelNotification and UpdateService's notify calls, so each one
		// replaces or removes the same notification.
		nm.notify(1234, noti);
	}
	
	private void cancelNotification(){
		NotificationManager nm = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		nm.cancel(1234);
	}
	
	private int getCurrentColor() {
		final String PREFS_NAME = "com.qualetia.aurora.battery.mini.BatteryAppWidgetProvider";
		SharedPreferences prefs = getApplicationContext().getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// Returns 0 when nothing has been stored yet.
		int color = prefs.getInt(PREFS_NAME,0);
		return color;
	}
	
	private void setLayout() {				
		mCurrentCharacterImageView = (ImageView) findViewById(R.id.select_charactor_imageView);
		mCurrentCharacterImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, CharacterProfileActivity.class);
				intent.putExtra(Utils.ACTIVITIY_TYPE, Utils.TYPE_SELECT_CHARACTER);
				// The result comes back under request code Utils.CHARACTER_SELECT, with the extra
				// telling CharacterProfileActivity to run in selection mode.
				startActivityForResult(intent,Utils.CHARACTER_SELECT);
			}
		});
		
		// Yields 0 when no notification color has been saved.
		mCurrentNotiType = loadNotiColorPref();
		
		mCaulyView = (com.cauly.android.ad.AdView)findViewById(R.id.adcauly);
		mAdmobView = (AdView)findViewById(R.id.admobView);
	}

	private void setAdmob() {
		mCaulyView = (com.cauly.android.ad.AdView)findViewById(R.id.adcauly);
		// Hides the other ad view before loading this one, so only one ad area shows.
		if(mCaulyView.getVisibility() == View.VISIBLE){
			mCaulyView.setVisibility(View.GONE);
		}
		mAdmobView = (AdView)findViewById(R.id.admobView);
		mAdmobView.loadAd(new AdRequest());
			
		
	}

	private void setCauly() {
		mAdmobView = (AdView)findViewById(R.id.admobView);
		if(mAdmobView.getVisibility() == View.VISIBLE){
			mAdmobView.setVisibility(View.GONE);
		}
		mCaulyView = (com.cauly.android.ad.AdView)findViewById(R.id.adcauly);
	}

	public boolean onCreateOptionsMenu(Menu menu) {

		// Item ids 0 and 2 must match the case labels in onOptionsItemSelected.
		menu.add(Menu.NONE, 0, Menu.NONE, R.string.collection).setIcon(
				android.R.drawable.ic_menu_gallery);
		menu.add(Menu.NONE, 2, Menu.NONE, R.string.information).setIcon(
				android.R.drawable.ic_menu_info_details);
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 2:
			Intent intent = new Intent(this, InfoActivity.class);
			startActivity(intent);
			break;
		case 0:
			// Collection screen is started for a result under request code 11.
			startActivityForResult(new Intent(this , CollectActivity.class), 11);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * One value in one file and key is stored regardless of appWidgetId, so all widgets share it;
	 * commit writes synchronously before the broadcast, so receivers read the new character.
	 */
	static void saveColorPref(Context context, int appWidgetId, int color) {
		SharedPreferences.Editor prefs = context.getSharedPreferences(
				"com.qualetia.aurora.battery.animal.gee.BatteryAppWidgetProvider.character", 0).edit();
		prefs.putInt("com.qualetia.aurora.battery.animal.gee.BatteryAppWidgetProvider.character", color);
		prefs.commit();

		context.sendBroadcast(new Intent(Utils.ACTION_CHARACTOR_CHANGED));
	}
	
	private void saveNotiPref(boolean check) {
		SharedPreferences.Editor prefs = getApplicationContext().getSharedPreferences(
				"com.qualetia.aurora.battery.animal.gee.BatteryAppWidgetProvider.noti", 
				Context.MODE_PRIVATE).edit();
		// Holds the on/off switch that UpdateService's notification receiver checks before
		// posting.
		prefs.putBoolean("com.qualetia.aurora.battery.animal.gee.BatteryAppWidgetProvider.noti", check);
		prefs.commit();
	}
	
	private boolean loadNotiPref() {
		Context context = getApplicationContext();
		SharedPreferences prefs = context.getSharedPreferences(
				"com.qualetia.aurora.battery.animal.gee.BatteryAppWidgetProvider.noti",
				Context.MODE_PRIVATE);
		// Defaults to false, so no notification until the user enables it.
		boolean check = prefs.getBoolean(
				"com.qualetia.aurora.battery.animal.gee.BatteryAppWidgetProvider.noti",false);
		return check;
	}
	
	
	private void saveNotiColorPref(int type) {
		SharedPreferences.Editor prefs = getApplicationContext().getSharedPreferences(
				"com.qualetia.aurora.battery.animal.gee.BatteryAppWidgetProvider.noti.color", 
				Context.MODE_PRIVATE).edit();
		prefs.putInt("com.qualetia.aurora.battery.animal.gee.BatteryAppWidgetProvider.noti.color", type);
		prefs.commit();
		
		// Sent only after commit, so receivers reloading the preference get the new type.
		getApplicationContext().sendBroadcast(new Intent(Utils.ACTION_COLOR_NOTIFICATION_CHANGED));
	}
	
	private int loadNotiColorPref() {
		Context context = getApplicationContext();
		SharedPreferences prefs = context.getSharedPreferences(
				"com.qualetia.aurora.battery.animal.gee.BatteryAppWidgetProvider.noti.color",
				Context.MODE_PRIVATE);
		int type = prefs.getInt(
				"com.qualetia.aurora.battery.animal.gee.BatteryAppWidgetProvider.noti.color",0);
		return type;
		
	}
	
	/**
	 * Reads what saveColorPref wrote; 0 when unset, which is the only value UpdateService's widget
	 * receiver maps to an image.
	 */
	static int loadColorPref(Context context, int appWidgetId) {
		SharedPreferences prefs = context
				.getSharedPreferences(
						"com.qualetia.aurora.battery.animal.gee.BatteryAppWidgetProvider.character",
						Context.MODE_PRIVATE);
		int color = prefs.getInt(
				"com.qualetia.aurora.battery.animal.gee.BatteryAppWidgetProvider.character",
				0);
		return color;
	}
	
	private void setAdds(){
		// Korean locale picks setCauly; any other country shows the view that setAdmob loads.
		if(getResources().getConfiguration().locale.getCountry().equals("KR")){
			setCauly();
		}else{
			setAdmob();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null check covers onDestroy running before setLayout assigned the view.
		if(mAdmobView != null){
            mAdmobView.destroy();
		}		
	}
}
