package com.actionbarsherlock.app;

import android.app.Activity;

import com.actionbarsherlock.view.MenuInflater;

/**
 * Stand-in for ActionBarSherlock's SherlockFragmentActivity, on the platform's Activity.
 */
public class SherlockFragmentActivity extends Activity
{
  private MenuInflater a;

  /**
   * The Sherlock menu inflater, over the platform one; the same object on each call.
   */
  public MenuInflater e()
  {
    if (this.a == null) {
      this.a = new MenuInflater(getMenuInflater());
    }
    return this.a;
  }
}
