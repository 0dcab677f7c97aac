/*
 * Adapts the map fragment's menu callbacks to the ActionBarSherlock menu types. Each final
 * platform override wraps its Menu or MenuItem and calls the matching overload; subclasses
 * override those overloads, whose defaults do nothing or return false. The host activity stored on
 * attach supplies the menu inflater for menu creation.
 */
package com.actionbarsherlock.app;

import android.support.v4.app.Watson.OnCreateOptionsMenuListener;
import android.support.v4.app.Watson.OnOptionsItemSelectedListener;
import android.support.v4.app.Watson.OnPrepareOptionsMenuListener;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.actionbarsherlock.internal.view.menu.MenuWrapper;
import com.google.android.gms.maps.SupportMapFragment;

public class SherlockMapFragment
  extends SupportMapFragment
  implements OnCreateOptionsMenuListener, OnPrepareOptionsMenuListener, OnOptionsItemSelectedListener
{
  /**
   * Null before onAttach and after onDetach.
   */
  private SherlockFragmentActivity mActivity;
  
  @Override
  public final void onPrepareOptionsMenu(Menu menu)
  {
    // A new wrapper is made on every call.
    onPrepareOptionsMenu(new MenuWrapper(menu));
  }
  
  @Override
  public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
  {
    // Needs the activity stored by onAttach. Once onDetach has set it to null, this call throws
    // NullPointerException.
    onCreateOptionsMenu(new MenuWrapper(menu), this.mActivity.getSupportMenuInflater());
  }
  
  @Override
  public void onPrepareOptionsMenu(com.actionbarsherlock.view.Menu menu) {}
  
  @Override
  public void onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu, com.actionbarsherlock.view.MenuInflater inflater) {}
  
  @Override
  public void onDetach()
  {
    // Cleared before super.onDetach() runs.
    this.mActivity = null;
    super.onDetach();
  }
  
  @Override
  public final boolean onOptionsItemSelected(MenuItem item)
  {
    return onOptionsItemSelected(new MenuItemWrapper(item));
  }
  
  @Override
  public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item)
  {
    // Returning false reports the item as not handled, so the platform keeps dispatching the
    // selection.
    return false;
  }
  
  @Override
  public void onAttach(Activity activity)
  {
    // Only a SherlockFragmentActivity host is accepted. The check runs before super.onAttach, so a
    // wrong host fails before anything is stored.
    if (!(activity instanceof SherlockFragmentActivity)) {
      throw new IllegalStateException(getClass().getSimpleName() + " must be attached " + "to a SherlockFragmentActivity.");
    }
    // Stored before super.onAttach, so the field is already set while the superclass handles the
    // attach.
    this.mActivity = ((SherlockFragmentActivity)activity);
    super.onAttach(activity);
  }
}
