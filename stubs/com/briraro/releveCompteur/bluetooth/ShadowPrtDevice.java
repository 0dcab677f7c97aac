package com.briraro.releveCompteur.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for the phone's insecure RFCOMM connections, which Robolectric's Bluetooth device
 * lacks: a shadow of BluetoothDevice, registered in robolectric.properties, adding to
 * Robolectric's own the two sockets ConnectThread opens (by service record, and on channel 1
 * through reflection). Each is a Robolectric socket linked to the PrtReceiver switched on at the
 * device's address.
 */
@Implements(BluetoothDevice.class)
public class ShadowPrtDevice extends ShadowBluetoothDevice
{
  @RealObject
  private BluetoothDevice device;

  @Implementation
  protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException
  {
    // The UUID is ignored, whereas Android looks that service up on the remote device.
    return PrtReceiver.socketTo(device.getAddress());
  }

  @Implementation
  protected BluetoothSocket createInsecureRfcommSocket(int channel) throws IOException
  {
    // The channel is ignored too.
    return PrtReceiver.socketTo(device.getAddress());
  }
}
