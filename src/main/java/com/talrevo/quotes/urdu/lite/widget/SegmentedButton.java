/*
 * Builds a horizontal row of toggle buttons from a list of names and keeps just the clicked one
 * checked. A click checks that button, unchecks the others, then passes its index to the
 * registered listener, if there is one.
 */
package com.talrevo.quotes.urdu.lite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

// A row of buttons of which one at a time is shown pushed
public class SegmentedButton extends LinearLayout {
	private OnClickListenerSegmentedButton mOnClickListener;

	public interface OnClickListenerSegmentedButton {
		public void onClick(int index);
	}

	public SegmentedButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void clearButtons() {
		removeAllViews();
	}

	public void addButtons(String... names) {
		for (String name : names) {
			// The child count before this button is added becomes its index, so buttons number
			// from 0 in the order added. Without clearButtons, a later call carries on the
			// numbering.
			final int index = getChildCount();
			ToggleButton button = new ToggleButton(getContext());
			button.setText(name);
			button.setTextOn(name);
			button.setTextOff(name);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// ToggleButton has already flipped itself by the time this runs, so
					// re-checking keeps a tap on the pushed button from unpushing it.
					setPushedButtonIndex(index);
					if(mOnClickListener != null)
						mOnClickListener.onClick(index);
				}
			});
			addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	public void setPushedButtonIndex(int index) {
		// Any index outside 0 to count-1 leaves every button unchecked.
		for(int i=0; i<getChildCount(); i++) {
			((ToggleButton) getChildAt(i)).setChecked(i == index);
		}
	}

	public void setOnClickListener(OnClickListenerSegmentedButton onClickListener) {
		mOnClickListener = onClickListener;
	}
}
