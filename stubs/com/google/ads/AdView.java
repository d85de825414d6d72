/*
 * Stand-in for the AdMob SDK's AdView (the ad service is not rebuilt here): a view that a layout
 * inflates; loadAd shows a plain placeholder banner in place of a served ad, destroy clears it.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		// Ignores the request and only sets text, where the SDK's loadAd fetches and shows a
		// served ad.
		setText("Ad");
	}

	public void destroy() {
		setText(null);
	}
}
