/*
 * A singleton that imports Excel workbooks one at a time. Each file goes to ExcelExporter.readFile
 * with a ProductSheetImporter built from this importer, the message list and the shared catalog,
 * restaurant and stock logic. A file failing with IOException or BiffException is reported in the
 * messages by name, and the loop goes on to the next file.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import jxl.read.biff.BiffException;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.StockLogic;

public final class ExcelImporter {
    /**
     * Connection pool reached through the owner by ExcelRowImporter, which commits, rolls back and
     * releases on it for each row.
     */
    public ConnectionPool dbSession = ConnectionPool.peekInstance();
    private ExcelImporter() {
    }
    private static ExcelImporter instance;
    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ExcelImporter getInstance() {
        if (instance == null) {
            instance = new ExcelImporter();
        }
        return instance;
    }
    public final void importFiles(File[] files, Vector<String> messages) {
        // The services are fetched once and shared by every file in the batch.
        ProductManager productManager = ProductManager.getInstance();
        RestLogic restLogic = RestLogic.counter();
        StockLogic stockLogic = StockLogic.getInstance();
        int count = files.length;
        for (int i = 0; i < count; ++i) {
            File file;
            file = files[i];
            try {
                ExcelExporter.readFile(file,
                                       new ProductSheetImporter(this, messages,
                                                                   file,
                                                                   productManager,
                                                                   restLogic,
                                                                   stockLogic),
                                       0);
            } catch (IOException e) {
                e.printStackTrace();
                messages.add("Fisier neimportat : " + file.getName());
            } catch (BiffException e) {
                e.printStackTrace();
                messages.add("Fisier neimportat : " + file.getName());
            }
        }
    }
}
