package com.brilalio.playscan;

/**
 * What TrackingActivity, its refresh handler and BluetoothConnectTask ask of a reader controller:
 * the MBT1 reader (ConnectionManager) or the Mino reader (MinoConnectionManager).
 */
interface ScanController
{
  void connectBluetooth();

  void disconnectBluetooth();

  void startConnectTask();

  void startTracking();

  void clearTrackingFlag();

  void stopTracking();

  void resetTrackingFlag();

  void startTrackingSession();

  void stopTrackingSession();

  void connectPrinter();

  void disconnectPrinter();

  void startPrinterConnectTask();

  void enablePrinterMode();

  void clearPrinterMode();

  void stopPrinterMode();

  void startPrinterSession();

  void stopPrinterSession();
}
