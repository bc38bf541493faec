/*
 * A Handler subclass that only keeps the Context given to its constructor.
 */
package com.garnovo.parent.view;

import android.content.Context;
import android.os.Handler;

public class ViewPagerHandler extends Handler {

	Context context;
	public ViewPagerHandler(Context context){
		this.context = context;
	}
}
