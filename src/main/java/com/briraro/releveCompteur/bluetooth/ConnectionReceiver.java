/*
 * Turns Bluetooth broadcasts into updates on the ConnectionManager that created it. A finished
 * discovery clears discovering, which ends the wait in discover. Each found device is appended to
 * the manager's list for discover to filter. An ACL disconnection closes and removes the
 * connection with the same address, while discovery start and disconnect requests are only logged.
 */
package com.briraro.releveCompteur.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class ConnectionReceiver extends BroadcastReceiver {
    /**
     * Reads and writes the manager's package-private discovering flag and connections list
     * directly.
     */
    final ConnectionManager manager;

    ConnectionReceiver(ConnectionManager manager) {
        this.manager = manager;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
            Log.d("ConnectionManager", "Discovery started");
        }
        else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            manager.discovering = false;
            Log.d("ConnectionManager", "Discovery finished");
        }
        else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice dev = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Every found device is added, including duplicates and unmatched names; the prefix
            // and filter checks happen in discover.
            manager.addFoundDevice(dev);
            Log.d("ConnectionManager", "Device added, " + dev.getName());
        }
        else if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
            BluetoothDevice dev = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            Log.d("ConnectionManager", "Disconnect requested, " + dev.getName());
        }
        else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            BluetoothDevice dev = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Matches by address and removes only the first match. The break right after remove()
            // stops the for-each before it would throw ConcurrentModificationException.
            // The list is locked so that no worker walks it while the connection goes.
            synchronized (manager.connections) {
                for (Object object: manager.connections) {
                    PrtConnection conn = (PrtConnection)object;
                    // Addresses are compared as strings, so the PrtConnection address must have
                    // the same form as the one the broadcast carries.
                    if (conn.getAddress().contentEquals(dev.getAddress()) == true) {
                        conn.close();
                        manager.connections.remove(object);
                        break;
                    }
                }
            }
            Log.d("ConnectionManager", "Disconnected, " + dev.getName());
        }
    }
}
