/*
 * Checks that PlayScanDatabase keeps a round's buildings, apartments and readings, gives them
 * back, and exports them. A round is loaded as a file name, a building and an apartment; Sappel
 * readings are then saved and found again. exportData writes semicolon lines to CRDM/RETOUR in
 * external storage, in a file named after the inserted file name.
 */
package com.brilalio.playscan.database;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.briraro.releveCompteur.ReleveSappel;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayScanDatabaseTest
{
  @Test
  public void aRoundIsStoredReadAndExportedWithItsReading() throws Exception
  {
    PlayScanDatabase db = new PlayScanDatabase(RuntimeEnvironment.getApplication());
    db.insertFileName("T01.txt");
    db.insertBuilding(new CoproRecord("B01", "Les Tilleuls", "1 rue de l'Eglise", "Code 1234", "BA", "Bat A", "E1", "Esc 1", 1));
    db.insertApartment("B01", new CounterRecord("B01", "APT1", "12", "Dupont", "2", "Cuisine", "EF", "SAP", "A15BC123456", "R3", "", ""));

    ArrayList buildings = db.getAllBuildings();
    assertEquals(1, buildings.size());
    CoproRecord building = (CoproRecord) buildings.get(0);
    // getTime returns the third text given to CoproRecord, and getNote the ninth given to
    // CounterRecord, the meter number.
    assertEquals("1 rue de l'Eglise", building.getTime());
    assertEquals("A15BC123456", building.getRecords().get(0).getNote());

    ReleveSappel sappel = new ReleveSappel();
    sappel.init();
    sappel.setNumCompteur("A15BC123456");
    sappel.setIndexCourant(1200000.0);
    sappel.setDateAnnuel("");
    sappel.setEtatPile(10);
    sappel.setIl_y_a_fuite(true);
    db.saveSappel("B01", "APT1", "01/02/2024", "10:00:00", sappel, false);
    sappel.setIndexCourant(1250000.0);
    // The same meter is saved twice; the later save is the one found and exported.
    db.saveSappel("B01", "APT1", "02/02/2024", "11:00:00", sappel, false);

    ReleveSappel found = db.findSappel("B01", "APT1", "A15BC123456");
    // The 1250000.0 l saved come back as 1250000 / 1000 = 1250.0, with the unit m3.
    assertEquals(1250.0, found.getIndexCourant(), 0.0);
    assertEquals("m3", found.getUniteReleve());
    assertEquals("02/02/2024", found.getDateReleve());

    db.exportData(db.getFileName());
    List<String> lines = Files.readAllLines(new File(Environment.getExternalStorageDirectory(), "CRDM/RETOUR/T01.txt").toPath());
    assertEquals("COPRO;B01;Les Tilleuls;1 rue de l'Eglise;Code 1234;BA;Bat A;E1;Esc 1;1", lines.get(0));
    assertEquals("CPT;APT1;12;Dupont;2;Cuisine;EF;SAP;A15BC123456;R3;;", lines.get(1));
    // Only the latest reading is exported: its date and time, 1250.0 m3, and a battery state of
    // 10.
    assertEquals("REL;02/02/2024;11:00:00;1250.0;m3;0.0;;10", lines.get(2));
    // The first flag is 1; the leak is the only alarm set on the reading.
    assertEquals("ALARME;1;0;0;0;0;0;0;0;0;0", lines.get(3));
    // COPRO, CPT, REL and ALARME lines, one each, and nothing more.
    assertEquals(4, lines.size());
  }

  @Test
  public void aBuildingCodeWithAQuoteKeepsItsMetersAndExportsThem() throws Exception
  {
    PlayScanDatabase db = new PlayScanDatabase(RuntimeEnvironment.getApplication());
    db.insertFileName("T02.txt");
    db.insertBuilding(new CoproRecord("L'ORME", "L'Orme", "2 rue Haute", "", "", "", "", "", 1));
    db.insertApartment("L'ORME", new CounterRecord("L'ORME", "APT1", "1", "Martin", "0", "Cave", "EF", "SAP", "A15BC123456", "R3", "", ""));

    CoproRecord building = (CoproRecord) db.getAllBuildings().get(0);
    // The apostrophe in the building code must survive storage, the apartment lookup and the
    // export.
    assertEquals("L'ORME", building.getReference());
    assertEquals(1, building.getRecords().size());

    db.exportData(db.getFileName());
    List<String> lines = Files.readAllLines(new File(Environment.getExternalStorageDirectory(), "CRDM/RETOUR/T02.txt").toPath());
    assertEquals("CPT;APT1;1;Martin;0;Cave;EF;SAP;A15BC123456;R3;;", lines.get(1));
  }
}
