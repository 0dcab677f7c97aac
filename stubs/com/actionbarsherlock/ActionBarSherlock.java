package com.actionbarsherlock;

import com.actionbarsherlock.view.MenuInflater;

/**
 * Stand-in for ActionBarSherlock's per-activity helper: here it only holds the activity's Sherlock
 * menu inflater, over the platform one.
 */
public class ActionBarSherlock
{
  private final MenuInflater a;

  /**
   * Built from an inflater, while the library's helper comes from
   * ActionBarSherlock.wrap(activity).
   */
  public ActionBarSherlock(android.view.MenuInflater inflater)
  {
    this.a = new MenuInflater(inflater);
  }

  /**
   * The Sherlock menu inflater; the same object on each call.
   */
  public MenuInflater getMenuInflater()
  {
    return this.a;
  }
}
