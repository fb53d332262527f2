/*
 * Walks the window's view tree depth first and prints one line for each visible text field,
 * spinner selection or date picker, naming each by its resource id; pager pages that are off
 * screen are skipped.
 */
package com.peldenia.qiming;

import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

/**
 * Not a test: the README's start command. Starts the server's replacement and MainActivity
 * under Robolectric and prints what the first screen holds.
 */
public class ShowStart extends AppTestBase {

	@Test
	public void show() {
		start();
		print(activity.getWindow().getDecorView());
	}

	private void print(View view) {
		// An invisible view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Views without a positive id print with an empty name.
		String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		if (view instanceof TextView && ((TextView) view).length() > 0) {
			System.out.println(view.getClass().getSimpleName() + " " + name + ": " + ((TextView) view).getText());
		} else if (view instanceof Spinner) {
			System.out.println("Spinner " + name + ": " + ((Spinner) view).getSelectedItem());
		} else if (view instanceof DatePicker) {
			// DatePicker is itself a ViewGroup, so handling it before the ViewGroup branch prints
			// one date line instead of its inner fields.
			DatePicker date = (DatePicker) view;
			System.out.println("DatePicker " + name + ": " + date.getYear() + "-" + (date.getMonth() + 1) + "-" + date.getDayOfMonth());
			return;
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View child = ((ViewGroup) view).getChildAt(i);
				// of the pager's pages, only the one on screen
				if (name.equals("viewPager") && child.getLeft() != view.getScrollX()) {
					// A page is on screen when its left edge equals the pager's horizontal scroll,
					// so at scrollX 0 only the page at left 0 prints.
					continue;
				}
				print(child);
			}
		}
	}
}
