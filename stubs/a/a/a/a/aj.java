package a.a.a.a;

import com.actionbarsherlock.view.Menu;

/**
 * Stand-in for support-v4's (as ActionBarSherlock ships it) listener of options-menu preparation
 * with Sherlock menus.
 */
public interface aj
{
  void a(Menu menu);
}
