/*
 * Holds the decoded result of one meter reading: meter number and code, date and time, several
 * indexes, the frame type, the raw frame bytes, and a set of alarm flags for leaks, a blocked
 * meter, low battery, flow and tampering. A caller fills the record through setters and reads it
 * back through getters, and init() gives the strings and flags known starting values. display()
 * writes most fields to the Android debug log as one dash-separated line. Only setCadence
 * transforms its input; every other setter stores the value exactly as given.
 */
package com.briraro.releveCompteur;

import android.util.Log;

public class ReleveSappel {
    /**
     * The log tag differs from the class name, so lines from display() appear under
     * "ReleveCompteur".
     */
    private final String LOG = "ReleveCompteur";
    /**
     * numCompteur and numCompteurCode are kept separately, and display() logs only the first of
     * the two.
     */
    private String      numCompteur;
    private String      numCompteurCode;
    private String      uniteReleve;
    private String      codeFabricant;
    private String      dateReleve;
    private String      heureReleve;
    private long        indexVolumique;
    private double      indexCourant;
    private double      indexAnnuel;
    private String      dateAnnuel;
    /**
     * The frame type is kept as a signed byte, and display() prints it as two hex digits.
     */
    private byte        typeTrame;
    private int         VIF;
    /**
     * The setter stores the caller's array reference, not a copy, so later edits to that array
     * show through here and through getTrameBrute.
     */
    private byte[]      trameBrute;
    private boolean     alarmeGene;
    private boolean     il_y_a_fuite;
    private boolean     il_y_a_eu_fuite;
    private boolean     cpt_bloque;
    private boolean     pile_faible;
    private boolean     retour;
    private boolean     sous_debit;
    private boolean     sur_debit;
    private boolean     il_y_a_fraude_magne;
    private boolean     il_y_a_eu_fraude_magne;
    private boolean     il_y_a_fraude_meca;
    private boolean     il_y_a_eu_fraude_meca;
    private int         etatPile;
    private int         capacite;
    private String      PI;
    private int         tempAller;
    private int         tempRetour;
    private int         cadence;
    /**
     * init() clears this flag, and only setValide sets it again.
     */
    private boolean     isValide;

    public ReleveSappel() {
    }

    //-- Méthodes de la classe  --//
    public void display() {
        // %02X on a byte prints its unsigned hex form, so a typeTrame of 10 shows as 0A and -1
        // shows as FF.
        Log.d(LOG,"--Releve--:"+numCompteur+"-"+uniteReleve+"-"+String.format("%02X", typeTrame)+"-"+
                VIF+"-"+codeFabricant+"-"+indexCourant+"-"+alarmeGene+"-"+il_y_a_fuite+"-"+
                il_y_a_eu_fuite+"-"+cpt_bloque+"-"+pile_faible+"-"+retour+"-"+sous_debit+"-"+
                sur_debit+"-"+il_y_a_fraude_magne+"-"+il_y_a_eu_fraude_magne+"-"+
                il_y_a_fraude_meca+"-"+il_y_a_eu_fraude_meca+"-"+etatPile+"-"+indexAnnuel+"-"+
                dateAnnuel+"-"+indexVolumique+"-"+tempAller+"-"+tempRetour+"-"+trameBrute+"-"+
                isValide);
    }

    /**
     * Returns the value already expanded by setCadence, not the exponent that was passed in.
     */
    public int getCadence() { return cadence; }

    public int getCapacite() { return capacite; }

    public String getCodeFabricant() {
        return codeFabricant;
    }

    public String getDateAnnuel() {
        return dateAnnuel;
    }

    public String getDateReleve() {
        return dateReleve;
    }

    public int getEtatPile() {
        return etatPile;
    }

    public String getHeureReleve() {
        return heureReleve;
    }

    public double getIndexAnnuel() {
        return indexAnnuel;
    }

    public double getIndexCourant() {
        return indexCourant;
    }

    public long getIndexVolumique() {
        return indexVolumique;
    }

    public String getNumCompteur() {
        return numCompteur;
    }

    public String getNumCompteurCode() {
        return numCompteurCode;
    }

    public String getPI() { return PI; }

    public int getTempAller() { return tempAller; }

    public int getTempRetour() { return tempRetour; }

    /**
     * Returns the stored array itself, so a caller who changes it changes this reading.
     */
    public byte[] getTrameBrute() {
        return trameBrute;
    }

    public byte getTypeTrame() {
        return typeTrame;
    }

    public String getUniteReleve() {
        return uniteReleve;
    }

    public int getVIF() {
        return VIF;
    }

    /**
     * Resets every string field to empty, the unit to "l", the current index to 0, and every alarm
     * flag plus the validity flag to false. indexVolumique, indexAnnuel, dateAnnuel, typeTrame,
     * VIF, etatPile, capacite, PI, tempAller, tempRetour, cadence and trameBrute are left as they
     * were. Reusing one object for a new reading therefore keeps those values from the last
     * reading unless they are set again.
     */
    public void init() {
        numCompteur         = "";
        numCompteurCode     = "";
        // This is the unit the reading keeps when setUniteReleve is never called after init().
        uniteReleve         = "l";
        codeFabricant       = "";
        dateReleve          = "";
        heureReleve         = "";
        indexCourant        = 0.0d;
        alarmeGene          = false;
        il_y_a_fuite        = false;
        il_y_a_eu_fuite     = false;
        cpt_bloque          = false;
        pile_faible         = false;
        retour              = false;
        sous_debit          = false;
        sur_debit           = false;
        il_y_a_fraude_magne = false;
        il_y_a_eu_fraude_magne = false;
        il_y_a_fraude_meca      = false;
        il_y_a_eu_fraude_meca   = false;
        isValide            = false;
    }

