/*
 * Weekly schedule with seven slots indexed by zero-based day of week; setSlotTimes creates a slot
 * on first use and sets its times from a range such as "08:30-16:00".
 */
package unnamed;

import java.sql.Time;
import java.util.StringTokenizer;

final public class WeeklySchedule {
  public int id;
  public String name;
  public ScheduleDay[] days;

  public WeeklySchedule(int id, String name) {
    days = new ScheduleDay[7];
    this.id = id;
    this.name = name;
  }

  public final boolean setSlotTimes(int dayOfWeek, String time, int shift, int shiftEx) {
    // dayOfWeek must be 0 to 6; any other index throws ArrayIndexOutOfBoundsException here,
    // outside the try.
    ScheduleDay rsd = days[dayOfWeek];

    try {
      StringTokenizer st = new StringTokenizer(time, "-");
      String timeS = st.nextToken();
      String timeE = st.nextToken();

      // Time.valueOf needs hh:mm:ss, so ":00" is appended: "08:30-16:00" gives 08:30:00 to
      // 16:00:00.
      Time start = Time.valueOf(timeS + ":00");
      Time stop = Time.valueOf(timeE + ":00");

      // Only a start after the end returns false, with nothing changed; equal times are accepted.
      if(start.after(stop)) {
        return false;
      }

      if(rsd == null) {
        rsd = new ScheduleDay();
        // section takes the shift argument and shift takes shiftEx.
        rsd.section = shift;
        rsd.shift = shiftEx;
        rsd.day = dayOfWeek + 1;
        days[dayOfWeek] = rsd;
      }

      rsd.start = start;
      rsd.end = stop;
    } catch(RuntimeException re) {        
      if(rsd != null) {
        rsd.start = null;
        rsd.end = null;
      }
    }

    return true;
  }
}
