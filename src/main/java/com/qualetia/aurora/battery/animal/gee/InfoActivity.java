/*
 * Info screen: onCreate inflates info_layout, has setLayout look up the two ad views, and hands
 * them to Utils.setAds, so setLayout must run first. onDestroy releases the second ad view.
 */
package com.qualetia.aurora.battery.animal.gee;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.qualetia.aurora.battery.animal.gee.util.KakaoLink;
import com.qualetia.aurora.battery.animal.gee.util.Utils;
import com.google.ads.AdView;

import java.io.UnsupportedEncodingException;

public class InfoActivity extends Activity {
	private com.cauly.android.ad.AdView mCaulyView;
	private EditText mKakaoEditText;
	private AdView mAdmobView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.info_layout);
		setLayout();
		Utils.setAds(this, mCaulyView, mAdmobView);
		super.onCreate(savedInstanceState);
	}
	/**
	 * The fields stay null until these lookups run, and Utils.setAds receives whatever they hold
	 * at that moment.
	 */
	private void setLayout() {
		mCaulyView = (com.cauly.android.ad.AdView)findViewById(R.id.adcauly);
		mAdmobView = (AdView)findViewById(R.id.admobView);
	}
	private void sendEmail() {
		Uri uri = Uri.parse("mailto:feedback@widgets.example");
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		startActivity(it);
	}
	private void sendKakao() {
		String message = mKakaoEditText.getText().toString();
		String referenceURLString = "https://market.android.com/details?id=com.qualetia.aurora.battery.mini";
		String appPackageId = "com.qualetia.aurora.battery.mini";
		String appVersion = "1.0";

		KakaoLink kakaoLink = null;
		try {
			kakaoLink = new KakaoLink(this, referenceURLString, appPackageId, appVersion, message, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if(kakaoLink.isAvailable())
			startActivity(kakaoLink.getIntent());
		else
			Toast.makeText(this, "KakaoTalk application is not installed", Toast.LENGTH_SHORT).show();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mAdmobView.destroy();
	}
}
