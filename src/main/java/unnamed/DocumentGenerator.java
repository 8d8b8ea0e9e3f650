package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

import ro.ixsanix.utils.documente.DocumenteDao;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Logger;

/**
 * Singleton that stores files and their versions through DocumenteDao on the shared pooled
 * connection.
 */
public final class DocumentGenerator extends ListenerRegistry {
    private static DocumentGenerator generator;
    private ConnectionPool connection;

    private DocumentGenerator() {
        connection = ConnectionPool.peekInstance();
    }

    /**
     * Synchronized so concurrent callers do not register the statements twice for one connection.
     */
    public final synchronized DocumenteDao getDao() {
        PooledConnection connection2 = connection.getConnection();
        DocumenteDao dao = null;

        // retry until the statements are registered on this connection
        while (dao == null) {
            dao = (DocumenteDao) connection.getStatement(DocumenteDao.class, connection2);
            if (dao == null)
                connection.registerStatements(DocumenteDao.class.getName(), connection2);
        }

        return dao;
    }

    public static synchronized DocumentGenerator getInstance() {
        if (generator == null)
            generator = new DocumentGenerator();
        return generator;
    }

    /** Report printing and A4 rendering are done by the PrinterManager. */
    public final void printReport(java.awt.Component parent, ReportModel model, java.util.Vector vector) {
        PrinterManager.getInstance().printReport(parent, model, vector);
    }

    public final String buildA4Report(java.util.Vector vector, ReportModel model) {
        return PrinterManager.getInstance().buildA4Report(vector, model);
    }

    public final void renderFoFile(String foFile) {
        PrinterManager.getInstance().renderFoFile(foFile);
    }

    /**
     * Does not commit; the caller owns commit, rollback and release.
     */
    public final int saveStream(String name, String versionName, String extension, String versionUrl, InputStream contents, int length) throws SQLException {
        int fileId = createDocument(name, extension);
        getDao().addFileVersion(fileId, versionName, versionUrl, contents, length);
        return fileId;
    }

    private int createDocument(String name, String extension) throws SQLException {
        getDao().addFile(name, extension);
        // lastInsertId must be read on the same connection right after addFile, before any other
        // insert.
        return connection.getConnection().lastInsertId();
    }

    /**
     * Returns the new file id, or -1 on a database error after rolling back. The connection is
     * always released.
     */
    public final int saveStreamSafely(String fileName, String name, String extension, String stamp, InputStream contents, int length) {
        try {
            int ex;
            ex = saveStream(fileName, name, extension, stamp, contents, length);

            connection.commitConnection();
            return ex;
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                connection.rollbackConnection();
                return -1;
            } catch (SQLException ex2) {
                Logger.logException(this, ex2);
                return -1;
            }
        }
        finally {
            connection.releaseConnection();
        }
    }

    /**
     * Errors are only logged; the commit and the release in finally run even after a failure.
     */
    public final void storeFile(File file, int fileId) {
        try {
            getDao().saveFileVersion(fileId, file);
        } catch (SQLException ex) {
            Logger.logException(this, ex);
        } catch (IOException ex) {
            Logger.logException(this, ex);
        }
        finally {
            try {
                connection.commitConnection();
            } catch (SQLException ex) {
                Logger.logException(this, ex);
            }
            connection.releaseConnection();
        }
    }

    /**
     * Despite the name, this only looks up the id of an existing file by name.
     */
    public final int addDocument(String name) throws SQLException {
        return getDao().findFileId(name);
    }

    /**
     * Returns -1 on a database error. The commit still runs in finally.
     */
    public final int addDocumentSafely(String name) {
        try {
            return addDocument(name);
        } catch (SQLException e) {
            Logger.logException(this, e);
            return -1;
        }
        finally {
            try {
                connection.commitConnection();
            } catch (SQLException ex2) {
                Logger.logException(this, ex2);
            }
            connection.releaseConnection();
        }
    }

    /**
     * Writes the stored version to a temp file named after the given name, then opens it. A name
     * holding path separators would point outside the temp directory.
     */
    public static void openDocument(int fileId, String name) {
        FileUtils.buildTempDir();

        File file = new File(new StringBuilder().append(FileUtils.getTempDir()).append(File.separator).append(name).toString());

        DocumentGenerator.getInstance().storeFile(file, fileId);
        LoggerFactory$1.open(file.getAbsolutePath());
    }
}