    public boolean isAlarmeGene() {
        return alarmeGene;
    }

    public boolean isCpt_bloque() {
        return cpt_bloque;
    }

    public boolean isIl_y_a_eu_fraude_magne() {
        return il_y_a_eu_fraude_magne;
    }

    public boolean isIl_y_a_eu_fraude_meca() {
        return il_y_a_eu_fraude_meca;
    }

    public boolean isIl_y_a_eu_fuite() {
        return il_y_a_eu_fuite;
    }

    public boolean isIl_y_a_fraude_magne() {
        return il_y_a_fraude_magne;
    }

    public boolean isIl_y_a_fraude_meca() {
        return il_y_a_fraude_meca;
    }

    public boolean isIl_y_a_fuite() {
        return il_y_a_fuite;
    }

    public boolean isPile_faible() {
        return pile_faible;
    }

    public boolean isRetour() { return retour; }

    public boolean isSous_debit() { return sous_debit; }

    public boolean isSur_debit() { return sur_debit; }

    public boolean isValide() {
        return isValide;
    }

    public void setAlarmeGene(boolean alarmeGene) {
        this.alarmeGene = alarmeGene;
    }

    /**
     * Treats the argument as a power-of-two exponent and stores 4 × 2^cadence: 0 gives 4, 3 gives
     * 32 and 5 gives 128. Math.pow returns a double that the cast truncates, so -1 gives 2 and -3
     * gives 0 (from 0.5). Exponents of 29 or more exceed Integer.MAX_VALUE, and the cast clamps
     * the result to that value.
     */
    public void setCadence(int cadence) {
        this.cadence = (int) (4 * Math.pow(2,cadence));
    }

    public void setCapacite(int capacite) {
        this.capacite = capacite;
    }

    public void setCodeFabricant(String codeFabricant) {
        this.codeFabricant = codeFabricant;
    }

    public void setCpt_bloque(boolean cpt_bloque) {
        this.cpt_bloque = cpt_bloque;
    }

    public void setDateAnnuel(String dateAnnuel) {
        this.dateAnnuel = dateAnnuel;
    }

    public void setDateReleve(String dateReleve) {
        this.dateReleve = dateReleve;
    }

    public void setEtatPile(int etatPile) {
        this.etatPile = etatPile;
    }

    public void setHeureReleve(String heureReleve) {
        this.heureReleve = heureReleve;
    }

    public void setIl_y_a_eu_fraude_magne(boolean il_y_a_eu_fraude_magne) {
        this.il_y_a_eu_fraude_magne = il_y_a_eu_fraude_magne;
    }

    public void setIl_y_a_eu_fraude_meca(boolean il_y_a_eu_fraude_meca) {
        this.il_y_a_eu_fraude_meca = il_y_a_eu_fraude_meca;
    }

    public void setIl_y_a_eu_fuite(boolean il_y_a_eu_fuite) {
        this.il_y_a_eu_fuite = il_y_a_eu_fuite;
    }

    public void setIl_y_a_fraude_magne(boolean il_y_a_fraude_magne) {
        this.il_y_a_fraude_magne = il_y_a_fraude_magne;
    }

    public void setIl_y_a_fraude_meca(boolean il_y_a_fraude_meca) {
        this.il_y_a_fraude_meca = il_y_a_fraude_meca;
    }

    public void setIl_y_a_fuite(boolean il_y_a_fuite) {
        this.il_y_a_fuite = il_y_a_fuite;
    }

    public void setIndexAnnuel(double indexAnnuel) {
        this.indexAnnuel = indexAnnuel;
    }

    public void setIndexCourant(double indexCourant) {
        this.indexCourant = indexCourant;
    }

    public void setIndexVolumique(long indexVolumique) {
        this.indexVolumique = indexVolumique;
    }

    public void setNumCompteur(String numCompteur) {
        this.numCompteur = numCompteur;
    }

    public void setNumCompteurCode(String numCompteurCode) {
        this.numCompteurCode = numCompteurCode;
    }

    public void setPI(String PI) { this.PI = PI; }

    public void setPile_faible(boolean pile_faible) {
        this.pile_faible = pile_faible;
    }

    public void setRetour(boolean retour) { this.retour = retour; }

    public void setSous_debit(boolean sous_debit) { this.sous_debit = sous_debit; }

    public void setSur_debit(boolean sur_debit) { this.sur_debit = sur_debit; }

    public void setTempAller(int tempAller) { this.tempAller = tempAller; }

    public void setTempRetour(int tempRetour) { this.tempRetour = tempRetour; }

    public void setTrameBrute(byte[] trameBrute) {
        this.trameBrute = trameBrute;
    }

    public void setTypeTrame(byte typeTrame) {
        this.typeTrame = typeTrame;
    }

    public void setUniteReleve(String uniteReleve) {
        this.uniteReleve = uniteReleve;
    }

    public void setVIF(int VIF) {
        this.VIF = VIF;
    }

    public void setValide(boolean isValide) {
        this.isValide = isValide;
    }
    //-- Fin des Getters & Setters --//
}
