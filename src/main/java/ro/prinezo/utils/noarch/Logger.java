/*
 * Static logging facility that appends timestamped lines to one file and reports throwables to
 * registered callbacks. bootStrap or getInstance opens the file in append mode and sets the static
 * level, file name and stream that every other method uses, so one of them must run before any
 * logging call. The level methods all pass through log, which keeps a line only when its type is
 * at or below the current level. logError and logException also call reportThrowable, which
 * notifies listeners and writes the message and stack trace whatever the level.
 */
package ro.prinezo.utils.noarch;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import unnamed.ExceptionCallback;

public class Logger implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    /**
     * Smaller numbers are more severe: a message of type t is kept when t <= logLevel, so NONE (0)
     * drops every level-filtered message, since the lowest type used, ERROR, is 1.
     */
    public static final int PARANOIA = 7;
    public static final int DEBUGVERBOSE = 6;
    public static final int DEBUG = 5;
    public static final int VERBOSE = 4;
    public static final int INFO = 3;
    public static final int WARNING = 2;
    public static final int ERROR = 1;
    public static final int NONE = 0;

    private static int logLevel = DEBUGVERBOSE;

    /**
     * numele fisierului in care se logheaza
     */
    private static String logFile = "boot.log";

    /**
     * Null until bootStrap or getInstance runs; writeLine and reportThrowable use it directly.
     */
    private static PrintStream writer;

    static Vector listeners = new Vector();

    /**
     * Set to the current time in seconds by the constructor and increased by one for each reported
     * throwable.
     */
    static long id = 0;

    /**
     * Must be set before bootStrap or getInstance. When true, System.out and System.err are
     * redirected into the log file, so the printStackTrace calls made here also land there.
     */
    public static boolean grabOutput = false;


    private static Logger instance;

    public static void bootStrap() {
        try {
            FileOutputStream fos = new FileOutputStream(logFile, true);
            writer = new PrintStream(fos);
            if (grabOutput) {
                System.setOut(writer);
                System.setErr(writer);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Logger getInstance(int minLogLevel, String givenLogFile) {
        // Each call builds a new Logger whose constructor rewrites the static level, file and
        // stream, so the latest call decides where every later line goes.
        instance = new Logger(minLogLevel, givenLogFile);
        return instance;
    }

    private Logger(int minLogLevel, String givenLogFile) {
        try {
            System.out.println("Logger level : " + minLogLevel + " logger file : " + givenLogFile);
            logLevel = minLogLevel;
            logFile = givenLogFile;
            FileOutputStream fos = new FileOutputStream(logFile, true);
            writer = new PrintStream(fos);
            if (grabOutput) {
                System.setOut(writer);
                System.setErr(writer);
            }
            id = System.currentTimeMillis() / 1000;
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    public static void addListener(ExceptionCallback exceptionCallback) {
        listeners.add(exceptionCallback);
    }


    /**
     * Does nothing for a null throwable. Listeners run first, in registration order; one that
     * throws stops the rest and skips the file write. Synchronized on the class, unlike log.
     */
    private static synchronized void reportThrowable(Throwable throwable, String message) {
        if (throwable != null) {
            for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
                ExceptionCallback exceptionCallback = (ExceptionCallback) iterator.next();
                exceptionCallback.handleError(throwable, message);
            }
            writeLine(message);
            throwable.printStackTrace(writer);
            writer.flush();
            id++;
        }
    }


    /**
     * Logs under the runtime class name of requestorClass, so passing a Class object logs
     * java.lang.Class.
     */
    public static void logException(Object requestorClass, Exception e) {
        logException(requestorClass.getClass().getName(), e);
    }

    public static void logException(String moduleName, Exception e) {
        String strMessage;
        strMessage = Formatters.DATE_TIME_AND_SECONDS_FORMAT.format(new Date()) + " : " + moduleName + " : " + e.getMessage();
        e.printStackTrace();
        reportThrowable(e, strMessage);
    }

    public static void log(String moduleName, String message, int msgType) {
        // Example: with logLevel INFO (3), a WARNING (2) line is written and a DEBUG (5) line is
        // dropped.
        if (msgType <= logLevel) {
            String formattedDate = Formatters.DATE_TIME_AND_SECONDS_FORMAT.format(new Date());
            String logLine = formattedDate + " : " + moduleName + " : " + message;
            writeLine(logLine);
        }
    }

    private static void writeLine(String message) {
        writer.print(message);
        // CRLF is written on every platform, and each line is flushed at once.
        writer.print("\r\n");
        writer.flush();
    }

    public static void logInfo(String moduleName, String message) {
        log(moduleName, message, INFO);
    }

    public static void logInfo(Object requestorClass, String message) {
        log(requestorClass.getClass().getName(), message, INFO);
    }


    public static void logParanoia(String moduleName, String message) {
        log(moduleName, message, PARANOIA);
    }

    public static void logParanoia(Object requestorClass, String message) {
        log(requestorClass.getClass().getName(), message, PARANOIA);
    }


    public static void logDebugVerbose(String moduleName, String message) {
        log(moduleName, message, DEBUGVERBOSE);
    }

    public static void logDebugVerbose(Object requestorClass, String message) {
        log(requestorClass.getClass().getName(), message, DEBUGVERBOSE);
    }

    public static void logDebug(String moduleName, String message) {
        log(moduleName, message, DEBUG);
    }

    public static void logDebug(Object requestorClass, String message) {
        log(requestorClass.getClass().getName(), message, DEBUG);
    }


    public static void logVerbose(String moduleName, String message) {
        log(moduleName, message, VERBOSE);
    }

    public static void logVerbose(Object requestorClass, String message) {
        log(requestorClass.getClass().getName(), message, VERBOSE);
    }

    public static void logWarning(String moduleName, String message) {
        log(moduleName, message, WARNING);
    }

    public static void logWarning(Object requestorClass, String message) {
        log(requestorClass.getClass().getName(), message, WARNING);
    }


    public static void logError(String moduleName, String message, Throwable t) {
        // The message passes through the level filter here and, when t is non-null, is also
        // written by reportThrowable regardless of level.
        log(moduleName, message, ERROR);
        if (t != null) t.printStackTrace();
        reportThrowable(t, message);
    }

    public static void logError(Object requestorClass, String message) {
        logError(requestorClass.getClass().getName(), message, null);
    }

    public static void logError(Object requestorClass, Throwable error) {
        logError(requestorClass.getClass().getName(), error.getMessage(), error);
    }

    public static void logError(Object requestorClass, String message, Throwable t) {
        logError(requestorClass.getClass().getName(), message, t);
    }

    public static PrintStream getWriter() {
        return writer;
    }
}
