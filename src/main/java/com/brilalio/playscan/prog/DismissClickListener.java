/*
 * Closes the dialog when its positive button is clicked. DialogShowListener attaches it once the
 * dialog is shown, because getButton is queried only then.
 */
package com.brilalio.playscan.prog;

import android.app.AlertDialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final DialogShowListener showListener;

    private final AlertDialog dialog;

    DismissClickListener(DialogShowListener showListener, AlertDialog dialog) {
        this.showListener = showListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        //Dismiss the dialog
        dialog.dismiss();
    }
}
