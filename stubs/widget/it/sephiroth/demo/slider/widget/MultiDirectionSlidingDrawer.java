/*
 * Stand-in for it.sephiroth's MultiDirectionSlidingDrawer, a widget library that no registry here
 * serves. OrderDetailActivity only finds it by id; this plain vertical view group shows what it holds,
 * always open, and has only the constructor that layout inflation needs.
 */
package it.sephiroth.demo.slider.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MultiDirectionSlidingDrawer extends LinearLayout {

	/**
	 * Ignores handle and content attributes, unlike the library drawer, which requires them.
	 */
	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}
}
