/*
 * Drives the 起名 page: spinners and fields set up the request, and askNames sends it and returns
 * the grid's adapter once results show. The tests check the shape of the names, the toast on
 * tapping one, the rows hidden for one-character names, and the field checks that stop a request.
 */
package com.peldenia.qiming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class QimingTest extends AppTestBase {

	private void choose(int id, int position) {
		((Spinner) activity.findViewById(id)).setSelection(position);
		idle();
	}

	/**
	 * wuxing1 is a spinner position, not a character.
	 */
	private ListAdapter askNames(String surname, String fixed, int wuxing1) throws Exception {
		type(R.id.et_first_name, surname);
		type(R.id.et_word_fixed, fixed);
		choose(R.id.spinner_need_wuxing, wuxing1);
		click(R.id.btn_get_name);
		waitUntil(() -> shown(R.id.l_getname_info));
		return ((GridView) activity.findViewById(R.id.gv_names)).getAdapter();
	}

	@Test
	public void givesNamesThatStartWithTheSurnameAndHonourTheFixedCharacter() throws Exception {
		start();
		page(1);
		choose(R.id.spinner_gender, 1);
		choose(R.id.spinner_which_fixed, 1);
		choose(R.id.spinner_need_wuxing2, 5);
		choose(R.id.spinner_score, 1);
		// With the fixed-place spinner at 1, every name is three characters: 王, one more
		// character, then 雪.
		ListAdapter names = askNames("王", "雪", 5);
		assertFalse(shown(R.id.l_getname_set));
		assertTrue(names.getCount() > 3);
		for (int i = 0; i < names.getCount(); i++) {
			String name = (String) names.getItem(i);
			assertTrue(name, name.length() == 3 && name.startsWith("王") && name.endsWith("雪"));
		}
		GridView grid = (GridView) activity.findViewById(R.id.gv_names);
		View item = names.getView(1, null, grid);
		// Tapping a cell toasts that cell's name, here item 1.
		grid.performItemClick(item, 1, 1);
		assertEquals(names.getItem(1), ShadowToast.getTextOfLatestToast());

		click(R.id.btn_return_getname);
		assertTrue(shown(R.id.l_getname_set));
		// a first character of 金 leaves no name of that plan level
		assertEquals(0, askNames("王", "雪", 0).getCount());
	}

	@Test
	public void aOneCharacterNameHidesTheSecondCharacterRows() throws Exception {
		start();
		page(1);
		// Position 1 means one given character, so the rows for a second character hide, and they
		// come back at position 0.
		choose(R.id.spinner_last_name_number, 1);
		assertFalse(shown(R.id.l_1_003));
		assertFalse(shown(R.id.l_1_005));
		choose(R.id.spinner_score, 2);
		ListAdapter names = askNames("李", "", 5);
		assertTrue(names.getCount() > 0);
		for (int i = 0; i < names.getCount(); i++) {
			// [一-龥] spans U+4E00 to U+9FA5, so each name is 李 followed by exactly one Chinese
			// character.
			assertTrue(((String) names.getItem(i)).matches("李[一-龥]"));
		}
		choose(R.id.spinner_last_name_number, 0);
		assertTrue(shown(R.id.l_1_003));
		assertTrue(shown(R.id.l_1_005));
	}

	@Test
	public void badFieldsToastAndAskNothing() {
		start();
		page(1);
		// 诸葛亮 is three characters, over the two allowed. The fixed field then rejects a Latin
		// letter, and once the fixed field is empty, the Chinese-only surname check catches "Li".
		type(R.id.et_first_name, "诸葛亮");
		click(R.id.btn_get_name);
		assertEquals("姓氏长度为1-2个汉字", ShadowToast.getTextOfLatestToast());
		type(R.id.et_first_name, "王");
		type(R.id.et_word_fixed, "a");
		click(R.id.btn_get_name);
		assertEquals("固定只能为1个汉字,或者不填", ShadowToast.getTextOfLatestToast());
		type(R.id.et_word_fixed, "");
		type(R.id.et_first_name, "Li");
		click(R.id.btn_get_name);
		assertEquals("姓氏必须为中文", ShadowToast.getTextOfLatestToast());
		assertFalse(shown(R.id.l_getname_info));
	}
}
