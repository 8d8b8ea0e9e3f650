/*
 * Sends raw command bytes to an output stream and reports each write, shown as hex, to a
 * registered listener or else to the debug log. write is synchronized, so buffers from concurrent
 * callers are never interleaved, and it returns false after any I/O failure.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import ro.prinezo.utils.noarch.Logger;

//This class writes directly to the printer.

public final class CommandWriter {

    
    private OutputStream out;
    /**
     * Null until code elsewhere in the package assigns it; while null, write and error messages go
     * to Logger instead.
     */
    CommandListener listener;

    private CommandWriter(OutputStream out) {
        this.out = out;
        listener = null;
    }

    // the byte argument is not used
    public CommandWriter(OutputStream stream, byte variant) {
        // Delegates to the private constructor, so the listener starts as null.
        this(stream);
    }

    public final synchronized boolean write(byte[] buffer) {
        try {
            if (buffer != null) {
                out.write(buffer);
                String bytes = "[" + AppUtils2.bytesToHex(buffer) + "]"; //show message as hex
                String msg = "WRITING: " + bytes;
                if (listener == null) {
                    Logger.logDebugVerbose(this, msg);
                } else {
                    listener.onWrite(this, msg);
                }
            }
            // Flushes even when buffer is null, so write(null) just flushes and returns true.
            out.flush();
            return true;
        } catch (IOException e) {
            if (listener == null) {
                Logger.logWarning(this, ">>>>>>>>>>>>>>>>>>>>> I/O WRITE EXCEPTION <<<<<<<<<<<<<<<<<<<<");
            } else {
                listener.onError(this, ">>>>>>>>>>>>>>>>>>>>> I/O WRITE EXCEPTION <<<<<<<<<<<<<<<<<<<<");
            }
        }
        return false;
    }
    
}
