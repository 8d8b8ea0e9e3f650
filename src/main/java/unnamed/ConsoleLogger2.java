/*
 * Prints log messages to standard output while holding the instance lock. logException prints the
 * exception's message, then its stack trace, and logWithTimestamp stores the time of each write in
 * lastUpdated.
 */
package unnamed;

import java.util.Date;

public class ConsoleLogger2
{
    private Date lastUpdated = new Date();

    public synchronized void writeLine(String message) {
        System.out.println(message);
    }

    public final synchronized void logException(Exception exception) {
        logWithTimestamp(exception.getMessage());
        exception.printStackTrace();
    }

    public final synchronized void logWithTimestamp(String message) {
        this.lastUpdated.setTime(System.currentTimeMillis());
        writeLine(message);
    }

    public void flush() {
        
    }

}
