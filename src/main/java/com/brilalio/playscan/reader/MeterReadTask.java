/*
 * Runs a background scan that pulls meter readings from an optical head, a Mino radio link or a
 * bus radio link, and hands them to the UI thread. doInBackground repeats passes while `running`
 * is true, and each pass picks one reader: readSappel, readMinoFrames or readBusFrames. Each
 * reader appends decoded readings to a per-type list and a matching list of ready flags under
 * `lock`. The take* methods collect the flagged entries and clear their flags. Progress codes
 * drive the LED image through updateLed, and onPostExecute shows the outcome. TrackingActivity's
 * known-number registry is shared to keep a meter from being stored twice.
 */
package com.brilalio.playscan.reader;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.brilalio.playscan.MainActivity;
import com.brilalio.playscan.R;
import com.brilalio.playscan.TrackingActivity;
import com.briraro.releveCompteur.MeterData;
import com.briraro.releveCompteur.Releve3Reading;
import com.briraro.releveCompteur.ReleveSappel;
import com.briraro.releveCompteur.ReleveSharky;
import com.briraro.releveCompteur.TabTramesMBus;
import com.briraro.releveCompteur.TrameMBus;
import com.briraro.releveCompteur.ZennerReading;
import com.briraro.releveCompteur.ZennerReadingList;
import com.briraro.releveCompteur.ZennerFrameDecoder;
import com.briraro.releveCompteur.bluetooth.ConnectionLostListener;
import com.briraro.releveCompteur.bluetooth.ConnectionManager;
import com.briraro.releveCompteur.bluetooth.MinoConnectionManager;
import com.briraro.releveCompteur.decoder.KamstrupDecoder;
import com.briraro.releveCompteur.util.ActivityHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * Takes no input, reports Integer LED codes as progress and returns no result.
 */
public class MeterReadTask extends AsyncTask<Void,Integer,Void> {

    private final String logTag = "3PlayScan";
    private Activity activity = null;
    private ConnectionLostListener listener;
    /**
     * Volatile because stop() writes it from another thread while the background loop reads it;
     * the readers and the catch block in doInBackground also clear it to end the scan.
     */
    private volatile boolean running = true;
    /**
     * Set to true when Sappel bus readings or Zenner readings are stored, and cleared by
     * takeSappelReadings and takeZennerReadings.
     */
    private Boolean hasNewData = false;

    /**
     * These four flags are written during the scan and read in onReadFinished to choose the dialog
     * or toast.
     */
    private Boolean programMode = false;
    private Boolean programSuccess = false;
    private Boolean readSuccess = false;
    private Boolean skipErrorToast = false;

    /**
     * Each readings list is paired with the ready-flag list below it: entry i of one matches entry
     * i of the other, because both are appended in the same synchronized block. Raw types are cast
     * back in the take* methods.
     */
    private ArrayList sappelReadings = new ArrayList<>();
    private ArrayList zennerReadings = new ArrayList<>();
    private ArrayList sharkyReadings = new ArrayList<>();
    private ArrayList threePlaysReadings = new ArrayList<>();
    private ArrayList kampstrupReadings = new ArrayList<>();

    /**
     * A true flag marks a reading not yet handed out; take* sets it to false but leaves the
     * reading in place, so the lists grow for the whole scan.
     */
    private ArrayList sappelReadyFlags = new ArrayList<>();
    private ArrayList zennerReadyFlags = new ArrayList<>();
    private ArrayList sharkyReadyFlags = new ArrayList<>();
    private ArrayList threePlaysReadyFlags = new ArrayList<>();
    private ArrayList kampstrupReadyFlags = new ArrayList<>();

    /**
     * Guards all ten lists, which the background thread fills while callers of take* drain them.
     */
    private Object lock = new Object();
    private ProgressDialog progressDialog;
    private Map paramMap;

    private KamstrupDecoder kampReader = new KamstrupDecoder();

    /**
     * Program-mode constructor; pMap is later passed unchanged to SappelInterface.program.
     */
    public MeterReadTask(Activity act, boolean programMode, Map pMap) {
        activity = act;
        this.programMode = programMode;
        this.paramMap = pMap;
        progressDialog = new ProgressDialog(activity);
    }

