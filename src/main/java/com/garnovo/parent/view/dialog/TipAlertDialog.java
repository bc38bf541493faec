/*
 * Overrides dismiss so it closes the inherited dialog field instead of itself.
 */
package com.garnovo.parent.view.dialog;

import android.content.Context;

public class TipAlertDialog extends AlertDialog {

	  public TipAlertDialog(Context context) {
	    super(context);
	  }

	  @Override
	  public void dismiss() {
	    dialog.dismiss();
	  }

}
