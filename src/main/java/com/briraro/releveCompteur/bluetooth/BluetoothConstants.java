/*
 * UUID that ConnectThread uses when it creates its insecure RFCOMM socket.
 */
package com.briraro.releveCompteur.bluetooth;

import java.util.UUID;

public class BluetoothConstants {
    public final static UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
}
