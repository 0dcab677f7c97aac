/*
 * Its package-private fields are set and read directly by the list adapter, with labels kept apart
 * from value views; adapter is the only field fixed at construction.
 */
package com.brilalio.playscan;

import android.widget.TextView;

/**
 * Holds the compteur_opto row views, filled once per getView call.
 */
class OptoViewHolder
{
  OptoViewHolder(TrackingListAdapter listAdapter)
  {
    super();
    adapter = listAdapter;
  }

  TextView numberView;
  TextView indexView;
  TextView annualIndexView;
  TextView cadenceView;
  TextView stackView;
  TextView dateTimeView;
  TextView annualDateView;
  TextView defaultsView;
  TextView indexLabel;
  TextView annualLabel;
  TextView cadenceLabel;
  TextView stackLabel;
  TextView alarmView;
  final TrackingListAdapter adapter;
}
