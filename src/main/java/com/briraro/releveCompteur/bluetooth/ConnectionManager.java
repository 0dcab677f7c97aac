/*
 * Single shared manager for the Bluetooth links to PRT receivers and for the native reading
 * routines that use them. register must run first: it attaches ConnectionReceiver to the discovery
 * and disconnect broadcasts and fetches the adapter that discover and connect need. discover waits
 * for a matching device and returns its address, and connect turns that address into a
 * PrtConnection appended to connections. Native code reached through JNICall sends and receives on
 * connection 0, and readMBusFrames reports a lost link to the listener.
 */
package com.briraro.releveCompteur.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import com.briraro.releveCompteur.ReleveSappel;
import com.briraro.releveCompteur.ReleveSharky;
import com.briraro.releveCompteur.TabTramesMBus;

import java.util.ArrayList;

public class ConnectionManager {
    /**
     * Holds PrtConnection objects in connect order; the native read path always uses index 0.
     * Iterations lock the list because ConnectionReceiver removes entries from the broadcast
     * thread.
     */
    final ArrayList connections;

    private ArrayList foundDevices;
    /**
     * Set by discover and cleared by ConnectionReceiver when discovery finishes; volatile so the
     * polling loop in discover sees the change.
     */
    volatile boolean discovering;

    private Context context;
    private BluetoothAdapter adapter;
    private BroadcastReceiver receiver;

    private DeviceFilter deviceFilter;
    private ConnectionLostListener connectionLostListener;

    private final String tag = "ConnectionManager";
    /**
     * Time in ms of the last Minol dialog start or restart, which readMBusFrames uses to space the
     * restarts.
     */
    private double lastRestartTime;

    private static ConnectionManager instance = null;

    private ConnectionManager() {
        connections = new ArrayList();
        foundDevices = new ArrayList();
        discovering  = false;
        receiver = new ConnectionReceiver(this);
    }

    /**
     * Retourne une référence sur l'objet ConnectionManager
     *
     * @return l'objet ConnectionManager
     */
    public static ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    /**
     * True when deviceName starts with any string of any row; a null name never matches. For
     * example "MiCon_42" matches the "MiCon_" row.
     */
    private boolean matchesAnyPrefix(String[][] arrayPrefix, String deviceName) {
        if (deviceName != null) for (int i = 0; i < arrayPrefix.length; i++)
            for (int j = 0; j < arrayPrefix[i].length; j++)
                if (deviceName.startsWith(arrayPrefix[i][j])) return true;
        return false;
    }

    /**
     * Name prefixes that discover accepts, one per row; a device whose name matches none of them
     * is never returned.
     */
    final private String[][] DEVICE_NAME_PREFIX = new String[][]{
            {"Bluetooth Rec"}, {"MBT1BLUE"}, {"MBWBLUE"}, {"MiCon_"}, {"BLUE_VITAL-"}, {"Wavenis"}, {"WPO-BT"}
    };

    /**
     * Returns once the adapter reports enabled, checking every 2 s, or after 10 checks when the
     * platform or the user refuses.
     */
    private void enableBluetooth() {
        if (adapter.isEnabled() == false) {
            Log.d(tag, "Activating BlueTooth ...");
            adapter.enable();
            int checks = 0;
            do {
                try {
                    Thread.sleep(2000);
                } catch (Exception e) {
                    // Do nothing
                }
            } while (adapter.isEnabled() == false && ++checks < 10);
        }
    }

    /**
     * Returns once the adapter reports disabled, checking every 2 s, or after 10 checks when the
     * platform refuses.
     */
    private void disableBluetooth() {
        if (adapter.isEnabled() == true) {
            Log.d(tag, "Desactivation BlueTooth ...");
            adapter.disable();
            int checks = 0;
            do {
                try {
                    Thread.sleep(2000);
                } catch (Exception e) {
                    // Do nothing
                }
            } while (adapter.isEnabled() == true && ++checks < 10);
        }
    }

    /**
     * Construction d'un objet contenant les données du radio-relevé sappel.
     *
     * @param rec données radio en R3 reçues par le PRT
     * @return un objet ReleveSappel renseigné
     */
    public ReleveSappel analyseSappelFrame(String immatricule, byte[] rec) {

        ReleveSappel relObj = new ReleveSappel();
        // The native call fills relObj in place. Its int result is not checked here, so relObj is
        // returned as the native code left it.
        JNICall.getInstance().AnalyseTrameR3(immatricule, relObj, rec);
        return relObj;
    }

