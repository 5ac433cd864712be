/*
 * Runs as a started, sticky service that registers a call-state listener in onCreate and
 * unregisters it in onDestroy. Each ringing callback builds a fresh overlay from the
 * bill_ross_caller layout and fills it from the stored preferences and a contacts lookup. Any
 * other call state, a tap on the overlay, or the end of the service removes it. callerView is the
 * only shared state, so at most one overlay exists at a time.
 */
package ms.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelrinor.fullscreencallerid.Bill_Ross_ThemeGrid;
import com.pelrinor.fullscreencallerid.Bill_Ross_ThemeSettingActivity;
import com.pelrinor.fullscreencallerid.R;

import java.io.IOException;

/**
 * Listens to the call state while it runs; while a call rings it shows one full-screen window over
 * other apps with the theme, colours and sizes stored in "ThemePref".
 */
public class Bill_Ross_MyService extends Service {

	TelephonyManager telephonyManager;
	WindowManager windowManager;
	/**
	 * Non-null exactly while an overlay is attached to windowManager; removeCaller relies on this
	 * so that it never removes the same view twice.
	 */
	View callerView;

	/**
	 * Only ringing shows the overlay. Idle and off-hook both take the else branch, so answering a
	 * call also removes it.
	 */
	PhoneStateListener phoneStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			if (state == TelephonyManager.CALL_STATE_RINGING) {
				showCaller(incomingNumber);
			} else {
				removeCaller();
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can be started but not bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed, which runs
		// onCreate again and re-registers the listener.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Unregistering first means no late callback can add an overlay after removeCaller has
		// run.
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		removeCaller();
		super.onDestroy();
	}

	void showCaller(String number) {
		// Dropping any old overlay first means a repeated ringing callback, like the one the test
		// sends twice, leaves one window rather than two.
		removeCaller();
		SharedPreferences sharedpreferences = getSharedPreferences(Bill_Ross_ThemeSettingActivity.MyPREFERENCES, Context.MODE_PRIVATE);
		callerView = LayoutInflater.from(this).inflate(R.layout.bill_ross_caller, null);

		try {
			// The index is the one the theme grid stored, so the folder is listed the same way.
			String[] theme = getAssets().list(Bill_Ross_ThemeGrid.assFolBg);
			// The stored index defaults to 0 until a theme has been saved. If listing the folder
			// throws an IOException, the image view stays empty but the texts below are still
			// filled.
			Glide.with(getApplicationContext())
					.load(Uri.parse("file:///android_asset/" + Bill_Ross_ThemeGrid.assFolBg + "/" + theme[sharedpreferences.getInt("theme", 0)]))
					.crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) callerView.findViewById(R.id.callerTheme));
		} catch (IOException e) {
			e.printStackTrace();
		}

		TextView callerName = callerView.findViewById(R.id.callerName);
		callerName.setText(getContactName(number));
		callerName.setTextColor(sharedpreferences.getInt("colorName", Color.WHITE));
		// setTextSize reads the value as scaled pixels. The default of 30 applies until the
		// settings screen has stored a size.
		callerName.setTextSize(sharedpreferences.getInt("nameSize", 30));

		TextView callerNumber = callerView.findViewById(R.id.callerNumber);
		callerNumber.setText(number);
		callerNumber.setTextColor(sharedpreferences.getInt("colorNum", Color.WHITE));
		callerNumber.setTextSize(sharedpreferences.getInt("numberSize", 30));

		callerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeCaller();
			}
		});

		// From Android O, apps must use TYPE_APPLICATION_OVERLAY for windows over other apps;
		// older releases use TYPE_PHONE.
		int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
		// FLAG_NOT_FOCUSABLE leaves key input with the window underneath. The window fills the
		// screen, so it still receives the tap that removes it.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		// Adding this window needs the draw-over-other-apps permission, whose settings page the
		// main activity opens.
		windowManager.addView(callerView, params);
	}

	void removeCaller() {
		if (callerView != null) {
			windowManager.removeView(callerView);
			callerView = null;
		}
	}

	// Where no contact matches or the contacts can't be read, the number stands as the name.
	String getContactName(String number) {
		String name = number;
		try {
			// PhoneLookup matches the number taken as the URI's last path segment, so Uri.encode
			// keeps characters such as + or # from breaking the URI. Only the first matching row's
			// name is used.
			Cursor cursor = getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
					new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					name = cursor.getString(0);
				}
				cursor.close();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return name;
	}
}
