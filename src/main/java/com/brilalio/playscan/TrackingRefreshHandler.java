/*
 * Runs a polling loop on the thread that owns this Handler: each refresh message pulls pending
 * meter readings from the activity's data source and applies them to the reading list. It uses one
 * of three paths, chosen by the tours and opto mode flags. The update paths match readings to
 * existing list rows, and the opto path appends new rows and exports them. Readings are saved to
 * the database and the shared static adapter and reading count on TrackingActivity are updated. A
 * pass either stops the scan tasks or posts the same message again 200 ms later, so the loop runs
 * only as long as passes keep re-posting.
 */
package com.brilalio.playscan;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.util.Log;

import com.brilalio.playscan.database.PlayScanDatabase;
import com.brilalio.playscan.reader.MeterRecord;
import com.briraro.releveCompteur.MeterData;
import com.briraro.releveCompteur.Releve3Reading;
import com.briraro.releveCompteur.ReleveSappel;
import com.briraro.releveCompteur.ReleveSharky;
import com.briraro.releveCompteur.ZennerReading;
import com.briraro.releveCompteur.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Date;

class TrackingRefreshHandler extends Handler {

    /**
     * Every view, data source, scan task, GPS helper, exporter and message code the handler uses
     * is reached through this activity.
     */
    final TrackingActivity activity;

    TrackingRefreshHandler(TrackingActivity activity) {
        this.activity = activity;
    }

    // ── sappel refresh ─────────────────────────────────────────────────────────

    private boolean updateSappelItems(SharedPreferences sp, ArrayList<ReleveSappel> sappelReadings) {
        // Walks the readings in order. For each reading it updates the first list row with the
        // same meter number, saves the reading and bumps the shared count. It returns true as soon
        // as a reading counts as an alert, and readings after that one are not handled in this
        // pass.
        boolean globalFind = false;
        for (ReleveSappel cssSpRead : sappelReadings) {
            for (int i = 0; i < TrackingActivity.readingAdapter.getCount(); ++i) {
                ReadingItem ri = TrackingActivity.readingAdapter.getItem(i);
                // Matching is exact string equality on the row's meter number. The break below
                // means only the first matching row is updated, and a reading with no matching row
                // is neither shown nor saved.
                if (ri.meterNumber.equals(cssSpRead.getNumCompteur())) {
                    Log.d("3PlayScan", "MAJ item");
                    // mise à jour item
                    boolean isLiters = sp.getBoolean("preflitre", false);
                    if (isLiters) {
                        ri.currentIndex = activity.getResources().getString(R.string.label_indexcourant)
                                + ConvertUtils.formatNumber(0, cssSpRead.getIndexCourant()) + " " + cssSpRead.getUniteReleve() + ", "
                                + activity.getResources().getString(R.string.label_indexsecondaire)
                                + ConvertUtils.formatNumber(0, cssSpRead.getIndexAnnuel()) + " " + cssSpRead.getUniteReleve();
                    } else {
                        // Dividing by 1000 turns the reported index into cubic meters. For
                        // example, 2500 becomes 2.5 before formatting. The double cast keeps the
                        // fraction whatever numeric type the getter returns.
                        ri.currentIndex = activity.getResources().getString(R.string.label_indexcourant)
                                + ConvertUtils.formatNumber(0, (double) cssSpRead.getIndexCourant() / 1000) + " m3, "
                                + activity.getResources().getString(R.string.label_indexsecondaire)
                                + ConvertUtils.formatNumber(0, (double) cssSpRead.getIndexAnnuel() / 1000) + " m3";
                    }
                    ri.defaults = activity.buildSappelSummary(cssSpRead);
                    saveSappelReading(ri.serialNumber, ri.name, cssSpRead, isLiters);
                    TrackingActivity.readingCount++;
                    // Scrolls to the row just above the updated one, clamped at 0. A match at
                    // position 5 scrolls to 4, and a match at 0 stays at 0.
                    int lastPosition = i;
                    if (lastPosition > 0) {
                        lastPosition--;
                    }
                    activity.listView.smoothScrollToPosition(lastPosition);
                    break;
                }
            }

            // The alert check runs even when no row matched, so an unlisted meter can still end
            // the pass.
            if (activity.isSappelAlert(cssSpRead)) {
                globalFind = true;
                break;
            }
        }

        // Only refreshes the adapter when readings arrived. The count label is rewritten on every
        // pass regardless.
        if (sappelReadings.size() > 0) {
            TrackingActivity.readingAdapter.notifyDataSetChanged();
        }
        activity.countView.setText(String.valueOf(TrackingActivity.readingCount));

        return globalFind;
    }

