/*
 * Installed through @Config(shadows = ...) in WidgetsTest, it forwards a provider-wide update to
 * every id the shadow manager holds for that provider. That way getViewFor returns what the
 * provider last drew.
 */
package com.qualetia.aurora.battery.animal.gee;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Robolectric's shadow drops updateAppWidget(ComponentName, RemoteViews), which both providers
 * call; this hands the views to every widget of that provider, as a device does.
 */
@Implements(AppWidgetManager.class)
public class WidgetManagerShadow extends ShadowAppWidgetManager {

	@Implementation
	protected void updateAppWidget(ComponentName provider, RemoteViews views) {
		updateAppWidget(getAppWidgetIds(provider), views);
	}
}
