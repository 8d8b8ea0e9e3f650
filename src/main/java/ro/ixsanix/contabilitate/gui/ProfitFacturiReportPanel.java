/*
 * Builds a Swing report panel on top of AbstractReportPanel that filters by date range, invoice
 * number, client and agent, and shows per-row figures with running totals. buildCriteria turns the
 * chosen filters into a fresh query hashtable for queryData. At the same time it keeps
 * printCriteria, a field of human-readable filter values that exportExcel passes on and
 * getPrintCriteria exposes. For each row, sumIesiri adds the vat fields of its taxes list, and
 * computeAdaos subtracts that sum from the row amount. refreshTotals and getCellValue both use
 * these helpers. With perArticleColumns set, each stock article adds three columns, which
 * getCellValue maps back to entries of the row's taxes list.
 */
package ro.ixsanix.contabilitate.gui;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jxl.write.WriteException;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.ClientManager;
import unnamed.ArticleInfo;
import unnamed.User2;
import unnamed.AccessManager;
import unnamed.DisplayKeys;
import unnamed.NumberFormatter;
import unnamed.ExcelExporter;
import unnamed.ReportModel;
import unnamed.ListTableModel;
import unnamed.FilterableListModel;
import unnamed.SearchComboBox;
import unnamed.Messages;
import unnamed.NirService;
import unnamed.TaxAmounts;
import unnamed.ProfitExcelExporter;
import unnamed.ProfitTableModel;
import unnamed.ProfitReportModel;
import unnamed.ProfitRow;
import unnamed.DocumentGenerator;
import unnamed.AppSettings2;

public class ProfitFacturiReportPanel extends AbstractReportPanel {

    private JComboBox agenti;

    private JLabel totalCuTvaLabel;

    private JLabel totalFaraTvaLabel;

    private JLabel totalIesiriLabel;

    private JLabel totalAdaosLabel;

    private SearchComboBox clienti;

    private JTextField nrFacturaField;

    private FilterableListModel clientsComboModel;

    /**
     * Kept across calls, so buildCriteria adds or removes each key every time; otherwise a filter
     * that was cleared would stay in the criteria handed to ExcelExporter.
     */
    private Hashtable printCriteria = new Hashtable();

    /**
     * Assigned only in doStuff; printReport and previewReport pass it on, so doStuff has to run
     * before either of them.
     */
    private ReportModel reportInterface;

    /**
     * Returns a new hashtable on each call, holding the start and stop dates and the active
     * filters, and updates printCriteria in step with it.
     */
    @Override
    public final Hashtable buildCriteria(Date start, Date stop) {
        Hashtable hash = new Hashtable();

        hash.put(DisplayKeys.startKey, start);
        hash.put(DisplayKeys.stopKey, stop);

        printCriteria.put(Messages.start, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(start));
        printCriteria.put(Messages.stop, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(stop));
        String invoice = nrFacturaField.getText();
        // The invoice key is added only when Validators.correctString accepts the text; otherwise
        // the query has no such key at all, unlike the client and agent keys, which get -1.
        if (Validators.correctString(invoice)) {
            hash.put("Numar factura", invoice);
            printCriteria.put("Numar factura", invoice);
        } else {
            printCriteria.remove("Numar factura");
        }

        // When LoggerFactory$1.anythingButAllSelected is true, the query gets the client's id and
        // printCriteria gets its toString text; otherwise the query gets -1 for the client key.
        if (LoggerFactory$1.anythingButAllSelected(clienti)) {
            Client c = (Client) clienti.getSelectedItem();
            hash.put(DisplayKeys.clientKey, c.getId());
            printCriteria.put(DisplayKeys.clientKey, c.toString());
        } else {
            hash.put(DisplayKeys.clientKey, -1);
            printCriteria.remove(DisplayKeys.clientKey);
        }

        // Same pattern as the client filter, using the selected user's id, or -1 when the check is
        // false.
        if (LoggerFactory$1.anythingButAllSelected(agenti)) {
            User2 u = (User2) agenti.getSelectedItem();
            hash.put("Agent", u.id);
            printCriteria.put("Agent", u.toString());
        } else {
            printCriteria.remove("Agent");
            hash.put("Agent", -1);
        }

        return hash;
    }

    @Override
    public final void printReport() {
        DocumentGenerator.getInstance().printReport(this, reportInterface,
                data);
    }

