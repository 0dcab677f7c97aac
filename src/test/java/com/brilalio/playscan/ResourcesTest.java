/*
 * Checks that Robolectric loads the app's manifest and resources: the application context reports
 * the app's package, and app_name resolves to its text.
 */
package com.brilalio.playscan;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest
{
  @Test
  public void theAppsResourcesLoad()
  {
    Context context = RuntimeEnvironment.getApplication();
    assertEquals("com.brilalio.playscan", context.getPackageName());
    assertEquals("PlayScan", context.getString(R.string.app_name));
  }
}
