package com.google.android.gms.a;

/**
 * Stand-in for the library's exception telling that the maps service is not available.
 */
public class a_2 extends Exception {
    public a_2(String message) {
        super(message);
    }
}
