package com.brilalio.playscan;

/**
 * Stops tracking on bluetoothTask first, then printer mode on scanTask.
 */
class TrackingStopRunnable implements Runnable
{
    TrackingStopRunnable(TrackingActivity activity)
    {
        super();
        trackingActivity = activity;
    }

    public void run()
    {
        trackingActivity.bluetoothTask.stopTracking();
        trackingActivity.scanTask.stopPrinterMode();
    }

    final TrackingActivity trackingActivity;
}
