package com.briraro.releveCompteur;

/**
 * Filled by the ndkmain library: a Coronis module's index, data log or pulse weight (CoronisRead*). Only JNICall names this type; no
 * Java code reads or writes its content.
 */
public class CoronisData
{
}
