package com.actionbarsherlock.view;

/**
 * Stand-in for ActionBarSherlock's MenuItem; internal.view.menu.MenuItemWrapper puts one over a
 * platform menu item.
 */
public interface MenuItem
{
  int getItemId();

  /**
   * Enables or disables the item; returns the item.
   */
  MenuItem setEnabled(boolean enabled);
}
