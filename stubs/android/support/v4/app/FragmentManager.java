package android.support.v4.app;

import android.app.Fragment;

/**
 * Stand-in for support-v4's FragmentManager (no caller names its type), over the platform
 * FragmentManager of the activity.
 */
public class FragmentManager
{
  private final android.app.FragmentManager a;

  public FragmentManager(android.app.FragmentManager manager)
  {
    this.a = manager;
  }

  public Fragment findFragmentById(int id)
  {
    // Gives a platform Fragment, while support-v4's returns its own Fragment type.
    return this.a.findFragmentById(id);
  }
}
