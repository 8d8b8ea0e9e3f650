/*
 * Extracts the document stored in the database for the selected invoice into a temporary folder
 * and opens it with the desktop's default application. The document id and file name come from the
 * InvoiceService properties looked up with the invoice's status. When either value is missing, a
 * message says that no saved invoice exists.
 */
package unnamed;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

import ro.ixsanix.facturi.gui.FacturiEmiseReport;
import ro.prinezo.utils.noarch.FileUtils;

final class OpenSavedInvoiceAction implements ActionListener {
    private InvoiceRecord invoice;
    private ReportPopupListener panel;

    OpenSavedInvoiceAction(ReportPopupListener reportPopupListener, InvoiceRecord invoiceRecord) {
        this.panel = reportPopupListener;
        this.invoice = invoiceRecord;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        Hashtable properties = InvoiceService.getInstance().getDocumentProperties(this.invoice.getStatus());
        Integer id = (Integer) properties.get("id");
        String filename = (String) properties.get("title");
        if (id != null && filename != null) {
            // Files go in a "descarcari_from_db" folder under FileUtils' temp directory, and
            // mkdirs creates that folder when it is absent.
            String folderName = FileUtils.getTempDir() + File.separator + "descarcari_from_db";
            (new File(folderName)).mkdirs();
            String fullPath = folderName + File.separator + filename;
            File file = new File(fullPath);
            DocumentGenerator.getInstance().storeFile(file, id.intValue());
            // The notice with the full path is shown through showError before the file is opened.
            Application.showError(this.panel.report.table, "Factura a fost salvata in " + fullPath, "Factura salvata");
            try {
                // An IOException from Desktop.open, for example when no application is associated
                // with the file type, is only printed to stderr.
                Desktop.getDesktop().open(file);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } else {
            Application.showNimbusMessage(this.panel.report.table, "Nu exista nici o factura salvata in baza de date", "Eroare");
        }
    }
}
