/*
 * Exercises the theme grid and theme settings screens, with helpers that the caller service test
 * reuses. openSettings taps a grid cell and builds the settings activity from the intent that tap
 * starts; pickColor opens the colour dialog and taps one swatch. The tests check the grid's cells
 * and back button, that settings closes when the grid's static path list is null, and that size
 * and colour edits reach the selected text and are saved on back.
 */
package com.pelrinor.fullscreencallerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThemeScreensTest {

	/** Taps the theme at that index in the grid and opens the settings screen that it starts. */
	static Bill_Ross_ThemeSettingActivity openSettings(int index) {
		Bill_Ross_ThemeGrid grid = Robolectric.buildActivity(Bill_Ross_ThemeGrid.class).setup().get();
		((GridView) grid.findViewById(R.id.shimmerGridView)).performItemClick(null, index, index);
		// The grid keeps the tapped index in a static field, and that index is what ends up saved
		// as "theme".
		assertEquals(index, Bill_Ross_ThemeGrid.position);
		Intent started = shadowOf(grid).getNextStartedActivity();
		assertEquals(Bill_Ross_ThemeSettingActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(Bill_Ross_ThemeSettingActivity.class, started).setup().get();
	}

	static void pickColor(Bill_Ross_ThemeSettingActivity settings, int index) {
		settings.findViewById(R.id.colorTV).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's custom view is the colour picker's grid, so index 3 is red and 5 is blue.
		GridView colors = (GridView) shadowOf(dialog).getView();
		colors.performItemClick(null, index, index);
		// A pick must dismiss the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void gridShowsEveryThumbnailAndItsBackImageGoesBack() {
		Bill_Ross_ThemeGrid grid = Robolectric.buildActivity(Bill_Ross_ThemeGrid.class).setup().get();
		// getChildCount counts only the cells that were laid out, so this holds while every
		// thumbnail fits on the test screen.
		assertEquals(3, ((GridView) grid.findViewById(R.id.shimmerGridView)).getChildCount());
		grid.findViewById(R.id.btnEBack).performClick();
		assertTrue(grid.isFinishing());
	}

	@Test
	public void settingsWithoutTheGridsListCloses() {
		// The settings activity is then built without an intent, as if it had been reached without
		// the grid.
		Bill_Ross_ThemeGrid.themePaths = null;
		assertTrue(Robolectric.buildActivity(Bill_Ross_ThemeSettingActivity.class).setup().get().isFinishing());
	}

	@Test
	public void sizeAndColourChangeThePickedTextAndBackStoresThem() {
		Bill_Ross_ThemeSettingActivity settings = openSettings(1);
		TextView name = settings.findViewById(R.id.setName), number = settings.findViewById(R.id.setNumber);
		SeekBar seek = settings.findViewById(R.id.fontSizeSeek);
		seek.setProgress(40);
		pickColor(settings, 3);
		// Tapping the number text makes it the target of later size and colour changes; until then
		// the name is the target.
		number.performClick();
		seek.setProgress(20);
		pickColor(settings, 5);
		assertEquals(40f, name.getTextSize(), 0f);
		assertEquals(Color.RED, name.getCurrentTextColor());
		assertEquals(20f, number.getTextSize(), 0f);
		assertEquals(Color.BLUE, number.getCurrentTextColor());
		// The colour button's background follows the last pick.
		assertEquals(Color.BLUE, ((ColorDrawable) settings.findViewById(R.id.colorTV).getBackground()).getColor());

		settings.onBackPressed();
		// The TreeMap sorts the keys so the string is stable. Colours appear as signed ints;
		// Color.RED, for example, is -65536.
		assertEquals("{colorName=" + Color.RED + ", colorNum=" + Color.BLUE + ", nameSize=40, numberSize=20, theme=1}",
				new TreeMap<String, Object>(settings.getSharedPreferences("ThemePref", 0).getAll()).toString());
		assertEquals("Theme Set Successfully", ShadowToast.getTextOfLatestToast());
	}
}
