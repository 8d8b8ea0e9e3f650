package unnamed;

/**
 * Watches one running game table: warns its listener when few minutes are left and tells it when
 * the time is up. The thread ends then, or when the table is stopped (interrupted).
 */
public final class TableTimerThread extends Thread {
    /** Minutes before the end at which the listener is warned. */
    public static int warnMinutes = 5;

    private final TableManager logic;
    private final int tableId;
    private final TableTimerListener listener;
    private boolean warned = false;

    public TableTimerThread(TableManager logic, int tableId, TableTimerListener listener) {
        this.logic = logic;
        this.tableId = tableId;
        this.listener = listener;
        setDaemon(true);
        setName("TableTimerThread-" + tableId);
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            TableSession session = logic.findTable(tableId);
            if (session == null || session.startTime == -1)
                break;
            long left = session.endTime - System.currentTimeMillis();
            if (left <= 0) {
                logic.threads.remove(String.valueOf(tableId));
                listener.notifyExpired(session.tableName);
                break;
            }
            int minutesLeft = (int) (left / 60000);
            if (!warned && minutesLeft < warnMinutes) {
                warned = true;
                listener.warnMinutesLeft(minutesLeft + 1, session.tableName);
            } else if (minutesLeft >= warnMinutes) {
                // time was added after the warning
                warned = false;
            }
            try {
                sleep(1000);
            } catch (InterruptedException e) {
                break;
            }
        }
    }
}
