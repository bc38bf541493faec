/*
 * Declares what a pull-to-zoom view exposes: its attribute setup, the root view of type T, the
 * header and zoom views, and its state flags.
 */
package com.garnovo.parent.view;

import android.content.res.TypedArray;
import android.view.View;

public interface IPullToZoom<T extends View> {
	void handleStyledAttributes(TypedArray typedArray);

	T getPullRootView();

	View getHeaderView();

	View getZoomView();

	boolean isHideHeader();

	boolean isParallax();

	boolean isZooming();

	boolean isPullToZoomEnabled();
}
