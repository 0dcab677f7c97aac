/*
 * Holds one named entry: a name given when the object is built, plus a numeric id, a multiplier, a
 * unit and a comment, each filled separately through setters. ReleveSharky keeps several of these
 * objects, one per reported quantity.
 */
package com.briraro.releveCompteur;

public class IdSharky {

    private final String LOG = "IdSharky";
    private long    id;
    private double  multiplicateur;
    private String  commentaire;
    private String  nomId;
    private String  unite;

    /**
     * Only the name is filled here, so the id stays 0, the multiplier 0.0, and the unit and
     * comment stay null until their setters run.
     */
    public IdSharky(String nomId) {
        this.nomId = nomId;
    }

    //-- Getters and Setters --//
    public String getCommentaire() {
        return commentaire;
    }

    public long getId() {
        return id;
    }

    public double getMultiplicateur() {
        return multiplicateur;
    }

    public String getNomId() {
        return nomId;
    }

    public String getUnite() {
        return unite;
    }

    public void setCommentaire(String commentaire) { this.commentaire = commentaire; }

    public void setId(long id) {
        this.id = id;
    }

    public void setMultiplicateur(double multiplicateur) {
        this.multiplicateur = multiplicateur;
    }

    public void setNomId(String nomId) {
        this.nomId = nomId;
    }

    public void setUnite(String unite) {
        this.unite = unite;
    }
    //-- Fin des Getters & Setters --//
}
