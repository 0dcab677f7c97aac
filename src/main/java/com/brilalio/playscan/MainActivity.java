/*
 * Hosts the main screen. It inflates the layout, applies preference defaults, wires the list and
 * the two mode check boxes, routes menu choices and activity results, and offers static lookups to
 * other classes. The static instance, isOpto and tours fields hold state beyond one activity
 * object, so a recreated activity sees the previous mode and tours list. Menu actions that open
 * other screens are blocked while the tracking fragment reports an active scan.
 */
package com.brilalio.playscan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.brilalio.playscan.database.CoproRecord;
import com.brilalio.playscan.database.PlayScanDatabase;
import com.brilalio.playscan.prefs.PrefsActivity;
import com.briraro.releveCompteur.bluetooth.JNICall;
import com.briraro.releveCompteur.util.HexUtils;

import java.util.ArrayList;

public class MainActivity extends SherlockFragmentActivity
{
  /**
   * Set in onCreate to the most recently created activity; loadEncodedData opens its database with
   * it.
   */
  public static MainActivity instance;
  static boolean isOpto = false;
  /**
   * Searched by findCounter. It stays null until assigned, and each onCreate empties it without
   * setting it to null.
   */
  static ArrayList<CoproRecord> tours = null;
  private ArrayList<ActivityResultListener> resultListeners;
  CheckBox releveCheckBox;
  CheckBox optoCheckBox;
  /**
   * Holds 10, the same value that TourneeReadingActivity holds as readRequestCode.
   */
  final int requestRead = 10;
  final int requestClear = 11;
  private AdapterView.OnItemClickListener itemClickListener = new ProgItemClickListener(this);
  
  /**
   * Scans every record of every tour and returns true at the first match; tours must be non-null,
   * which hasTours checks.
   */
  public static boolean findCounter(String number, String protocol)
  {
    // Encoded once up front, before the protocol is checked.
    String encoded = JNICall.getInstance().Encode(number);
    for (int i = 0; i < tours.size(); i++) {
      for (int j = 0; j < tours.get(i).getRecords().size(); j++) {
        if (protocol.equals("R3"))
        {
          // R3 counters are stored under their encoded number
          if (tours.get(i).getRecords().get(j).getNote().equals(encoded))
          {
            Log.d("3PlayScan", "cpt trouv\u00e9: " + number + ", numEncode: " + encoded);
            return true;
          }
        }
        else if (tours.get(i).getRecords().get(j).getAlarmCode().equals(number))
        {
          Log.d("3PlayScan", "cpt trouv\u00e9: " + number);
          return true;
        }
      }
    }
    return false;
  }
  
  public static boolean hasTours()
  {
    // False for a null list and for an empty one.
    return (tours != null) && (tours.size() > 0);
  }
  
  public static boolean isOptoMode()
  {
    return isOpto;
  }
  
  /**
   * Returns the hex-decoded key found for this radio type and meter number, or null when the
   * lookup gives an empty string.
   */
  public static byte[] loadEncodedData(String radioType, String meterNumber)
  {
    PlayScanDatabase database = new PlayScanDatabase(instance);
    byte[] data = null;
    String key = database.findRadioKey(radioType, meterNumber, true);
    if (!key.equals("")) {
      data = HexUtils.hexToBytes(key);
    }
    return data;
  }
  
