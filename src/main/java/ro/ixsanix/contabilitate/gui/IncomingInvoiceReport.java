/*
 * Lists the incoming invoices available for one period, fetched through the e-Factura settings
 * instead of a local query, and shows them in an eight-column table. createCustomParamsPanel
 * builds the supplier and "include processed" filters. buildCriteria turns those filters and the
 * dates into a criteria table for queryData, and at the same time fills printCriteria. doStuff
 * installs the mouse handler and the ValueSource that preview and print read. printCriteria
 * outlives each run, so its keys are added or removed on every buildCriteria call.
 */
package ro.ixsanix.contabilitate.gui;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.io.File;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import net.andreinc.aleph.AlephFormatter;
import net.miginfocom.swing.MigLayout;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;

import unnamed.Action;
import unnamed.DisplayKeys;
import unnamed.EFacturaSettings;
import unnamed.FilterableListModel;
import unnamed.HistoryRow;
import unnamed.IncomingInvoiceCuiComparator;
import unnamed.IncomingInvoiceDateComparator;
import unnamed.IncomingInvoiceEmitentComparator;
import unnamed.IncomingInvoiceItemsCountComparator;
import unnamed.IncomingInvoiceInvoiceComparator;
import unnamed.IncomingInvoiceMouseHandler;
import unnamed.IncomingInvoiceProcessedComparator;
import unnamed.IncomingInvoiceTableModel;
import unnamed.IncomingInvoiceTagComparator;
import unnamed.IncomingInvoiceValueComparator;
import unnamed.IncomingInvoiceListType;
import unnamed.ListTableModel;
import unnamed.NirService;
import unnamed.PrinterManager;
import unnamed.SearchComboBox;
import unnamed.StringUtils;
import unnamed.UiStrings;
import unnamed.ValueSource;

public class IncomingInvoiceReport extends AbstractReportPanel implements Action {
    @Override
    public final ListTableModel createTableModel() {
        // The table model is kept in tableModel so the static getters can hand it out. Its cell
        // logic is an IncomingInvoiceTableModel bound to this report.
        tableModel = new ListTableModel(columnNames,
                columnClasses, new IncomingInvoiceTableModel(this));
        return tableModel;
    }

    @Override
    public final JPanel createTotalPanel() {
        // This report has no totals row, so it returns no panel; refreshTotals is empty to match.
        return null;
    }

    @Override
    public final void execute() {

    }

    @Override
    public final JPanel createCustomParamsPanel() {
        // MigLayout with two columns, label then a filling field; "wrap" ends each filter row.
        JPanel p = new JPanel(new MigLayout("", "[][fill]", ""));
        p.add(new JLabel("Furnizor"));
        // Every sorted client from NirService fills a filterable model, so the SearchComboBox can
        // narrow the list as the user types.
        Vector clients = NirService.getInstance().getSortedClients(-1);
        furnizoriComboModel = new FilterableListModel(clients);
        furnizoriCombo = new SearchComboBox(furnizoriComboModel, true);
        // The long prototype string only fixes the combo's preferred width, so long client names
        // do not resize the panel.
        furnizoriCombo.setPrototypeDisplayValue("111111111111111111111111111111111");
        p.add(furnizoriCombo, "wrap, grow");
        p.add(new JLabel("Include procesate"));
        includeProcesate = new JCheckBox();
        p.add(includeProcesate, "wrap,grow");
        return p;
    }

    @Override
    public final void refreshTotals() {

    }

    @Override
    public void doStuff() {
        // Clicks on the result table go to IncomingInvoiceMouseHandler, which is given this
        // report.
        table.addMouseListener(new IncomingInvoiceMouseHandler(this));
        // Preview and print show the table's columns, each cell as the table shows it.
        reportInterface = new ValueSource() {
            // This is a second IncomingInvoiceTableModel, separate from the one inside tableModel.
            // It is used only to render printed cells.
            private final IncomingInvoiceTableModel cells = new IncomingInvoiceTableModel(IncomingInvoiceReport.this);

            public int getCount() { return columnNames.length; }
            public int getValueCode(int i) { return 1; }
            public String getLabel(int i) { return columnNames[i]; }
            public String getTitle() { return getName(); }
            public Hashtable getProperties() { return printCriteria; }
            public boolean isEnabled() { return false; }
            public String getDescription(int i) { return ""; }
            public String format(Object row, int i) {
                // The row is wrapped in a one-element Vector and asked for row 0. The cell
                // therefore comes out exactly as the table model would show it, without a lookup
                // in the report's data.
                Vector rows = new Vector();
                rows.add(row);
                return String.valueOf(cells.getValueAt(0, i, rows));
            }
        };
    }

    @Override
    public final Hashtable buildCriteria(final Date start, final Date stop) {
        Hashtable<String, Object> hTable = new Hashtable<String, Object>();
        hTable.put(DisplayKeys.startKey, start);
        hTable.put(DisplayKeys.stopKey, stop);

        // The human-readable dates go only into printCriteria, for the printed header. queryData
        // reads the raw Date objects from hTable.
        printCriteria.put(UiStrings.start, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(start));
        printCriteria.put(UiStrings.stop, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(stop));

        // A supplier goes into the query only when the combo holds a specific choice.
        if (LoggerFactory$1.anythingButAllSelected(furnizoriCombo)) {
            final Client carrier = (Client) furnizoriCombo.getSelectedItem();
            // The CUI is read only from a ClientPersJuridica. Any other client sends an empty
            // string under "Furnizor". queryData then passes it through normalizeCui rather than
            // substituting "all".
            String cui = "";
            if (carrier instanceof ClientPersJuridica) {
                cui = ((ClientPersJuridica) carrier).getCui();
            }
            hTable.put("Furnizor", cui);
            printCriteria.put("Furnizor", carrier.toString());
        } else {
            // The entry is removed so a supplier chosen on an earlier run does not stay in the
            // printed criteria.
            printCriteria.remove("Furnizor");
        }

        if (includeProcesate.isSelected()) {
            // Only the presence of the key matters: queryData tests it against null, so the stored
            // text is never read.
            hTable.put("Include procesate", "Include procesate");
            printCriteria.put("Include procesate", "Include procesate");
        } else {
            printCriteria.remove("Include procesate");
        }

        return hTable;
    }

