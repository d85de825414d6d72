/*
 * Starts UpdateService when the device finishes booting, naming it by an explicit ComponentName
 * built from the package name. Any other action is only logged as an error, and so is a null
 * return from startService, which means no matching service was found.
 */
package com.qualetia.aurora.battery.animal.gee;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qualetia.aurora.battery.animal.gee.util.Utils;

/**
 * 부트시 초기 동작에 대한 브로드케스팅 리시버
 *  
 */
public class BootLoadBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context ctx, Intent intent) {
		Log.d(Utils.TAG, "[BootLoadBroadcastReceiver]");
		  if(intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
		   ComponentName cName = new ComponentName(ctx.getPackageName(), UpdateService.class.getName());
		   ComponentName svcName = ctx.startService(new Intent().setComponent(cName));

		   if (svcName == null)
		    Log.e(Utils.TAG, "Could not start service " + cName.toString());
		  } else {
		   Log.e(Utils.TAG, "Received unexpected intent " + intent.toString());
		  }
		 }
}
