/*
 * Receives main menu item clicks as a flag and the clicked position.
 */
package com.garnovo.parent.study.callBack;

public interface MainMenuOnItemClickListener {

	public void onMainMenuItemClick(int flag, int position);
	
}
