/*
 * Runs an update of the installed application, either with prompts or unattended. After
 * confirmation it can back up the lib and conf folders, then picks an update archive from the
 * versions folder and unpacks it into update_tmp. It connects to the database and cuts out the
 * changelog section and the SQL script section that lie between the configured currentVersion and
 * the archive's version. The SQL section is run on the pooled connection and then committed, or
 * rolled back on failure, before the archive's lib files are copied over lib. Each step asks
 * through Swing dialogs, or console prompts when there is no GUI, unless -auto is true, in which
 * case every step runs.
 */
package ro.ixsanix.utils;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.HeadlessException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.ConfigManager;
import unnamed.VpLibsFilenameFilter;
import unnamed.VpLibsFileFilter;
import unnamed.AppUtils;
import unnamed.ConnectionPool;
import unnamed.DatabaseConnector;
import unnamed.DialogUtils;
import unnamed.UiStrings;
import unnamed.SqlUtils;
import unnamed.AppUtils2;
import unnamed.StringUtils;

@SuppressWarnings("serial")
public class SimpleUpdater extends UiStrings
{
    public static final void main(String[] args) {
        // cleaning rules
        {
            // The old update.log is deleted before the logger is set up with that name, so the log
            // holds only this run.
            FileUtils.removeFileRecurse(new File("update.log"));
        }
        Logger.getInstance(Logger.DEBUG, "update.log");

        // Options are looked up by name in args, with defaults. For example, "-port 1600" gives
        // 1600 and an absent -port gives 1527. A non-numeric port makes Integer.parseInt throw
        // before any prompt appears.
        boolean guiSupported = AppUtils.lookupOrDefault("-gui", args, "true").equalsIgnoreCase("true");
        boolean confirmProceed = false;
        String dbSchemaName = AppUtils.lookupOrDefault("-dbName", args, "dever");
        String dbserverHostname = AppUtils.lookupOrDefault("-host", args, "localhost");
        Integer dbserverPort = Integer.parseInt(AppUtils.lookupOrDefault("-port", args, "1527"));
        boolean autoUpdate = AppUtils.lookupOrDefault("-auto", args, "false").equalsIgnoreCase("true");
        JFrame rootFrame = null;

        try {
            // On a headless machine the frame stays null and the console prompts are used
            // instead of dialogs.
            rootFrame = guiSupported ? new JFrame() : null;
        } catch (HeadlessException he) {
            rootFrame = null;
            guiSupported = false;
        }
        // With -auto true, every later confirmation is skipped and counts as yes.
        confirmProceed = (autoUpdate == true) ? true : false;
        if (autoUpdate == false) {
            String confirmaTerminare = "Este necesar ca programul sa fie inchis. Continuam";
            if (guiSupported) {
                confirmProceed = DialogUtils.confirm(rootFrame, confirmaTerminare, UiStrings.confirmare);
            } else {
                System.out.println(confirmaTerminare + " ? [N/y]");
                String raspuns = AppUtils.readStdinLine();
                // Only "y" or "yes", in any case, counts as agreement. Anything else, including
                // input rejected by Validators.correctString, leaves the answer at no, matching
                // the [N/y] prompt.
                if (Validators.correctString(raspuns) && (raspuns.equalsIgnoreCase("y") || raspuns.equalsIgnoreCase("yes"))) {
                    confirmProceed = true;
                }
            }
        }
        if (confirmProceed == false) {
            StringUtils.exitProgram();
        }
        // make backup
        boolean makeBackup = false;
        if (autoUpdate == true) {
            makeBackup = true;
        }

        if (autoUpdate == false) {
            String confirmaTerminare = "Efectuam backup";
            String befResult = "Backup";
            if (guiSupported) {
                makeBackup = DialogUtils.confirm(rootFrame, confirmaTerminare, befResult);
            } else {
                System.out.println(confirmaTerminare + " ? [N/y]");
                String raspuns = AppUtils.readStdinLine();
                if (Validators.correctString(raspuns) && (raspuns.equalsIgnoreCase("y") || raspuns.equalsIgnoreCase("yes"))) {
                    makeBackup = true;
                }
            }
        }
        if (makeBackup == true) {
            {
                // Each backup goes into update_bk/<timestamp from
                // Formatters.currentDateAndTimeForFileSystem>, so repeated runs do not overwrite
                // each other. The parent update_bk is built before its child.
                String backupFolderName = "update_bk" + File.separator + Formatters.currentDateAndTimeForFileSystem.format(new Date());
                dir: {
                    FileUtils.buildDir("update_bk");
                    FileUtils.buildDir(backupFolderName);
                }
                dir: {
                    String backupLibFolderName = backupFolderName + File.separator + "lib";
                    String backupConfFolderName = backupFolderName + File.separator + "conf";
                    FileUtils.buildDir(backupLibFolderName);
                    FileUtils.buildDir(backupConfFolderName);
                    // A failed copy of lib or conf is only logged, and the update goes on with
                    // whatever part of the backup was written.
                    try {
                        FileUtils.copyFiles("lib", backupLibFolderName);
                    } catch (IOException ioe) {
                        Logger.logException("SimpleUpdater", ioe);
                    }
                    try {
                        FileUtils.copyFiles("conf", backupConfFolderName);
                    } catch (IOException ioe) {
                        Logger.logException("SimpleUpdater", ioe);
                    }
                }
            }
        }
        // -----------------
        FileUtils.buildDir("versions");
        String updateFileName = "";
        String buildVersion = "";
        {
            // The pair returned is the archive path and the target version as decimal text, for
            // example {"versions/vpLibs_42.zip", "42"}.
            String[] chooseResult = chooseUpdateFile(guiSupported, rootFrame, autoUpdate);
            updateFileName = chooseResult[0];
            buildVersion = chooseResult[1];
        }

        // update_tmp is emptied and rebuilt so that files from an earlier archive cannot mix with
        // the ones being unpacked.
        FileUtils.removeFileRecurse(new File("update_tmp"));
        FileUtils.buildDir("update_tmp");
        try {
            // If unpacking fails, the error is logged and exitProgram is called before the
            // database is touched.
            LoggerFactory$1.zipUnpack(updateFileName, "update_tmp");
        } catch (IOException ioe) {
            Logger.logException("SimpleUpdater", ioe);
            StringUtils.exitProgram();
        }

        try {
            // The last argument is true exactly when no GUI is available.
            DatabaseConnector.connect(dbserverPort, dbserverHostname, dbSchemaName, !guiSupported);
            ConnectionPool.getInstance();
        } catch (SQLException sqle) {
            Logger.logException("SimpleUpdater", sqle);
            StringUtils.exitProgram();
        }
        // changelog.txt
        int currentBuildVersion = 0;
        {
            // The stored currentVersion sets the start markers of both sections. For example, 41
            // gives the changelog marker "== versiunea 41".
            currentBuildVersion = ConfigManager.getInstance().getIntQuiet("currentVersion");

            String fileName = "update_tmp" + File.separator + "export" + File.separator + "changelog.txt";
            String startStatVersion = "== versiunea " + currentBuildVersion;

            // A false result means the start marker was missing and the user declined. main then
            // returns here without the database or lib steps.
            if (!confirmStartVersionPresent(fileName, startStatVersion, guiSupported, rootFrame, autoUpdate)) {
                return;
            }

            // For current version 41 and archive version 42, this takes the changelog lines
            // between "== versiunea 41" and "== versiunea 42". The final flag is false here and
            // true for the SQL section.
            String resultChangeLogLines = AppUtils2.readLinesBetween(fileName, startStatVersion, "== versiunea " + buildVersion, false);

            // The section is saved as update_tmp/1.txt. Only a GUI run that is not automatic shows
            // it for approval; console runs proceed without displaying it.
            String resultFileName = "update_tmp" + File.separator + "1" + ".txt";
            try {
                FileUtils.writeTextToFile(resultFileName, resultChangeLogLines);
            } catch (IOException ioe) {
                Logger.logException("SimpleUpdater", ioe);
            }
            if (autoUpdate == false) {
                if (guiSupported) {
                    boolean confirm = DialogUtils.confirmScrollable(rootFrame, "Confirmarea reprezinta acceptul dumneavoastra asupra modificarilor", resultChangeLogLines, UiStrings.confirmare);
                    if (confirm == false) {
                        // Rejecting the changelog cancels the update before any SQL runs.
                        DialogUtils.showError(rootFrame, "Update anulat", "Anulat");
                        StringUtils.exitProgram();
                    }
                }
            }
        }
        //db_modifications.txt
        {
            String fileName = "update_tmp" + File.separator + "export" + File.separator + "db_modifications.txt";
            // The markers are the exact SQL lines that set the currentVersion config row. For
            // versions 41 and 42, the section starts at the line setting '41' and ends at the one
            // setting '42'.
            String startStatVersion = "update configs set value = '" + currentBuildVersion + "' where id_key = ( select min(id) from keys where label = 'currentVersion' );";
            String endStatVersion = "update configs set value = '" + buildVersion + "' where id_key = ( select min(id) from keys where label = 'currentVersion' );";

            if (!confirmStartVersionPresent(fileName, startStatVersion, guiSupported, rootFrame, autoUpdate)) {
                return;
            }

            String resultLines = AppUtils2.readLinesBetween(fileName, startStatVersion, endStatVersion, true);

            // The extracted script is written to update_tmp/2.txt, and execution later reads this
            // file rather than resultLines.
            String resultFileName = "update_tmp" + File.separator + "2" + ".txt";
            try {
                FileUtils.writeTextToFile(resultFileName, resultLines);
            } catch (IOException ioe) {
                Logger.logException("SimpleUpdater", ioe);
            }
            // ----------------------------------------------------------------------
            boolean updateDatabase = false;
            if (autoUpdate == true) {
                updateDatabase = true;
            } else {
                String confirmaTerminare = "Updatam baza de date";
                String befResult = "DB Update";
                if (guiSupported) {
                    updateDatabase = DialogUtils.confirm(rootFrame, confirmaTerminare, befResult);
                } else {
                    System.out.println(confirmaTerminare + " ? [N/y]");
                    String raspuns = AppUtils.readStdinLine();
                    if (Validators.correctString(raspuns) && (raspuns.equalsIgnoreCase("y") || raspuns.equalsIgnoreCase("yes"))) {
                        updateDatabase = true;
                    }
                }
            }
            if (updateDatabase == true) {
                try {
                    {
                        // The script runs on the connection held by the pool instance. Commit,
                        // rollback and release are all called on that same instance, and commit
                        // comes only after the whole script has run.
                        Connection connection = ConnectionPool.peekInstance().getConnection().connection;
                        try {
                            // An IOException is logged and handled like an SQLException, so the
                            // script is rolled back instead of committed.
                            SqlUtils.executeScript(new FileInputStream(resultFileName), connection);
                        } catch (IOException ioe) {
                            Logger.logException("SqlUtils", ioe);
                            throw new SQLException(ioe);
                        }
                    }
                    ConnectionPool commiter = ConnectionPool.peekInstance();
                    commiter.commitConnection();
                } catch (SQLException sqle) {
                    // When the script or the commit fails, a rollback is attempted. A failed
                    // rollback is only logged before exitProgram is called.
                    Logger.logException("SimpleUpdater", sqle);
                    try {
                        ConnectionPool commiter = ConnectionPool.peekInstance();
                        commiter.rollbackConnection();
                    } catch (SQLException sqle2) {
                        Logger.logException("SimpleUpdater", sqle2);
                    }
                    StringUtils.exitProgram();
                } finally {
                    // The connection is released on both the success and failure paths through
                    // this finally.
                    ConnectionPool connPool = ConnectionPool.peekInstance();
                    connPool.releaseConnection();
                }
            }
        }
        // copiere lib
        boolean updateLib = false;
        if (autoUpdate == true) {
            updateLib = true;
        } else {
            String confirmaTerminare = "Updatam librariile";
            String befResult = "Lib Update";
            if (guiSupported) {
                updateLib = DialogUtils.confirm(rootFrame, confirmaTerminare, befResult);
            } else {
                System.out.println(confirmaTerminare + " ? [N/y]");
                String raspuns = AppUtils.readStdinLine();
                if (Validators.correctString(raspuns) && (raspuns.equalsIgnoreCase("y") || raspuns.equalsIgnoreCase("yes"))) {
                    updateLib = true;
                }
            }
        }
        if (updateLib == true) {
            try {
                String sourceDirName = "update_tmp" + File.separator + "export" + File.separator + "lib";
                // Files from the archive's export/lib are copied over lib. The only copy of the
                // previous lib is the backup, if one was chosen at the start.
                FileUtils.copyFiles(sourceDirName, "lib");
            } catch (IOException ioe) {
                Logger.logException("SimpleUpdater", ioe);
                StringUtils.exitProgram();
            }
        }
        // A GUI run that is not automatic reports completion in a dialog, using showError with the
        // success title. Other runs print the result to the console.
        if (guiSupported && autoUpdate == false) {
            String message = "Update efectuat ";
            DialogUtils.showError(rootFrame, message, UiStrings.succes);
        } else {
            System.out.println("Update efectuat");
        }
        StringUtils.exitProgram();
    }

