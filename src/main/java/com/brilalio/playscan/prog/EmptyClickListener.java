/*
 * Dialog button callback whose click handler does nothing, so a click triggers only the dialog's
 * own default behaviour.
 */
package com.brilalio.playscan.prog;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
    final ProgActivity activity;

    EmptyClickListener(ProgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
