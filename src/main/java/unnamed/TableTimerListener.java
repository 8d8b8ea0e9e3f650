package unnamed;

/**
 * Told by a table's timer thread when the time is nearly up and when it has run out.
 */
public interface TableTimerListener {
    void notifyExpired(String tableName);

    void warnMinutesLeft(int minutes, String tableName);
}
