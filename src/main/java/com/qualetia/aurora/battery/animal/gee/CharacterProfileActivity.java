/*
 * Character profile screen with ad views, where tapping the back layout shows or hides the profile
 * panel. saveColorPref stores a character number in the preference file both battery widgets read,
 * then broadcasts Utils.ACTION_CHARACTOR_CHANGED.
 */
package com.qualetia.aurora.battery.animal.gee;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.qualetia.aurora.battery.animal.gee.util.Utils;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class CharacterProfileActivity extends Activity {
	private AdView mAdmobView;
	private com.cauly.android.ad.AdView mCaulyView;

	private int mSelected = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.character_profile_layout);
		
		// Must come before Utils.setAds, because the two ad fields stay null until setLayout looks
		// them up.
		setLayout();
		Utils.setAds(this, mCaulyView, mAdmobView);
		
		super.onCreate(savedInstanceState);
	}
	/**
	 * Writes the same file name and key that both providers read in updateAppWidget. The broadcast
	 * is sent only after commit() has written the value, so receivers read the new number.
	 * appWidgetId is not used because one value is shared by all widgets.
	 */
	static void saveColorPref(Context context, int appWidgetId, int color) {
		SharedPreferences.Editor prefs = context.getSharedPreferences("com.qualetia.aurora.battery.animal.gee.BatteryAppWidgetProvider.character", Context.MODE_PRIVATE).edit();
		prefs.putInt("com.qualetia.aurora.battery.animal.gee.BatteryAppWidgetProvider.character", color);
		prefs.commit();
		
		context.sendBroadcast(new Intent(Utils.ACTION_CHARACTOR_CHANGED));
	}
	
	private void saveExtras(int result) {
		Bundle extra = new Bundle();
		Intent intent = new Intent();
		intent.putExtras(extra);
	}
	private void getExtraValues() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mSelected = extras.getInt("character_select", 0);
		}
	}
	public void setLayout() {
		// Final so the anonymous click listener below can capture it.
		final RelativeLayout layout2 = (RelativeLayout) findViewById(R.id.character_profile_relativeLayout1);
		RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.back);
		// Tapping the back layout toggles the profile panel
		layout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only GONE counts as hidden; VISIBLE or INVISIBLE both switch the panel to GONE.
				if (layout2.getVisibility() == View.GONE)
					layout2.setVisibility(View.VISIBLE);
				else
					layout2.setVisibility(View.GONE);
			}
		});
		
		mCaulyView = (com.cauly.android.ad.AdView)findViewById(R.id.adcauly);
		mAdmobView = (AdView)findViewById(R.id.admobView);
	}
	private void setAds() {
		if(getResources().getConfiguration().locale.getCountry().equals("KR")) {
			setCauly();
		} else {
			setAdmob();
		}
	}
	private void setAdmob() {

		if(mCaulyView.getVisibility() == View.VISIBLE)
			mCaulyView.setVisibility(View.GONE);

		mAdmobView = (AdView)findViewById(R.id.admobView);
		AdRequest adRequest = new AdRequest();
		mAdmobView.loadAd(adRequest);
	}
	private void setCauly() {
		if(mAdmobView.getVisibility() == View.VISIBLE)
			mAdmobView.setVisibility(View.GONE);

		mCaulyView = (com.cauly.android.ad.AdView)findViewById(R.id.adcauly);
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Skips destroy when the ad view was not found in the layout.
		if(mAdmobView != null)
			mAdmobView.destroy();
	}
}
