package com.actionbarsherlock.app;

import android.preference.PreferenceActivity;

import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.actionbarsherlock.view.MenuItem;

/**
 * Stand-in for ActionBarSherlock's SherlockPreferenceActivity, on the platform's
 * PreferenceActivity. A selected item (the action bar's Up included) reaches the Sherlock-typed
 * onOptionsItemSelected(MenuItem). Fragment headers open: the platform refuses every fragment of an
 * app targeting API 19 or later unless isValidFragment accepts it.
 */
public class SherlockPreferenceActivity extends PreferenceActivity
{
  private ActionBar a;

  /**
   * The activity's action bar; the same object on each call.
   */
  public ActionBar getSupportActionBar()
  {
    if (this.a == null) {
      this.a = new ActionBar(getActionBar());
    }
    return this.a;
  }

  @Override
  protected boolean isValidFragment(String fragmentName)
  {
    // Accepts every fragment name, while ActionBarSherlock's class leaves the platform's check as
    // it is.
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(android.view.MenuItem item)
  {
    return onOptionsItemSelected(new MenuItemWrapper(item));
  }

  public boolean onOptionsItemSelected(MenuItem item)
  {
    return false;
  }
}
