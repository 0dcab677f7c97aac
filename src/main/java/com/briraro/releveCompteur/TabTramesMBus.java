/*
 * Collects TrameMBus frames in insertion order in one list. The list can be appended to, emptied,
 * logged frame by frame, or handed out directly through getListReleve.
 */
package com.briraro.releveCompteur;

import android.util.Log;

import java.util.ArrayList;

public class TabTramesMBus {
    private final String LOG = "TabTramesMBus";
    private ArrayList       listTrames;

    public TabTramesMBus() {
        listTrames  = new ArrayList<>();
    }

    public void addTramesMBus(TrameMBus mbusTrame) {
        listTrames.add(mbusTrame);
    }

    public void clear() {
        listTrames.clear();
    }

    public void display() {
        // Logs the index before each frame's own display output; the cast requires every element
        // to be a TrameMBus.
        for(int i = 0; i < listTrames.size(); i++) {
            Log.d(LOG,"Displaying trame "+i);
            ((TrameMBus) listTrames.get(i)).display();
        }
    }

    public ArrayList getListReleve() {
        return listTrames;
    }
}
