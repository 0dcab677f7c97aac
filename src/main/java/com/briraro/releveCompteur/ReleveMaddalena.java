package com.briraro.releveCompteur;

/**
 * Filled by the ndkmain library: one Maddalena frame (AnalyseTrameMaddalena). Only JNICall names this type; no
 * Java code reads or writes its content.
 */
public class ReleveMaddalena
{
}