    /**
     * Construction d'un objet contenant les données du radio-relevé sharky.
     *
     * @param rec données reçues par le PRT
     * @return un objet ReleveSharky renseigné
     */
    public ReleveSharky analyseSharkyFrame(byte[] rec) {
        ReleveSharky relObj = new ReleveSharky();
        JNICall.getInstance().AnalyseTrameSharky(relObj, rec);
        return relObj;
    }

    // methode pour lancer la lecture du compteur M-Bus via le PRT
    public TabTramesMBus readMBusFrames(boolean bFirstConnect, String sCD) {
        TabTramesMBus frames = new TabTramesMBus();
        int ret = 0;
        frames.clear();
        ((PrtConnection) connections.get(0)).flush();
        if (!((PrtConnection) connections.get(0)).isMicon()) {
            Log.w(tag, "avant CallReleveMBus");
            ret = JNICall.getInstance().CallReleveMBus(frames, sCD);
            Log.w(tag, "apres CallReleveMBus");
        } else {
        // Lecture Minol via la méthode JNICall dédiée
            String restartCommand = "";
            // A first connect only stamps the time. Later calls send the #s restart command once
            // more than 50 s have passed: with a first connect at 0 s, a call at 30 s passes an
            // empty command, and a call at 55 s sends the restart and restamps the time to 55 s.
            if (bFirstConnect) {
                lastRestartTime = System.currentTimeMillis();
            } else {
                // Relance du dialogue toutes les 50 s
                if ((System.currentTimeMillis() - lastRestartTime) > 50000) {
                    restartCommand = "#s\r\n";
                    lastRestartTime = System.currentTimeMillis();
                    Log.w(tag, "send restart dialog");
                }
            }
            ret = JNICall.getInstance().CallReleveMBusMinol(bFirstConnect, frames, restartCommand);
        }
        // Get result
        if (ret == -1) {
            if (connectionLostListener != null)
                connectionLostListener.onConnectionLost();
            frames = null;
        } else if (ret != 1 && ret != 0) {
            Log.w(tag, "Invalid trame response : " + String.valueOf(ret));
        }

        return frames;
    }

    /**
     * The index follows the order in which connect added connections; native code sends on index
     * 0.
     */
    public void sendTo(int index, byte[] data, int size) {
        ((PrtConnection) connections.get(index)).send(data, size);
    }

    public void addFoundDevice(BluetoothDevice device) {
        // Locked because ConnectionReceiver adds devices from the broadcast thread while discover
        // scans the list.
        synchronized (foundDevices) {
            this.foundDevices.add(device);
        }
    }

