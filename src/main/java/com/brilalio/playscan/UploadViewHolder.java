/*
 * Caches a row's code text view and checkbox so UploadListAdapter avoids repeated findViewById
 * lookups on recycled rows.
 */
package com.brilalio.playscan;

import android.widget.CheckBox;
import android.widget.TextView;

class UploadViewHolder {

    final UploadListAdapter adapter;

    UploadViewHolder(UploadListAdapter adapter) {
        this.adapter = adapter;
    }

    TextView code;
    CheckBox checkBox;

}
