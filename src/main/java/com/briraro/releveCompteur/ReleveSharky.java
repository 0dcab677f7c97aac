/*
 * Holds one meter reading: the meter number, date and time, eight device status flags, and twelve
 * IdSharky entries, each carrying the id, multiplier, unit and comment of one reported quantity,
 * plus manufacturer, version and media strings. Nothing is computed here; a caller fills the
 * fields through setters and reads them back through getters, and display() logs only the meter
 * number. There is no init step, so a new object starts with every flag false and every string and
 * entry null.
 */
package com.briraro.releveCompteur;

import android.util.Log;

public class ReleveSharky {

    private final String LOG = "ReleveSharky";
    private String      numCompteur;
    /**
     * The date and time of the reading are kept as separate strings, in whatever format the caller
     * supplies.
     */
    private String      dateReleve;
    private String      heureReleve;
    /**
     * Each status flag is a plain boolean set on its own, and nothing here checks one flag against
     * another.
     */
    private boolean     capaciteHS;
    private boolean     alimOFF;
    private boolean     erreurMesureUltrason;
    private boolean     erreurMesureTemp;
    private boolean     directionInverse;
    private boolean     capteurInverse;
    private boolean     airDansTube;
    private boolean     erreurRAM;
    /**
     * Each IdSharky field holds a reference to the caller's object. Changing that object after the
     * setter call, for example its multiplier, changes what this reading returns.
     */
    private IdSharky    idError;
    private IdSharky    idCurFlow;
    private IdSharky    idCurVolume;
    private IdSharky    idCurDiffTemp;
    private IdSharky    idCurEnergy;
    private IdSharky    idCurForwardTemp;
    private IdSharky    idCurReturnTemp;
    private IdSharky    idPulseIn1;
    private IdSharky    idCurPower;
    private IdSharky    idPulseIn2;
    private IdSharky    idCurTarifEnrg1;
    private IdSharky    idCurTarifEnrg2;
    /**
     * These descriptive strings are read back through getManufacturer, getNumVersion and
     * getNumMedia.
     */
    private String      manufacturer;
    private String      version;
    private String      media;

    public ReleveSharky() {
    }

    //-- Méthodes de la classe  --//
    public void display() {
        // Only the meter number reaches the log; flags and IdSharky entries are not printed, so
        // their values must be read through the getters.
        Log.d(LOG,"--Releve--:"+numCompteur);
    }

    //-- Getters & Setters --//

    public boolean getAirDansTube() {
        return airDansTube;
    }

    public boolean getAlimOFF() {
        return alimOFF;
    }

    public boolean getCapaciteHS() {
        return capaciteHS;
    }

    public boolean getCapteurInverse() {
        return capteurInverse;
    }

    public String getDateReleve() {
        return dateReleve;
    }

    public boolean getDirectionInverse() {
        return directionInverse;
    }

    public boolean getErreurMesureTemp() {
        return erreurMesureTemp;
    }

    public boolean getErreurMesureUltrason() {
        return erreurMesureUltrason;
    }

    public boolean getErreurRAM() {
        return erreurRAM;
    }

    public String getHeureReleve() {
        return heureReleve;
    }

    public IdSharky getIdCurDiffTemp() { return idCurDiffTemp; }

    public IdSharky getIdCurEnergy() {
        return idCurEnergy;
    }

    public IdSharky getIdCurFlow() {
        return idCurFlow;
    }

    public IdSharky getIdCurForwardTemp() {
        return idCurForwardTemp;
    }

    public IdSharky getIdCurPower() {
        return idCurPower;
    }

    public IdSharky getIdCurReturnTemp() { return idCurReturnTemp; }

    public IdSharky getIdCurTarifEnrg1() {
        return idCurTarifEnrg1;
    }

    public IdSharky getIdCurTarifEnrg2() {
        return idCurTarifEnrg2;
    }

    public IdSharky getIdCurVolume() { return idCurVolume; }

    public IdSharky getIdError() {
        return idError;
    }

    public IdSharky getIdPulseIn1() {
        return idPulseIn1;
    }

    public IdSharky getIdPulseIn2() {
        return idPulseIn2;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getNumCompteur() {
        return numCompteur;
    }

    /**
     * Returns the media field, whose setter is setMedia, so the getter and setter names do not
     * match.
     */
    public String getNumMedia() {
        return media;
    }

    /**
     * Returns the version field written by setVersion.
     */
    public String getNumVersion() {
        return version;
    }

    public void setAirDansTube(boolean airDansTube) {
        this.airDansTube = airDansTube;
    }

    public void setAlimOFF(boolean alimOFF) {
        this.alimOFF = alimOFF;
    }

    public void setCapaciteHS(boolean capaciteHS) {
        this.capaciteHS = capaciteHS;
    }

    public void setCapteurInverse(boolean capteurInverse) { this.capteurInverse = capteurInverse; }

    public void setDateReleve(String dateReleve) {
        this.dateReleve = dateReleve;
    }

    public void setDirectionInverse(boolean directionInverse) { this.directionInverse = directionInverse; }

    public void setErreurMesureTemp(boolean erreurMesureTemp) {
        this.erreurMesureTemp = erreurMesureTemp;
    }

    public void setErreurMesureUltrason(boolean erreurMesureUltrason) {
        this.erreurMesureUltrason = erreurMesureUltrason;
    }

    public void setErreurRAM(boolean erreurRAM) {
        this.erreurRAM = erreurRAM;
    }

    public void setHeureReleve(String heureReleve) { this.heureReleve = heureReleve; }

    /**
     * Stores the given entry as is; passing null clears it, and the getter then returns null.
     */
    public void setIdCurDiffTemp(IdSharky idCurDiffTemp) { this.idCurDiffTemp = idCurDiffTemp; }

    public void setIdCurEnergy(IdSharky idCurEnergy) {
        this.idCurEnergy = idCurEnergy;
    }

    public void setIdCurFlow(IdSharky idCurFlow) {
        this.idCurFlow = idCurFlow;
    }

    public void setIdCurForwardTemp(IdSharky idCurForwardTemp) {
        this.idCurForwardTemp = idCurForwardTemp;
    }

    public void setIdCurPower(IdSharky idCurPower) {
        this.idCurPower = idCurPower;
    }

    public void setIdCurReturnTemp(IdSharky idCurReturnTemp) { this.idCurReturnTemp = idCurReturnTemp; }

    public void setIdCurTarifEnrg1(IdSharky idCurTarifEnrg1) {
        this.idCurTarifEnrg1 = idCurTarifEnrg1;
    }

    public void setIdCurTarifEnrg2(IdSharky idCurTarifEnrg2) {
        this.idCurTarifEnrg2 = idCurTarifEnrg2;
    }

    public void setIdCurVolume(IdSharky idCurVolume) {
        this.idCurVolume = idCurVolume;
    }

    public void setIdError(IdSharky idError) {
        this.idError = idError;
    }

    public void setIdPulseIn1(IdSharky idPulseIn1) {
        this.idPulseIn1 = idPulseIn1;
    }

    public void setIdPulseIn2(IdSharky idPulseIn2) {
        this.idPulseIn2 = idPulseIn2;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public void setNumCompteur(String numCompteur) {
        this.numCompteur = numCompteur;
    }

    public void setVersion(String version) {
        this.version = version;
    }
    //-- Fin des Getters & Setters --//
}
