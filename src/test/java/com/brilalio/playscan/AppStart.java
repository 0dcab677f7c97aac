/*
 * Launches MainActivity under Robolectric with native graphics and walks the decor view tree,
 * printing every visible non-empty text. It then builds the options menu through the create and
 * prepare panel calls and prints each item, marking disabled ones. Last, it draws the decor view
 * into a bitmap and writes it out as a PNG. Results go only to standard output, and nothing is
 * asserted.
 */
package com.brilalio.playscan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;

/**
 * The start command's host (README): launches MainActivity, prints the texts the screen shows and
 * its menu, and saves a screenshot to target/main-screen.png. Its name keeps it out of the test
 * run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart
{
  @Test
  public void start() throws Exception
  {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    View screen = activity.getWindow().getDecorView();
    printTexts(screen);
    // The options menu as the platform builds it: the activity's items, then its fragment's.
    Menu menu = new RoboMenu(activity);
    activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
    // Prepare runs on the same menu after create, so the enabled states printed below are the
    // prepared ones.
    activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
    for (int i = 0; i < menu.size(); i++) {
      System.out.println("menu: " + menu.getItem(i).getTitle() + (menu.getItem(i).isEnabled() ? "" : " (disabled)"));
    }
    // Sized from the decor view's laid-out width and height; createBitmap throws
    // IllegalArgumentException if either is zero.
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(bitmap));
    // A relative path resolves against the working directory, and FileOutputStream throws
    // FileNotFoundException if target/ does not exist.
    File file = new File("target/main-screen.png");
    try (OutputStream out = new FileOutputStream(file)) {
      // PNG is lossless, so the quality argument of 100 has no effect.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("screenshot: " + file.getAbsolutePath());
  }

  private static void printTexts(View view)
  {
    // An invisible or gone view ends the walk for its whole subtree, so texts inside hidden
    // containers are never printed.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    // Buttons and edit fields are TextView subclasses, so their texts print too.
    if (view instanceof TextView && ((TextView)view).getText().length() > 0) {
      System.out.println("text: " + ((TextView)view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
        printTexts(((ViewGroup)view).getChildAt(i));
      }
    }
  }
}
