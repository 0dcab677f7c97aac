/*
 * Writes the static readingCount into the activity's count view. It sets view text, so it must run
 * on the UI thread.
 */
package com.brilalio.playscan;

class RefreshCountRunnable implements Runnable
{

    RefreshCountRunnable(TrackingActivity activity)
    {
        super();
        trackingActivity = activity;
    }

    public void run()
    {
        trackingActivity.countView.setText(String.valueOf(TrackingActivity.readingCount));
    }

    final TrackingActivity trackingActivity;
}
