package com.actionbarsherlock.app;

import android.app.Activity;

import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.actionbarsherlock.view.MenuItem;

/**
 * Stand-in for ActionBarSherlock's SherlockActivity, on the platform's Activity. A selected item
 * (the action bar's Up included) reaches the Sherlock-typed a(MenuItem), then
 * onOptionsItemSelected(MenuItem) if a(MenuItem) leaves it; both bases return false.
 */
public class SherlockActivity extends Activity
{
  private ActionBar a;

  /**
   * The activity's action bar (getSupportActionBar); the same object on each call.
   */
  public ActionBar b()
  {
    if (this.a == null) {
      this.a = new ActionBar(getActionBar());
    }
    return this.a;
  }

  @Override
  public boolean onOptionsItemSelected(android.view.MenuItem item)
  {
    MenuItem sherlockItem = new MenuItemWrapper(item);
    return a(sherlockItem) || onOptionsItemSelected(sherlockItem);
  }

  public boolean a(MenuItem item)
  {
    return false;
  }

  public boolean onOptionsItemSelected(MenuItem item)
  {
    return false;
  }
}
