/*
 * Checks the update prompt: stub.versionCode on the server decides whether the version that
 * MainActivity's thread fetches at start is newer. The tests wait for that thread before looking
 * for the dialog.
 */
package com.peldenia.qiming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class UpdateTest extends AppTestBase {

	/** Waits for the update check that onCreate started, then hands its answer on. */
	private void updateChecked() throws Exception {
		// getDeclaredField also reaches non-public fields, and setAccessible lets this one be
		// read.
		Field thread = MainActivity.class.getDeclaredField("mThread");
		thread.setAccessible(true);
		((Thread) thread.get(activity)).join(10000);
		// An always-true condition makes waitUntil idle the main looper once, running whatever the
		// thread posted.
		waitUntil(() -> true);
	}

	@Test
	public void aNewerVersionBringsADialogThatOpensItsAddress() throws Exception {
		// These are set before start because the check begins in onCreate; versionCode 2 beats the
		// default of 1, which the next test treats as the app's own version.
		System.setProperty("stub.versionCode", "2");
		System.setProperty("stub.versionName", "2.0");
		start();
		updateChecked();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 2.0", shadowOf(dialog).getTitle().toString());
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		// This is the server's default download address, which the proxy leaves unchanged.
		assertEquals("http://app-server.example/com.peldenia.qiming/qiming.apk", open.getDataString());
	}

	@Test
	public void theAppsOwnVersionBringsNoDialog() throws Exception {
		start();
		updateChecked();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
