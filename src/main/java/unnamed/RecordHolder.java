/*
 * Wraps a PresenceRecord so that buildReport's buckets can hold it for computeOvertime.
 */
package unnamed;

public final class RecordHolder
{
  PresenceRecord record;

  public RecordHolder(PresenceRecord record)
  {
    this.record = record;
  }
};
