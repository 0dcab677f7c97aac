package com.briraro.releveCompteur;

/**
 * Filled by the ndkmain library: one Raymetre index frame (AnalyseTrameRay). Only JNICall names this type; no
 * Java code reads or writes its content.
 */
public class ReleveRay
{
}
