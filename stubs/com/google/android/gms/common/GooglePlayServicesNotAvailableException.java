package com.google.android.gms.common;

/**
 * Stand-in for the library's exception telling that the maps service is not available.
 */
public class GooglePlayServicesNotAvailableException extends Exception {
    public GooglePlayServicesNotAvailableException(String message) {
        super(message);
    }
}
