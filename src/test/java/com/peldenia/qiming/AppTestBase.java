/*
 * Shared setup for the Robolectric tests: the class-level step starts AppServer on a free port,
 * and the per-test step aims the JVM's HTTP proxy at it and clears switches that a test may have
 * set. start() creates MainActivity into the activity field that every helper reads, so subclasses
 * call it first. The helpers click, type and read views, idling the main looper after each action
 * so that posted work runs before assertions.
 */
package com.peldenia.qiming;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;

/** Starts the server's replacement once, points the JVM's proxy at it and starts MainActivity. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	static int port;
	protected MainActivity activity;

	@BeforeClass
	public static void startServer() throws Exception {
		// A port of 0 means no server yet; once a port is stored, later classes reuse that server
		// instead of starting another.
		if (port == 0) {
			port = AppServer.start(0).getAddress().getPort();
		}
	}

	@Before
	public void useServer() {
		// Re-aiming the proxy before every test undoes a test that pointed it at a closed port.
		proxy(port);
		// Without this, a refused-checkcode or newer-version setting from one test would carry
		// over into the next.
		System.clearProperty("stub.code1");
		System.clearProperty("stub.versionCode");
	}

	static void proxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	protected MainActivity start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		return activity;
	}

	/** Runs the main looper until the condition holds (the app's requests run on threads). */
	protected void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// 400 rounds with a 25 ms sleep each give about 10 seconds before the test fails.
		for (int i = 0; i < 400; i++) {
			// Idling first lets results that the app's threads posted to the main looper run, so
			// the condition can see them.
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(25);
		}
		fail("timed out");
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void page(int n) {
		// n picks one of the four tab labels, from 0 for 八字 to 3 for 打分.
		activity.findViewById(new int[] {R.id.textView0, R.id.textView1, R.id.textView2, R.id.textView3}[n]).performClick();
		idle();
	}

	protected void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	protected void press(android.app.AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	protected void type(int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected boolean shown(int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	protected String web(int id) {
		// Reads what was last passed to loadDataWithBaseURL; if there has been no such call yet,
		// there is no data to read and this throws.
		return shadowOf((WebView) activity.findViewById(id)).getLastLoadDataWithBaseURL().data;
	}

	protected boolean dialogShown() {
		// When no dialog has been made in this test, getLatestDialog gives null, hence the first
		// check.
		return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
	}
}
