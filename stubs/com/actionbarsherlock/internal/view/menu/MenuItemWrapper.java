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
  public int getItemId()
  {
    return this.a.getItemId();
  }

  @Override
  public MenuItem setEnabled(boolean enabled)
  {
    this.a.setEnabled(enabled);
    return this;
  }
}
