/*
 * Gives the calling thread a Looper if it lacks one; the activity argument is never read, so only
 * the thread that makes the call matters.
 */
package com.briraro.releveCompteur.util;

import android.app.Activity;
import android.os.Looper;

/**
 * Readies the worker thread of a background task started from an activity.
 */
public class ActivityHelper
{
  /**
   * Gives the calling thread a Looper when it has none, so it may build handlers; pooled threads
   * keep theirs, and a second call does nothing.
   */
  public static void prepare(Activity activity)
  {
    if (Looper.myLooper() == null)
    {
      Looper.prepare();
    }
  }
}
