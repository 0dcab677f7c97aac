/*
 * Wraps a connected socket's streams for polled, time-bounded reads, writes and input draining.
 * Every stream use holds lock, so a read that is spinning for data keeps write, drain and close
 * waiting until it returns. An IOException after construction clears active instead of
 * propagating, and isActive reports that state to callers.
 */
package com.briraro.releveCompteur.bluetooth;

import android.bluetooth.BluetoothSocket;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ConnectedThread extends Thread {
    /**
     * Only queried for available(); reads go straight to inputStream, so this buffer stays empty
     * and its count is what the socket stream reports.
     */
    private BufferedInputStream bufferedInput;
    private final InputStream inputStream;
    private final OutputStream outputStream;
    private volatile boolean active = true;
    private Object lock = new Object();

    /**
     * A failure fetching either stream is rethrown, so no instance exists without both streams.
     */
    public ConnectedThread (BluetoothSocket socket) throws IOException {
        InputStream  inp = null;
        OutputStream out = null;

        try {
            inp = socket.getInputStream();
            out = socket.getOutputStream();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        synchronized(lock) {
            inputStream  = inp;
            outputStream = out;
            bufferedInput = new BufferedInputStream(inputStream);
        }
    }

    /**
     * Returns the number of bytes read into buf, or 0 when nothing arrives within minTimeout ms or
     * an IOException occurs. Both waits spin on available() without sleeping.
     */
    public int readWithTimeout(byte[] buf, int maxBytes, int minTimeout, int maxIdleTimeout){
        int avail = 0, lastAvail = 0, nbRead=0;
        try{
            long startTime = System.currentTimeMillis();

            synchronized (lock) {
                //wait for first data byte
                while (bufferedInput.available() == 0
                        && (System.currentTimeMillis() - startTime) <= minTimeout) {
                }
                if (bufferedInput.available() == 0) {
                    //no byte available, exit
                    return 0;
                }

                //first byte is available, start anti-freeze timer
                avail=0;
                // The idle timer restarts whenever the available count grows. With maxBytes 64 and
                // maxIdleTimeout 200, 20 bytes present by 350 ms followed by silence end the loop
                // at about 550 ms, and the read then takes those 20 bytes.
                startTime = System.currentTimeMillis();
                while ( (avail = bufferedInput.available()) < maxBytes ) {
                    if ( (System.currentTimeMillis() - startTime) > maxIdleTimeout) {
                        //timer expired
                        break;
                    }
                    if (avail > lastAvail) {
                        lastAvail = avail;
                        startTime = System.currentTimeMillis();
                    }
                }
                // Reads into buf from index 0, so buf must hold maxBytes; fewer bytes come back
                // when the idle timer ended the wait.
                nbRead = inputStream.read(buf,0,maxBytes);
            }
        }catch(IOException ex) {
            this.active = false;
            ex.printStackTrace();
        }
        return nbRead;
    }

    /**
     * Close the connection
     */
    public void close() {
        // Each stream is closed in its own try, so a failure on one still closes the other and
        // clears active.
        synchronized (lock) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            active = false;
        }
    }

    /* Send data to the remote device */
    public void write(byte[] bytes, int length) {
        try {
            synchronized (lock) {
                outputStream.write(bytes, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();			
            active = false;
        }
    }

    /**
     * Discards the input that is already available, at most 256 bytes per read, so later reads
     * start on fresh data.
     */
    public void drain() {
        try {
            int avail=0;
            byte[] localBuf = new byte[256];

            synchronized (lock) {
                while((avail = bufferedInput.available()) > 0){
                    // read at most 256 bytes at a time
                    if (avail > 256) avail = 256;
                    inputStream.read(localBuf,0,avail);
                }
            }
        } catch (IOException ex) {
            this.active = false;
            ex.printStackTrace();
        }
    }

    public boolean isActive() {
        return active;
    }
}
