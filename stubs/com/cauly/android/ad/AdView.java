/*
 * Stand-in for the Cauly SDK's AdView (the ad service is not rebuilt here): a plain view that a
 * layout inflates; the app only shows or hides it.
 */
package com.cauly.android.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
