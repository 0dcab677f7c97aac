package com.briraro.releveCompteur.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

/**
 * Stand-in for the discovery of the phone's Bluetooth adapter, which Robolectric's adapter only
 * flags: a shadow of BluetoothAdapter, registered in robolectric.properties, whose startDiscovery
 * tells the app of each PrtReceiver switched on (ACTION_FOUND, with the device and its name)
 * between ACTION_DISCOVERY_STARTED and ACTION_DISCOVERY_FINISHED.
 */
@Implements(BluetoothAdapter.class)
public class ShadowPrtAdapter extends ShadowBluetoothAdapter
{
  @Implementation
  protected boolean startDiscovery()
  {
    boolean started = super.startDiscovery();
    Context app = RuntimeEnvironment.getApplication();
    // Sent even when started is false, whereas Android sends no discovery broadcasts then.
    app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
    for (PrtReceiver receiver : PrtReceiver.found())
    {
      BluetoothDevice device = receiver.device();
      Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
      found.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
      // No EXTRA_CLASS is added, though Android's ACTION_FOUND always carries one.
      found.putExtra(BluetoothDevice.EXTRA_NAME, device.getName());
      app.sendBroadcast(found);
    }
    app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
    return started;
  }
}
