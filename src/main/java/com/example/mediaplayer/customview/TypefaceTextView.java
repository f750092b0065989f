/*
 * A TextView that sets the light sans-serif typeface in each of its three constructors. Views
 * built in code and views inflated from XML, with or without a default style, therefore all get
 * the same face.
 */
package com.example.mediaplayer.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView in the app's one typeface, the platform's light sans-serif. */
public class TypefaceTextView extends TextView {

	public TypefaceTextView(Context context) {
		super(context);
		init();
	}

	public TypefaceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TypefaceTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
	}
}