  private void showTourneeMenu()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    // The item choices come from an array resource, and MenuDialogListener handles them.
    builder.setTitle(R.string.title_dlg_select_tournee).setItems(R.array.listActionTournee, new MenuDialogListener(this));
    builder.show();
  }
  
  final void clearCounters()
  {
    ((TextView)findViewById(R.id.txtNbCompteurs)).setText("0");
    // Clears the shared readings and the adapter, then notifies the adapter so the list redraws
    // empty.
    TrackingActivity.clearReadings();
    TrackingActivity.readingAdapter.clear();
    TrackingActivity.readingAdapter.notifyDataSetChanged();
  }
  
  public ArrayList<ActivityResultListener> getResultListeners()
  {
    return this.resultListeners;
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Registered listeners get every result first, from the last added to the first, before this
    // activity's own handling.
    int i = this.resultListeners.size();
    while (i > 0)
    {
      i--;
      this.resultListeners.get(i).onActivityResult(requestCode, resultCode, data);
    }
    if ((requestCode == requestRead) && (resultCode == Activity.RESULT_OK)) {
      // A successful read request loads the tour in a task; a successful clear request resets the
      // counters.
      new LoadTourneeTask(this, this).execute(new Void[0]);
    } else if ((requestCode == requestClear) && (resultCode == Activity.RESULT_OK)) {
      clearCounters();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    instance = this;
    RelativeLayout layout = (RelativeLayout)getLayoutInflater().inflate(R.layout.activity_main, null);
    setContentView(layout);
    ((AdapterView)findViewById(R.id.listCompteurs)).setOnItemClickListener(this.itemClickListener);
    // With readAgain false, the defaults are applied only if they have not been applied before.
    PreferenceManager.setDefaultValues(this, R.xml.pref_general, false);
    PreferenceManager.setDefaultValues(this, R.xml.pref_alerte, false);
    PreferenceManager.setDefaultValues(this, R.xml.pref_prt, false);
    PreferenceManager.setDefaultValues(this, R.xml.pref_decoder3, false);
    // Created here, so getResultListeners returns null until onCreate has run.
    this.resultListeners = new ArrayList();
    this.releveCheckBox = ((CheckBox)findViewById(R.id.checkReleve));
    this.optoCheckBox = ((CheckBox)findViewById(R.id.checkOpto));
    // Must follow the two findViewById calls, since it attaches listeners to the boxes they
    // return.
    setupModeButtons(this, layout);
    // isOpto is static, so the chosen mode survives the activity being recreated. Exactly one
    // box ends up checked.
    if (isOpto)
    {
      this.optoCheckBox.setChecked(true);
      this.releveCheckBox.setChecked(false);
    }
    else
    {
      this.releveCheckBox.setChecked(true);
      this.optoCheckBox.setChecked(false);
    }
    // Each creation empties the shared tours list but keeps the same list object.
    if (tours != null) {
      tours.clear();
    }
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getSherlock().getMenuInflater().inflate(R.menu.activity_main, menu);
    return true;
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    boolean handled;
    if ((item.getItemId() == R.id.menu_settings) || (item.getItemId() == R.id.menu_transfert) || (item.getItemId() == R.id.menu_tournee))
    {
      TrackingActivity tracking = (TrackingActivity)getSupportFragmentManager().findFragmentById(R.id.fragment_tracking);
      // Settings, transfer and round selection are refused while a reading is running
      if (tracking.isScanActive())
      {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.msg_stopReleveToParam));
        builder.setPositiveButton(getResources().getString(R.string.msg_OK), null);
        builder.show();
      }
      else if (item.getItemId() == R.id.menu_settings) {
        startActivity(new Intent(this, PrefsActivity.class));
      } else if (item.getItemId() == R.id.menu_transfert) {
        startActivity(new Intent(this, TransferFileActivity.class));
      } else if (item.getItemId() == R.id.menu_tournee) {
        showTourneeMenu();
      }
      // The item counts as handled even when the dialog refuses it.
      handled = true;
    }
    else
    {
      handled = super.onOptionsItemSelected(item);
    }
    return handled;
  }
  
  public void setupModeButtons(Activity activity, View view)
  {
    this.releveCheckBox.setOnClickListener(new ReleveModeListener(this));
    this.optoCheckBox.setOnClickListener(new OptoModeListener(this));
  }
  
  public void exportTours()
  {
    // Nothing is exported when there are no readings.
    if (TrackingActivity.getReadingCount() > 0) {
      new ExportFileTask(this, instance).execute(new Void[0]);
    }
  }
}
