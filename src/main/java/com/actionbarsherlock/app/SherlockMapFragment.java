package com.actionbarsherlock.app;

import a.a.a.a.ai;
import a.a.a.a.aj;
import a.a.a.a.ak;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.actionbarsherlock.internal.view.menu.MenuWrapper;
import com.google.android.gms.d.e;

public class SherlockMapFragment
  extends e
  implements ai, aj, ak
{
  private SherlockFragmentActivity a;
  
  @Override
  public final void a(Menu menu)
  {
    a(new MenuWrapper(menu));
  }
  
  @Override
  public final void a(Menu menu, MenuInflater inflater)
  {
    // Needs the activity stored by a(Activity). Once r() has set it to null, this call throws
    // NullPointerException.
    a(new MenuWrapper(menu), this.a.e());
  }
  
  @Override
  public void a(com.actionbarsherlock.view.Menu menu) {}
  
  @Override
  public void a(com.actionbarsherlock.view.Menu menu, com.actionbarsherlock.view.MenuInflater inflater) {}
  
  @Override
  public void r()
  {
    // Cleared before super.r() runs.
    this.a = null;
    super.r();
  }
  
  @Override
  public final boolean a(MenuItem item)
  {
    return a(new MenuItemWrapper(item));
  }
  
  @Override
  public boolean a(com.actionbarsherlock.view.MenuItem item)
  {
    return false;
  }
  
  @Override
  public void a(Activity activity)
  {
    // Only a SherlockFragmentActivity host is accepted. The check runs before super.a, so a wrong
    // host fails before anything is stored.
    if (!(activity instanceof SherlockFragmentActivity)) {
      throw new IllegalStateException(getClass().getSimpleName() + " must be attached " + "to a SherlockFragmentActivity.");
    }
    this.a = ((SherlockFragmentActivity)activity);
    super.a(activity);
  }
}
