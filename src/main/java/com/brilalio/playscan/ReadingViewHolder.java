/*
 * Caches the five text views of a non-opto reading row, filled by TrackingListAdapter from a
 * ReadingItem.
 */
package com.brilalio.playscan;

import android.widget.TextView;

class ReadingViewHolder
{

    ReadingViewHolder(TrackingListAdapter listAdapter)
    {
        super();
        adapter = listAdapter;
    }

    TextView number;
    TextView index;
    TextView dateTime;
    TextView defaults;
    TextView radioType;
    final TrackingListAdapter adapter;
}
