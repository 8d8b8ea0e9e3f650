package unnamed;

/**
 * One game table (a row of game_tables): its id and name, and for a running timer the start time,
 * the planned duration and the end time, all in milliseconds (-1 when the table is not running).
 */
public final class TableSession {
    public int tableId;
    public String tableName;
    public long startTime = -1;
    public long elapsed = -1;
    public long endTime = -1;
}
