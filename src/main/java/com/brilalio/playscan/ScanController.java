/*
 * Declares two parallel sets of calls, one named for Mbt1 and one for Mino: init, release,
 * connect, stop, and start and stop of a scan. It adds tracking-flag and mode calls, and it
 * enforces no call order itself.
 */
package com.brilalio.playscan;

/**
 * What TrackingActivity, its refresh handler and BluetoothConnectTask ask of a reader controller:
 * the MBT1 reader (ConnectionManager) or the Mino reader (MinoConnectionManager).
 */
interface ScanController
{
  void initMbt1();

  void releaseMbt1();

  void connectMbt1();

  void startTracking();

  void clearTrackingFlag();

  void stopMbt1();

  void resetTrackingFlag();

  void startMbt1Scan();

  void stopMbt1Scan();

  void initMino();

  void releaseMino();

  void connectMino();

  void enableMinoMode();

  void clearMinoMode();

  void stopMino();

  void startMinoScan();

  void stopMinoScan();
}
