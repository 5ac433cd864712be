/*
 * Lists the bundled theme images from the assets, shows their thumbnails in a grid, and opens the
 * theme settings screen for the tapped cell. The static themePaths and position fields carry the
 * chosen theme to Bill_Ross_ThemeSettingActivity, which reads them directly instead of intent
 * extras. populateGrid must therefore have run before that screen opens. Both the layout's back
 * button and the system back key close the screen, and an interstitial is shown on the way out if
 * one has loaded.
 */
package com.pelrinor.fullscreencallerid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;

import ms.adapter.Bill_Ross_Adapter;

public class Bill_Ross_ThemeGrid extends Activity {

	GridView gridView;
	/**
	 * Names listed from the "theme" asset folder; being static, the value outlives this instance
	 * until onCreate clears it.
	 */
	public static String[] theme;
	String[] themeThumb;
	public static String assetFolder = "thumb";
	public static String assFolBg = "theme";
	public static Bitmap bitmap, imageEffect;
	/**
	 * Asset-relative paths of the full theme images, which the settings screen loads by index.
	 */
	public static ArrayList<String> themePaths;
	ArrayList<String> themeThumbPaths;
	public static Uri outPutfileUri;
	/**
	 * One index serves both themeThumbPaths (grid) and themePaths (full image). This works only
	 * while the "thumb" and "theme" folders list matching files in the same order.
	 */
	public static int position = 0;
	Bill_Ross_Adapter adp;
	ImageView btnEBack;

	InterstitialAd entryInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bill_ross_theme_grid);

		entryInterstitialAd = new InterstitialAd(this);

		entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));

		AdRequest adRequest = new AdRequest.Builder().build();
		entryInterstitialAd.loadAd(adRequest);

		AdView mAdView = findViewById(R.id.adView);

		AdRequest adRequest1 = new AdRequest.Builder().build();

		mAdView.loadAd(adRequest1);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		btnEBack = findViewById(R.id.btnEBack);

		// The static values are cleared first so that a failed rebuild leaves nothing from an
		// earlier visit behind.
		theme = null;
		themeThumb = null;
		themePaths = null;
		themeThumbPaths = null;
		adp = null;
		populateGrid();

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Saves the tapped index for the settings screen; the listener parameter shadows
				// the static field, hence the class-qualified name.
				Bill_Ross_ThemeGrid.position = position;
				startActivity(new Intent(Bill_Ross_ThemeGrid.this, Bill_Ross_ThemeSettingActivity.class));
			}
		});

		btnEBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});
	}

	public void populateGrid() {
		gridView = findViewById(R.id.shimmerGridView);
		// Fresh lists are created before listing, so they are non-null even when an asset folder
		// cannot be read.
		themePaths = new ArrayList<String>();
		themeThumbPaths = new ArrayList<String>();

		try {
			// If listing fails, theme stays null. The loop below then throws, the silent catch
			// swallows it, and themePaths stays empty.
			theme = getApplicationContext().getAssets().list(assFolBg);

		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			for (String strImageName : theme) {
				// Paths stay relative to the assets root; for example, folder "theme" and file
				// "blue.jpg" give "theme/blue.jpg".
				themePaths.add(assFolBg + "/" + strImageName);

				Log.e("theme", strImageName);
			}
		} catch (Exception e) {
		}

		try {
			themeThumb = getApplicationContext().getAssets().list(assetFolder);

		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			for (String strImageName : themeThumb) {
				themeThumbPaths.add(assetFolder + "/" + strImageName);
				Log.e("themeThumb", strImageName);
			}
		} catch (Exception e) {
		}

		try {
			if (null != themeThumbPaths) {
				// The grid shows only thumbnails; the full image for the same index is loaded on
				// the settings screen.
				adp = new Bill_Ross_Adapter(Bill_Ross_ThemeGrid.this, themeThumbPaths);
				gridView.setAdapter(adp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// The ad is shown after super.onBackPressed has begun finishing this activity.
		if (entryInterstitialAd.isLoaded()) {
			entryInterstitialAd.show();
		}
	}

}