    private void saveSappelReading(String sn, String name, ReleveSappel r, boolean liters) {
        // Each save is stamped with the current local time, split into a day/month/four-digit-year
        // string and an hours:minutes:seconds string. A new database helper is created for every
        // single reading.
        Time now = new Time(Time.getCurrentTimezone());
        now.setToNow();
        PlayScanDatabase db = new PlayScanDatabase(activity.getView().getContext());
        db.saveSappel(sn, name, now.format("%d/%m/%Y"), now.format("%H:%M:%S"), r, liters);
    }

    // ── sharky refresh ─────────────────────────────────────────────────────────

    private boolean updateSharkyItems() {
        // Follows the same match, save, count and stop-on-alert rule as the sappel path, but takes
        // its readings from the data source itself. It does not scroll the list.
        boolean globalFind = false;
        ArrayList<ReleveSharky> sharkyReadings = activity.dataSource.takeSharkyReadings();
        for (ReleveSharky cssSpRead : sharkyReadings) {
            for (int i = 0; i < TrackingActivity.readingAdapter.getCount(); ++i) {
                ReadingItem ri = TrackingActivity.readingAdapter.getItem(i);
                if (ri.meterNumber.equals(cssSpRead.getNumCompteur())) {
                    Log.d("3PlayScan", "MAJ item");
                    // mise à jour item
                    double energy = cssSpRead.getIdCurEnergy().getId() * cssSpRead.getIdCurEnergy().getMultiplicateur();
                    String energyVal1 = cssSpRead.getIdCurEnergy().getNomId() + ": " + ConvertUtils.formatNumber(0, energy) + " "
                            + cssSpRead.getIdCurEnergy().getUnite();
                    energy = cssSpRead.getIdCurTarifEnrg1().getId() * cssSpRead.getIdCurTarifEnrg1().getMultiplicateur();
                    String energyVal2 = cssSpRead.getIdCurTarifEnrg1().getNomId() + ": " + ConvertUtils.formatNumber(0, energy)
                            + " " + cssSpRead.getIdCurTarifEnrg1().getUnite();
                    // The tariff register text comes first, followed by the current energy
                    // register text.
                    ri.currentIndex = energyVal2 + " - " + energyVal1;
                    ri.defaults = activity.buildSharkyAlertText(cssSpRead);
                    saveSharkyReading(ri.serialNumber, ri.name, cssSpRead);
                    TrackingActivity.readingCount++;
                    break;
                }
            }

            if (activity.isSharkyAlert(cssSpRead)) {
                globalFind = true;
                break;
            }
        }

        if (sharkyReadings.size() > 0) {
            TrackingActivity.readingAdapter.notifyDataSetChanged();
        }
        activity.countView.setText(String.valueOf(TrackingActivity.readingCount));
        return globalFind;
    }

    private void saveSharkyReading(String sn, String name, ReleveSharky r) {
        Time now = new Time(Time.getCurrentTimezone());
        now.setToNow();
        PlayScanDatabase db = new PlayScanDatabase(activity.getView().getContext());
        db.saveSharky(sn, name, now.format("%d/%m/%Y"), now.format("%H:%M:%S"), r);
    }

    // ── temperature refresh ────────────────────────────────────────────────────

