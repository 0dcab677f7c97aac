/*
 * Opens PrefsActivity sections under Robolectric and uses them as a user would. Sections open
 * either from MainActivity's settings item through the header list, or directly through
 * EXTRA_SHOW_FRAGMENT. Tests tap list rows, type into EditTextPreference dialogs and press OK,
 * then check the stored SharedPreferences, summaries and toasts. The helpers open, shown, tap and
 * enter chain together: open builds the activity, shown takes its fragment, and enter taps a row,
 * types and returns any toast. After each test the static preference fields of PrefsActivity are
 * cleared.
 */
package com.brilalio.playscan.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.brilalio.playscan.MainActivity;
import com.brilalio.playscan.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
  /**
   * These are the default SharedPreferences the sections write; tests seed them and read them
   * back.
   */
  private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

  @After
  public void forgetTheLastSections()
  {
    // The sections keep their preferences in static fields, which outlive a test's application.
    PrefsActivity.m3Pref = PrefsActivity.litrePref = PrefsActivity.mensuelPref = PrefsActivity.annuelPref = null;
  }

  /** Opens one section as a header opens it (the fragment shown by PrefsActivity). */
  public static ActivityController<PrefsActivity> open(Class<? extends PreferenceFragment> section)
  {
    // EXTRA_SHOW_FRAGMENT makes PreferenceActivity show the named fragment directly instead of its
    // header list.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrefsActivity.class)
        .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, section.getName());
    return Robolectric.buildActivity(PrefsActivity.class, intent).setup();
  }

  public static PreferenceFragment shown(Activity settings)
  {
    // This holds only while one section fragment is attached, so it is taken right after opening
    // or after a header click.
    return (PreferenceFragment)settings.getFragmentManager().getFragments().get(0);
  }

  /** Taps the preference's row in the section's list. */
  public static void tap(PreferenceFragment section, Preference pref)
  {
    // Every list position holding the same Preference object is clicked; a preference not in the
    // list gets no click. The looper is then idled so the dialog it opens is showing.
    ListView list = (ListView)section.getView().findViewById(android.R.id.list);
    for (int i = 0; i < list.getCount(); i++) {
      if (list.getItemAtPosition(i) == pref) {
        list.performItemClick(null, i, i);
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Types text in the preference's dialog and presses OK; returns the text shown by a toast, if any. */
  static String enter(PreferenceFragment section, String key, String text)
  {
    // The key must name an EditTextPreference, or the cast fails. Toasts are reset first, so a
    // null return means this entry raised no toast.
    EditTextPreference pref = (EditTextPreference)section.findPreference(key);
    ShadowToast.reset();
    tap(section, pref);
    pref.getEditText().setText(text);
    ((AlertDialog)pref.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    return ShadowToast.getTextOfLatestToast();
  }

  @Test
  public void theMainMenuOpensTheSixSectionsEachWithItsPreferences()
  {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    shadowOf(main).clickMenuItem(R.id.menu_settings);
    PrefsActivity settings = Robolectric.buildActivity(PrefsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

    // Each row holds a section's header title followed by keys that must exist in that section.
    // The PRT row has no keys.
    String[][] sections = {
        {"Général", "pref_general_minoenabled", "pref_general_relzenner_mbt1", "pref_general_gpsenabled", "prefm3", "preflitre"},
        {"Arrêt sur alerte", "pref_alerte_arretsuralerteenabled", "pref_alerte_sharky_capacite_hs"},
        {"PRT"},
        {"Décodage R3", "prefStructSap", "prefStructMpr"},
        {"Transfert FTP", "prefFileTransferIp", "prefFileTransferLogin", "prefFileTransferPassword"},
        {"Programmation", "prefStructNum", "prefsrtuctdefault", "pref_prog_date_anniv", "pref_prog_mensuel", "pref_prog_annuel"}};
    ListView headers = settings.getListView();
    // Exactly six headers, checked in this order.
    assertEquals(6, headers.getCount());
    for (int i = 0; i < 6; i++) {
      assertEquals(sections[i][0], ((PreferenceActivity.Header)headers.getItemAtPosition(i)).getTitle(settings.getResources()));
      headers.performItemClick(null, i, i);
      shadowOf(Looper.getMainLooper()).idle();
      PreferenceFragment section = shown(settings);
      for (int k = 1; k < sections[i].length; k++) {
        assertNotNull(sections[i][k], section.findPreference(sections[i][k]));
      }
      // Going back returns to the header list before the next header is clicked.
      settings.onBackPressed();
      shadowOf(Looper.getMainLooper()).idle();
    }
    // The PRT section holds the add button.
    headers.performItemClick(null, 2, 2);
    shadowOf(Looper.getMainLooper()).idle();
    // The PRT section holds no keyed preference, so its add button is checked instead.
    assertTrue(shown(settings).getView().findViewById(R.id.btnAddPrt).isShown());
  }

  @Test
  public void theAddButtonRefusesAWrongLicenceWithItsMessage()
  {
    PreferenceFragment section = shown(open(PrefsActivity.PrefsFragmentPRT.class).get());
    section.getView().findViewById(R.id.btnAddPrt).performClick();
    shadowOf(Looper.getMainLooper()).idle();

    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Ajouter un PRT", shadowOf(dialog).getTitle());
    ((EditText)dialog.findViewById(R.id.txtAdrMac)).setText("00126F2A3B4C");
    ((EditText)dialog.findViewById(R.id.txtLicence)).setText("00126F2A3B4C");
    ((EditText)dialog.findViewById(R.id.txtDescription)).setText("Camion");
    ((RadioButton)dialog.findViewById(R.id.radioMBT1)).setChecked(true);
    // The licence typed does not match this address, so OK shows a toast, leaves the dialog open,
    // adds no row, and stores no "prt" value.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

    assertEquals("Vérifiez les informations", ShadowToast.getTextOfLatestToast());
    assertTrue(dialog.isShowing());
    assertEquals(0, section.getPreferenceScreen().getPreferenceCount());
    assertNull(prefs.getString("prt", null));
  }

  @Test
  public void storedReceiversAreListedAndRemovingOneKeepsTheOthers()
  {
    // Entries as the add dialog stores them once the licence matches.
    prefs.edit().putString("prt", "00126F2A3B4C!(MBT1) Camion, quai 2,00AABBCCDDEE!(Mino) Bureau").commit();
    ActivityController<PrefsActivity> controller = open(PrefsActivity.PrefsFragmentPRT.class);
    PreferenceFragment section = shown(controller.get());
    PreferenceScreen list = section.getPreferenceScreen();
    assertEquals(2, list.getPreferenceCount());
    // The title is the code before "!", and the summary is the text after it.
    assertEquals("00126F2A3B4C", list.getPreference(0).getTitle());
    assertEquals("(MBT1) Camion, quai 2", list.getPreference(0).getSummary());
    assertEquals("00AABBCCDDEE", list.getPreference(1).getTitle());

    tap(section, list.getPreference(0));
    AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Supprimer ce PRT ?", shadowOf(confirm).getMessage());
    confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();

    // Confirming the removal finishes the activity. The stored string keeps only the other entry,
    // and reopening lists one row.
    assertTrue(controller.get().isFinishing());
    assertEquals("00AABBCCDDEE!(Mino) Bureau", prefs.getString("prt", null));
    list = shown(open(PrefsActivity.PrefsFragmentPRT.class).get()).getPreferenceScreen();
    assertEquals(1, list.getPreferenceCount());
    assertEquals("00AABBCCDDEE", list.getPreference(0).getTitle());
  }

  @Test
  public void anR3StructureIsSavedWhenValidAndRefusedOtherwise()
  {
    PreferenceFragment section = shown(open(PrefsActivity.PrefsFragmentDecodeR3.class).get());
    // The default is present before anything is entered.
    assertEquals("1111101", prefs.getString("prefStructSap", null));

    // A null toast means the entry was accepted and stored.
    assertNull(enter(section, "prefStructSap", "1110111"));
    assertEquals("1110111", prefs.getString("prefStructSap", null));
    // Only 0 and 1, at most three 0, at most twelve digits.
    for (String wrong : new String[] {"1112111", "1000011", "1111111111111"}) {
      // "1112111" holds a 2, "1000011" holds four 0, and the last has thirteen digits. Each is
      // refused, and prefStructMpr keeps its default.
      assertEquals(wrong, "Structure invalide", enter(section, "prefStructMpr", wrong));
      assertEquals("111110111111", prefs.getString("prefStructMpr", null));
    }
  }

  @Test
  public void theFtpServerLoginAndPasswordAreSavedAndShownAsSummaries()
  {
    PreferenceFragment section = shown(open(PrefsActivity.PrefsFragmentTrfFTP.class).get());
    enter(section, "prefFileTransferIp", "127.0.0.1");
    enter(section, "prefFileTransferLogin", "releveur");
    enter(section, "prefFileTransferPassword", "secret");

    String[] keys = {"prefFileTransferIp", "prefFileTransferLogin", "prefFileTransferPassword"};
    String[] values = {"127.0.0.1", "releveur", "secret"};
    PreferenceFragment reopened = shown(open(PrefsActivity.PrefsFragmentTrfFTP.class).get());
    for (int i = 0; i < 3; i++) {
      assertEquals(values[i], prefs.getString(keys[i], ""));
      // The summary shows the new value at once in the open section and again in a freshly opened
      // one.
      assertEquals(values[i], section.findPreference(keys[i]).getSummary());
      assertEquals(values[i], reopened.findPreference(keys[i]).getSummary());
    }
  }

  @Test
  public void theAnniversaryDateIsCheckedDayThenMonth()
  {
    PreferenceFragment section = shown(open(PrefsActivity.PrefsFragmentProg.class).get());
    // Both forms are accepted: a day alone, or day and month.
    assertNull(enter(section, "pref_prog_date_anniv", "15/08"));
    assertEquals("15/08", prefs.getString("pref_prog_date_anniv", ""));
    assertNull(enter(section, "pref_prog_date_anniv", "01"));
    assertEquals("01", prefs.getString("pref_prog_date_anniv", ""));

    // Each refused value gets its own message: an invalid day, a non-number, month 13, and a
    // one-digit month. The stored value stays the last one accepted.
    assertEquals("Jour invalide", enter(section, "pref_prog_date_anniv", "31/08"));
    assertEquals("Jour invalide", enter(section, "pref_prog_date_anniv", "xx"));
    assertEquals("Mois invalide", enter(section, "pref_prog_date_anniv", "15/13"));
    assertEquals("Format : JJ ou JJ/MM", enter(section, "pref_prog_date_anniv", "15/8"));
    assertEquals("01", prefs.getString("pref_prog_date_anniv", ""));
  }

  @Test
  public void eachExclusivePairIsLeftWithOneBoxCheckedOnLeaving()
  {
    prefs.edit().putBoolean("prefm3", true).putBoolean("preflitre", true).commit();
    // Closing the section through pause, stop and destroy is what settles each exclusive pair.
    // With both set, m3 is kept and litre cleared; in the programming pair, annual is kept and
    // monthly cleared.
    open(PrefsActivity.PrefsFragmentGeneral.class).pause().stop().destroy();
    assertTrue(prefs.getBoolean("prefm3", false));
    assertFalse(prefs.getBoolean("preflitre", true));

    prefs.edit().putBoolean("pref_prog_mensuel", true).putBoolean("pref_prog_annuel", true).commit();
    open(PrefsActivity.PrefsFragmentProg.class).pause().stop().destroy();
    assertFalse(prefs.getBoolean("pref_prog_mensuel", true));
    assertTrue(prefs.getBoolean("pref_prog_annuel", false));

    // Neither unit: litres.
    prefs.edit().putBoolean("prefm3", false).commit();
    open(PrefsActivity.PrefsFragmentGeneral.class).pause().stop().destroy();
    assertTrue(prefs.getBoolean("preflitre", false));
  }
}