    /**
     * Leaves paramMap null, and readSappel also uses this constructor's skipErrorToast value.
     */
    public MeterReadTask(Activity act, boolean isProgrammingMode, boolean skipErrorToast) {
        activity = act;
        this.programMode = isProgrammingMode;
        this.skipErrorToast = skipErrorToast;
        progressDialog = new ProgressDialog(activity);
    }

    /**
     * Does one optical read or programming run and returns 1 only when the meter read is already
     * known, which makes doInBackground break out of its loop. Otherwise it returns 0.
     */
    private int readSappel(SharedPreferences sharedPrefs) {

        int returnCode = -1;

        ReleveSappel sappel = new ReleveSappel();
        sappel.init();

        SappelInterface sappelInterface = new SappelInterface();

        // Clearing the flag here makes the optical mode single-shot: doInBackground stops after
        // this pass whatever the result.
        running = false;

        // Yellow while the head is busy.
        publishProgress(2);  // Condition doute (jaune) car lecture en cours

        // In program mode returnCode stays -1, so the green LED below is skipped and no reading is
        // stored.
        if(programMode) {
            // returnCode reste a -1 en mode programmation
            if(sappelInterface.program(paramMap) == 0) {
                programSuccess = true;
            } else {
                programSuccess = false;
            }
        } else {
            // The structure preference defaults to the literal "NULL" when unset.
            returnCode = sappelInterface.read(sappel, 0, sharedPrefs.getString("prefStructNum", "NULL"));
            Log.d("REREG","CODE ERREUR : "+returnCode);
            if (returnCode == 0) {
                readSuccess = true;
                // Both branches reset skipErrorToast, so a failed optical read always shows the
                // error toast.
                skipErrorToast = false;
            } else {
                readSuccess = false;
                skipErrorToast = false;
            }
        }

        // Any non-negative read code turns the LED green, not only 0.
        if(returnCode >= 0) {
            publishProgress(4);  // 1 = gris, 2 = jaune, 3 = vert clair, 4 = vert, sinon rouge
        }

        // Only a valid reading outside program mode is stored and registered.
        if (sappel.isValide() && !programMode) {
            if (TrackingActivity.isKnownNumber(sappel.getNumCompteur())) {
                return 1;
            }

            TrackingActivity.addKnownNumber(sappel.getNumCompteur());

            // Cas de la lecture d'un compteur Sappel
            synchronized (lock) {
                sappelReadings.add(sappel);
                sappelReadyFlags.add(true);
                hasNewData = false;
                running = false;
            }
        }
        return 0;
    }

