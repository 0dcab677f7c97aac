/*
 * Extends the marker interface EventListener, so implementations fit standard listener lists;
 * onProgress is its only method.
 */
package app.io;

import java.util.EventListener;

/**
 * Told of each chunk a copy moves: the running total, the chunk's size and the stream's size as
 * the caller gave it.
 */
public interface ProgressListener
  extends EventListener
{
  public abstract void onProgress(long totalBytes, int bytes, long streamSize);
}
