// Stand-in for the Privovia file transfer client (its server cannot be reached here): only what this project uses.
package eu.privovia.filetransfer;

/**
 * Told each time a queued file transfer changes state ("started", "done" or "failed: ...").
 */
public interface FileTransferStatusListener {

    void statusChanged(FileTransferJob job, String status);
}
