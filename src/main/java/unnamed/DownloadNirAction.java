/*
 * Downloads one received e-invoice's file for NIR import when its popup menu item is chosen. The
 * popup is hidden first, then a download URL is built from the configured template and the
 * invoice's file UUID, and the result is saved to a fixed file in the current directory.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JPopupMenu;

import net.andreinc.aleph.AlephFormatter;

import ro.prinezo.efactura.api.incoming.IncomingInvoice;
import ro.prinezo.utils.noarch.FileUtils;

final class DownloadNirAction implements ActionListener {
    private JPopupMenu menu;

    private IncomingInvoice invoice;

    DownloadNirAction(JPopupMenu mnu, IncomingInvoice invoice) {
        this.menu = mnu;
        this.invoice = invoice;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        menu.setVisible(false);
        EFacturaSettings config = EFacturaSettings.getInstance();
        String uuid = invoice.getFileUUID();
        String url = AlephFormatter.str(config.eFacturaConfig.getDownloadReceivedInvoiceURL()).
                arg("apikey",config.eFacturaConfig.getApiKey()).
                arg("fileid",uuid).
                arg("how","api").fmt();
        // The file name is fixed, so every download targets the same path.
        String path = FileUtils.getCurrentDir()+ File.separator+"currentImportedNIR.json";
        HistoryRow.downloadToFile(url, path);
    }

}
