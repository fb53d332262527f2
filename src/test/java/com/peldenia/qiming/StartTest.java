/*
 * Checks the first screen and its frame: the four tab labels and paging, the catalogue list
 * opening its pages, and the exit confirmation from both the button and the back key. It also
 * checks the menu's exit and share items and the text intent inside the share chooser.
 */
package com.peldenia.qiming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTestBase {

	@Test
	public void opensOnFourTabsAndTappingALabelChangesPage() {
		start();
		String[] labels = {"八字", "起名", "精选", "打分"};
		int[] ids = {R.id.textView0, R.id.textView1, R.id.textView2, R.id.textView3};
		for (int i = 0; i < 4; i++) {
			assertEquals(labels[i], ((TextView) activity.findViewById(ids[i])).getText().toString());
		}
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		assertEquals(0, pager.getCurrentItem());
		assertTrue(shown(R.id.l_wuxing_set));
		page(2);
		assertEquals(2, pager.getCurrentItem());
		// The cursor under the labels is moved by a TranslateAnimation.
		assertTrue(activity.findViewById(R.id.cursor).getAnimation() instanceof TranslateAnimation);
		page(3);
		assertEquals(3, pager.getCurrentItem());
		assertTrue(shown(R.id.l_dafen_set));
	}

	@Test
	public void tappingACatalogueRowShowsItsPage() {
		start();
		page(2);
		ListView list = (ListView) activity.findViewById(R.id.lv_name_catelog);
		// There are seven catalogue rows; row 3 opens the 五行属木 characters and row 0 the boys'
		// names.
		assertEquals(7, list.getAdapter().getCount());
		// The page is checked right after the tap, with no looper idle or wait in between.
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		assertTrue(shown(R.id.l_bestname_info));
		assertFalse(shown(R.id.l_bestname_set));
		assertTrue(web(R.id.webview_bestname_result).contains("五行属木的字大全"));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertTrue(web(R.id.webview_bestname_result).contains("男孩名字"));
		click(R.id.btn_return_bestname);
		assertTrue(shown(R.id.l_bestname_set));
		assertFalse(shown(R.id.l_bestname_info));
	}

	@Test
	public void exitAsksFirstAndBackKeyAsksToo() {
		start();
		click(R.id.btn_exit);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出？", shadowOf(dialog).getTitle().toString());
		// The neutral button cancels and leaves the activity running.
		press(dialog, AlertDialog.BUTTON_NEUTRAL);
		assertFalse(activity.isFinishing());

		// A true result means the back key was consumed to ask first, rather than finishing at
		// once.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuExitFinishes() {
		start();
		// clickMenuItem takes the item's id: 0 exits here, and 1 shares below.
		assertTrue(shadowOf(activity).clickMenuItem(0));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shareOffersAChooserOverTheText() {
		start();
		click(R.id.btn_share);
		// getNextStartedActivity removes the intent it returns, so the next call sees the one
		// started from the menu.
		assertShared(shadowOf(activity).getNextStartedActivity());
		shadowOf(activity).clickMenuItem(1);
		assertShared(shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * The chooser wraps an ACTION_SEND intent of plain text that carries the app's own line.
	 */
	private void assertShared(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("免费生辰八字起名软件"));
	}
}
