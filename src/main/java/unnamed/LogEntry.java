/*
 * Holds one log line with its level and the time it was created.
 */
package unnamed;

import java.util.Date;

import ro.prinezo.utils.noarch.Formatters;

/**
 * Holds a log entry for source objects.
 *
 */
public final class LogEntry {
    public LogEntry(LogLevel source, String logText) {
        this.source = source;
        message = logText;
        // The time is captured when the entry is constructed, not when it is printed.
        timestamp = new Date();
    }

    @Override
    public final String toString() {
        // Renders the entry as formatted time, "|", level, "| " and message.
        return Formatters.DATE_TIME_SECONDS_MILLIS_FORMAT.format(timestamp)
                + "|" + source + "| " + message;
    }

    LogLevel source;
    private String message;
    private Date timestamp;
}
