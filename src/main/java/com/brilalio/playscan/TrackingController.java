/*
 * Drives the reading sessions of TrackingActivity for two device kinds: MBT1 through
 * ConnectionManager and Mino through MinoConnectionManager. The expected order is init to
 * register, connect to run a BluetoothConnectTask, whose result calls startTracking or
 * enableMinoMode on success and a clear method on failure, and release to stop and unregister.
 * Both kinds share the activity's scanActive flag and its single dataSource MeterReadTask. btReady
 * tracks MBT1 and stopRequested tracks Mino.
 */
package com.brilalio.playscan;

import com.briraro.releveCompteur.storage.StorageChecker;
import com.briraro.releveCompteur.bluetooth.ConnectionManager;
import com.briraro.releveCompteur.bluetooth.MinoConnectionManager;
import com.brilalio.playscan.reader.MeterReadTask;

class TrackingController implements ScanController {        
    TrackingController(TrackingActivity activity)
    {
        super();
        trackingActivity = activity;
    }

    /**
     * Unlike initMino, this also makes the activity the connection-lost listener.
     */
    public void initMbt1()
    {
        ConnectionManager manager = ConnectionManager.getInstance();
        manager.register(trackingActivity.getActivity());
        manager.setDeviceFilter(trackingActivity);
        manager.setConnectionLostListener(trackingActivity);
    }

    public void releaseMbt1()
    {
        stopMbt1();
        ConnectionManager.getInstance().unregister();
    }

    public void connectMbt1()
    {
        // The callback here is bluetoothTask; the Mino connect task passes scanTask instead.
        BluetoothConnectTask task = new BluetoothConnectTask(trackingActivity, trackingActivity.getActivity(), trackingActivity.bluetoothTask);
        task.execute(new Void[0]);
    }

    public void startTracking()
    {
        // Called by BluetoothConnectTask after a successful connect.
        trackingActivity.btReady = true;
        startMbt1Scan();
    }

    /**
     * Used by BluetoothConnectTask on failure. It has the same effect as resetTrackingFlag, which
     * stopMbt1 uses.
     */
    public void clearTrackingFlag()
    {
        trackingActivity.btReady = false;
    }

    /**
     * Order: stop the data source and GPS, drop every connection, then clear btReady.
     */
    public void stopMbt1()
    {
        stopMbt1Scan();
        ConnectionManager.getInstance().disconnectAll();
        resetTrackingFlag();
    }

    public void resetTrackingFlag()
    {
        trackingActivity.btReady = false;
    }

    public void startMbt1Scan()
    {
        trackingActivity.scanActive = true;
        trackingActivity.updateScanMenu();
        // Exporter start and storage check run only when there are no tours; the Mino session
        // always runs them.
        if(!MainActivity.hasTours())
        {
            trackingActivity.csvExporter.start();
            StorageChecker.checkStorage(trackingActivity.getActivity());
        }
        // Only one MeterReadTask runs at a time. stop*Scan nulls the field, so the next start
        // builds a fresh task, since an AsyncTask can execute only once.
        if(trackingActivity.dataSource == null)
        {
            trackingActivity.dataSource = new MeterReadTask(trackingActivity.getActivity(), false, true);
            trackingActivity.dataSource.setListener(trackingActivity);
            trackingActivity.dataSource.execute(new Void[0]);
            // Queues refreshWhat on the activity handler, delayed by 500 ms.
            trackingActivity.handler.sendEmptyMessageDelayed(trackingActivity.refreshWhat, 500L);
        }
    }

    public void stopMbt1Scan()
    {
        trackingActivity.scanActive = false;
        trackingActivity.updateScanMenu();
        // Because dataSource is shared, stopping either kind ends a data source started by either.
        if(trackingActivity.dataSource != null)
        {
            trackingActivity.dataSource.stop();
            trackingActivity.dataSource = null;
        }
        // GPS is stopped only if it is running.
        if(trackingActivity.gpsHelper.isRunning())
            trackingActivity.gpsHelper.stop();
    }

    /**
     * Registers the Mino manager but sets no connection-lost listener.
     */
    public void initMino()
    {
        MinoConnectionManager manager2 = MinoConnectionManager.getInstance();
        manager2.register(trackingActivity.getActivity());
        manager2.setDeviceFilter(trackingActivity);
    }

    public void releaseMino()
    {
        stopMino();
        MinoConnectionManager.getInstance().unregister();
    }

    public void connectMino()
    {
        BluetoothConnectTask task = new BluetoothConnectTask(trackingActivity, trackingActivity.getActivity(), trackingActivity.scanTask);
        task.execute(new Void[0]);
    }

    public void enableMinoMode()
    {
        // Raises stopRequested before starting; clearMinoMode and resetMinoMode lower it
        // again.
        trackingActivity.stopRequested = true;
        startMinoScan();
    }

    public void clearMinoMode()
    {
        trackingActivity.stopRequested = false;
    }

    public void stopMino()
    {
        stopMinoScan();
        MinoConnectionManager.getInstance().disconnectAll();
        resetMinoMode();
    }

    public void resetMinoMode()
    {
        trackingActivity.stopRequested = false;
    }

    /**
     * Apart from the unconditional exporter start and storage check, this matches startMbt1Scan,
     * including the shared dataSource guard.
     */
    public void startMinoScan()
    {
        trackingActivity.scanActive = true;
        trackingActivity.updateScanMenu();
        trackingActivity.csvExporter.start();
        StorageChecker.checkStorage(trackingActivity.getActivity());
        if(trackingActivity.dataSource == null)
        {
            trackingActivity.dataSource = new MeterReadTask(trackingActivity.getActivity(), false, true);
            trackingActivity.dataSource.setListener(trackingActivity);
            trackingActivity.dataSource.execute(new Void[0]);
            trackingActivity.handler.sendEmptyMessageDelayed(trackingActivity.refreshWhat, 500L);
        }
    }

    public void stopMinoScan()
    {
        trackingActivity.scanActive = false;
        trackingActivity.updateScanMenu();
        if(trackingActivity.dataSource != null)
        {
            trackingActivity.dataSource.stop();
            trackingActivity.dataSource = null;
        }
        if(trackingActivity.gpsHelper.isRunning())
            trackingActivity.gpsHelper.stop();
    }

    /**
     * Owns every flag and resource this controller changes.
     */
    final TrackingActivity trackingActivity;
}
