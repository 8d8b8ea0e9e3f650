/*
 * Day slot filled by WeeklySchedule.setSlotTimes, which stores day one-based.
 */
package unnamed;

import java.sql.Time;

final public class ScheduleDay {
  public int id;
  public int day;
  public int shift;
  public int section;
  public Time start;
  public Time end;
}
