package a.a.a.a;

import com.actionbarsherlock.view.MenuItem;

/**
 * Stand-in for support-v4's (as ActionBarSherlock ships it) listener of options-item selection
 * with Sherlock menu items.
 */
public interface ak
{
  boolean a(MenuItem item);
}
