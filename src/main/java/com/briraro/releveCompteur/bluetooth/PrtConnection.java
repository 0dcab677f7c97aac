/*
 * Wraps one connected socket in a ConnectedThread and forwards send, receive, flush and close to
 * it. open() must run first: before it, isOpen() is false and close() does nothing, while flush,
 * send and receive need the link.
 */
package com.briraro.releveCompteur.bluetooth;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;

/**
 * One open link to a PRT receiver, over the streams of a connected Bluetooth socket.
 */
public class PrtConnection
{
  /**
   * How long receive waits for a first byte, then for the next one, in milliseconds.
   */
  private static final int FIRST_BYTE_TIMEOUT = 2000;
  private static final int IDLE_TIMEOUT = 200;

  private final String name;
  private final String address;
  private ConnectedThread link;

  public PrtConnection(String name, String address)
  {
    this.name = name;
    this.address = address;
  }

  public void open(BluetoothSocket socket) throws IOException
  {
    link = new ConnectedThread(socket);
  }

  public void close()
  {
    if (link != null)
    {
      link.close();
    }
  }

  /**
   * Drops the bytes already received and not read.
   */
  public void flush()
  {
    link.drain();
  }

  public void send(byte[] data, int size)
  {
    link.write(data, size);
  }

  /**
   * Returns how many bytes were read into data, 0 when nothing came in time.
   */
  public int receive(byte[] data, int maxSize)
  {
    // A silent receiver costs up to 2 s per call; once bytes arrive, 200 ms without a new one ends
    // the read.
    return link.readWithTimeout(data, maxSize, FIRST_BYTE_TIMEOUT, IDLE_TIMEOUT);
  }

  public boolean isOpen()
  {
    return link != null && link.isActive();
  }

  /**
   * Minol's MiCon receivers need their own reading dialogue.
   */
  public boolean isMicon()
  {
    // False when the device reported no name.
    return name != null && name.startsWith("MiCon_");
  }

  public String getAddress()
  {
    return address;
  }
}
