package com.solrelor.advertisement.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView with the listener interface that FragmentInfo implements for its scroll changes.
 */
public class ScrollBottomScrollView extends ScrollView {

	public interface ScrollViewListener {
		void onScrollChanged(ScrollBottomScrollView scrollView, int x, int y, int oldx, int oldy);
	}

	public ScrollBottomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