    /**
     * Builds a pattern from the format string, where '0' means one uppercase letter and '1' means
     * one digit, and ignores every other character. For "01100111111" this gives three letters
     * (positions 0, 3 and 4) and eight digits. The old format needs a full regex match, so
     * "A12BC345678" passes. The new format only compares the number of letters, upper or lower
     * case, wherever they are: "abc12345678" has 3 letters and passes too.
     */
    private boolean matchesStructure(String currentMeter, String idMeterFormat, boolean useOldFormat) {
        String requestedPattern = new String("");
        int idNumberAlphaChar = 0;
        for(int i=0;i<idMeterFormat.length();i++)
        {
            if(idMeterFormat.charAt(i) == '0')
            {
                requestedPattern += "\\p{javaUpperCase}";
                idNumberAlphaChar++;
            }
            if(idMeterFormat.charAt(i) == '1')
            {
                requestedPattern += "\\d";
            }
        }

        if (useOldFormat) {
            if (currentMeter.matches(requestedPattern)) {  // On utilise la structure de compteur fourni par l'utilisateur
                return true;
            } else {
                return false;
            }
        } else {

            String alpha = currentMeter.replaceAll("[^a-zA-Z]", "");  // garde les lettres
            if (alpha.length() == idNumberAlphaChar) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Reads one batch of bus frames and sends each frame to a decoder by radio type. A frame is
     * only decoded when the preference for its type is on, and each of these preferences defaults
     * to true. Links to the tours in MainActivity and the known-number registry decide which
     * frames count.
     */
    private void readBusFrames(SharedPreferences sharedPrefs) {

        // Both structure formats fall back to string resources when the preferences are unset.
        String structSappel1 = sharedPrefs.getString("prefStructSap", activity.getResources().getString(R.string.pref_struct_sap_default));
        String structSappel2 = sharedPrefs.getString("prefStructMpr", activity.getResources().getString(R.string.pref_struct_mpr_default));
        boolean printPayload = false;

        ConnectionManager cmanager = ConnectionManager.getInstance();
        TabTramesMBus frames = cmanager.readMBusFrames(printPayload, "01100111111");
        if (frames == null) {
            // Link lost: the manager has told its listener, which stops the scan.
            running = false;
            return;
        }
        ArrayList<TrameMBus> readings = frames.getListReleve();

        Log.d(logTag, String.valueOf(readings.size()));
        // LED by frame count: 0 gives grey, 1 gives yellow, 2 or 3 give light green, 4 or more
        // give green.
        if(readings.size() >= 4) {
            publishProgress(4);  // 1 = gris, 2 = jaune, 3 = vert clair, 4 = vert, sinon rouge
        } else if(readings.size() >= 2) {
            publishProgress(3);  // 1 = gris, 2 = jaune, 3 = vert clair, 4 = vert, sinon rouge
        } else if(readings.size() >= 1) {
            publishProgress(2);  // 1 = gris, 2 = jaune, 3 = vert clair, 4 = vert, sinon rouge
        } else {
            publishProgress(1);  // 1 = gris, 2 = jaune, 3 = vert clair, 4 = vert, sinon rouge
        }

        for (TrameMBus meterData : readings) {
            // When no tours are loaded, only frame validity is checked.
            if (!meterData.isValide() || (MainActivity.hasTours() && !MainActivity.findCounter(meterData.getNumCompteur(), meterData.getTypeRadio())))
            {
                continue;  // Skip invalid frame or unknown counter number
            }

            // Frames after the first known meter in this batch are dropped, even if new; a later
            // pass may receive them again.
            if (TrackingActivity.isKnownNumber(meterData.getNumCompteur())) {
                break;  // Stop at the first meter already known
            }

            byte[] trameAEnvoyer = null;

            if (!meterData.getTypeRadio().equals("KP"))
            {
                TrackingActivity.addKnownNumber(meterData.getNumCompteur());  // Kamstrup meters are only registered once decoded
            }

            // Key data is only loaded for Kamstrup frames when tours exist; otherwise decodeFrame
            // gets null.
            if (MainActivity.hasTours() && meterData.getTypeRadio().equals("KP"))
            {
                trameAEnvoyer = MainActivity.loadEncodedData("KMP", meterData.getNumCompteur());
            }

            if (meterData.getTypeRadio().equals("R3") && sharedPrefs.getBoolean("pref_general_relsappel_mbt1", true)) {

                ReleveSappel sappel = null;
                // Cleared only for SAP or MPR meters whose number fails its structure check; those
                // frames are dropped although their number was already registered above.
                boolean doubleReading = true;

                // Cas de la lecture d'un compteur Sappel
                if (meterData.getCodeFabricant().equals("SAP") && matchesStructure(meterData.getNumCompteur(), structSappel1, false))
                {
                    // The structure chosen here is handed to the frame parser for the meter number
                    // layout.
                    sappel = cmanager.analyseSappelFrame(structSappel1, meterData.getTrameBrute());
                }
                else if (meterData.getCodeFabricant().equals("MPR") && matchesStructure(meterData.getNumCompteur(), structSappel2, false))
                {
                    sappel = cmanager.analyseSappelFrame(structSappel2, meterData.getTrameBrute());
                }
                else if (meterData.getCodeFabricant().equals("SAP") || meterData.getCodeFabricant().equals("MPR"))
                {
                    //식별번호 형식이 SAP / MPR가 아닌 경우
                    doubleReading = false;
                }
                else
                {
                    // Any other manufacturer is parsed with the same default structure used for
                    // the bus read request.
                    sappel = cmanager.analyseSappelFrame("01100111111", meterData.getTrameBrute()); // Sinon on force la lecture en tant que Sappel !
                }

                if (doubleReading) {
                    // A null parse result is not stored.
                    if(sappel != null)
                    {
                        // Copies the frame's manufacturer code onto the stored reading.
                        sappel.setCodeFabricant(meterData.getCodeFabricant());
                        synchronized (lock) {
                            sappelReadings.add(sappel);
                            sappelReadyFlags.add(true);
                            hasNewData = true;
                        }

                    }
                }

            } else if (meterData.getTypeRadio().equals("SH") && sharedPrefs.getBoolean("pref_general_relsharky_mbt1", true)) {
                // Cas de la lecture d'un compteur Sharky
                ReleveSharky sharky = cmanager.analyseSharkyFrame(meterData.getTrameBrute());

                // Unlike the Sappel path, there is no null check here and hasNewData is not set.
                synchronized (lock) {
                    sharkyReadings.add(sharky);
                    sharkyReadyFlags.add(true);
                }
            } else if (meterData.getTypeRadio().equals("3P") && sharedPrefs.getBoolean("pref_general_rel3plays_mbt1", true) ) {
                // Cas de la lecture d'un compteur 3Plays
                Releve3Reading threePReading = new Releve3Reading();
                FrameDecoder decoder = new FrameDecoder();

                // The decoder fills threePReading in place.
                decoder.handleFrame(meterData.getTrameBrute(), threePReading);

                synchronized (lock) {
                    threePlaysReadings.add(threePReading);
                    threePlaysReadyFlags.add(true);
                }

            } else if (meterData.getTypeRadio().equals("KP") && sharedPrefs.getBoolean("pref_general_relkampm21_mbt1", true)) {
                // Cas de la lecture d'un compteur Kamstrup
                MeterData kampstrupReading = new MeterData();
                // Fills kampstrupReading in place from the raw frame and the optional key bytes.
                kampReader.decodeFrame(meterData.getNumCompteur(), meterData.getTrameBrute(), trameAEnvoyer, kampstrupReading);

                // Only a reading in unit "W" with 1 digit is stored and registered. Any other
                // result is not registered, so the same meter is tried again in a later batch.
                if(kampstrupReading.getUnit().equals("W") && kampstrupReading.getDigits() == 1)
                {
                    synchronized (lock) {
                        kampstrupReadings.add(kampstrupReading);
                        kampstrupReadyFlags.add(true);
                    }
                    TrackingActivity.addKnownNumber(meterData.getNumCompteur());

                }

            }
        }
    }

    // Lecture des trames Mino (Zenner) en wmbus T1
    private void readMinoFrames() throws UnsupportedEncodingException {

        byte[] trameWiser = null;
        int offset = 0;
        ZennerFrameDecoder zennerDecoder = new ZennerFrameDecoder();
        ZennerReadingList readlist = new ZennerReadingList();
        byte[] donneesReconstituees = new byte[39];
        byte[] trameBrute = new byte[45];


        //commande envoyee : #comcl
        trameWiser = new String("#comcl\r\n").getBytes("UTF-8");
        // The command is written to every Mino connection.
        MinoConnectionManager.getInstance().writeToAll(trameWiser, trameWiser.length);

        // Zeroes the sent bytes; the array is then replaced by the next command.
        Arrays.fill(trameWiser, (byte) 0x00);

        int taillebuffer = 1024;
        String commande = "";
        byte[] macBuffer = new byte[taillebuffer];


        commande = "#com radio wmbus_t1\r\n";    // passage en wmbus_t1

        trameWiser = commande.getBytes("UTF-8");
        // After the radio command, one read from connection 0 fills at most 1024 bytes, and only
        // those bytes are scanned for frames.
        MinoConnectionManager.getInstance().writeToAll(trameWiser, trameWiser.length);

        int taille_recu = MinoConnectionManager.getInstance().readFrom(0, macBuffer, taillebuffer);

        // The first value logged is always the buffer size of 1024; taille_recu is the count
        // actually received.
        Log.d(logTag, "Taille reçu ("+macBuffer.length+")  : " + taille_recu);

        String data = "";

        //recherche dans les donnees recues : recherche "AA" en boucle et "13" a +2 de long. Ensuite copie 45 octets.
        for(int i=0;i<taille_recu;i++)
        {
            try {
                // A frame starts at byte 0xAA with 0x13 two bytes later; 45 bytes are then copied.
                // When a match sits within 44 bytes of the buffer end, an index goes past 1023,
                // and the catch below skips that candidate. The loop index is not advanced past a
                // copied frame, so scanning resumes one byte later.
                if (String.format("%02X", macBuffer[i]).equals("AA") && String.format("%02X", macBuffer[i + 2]).equals("13")) {
                    trameBrute[0] = macBuffer[i + 0];
                    trameBrute[1] = macBuffer[i + 1];
                    trameBrute[2] = macBuffer[i + 2];
                    trameBrute[3] = macBuffer[i + 3];
                    trameBrute[4] = macBuffer[i + 4];
                    trameBrute[5] = macBuffer[i + 5];
                    trameBrute[6] = macBuffer[i + 6];
                    trameBrute[7] = macBuffer[i + 7];
                    trameBrute[8] = macBuffer[i + 8];
                    trameBrute[9] = macBuffer[i + 9];
                    trameBrute[10] = macBuffer[i + 10];
                    trameBrute[11] = macBuffer[i + 11];
                    trameBrute[12] = macBuffer[i + 12];
                    trameBrute[13] = macBuffer[i + 13];
                    trameBrute[14] = macBuffer[i + 14];
                    trameBrute[15] = macBuffer[i + 15];
                    trameBrute[16] = macBuffer[i + 16];
                    trameBrute[17] = macBuffer[i + 17];
                    trameBrute[18] = macBuffer[i + 18];
                    trameBrute[19] = macBuffer[i + 19];
                    trameBrute[20] = macBuffer[i + 20];
                    trameBrute[21] = macBuffer[i + 21];
                    trameBrute[22] = macBuffer[i + 22];
                    trameBrute[23] = macBuffer[i + 23];
                    trameBrute[24] = macBuffer[i + 24];
                    trameBrute[25] = macBuffer[i + 25];
                    trameBrute[26] = macBuffer[i + 26];
                    trameBrute[27] = macBuffer[i + 27];
                    trameBrute[28] = macBuffer[i + 28];
                    trameBrute[29] = macBuffer[i + 29];
                    trameBrute[30] = macBuffer[i + 30];
                    trameBrute[31] = macBuffer[i + 31];
                    trameBrute[32] = macBuffer[i + 32];
                    trameBrute[33] = macBuffer[i + 33];
                    trameBrute[34] = macBuffer[i + 34];
                    trameBrute[35] = macBuffer[i + 35];
                    trameBrute[36] = macBuffer[i + 36];
                    trameBrute[37] = macBuffer[i + 37];
                    trameBrute[38] = macBuffer[i + 38];
                    trameBrute[39] = macBuffer[i + 39];
                    trameBrute[40] = macBuffer[i + 40];
                    trameBrute[41] = macBuffer[i + 41];
                    trameBrute[42] = macBuffer[i + 42];
                    trameBrute[43] = macBuffer[i + 43];
                    trameBrute[44] = macBuffer[i + 44];

                    data = "";
                    for(byte b : trameBrute)
                    {
                        data += String.format("%02X", b);
                    }
                    Log.d(logTag, "Trame récup : " + data);

                    // The first 6 bytes form the header.
                    byte[] header = new byte[6];

                    data = "";
                    for(int head=0;head<header.length;head++)
                    {
                        header[head] = trameBrute[head];
                        data += String.format("%02X", header[head]);
                    }
                    Log.d(logTag, "Tete de la trame : " + data);

                    // header[2] is 0x13 = 19 by the match test, so the payload is 19*2+1 = 39
                    // bytes, taken from trameBrute[6..44]; 6+39 fills the 45-byte frame exactly.
                    byte[] payload = new byte[header[2]*2+1];
                    data = "";
                    for(int pay=0;pay<payload.length;pay++)
                    {
                        payload[pay] = trameBrute[pay+6];
                        data += String.format("%02X", payload[pay]);
                    }

                    Log.d(logTag, "Corps de la trame : " + data);

                    // Recomputed from the same header byte, so it is 39 for any matched frame.
                    int payloadLength = header[2] * 2 + 1;
                    Log.d(logTag, "Taille de DATA : " + payloadLength);
                    if (payloadLength <= 0) {
                        Log.d(logTag, "Pas de data dans la trame Mino");
                    } else {
                        if (payloadLength != trameBrute[2] * 2 + 1) {
                            Log.d(logTag, "Trame Mino tronquée");
                        }
                    }
                    // The checksum covers the first 44 bytes and is compared with the payload's
                    // last byte, which is trameBrute[44].
                    byte computedChecksum = zennerDecoder.computeChecksum(trameBrute, trameBrute.length-1);
                    Log.d(logTag, "Valeur du checksum : " + String.format("%02X", computedChecksum)+" / "+String.format("%02X", payload[payloadLength - 1]));
                    if (computedChecksum != payload[payloadLength - 1]) {
                        Log.d(logTag, "Checksum trame Mino incorrect");
                    } else {
                        // Only payloads beginning with these three bytes are parsed; others are
                        // silently skipped.
                        if (payload[0] == 0x1e && payload[1] == 0x44 && payload[2] == 0x49) {

                            ZennerReading zenreading = new ZennerReading();

                            zenreading.reset();

                            int newOffset = offset + 39;
                            if (macBuffer.length - newOffset >= 0) {

                                // The same 39-byte buffer, checksum byte included, is overwritten
                                // for each matching frame before parsing.
                                for(int j=0;j<donneesReconstituees.length;j++)
                                {
                                    donneesReconstituees[j] = payload[j];
                                }

                                // Every parsed reading is added, valid or not; validity is checked
                                // in the loop below.
                                zennerDecoder.parseReading(donneesReconstituees, zenreading);
                                readlist.addReading(zenreading);

                            }
                        }
                    }
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }

        }

        // Same LED thresholds as readBusFrames, counted over all parsed readings, including
        // invalid ones.
        if(readlist.getReadings().size() >= 4) {
            publishProgress(4);  // 1 = gris, 2 = jaune, 3 = vert clair, 4 = vert, sinon rouge
        } else if(readlist.getReadings().size() >= 2) {
            publishProgress(3);  // 1 = gris, 2 = jaune, 3 = vert clair, 4 = vert, sinon rouge
        } else if(readlist.getReadings().size() >= 1) {
            publishProgress(2);  // 1 = gris, 2 = jaune, 3 = vert clair, 4 = vert, sinon rouge
        } else {
            publishProgress(1);  // 1 = gris, 2 = jaune, 3 = vert clair, 4 = vert, sinon rouge
        }

        for(ZennerReading read : (ArrayList<ZennerReading>) readlist.getReadings())
        {
            if (read.isValid())
            {
                if (TrackingActivity.isKnownNumber(read.getMeterNumber())) {
                    break;  // Stop at the first meter already known
                }

                Log.d(logTag, "Added (Zenn.): " + read.getMeterNumber());

                // Registered before storing, so a repeat of this meter later in the list stops the
                // loop at the known-number check above.
                TrackingActivity.addKnownNumber(read.getMeterNumber());

                // Cas de la lecture d'un compteur Zenner
                synchronized (lock) {
                    zennerReadings.add(read);
                    zennerReadyFlags.add(true);
                    hasNewData = true;
                }

            }
        }
    }

    /**
     * Runs passes back to back while `running` holds, with no delay between them in this method.
     * The optical mode uses readSappel; otherwise a Mino link is used first and the bus link
     * second. When neither link is connected, the loop stops and sets isFinished.
     */
    @Override
    protected Void doInBackground(Void... arg0) {

        ActivityHelper.prepare(activity);

        boolean isFirstRun = true;
        boolean isFinished = false;

        while(running) {
            try {
                // Preferences are re-read each pass, so toggles changed during a scan apply from
                // the next batch.
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);

                if(!MainActivity.isOptoMode())
                {
                    if(ConnectionManager.getInstance().isConnected(0) || MinoConnectionManager.getInstance().isConnected(0)) {

                        if(MinoConnectionManager.getInstance().isConnected(0))
                        {
                            readMinoFrames();
                        }
                        else if(ConnectionManager.getInstance().isConnected(0))
                        {
                            // This two-byte frame is broadcast once per task, before the first bus
                            // read only.
                            if(isFirstRun)
                            {
                                byte[] trameAE = {0x12, (byte)0x00};
                                ConnectionManager.getInstance().broadcast(trameAE, trameAE.length);
                                isFirstRun = false;
                            }

                            readBusFrames(sharedPrefs);
                        }
                    }
                    else
                    {
                        running = false;
                        // Marks the no-connection exit, the only case that notifies the listener
                        // after the loop.
                        isFinished = true;
                    }
                }
                else
                {
                    int result = readSappel(sharedPrefs);
                    if(result > 0)
                    {
                        // readSappel has already cleared `running`, so this break ends the loop in
                        // the same way.
                        break;
                    }

                }
            } catch (Exception e) {
                // Any failure, including an encoding error from readMinoFrames, ends the scan
                // without notifying the listener.
                e.printStackTrace();
                running = false;
            }
        }

        // 0 falls into the red branch of updateLed.
        publishProgress(0);  // 0 = rouge (fin de lecture)

        if(isFinished) {
            if (listener != null) {
                listener.onConnectionLost();
            }
        }

        return null;
    }

    /**
     * Returns the readings whose flag is set and clears those flags, so each reading is handed out
     * once. For example, flags [false, true, true] return items 1 and 2 and leave all flags false.
     * A second call with no new data returns an empty list.
     */
    public ArrayList<ReleveSappel> takeSappelReadings() {
        ArrayList result = new ArrayList();
        synchronized (lock) {
            for (int i = 0; i < sappelReadyFlags.size(); i++) {
                if ((Boolean) sappelReadyFlags.get(i)) {
                    result.add((ReleveSappel) sappelReadings.get(i));
                    sappelReadyFlags.set(i, false);
                }
            }
            hasNewData = false;
            return result;
        }
    }

    /**
     * The listener is read only once, after the loop ends, and may stay null.
     */
    public void setListener(ConnectionLostListener listener) {
        this.listener = listener;
    }

    /**
     * Runs on the UI thread after doInBackground returns, including after stop().
     */
    @Override
    protected void onPostExecute(Void result) {
        onReadFinished(result);
    }

    /**
     * Called on the UI thread for each publishProgress from the readers.
     */
    @Override
    protected void onProgressUpdate(Integer... progress) {
        updateLed(progress);
    }

    /**
     * Closes the progress dialog, then shows an alert in program mode or a toast otherwise.
     * readSuccess is set only by readSappel, so after a radio scan it stays false and the error
     * toast shows unless skipErrorToast was passed true.
     */
    protected void onReadFinished(Void result) {

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if(programMode) {
            AlertDialog.Builder msgBox = new AlertDialog.Builder(activity);
            if(programSuccess) {
                msgBox.setMessage(activity.getResources().getString(R.string.prog_async_valid_toast));
            } else {
                msgBox.setMessage(activity.getResources().getString(R.string.prog_async_error_toast));
            }

            msgBox.setPositiveButton(activity.getResources().getString(R.string.msg_OK), null);
            msgBox.show();
        } else {
            if(readSuccess) {
                String toastString = activity.getResources().getString(R.string.read_async_valid_toast);
                Toast.makeText(activity, toastString, Toast.LENGTH_LONG).show();
            } else if(!programMode && !skipErrorToast){
                String toastString = activity.getResources().getString(R.string.read_async_error_toast);
                Toast.makeText(activity, toastString, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * In program mode every progress update shows the dialog again and keeps it non-cancelable
     * until onReadFinished dismisses it.
     */
    protected void updateLed(Integer... progress) {
        super.onProgressUpdate(progress);

        if(programMode) {

            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.setTitle(activity.getResources().getString(R.string.prog_title));
            progressDialog.setMessage(activity.getResources().getString(R.string.menu_prog_opto));
            progressDialog.show();
        }

        // The image is null when the current layout has no LED view, and the update is then
        // skipped.
        ImageView img = (ImageView) activity.findViewById(R.id.imageLed);
        if(img != null) {
            if(progress[0] == 1)  // 1 = gris, 2 = jaune, 3 = vert clair, 4 = vert, sinon rouge
            {
                img.setImageDrawable(activity.getResources().getDrawable(R.drawable.led_gris));
            }
            else if(progress[0] == 2) {
                img.setImageDrawable(activity.getResources().getDrawable(R.drawable.led_jaune));
            }
            else if(progress[0] == 3) {
                img.setImageDrawable(activity.getResources().getDrawable(R.drawable.led_vert_clair));
            }
            else if(progress[0] == 4) {
                img.setImageDrawable(activity.getResources().getDrawable(R.drawable.led_vert));
            }
            else {
                img.setImageDrawable(activity.getResources().getDrawable(R.drawable.led_rouge));
            }
        }
    }


    /**
     * Same draining as takeSappelReadings and also clears hasNewData; a flag index without a
     * matching reading is logged and skipped.
     */
    public ArrayList<ZennerReading> takeZennerReadings() {
        ArrayList result = new ArrayList();
        synchronized (lock) {
            if (zennerReadings != null) {
                int size = zennerReadyFlags.size();
                for (int i = 0; i < size; i++) {
                    try {
                        if ((Boolean) zennerReadyFlags.get(i)) {
                            result.add((ZennerReading) zennerReadings.get(i));
                            zennerReadyFlags.set(i, false);
                        }
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Log.d(logTag, "Pas de compteur Zenner detecté");
            }
            hasNewData = false;
            return result;
        }
    }

    /**
     * Same draining as takeZennerReadings but leaves hasNewData untouched.
     */
    public ArrayList<ReleveSharky> takeSharkyReadings() {
        ArrayList result = new ArrayList();
        synchronized (lock) {
            if (sharkyReadings != null) {
                int size = sharkyReadyFlags.size();
                for (int i = 0; i < size; i++) {
                    try {
                        if ((Boolean) sharkyReadyFlags.get(i)) {
                            result.add((ReleveSharky) sharkyReadings.get(i));
                            sharkyReadyFlags.set(i, false);
                        }
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Log.d(logTag, "Pas de compteur Sharky detecté");
            }
            return result;
        }
    }

    /**
     * Same draining for Kamstrup readings; the null check here is made on the flag list.
     */
    public ArrayList<MeterData> takeKampstrupReadings() {
        ArrayList result = new ArrayList();
        synchronized (lock) {
            if (kampstrupReadyFlags != null) {
                int size = kampstrupReadyFlags.size();
                for (int i = 0; i < size; i++) {
                    try {
                        if ((Boolean) kampstrupReadyFlags.get(i)) {
                            result.add((MeterData) kampstrupReadings.get(i));
                            kampstrupReadyFlags.set(i, false);
                        }
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Log.d(logTag, "Pas de compteur Kampstrup detecté");
            }
            return result;
        }
    }

    /**
     * Same draining for 3Plays readings, leaving hasNewData untouched.
     */
    public ArrayList<Releve3Reading> takeThreePlaysReadings() {
        ArrayList result = new ArrayList();
        synchronized (lock) {
            if (threePlaysReadings != null) {
                int size = threePlaysReadyFlags.size();
                for (int i = 0; i < size; i++) {
                    try {
                        if ((Boolean) threePlaysReadyFlags.get(i)) {
                            result.add((Releve3Reading) threePlaysReadings.get(i));
                            threePlaysReadyFlags.set(i, false);
                        }
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Log.d(logTag, "Pas de compteur 3Plays detecté");
            }
            return result;
        }
    }

    /**
     * The loop sees this only after the current pass finishes its read; the LED then turns red and
     * onPostExecute runs, without notifying the listener.
     */
    public void stop() {
        running = false;
    }
}
