package com.briraro.releveCompteur;

/**
 * Filled by the ndkmain library: one reading of the generic M-Bus read (CallReleve, GetGlobalRef). Only JNICall names this type; no
 * Java code reads or writes its content.
 */
public class ReleveData
{
}
