/*
 * Shows twelve collectible slots, one per entry in Utils.CATEGORIES. For each category the package
 * manager is asked whether any activity handles ACTION_MAIN with it: a match shows the matching
 * Utils.IMG_COLLECT image, and no match makes the slot clickable. Tapping one of the first three
 * missing slots shows the app name from the appnames array as a toast. The other missing slots
 * open the buy panel, whose buy button opens the store page and whose cancel button hides it
 * again. setLayout runs before the ads and images are set, because both need the views it finds.
 */
package com.qualetia.aurora.battery.animal.gee;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.qualetia.aurora.battery.animal.gee.util.Utils;
import com.google.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class CollectActivity extends Activity implements View.OnClickListener{
	private RelativeLayout mBuyLayout;
	private Button mBuyButton;
	private Button mCancelButton;
	private AdView mAdmobView;
	private com.cauly.android.ad.AdView mCaulyView;
	private String[] appNames;
	
	/**
	 * Position i must line up with Utils.CATEGORIES[i] and Utils.IMG_COLLECT[i], since
	 * setCollectImages indexes all three with one i, so CATEGORIES may hold at most twelve
	 * entries.
	 */
	private static final int[]RES_COLLECT = {
		R.id.collect1,
		R.id.collect2,
		R.id.collect3,
		R.id.collect4,
		R.id.collect5,
		R.id.collect6,
		R.id.collect7,
		R.id.collect8,
		R.id.collect9,
		R.id.collect10,
		R.id.collect11,
		R.id.collect12,
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.collect_layout);
		setLayout();
		Utils.setAds(this, mCaulyView, mAdmobView);
		setCollectImages();
		super.onCreate(savedInstanceState);
	}
	// Installed apps show their collect image; missing ones become clickable
	private void setCollectImages() {
		// For example, i = 4 checks CATEGORIES[4] and, if some activity matches, gives collect5
		// the image IMG_COLLECT[4].
		for(int i=0; i<Utils.CATEGORIES.length; i++) {
			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Utils.CATEGORIES[i]);
			if(isAvailableIntent(intent)) {
				ImageView view = (ImageView)findViewById(RES_COLLECT[i]);
				view.setImageResource(Utils.IMG_COLLECT[i]);
			} else {
				// Installed slots get no listener, so only slots for missing apps can reach
				// onClick.
				ImageView view = (ImageView)findViewById(RES_COLLECT[i]);
				view.setOnClickListener(this);
			}
		}
	}
	
	private void setLayout() {
		mCaulyView = (com.cauly.android.ad.AdView)findViewById(R.id.adcauly);
		mAdmobView = (AdView)findViewById(R.id.admobView);
		
		// Entry k names the app behind slot collect(k+1); onClick reads only entries 0 to 2.
		appNames = getResources().getStringArray(R.array.appnames);
		
		mBuyLayout = (RelativeLayout)findViewById(R.id.buyPro_relativeLayout);
		
		mBuyButton = (Button)findViewById(R.id.buy_button);
		mCancelButton = (Button)findViewById(R.id.cancel_button);
		
		mBuyButton.setOnClickListener(this);
		mCancelButton.setOnClickListener(this);
	}
	private class DownloadFilesTask extends AsyncTask<URL, Integer, Long> {
	     protected Long doInBackground(URL... urls) {
	         int count = urls.length;
	         long totalSize = 0;
	         return totalSize;
	     }

	     protected void onPostExecute(Long result) {
	     }
	     protected void getUpdateVersion() {
	    	 try {
				URL url = new URL("http://update-server.example/app/update.txt");
				
				BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));

				String str;
				while((str = in.readLine()) != null) {
				    // str is one line of text; readLine() strips the newline character(s)
					Log.d(Utils.TAG, "updated version : " + str);
				}
				in.close();
			} catch (MalformedURLException e) {
			} catch (IOException e) {
			}
	     }
	 }
	 private void getUpdateVersion() {
    	 try {
			URL url = new URL("http://update-server.example/app/update.txt");
			
			BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));

			String str;
			while((str = in.readLine()) != null) {
			    // str is one line of text; readLine() strips the newline character(s)
				Log.d(Utils.TAG, "updated version : " + str);
			}
			in.close();
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		}
     }
	/**
	 * True when at least one activity resolves the intent; a null list counts as none.
	 */
	private boolean isAvailableIntent(Intent intent) {
		List<ResolveInfo> list = getApplicationContext().getPackageManager().queryIntentActivities(
				intent, 0);
		return list != null && list.size() > 0;
	}
	
	@Override
	public void onClick(View view) {
		// Only slots left clickable by setCollectImages and the two panel buttons arrive here.
		switch(view.getId()) {
		case R.id.collect1 :
			Toast.makeText(getApplicationContext(), appNames[0], Toast.LENGTH_SHORT).show();
			break;
		case R.id.collect2 :
			Toast.makeText(getApplicationContext(), appNames[1], Toast.LENGTH_SHORT).show();
			break;
		case R.id.collect3 :
			Toast.makeText(getApplicationContext(), appNames[2], Toast.LENGTH_SHORT).show();
			break;
		case R.id.collect4 : case R.id.collect5 : case R.id.collect6 :
		case R.id.collect7 : case R.id.collect8 : case R.id.collect9 :
		case R.id.collect10 : case R.id.collect11 : case R.id.collect12 :
			// Slots 4 to 12 share the buy panel instead of showing a name.
			mBuyLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.buy_button :
			Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
			marketLaunch.setData(Uri.parse("market://details?id=com.qualetia.aurora.battery.animal.full"));
			startActivity(marketLaunch);
			break;
		case R.id.cancel_button :
			// INVISIBLE rather than GONE keeps the panel's space reserved in the layout.
			mBuyLayout.setVisibility(View.INVISIBLE);
			break;
		default :
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Skips destroy when the layout had no ad view.
		if(mAdmobView != null)
			mAdmobView.destroy();
	}
}
