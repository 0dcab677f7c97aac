package com.actionbarsherlock.internal.view.menu;

import com.actionbarsherlock.view.MenuItem;

/**
 * Stand-in for ActionBarSherlock's Sherlock MenuItem over a platform menu item.
 */
public class MenuItemWrapper implements MenuItem
{
  private final android.view.MenuItem a;

  public MenuItemWrapper(android.view.MenuItem item)
  {
    this.a = item;
  }

  @Override
  public int c()
  {
    return this.a.getItemId();
  }

  @Override
  public MenuItem e(boolean enabled)
  {
    this.a.setEnabled(enabled);
    return this;
  }
}
