package com.briraro.releveCompteur;

/**
 * Filled by the ndkmain library: a Zenner meter read or programmed by the optical head (ReadCompteurZenner, ProgCompteurZenner). Only JNICall names this type; no
 * Java code reads or writes its content.
 */
public class ZennerData
{
}