    @Override
    public final void previewReport() {
        String fo = DocumentGenerator.getInstance().buildA4Report(data,
                reportInterface);
        DocumentGenerator.getInstance().renderFoFile(fo);
    }

    @Override
    public final Vector queryData(Hashtable criteria) {
        // Passes the criteria from buildCriteria and the inherited whatToPrint to NirService and
        // returns its Vector as is.
        return NirService.getInstance().buildSupplierDebtSummary(
                criteria, whatToPrint);
    }

    @Override
    public final void exportExcel(File file) {
        // Write and IO failures are only logged through Logger and are not rethrown, so the caller
        // gets no sign that the export failed.
        try {
            ExcelExporter.export(file, data,
                    new ProfitExcelExporter(this),
                    printCriteria);
        } catch (final WriteException e) {
            Logger.logException(this, e);
        } catch (final IOException e) {
            Logger.logException(this, e);
        }
    }

    @Override
    public String getName() {
        return "Profitabilitate facturi";
    }

    @Override
    public final Comparator getComparator(int index) {
        return null;
    }

    /**
     * Seven fixed headers come first. With perArticleColumns set, each article from StockLogic
     * adds three more, so two articles give 7 + 6 = 13 columns.
     */
    private static String[] buildColumnNames() {
        Vector v = new Vector();
        v.add(Messages.client);
        v.add(Messages.data);
        v.add("Nr factura");
        v.add("Vz cu TVA");
        v.add("Vz f. TVA");
        v.add("Total iesiri");
        v.add("Total adaos");

        if (AppSettings2.getInstance().perArticleColumns) {
            Vector articles = StockLogic.getInstance().getArticles();
            for (int i = 0; i < articles.size(); i++) {
                ArticleInfo article = (ArticleInfo) articles.elementAt(i);
                v.add("Vz " + article.name);
                v.add("Iesire " + article.name);
                v.add("Adaos " + article.name);
            }
        }

        return NumberFormatter.toStringArray(v);
    }

    @Override
    public final ListTableModel createTableModel() {
        // buildColumnNames runs twice here; the second run only sizes the array of string column
        // classes, and both runs read the article list again.
        return new ListTableModel(buildColumnNames(), NumberFormatter
                .stringClasses(buildColumnNames().length), new ProfitTableModel(
                this));
    }

    @Override
    public final JPanel createTotalPanel() {
        JPanel jp = new JPanel(new MigLayout("fill"));

        totalCuTvaLabel = new JLabel();
        totalFaraTvaLabel = new JLabel();
        totalIesiriLabel = new JLabel();
        totalAdaosLabel = new JLabel();

        // Each caption is followed by the label that refreshTotals fills in later.
        jp.add(new JLabel("Total "));
        jp.add(totalCuTvaLabel, "");
        jp.add(new JLabel("Total fara TVA "));
        jp.add(totalFaraTvaLabel, "");
        jp.add(new JLabel("Total iesiri "));
        jp.add(totalIesiriLabel, "");
        jp.add(new JLabel("Total adaos"));
        jp.add(totalAdaosLabel);

        return jp;
    }

