/*
 * The causing IOException is kept as the cause, so a caller that catches this sees both the
 * underlying error and, through getTotalBytesTransferred, the bytes moved before it.
 */
package app.io;

import java.io.IOException;

/**
 * The IOException a copy ends with, holding the byte count moved before it failed.
 */
public class CopyException
  extends IOException
{
  private final long totalBytesTransferred;
  
  public CopyException(String message, long totalBytesTransferred, IOException cause)
  {
    super(message, cause);
    this.totalBytesTransferred = totalBytesTransferred;
  }
  
  public long getTotalBytesTransferred()
  {
    return this.totalBytesTransferred;
  }
}
