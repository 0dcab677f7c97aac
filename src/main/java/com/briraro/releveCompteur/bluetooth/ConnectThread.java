/*
 * Opens an outgoing RFCOMM connection to one device on its own thread, so the blocking connect
 * never runs on the caller. The constructor creates an insecure socket from the shared UUID. run
 * cancels discovery and connects, and after a quick failure retries once with a socket made
 * reflectively on channel 1. The caller starts the thread, polls isConnected and then takes
 * getSocket, which holds whichever socket was created last.
 */
package com.briraro.releveCompteur.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ConnectThread extends Thread {
    private BluetoothSocket socket = null;
    private BluetoothDevice device;
    /**
     * Volatile because ConnectionManager.connect polls it from another thread while run sets it.
     */
    private volatile boolean connected = false;
    private Exception error;
    private final String tag = "ConnectThread";

    public ConnectThread(BluetoothDevice device) {
        this.device = device;
        try {
            socket = device.createInsecureRfcommSocketToServiceRecord(BluetoothConstants.SPP_UUID);
        } catch (IOException e) {
            error = e;
        }
    }

    /**
     * Replaces the socket field with one from createInsecureRfcommSocket on RFCOMM channel 1, so
     * getSocket then returns the new socket; invoke failures are stored in error and rethrown to
     * run.
     */
    private void connectReflective() throws IOException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method conectMethod =
                device.getClass().
                        getMethod("createInsecureRfcommSocket", new Class [] { int.class });
        try {
            socket =
                    (BluetoothSocket) conectMethod.invoke(this.device, 1);
        } catch (Exception e) {
            error = e;
            throw e;
        }
        socket.connect();
    }

    public BluetoothSocket getSocket() {
        return socket;
    }

    public boolean isConnected() {
        return connected;
    }

    public void cancel() {
        Log.d(tag, "ConnectThread.cancel()");
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void run() {
        Log.d(tag, "ConnectThread.run()");
        setName("ConnectThread");
        // Cancel discovery before connecting
        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
        // Make a connection to the BluetoothSocket
        if (socket != null) {
            boolean failed = true;
            long startted = System.currentTimeMillis();
            try {
                socket.connect();  // Potentiellement bloquant
                failed = false;
            } catch (IOException e) {
                // Only failures within 500 ms trigger the retry: a failure after 120 ms retries,
                // while one after 3000 ms leaves failed true.
                if ( (System.currentTimeMillis()-startted ) < 500  ) {
                    // Quick failure: retry with a socket created through reflection
                    try{
                        socket.close();
                        connectReflective();
                        failed = false;
                    } catch (Exception e2) {
                        // Do nothing here. Exception is already recorded
                    }
                }
            }
            if (failed == true) return ;
            connected = true;
        }
    }
}
