/*
 * Checks the launcher activity from outside. launch starts it from the manifest's launch intent,
 * and answer feeds permission results back the way Android delivers them and reports what the
 * activity asks next. The tests cover the first launch (the CALL_PHONE request, a toast, the
 * overlay settings page and the service start), the chain of permission requests under codes 23
 * and 20, and the themes button.
 */
package com.pelrinor.fullscreencallerid;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.READ_CONTACTS;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import ms.service.Bill_Ross_MyService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Starts the launcher activity that the manifest names, as Android starts the app. */
	static Bill_Ross_MainActivity launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Bill_Ross_MainActivity.class.getName(), launch.getComponent().getClassName());
		// setup runs create, start, postCreate, resume and visible, so everything the activity
		// does on launch has already happened.
		return Robolectric.buildActivity(Bill_Ross_MainActivity.class, launch).setup().get();
	}

	/** Answers the request in flight as Android does; returns what is asked next, or null. */
	static String answer(Activity activity, int code, int... results) {
		PermissionsRequest before = shadowOf(activity).getLastRequestedPermission();
		Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
		// Results of requestPermissions return through this internal result key, so dispatching it
		// runs onRequestPermissionsResult with the given code and results.
		shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", code, Activity.RESULT_OK, data);
		PermissionsRequest after = shadowOf(activity).getLastRequestedPermission();
		// An identity comparison detects a new request: if the object is unchanged, the activity
		// asked nothing more. Otherwise the result reads like "android.permission.READ_CONTACTS
		// 20".
		return after == before ? null : after.requestedPermissions[0] + " " + after.requestCode;
	}

	@Test
	public void launchAsksCallPhoneOpensOverlaySettingsAndStartsTheService() {
		ShadowActivity activity = shadowOf(launch());
		assertEquals(CALL_PHONE, activity.getLastRequestedPermission().requestedPermissions[0]);
		// CALL_PHONE is asked under code 23, and READ_CONTACTS under 20, as the chain test shows.
		assertEquals(23, activity.getLastRequestedPermission().requestCode);
		assertEquals("Please Enable apllication Permission", ShadowToast.getTextOfLatestToast());
		Intent overlay = activity.getNextStartedActivity();
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
		// The overlay page is opened for this app's own package.
		assertEquals("package:com.pelrinor.fullscreencallerid", overlay.getDataString());
		assertEquals(Bill_Ross_MyService.class.getName(), activity.getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void permissionChainLeadsOnUntilBothAreGrantedAndAsksAgainOnlyWhileAndroidWould() {
		Bill_Ross_MainActivity activity = launch();
		// Granting CALL_PHONE leads to a READ_CONTACTS request. A denial with no rationale to show
		// stops the asking, a denial with a rationale asks again, and granting contacts goes back
		// to CALL_PHONE, which the package manager still reports as not granted.
		assertEquals(READ_CONTACTS + " 20", answer(activity, 23, PERMISSION_GRANTED));
		assertNull(answer(activity, 20, PERMISSION_DENIED));
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(READ_CONTACTS, true);
		assertEquals(READ_CONTACTS + " 20", answer(activity, 20, PERMISSION_DENIED));
		assertEquals(CALL_PHONE + " 23", answer(activity, 20, PERMISSION_GRANTED));

		// Once both permissions are really granted, no answer leads to another request.
		shadowOf(activity.getApplication()).grantPermissions(CALL_PHONE, READ_CONTACTS);
		assertNull(answer(activity, 23, PERMISSION_GRANTED));
		assertNull(answer(activity, 20, PERMISSION_GRANTED));
	}

	@Test
	public void themesButtonOpensTheGrid() {
		Bill_Ross_MainActivity activity = launch();
		// Clears the starts made at launch, such as the overlay page, so the next started activity
		// is the one the click caused.
		shadowOf(activity).clearNextStartedActivities();
		ViewGroup content = activity.findViewById(android.R.id.content);
		((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
		assertEquals(Bill_Ross_ThemeGrid.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
