/*
 * Relays each progress report, with its values unchanged, to the registered listeners in the order
 * they were added; iteration runs over a snapshot of the ListenerList.
 */
package app.io;

import app.event.ListenerList;

import java.util.Iterator;

public class ProgressBroadcaster
  implements ProgressListener
{
  private final ListenerList listeners = new ListenerList();
  
  public void addListener(ProgressListener listener)
  {
    this.listeners.add(listener);
  }
  
  @Override
  public void onProgress(long totalBytes, int bytes, long streamSize)
  {
    Iterator iterator = this.listeners.iterator();
    while (iterator.hasNext()) {
      ((ProgressListener)iterator.next()).onProgress(totalBytes, bytes, streamSize);
    }
  }
}
