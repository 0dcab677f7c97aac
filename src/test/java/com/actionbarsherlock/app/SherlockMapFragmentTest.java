/*
 * Robolectric tests check that SherlockMapFragment, hosted by a SherlockFragmentActivity, turns
 * the platform's options-menu callbacks into the Sherlock ones, and that attaching it to any other
 * activity fails. The Recording subclass logs each argument its Sherlock overrides receive, in
 * call order. The test calls the platform overloads directly with a RoboMenu, then checks what
 * arrived: wrapped menus, the activity's support inflater and a wrapped item. After the fragment
 * is removed, the same call must throw, since no host activity remains to supply the inflater.
 */
package com.actionbarsherlock.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.actionbarsherlock.internal.view.menu.MenuWrapper;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class SherlockMapFragmentTest
{
  /**
   * Its onOptionsItemSelected returns true, so a true result from the platform call shows that
   * this override ran.
   */
  public static class Recording extends SherlockMapFragment
  {
    final List<Object> got = new ArrayList<>();

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
      got.add(menu);
      got.add(inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
      got.add(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
      got.add(item);
      return true;
    }
  }

  @Test
  public void platformMenuCallbacksReachTheSherlockOnes()
  {
    SherlockFragmentActivity activity = Robolectric.buildActivity(SherlockFragmentActivity.class).setup().get();
    Recording fragment = new Recording();
    activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    RoboMenu menu = new RoboMenu(activity);
    // RoboMenu is an android.view.Menu, so these calls use the platform signatures that the
    // fragment must forward to the overrides above.
    fragment.onCreateOptionsMenu(menu, activity.getMenuInflater());
    fragment.onPrepareOptionsMenu(menu);
    assertTrue(fragment.onOptionsItemSelected(new RoboMenuItem()));
    // Four entries: menu and inflater from create, menu from prepare, item from select.
    assertEquals(4, fragment.got.size());
    assertTrue(fragment.got.get(0) instanceof MenuWrapper);
    // The platform inflater passed in is not forwarded; the fragment hands over the activity's
    // support inflater instead.
    assertSame(activity.getSupportMenuInflater(), fragment.got.get(1));
    assertTrue(fragment.got.get(2) instanceof MenuWrapper);
    assertTrue(fragment.got.get(3) instanceof MenuItemWrapper);
    // A fragment with no override reports the selection as unhandled, so the true result above
    // came from Recording.
    assertFalse(new SherlockMapFragment().onOptionsItemSelected(new RoboMenuItem()));

    // Once detached, the fragment has no activity to take the inflater from.
    activity.getFragmentManager().beginTransaction().remove(fragment).commitNow();
    try {
      fragment.onCreateOptionsMenu(menu, activity.getMenuInflater());
      // fail() is reached only if the call returns normally; the expected NullPointerException
      // skips it.
      fail();
    }
    catch (NullPointerException expected) {
    }
  }

  @Test
  public void anotherHostIsRefused()
  {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    try {
      // A plain Activity host makes commitNow throw IllegalStateException, and the message is
      // checked exactly.
      activity.getFragmentManager().beginTransaction().add(new SherlockMapFragment(), "map").commitNow();
      fail();
    }
    catch (IllegalStateException e) {
      assertEquals("SherlockMapFragment must be attached to a SherlockFragmentActivity.", e.getMessage());
    }
  }
}
