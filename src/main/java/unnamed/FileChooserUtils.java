/*
 * Static helpers that open a JFileChooser configured for saving, opening one or several files, or
 * picking a folder, and return the chosen absolute path or files, or null when the dialog is not
 * approved. The open variants chain down to chooseOpenFileInDirectory, starting in the current
 * working directory. Extension lists are comma-separated strings split by StringUtils and wrapped
 * in a case-insensitive filter, while saving uses a single case-sensitive extension. The class
 * also implements ClientValidator, scoring a client's contact data with a numeric result.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFileChooser;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.prinezo.android.foodtablet.Enums;
import ro.prinezo.utils.noarch.Validators;

public final class FileChooserUtils implements ClientValidator {

    /**
     * Starts in the working directory; a name typed without the extension gets one appended, so
     * with extension "csv" the entry "report" becomes "report.csv" in the same parent folder.
     */
    public static String chooseSaveFile(JComponent parent, String title, String extension) {
        JFileChooser fileChooser = new JFileChooser(".");
        fileChooser.setDialogTitle(title);
        fileChooser.setFileFilter(new ExtensionFileFilter(extension));
        switch (fileChooser
                .showSaveDialog(parent)) {
            case JFileChooser.APPROVE_OPTION:
                File file = fileChooser.getSelectedFile();
                String pathName = file.getParent();
                String fileName = file.getName();
                // The check is a case-sensitive suffix test, so a name already ending in the
                // extension is kept unchanged.
                if (!fileName.endsWith(extension)) {
                    file = new File(pathName, fileName
                            + "." + extension);
                }
                return file.getAbsolutePath();
        }
        // Reached on cancel or error, so callers must treat null as "no file chosen".
        return null;
    }

    /** Same as chooseOpenFileWithFilter, under the name the import listeners call. */
    public static String chooseOpenFile(Component parent, String title, String extensions) {
        return chooseOpenFileWithFilter(parent, title, extensions);
    }

    public static String chooseOpenFileWithFilter(Component parent, String title, String extensions) {
        // "." opens the chooser in the process's working directory.
        return chooseOpenFileInDirectory(parent, title, extensions, ".");
    }

    public static String chooseOpenFileInDirectory(Component parent, String title, String extensions, String directory) {
        JFileChooser fileChooser = new JFileChooser(directory);
        fileChooser.setDialogTitle(title);
        // With a null extensions string no filter is set and every file is shown.
        if (extensions != null) {
            // The raw string, for example "csv,txt", is split on commas, and the same raw string
            // becomes the filter description.
            Vector extensionsVector = StringUtils.split(extensions, ',');
            fileChooser.setFileFilter(new ExtensionListFileFilter(extensionsVector, extensions));
        }
        int retVal = fileChooser.showOpenDialog(parent);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        switch (retVal) {
            case JFileChooser.APPROVE_OPTION:
                File file = fileChooser.getSelectedFile();
                return file.getAbsolutePath();
        }
        // Only APPROVE_OPTION yields a path; cancel or error return null.
        return null;
    }

    public static File[] chooseOpenFiles(Component parent, String title, String extensions) {
        return chooseMultipleFiles(parent, title, extensions, ".");
    }

    /**
     * Multi-selection is on and the chooser is limited to files; unlike the single-file variant,
     * extensions is always split, with no null check before the split.
     */
    private static File[] chooseMultipleFiles(Component parent, String title, String extensions, String directory) {
        JFileChooser fileChooser = new JFileChooser(directory);
        fileChooser.setMultiSelectionEnabled(true);
        fileChooser.setDialogTitle(title);
        Vector extensionsVector = StringUtils.split(extensions, ',');
        fileChooser.setFileFilter(new MultiExtensionFileFilter(extensionsVector, extensions));
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int retVal = fileChooser.showOpenDialog(parent);
        switch (retVal) {
            case JFileChooser.APPROVE_OPTION:
                // Returns every selected file; null means the dialog was cancelled or failed.
                return fileChooser.getSelectedFiles();
        }
        return null;
    }

    /**
     * The chooser is set to directories only and the FoldersOnlyFilter hides plain files from the
     * list as well.
     */
    public static String chooseFolder(Component parent, String title) {
        JFileChooser fileChooser = new JFileChooser(".");
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileChooser.setDialogTitle(title);
        fileChooser.setFileFilter(new FoldersOnlyFilter());
        int retVal = fileChooser.showOpenDialog(parent);
        switch (retVal) {
            case JFileChooser.APPROVE_OPTION:
                File file = fileChooser.getSelectedFile();
                return file.getAbsolutePath();
        }

        return null;
    }

    /**
     * Expects an Enums instance and reads its client; it returns 2 when the email fails
     * Validators.correctString or when both phone numbers fail it, 1 when only the fax fails, and
     * 0 when all checks pass, testing in that order.
     */
    @Override
    public final int validate(Object object) {
        Enums gui = (Enums) object;
        ClientPersFizica persFizica = gui.client;
        if (!Validators.correctString(persFizica.getEmail())) {
            return 2;
        }

        String telefonFix = persFizica.getTelefonFix();
        String telefonMobil = persFizica.getTelefonMobil();
        // One valid phone number, fixed or mobile, is enough; 2 is returned only when neither
        // passes.
        if (!(Validators.correctString(telefonFix) ||
                Validators.correctString(telefonMobil))) {
            return 2;
        }

        // Reached only after email and phone checks pass, so 1 is the lower result, for the fax
        // alone.
        if (!Validators.correctString(persFizica.getFax())) {
            return 1;
        }

        return 0;
    }
}
