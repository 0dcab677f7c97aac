package com.actionbarsherlock.app;

import android.support.v4.app.Fragment;

import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.actionbarsherlock.internal.view.menu.MenuWrapper;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

/**
 * Stand-in for ActionBarSherlock's SherlockFragment, on the support-v4 Fragment stand-in: the
 * platform menu callbacks reach the Sherlock-typed onCreateOptionsMenu, onPrepareOptionsMenu and
 * onOptionsItemSelected, with the host's Sherlock menu inflater.
 */
public class SherlockFragment extends Fragment
{
  /**
   * The host activity.
   */
  public SherlockFragmentActivity getSherlockActivity()
  {
    // Casts on every call, so a host of another type throws ClassCastException here; the library
    // already rejects such a host in onAttach.
    return (SherlockFragmentActivity)getActivity();
  }

  @Override
  public final void onCreateOptionsMenu(android.view.Menu menu, android.view.MenuInflater inflater)
  {
    onCreateOptionsMenu(new MenuWrapper(menu), getSherlockActivity().getSupportMenuInflater());
  }

  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
  {
  }

  @Override
  public final void onPrepareOptionsMenu(android.view.Menu menu)
  {
    onPrepareOptionsMenu(new MenuWrapper(menu));
  }

  public void onPrepareOptionsMenu(Menu menu)
  {
  }

  @Override
  public final boolean onOptionsItemSelected(android.view.MenuItem item)
  {
    return onOptionsItemSelected(new MenuItemWrapper(item));
  }

  public boolean onOptionsItemSelected(MenuItem item)
  {
    return false;
  }
}
