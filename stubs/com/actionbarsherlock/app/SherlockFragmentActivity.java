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
 * platform fragments (android.support.v4.app.Fragment), and the platform menu callbacks reach the Sherlock-typed a(Menu)
 * and a(MenuItem); an item the activity leaves (false) goes on to the fragments.
 */
public class SherlockFragmentActivity extends Activity
{
  private ActionBarSherlock a;

  /**
   * The activity's ActionBarSherlock (getSherlock); the same object on each call.
   */
  public ActionBarSherlock f()
  {
    if (this.a == null) {
      this.a = new ActionBarSherlock(getMenuInflater());
    }
    return this.a;
  }

  /**
   * The Sherlock menu inflater (getSupportMenuInflater); the same object on each call.
   */
  public MenuInflater e()
  {
    return f().i();
  }

  public FragmentManager getSupportFragmentManager()
  {
    return new FragmentManager(getFragmentManager());
  }

  /**
   * getSupportFragmentManager under its short name.
   */
  public FragmentManager d()
  {
    return getSupportFragmentManager();
  }

  /**
   * Has the options menu built and prepared again (supportInvalidateOptionsMenu).
   */
  public void b()
  {
    invalidateOptionsMenu();
  }

  @Override
  public boolean onCreateOptionsMenu(android.view.Menu menu)
  {
    return a(new MenuWrapper(menu));
  }

  /**
   * Sherlock-typed onCreateOptionsMenu; true shows the menu.
   */
  public boolean a(Menu menu)
  {
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(android.view.MenuItem item)
  {
    return a(new MenuItemWrapper(item));
  }

  /**
   * Sherlock-typed onOptionsItemSelected; false hands the item on to the fragments.
   */
  public boolean a(MenuItem item)
  {
    return false;
  }
}
