package com.actionbarsherlock.view;

/**
 * Stand-in for ActionBarSherlock's MenuItem; internal.view.menu.MenuItemWrapper puts one over a
 * platform menu item.
 */
public interface MenuItem
{
  /**
   * The item's id (getItemId).
   */
  int c();

  /**
   * Enables or disables the item (setEnabled); returns the item.
   */
  MenuItem e(boolean enabled);
}
