/*
 * Drives the caller service under Robolectric. A service is created and started for each test, the
 * shadow TelephonyManager fires call states at its listener, and the shadow window manager is
 * searched for overlay views. One test saves a theme through the screens in ThemeScreensTest and
 * installs fake contacts, then checks the overlay's texts, colours, sizes and image, and its
 * removal on idle. The other checks the fallback name for an unknown number and removal on a tap.
 */
package com.pelrinor.fullscreencallerid;

import static android.telephony.TelephonyManager.CALL_STATE_IDLE;
import static android.telephony.TelephonyManager.CALL_STATE_RINGING;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import ms.service.Bill_Ross_MyService;

/**
 * NATIVE graphics lets the decoded theme image be drawn into a bitmap and its pixels read.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class CallerServiceTest {

	/** Stands in for the phone's contacts: "Ann Lee" at 5550100. */
	public static class Contacts extends ContentProvider {
		/**
		 * Every query gets the requested columns, but only a URI whose last segment is 5550100
		 * gets a row. Any other number gives an empty cursor, so the service keeps the number as
		 * the name.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			if ("5550100".equals(uri.getLastPathSegment())) {
				cursor.addRow(new Object[] { "Ann Lee" });
			}
			return cursor;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/**
	 * JUnit makes a new instance for each test, so these initialisers give every test a fresh
	 * service and listener.
	 */
	Bill_Ross_MyService service = Robolectric.buildService(Bill_Ross_MyService.class).create().startCommand(0, 1).get();
	ShadowTelephonyManager phone = shadowOf((TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE));

	List<View> callerWindows() {
		ShadowWindowManagerImpl windowManager = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
		// Filtering on callerName counts only the service's overlays and leaves out any other
		// window the screens may have added.
		return windowManager.getViews().stream().filter(view -> view.findViewById(R.id.callerName) != null).toList();
	}

	static void assertText(View window, int id, String text, int color, float size) {
		TextView view = window.findViewById(id);
		assertEquals(text, view.getText().toString());
		assertEquals(color, view.getCurrentTextColor());
		// A delta of 0 demands an exact match. The expected sizes equal the stored sp values
		// because the default test display scale is 1.
		assertEquals(size, view.getTextSize(), 0f);
	}

	@Test
	public void ringingShowsTheStoredThemeWithTheContactsNameAndTheEndRemovesIt() throws Exception {
		ProviderInfo info = new ProviderInfo();
		info.authority = ContactsContract.AUTHORITY;
		Robolectric.buildContentProvider(Contacts.class).create(info);
		// Theme index 2, a name size of 45 and colour cell 3 (red) are saved when the back press
		// below stores them.
		Bill_Ross_ThemeSettingActivity settings = ThemeScreensTest.openSettings(2);
		((SeekBar) settings.findViewById(R.id.fontSizeSeek)).setProgress(45);
		ThemeScreensTest.pickColor(settings, 3);
		settings.onBackPressed();

		// Ringing twice checks that the second callback replaces the first overlay instead of
		// adding another.
		phone.setCallState(CALL_STATE_RINGING, "5550100");
		phone.setCallState(CALL_STATE_RINGING, "5550100");
		assertEquals(1, callerWindows().size());
		View window = callerWindows().get(0);
		assertText(window, R.id.callerName, "Ann Lee", Color.RED, 45f);
		// The number keeps the default colour and size, because only the name was edited on the
		// settings screen.
		assertText(window, R.id.callerNumber, "5550100", Color.WHITE, 30f);

		// Glide decodes on its own threads and sets the picture on the main looper.
		ImageView picture = window.findViewById(R.id.callerTheme);
		// Polls for up to 500 rounds of 10 ms, about five seconds, draining the main looper each
		// time so Glide's result can be delivered.
		for (int i = 0; i < 500 && picture.getDrawable() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		picture.getDrawable().setBounds(0, 0, 10, 10);
		picture.getDrawable().draw(new Canvas(bitmap));
		// The drawable is scaled into a 10 by 10 bitmap, and the red channel of the centre pixel
		// must be within 4 of the expected value.
		assertEquals(132, Color.red(bitmap.getPixel(5, 5)), 4);

		// Idle goes through the listener's else branch, which has to remove the overlay.
		phone.setCallState(CALL_STATE_IDLE, null);
		assertEquals(0, callerWindows().size());
	}

	@Test
	public void anUnknownNumberStandsAsTheNameAndATapRemovesTheWindow() {
		// This test installs no contacts provider, so no name is found, and the number shows with
		// the default white colour and size 30.
		phone.setCallState(CALL_STATE_RINGING, "5550199");
		assertText(callerWindows().get(0), R.id.callerName, "5550199", Color.WHITE, 30f);
		// A click on the overlay's root view runs removeCaller.
		callerWindows().get(0).performClick();
		assertEquals(0, callerWindows().size());
	}
}
