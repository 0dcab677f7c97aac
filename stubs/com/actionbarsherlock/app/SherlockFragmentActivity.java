package com.actionbarsherlock.app;

import android.support.v4.app.FragmentManager;

import android.app.Activity;

import com.actionbarsherlock.ActionBarSherlock;
import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.actionbarsherlock.internal.view.menu.MenuWrapper;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

/**
 * Stand-in for ActionBarSherlock's SherlockFragmentActivity, on the platform's Activity: it hosts
 * platform fragments (android.support.v4.app.Fragment), and the platform menu callbacks reach the
 * Sherlock-typed onCreateOptionsMenu and onOptionsItemSelected; an item the activity leaves (false)
 * goes on to the fragments.
 */
public class SherlockFragmentActivity extends Activity
{
  private ActionBarSherlock a;

  /**
   * The activity's ActionBarSherlock; the same object on each call.
   */
  public ActionBarSherlock getSherlock()
  {
    if (this.a == null) {
      this.a = new ActionBarSherlock(getMenuInflater());
    }
    return this.a;
  }

  /**
   * The Sherlock menu inflater; the same object on each call.
   */
  public MenuInflater getSupportMenuInflater()
  {
    return getSherlock().getMenuInflater();
  }

  public FragmentManager getSupportFragmentManager()
  {
    // A new wrapper on each call, over platform fragments, while the library returns the
    // activity's own support FragmentManager.
    return new FragmentManager(getFragmentManager());
  }

  /**
   * Has the options menu built and prepared again.
   */
  public void supportInvalidateOptionsMenu()
  {
    invalidateOptionsMenu();
  }

  @Override
  public boolean onCreateOptionsMenu(android.view.Menu menu)
  {
    return onCreateOptionsMenu(new MenuWrapper(menu));
  }

  /**
   * Sherlock-typed onCreateOptionsMenu; true shows the menu.
   */
  public boolean onCreateOptionsMenu(Menu menu)
  {
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(android.view.MenuItem item)
  {
    return onOptionsItemSelected(new MenuItemWrapper(item));
  }

  /**
   * Sherlock-typed onOptionsItemSelected; false hands the item on to the fragments.
   */
  public boolean onOptionsItemSelected(MenuItem item)
  {
    return false;
  }
}
