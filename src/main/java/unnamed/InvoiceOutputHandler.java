/*
 * Desktop InvoiceCallback whose output goes to a dated efactura folder under the temp directory. A
 * success is shown in a dialog on the main frame. openOrReport opens a file with the system's
 * default application, or shows an error dialog naming the path when the desktop API is
 * unavailable. The enabled flag is fixed at construction.
 */
package unnamed;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.util.Date;

import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;

final class InvoiceOutputHandler implements InvoiceCallback {

    private boolean enabled;

    InvoiceOutputHandler(boolean enabled) {
        this.enabled = enabled;
    }

        @Override
        public final void openOrReport(final String pdfPath,
                                   final String clientId) {

        try {
            if (Desktop.isDesktopSupported()) {
                // An IOException while opening only prints the stack trace, so the user sees no
                // message.
                Desktop.getDesktop().open(new File(pdfPath));
            } else {
                DialogUtils.showError(UiUtils.mainFrame,
                        "Erori generare factura " + clientId + " . Vezi "
                                + pdfPath,
                        UiStrings.operatieEsuata);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

        @Override
        public final void reportSuccess(final String pdfPath,
                                    final String clientId) {
        // The success message is shown through the error-dialog helper, with the
        // executed-operation title.
        DialogUtils.showError(UiUtils.mainFrame,
                "Factura " + clientId + " validata si salvata la " + pdfPath,
                UiStrings.operatieExecutata);
    }

        @Override
        public final File getOutputDirectory() {
        String tempDir = FileUtils.getTempDir();

        String date = Formatters.DATE_FORMAT.format(new Date());

        // The path is tempDir/efactura/formatted date. mkdirs creates missing parents and its
        // result is ignored, so an existing folder is reused and the File is returned even if
        // creation failed.
        String baseDir = tempDir + File.separator + "efactura"+File.separator + date;

        File destinationFolder = new File(baseDir);

        destinationFolder.mkdirs();

        return destinationFolder;
    }

        @Override
        public final boolean isEnabled() {
        return enabled;
    }

}
