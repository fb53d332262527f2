/*
 * Drives the 八字 page: a birth date and time go to the server and come back as a chart, which is
 * shown in a WebView and saved to preferences. A refused checkcode and an unreachable server both
 * end in a retry dialog, and a missing network is caught before any request is made. Each test
 * sets up its own failure and undoes it before checking the recovery.
 */
package com.peldenia.qiming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.DatePicker;
import android.widget.Spinner;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class BaZiTest extends AppTestBase {

	/**
	 * Months are 1-based here and 0-based in DatePicker, so birth(1990, 5, 17, ...) sets 17 May.
	 * The spinner positions double as hour and minute, so position 30 is saved as minute 30.
	 */
	private void birth(int year, int month, int day, int hour, int minute) {
		((DatePicker) activity.findViewById(R.id.modify_picker)).updateDate(year, month - 1, day);
		((Spinner) activity.findViewById(R.id.spinner_hour)).setSelection(hour);
		((Spinner) activity.findViewById(R.id.spinner_minute)).setSelection(minute);
		idle();
	}

	@Test
	public void showsTheChartOfTheBirthAndReturnsToTheForm() throws Exception {
		start();
		birth(1990, 5, 17, 8, 30);
		// There is no idle after this click, so the loading overlay can be seen before the answer
		// is handled.
		activity.findViewById(R.id.btn_wuxing).performClick();
		// the 起名 page is built ahead, yet the overlay shown is the 八字 page's own
		assertTrue(shown(R.id.iloadContent_wuxing));
		assertFalse(shown(R.id.iloadContent_getname));
		waitUntil(() -> shown(R.id.l_wuxing_info));
		assertFalse(shown(R.id.iloadContent_wuxing));
		assertFalse(shown(R.id.l_wuxing_set));
		String page = web(R.id.webview_wuxing_result);
		// 1990-5-17 at 8:30 gives these four pillars; at 14:00 below, only the hour pillar
		// changes, to 丁未.
		assertTrue(page, page.contains("八字：庚午 辛巳 壬午 甲辰"));
		assertTrue(page.contains("生肖：马"));
		assertTrue(page.contains("星座：金牛座"));
		assertTrue(page.contains("1990年5月17日 8时30分"));
		// The date is stored unpadded as year-month-day, as in "1990-5-17".
		SharedPreferences prefs = activity.getSharedPreferences("user_info_xz", Context.MODE_PRIVATE);
		assertEquals("1990-5-17", prefs.getString("birthDay", ""));
		assertEquals(8, prefs.getInt("birthHour", 0));
		assertEquals(30, prefs.getInt("birthMinute", 0));

		click(R.id.btn_return_wuxing);
		assertTrue(shown(R.id.l_wuxing_set));
		assertFalse(shown(R.id.l_wuxing_info));
		birth(1990, 5, 17, 14, 0);
		click(R.id.btn_wuxing);
		waitUntil(() -> web(R.id.webview_wuxing_result).contains("八字：庚午 辛巳 壬午 丁未"));
	}

	@Test
	public void aRefusedRequestBringsTheRetryDialogAndRetryAsksAgain() throws Exception {
		start();
		// Changing a server-side code after start means the app's checkcode no longer matches, so
		// the server answers 403 and the app's request fails.
		System.setProperty("stub.code1", "another secret");
		click(R.id.btn_wuxing);
		waitUntil(this::dialogShown);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络繁忙, 查询失败, 请稍候重试吧", shadowOf(dialog).getMessage().toString());
		assertFalse(shown(R.id.l_wuxing_info));

		// Restoring the code before pressing retry lets the second request pass.
		System.clearProperty("stub.code1");
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		waitUntil(() -> shown(R.id.l_wuxing_info));
		assertTrue(web(R.id.webview_wuxing_result).contains("八字："));
	}

	@Test
	public void anUnreachableServerBringsTheRetryDialog() throws Exception {
		start();
		// Closing the socket at the end of the block leaves a port where nothing listens, so
		// connecting through that proxy is refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			proxy(closed.getLocalPort());
		}
		click(R.id.btn_wuxing);
		waitUntil(this::dialogShown);
		assertEquals("网络繁忙, 查询失败, 请稍候重试吧",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void noActiveNetworkBringsTheNetworkDialogs() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, NetTool.isNetOk is false, and start already shows the settings
		// question.
		shadowOf(cm).setActiveNetworkInfo(null);
		start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络连接不可用,是否进行设置?", shadowOf(dialog).getMessage().toString());
		// After declining, the chart button gives its own message and makes no request, so the
		// result view stays hidden.
		press(dialog, AlertDialog.BUTTON_NEUTRAL);

		click(R.id.btn_wuxing);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络连接失败, 请检查您的网络", shadowOf(dialog).getMessage().toString());
		assertFalse(shown(R.id.l_wuxing_info));
	}
}