    private boolean updateTemperatureItems() {
        // Temperature readings have no alert rule. This method always returns false, so every
        // reading in the list is handled and this step never stops the loop.
        ArrayList<Releve3Reading> temperatures = activity.dataSource.takeThreePlaysReadings();
        for (Releve3Reading cssSpRead : temperatures) {
            for (int i = 0; i < TrackingActivity.readingAdapter.getCount(); ++i) {
                ReadingItem ri = TrackingActivity.readingAdapter.getItem(i);
                if (ri.meterNumber.equals(cssSpRead.getReference())) {
                    Log.d("3PlayScan", "MAJ item");
                    ri.currentIndex = activity.getResources().getString(R.string.label_temperature)
                            + ConvertUtils.formatNumber(1, cssSpRead.getAmount());
                    // The alert text is cleared, so a row that earlier showed defaults loses them
                    // on its next temperature update.
                    ri.defaults = "";
                    saveTemperatureReading(ri.serialNumber, ri.name, cssSpRead);
                    TrackingActivity.readingCount++;
                    break;
                }
            }
        }
        if (temperatures.size() > 0) {
            TrackingActivity.readingAdapter.notifyDataSetChanged();
        }
        activity.countView.setText(String.valueOf(TrackingActivity.readingCount));
        return false;
    }

    private void saveTemperatureReading(String sn, String name, Releve3Reading r) {
        Time now = new Time(Time.getCurrentTimezone());
        now.setToNow();
        PlayScanDatabase db = new PlayScanDatabase(activity.getView().getContext());
        db.save3Play(sn, name, now.format("%d/%m/%Y"), now.format("%H:%M:%S"), r);
    }

    // ── dual-value refresh ─────────────────────────────────────────────────────

    private boolean updateDualValueItems() {
        // The monthly index goes into indexSuffix rather than into the same string as the main
        // index. Stopping follows the same first-alert rule as the other meter types.
        boolean globalFind = false;
        ArrayList<MeterData> dualValueReadings = activity.dataSource.takeKampstrupReadings();
        for (MeterData cssSpRead : dualValueReadings) {
            for (int i = 0; i < TrackingActivity.readingAdapter.getCount(); ++i) {
                ReadingItem ri = TrackingActivity.readingAdapter.getItem(i);
                if (ri.meterNumber.equals(cssSpRead.getName())) {
                    Log.d("3PlayScan", "MAJ item");
                    ri.currentIndex = ConvertUtils.formatNumber(0, cssSpRead.getIndex());
                    ri.indexSuffix = ConvertUtils.formatNumber(0, cssSpRead.getMonthlyIndex());
                    ri.defaults = activity.buildKampmAlertText(cssSpRead);
                    saveDualValueReading(ri.serialNumber, ri.name, cssSpRead);
                    TrackingActivity.readingCount++;
                    break;
                }
            }

            if (activity.isKampmAlert(cssSpRead)) {
                globalFind = true;
                break;
            }
        }

        if (dualValueReadings.size() > 0) {
            TrackingActivity.readingAdapter.notifyDataSetChanged();
        }
        activity.countView.setText(String.valueOf(TrackingActivity.readingCount));
        return globalFind;
    }

    private void saveDualValueReading(String sn, String name, MeterData r) {
        Time now = new Time(Time.getCurrentTimezone());
        now.setToNow();
        PlayScanDatabase db = new PlayScanDatabase(activity.getView().getContext());
        db.saveKamstrup(sn, name, now.format("%d/%m/%Y"), now.format("%H:%M:%S"), r);
    }

    // ── counter refresh ────────────────────────────────────────────────────────

    private boolean updateCounterItems() {
        // Mirrors the dual-value path for this meter type: index and monthly index are split into
        // two row fields, and the method returns true at the first alert.
        boolean globalFind = false;
        ArrayList<ZennerReading> counterReadings = activity.dataSource.takeZennerReadings();
        for (ZennerReading cssSpRead : counterReadings) {
            for (int i = 0; i < TrackingActivity.readingAdapter.getCount(); ++i) {
                ReadingItem ri = TrackingActivity.readingAdapter.getItem(i);
                if (ri.meterNumber.equals(cssSpRead.getMeterNumber())) {
                    Log.d("3PlayScan", "MAJ item");
                    ri.currentIndex = ConvertUtils.formatNumber(0, cssSpRead.getCurrentIndex());
                    ri.indexSuffix = ConvertUtils.formatNumber(0, cssSpRead.getMonthlyIndex());
                    ri.defaults = activity.buildZennerAlertText(cssSpRead);
                    saveCounterReading(ri.serialNumber, ri.name, cssSpRead);
                    TrackingActivity.readingCount++;
                    break;
                }
            }

            if (activity.isZennerAlert(cssSpRead)) {
                globalFind = true;
                break;
            }
        }

        if (counterReadings.size() > 0) {
            TrackingActivity.readingAdapter.notifyDataSetChanged();
        }
        activity.countView.setText(String.valueOf(TrackingActivity.readingCount));

        return globalFind;
    }

