/*
 * Lets the user style the caller-name and number text over the theme picked in the grid, then
 * saves the choice. Tapping the name or the number text decides which one the seek bar and the
 * colour picker change. The seek bar sets that text's size, and the picker dialog sets its colour.
 * The theme itself comes from Bill_Ross_ThemeGrid's static themePaths and position. Nothing is
 * stored until the back key is pressed; the theme index, both colours and both sizes then go into
 * the "ThemePref" preferences.
 */
package com.pelrinor.fullscreencallerid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import ms.adapter.Bill_Ross_ColoPicker;

public class Bill_Ross_ThemeSettingActivity extends Activity implements View.OnClickListener {

	ImageView setThemeIV, colorTV;
	TextView setName, setNumber;
	SeekBar fontSizeSeek;

	public static final String MyPREFERENCES = "ThemePref";
	SharedPreferences sharedpreferences;
	int color = Color.WHITE;
	/**
	 * flagName selects the target: true means the name text and false means the number. The name
	 * is selected at start.
	 */
	boolean flagName = true, flagNumber = false;

	/**
	 * These defaults are saved unchanged for any control the user never touches; for example,
	 * leaving the number alone stores WHITE and 30 for it.
	 */
	int nameColor = Color.WHITE, numberColor = Color.WHITE, nameSize = 30, numberSize = 30;

	InterstitialAd entryInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bill_ross_activity_theme_setting);

		entryInterstitialAd = new InterstitialAd(this);

		entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));

		AdRequest adRequest = new AdRequest.Builder().build();
		entryInterstitialAd.loadAd(adRequest);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setThemeIV = findViewById(R.id.setThemeIV);
		setName = findViewById(R.id.setName);
		setNumber = findViewById(R.id.setNumber);

		fontSizeSeek = findViewById(R.id.fontSizeSeek);

		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

		colorTV = findViewById(R.id.colorTV);
		colorTV.setOnClickListener(this);

		// Closes at once when the grid's static list is absent, for example after statics were
		// reset, or when the index lies past the end of the list.
		if (Bill_Ross_ThemeGrid.themePaths == null || Bill_Ross_ThemeGrid.position >= Bill_Ross_ThemeGrid.themePaths.size()) {
			finish();
			return;
		}
		Glide.with(this).load(Uri.parse("file:///android_asset/" + Bill_Ross_ThemeGrid.themePaths.get(Bill_Ross_ThemeGrid.position))).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(setThemeIV);
		setName.setOnClickListener(this);

		setNumber.setOnClickListener(this);

		fontSizeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// TextView.setTextSize(float) takes scaled pixels, so progress 40 gives 40sp and
				// progress 0 shrinks the text to nothing.
				if (flagName) {
					setName.setTextSize(progress);
					nameSize = progress;
				} else {
					setNumber.setTextSize(progress);
					numberSize = progress;
				}

			}
		});

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.setName:
			flagName = true;
			flagNumber = false;
			break;

		case R.id.setNumber:
			flagName = false;
			flagNumber = true;
			break;

		case R.id.colorTV:
			btn_color();
			break;

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Saving runs on every back press, even if nothing changed; commit writes synchronously
		// before the toast appears.
		SharedPreferences.Editor editor = sharedpreferences.edit();
		// Only the grid index is stored, not the asset path.
		editor.putInt("theme", Bill_Ross_ThemeGrid.position);
		editor.putInt("colorName", nameColor);
		editor.putInt("colorNum", numberColor);
		editor.putInt("nameSize", nameSize);
		editor.putInt("numberSize", numberSize);
		editor.commit();

		Toast.makeText(Bill_Ross_ThemeSettingActivity.this, "Theme Set Successfully", Toast.LENGTH_SHORT).show();

	}

	public void btn_color() {
		final GridView gv = Bill_Ross_ColoPicker.getColorPicker(Bill_Ross_ThemeSettingActivity.this);

		AlertDialog.Builder builder = new AlertDialog.Builder(Bill_Ross_ThemeSettingActivity.this);
		builder.setView(gv);

		final AlertDialog dialog = builder.create();
		dialog.show();

		// The dialog fills the width and the height minus the status bar and 50 px; for example, a
		// 1080x1920 screen with a 72 px status bar gives 1920 - 72 - 50 = 1798.
		dialog.getWindow().setLayout(getScreenSize().x, getScreenSize().y - getStatusBarHeight() - 50);

		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The picker's items are boxed colour ints, so the cast yields the value
				// setTextColor expects.
				color = (Integer) parent.getItemAtPosition(position);
				if (flagName) {
					setName.setTextColor(color);
					nameColor = color;
				} else {
					setNumber.setTextColor(color);
					numberColor = color;
				}

				// The swatch shows the last colour picked, whichever text it was applied to.
				colorTV.setBackgroundColor(color);
				dialog.dismiss();
			}
		});

	}

	@SuppressLint("NewApi")
	private Point getScreenSize() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		// getSize reports the usable display area in pixels, which can leave out system bars such
		// as the navigation bar.
		display.getSize(size);
		return size;
	}

	public int getStatusBarHeight() {
		int result = 0;
		// Looks up the platform's status_bar_height dimension; if that dimension is absent, the id
		// is 0 and the height stays 0.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}

		return result;
	}
}
