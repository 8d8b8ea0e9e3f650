/*
 * Keeps print jobs under a file-name key, loaded through LoggerFactory$1.getDataFor and handed
 * back to setDataFor after each change. A consumer polls awaitFirst for the head and must call
 * remove afterwards, since awaitFirst leaves the job in place.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.util.List;
import java.util.Vector;

public final class SpoolQueue
{
  private List < PrintJob > items;
  private String             key;

  public SpoolQueue(String fileName)
  {
    if (fileName == null) throw new NullPointerException();
    key = fileName;
    items = LoggerFactory$1.getDataFor(key);
  }

  /**
   * Polls every 50 ms without taking the lock, so add can run meanwhile; interruptions are
   * swallowed and it returns only once the first element is non-null.
   */
  public final PrintJob awaitFirst()
  {
    PrintJob job = null;
    // Wait for Available Message
    while ((job = items.size() > 0 ? items.get(0) : null) == null)
    {
      try
      {
        Thread.sleep(50);
      }
      catch (Throwable any2)
      {
      }
    }

    return job;
  }

  public final synchronized void add(PrintJob item)
  {
    // Add the New Message & Save
    if (item != null)
    {
      items.add(item);
      save();
    }
  }

  public final synchronized void remove(PrintJob item)
  {
    // Remove Message & Save
    items.remove(item);
    save();
  }

  public final synchronized void save()
  {
    // Persist the Queue
    LoggerFactory$1.setDataFor(items, key);
  }

  @Override
  public final String toString()
  {
    // List of all Jobs
    StringBuilder builder = new StringBuilder();
    for (PrintJob job : items)
      builder.append(job);

    return builder.toString();
  }

  /**
   * Matches are collected first and removed in a second pass so indices don't shift mid-scan;
   * removal goes through PrintJob.equals, so by UUID.
   */
  public final synchronized void removeMatching(IntFilter filtre)
  {
    // Remove all jobs that pass a Filter
    Vector < PrintJob > vec = new Vector < PrintJob > ();
    for (int i = 0; i < items.size(); i++)
    {
      PrintJob jb = items.get(i);
      if ((jb.getIdOrder() > 0) && (filtre.accepts(jb.getIdOrder())))
        vec.add(jb);
    }

    for (int i = 0; i < vec.size(); i++)
    {
      PrintJob e = vec.elementAt(i);
      items.remove(e);
    }

    // Persist Changes
    LoggerFactory$1.setDataFor(items, key);
  }
}