    private void saveCounterReading(String sn, String name, ZennerReading r) {
        Time now = new Time(Time.getCurrentTimezone());
        now.setToNow();
        PlayScanDatabase db = new PlayScanDatabase(activity.getView().getContext());
        db.saveZenner(sn, name, now.format("%d/%m/%Y"), now.format("%H:%M:%S"), r);
    }

    // ── item rebuilds ──────────────────────────────────────────────────────────

    private void buildSappelItems(SharedPreferences sp, ArrayList<ReleveSappel> sappelReadings) {
        // Opto-mode path: it appends a new row for every reading without matching existing rows.
        // It also builds one tab-separated export line per reading, and all lines are written to
        // the export file in a single call.
        ArrayList records = new ArrayList<>();
        ReadingItem item = null;
        for (ReleveSappel cssSpRead : sappelReadings) {
            item = new ReadingItem();
            item.meterNumber = cssSpRead.getNumCompteur();

            boolean isLiters = sp.getBoolean("preflitre", false);
            if (isLiters) {
                item.currentIndex = ConvertUtils.formatNumber(0, cssSpRead.getIndexCourant()) + " " + cssSpRead.getUniteReleve();
                item.annualIndex = ConvertUtils.formatNumber(0, cssSpRead.getIndexAnnuel()) + " " + cssSpRead.getUniteReleve();
            } else {
                // Unlike the update path there is no double cast here, so whether the fraction
                // survives depends on the getter's return type.
                item.currentIndex = ConvertUtils.formatNumber(0, cssSpRead.getIndexCourant() / 1000) + " m3";
                item.annualIndex = ConvertUtils.formatNumber(0, cssSpRead.getIndexAnnuel() / 1000) + " m3";
            }
            item.annualDate = cssSpRead.getDateAnnuel();
            // The row shows a two-digit-year timestamp, while the exported record stores a
            // four-digit-year date and a separate seconds-precision time.
            item.dateTime = ConvertUtils.formatDate(new Date(), "dd/MM/yy HH:mm");

            item.battery = ConvertUtils.formatNumber(0, cssSpRead.getEtatPile()) + " semestres";
            item.cadence = ConvertUtils.formatNumber(0, cssSpRead.getCadence()) + " secondes";

            item.defaults = activity.buildSappelAlertText(cssSpRead);
            // The running flag is overwritten on every iteration, so only the last reading in the
            // batch decides it: true when that reading has alert text, false when it has none.
            if (item.defaults.toString().equals("")) {
                TrackingActivity.running = false;
            } else {
                TrackingActivity.running = true;
            }
            TrackingActivity.readingAdapter.add(item);
            TrackingActivity.readingCount++;

            MeterRecord r = new MeterRecord();
            r.setMeterNumber(cssSpRead.getNumCompteur());
            // The long cast drops any fractional part of the current index in the export.
            r.setIndex((long) cssSpRead.getIndexCourant());
            r.setAnnualIndex(ConvertUtils.formatNumber(0, cssSpRead.getIndexAnnuel()));
            r.setReadDate(ConvertUtils.formatDate(new Date(), "dd/MM/yyyy"));
            r.setReadTime(ConvertUtils.formatDate(new Date(), "HH:mm:ss"));
            // Each status flag is exported as 1 when set and 0 otherwise.
            r.setLeak(cssSpRead.isIl_y_a_fuite() ? 1 : 0);
            r.setPastLeak(cssSpRead.isIl_y_a_eu_fuite() ? 1 : 0);
            r.setBlocked(cssSpRead.isCpt_bloque() ? 1 : 0);
            r.setReturnFlow(cssSpRead.isRetour() ? 1 : 0);
            r.setUnderflow(cssSpRead.isSous_debit() ? 1 : 0);
            r.setOverflow(cssSpRead.isSur_debit() ? 1 : 0);
            r.setMechanicalFraud(cssSpRead.isIl_y_a_fraude_meca() ? 1 : 0);
            r.setPastMechanicalFraud(cssSpRead.isIl_y_a_eu_fraude_meca() ? 1 : 0);
            r.setMagneticFraud(cssSpRead.isIl_y_a_fraude_magne() ? 1 : 0);
            r.setPastMagneticFraud(cssSpRead.isIl_y_a_eu_fraude_magne() ? 1 : 0);
            r.setBatteryState(cssSpRead.getEtatPile());

            // While GPS is not running, the record is built with no latitude or longitude set.
            if (activity.gpsHelper.isRunning()) {
                r.setLatitude(ConvertUtils.formatNumber(0, activity.gpsHelper.getLatitude()));
                r.setLongitude(ConvertUtils.formatNumber(0, activity.gpsHelper.getLongitude()));
            }

            records.add(r.toTabSeparated());
        }

        // The file write is skipped when the batch is empty.
        if (records.size() > 0) {
            activity.csvExporter.writeLines(activity.csvExporter.getFileName(), records);
        }

        activity.countView.setText(String.valueOf(TrackingActivity.readingCount));

        // A non-null item means at least one reading arrived. That stops the Bluetooth scan and
        // does not re-post, so this mode ends the loop after its first non-empty batch. An empty
        // batch polls again in 200 ms. The other scan task is not stopped on this path.
        if (item != null) {
            activity.bluetoothTask.stopMbt1Scan();
        } else {
            sendEmptyMessageDelayed(activity.refreshWhat, 200);
        }
    }

