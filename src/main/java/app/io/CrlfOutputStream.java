/*
 * Writes bytes through to the wrapped stream, inserting a CR before any LF that does not directly
 * follow a CR. The lastWasCr flag carries over between calls, so a CR that ends one write and an
 * LF that starts the next still form one pair.
 */
package app.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class CrlfOutputStream
  extends FilterOutputStream
{
  private boolean lastWasCr = false;
  
  public CrlfOutputStream(OutputStream stream)
  {
    super(stream);
  }
  
  @Override
  public synchronized void write(int value)
    throws IOException
  {
    switch (value)
    {
    case 10: 
      // A bare LF gets the CR it is missing
      if (!this.lastWasCr) {
        this.out.write(13);
      }
      // falls through
    default: 
      this.lastWasCr = false;
      this.out.write(value);
      break;
    // A CR passes through unchanged, whether or not an LF follows.
    case 13: 
      this.lastWasCr = true;
      this.out.write(13);
      break;
    }
  }
  
  @Override
  public synchronized void write(byte[] buffer)
    throws IOException
  {
    write(buffer, 0, buffer.length);
  }
  
  @Override
  public synchronized void write(byte[] buffer, int offset, int length)
    throws IOException
  {
    int left = length;
    int index = offset;
    while (left > 0)
    {
      write(buffer[index]);
      left--;
      index++;
    }
  }
}
