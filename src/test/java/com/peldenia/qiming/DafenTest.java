/*
 * Drives the 打分 page: score() fills in surname and given name, waits for a result page that names
 * them, then returns to the form so that calls can follow one another. The tests check the grids
 * and scores, the line drawn from an earlier 八字, and the field checks.
 */
package com.peldenia.qiming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DafenTest extends AppTestBase {

	private String score(String xing, String ming) throws Exception {
		type(R.id.et_dafen_xing, xing);
		type(R.id.et_dafen_ming, ming);
		click(R.id.btn_dafen);
		// Waiting for the name as well keeps the previous result page from passing the wait.
		waitUntil(() -> shown(R.id.l_dafen_info) && web(R.id.webview_dafen_result).contains(xing + ming));
		String page = web(R.id.webview_dafen_result);
		click(R.id.btn_return_dafen);
		return page;
	}

	@Test
	public void twoNamesGetTheirOwnGridsAndScores() throws Exception {
		start();
		page(3);
		String page = score("张", "伟");
		// Traced through the server, 张 and 伟 have 11 strokes each, giving 天格 11+1=12, 人格 22, 地格
		// 12, 总格 22 and 外格 12+12-22=2. None of these grids is lucky, and 12 and 22 both fall under
		// 木, so the score is 50+3+3=56.
		assertTrue(page, page.contains("五格：天格12 人格22 地格12 外格2 总格22"));
		assertTrue(page.contains("姓名打分：56分"));
		// With no earlier 八字 in this test, the page asks for one first.
		assertTrue(page.contains("建议您先[八字分析], 再来姓名打分吧"));
		page = score("欧阳", "娜娜");
		assertTrue(page, page.contains("五格：天格26 人格20 地格18 外格24 总格44"));
		assertTrue(page.contains("姓名打分：68分"));
		assertTrue(page.contains("三才：土水金"));
		assertTrue(shown(R.id.l_dafen_set));
	}

	@Test
	public void theLineOfTheFavourableElementComesFromAnEarlierBaZi() throws Exception {
		start();
		((android.widget.DatePicker) activity.findViewById(R.id.modify_picker)).updateDate(1990, 4, 17);
		click(R.id.btn_wuxing);
		waitUntil(() -> shown(R.id.l_wuxing_info));
		assertTrue(web(R.id.webview_wuxing_result).contains("喜用神五行：木"));
		page(3);
		assertTrue(score("李", "明").contains("八字喜用神『木』，姓名未含有『木』，不适宜使用！"));
		assertTrue(score("张", "伟").contains("八字喜用神『木』，姓名含有『木』，适宜使用！"));
	}

	@Test
	public void badFieldsToastAndAskNothing() {
		start();
		page(3);
		click(R.id.btn_dafen);
		// The checks run in order: surname length, then given-name length ("Wei" is three
		// letters), then Chinese only, which "W" fails.
		assertEquals("姓氏长度为1-2个汉字", ShadowToast.getTextOfLatestToast());
		type(R.id.et_dafen_xing, "张");
		click(R.id.btn_dafen);
		assertEquals("名字长度为1-2个汉字", ShadowToast.getTextOfLatestToast());
		type(R.id.et_dafen_ming, "Wei");
		click(R.id.btn_dafen);
		assertEquals("名字长度为1-2个汉字", ShadowToast.getTextOfLatestToast());
		type(R.id.et_dafen_ming, "W");
		click(R.id.btn_dafen);
		assertEquals("姓氏与名字都必须为中文", ShadowToast.getTextOfLatestToast());
		assertFalse(shown(R.id.l_dafen_info));
	}
}
