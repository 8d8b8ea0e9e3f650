/*
 * Imports goods-received documents from two files: a summary file with one document per line, and
 * a transactions file with the document lines. Each summary line is matched to an existing
 * supplier and warehouse, its VAT rate is derived from its totals, and its lines are read from the
 * transactions file. If the rounded rate is a known VAT entry, a document is created under the
 * next number, and its totals are then set from the summary. Everything runs on the importer's
 * connection in one transaction, committed after the last line. Date-parse and index errors skip a
 * single line; any other exception rolls back all lines, shows an error and returns.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;
import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

public final class CielStockEntryImporter implements ActionListener {
    private JPanel panel;

    public CielStockEntryImporter(JPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (DialogUtils.confirm(this.panel, "Export din Ciel (intrare marfa) , separator = | , fisier txt. Confirmati", "Continuam")) {
            String summaryFile = FileChooserUtils.chooseOpenFileWithFilter(this.panel, "Selectati borderoul de import marfa", "txt,csv");
            // Both choosers open before either result is checked; a null from either ends the
            // action.
            String transactionsFile = FileChooserUtils.chooseOpenFileWithFilter(this.panel, "Selectati fisierul de tranzatii import marfa", "txt,csv");
            if (summaryFile != null && transactionsFile != null) {
                // The importer reads the transactions file, and its context field carries the
                // connection committed, rolled back and released below.
                NirImporter importer = new NirImporter();
                LineNumberReader reader;
                try {
                    reader = new LineNumberReader(new FileReader(summaryFile));
                    String line = reader.readLine();
                    int lineNumber = 1;

                    while(line != null) {
                        Vector fields;
                        try {
                            // Every summary line is attempted, with no status filter. A line whose
                            // date does not parse, or whose fields run short of an index used
                            // below, is logged with its text and skipped while the transaction
                            // goes on.
                            String documentNumber = (String)(fields = StringUtils.splitLine(line, '|', ' ')).get(0);
                            String dateText = (String)fields.get(1);

                            Date date = Formatters.CIEL_NIR_IMPORT_FORMAT.parse(dateText);
                            Timestamp timestamp = new Timestamp(date.getTime());

                            Vector supplierParts;
                            (supplierParts = StringUtils.splitLine((String)fields.get(4), ':')).get(0);
                            // The supplier name is the second ':'-separated piece of field 4,
                            // trimmed, e.g. "Label: Name" gives "Name".
                            String supplierName = ((String)supplierParts.get(1)).trim();
                            Client supplier;
                            if ((supplier = ClientManager.getInstance().findClientByName(supplierName)) != null) {
                                String warehouseName = (String)fields.get(5);
                                Warehouse warehouse;
                                if ((warehouse = StockLogic.getInstance().findStockItem(warehouseName)) != null) {
                                    String netText = (String)fields.get(11);
                                    String vatText = (String)fields.get(12);
                                    String totalText = (String)fields.get(13);
                                    // Commas are stripped before parsing, e.g. "1,190.00" becomes
                                    // "1190.00".
                                    String net = netText.replaceAll(",", "");
                                    String vat = vatText.replaceAll(",", "");
                                    String total = totalText.replaceAll(",", "");
                                    double netValue = StringUtils.parseAmount(net);
                                    double vatValue = StringUtils.parseAmount(vat);
                                    double totalValue = StringUtils.parseAmount(total);
                                    // VAT rate derived from the document totals
                                    double vatRate = totalValue / netValue - 1.0D;
                                    // The unrounded rate goes to the line reader together with the
                                    // configured VAT percent. For example, net 1000.00 and total
                                    // 1190.00 give a ratio minus one that may not be exactly 0.19
                                    // in floating point, so the rounded copy below is used for the
                                    // lookup. Lines are read before that lookup, so they are read
                                    // even for a rate that is then rejected.
                                    Vector lines = importer.importNirLines(transactionsFile, documentNumber, warehouse, vatRate, TvaService.getInstance().tvaPercent, supplierName);
                                    double roundedVat = MathUtils.roundTo(vatRate, 2);
                                    if (TvaService.getInstance().getByValue(roundedVat) != null) {
                                        // The document number comes from the service, while the
                                        // summary's own number is passed as text. The summary date
                                        // fills both date arguments.
                                        int nirNumber = NirService.getInstance().nextNirNumberSafe(-1, true, -1);
                                        int nirId = NirService.getInstance().createNir(String.valueOf(documentNumber), "", timestamp, supplier.getId(), nirNumber, lines, false, new Vector(), true, -1, InvoiceType.Factura.tip, StockLogic.COMANDA_TYPE.EFECTUAT, timestamp, 1, 1.0D, false);
                                        // After creation, the document's net, VAT and total are
                                        // set from the summary's values.
                                        NirService.getInstance().updateTotals(nirId, 0.0D, 0.0D, 0.0D, netValue, vatValue, totalValue);
                                    } else {
                                        Logger.logWarning(importer, "Linia: " + String.valueOf(lineNumber) + " TVA " + String.valueOf(roundedVat) + " nu a fost gasit . Linie ignorata");
                                    }
                                } else {
                                    Logger.logWarning(importer, "Linia: " + String.valueOf(lineNumber) + " Magazia " + warehouseName + " nu a fost gasita . Linie ignorata");
                                }
                            } else {
                                Logger.logWarning(importer, "Linia: " + String.valueOf(lineNumber) + " Furnizorul " + supplierName + " nu a fost gasita . Linie ignorata");
                            }
                        } catch (ParseException e) {
                            Logger.logException(importer, e);
                            // Only this line is skipped; the connection stays open and the loop
                            // continues.
                            Logger.logWarning(importer, "ParseException: " + "Linia: " + String.valueOf(lineNumber) + ": " + line);
                        } catch (ArrayIndexOutOfBoundsException e) {
                            Logger.logException(importer, e);
                            Logger.logWarning(importer, "ArrayIndexOutOfBoundsException: " + "Linia: " + String.valueOf(lineNumber) + ": " + line);
                        }

                        line = reader.readLine();
                        ++lineNumber;
                    }

                    // A single commit covers every document created during the loop.
                    importer.context.commitConnection();
                } catch (Exception e) {
                    Logger.logException(importer, e);

                    try {
                        // Any exception other than those handled per line undoes every document
                        // created so far. A failed rollback is only logged before the error dialog
                        // and the return.
                        importer.context.rollbackConnection();
                    } catch (SQLException e1) {
                        Logger.logException(importer, e1);
                    }
                    DialogUtils.showError(this.panel, "Import esuat", String.valueOf(e.getMessage()));
                    return;
                } finally {
                    // Runs both after the commit and before the early return, so the connection is
                    // released in either case.
                    importer.context.releaseConnection();
                }

                DialogUtils.showError(this.panel, "Import efectuat", UiStrings.succes);
            }
        }
    }
}
