/*
 * Sets up the app's start screen: it loads a banner ad and an interstitial, keeps the screen on,
 * asks for the phone-call permission, and sends the user to the overlay settings page when drawing
 * over other apps is not allowed. It then starts Bill_Ross_MyService. The theme button opens the
 * theme grid. Permission results chain the CALL_PHONE request (code 23) and the READ_CONTACTS
 * request (code 20), so each grant leads to asking for whichever of the two is still missing.
 */
package com.pelrinor.fullscreencallerid;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import ms.service.Bill_Ross_MyService;

@SuppressLint({ "InlinedApi", "NewApi" })
public class Bill_Ross_MainActivity extends Activity {

	Intent i;
	String[] theme;
	InterstitialAd entryInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bill_ross_activity_main);

		// The interstitial is only loaded here; themeIV shows it later, and only if loading has
		// finished by then.
		entryInterstitialAd = new InterstitialAd(this);

		entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));

		AdRequest adRequest = new AdRequest.Builder().build();
		entryInterstitialAd.loadAd(adRequest);

		AdView mAdView = findViewById(R.id.adView);

		AdRequest adRequest1 = new AdRequest.Builder().build();

		mAdView.loadAd(adRequest1);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Request code 23 marks CALL_PHONE in onRequestPermissionsResult; READ_CONTACTS is asked
		// for only from there, after this request has been answered.
		ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CALL_PHONE }, 23);
		// canDrawOverlays and the overlay settings screen exist only from API 23 (M), so older
		// devices skip this step.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!Settings.canDrawOverlays(this)) {
				Toast.makeText(getApplicationContext(), "Please Enable apllication Permission", Toast.LENGTH_SHORT).show();
				Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
				// The package: URI opens the overlay toggle for this app rather than the list of
				// all apps.
				Uri uri = Uri.fromParts("package", getPackageName(), null);
				myIntent.setData(uri);
				startActivity(myIntent);
			}
		}
		// The service is started whether or not the permissions above were granted, because
		// neither the dialog nor the settings screen blocks this method.
		i = new Intent(this, Bill_Ross_MyService.class);
		getBaseContext().startService(i);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	// Click handler named in the layout. The theme grid is started first, and the interstitial is
	// then shown on top if it is ready; if it has not loaded, no ad appears and nothing retries.
	public void themeIV(View v) {
		startActivity(new Intent(this, Bill_Ross_ThemeGrid.class));

		if (entryInterstitialAd.isLoaded()) {
			entryInterstitialAd.show();
		}
	}

	private boolean checkCallPhonePermission() {
		String permission = Manifest.permission.CALL_PHONE;
		// checkCallingOrSelfPermission also covers the app's own grant, so it reports the current
		// state right after a dialog.
		int res = checkCallingOrSelfPermission(permission);

		return (res == PackageManager.PERMISSION_GRANTED);
	}

	// This method is used to check READ CONTACTS permission Status. This is same
	// as
	// above method.
	private boolean checkReadContactsPermission() {
		String permission = Manifest.permission.READ_CONTACTS;
		int res = checkCallingOrSelfPermission(permission);
		return (res == PackageManager.PERMISSION_GRANTED);
	}

	// This method is used to receive result from user after showing Permission Grant
	// Dailog Box.
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// We declared a switch case on requestCode.
		switch (requestCode) {
		// A grant of either permission leads on to asking for the other one while that one is not
		// granted yet. A denial asks again only while Android still shows the dialog.
		case 20:
			// An empty grantResults means the request was cancelled, and it is handled like a
			// denial.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (!checkCallPhonePermission()) {
					ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CALL_PHONE }, 23);
				}
			} else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_CONTACTS }, 20);
			}
			break;
		case 23:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (!checkReadContactsPermission()) {
					ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_CONTACTS }, 20);
				}
			} else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CALL_PHONE }, 23);
			}
			break;
		}
	}
}
