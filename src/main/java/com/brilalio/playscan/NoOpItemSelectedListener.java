/*
 * Spinner selection callback that keeps a TourneeUploadActivity reference but ignores both a new
 * selection and a cleared selection, so choosing an item triggers nothing.
 */
package com.brilalio.playscan;

import android.view.View;
import android.widget.AdapterView;

class NoOpItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final TourneeUploadActivity activity;

    NoOpItemSelectedListener(TourneeUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int pos, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }

}
