package com.actionbarsherlock.app;

import android.app.Activity;

import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.actionbarsherlock.view.MenuItem;

/**
 * Stand-in for ActionBarSherlock's SherlockActivity, on the platform's Activity. A selected item
 * (the action bar's Up included) reaches the Sherlock-typed onOptionsItemSelected(MenuItem), whose
 * base returns false.
 */
public class SherlockActivity extends Activity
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
  public boolean onOptionsItemSelected(android.view.MenuItem item)
  {
    return onOptionsItemSelected(new MenuItemWrapper(item));
  }

  public boolean onOptionsItemSelected(MenuItem item)
  {
    return false;
  }
}
