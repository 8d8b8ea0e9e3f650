/*
 * Imports products and recipes from an Excel file the user picks. ExcelExporter.readWorkbook reads
 * the chosen path and feeds it to an ExcelRowImporter built from the importer, product manager,
 * restaurant logic and stock logic. IO and Biff read errors are logged against the importer and
 * end the action with no message shown.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JPanel;

import jxl.read.biff.BiffException;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.StockLogic;
import ro.prinezo.utils.noarch.Logger;

public final class ImportProductsAction implements ActionListener {

    private JPanel panel;

    public ImportProductsAction(JPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent ae) {
        // The filter is given as xls,XLS, which covers lowercase and uppercase extensions.
        final String file = FileChooserUtils.chooseOpenFileWithFilter((Component) panel,
            "Selectati fisierul de produse si retete - vezi model!", "xls,XLS");
        // When the path is null, nothing is read and no message is shown.
        if (file != null) {
            final ExcelImporter importer = ExcelImporter.getInstance();
            try {
                final ProductManager pmgr = ProductManager.getInstance();
                final RestLogic rlogic = RestLogic.copyCount();
                final StockLogic slogic = StockLogic.getInstance();
                ExcelExporter.readWorkbook(new File(file), new ExcelRowImporter(importer, pmgr, rlogic, slogic));
            } catch (final IOException ioe) {
                Logger.logException(importer, ioe);
                return;
            } catch (final BiffException be) {
                Logger.logException(importer, be);
                return;
            }
            // The success message shows only when no IO or Biff exception was logged above.
            DialogUtils.showError(panel, "Import efectuat", UiStrings.succes);
        }
    }

}
