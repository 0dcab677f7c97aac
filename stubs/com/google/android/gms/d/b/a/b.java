package com.google.android.gms.d.b.a;

/**
 * Stand-in for the second factory delegate the maps service hands out (kept by d.b.b_2).
 */
public interface b {
}
