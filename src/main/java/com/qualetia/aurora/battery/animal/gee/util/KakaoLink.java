package com.qualetia.aurora.battery.animal.gee.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the KakaoTalk link that shares a message and a URL through the installed KakaoTalk app.
 */
public class KakaoLink {
	private Activity mActivity;
	private String mLink;

	public KakaoLink(Activity activity, String url, String appId, String appVersion, String message,
			String encoding) throws UnsupportedEncodingException {
		mActivity = activity;
		// An encoding name the JVM does not know makes URLEncoder throw
		// UnsupportedEncodingException here, so the constructor fails before any link is stored.
		mLink = "kakaolink://sendurl?msg=" + URLEncoder.encode(message, encoding)
				+ "&url=" + URLEncoder.encode(url, encoding)
				+ "&appid=" + URLEncoder.encode(appId, encoding)
				+ "&appver=" + URLEncoder.encode(appVersion, encoding);
	}

	public Intent getIntent() {
		return new Intent(Intent.ACTION_SEND, Uri.parse(mLink));
	}

	// True only when an installed activity answers the link.
	public boolean isAvailable() {
		return !mActivity.getPackageManager().queryIntentActivities(getIntent(),
				PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}
}
