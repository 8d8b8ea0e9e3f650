// Stand-in for the Privovia file transfer client (its server cannot be reached here): only what this project uses.
package eu.privovia.filetransfer;

/**
 * One file to send to, or fetch from, a schema's file store, identified there by its checksum.
 */
public class FileTransferJob {

    public enum CommandType {
        UPLOAD_TO_SERVER,
        DOWNLOAD_FROM_SERVER
    }

    final CommandType command;
    final String localPath;
    final String schema;
    final FileTransferStatusListener listener;
    final String checksum;

    public FileTransferJob(CommandType command, String localPath, String schema, FileTransferStatusListener listener,
            String checksum) {
        this.command = command;
        this.localPath = localPath;
        this.schema = schema;
        this.listener = listener;
        this.checksum = checksum;
    }

    @Override
    public String toString() {
        return command + " " + localPath + " (" + schema + ", " + checksum + ")";
    }
}
