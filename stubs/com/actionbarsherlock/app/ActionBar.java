package com.actionbarsherlock.app;

/**
 * Stand-in for ActionBarSherlock's ActionBar, over the platform action bar of the activity.
 */
public class ActionBar
{
  private final android.app.ActionBar a;

  public ActionBar(android.app.ActionBar bar)
  {
    this.a = bar;
  }

  /**
   * Shows the home button as Up.
   */
  public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp)
  {
    this.a.setDisplayHomeAsUpEnabled(showHomeAsUp);
  }
}
