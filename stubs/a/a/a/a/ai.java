package a.a.a.a;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;

/**
 * Stand-in for support-v4's (as ActionBarSherlock ships it) listener of options-menu creation
 * with Sherlock menus.
 */
public interface ai
{
  void a(Menu menu, MenuInflater inflater);
}
