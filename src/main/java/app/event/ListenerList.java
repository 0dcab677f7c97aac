/*
 * Keeps listeners in a copy-on-write list: add appends, duplicates included, and each iterator
 * walks a snapshot, so adding during a walk does not disturb it.
 */
package app.event;

import java.io.Serializable;
import java.util.EventListener;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerList
  implements Serializable, Iterable
{
  private final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
  
  public void add(EventListener listener)
  {
    this.listeners.add(listener);
  }
  
  @Override
  public Iterator iterator()
  {
    return this.listeners.iterator();
  }
  
  public int size()
  {
    return this.listeners.size();
  }
}
