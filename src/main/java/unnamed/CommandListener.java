package unnamed;

import java.util.Date;

import ro.prinezo.utils.noarch.Formatters;

/**
 * Collects log messages in memory and echoes them to the console; the buffer is flushed on shutdown.
 */
public final class CommandListener {
    private boolean echoToConsole = true;
    private int maxLevel = 6;
    int messageCount;
    int errorCount;
    StringBuilder buffer;
    int level;

    public CommandListener(int maxlevel) {
        this.buffer = new StringBuilder();
        this.messageCount = 0;
        this.errorCount = 0;
        this.level = maxlevel;
        Runtime.getRuntime().addShutdownHook(new LogFlushHook(this));
    }

    public final synchronized void logException(Object obj, Exception e) {
        String className = obj.getClass().getName();
        appendException(className, e);
    }

    private synchronized void appendException(String className, Exception e) {
        String msg = Formatters.DATE_TIME_AND_SECONDS_FORMAT.format(new Date());
        msg = msg + " : " + className;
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
}
