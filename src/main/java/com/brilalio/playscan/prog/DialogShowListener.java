package com.brilalio.playscan.prog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

class DialogShowListener implements DialogInterface.OnShowListener {
    final ProgActivity activity;

    private final AlertDialog dialog;

    DialogShowListener(ProgActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * This must run after show, because getButton returns null before then. Replacing the click
     * listener bypasses AlertDialog's automatic dismiss.
     */
    @Override
    public void onShow(DialogInterface dialogInterface) {
        //Create a reference to the positive button on the alert dialog
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        //Set an OnClickListener to the positive button
        positiveButton.setOnClickListener(new DismissClickListener(this, dialog));
    }
}