    @Override
    public final JPanel createCustomParamsPanel() {
        JPanel cParams = new JPanel(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.weightx = 0;
        cParams.add(new JLabel("Numar factura"), gbc);

        gbc.gridx++;
        gbc.weightx = 1;
        nrFacturaField = new JTextField(20);
        cParams.add(nrFacturaField, gbc);

        gbc.gridy++;
        gbc.gridx = 0;
        gbc.weightx = 0;
        cParams.add(new JLabel(Messages.client), gbc);
        gbc.gridx++;
        gbc.weightx = 1;
        // The combo is backed by a filterable model over the clients that ClientManager returns at
        // the moment the panel is built.
        clientsComboModel = new FilterableListModel(
                ClientManager.getInstance().getClients());
        clienti = new SearchComboBox(
                clientsComboModel, true);
        // The prototype string only sets the combo's preferred width, not its contents.
        clienti.setPrototypeDisplayValue("111111111111111111111111111111111");
        cParams.add(clienti, gbc);

        gbc.gridy++;
        gbc.gridx = 0;
        gbc.weightx = 0;
        cParams.add(new JLabel("Agent"), gbc);
        gbc.gridx++;
        gbc.weightx = 1;
        // Left empty here; doStuff fills it with the users of group_agenti.
        agenti = new JComboBox();
        cParams.add(agenti, gbc);

        return cParams;
    }

    public static Hashtable getPrintCriteria(
            ProfitFacturiReportPanel panel) {
        return panel.printCriteria;
    }

    /**
     * Sums over every ProfitRow in the table model and skips any other object. quantity goes into
     * the first total and amount into the second, while sumIesiri and computeAdaos supply the last
     * two.
     */
    @Override
    public final void refreshTotals() {
        double totalCuTva = 0;
        double totalFaraTva = 0;
        double totalIesiri = 0;
        double totalAdaos = 0;

        Iterator iter = tableModel.data.iterator();
        Object o;
        while (iter.hasNext()) {
            o = iter.next();
            if (o instanceof ProfitRow) {
                ProfitRow row = (ProfitRow) o;
                totalCuTva += row.quantity;
                totalFaraTva += row.amount;
                totalIesiri += sumIesiri(row);
                totalAdaos += computeAdaos(row);
            }
        }
        totalCuTvaLabel.setText(NumberFormatter.formatMoney2(totalCuTva));
        totalFaraTvaLabel.setText(NumberFormatter.formatMoney2(totalFaraTva));
        totalIesiriLabel.setText(NumberFormatter.formatMoney2(totalIesiri));
        totalAdaosLabel.setText(NumberFormatter.formatMoney2(totalAdaos));
    }

    @Override
    public void doStuff() {
        reportInterface = new ProfitReportModel(this);
        // Fills the agenti combo built in createCustomParamsPanel, so that panel must already
        // exist when this runs.
        LoggerFactory$1.replaceItemsForCombo(agenti, AccessManager.getInstance().getUsersByGroup(
                "group_agenti"), true);
    }

    /**
     * Adds the vat field of every TaxAmounts entry in row.taxes; an empty list gives 0.
     */
    private static double sumIesiri(ProfitRow row) {
        double total = 0;
        Iterator iter = row.taxes.iterator();

        while (iter.hasNext()) {
            TaxAmounts ta = (TaxAmounts) iter.next();
            total += ta.vat;

        }
        return total;
    }

    /**
     * For an amount of 100 with taxes whose vat fields are 30 and 20, sumIesiri gives 50 and the
     * result is 50. The result is negative whenever that sum exceeds the amount.
     */
    private static double computeAdaos(ProfitRow row) {
        return row.amount - sumIesiri(row);
    }

    /**
     * Public access to the private helper, so other classes compute the same figure shown in the
     * table and totals.
     */
    public static double getTotalIesiri(ProfitRow row) {
        return sumIesiri(row);
    }

    public static double getTotalAdaos(ProfitRow row) {
        return computeAdaos(row);
    }

    public static String[] getColumnNames() {
        return buildColumnNames();
    }

    /**
     * Columns 0 to 6 are fixed fields and computed figures. Any higher column is read from
     * row.taxes and gives null when perArticleColumns is off.
     */
    public static String getCellValue(ProfitRow row, int col) {
        switch (col) {
        case 0:
            return row.code;
        case 1:
            return row.name;
        case 2:
            return row.unit;
        case 3:
            return NumberFormatter.formatMoney2(row.quantity);
        case 4:
            return NumberFormatter.formatMoney2(row.amount);
        case 5:
            return NumberFormatter.formatMoney2(sumIesiri(row));
        case 6:
            return NumberFormatter.formatMoney2(computeAdaos(row));
        default:
            String s = null;
            if (AppSettings2.getInstance().perArticleColumns) {
                Vector structuraFacturi = row.taxes;
                // extra columns come in groups of three per entry of the row's list
                int column = col - 7;
                int product;
                // For col 11, column is 4, product is 3, taxNr is 1 and xTax is 1, so the cell
                // shows the vat of the second entry in row.taxes.
                product = column/3 * 3;
                int taxNr = column / 3;
                int xTax = column - product;
                // elementAt throws when taxNr is past the end of row.taxes, so each row needs one
                // entry for each group of three extra columns.
                TaxAmounts ta = (TaxAmounts) structuraFacturi
                        .elementAt(taxNr);
                switch (xTax) {
                case 0:
                    s = NumberFormatter.formatMoney2(ta.net);
                    break;
                case 1:
                    s = NumberFormatter.formatMoney2(ta.vat);
                    break;
                case 2:
                    s = NumberFormatter.formatMoney2(ta.gross);
                    break;
                }
            }
            return s;
        }
    }

}
