/*
 * Imports sales invoices from two files: a summary file with one invoice per line, and a
 * transactions file holding the invoice lines. Each validated summary line is matched to an
 * existing client, warehouse and agent, and its VAT rate is derived from its totals. The parser
 * then reads that invoice's lines from the transactions file, and the invoice is inserted. All
 * inserts share the parser's connection in a single transaction, committed once after the whole
 * summary file. Any exception escaping a line rolls everything back, shows an error and returns.
 * The connection is released in both cases, and lines failing a lookup are logged and skipped.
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

import ro.ixsanix.facturi.Delegat;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.address.StructuredAddress;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class CielInvoiceImporter implements ActionListener {
    private JPanel panel;

    public CielInvoiceImporter(JPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (DialogUtils.confirm(this.panel, "Export din Ciel (facturi vanzare) , separator = | , fisier txt. Confirmati", "Continuam")) {
            // Both files are asked for before either is checked, so the second chooser opens even
            // after the first returns null; a null from either ends the action.
            String summaryFile = FileChooserUtils.chooseOpenFileWithFilter(this.panel, "Selectati borderoul de facturi emise", "txt,csv");
            String transactionsFile = FileChooserUtils.chooseOpenFileWithFilter(this.panel, "Selectati fisierul de tranzatii facturi emise", "txt,csv");
            if (summaryFile != null && transactionsFile != null) {
                // The parser reads the transactions file, and its settings field carries the
                // connection that is committed, rolled back and released below.
                InvoiceFileParser parser = new InvoiceFileParser();
                LineNumberReader reader;
                try {
                    reader = new LineNumberReader(new FileReader(summaryFile));
                    String line = reader.readLine();
                    int lineNumber = 1;

                    while(line != null) {
                        Vector fields;
                        // only validated invoices are imported
                        if ((fields = StringUtils.splitLine(line, '|', ' ')).size() > 2 && ((String)fields.get(2)).equalsIgnoreCase("Validat")) {
                            String documentNumber;
                            // The raw document number text is kept for matching lines in the
                            // transactions file. It is also parsed to an int, which is used as the
                            // invoice number and as its string form.
                            int invoiceNumber = AppUtils.parseIntSafe(documentNumber = (String)fields.get(0));
                            String dateText = (String)fields.get(1);
                            // Only more than 2 fields are checked above. A validated line lacking
                            // any field up to 13 throws past the ParseException handler into the
                            // outer catch, which rolls back the whole import.
                            String dueDateText = (String)fields.get(7);

                            try {
                                // A date that fails to parse raises ParseException, which is
                                // logged. Only this line is skipped, and the transaction
                                // continues.
                                Date date = Formatters.CIEL_NIR_IMPORT_FORMAT.parse(dateText);
                                Date dueDate = Formatters.CIEL_NIR_IMPORT_FORMAT.parse(dueDateText);
                                Timestamp timestamp = new Timestamp(date.getTime());
                                Timestamp dueTimestamp = new Timestamp(dueDate.getTime());

                                // The client name is the second ':'-separated piece of field 4,
                                // trimmed, e.g. "Client: Name" gives "Name". A field without ':'
                                // throws and aborts the whole import.
                                String clientName = StringUtils.splitLine((String)fields.get(4), ':').get(1).trim();
                                Client client;
                                if ((client = ClientManager.getInstance().findClientByName(clientName)) != null) {
                                    String warehouseName = (String)fields.get(5);
                                    Warehouse warehouse;
                                    if ((warehouse = StockLogic.getInstance().findStockItem(warehouseName)) != null) {
                                        String agentName;
                                        if (Validators.correctString(agentName = (String)fields.get(6))) {
                                            AccountRecord agent;
                                            if ((agent = AccessManager.getInstance().findUserByName(agentName)) != null) {
                                                String netText = (String)fields.get(11);
                                                String vatText = (String)fields.get(12);
                                                String totalText = (String)fields.get(13);
                                                // Commas are stripped before parsing, e.g.
                                                // "1,190.00" becomes "1190.00".
                                                String net = netText.replaceAll(",", "");
                                                String vat = vatText.replaceAll(",", "");
                                                String total = totalText.replaceAll(",", "");
                                                double netValue = StringUtils.parseAmount(net);
                                                double vatValue = StringUtils.parseAmount(vat);
                                                double totalValue = StringUtils.parseAmount(total);
                                                // VAT rate derived from the document totals
                                                double vatRate = MathUtils.roundTo(totalValue / netValue - 1.0D, 2);

                                                // The rate is total / net - 1, rounded to two
                                                // decimals, e.g. net 100.00 and total 119.00 give
                                                // 0.19. It must match a configured VAT entry,
                                                // otherwise the invoice is skipped with a warning.
                                                if (TvaService.getInstance().getByValue(vatRate) != null) {
                                                    // The parser gets the transactions file path again
                                                    // for each invoice, together with that invoice's
                                                    // document number, warehouse, rate and client name.
                                                    Vector lines = parser.readLines(transactionsFile, documentNumber, warehouse, vatRate, clientName);
                                                    InvoiceService.getInstance().insertDocument(client.getId(), netValue, vatValue, totalValue, "", invoiceNumber, timestamp, lines, agent.id, dueTimestamp, 2, new Vector<Integer>(), String.valueOf(invoiceNumber), "", false, 2, -1, StockLogic.COMANDA_TYPE.EFECTUAT, "", new StructuredAddress(), new Delegat(), false);
                                                } else {
                                                    Logger.logWarning(parser, "Linia: " + String.valueOf(lineNumber) + " TVA " + String.valueOf(vatRate) + " nu a fost gasit . Linie ignorata");
                                                }
                                            } else {
                                                Logger.logWarning(parser, "Linia: " + String.valueOf(lineNumber) + " Agentul " + agentName + " nu a fost gasit. Linie ignorata");
                                            }
                                        } else {
                                            Logger.logWarning(parser, "Linia: " + String.valueOf(lineNumber) + " Agentul nespecificat. Linie ignorata");
                                        }
                                    } else {
                                        Logger.logWarning(parser, "Linia: " + String.valueOf(lineNumber) + " Magazia " + warehouseName + " nu a fost gasita . Linie ignorata");
                                    }
                                } else {
                                    Logger.logWarning(parser, "Linia: " + String.valueOf(lineNumber) + " Clientul " + clientName + " nu a fost gasit . Linie ignorata");
                                }
                            } catch (ParseException e) {
                                Logger.logException(parser, e);
                            }
                        }

                        line = reader.readLine();
                        ++lineNumber;
                    }

                    // One commit covers every invoice inserted, so a failure anywhere before this
                    // point leaves none of them stored.
                    parser.settings.commitConnection();
                } catch (Exception e) {
                    Logger.logException(parser, e);

                    try {
                        // A failed rollback is only logged; the error dialog still follows and the
                        // method returns.
                        parser.settings.rollbackConnection();
                    } catch (SQLException e1) {
                        Logger.logException(parser, e1);
                    }
                    DialogUtils.showError(this.panel, "Import esuat", String.valueOf(e.getMessage()));
                    return;
                } finally {
                    // Runs both after the commit and before the early return, so the connection is
                    // released in either case.
                    parser.settings.releaseConnection();
                }

                // The success dialog is shown only after a commit.
                DialogUtils.showError(this.panel, "Import efectuat", UiStrings.succes);
            }

        }
    }
}
