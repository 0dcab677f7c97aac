/*
 * Passes bytes through unchanged when the platform line separator is CR LF. Otherwise it replaces
 * each CR LF pair with that separator, pushing the separator back and returning it a byte at a
 * time. The remaining field is the byte budget of the current bulk read, and readNormalized also
 * spends it.
 */
package app.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.io.UnsupportedEncodingException;

public final class NormalizingInputStream
  extends PushbackInputStream
{
  static final boolean crlf;
  static final String lineSeparator = System.getProperty("line.separator");
  static final byte[] lineSeparatorBytes;
  private int remaining = 0;
  
  static
  {
    crlf = lineSeparator.equals("\r\n");
    try
    {
      lineSeparatorBytes = lineSeparator.getBytes("US-ASCII");
    }
    catch (UnsupportedEncodingException exception)
    {
      throw new RuntimeException("Broken JVM - cannot find US-ASCII charset!", exception);
    }
  }
  
  public NormalizingInputStream(InputStream stream)
  {
    super(stream, 1 + lineSeparatorBytes.length);
  }
  
  // Reads one byte, turning CR LF into the platform line separator
  private int readNormalized()
    throws IOException
  {
    int value = super.read();
    // A lone CR comes back as 13 with the next byte pushed back; at end of stream nothing is
    // pushed.
    if (value == 13)
    {
      int next = super.read();
      if (next == 10)
      {
        unread(lineSeparatorBytes);
        value = super.read();
        // The pair used two input bytes, so the budget loses one more. With LF as separator, the
        // input a CR LF b and a budget of 4 store a, LF, b and return 3.
        this.remaining -= 1;
      }
      else
      {
        if (next != -1) {
          unread(next);
        }
        value = 13;
      }
    }
    return value;
  }
  
  @Override
  public int available()
    throws IOException
  {
    if (this.in == null) {
      throw new IOException("Stream closed");
    }
    // Counts the pushed-back bytes not yet read plus the wrapped stream's own estimate.
    return this.buf.length - this.pos + this.in.available();
  }
  
  @Override
  public int read()
    throws IOException
  {
    return crlf ? super.read() : readNormalized();
  }
  
  @Override
  public int read(byte[] buffer)
    throws IOException
  {
    return read(buffer, 0, buffer.length);
  }
  
  @Override
  public int read(byte[] buffer, int offset, int length)
    throws IOException
  {
    int count;
    if (crlf)
    {
      count = super.read(buffer, offset, length);
    }
    else if (length < 1)
    {
      count = 0;
    }
    else
    {
      int available = available();
      this.remaining = length > available ? available : length;
      // A floor of one makes the read wait for a byte when nothing is reported available.
      if (this.remaining < 1) {
        this.remaining = 1;
      }
      int value = readNormalized();
      if (value != -1)
      {
        int index = offset;
        for (;;)
        {
          int next = index + 1;
          buffer[index] = ((byte)value);
          this.remaining -= 1;
          if (this.remaining > 0)
          {
            value = readNormalized();
            if (value != -1)
            {
              index = next;
              continue;
            }
          }
          return next - offset;
        }
      }
      // Reached only when the first byte is end of stream.
      count = -1;
    }
    return count;
  }
}
