package com.briraro.releveCompteur.bluetooth;

/**
 * Tells the connection managers which discovered Bluetooth devices may be connected.
 */
public interface DeviceFilter
{
  /**
   * True when the device with this name and address (with colons) is accepted.
   */
  boolean onFilterDevice(String name, String address);
}
