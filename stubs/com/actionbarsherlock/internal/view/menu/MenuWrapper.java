package com.actionbarsherlock.internal.view.menu;

import com.actionbarsherlock.view.Menu;

/**
 * Stand-in for ActionBarSherlock's Sherlock Menu over a platform menu.
 */
public class MenuWrapper implements Menu
{
  private final android.view.Menu a;

  public MenuWrapper(android.view.Menu menu)
  {
    this.a = menu;
  }
}
