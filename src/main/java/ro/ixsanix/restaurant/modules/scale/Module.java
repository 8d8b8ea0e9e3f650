/*
 * Starts a scale connection thread configured from command-line parameters. This module holds the
 * state shared with that thread: streams, reader and writer messages, read and write locks,
 * running and availability flags, and an observer list. Other classes reach that state through
 * static accessors that take the module instance, and each setter returns the value it stored.
 * RestLogic.copyCount() is added as an observer after the thread is started.
 */
package ro.ixsanix.restaurant.modules.scale;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Logger;

import unnamed.AppUtils;
import unnamed.DataProvider;
import unnamed.ScaleConnectionThread;
import unnamed.ScaleMessage;

public class Module implements DataProvider {

    private InputStream inputStream;
    private OutputStream outputStream;
    /**
     * running starts false and available starts true; within this class, only setRunning and
     * setAvailable change them.
     */
    private boolean running = false;
    /**
     * The read and write locks are two distinct objects, so synchronising on one does not hold the
     * other.
     */
    private Object readLock = new Object();
    private Object writeLock = new Object();
    private ScaleMessage reader;
    private ScaleMessage writer;
    /**
     * getObservers returns this Vector itself, so callers see and can change the live list.
     */
    private Vector observers = new Vector();
    private boolean available = true;

    @Override
    public final Collection getItems() {
        return null;
    }

    @Override
    public final void setParameters(final String[] params, final Hashtable namedParams) {


        String scaleParams = AppUtils.lookupOrDefault("-scaleparams", params, "/dev/ttyS0=9600=8=1=0");
        String protocol = AppUtils.lookupOrDefault("-scaleprotocol", params, "SAMSUNG");

        // Only the /dev/ prefix is removed, so the default reaches the thread as ttyS0=9600=8=1=0.
        scaleParams = scaleParams.replace("/dev/", "");
        Logger.logDebug(this, "scaleparams : " + scaleParams);
        System.out.println("scaleparams : " + scaleParams);


        // cu conexiunea pe seriala se ocupa thread-ul
        Thread scThread;
        scThread = new ScaleConnectionThread(this, scaleParams, protocol);
        scThread.setName("ScaleThread");


        // se porneste thread-ul de scales
        scThread.start();


        // se inroleaza RestLogic ca observator
        observers.add(RestLogic.copyCount());
    }

    public static Object getReadLock(Module module) {
        return module.readLock;
    }

    /**
     * Like every setter here, this returns its argument so the assignment can be used inside an
     * expression.
     */
    public static ScaleMessage setReader(Module module, ScaleMessage reader) {
        module.reader = reader;
        return reader;
    }

    public static Object getWriteLock(Module module) {
        return module.writeLock;
    }

    public static ScaleMessage setWriter(Module module, ScaleMessage writer) {
        module.writer = writer;
        return writer;
    }

    public static boolean setRunning(Module module, boolean running) {
        module.running = running;
        return running;
    }

    public static boolean isRunning(Module module) {
        return module.running;
    }

    public static OutputStream setOutputStream(Module module, OutputStream outputStream) {
        module.outputStream = outputStream;
        return outputStream;
    }

    public static InputStream setInputStream(Module module, InputStream inputStream) {
        module.inputStream = inputStream;
        return inputStream;
    }

    public static InputStream getInputStream(Module module) {
        return module.inputStream;
    }

    public static OutputStream getOutputStream(Module module) {
        return module.outputStream;
    }

    public static ScaleMessage getReader(Module module) {
        return module.reader;
    }

    public static ScaleMessage getWriter(Module module) {
        return module.writer;
    }

    public static boolean isAvailable(Module module) {
        return module.available;
    }

    public static Vector getObservers(Module module) {
        return module.observers;
    }

    public static boolean setAvailable(Module module, boolean available) {
        module.available = available;
        return available;
    }
}
