/*
 * Keeps one shared list of open Bluetooth links and the discovery state used to find devices.
 * Callers first register a context, which hooks the broadcast receiver and picks the default
 * adapter. They then discover an address the DeviceFilter accepts, connect to it, and read from
 * each link by its list index, while writeToAll sends to every link. The receiver ends discovery,
 * collects found devices and drops links whose device disconnects; it runs on the main thread, so
 * both lists are locked. unregister and disconnectAll both close the links, but only disconnectAll
 * empties the list.
 */
package com.briraro.releveCompteur.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.util.ArrayList;

/**
 * Process-wide singleton holding the open links to the Mino receivers, which the reading task
 * drives itself with text commands (ConnectionManager keeps the PRT links the ndkmain library
 * uses). Devices are found by discovery and accepted by the DeviceFilter.
 */
public class MinoConnectionManager
{
  private final String tag = "MinoConnectionManager";
  /**
   * Created on the first getInstance() call and never replaced afterwards.
   */
  private static MinoConnectionManager instance = null;

  private final ArrayList<PrtConnection> connections = new ArrayList<PrtConnection>();
  private final ArrayList<BluetoothDevice> foundDevices = new ArrayList<BluetoothDevice>();
  /**
   * Volatile because the receiver clears it on the main thread while discover() polls it on the
   * caller's thread.
   */
  private volatile boolean discovering = false;
  private Context context;
  private BluetoothAdapter adapter;
  private DeviceFilter deviceFilter;
  private final BroadcastReceiver receiver = new BroadcastReceiver()
  {
    @Override
    public void onReceive(Context ctx, Intent intent)
    {
      String action = intent.getAction();
      if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action))
      {
        // Ends the wait in discover() when the system finishes discovery without a match.
        discovering = false;
      }
      else if (BluetoothDevice.ACTION_FOUND.equals(action))
      {
        synchronized (foundDevices)
        {
          foundDevices.add(intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
        }
      }
      else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action))
      {
        BluetoothDevice dev = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        synchronized (connections)
        {
          // Iterates over a copy so that removing from connections inside the loop does not break
          // the iteration.
          for (PrtConnection conn : new ArrayList<PrtConnection>(connections))
          {
            // Every link to that address is closed and dropped, which shifts the indexes of the
            // links listed after it.
            if (conn.getAddress().equals(dev.getAddress()))
            {
              conn.close();
              connections.remove(conn);
            }
          }
        }
      }
    }
  };

  private MinoConnectionManager()
  {
  }

  public static MinoConnectionManager getInstance()
  {
    if (instance == null)
    {
      instance = new MinoConnectionManager();
    }
    return instance;
  }

  /**
   * Must run before discover() or connect(), which use the adapter set here.
   */
  public void register(Context ctx)
  {
    context = ctx;
    IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
    filter.addAction(BluetoothDevice.ACTION_FOUND);
    filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
    ctx.registerReceiver(receiver, filter);
    adapter = BluetoothAdapter.getDefaultAdapter();
    if (adapter == null)
      Log.e(tag, "** Bluetooth not supported on this platform **");
  }

  public void setDeviceFilter(DeviceFilter filter)
  {
    deviceFilter = filter;
  }

  /**
   * Closes the links, which stay listed until disconnectAll().
   */
  public void unregister()
  {
    context.unregisterReceiver(receiver);
    synchronized (connections)
    {
      for (PrtConnection conn : connections)
      {
        conn.close();
      }
    }
    context = null;
  }

  /**
   * Waits for the adapter to report enabled, checking every 2 s, 10 times at most.
   */
  private void enableBluetooth()
  {
    if (!adapter.isEnabled())
    {
      adapter.enable();
      // Ten checks 2 s apart cap the wait near 20 s. The method returns whether or not the adapter
      // came on, and an interrupt only cuts one sleep short.
      for (int checks = 0; !adapter.isEnabled() && checks < 10; checks++)
      {
        try
        {
          Thread.sleep(2000);
        }
        catch (InterruptedException e)
        {
          // Do nothing
        }
      }
    }
  }

  /**
   * Blocks until a found device passes the filter and returns its address, or returns null once
   * discovery ends without one. Found devices are checked every second.
   */
  public String discover()
  {
    if (adapter == null)
    {
      return null;
    }
    // Set before discovery starts, so a finished broadcast from this run cannot be lost. The loop
    // relies on the receiver, which runs on the main thread, so calling this method from the main
    // thread would never end.
    discovering = true;
    synchronized (foundDevices)
    {
      foundDevices.clear();
    }
    enableBluetooth();
    // Discovery that does not start sends no finished broadcast, so the wait ends here.
    if (!adapter.startDiscovery())
    {
      discovering = false;
    }
    while (discovering)
    {
      try
      {
        Thread.sleep(1000);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
      synchronized (foundDevices)
      {
        // The first listed device that has a name and passes the filter wins. With no filter any
        // named device does, and a device still without a name is checked again a second later.
        for (BluetoothDevice dev : foundDevices)
        {
          if (dev.getName() != null && (deviceFilter == null || deviceFilter.onFilterDevice(dev.getName(), dev.getAddress())))
          {
            adapter.cancelDiscovery();
            Log.d(tag, "Connect dev:" + dev.getAddress());
            return dev.getAddress();
          }
        }
      }
    }
    adapter.cancelDiscovery();
    return null;
  }

  /**
   * Returns true when a link to the device was opened and listed; waits about 10 s for the socket.
   */
  public boolean connect(String address)
  {
    if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address))
    {
      Log.e(tag, "** No adapter or invalid address: " + address);
      return false;
    }
    enableBluetooth();
    BluetoothDevice dev = adapter.getRemoteDevice(address);
    ConnectThread cnx = new ConnectThread(dev);
    cnx.start();
    // Polls once a second, ten times at most; a socket that connects later than that is given up.
    for (int i = 0; i < 10 && !cnx.isConnected(); i++)
    {
      try
      {
        Thread.sleep(1000);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
    }
    if (cnx.isConnected())
    {
      PrtConnection conn = new PrtConnection(dev.getName(), address);
      try
      {
        conn.open(cnx.getSocket());
        synchronized (connections)
        {
          // Added at the end, so the new link's index for isConnected and readFrom is the number
          // of links listed before it.
          connections.add(conn);
        }
        return true;
      }
      catch (Exception e)
      {
        Log.e(tag, "** Unable to connect **");
      }
    }
    // Reached when the socket did not connect in time or open() threw; the link is not listed.
    cnx.cancel();
    return false;
  }

  /**
   * False for an index past the last link.
   */
  public boolean isConnected(int index)
  {
    synchronized (connections)
    {
      // The index is the link's place in the list, not a device number.
      return index < connections.size() && connections.get(index).isOpen();
    }
  }

  public void writeToAll(byte[] data, int size)
  {
    synchronized (connections)
    {
      for (PrtConnection conn : connections)
      {
        conn.send(data, size);
      }
    }
  }

  /**
   * Returns how many bytes link index put into data.
   */
  public int readFrom(int index, byte[] data, int maxSize)
  {
    // Takes the link by list position and waits as PrtConnection.receive does; an index past the
    // end throws from the list.
    return connections.get(index).receive(data, maxSize);
  }

  public void disconnectAll()
  {
    synchronized (connections)
    {
      for (PrtConnection conn : connections)
      {
        conn.close();
      }
      // Unlike unregister(), this also empties the list, so indexes start again from 0 on the next
      // connect.
      connections.clear();
    }
  }
}
