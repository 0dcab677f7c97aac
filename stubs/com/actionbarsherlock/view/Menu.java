package com.actionbarsherlock.view;

/**
 * Stand-in for ActionBarSherlock's Menu; internal.view.menu.MenuWrapper puts one over a platform
 * menu.
 */
public interface Menu
{
  /**
   * The item with this id.
   */
  MenuItem findItem(int id);
}
