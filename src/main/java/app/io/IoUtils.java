/*
 * Provides close helpers that skip null and discard IOException, and a copy loop that moves bytes
 * from one stream to another until end of stream, optionally flushing after each write and
 * reporting progress.
 */
package app.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public final class IoUtils
{
  public static void closeQuietly(Closeable closeable)
  {
    if (closeable != null) {
      try
      {
        closeable.close();
      }
      catch (IOException exception) {}
    }
  }
  
  public static void closeSocketQuietly(Socket socket)
  {
    if (socket != null) {
      try
      {
        socket.close();
      }
      catch (IOException exception) {}
    }
  }
  
  public static final long copy(InputStream source, OutputStream target, int bufferSize, long streamSize, ProgressListener listener, boolean flush)
    throws CopyException
  {
    long total = 0L;
    // Only negative sizes fall back to 1024. A size of zero gives an empty buffer, whose read
    // returns 0, so every byte then goes through the single-byte path.
    if (bufferSize < 0) {
      bufferSize = 1024;
    }
    byte[] buffer = new byte[bufferSize];
    try
    {
      for (;;)
      {
        int read = source.read(buffer);
        if (read == -1) {
          return total;
        }
        if (read != 0)
        {
          target.write(buffer, 0, read);
          if (flush) {
            target.flush();
          }
          total += read;
          if (listener != null) {
            // The listener gets the running total, the size of this chunk and streamSize
            // unchanged.
            listener.onProgress(total, read, streamSize);
          }
          continue;
        }
        // Nothing came through the buffer: fall back to a single byte read
        int single = source.read();
        if (single < 0) {
          break;
        }
        target.write(single);
        if (flush) {
          target.flush();
        }
        total += 1L;
        if (listener != null) {
          listener.onProgress(total, 1, streamSize);
        }
      }
      return total;
    }
    catch (IOException exception)
    {
      // The exception records how many bytes were written before the failure.
      throw new CopyException("IOException caught while copying.", total, exception);
    }
  }
}
