package com.actionbarsherlock.view;

/**
 * Stand-in for ActionBarSherlock's MenuInflater, over the platform inflater of its activity.
 */
public class MenuInflater
{
  private final android.view.MenuInflater a;

  public MenuInflater(android.view.MenuInflater inflater)
  {
    this.a = inflater;
  }
}