    @Override
    public final void printReport() {
        PrinterManager.getInstance().printReport(this,
                reportInterface, data);
    }

    @Override
    public final void previewReport() {
        final String fileName =
                PrinterManager.getInstance().buildA4Report(data,
                reportInterface);
        PrinterManager.getInstance().renderFoFile(fileName);
    }

    @Override
    public final Vector queryData(final Hashtable criterias) {

        EFacturaSettings setting = EFacturaSettings.getInstance();

        // A missing "Furnizor" key means no supplier filter; a missing "Include procesate" key
        // gives false.
        String cui = (String) criterias.get("Furnizor");
        boolean isIncludeProcesate = criterias.get("Include procesate") != null;
        // The configured URL template is filled with the API key and other named values. "what" is
        // "all" with processed invoices and "new" without; "cui" is the normalized CUI or "all";
        // the dates use EFacturaSettings.dateFormat. The filled string goes to
        // HistoryRow.parseResponse, and its result is the JSON text.
        String result = HistoryRow.parseResponse(AlephFormatter.str(setting.eFacturaConfig.getListReceivedAvailableInvoicesURL())
                .arg("apikey", setting.eFacturaConfig.getApiKey())
                .arg("what", isIncludeProcesate ? "all" : "new")
                .arg("cui", cui != null ? StringUtils.normalizeCui(cui) : "all")
                .arg("from", EFacturaSettings.dateFormat.format(criterias.get(DisplayKeys.startKey)))
                .arg("until", EFacturaSettings.dateFormat.format(criterias.get(DisplayKeys.stopKey)))
                .fmt());

        // The JSON is read as a list, with the type from IncomingInvoiceListType, and copied into
        // the Vector the report base works with.
        List rows = (List) StringUtils.fromJson(result, new IncomingInvoiceListType().getType());

        return new Vector(rows);
    }

    @Override
    public final void exportExcel(final File file) {
        return;
    }

    @Override
    public String getName() {
        return "Importa Facturi primite";
    }

    @Override
    public final Comparator getComparator(final int index) {
        // Column indexes follow columnNames: 0 date, 1 issuer CUI, 2 issuer, 3 invoice, 4 total, 5
        // item count, 6 processed, 7 tag.
        switch (index) {
            case 0:
                // data
                return dateComparator;
            case 1:
                //CUI
                return cuiComparator;
            case 2:
                //emitent
                return issuerComparator;
            case 3:
                //factura
                return invoiceComparator;
            case 4:
                // total
                return totalComparator;
            case 5:
                //repere
                return repereComparator;
            case 6:
                //procesata
                return processedComparator;
            case 7:
                //tag
                return tagComparator;
            // Any other index returns null, meaning the column has no comparator.
            default:
                return null;
        }
    }

    /**
     * This is shared by buildCriteria, which writes it, and by the ValueSource from doStuff, which
     * returns it as the print properties.
     */
    private Hashtable printCriteria = new Hashtable();

    private ValueSource reportInterface;

    private SearchComboBox furnizoriCombo;
    private FilterableListModel furnizoriComboModel;
    private JCheckBox includeProcesate;

    private ListTableModel tableModel;

    private static String[] columnNames = new String[]{UiStrings.data,
            "CUI Emitent", "Emitent",
            UiStrings.factura,
            UiStrings.total, "Nr repere", "Procesata", "Tag"
    };

    /**
     * Column 6 ("Procesata") is declared Boolean; every other column is String. The array length
     * must stay equal to columnNames.
     */
    private static final Class[] columnClasses = new Class[] {
        //0       1       2       3        4     5       6       7
            String.class, String.class, String.class,
            String.class, String.class, String.class, Boolean.class, String.class,
    };

    private static Comparator dateComparator = new IncomingInvoiceDateComparator();
    private static Comparator cuiComparator = new IncomingInvoiceCuiComparator();
    private static Comparator issuerComparator = new IncomingInvoiceEmitentComparator();
    private static Comparator invoiceComparator = new IncomingInvoiceInvoiceComparator();
    private static Comparator totalComparator = new IncomingInvoiceValueComparator();
    private static Comparator repereComparator = new IncomingInvoiceItemsCountComparator();
    private static Comparator processedComparator = new IncomingInvoiceProcessedComparator();
    private static Comparator tagComparator = new IncomingInvoiceTagComparator();

    public static ListTableModel getTableModel(IncomingInvoiceReport report) {
        return report.tableModel;
    }

    /**
     * Both getters return the same single table model.
     */
    public static ListTableModel getSecondaryTableModel(IncomingInvoiceReport report) {
        return report.tableModel;
    }

    public static JTable getTable(IncomingInvoiceReport report) {
        return report.table;
    }
}
