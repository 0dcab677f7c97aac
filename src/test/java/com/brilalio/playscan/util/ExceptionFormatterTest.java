/*
 * Checks that formatThrowable writes the message, then the cause's toString, each followed by " :
 * ".
 */
package com.brilalio.playscan.util;

import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.Test;

public class ExceptionFormatterTest
{
  @Test
  public void aWrappedExceptionShowsItsCause()
  {
    String text = ExceptionFormatter.formatThrowable(new RuntimeException("GPS", new IOException("provider gone")));

    assertTrue(text, text.startsWith("GPS : java.io.IOException: provider gone : "));
  }
}