    /**
     * All five actions go to the same ConnectionReceiver. The adapter is fetched here, so connect
     * and discover only log an error and fail when register was not called or the platform has no
     * Bluetooth adapter.
     */
    public void register(Context ctx) {
        context = ctx;
        IntentFilter filter1 = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        ctx.registerReceiver(receiver, filter1);
        IntentFilter filter2 = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        ctx.registerReceiver(receiver, filter2);
        IntentFilter filter3 = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        ctx.registerReceiver(receiver, filter3);
        IntentFilter filter4 = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        ctx.registerReceiver(receiver, filter4);
        IntentFilter filter5 = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        ctx.registerReceiver(receiver, filter5);

        adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null)
            Log.e(tag, "** Bluetooth not supported on this platform **");
    }

    public void setDeviceFilter(DeviceFilter filter) {
        deviceFilter = filter;
    }

    /**
     * The listener readMBusFrames tells when the receiver's link is lost.
     */
    public void setConnectionLostListener(ConnectionLostListener listener) {
        connectionLostListener = listener;
    }

    public void broadcast(byte[] data, int size) {
        synchronized (connections) {
            for (Object object: this.connections) {
                PrtConnection conn = (PrtConnection)object;
                conn.send(data, size);
            }
        }
    }

    /**
     * An out-of-range index gives false instead of throwing, so this can be asked before any
     * connect.
     */
    public boolean isConnected(int index) {
        synchronized (connections) {
            if (index >= this.connections.size())
                return false;
            else
                return ((PrtConnection) (this.connections.get(index))).isOpen();
        }
    }

    /**
     * Returns false when the adapter is missing, the address is invalid, the thread did not
     * connect within about 10 s, or the PrtConnection could not open. An invalid address disables
     * the adapter and waits 5 s before returning. Otherwise the adapter is enabled first, and a 1
     * s pause comes before the attempt.
     */
    public boolean connect(String address) {
        boolean ret = false;

        if (adapter == null)
            Log.e(tag, "** Adapter bluetooth is not initialised");
        else {
            enableBluetooth();
            if (!BluetoothAdapter.checkBluetoothAddress(address)) {
                Log.e(tag, "** Invalid address !**, " + address);
                disableBluetooth();
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            else {
                BluetoothDevice dev = adapter.getRemoteDevice(address);

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                ret = true;
                if (dev != null) {
                    ConnectThread cnx = new ConnectThread(dev);
                    cnx.start();
                    // Checks once a second, up to 10 times; a link made after 3 s ends the wait at
                    // the third check.
                    for (int i = 0; i < 10; i++) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (cnx.isConnected() == true)
                            break;
                    }
                    // Reset ret value if connection request failed.
                    ret = cnx.isConnected();
                    if (ret == false)
                        Log.e(tag, "** Connection not found **");
                    else {
                        /* Connexion établie */
                        /* Ouverture de la connexion sur le socket de cnx */
                        PrtConnection conn = new PrtConnection(dev.getName(), address);
                        try {
                            conn.open(cnx.getSocket());
                            synchronized (connections) {
                                this.connections.add(conn);
                            }
                        } catch (Exception e) {
                            Log.e(tag, "** Unable to connect **");
                            ret = false;
                        }
                    }
                    // Closes the thread's socket when connecting or opening failed, so the failed
                    // attempt does not keep it.
                    if (ret == false)
                        cnx.cancel();
                }
            }
        }
        return ret;
    }

    public int receive(int index, byte[] data, int maxSize) {
        return ((PrtConnection)this.connections.get(index)).receive(data, maxSize);
    }

    /**
     * Connections are closed but stay in the list. context is cleared, so register must run again
     * before another unregister.
     */
    public void unregister() {
        context.unregisterReceiver(receiver);
        synchronized (connections) {
            for (Object object: this.connections) {
                PrtConnection conn = (PrtConnection)object;
                conn.close();
            }
        }
        context = null;
    }

    /**
     * Returns the address of the first found device whose name matches a prefix and passes
     * deviceFilter, or null when the adapter is missing or discovery finishes without a match. Any
     * prefixed name passes when deviceFilter is null. The list is scanned once a second, and there
     * is no timeout other than discovery ending.
     */
    public String discover() {
        String ret = null;

        if (adapter == null) {
            Log.e(tag, "** Adapter bluetooth is not initialised");
            return ret;
        }

        // Set before startDiscovery so that a finished broadcast arriving early is not
        // overwritten, which would leave the loop waiting forever.
        discovering = true;
        synchronized (foundDevices) {
            foundDevices.clear();
        }

        enableBluetooth();
        // Discovery that does not start sends no finished broadcast, so the wait ends here.
        if (!adapter.startDiscovery())
            discovering = false;
        while(discovering) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            synchronized (foundDevices) {
                for(int i = 0 ; i < foundDevices.size(); i++) {
                    if (matchesAnyPrefix(DEVICE_NAME_PREFIX,
                            ((BluetoothDevice)foundDevices.get(i)).getName()) == true &&
                            (deviceFilter == null || deviceFilter.onFilterDevice(((BluetoothDevice)foundDevices.get(i)).getName(),
                                    ((BluetoothDevice)foundDevices.get(i)).getAddress()) == true))
                    {
                        // Discovery is stopped on both exits, so the adapter does not keep
                        // scanning once the result is known.
                        adapter.cancelDiscovery();
                        ret = ((BluetoothDevice)foundDevices.get(i)).getAddress();
                        Log.d(tag, "Connect dev:" + ret);
                        return ret;
                    }
                }
            }
        }
        adapter.cancelDiscovery();
        return ret;
    }

    /**
     * Permet de faire le flush sur tous les connections ouvertes
     */
    public void purgeAll() {
        synchronized (connections) {
            for (Object object: this.connections) {
                PrtConnection conn = (PrtConnection)object;
                conn.flush();
            }
        }
    }

    /**
     * Returns the live list itself; callers that iterate it should lock it, as the methods here
     * do.
     */
    public ArrayList getConnections() {
        return connections;
    }

    public void disconnectAll() {
        // iterate over a copy since connections are removed during the loop
        synchronized (connections) {
            for (Object object: new ArrayList(this.connections)) {
                PrtConnection conn = (PrtConnection)object;
                conn.close();
                connections.remove(object);
            }
        }
    }
}