    /**
     * Returns true without asking when fileName contains the exact marker line. When the marker is
     * missing, auto mode proceeds. Otherwise the user is asked, and the console default is no, so
     * false comes back unless they agree.
     */
    private static boolean confirmStartVersionPresent(String fileName, String startStatVersion, boolean guiSupported, JFrame rootFrame, boolean autoUpdate) {
        if (!AppUtils2.fileContainsLine(fileName, startStatVersion)) {
            boolean confirmProceed = autoUpdate;
            if (autoUpdate == false) {
                String confirmaTerminare2 = "Versiunea de start negasita in fisierul " + fileName + " !! Continuam";
                if (guiSupported) {
                    confirmProceed = DialogUtils.confirm(rootFrame, confirmaTerminare2, UiStrings.confirmare);
                } else {
                    System.out.println(confirmaTerminare2 + " ? [N/y]");
                    String raspuns = AppUtils.readStdinLine();
                    if (Validators.correctString(raspuns) && (raspuns.equalsIgnoreCase("y") || raspuns.equalsIgnoreCase("yes"))) {
                        confirmProceed = true;
                    }
                }
            }
            if (confirmProceed == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * Takes the text after the last "vpLibs_" up to the first ".zip" and parses it. For example,
     * "versions/vpLibs_42.zip" gives "42.zip" and then 42. A name without "vpLibs_" makes
     * substring throw, and non-digits before ".zip" make parseInt throw.
     */
    private static int extractVersionFromName(String nume) {
        String versiuneS = nume.substring(nume.lastIndexOf("vpLibs_"), nume.length()).substring(7);
        int indwos = versiuneS.indexOf(".zip");
        return Integer.parseInt(versiuneS.substring(0, indwos));
    }

    // returns { path of the update archive, build version taken from its name }
    private static String[] chooseUpdateFile(boolean guiSupported, JFrame rootFrame, boolean autoUpdate) {

        // current version
        File versionsDir = new File("versions");
        // Versions are compared as numbers, not as text. For example, vpLibs_9.zip and
        // vpLibs_12.zip give 12.
        String versionNames[] = versionsDir.list(new VpLibsFilenameFilter());
        int maxIdVersion = 0;

        {
            for (int index = 0; index < versionNames.length; ++index) {
                int curVers = extractVersionFromName(versionNames[index]);
                if (maxIdVersion < curVers) {
                    maxIdVersion = curVers;
                }
            }
        }

        String printableVersionName = "";
        // When no archive is found, maxIdVersion stays 0 and the suggested name stays empty.
        if (maxIdVersion > 0) {
            printableVersionName = "versions" + File.separator + "vpLibs_" + maxIdVersion + ".zip";
        }

        String result[] = new String[2];
        if (autoUpdate == false) {

            boolean isGoodFileName = false;
            // The prompt repeats until a name is accepted. In the dialog, any result other than
            // approve goes to exitProgram.
            while (!isGoodFileName) {
                if (guiSupported) {
                    {
                        // caseta dialog
                        JFileChooser fc = new JFileChooser();
                        //setari
                        fc.setCurrentDirectory(new File("versions"));
                        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

                        fc.setSelectedFile(new File(printableVersionName));

                        fc.setFileFilter(new VpLibsFileFilter());

                        int stare = fc.showOpenDialog(rootFrame);
                        if (stare == JFileChooser.APPROVE_OPTION) {
                            isGoodFileName = true;
                            File selectedFile = fc.getSelectedFile();

                            // The dialog returns the absolute path plus the bare file name, and
                            // the version is parsed from that name at the end.
                            result[0] = selectedFile.getAbsolutePath();
                            result[1] = selectedFile.getName();

                        } else {
                            StringUtils.exitProgram();
                        }
                    }

                } else {
                    System.out.println("Introduceti calea relativa la fisierul de update: [" + printableVersionName + "]");
                    String fileName = AppUtils.readStdinLine();
                    // Typed text is used as given. Empty input falls back to the suggested newest
                    // archive, and if there is none, the prompt simply repeats.
                    if (Validators.correctString(fileName)) {
                        result[0] = fileName;
                        result[1] = fileName;
                    } else {
                        if (!Validators.correctString(printableVersionName)) {
                            continue;
                        }
                        result[0] = printableVersionName;
                        result[1] = printableVersionName;
                        isGoodFileName = true;
                    }
                    String currentDir = FileUtils.getCurrentDir();
                    File aFile = new File(currentDir + File.separator + result[0]);
                    // A typed path is resolved against the current directory. It is accepted only
                    // if it exists, is a regular file, and is named vpLibs_*.zip. A fallback to
                    // the suggested name was already accepted above.
                    if (aFile.exists() && aFile.isFile() && (aFile.getName().startsWith("vpLibs_") && aFile.getName().endsWith(".zip"))) {
                        isGoodFileName = true;
                    }
                    if (isGoodFileName == false) {
                        System.out.println("Nume fisier incorect");
                    }
                }
            }
        } else {
            // An automatic run takes the newest archive in versions without any prompt.
            result[0] = printableVersionName;
            result[1] = printableVersionName;
        }
        // result[1] is replaced by the version number as text, for example
        // "versions/vpLibs_42.zip" becomes "42".
        result[1] = "" + extractVersionFromName(result[1]);
        return result;
    }
}
