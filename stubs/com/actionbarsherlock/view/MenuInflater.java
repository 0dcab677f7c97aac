package com.actionbarsherlock.view;

import com.actionbarsherlock.internal.view.menu.MenuWrapper;

/**
 * Stand-in for ActionBarSherlock's MenuInflater, over the platform inflater of its activity.
 */
public class MenuInflater
{
  private final android.view.MenuInflater a;

  public MenuInflater(android.view.MenuInflater inflater)
  {
    this.a = inflater;
  }

  /**
   * Inflates the menu resource into the platform menu under the Sherlock one.
   */
  public void inflate(int menuRes, Menu menu)
  {
    // Any Menu other than a MenuWrapper throws ClassCastException, unlike ActionBarSherlock's
    // inflater.
    this.a.inflate(menuRes, ((MenuWrapper)menu).unwrap());
  }
}
