package android.support.v4.app;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

/**
 * Stand-in for support-v4's Watson (as ActionBarSherlock ships it): here only its listeners of
 * options-menu creation, preparation and item selection with Sherlock menus.
 */
public abstract class Watson
{
  public interface OnCreateOptionsMenuListener
  {
    void onCreateOptionsMenu(Menu menu, MenuInflater inflater);
  }

  public interface OnPrepareOptionsMenuListener
  {
    void onPrepareOptionsMenu(Menu menu);
  }

  public interface OnOptionsItemSelectedListener
  {
    boolean onOptionsItemSelected(MenuItem item);
  }
}
