/*
 * Holds one presence interval and formats its start, stop and elapsed time for display; stop is
 * null while the interval is still open.
 */
package unnamed;

import java.sql.Timestamp;
import java.util.Date;

import ro.prinezo.utils.noarch.Formatters;

/**
 * Base presence data.
 *
 */
public final class PresenceRecord
{
  public int recordId;

  public String userName;
  
  public Timestamp start;

  public Timestamp stop;

  public String dateText;

  public int minutesLate;
  
  public boolean complete;

  public final String formatStart()
  {
    return Formatters.DATE_AND_TIME_FORMAT.format(new Date(start.getTime()));
  }

  public final String formatStop()
  {
    if (stop != null)
    {
      return Formatters.DATE_AND_TIME_FORMAT.format(new Date(stop.getTime()));
    }
    return "-";
  }

  public final String formatDuration()
  {
    // An open interval, with stop null, is measured up to the current time, so its duration grows
    // with each call.
    Timestamp eventualStop = DateUtils.nowTimestamp();
    if (stop != null)
    {
      eventualStop = stop;
    }
    long l = eventualStop.getTime() - start.getTime();
    return DateUtils.formatHms(l);
  }
};
