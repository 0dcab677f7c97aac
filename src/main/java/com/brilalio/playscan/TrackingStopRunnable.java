package com.brilalio.playscan;

/**
 * Stops the MBT1 reading on bluetoothTask first, then the Mino one on scanTask.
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
        trackingActivity.bluetoothTask.stopMbt1();
        trackingActivity.scanTask.stopMino();
    }

    final TrackingActivity trackingActivity;
}
