/*
 * Holds one report row: a bucket key, two millisecond durations and their formatted text.
 */
package unnamed;

/**
 * Represents computed activity durations.
 * */
public final class DailyReport2
{
  public String dateKey;

  public long overtimeMillis;

  public long bonusMillis;

  public String overtimeText;

  public String bonusText;
};
