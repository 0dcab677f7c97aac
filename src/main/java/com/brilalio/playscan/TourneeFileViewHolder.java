/*
 * The fields are package-private and filled directly by the adapter; only the adapter reference is
 * fixed at construction.
 */
package com.brilalio.playscan;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Caches a row's child views so recycled rows skip findViewById.
 */
class TourneeFileViewHolder {

    final ReadingListAdapter adapter;

    TourneeFileViewHolder(ReadingListAdapter adapter) {
        this.adapter = adapter;
    }

    TextView code;
    TextView date;
    CheckBox checkBox;

}
