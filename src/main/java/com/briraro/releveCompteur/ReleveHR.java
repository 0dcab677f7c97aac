package com.briraro.releveCompteur;

/**
 * Filled by the ndkmain library: the indexes of an HR meter (HRGetCollectWB). Only JNICall names this type; no
 * Java code reads or writes its content.
 */
public class ReleveHR
{
}
