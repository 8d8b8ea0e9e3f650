package unnamed;

import java.io.File;
import java.io.InputStream;
import java.sql.SQLException;

/**
 * The stored files (files and file_versions tables) under the names the client manager and the
 * business logic use; the work is done by DocumentGenerator on the shared pooled connection.
 */
public final class FileStorage {
    private static FileStorage instance;

    private FileStorage() {
    }

    public static synchronized FileStorage getInstance() {
        if (instance == null)
            instance = new FileStorage();
        return instance;
    }

    /**
     * Stores a new file with its first version and returns the new file id. Does not commit; the
     * caller owns commit, rollback and release.
     */
    public final int store(String name, String versionName, String extension, String versionUrl, InputStream contents, int length) throws SQLException {
        return DocumentGenerator.getInstance().saveStream(name, versionName, extension, versionUrl, contents, length);
    }

    /**
     * Same as store; the caller commits and releases the connection.
     */
    public final int storeFile(String name, String versionName, String extension, String versionUrl, InputStream contents, int length) throws SQLException {
        return store(name, versionName, extension, versionUrl, contents, length);
    }

    /**
     * Writes the newest stored version of the file to target.
     */
    public final void exportTo(File target, int fileId) {
        DocumentGenerator.getInstance().storeFile(target, fileId);
    }

    /**
     * Replaces the local copy of a registered file with its newest stored version.
     */
    public final void removeFile(File localFile, int fileId) {
        exportTo(localFile, fileId);
    }

    /**
     * The id of the stored file with this name, or -1 when none is stored.
     */
    public final int findIndex(String name) {
        return DocumentGenerator.getInstance().addDocumentSafely(name);
    }
}
