/*
 * Shows a row of equal-width toggle buttons above a panel that starts hidden; tapping a tab shows
 * that tab's view in the panel, and tapping it again or calling onPressBack closes it. buttons and
 * views share indices, and selected links the two lists. At most one view is visible at a time.
 * Views that implement ViewBaseAction also get show() when their tab opens and hide() when it
 * closes.
 */
package com.gallavik.ynt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import java.util.ArrayList;

/**
 * 筛选标签栏：一排标签，点一个标签在下方展开它的选择视图，再点或选定后收起
 */
public class ExpandTabView extends LinearLayout {
	private final LinearLayout tabs;
	private final FrameLayout panel;
	private final ArrayList<ToggleButton> buttons = new ArrayList<ToggleButton>();
	private final ArrayList<View> views = new ArrayList<View>();
	/**
	 * Index of the open tab, or -1 when none is open. open and onPressBack keep the panel's
	 * visibility and the checked button in step with this value.
	 */
	private int selected = -1;

	public ExpandTabView(Context context) {
		this(context, null);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		tabs = new LinearLayout(context);
		addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		panel = new FrameLayout(context);
		panel.setVisibility(GONE);
		addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 设置各标签的标题与对应的选择视图
	 */
	public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
		// Everything is rebuilt from scratch, so a second setValue call replaces all tabs and
		// closes any tab that was open.
		tabs.removeAllViews();
		panel.removeAllViews();
		buttons.clear();
		views.clear();
		selected = -1;
		// The number of tabs follows viewArray, so textArray needs at least as many entries or
		// get(i) throws.
		for (int i = 0; i < viewArray.size(); i++) {
			final int index = i;
			ToggleButton button = new ToggleButton(getContext());
			button.setText(textArray.get(i));
			button.setTextOn(textArray.get(i));
			button.setTextOff(textArray.get(i));
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A second tap on the open tab closes it instead of reopening it.
					if (selected == index) {
						onPressBack();
					} else {
						open(index);
					}
				}
			});
			// Width 0 with weight 1 splits the row evenly; with three tabs, each takes a third.
			tabs.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			buttons.add(button);
			View view = viewArray.get(i);
			// Every view starts hidden inside the panel, and open reveals one at a time.
			view.setVisibility(GONE);
			panel.addView(view);
			views.add(view);
		}
	}

	private void open(int index) {
		// Closing first unchecks the previous button and hides its view, so switching tabs never
		// leaves two views visible.
		onPressBack();
		selected = index;
		buttons.get(index).setChecked(true);
		View view = views.get(index);
		view.setVisibility(VISIBLE);
		if (view instanceof ViewBaseAction) {
			((ViewBaseAction) view).show();
		}
		panel.setVisibility(VISIBLE);
	}

	/**
	 * 收起展开的选择视图；有展开的返回 true
	 */
	public boolean onPressBack() {
		// Returns false when nothing is open, so callers can tell whether the call closed
		// anything.
		if (selected < 0) {
			return false;
		}
		View view = views.get(selected);
		if (view instanceof ViewBaseAction) {
			((ViewBaseAction) view).hide();
		}
		view.setVisibility(GONE);
		buttons.get(selected).setChecked(false);
		panel.setVisibility(GONE);
		selected = -1;
		return true;
	}

	public String getTitle(int position) {
		// Only the upper bound is checked: a position past the end gives "", and a negative
		// position throws.
		if (position < buttons.size()) {
			return buttons.get(position).getText().toString();
		}
		return "";
	}

	public void setTitle(String title, int position) {
		// Beyond the last tab the call does nothing. All three texts are set so the title stays
		// the same whether the button is checked or not.
		if (position < buttons.size()) {
			ToggleButton button = buttons.get(position);
			button.setText(title);
			button.setTextOn(title);
			button.setTextOff(title);
		}
	}
}
