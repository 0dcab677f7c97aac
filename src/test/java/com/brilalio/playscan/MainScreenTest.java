/*
 * Robolectric tests of the main screen. Before each test a fresh MainActivity is built, and its
 * shadow is kept to click menu items and collect the intents they start. The tests cover the
 * screen's initial reading mode and labels, the two check boxes that switch between reading and
 * opto mode, where each menu item leads, and the refusal shown while a scan runs.
 * MainActivity.isOpto is static and outlives the activity, so it is reset after every test.
 */
package com.brilalio.playscan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilalio.playscan.prefs.PrefsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest
{
  private MainActivity activity;
  private ShadowActivity shadow;

  @Before
  public void openTheApp()
  {
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    shadow = shadowOf(activity);
  }

  @After
  public void backToReadingMode()
  {
    // Without this reset, a test that switched to opto would leave later tests, including those in
    // other classes, starting in opto mode.
    MainActivity.isOpto = false;
  }

  private CheckBox box(int id)
  {
    return (CheckBox)activity.findViewById(id);
  }

  /** The options menu as the platform builds and prepares it: the activity's, then the fragment's. */
  private Menu optionsMenu()
  {
    Menu menu = new RoboMenu(activity);
    activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
    activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
    return menu;
  }

  /** Builds the activity the intent starts, as the platform would, and returns it. */
  private Activity open(Intent intent, Class<? extends Activity> expected)
  {
    // Comparing component class names first means a wrong target fails with a clear message rather
    // than with a cast error.
    assertEquals(expected.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(expected, intent).setup().get();
  }

  @Test
  public void theMainScreenOpensInReadingMode()
  {
    assertTrue(box(R.id.checkReleve).isChecked());
    assertFalse(box(R.id.checkOpto).isChecked());
    assertFalse(MainActivity.isOptoMode());
    assertEquals("0", ((TextView)activity.findViewById(R.id.txtNbCompteurs)).getText().toString());
    ListView list = (ListView)activity.findViewById(R.id.listCompteurs);
    // The list shows the static TrackingActivity.readingAdapter instance itself, the same one the
    // tracking fragment fills.
    assertSame(TrackingActivity.readingAdapter, list.getAdapter());
    assertTrue(list.getAdapter().isEmpty());
    assertNotNull(((ImageView)activity.findViewById(R.id.imageLed)).getDrawable());

    Menu menu = optionsMenu();
    // These titles are French resource strings, so changing their translation breaks the
    // assertions.
    assertEquals("Paramètres", menu.findItem(R.id.menu_settings).getTitle());
    assertEquals("Transfert", menu.findItem(R.id.menu_transfert).getTitle());
    assertEquals("Tournées", menu.findItem(R.id.menu_tournee).getTitle());
    // The fragment's scan items: Start enabled, Stop not, while no scan runs.
    assertTrue(menu.findItem(R.id.menu_start_scan).isEnabled());
    assertFalse(menu.findItem(R.id.menu_stop_scan).isEnabled());
  }

  @Test
  public void theTwoBoxesSwitchBetweenReadingAndOpto()
  {
    // A row is added first so the switch below can be seen to clear it.
    TrackingActivity.readingAdapter.add(new ReadingItem());

    box(R.id.checkOpto).performClick();
    assertTrue(MainActivity.isOptoMode());
    assertTrue(box(R.id.checkOpto).isChecked());
    assertFalse(box(R.id.checkReleve).isChecked());
    // Rows of the other mode are not kept.
    assertTrue(TrackingActivity.readingAdapter.isEmpty());

    box(R.id.checkReleve).performClick();
    assertFalse(MainActivity.isOptoMode());
    assertTrue(box(R.id.checkReleve).isChecked());
    assertFalse(box(R.id.checkOpto).isChecked());
  }

  @Test
  public void eachMenuItemOpensItsScreen()
  {
    // clickMenuItem dispatches through the activity's item handler; started intents queue in the
    // shadow and are taken in order by getNextStartedActivity.
    shadow.clickMenuItem(R.id.menu_settings);
    PrefsActivity settings = (PrefsActivity)open(shadow.getNextStartedActivity(), PrefsActivity.class);
    assertEquals(6, settings.getListAdapter().getCount());

    shadow.clickMenuItem(R.id.menu_transfert);
    Activity transfer = open(shadow.getNextStartedActivity(), TransferFileActivity.class);
    assertNotNull(transfer.findViewById(R.id.buttonSend));

    shadow.clickMenuItem(R.id.menu_tournee);
    // The rounds item starts no activity; it shows an alert dialog listing the
    // R.array.listActionTournee entries.
    ShadowAlertDialog rounds = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    assertEquals(activity.getString(R.string.title_dlg_select_tournee), rounds.getTitle());
    assertArrayEquals(activity.getResources().getStringArray(R.array.listActionTournee), rounds.getItems());

    // Item 0 starts the reading screen for a result with request code 10, item 1 starts the upload
    // screen without a result, and item 2 starts the download screen for a result with code 11.
    rounds.clickOnItem(0);
    IntentForResult read = shadow.getNextStartedActivityForResult();
    assertEquals(10, read.requestCode);
    assertNotNull(open(read.intent, TourneeReadingActivity.class).findViewById(R.id.buttonReading));

    rounds.clickOnItem(1);
    assertNotNull(open(shadow.getNextStartedActivity(), TourneeUploadActivity.class).findViewById(R.id.buttonRefresh));

    rounds.clickOnItem(2);
    IntentForResult returns = shadow.getNextStartedActivityForResult();
    assertEquals(11, returns.requestCode);
    assertNotNull(open(returns.intent, TourneeDownloadActivity.class).findViewById(R.id.buttonDownload));
  }

  @Test
  public void theThreeItemsAreRefusedWhileAScanRuns()
  {
    // The fragment is looked up by id in the support fragment manager, and its flag is set
    // directly rather than through a real reader session.
    TrackingActivity tracking = (TrackingActivity)activity.getSupportFragmentManager().findFragmentById(R.id.fragment_tracking);
    // What a reader session's start sets (TrackingController.startMbt1Scan).
    tracking.scanActive = true;

    for (int item : new int[] {R.id.menu_settings, R.id.menu_transfert, R.id.menu_tournee}) {
      // True means the click was handled; each item shows the same refusal dialog, which is
      // dismissed so the next lookup finds the new one.
      assertTrue(shadow.clickMenuItem(item));
      AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
      assertEquals(activity.getString(R.string.msg_stopReleveToParam), shadowOf(refusal).getMessage());
      refusal.dismiss();
    }
    // Null proves that none of the three clicks started an activity.
    assertNull(shadow.getNextStartedActivity());
  }
}
