/*
 * Checks the embedded Derby database for a damage flag and verifies it. Only if both pass does it
 * write an online backup into a timestamped directory and zip it. backupDatabase leads to
 * doBackup, which checks the flag, runs verifyDatabase on the DatabaseConnector connection and
 * commits. If verification throws SQLException, doBackup sets the flag through app.avarieon(), so
 * later backups refuse to run. Otherwise createBackup calls Derby's backup procedure and then
 * app.zipBackup. Every method is static synchronized, so backups and damage checks in this class
 * never run at the same time.
 */
package unnamed;

public final class DatabaseBackup {
	/**
	 * Only the sign is read here: a negative value makes isServerDamaged answer false without
	 * querying the database.
	 */
	public static int serverId = 1680;
	
	static {
		java.lang.System.currentTimeMillis();
	}
	
	/**
	 * The target directory backupDirName/db_<timestamp>_<suffix> must not exist. A repeat with the
	 * same formatted timestamp and suffix throws RuntimeException. doBackup's SQLException
	 * handlers do not catch it, so it reaches the caller after the final commit.
	 */
	private static synchronized void createBackup(java.lang.String backupDirName, java.sql.Connection connection, boolean append, java.lang.String suffix) throws java.sql.SQLException {
		java.lang.String backupFilePath = "db_" + ro.prinezo.utils.noarch.Formatters.DATE_TIME_AND_SECONDS_FORMAT.format(new java.util.Date()) + "_" + suffix;
		java.sql.Connection conn = connection;
		java.lang.String backupDirPath = backupDirName + java.io.File.separator + backupFilePath;
		if(new java.io.File(backupDirPath).exists()) throw new java.lang.RuntimeException("location must not exist already");
		java.sql.CallableStatement cs;
		(cs = conn.prepareCall("CALL SYSCS_UTIL.SYSCS_BACKUP_DATABASE_AND_ENABLE_LOG_ARCHIVE_MODE (?, ?)")).setString(1, backupDirPath);
		cs.setInt(2, 1);
		cs.execute();
		cs.close();
		java.lang.String basePath;
		// The zip procedure gets the backup folder as an absolute path under the current
		// directory, while the archive path stays relative to backupDirName.
		java.lang.String backupFileSuffixPath = (basePath = ro.prinezo.utils.noarch.FileUtils.getCurrentDir() + java.io.File.separator + backupDirName) + java.io.File.separator + backupFilePath;
		if(append) {
			java.lang.String archivePath = backupDirName + java.io.File.separator + backupFilePath + ".zip";
			conn = connection;
			java.sql.CallableStatement zipBackup;
			(zipBackup = conn.prepareCall("CALL app.zipBackup(?, ?)")).setString(1, backupFileSuffixPath);
			zipBackup.setString(2, archivePath);
			zipBackup.execute();
			zipBackup.close();
		}
	}
	
	/**
	 * A SQLException during the check counts as damage and returns true.
	 */
	public static synchronized boolean isServerDamaged() {
		try {
			return serverId >= 0 ? com.j256.ormlite.logger.LoggerFactory$1.isAvarieOnServer(DatabaseConnector.getInstance().connection) : false;
		} catch (java.sql.SQLException se) {
			se.printStackTrace();
			return true;
		}
	}
	
	public static synchronized boolean backupDatabase(java.lang.String filenameSuffix) {
		// Backs up into the "backup" directory and returns false when the damage flag is set,
		// verification fails or the backup throws SQLException.
		return backupDatabaseWithVerify(true, filenameSuffix, "backup");
	}
	
	private static synchronized boolean backupDatabaseWithVerify(boolean append, java.lang.String suffix, java.lang.String backupDirName) {
		return doBackup(true, suffix, true, DatabaseConnector.getInstance().connection, backupDirName);
	}
	
	private static synchronized boolean doBackup(boolean append, java.lang.String suffix, boolean performVerify, java.sql.Connection conn, java.lang.String backupDir) {
		boolean verified = true;
		try {
			java.lang.String avarieMsg = "URGENT !! Contactati suport tehnic : Baza de date avariata ; NU creez backup !";
			// An existing damage flag stops here: neither verification nor backup runs, though the
			// commit in finally still does.
			if(com.j256.ormlite.logger.LoggerFactory$1.isAvarieOnServer(conn)) {
				ro.prinezo.utils.noarch.Logger.logError("Backup", avarieMsg);
				return false;
			} else {
				ro.prinezo.utils.noarch.Logger.logInfo("Backup", "VerifyDB started");
				com.j256.ormlite.logger.LoggerFactory$1.verifyDatabase(conn);
			}
		} catch (java.sql.SQLException sqlEx) {
			verified = false;
			ro.prinezo.utils.noarch.Logger.logException("BackUp.verifyDB", sqlEx);
		} finally {
			try {
				// Runs on every path out of the check, including the early return, so the
				// verification's transaction is closed before the backup starts.
				conn.commit();
			} catch (java.sql.SQLException sex) {
				ro.prinezo.utils.noarch.Logger.logException("BackUp.verifyDB", sex);
			}
		}
		// Setting the damage flag is committed on its own; if that fails it is rolled back, and
		// the method still returns false.
		if(!verified) {
			try {
				java.sql.CallableStatement cs;
				(cs = conn.prepareCall("CALL app.avarieon()")).execute();
				cs.close();
				conn.commit();
			} catch (java.lang.Exception ex) {
				ro.prinezo.utils.noarch.Logger.logException("BackUp.writeAvarieOnServer", ex);
				try {
					conn.rollback();
				} catch (java.sql.SQLException exc) {
					ro.prinezo.utils.noarch.Logger.logException("BackUp.writeAvarieOnServer", exc);
				}
			}
			ro.prinezo.utils.noarch.Logger.logInfo("Backup", "VerifyDB failed");
			return false;
		}
		ro.prinezo.utils.noarch.Logger.logInfo("Backup", "VerifyDB done");
		ro.prinezo.utils.noarch.Logger.logInfo("Backup", "Backup started");
		boolean success = true;
		try {
			try {
				createBackup(backupDir, conn, append, suffix);
			} catch (java.sql.SQLException throwable) {
				success = false;
				ro.prinezo.utils.noarch.Logger.logException("Backup.backupDatabase", throwable);
				try {
					conn.rollback();
				} catch (java.sql.SQLException ex) {
					ro.prinezo.utils.noarch.Logger.logException("Backup.backupDatabase", ex);
				}
			}
		} finally {
			try {
				// The commit runs whether createBackup succeeded or its failure was already rolled
				// back.
				conn.commit();
			} catch (java.sql.SQLException se) {
				ro.prinezo.utils.noarch.Logger.logException("Backup.backupDatabase", se);
			}
		}
		if(success) {
			ro.prinezo.utils.noarch.Logger.logInfo("Backup", "Backup done");
		} else {
			ro.prinezo.utils.noarch.Logger.logError("Backup", "Backup FAILED. CONTACTATI SUPORTUL TEHNIC !!");
		}
		return success;
	}
	
}
