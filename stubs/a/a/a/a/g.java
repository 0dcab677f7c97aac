package a.a.a.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for support-v4's Fragment (under its short name), built on the platform's Fragment:
 * each platform callback calls the short-named method, whose body here calls the platform's.
 * A subclass overrides the short names and calls super where the platform wants it.
 */
public class g extends Fragment
{
  @Override
  public void onAttach(Activity activity)
  {
    a(activity);
  }

  public void a(Activity activity)
  {
    super.onAttach(activity);
  }

  @Override
  public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState)
  {
    a(activity, attrs, savedInstanceState);
  }

  public void a(Activity activity, AttributeSet attrs, Bundle savedInstanceState)
  {
    super.onInflate(activity, attrs, savedInstanceState);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    a(savedInstanceState);
  }

  public void a(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return a(inflater, container, savedInstanceState);
  }

  public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    d(savedInstanceState);
  }

  public void d(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onResume()
  {
    n();
  }

  public void n()
  {
    super.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    e(outState);
  }

  public void e(Bundle outState)
  {
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onPause()
  {
    o();
  }

  public void o()
  {
    super.onPause();
  }

  @Override
  public void onDestroyView()
  {
    d();
  }

  public void d()
  {
    super.onDestroyView();
  }

  @Override
  public void onDestroy()
  {
    p();
  }

  public void p()
  {
    super.onDestroy();
  }

  @Override
  public void onDetach()
  {
    r();
  }

  public void r()
  {
    super.onDetach();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
  {
    a(menu, inflater);
  }

  public void a(Menu menu, MenuInflater inflater)
  {
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu)
  {
    a(menu);
  }

  public void a(Menu menu)
  {
    super.onPrepareOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    return a(item);
  }

  public boolean a(MenuItem item)
  {
    return super.onOptionsItemSelected(item);
  }

  /**
   * Asks for the options-menu callbacks (setHasOptionsMenu).
   */
  public void c(boolean hasMenu)
  {
    setHasOptionsMenu(hasMenu);
  }

  /**
   * The resources of the host (getResources).
   */
  public Resources i()
  {
    return getResources();
  }

  /**
   * The fragment's view (getView).
   */
  public View m()
  {
    return getView();
  }

  /**
   * The fragment's arguments.
   */
  public Bundle g()
  {
    return getArguments();
  }
}
