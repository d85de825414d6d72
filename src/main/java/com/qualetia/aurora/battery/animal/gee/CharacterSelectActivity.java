/*
 * Character picker. Tapping select_button1 opens CharacterProfileActivity with character_select
 * set to 1 and waits for its result under Utils.CHARACTER_CONFIRM. When that screen returns
 * RESULT_OK this activity finishes too, while a cancel or other result keeps it open. Ads are set
 * up by passing both ad views found in the layout to Utils.setAds.
 */
package com.qualetia.aurora.battery.animal.gee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.qualetia.aurora.battery.animal.gee.util.Utils;
import com.cauly.android.ad.AdView;
import com.google.ads.AdRequest;

public class CharacterSelectActivity extends Activity implements View.OnClickListener {
	/**
	 * Extra name; it matches the key CharacterProfileActivity reads from its intent.
	 */
	private static String KEY = "character_select";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.select_character_layout);
		setButtons();
		Utils.setAds(this, (AdView)findViewById(R.id.adcauly), (com.google.ads.AdView)findViewById(R.id.admobView));
		
		super.onCreate(savedInstanceState);
	}
	/**
	 * Only the first button gets a listener, so onClick handles just that id.
	 */
	private void setButtons() {
		ImageView iv1 = (ImageView)findViewById(R.id.select_button1);
		iv1.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch(v.getId()) {
		case R.id.select_button1 :
			intent.setClass(this, CharacterProfileActivity.class);
			intent.putExtra(KEY, 1);
			// The request code must match the case in onActivityResult.
			startActivityForResult(intent, Utils.CHARACTER_CONFIRM);
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes pass to the superclass unchanged, and a non-OK result keeps this
		// screen on top.
		switch(requestCode) {
		case Utils.CHARACTER_CONFIRM :
			if(resultCode == RESULT_OK) {
				finish();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		((com.google.ads.AdView)findViewById(R.id.admobView)).destroy();
	}
	private void setAdds() {
		if(getResources().getConfiguration().locale.getCountry().equals("KR")) {
			setCauly();
		} else {
			AdView caulyView = (AdView)findViewById(R.id.adcauly);
			caulyView.setVisibility(View.GONE);
			setAdmob();
		}
	}
	private void setCauly() {
		
	}
	private void setAdmob() {
		
		com.google.ads.AdView mAdmobView = (com.google.ads.AdView)findViewById(R.id.admobView);
		mAdmobView.setVisibility(View.VISIBLE);
		AdRequest adRequest = new AdRequest();
		mAdmobView.loadAd(adRequest);
	}
}
