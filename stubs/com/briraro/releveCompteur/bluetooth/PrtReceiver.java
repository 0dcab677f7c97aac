package com.briraro.releveCompteur.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Stand-in for a PRT receiver (MBT1, Mino...), a Bluetooth serial device within the phone's
 * range, which a test or a try switches on by its address and name. A discovery finds it
 * (ShadowPrtAdapter); an RFCOMM socket to its address reaches it (ShadowPrtDevice), one to an
 * address where no receiver is fails to connect. It keeps what the app sends over the link. Its
 * radio is set by text commands: once "#com radio wmbus_t1" has come, it sends on what it hears
 * (the bytes given to hear), in the order heard. drop() takes it out of range: its ends of the
 * link close and the system tells of the lost connection (ACTION_ACL_DISCONNECTED).
 */
public class PrtReceiver
{
  private static final ArrayList<PrtReceiver> inRange = new ArrayList<PrtReceiver>();

  private final String address;
  private final String name;
  private final ByteArrayOutputStream received = new ByteArrayOutputStream();
  private final ArrayList<byte[]> heard = new ArrayList<byte[]>();
  private boolean radioT1;
  private ShadowBluetoothSocket link;

  public PrtReceiver(String address, String name)
  {
    this.address = address;
    this.name = name;
  }

  /**
   * Brings the receiver within range, known to the phone by its name.
   */
  public PrtReceiver switchOn()
  {
    ((ShadowBluetoothDevice) Shadow.extract(device())).setName(name);
    synchronized (inRange)
    {
      inRange.add(this);
    }
    return this;
  }

  /**
   * Switches every receiver off; Robolectric does not do it between tests.
   */
  public static void reset()
  {
    for (PrtReceiver receiver : found())
    {
      receiver.cut();
    }
    synchronized (inRange)
    {
      inRange.clear();
    }
  }

  static ArrayList<PrtReceiver> found()
  {
    synchronized (inRange)
    {
      return new ArrayList<PrtReceiver>(inRange);
    }
  }

  BluetoothDevice device()
  {
    return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
  }

  /**
   * A new RFCOMM socket to the address, linked to the receiver there; with none there it is
   * closed, so that connecting fails.
   */
  static BluetoothSocket socketTo(String address) throws IOException
  {
    BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
    for (PrtReceiver receiver : found())
    {
      if (receiver.address.equals(address))
      {
        receiver.serve(Shadow.extract(socket));
        return socket;
      }
    }
    socket.close();
    return socket;
  }

  private void serve(final ShadowBluetoothSocket socket)
  {
    synchronized (this)
    {
      link = socket;
    }
    Thread listener = new Thread(new Runnable()
    {
      public void run()
      {
        listen(socket.getOutputStreamSink());
      }
    }, name);
    listener.setDaemon(true);
    listener.start();
  }

  private void listen(InputStream fromApp)
  {
    StringBuilder line = new StringBuilder();
    try
    {
      for (int b = fromApp.read(); b >= 0; b = fromApp.read())
      {
        synchronized (this)
        {
          received.write(b);
          line.append((char) b);
          if (b == '\n')
          {
            if (line.toString().trim().equals("#com radio wmbus_t1"))
            {
              radioT1 = true;
              sendHeard();
            }
            line.setLength(0);
          }
        }
      }
    }
    catch (IOException e)
    {
      // The link is closed.
    }
  }

  /**
   * What the radio picks up, sent on to the app once the radio is in wM-Bus T1 mode.
   */
  public synchronized void hear(byte[] bytes)
  {
    heard.add(bytes);
    if (radioT1)
    {
      sendHeard();
    }
  }

  private void sendHeard()
  {
    try
    {
      for (byte[] bytes : heard)
      {
        link.getInputStreamFeeder().write(bytes);
      }
      heard.clear();
    }
    catch (IOException e)
    {
      // The link is closed.
    }
  }

  /**
   * The bytes the app sent, in order.
   */
  public synchronized byte[] received()
  {
    return received.toByteArray();
  }

  public void drop()
  {
    synchronized (inRange)
    {
      inRange.remove(this);
    }
    cut();
    Intent lost = new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED);
    lost.putExtra(BluetoothDevice.EXTRA_DEVICE, device());
    RuntimeEnvironment.getApplication().sendBroadcast(lost);
  }

  private synchronized void cut()
  {
    if (link != null)
    {
      try
      {
        link.getInputStreamFeeder().close();
        link.getOutputStreamSink().close();
      }
      catch (IOException e)
      {
        // Already closed.
      }
    }
  }
}
