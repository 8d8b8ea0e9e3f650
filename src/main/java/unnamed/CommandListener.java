/*
 * In-memory log keeper: each call is timestamped, tagged with the caller's class name, appended to
 * a shared buffer and echoed to standard output. The level methods map to numbers (debug 6,
 * verbose 5, info 4), and a message is kept only when its number is at most maxLevel; exceptions
 * are always kept. The other public methods are aliases for these. The constructor registers a
 * LogFlushHook so the buffer reaches the error log at JVM shutdown.
 */
package unnamed;

import java.util.Date;

import ro.prinezo.utils.noarch.Formatters;

/**
 * Collects log messages in memory and echoes them to the console; the buffer is flushed on shutdown.
 */
public final class CommandListener {
    private boolean echoToConsole = true;
    private int maxLevel = 6;
    int zNumber;
    int bonNumber;
    StringBuilder buffer;
    int printCount;

    public CommandListener(int maxlevel) {
        this.buffer = new StringBuilder();
        this.zNumber = 0;
        this.bonNumber = 0;
        // The constructor argument is stored in printCount; the level filter uses maxLevel, which
        // stays 6, so debug, verbose and info messages all pass.
        this.printCount = maxlevel;
        Runtime.getRuntime().addShutdownHook(new LogFlushHook(this));
    }

    public final synchronized void logException(Object obj, Exception e) {
        String className = obj.getClass().getName();
        appendException(className, e);
    }

    private synchronized void appendException(String className, Exception e) {
        String msg = Formatters.DATE_TIME_AND_SECONDS_FORMAT.format(new Date());
        msg = msg + " : " + className;
        // Only the exception's message is recorded, not its stack trace; the console copy gets an
        // extra blank line.
        msg = msg + " : " + e.getMessage();
        this.buffer.append(msg);
        this.buffer.append("\n");
        if (echoToConsole) {
            System.out.println(msg + "\n");
        }
    }

    private synchronized void appendMessage(String className, String message, int level) {
        if (level <= maxLevel) {
            String msg = Formatters.DATE_TIME_AND_SECONDS_FORMAT.format(new Date());
            msg = msg + " : " + className + " : " + message;
            this.buffer.append(msg).append('\n');
            if (echoToConsole) {
                System.out.println(msg);
            }
        }
    }

    public final synchronized void logDebug(Object anObject, String message) {
        appendMessage(anObject.getClass().getName(), message, 6);
    }

    public final synchronized void logVerbose(Object anObject, String message) {
        appendMessage(anObject.getClass().getName(), message, 5);
    }

    public final synchronized void logInfo(Object anObject, String message) {
        appendMessage(anObject.getClass().getName(), message, 4);
    }

    public final synchronized void log(Object anObject, String message) {
        logInfo(anObject, message);
    }

    public final synchronized void logMessage(Object anObject, String message) {
        logVerbose(anObject, message);
    }

    public final synchronized void onWrite(Object anObject, String message) {
        logDebug(anObject, message);
    }

    public final synchronized void onError(Object anObject, String message) {
        logInfo(anObject, message);
    }

    public final synchronized void logError(Object anObject, Exception e) {
        logException(anObject, e);
    }
}