    // ── top-level dispatch ─────────────────────────────────────────────────────

    private void refreshItems(SharedPreferences sp, ArrayList<ReleveSappel> sappelReadings) {
        // Sources are checked in a fixed order and the chain short-circuits. Once one reports an
        // alert, the later sources are not taken or applied in this pass.
        boolean fuite = updateSappelItems(sp, sappelReadings);
        if (!fuite) fuite = updateSharkyItems();
        if (!fuite) fuite = updateTemperatureItems();
        if (!fuite) fuite = updateCounterItems();
        if (!fuite) fuite = updateDualValueItems();

        // an alarm stops the reading, otherwise poll again
        if (fuite) {
            activity.bluetoothTask.stopMbt1Scan();
            activity.scanTask.stopMinoScan();
        } else {
            sendEmptyMessageDelayed(activity.refreshWhat, 200);
        }
    }

    private void refreshFallbackItems(SharedPreferences sp, ArrayList<ReleveSappel> sappelReadings) {
        // Uses the same ordering and stop rule, but each reading type is applied through the
        // activity's own add methods instead of the updaters in this class.
        boolean fuite = activity.addSappelReadings(sp, sappelReadings);
        if (!fuite) fuite = activity.addSharkyReadings();
        if (!fuite) fuite = activity.addCrdmReadings();
        if (!fuite) fuite = activity.addZennerReadings();
        if (!fuite) fuite = activity.addKampmReadings();

        // The count label is set once, after every add method that ran.
        activity.countView.setText(String.valueOf(TrackingActivity.readingCount));

        if (fuite) {
            activity.bluetoothTask.stopMbt1Scan();
            activity.scanTask.stopMinoScan();
        } else {
            sendEmptyMessageDelayed(activity.refreshWhat, 200);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes, or a missing data source, fall straight through to the base class
        // without re-posting, so the loop stops when the data source is null.
        if (msg.what == activity.refreshWhat && activity.dataSource != null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity.getView().getContext());

            // Sappel readings are taken once per pass and also kept on the activity. The other
            // reading types are taken inside the individual update methods.
            activity.records = activity.dataSource.takeSappelReadings();

            // Mode precedence is tours first, then opto, then the fallback path.
            if (MainActivity.hasTours()) {
                refreshItems(sp, activity.records);
            } else if (MainActivity.isOptoMode()) {
                buildSappelItems(sp, activity.records);
            } else {
                refreshFallbackItems(sp, activity.records);
            }
        }
        super.handleMessage(msg);
    }
}
