package com.briraro.releveCompteur;

/**
 * Filled by the ndkmain library: a Coronis module's radio parameters (CoronisReadRadio, CoronisProgRadio). Only JNICall names this type; no
 * Java code reads or writes its content.
 */
public class CoronisRadioData
{
}
