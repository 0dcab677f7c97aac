package com.actionbarsherlock.internal.view.menu;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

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

  /**
   * The platform menu under this one.
   */
  public android.view.Menu unwrap()
  {
    return this.a;
  }

  @Override
  public MenuItem findItem(int id)
  {
    return new MenuItemWrapper(this.a.findItem(id));
  }
}
