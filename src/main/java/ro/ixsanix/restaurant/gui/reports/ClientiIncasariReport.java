/*
 * Builds a report panel of client receipts and discounts over a date range.
 * createCustomParamsPanel makes the client search combo and the employee combo. doStuff reads and
 * wires those combos, so it must run after the panel is built. buildCriteria turns the range and
 * the client choice into a query map for queryData, and a text map of start and stop used in the
 * Excel export. refreshTotals sums the fetched GridCell rows into the labels made by
 * createTotalPanel. Preview and print pass data to PrinterManager with the column model that
 * doStuff creates.
 */
package ro.ixsanix.restaurant.gui.reports;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jxl.write.WriteException;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.ClientIncasariRefreshAction;
import unnamed.ClientIncasariRefreshListener;
import unnamed.LineItemTableModel;
import unnamed.ExcelReportWriter;
import unnamed.ClientIncasariColumnModel;
import unnamed.ClientManager;
import unnamed.ClientSelectionListener2;
import unnamed.DisplayKeys;
import unnamed.AppUtils;
import unnamed.ExcelExporter;
import unnamed.ValueSource;
import unnamed.ListTableModel;
import unnamed.FilterableListModel;
import unnamed.SearchComboBox;
import unnamed.UiStrings;
import unnamed.PrinterManager;
import unnamed.GridCell;

public class ClientiIncasariReport extends AbstractReportPanel {

    /**
     * Label-to-text pairs handed to ExcelExporter; it persists between runs and only start and
     * stop are written into it, each run overwriting the previous values.
     */
    private Hashtable printCriteria = new Hashtable();
    /**
     * Header order for the table; its length also sizes the all-String column class array in
     * createTableModel.
     */
    public static final String[] columns = new String[]{
        UiStrings.client,
        UiStrings.data,
        AppUtils.toLabel(UiStrings.incasari),
        UiStrings.discount};

    /**
     * These static accessors let helper objects built with this panel (column model, listeners,
     * Excel writer) reach its private widgets and maps.
     */
    public static JLabel getTotalSumaLabel(ClientiIncasariReport panel) {
        return panel.totalSuma;
    }

    public static JLabel getTotalDiscountLabel(ClientiIncasariReport panel) {
        return panel.totalDiscount;
    }

    public static Hashtable getPrintCriteria(ClientiIncasariReport panel) {
        return panel.printCriteria;
    }

    public static FilterableListModel getClientsComboModel(ClientiIncasariReport panel) {
        return panel.clientsComboModel;
    }

    public static SearchComboBox getClientiAll(ClientiIncasariReport panel) {
        return panel.clientiAll;
    }

    public static JComboBox getAngajatiCombo(ClientiIncasariReport panel) {
        return panel.angajati;
    }

    public ClientiIncasariReport() {
        // Backend used by queryData.
        logic = RestLogic.copyCount();
    }

    @Override
    public void doStuff() {
        // Reloads the client list into the model created by createCustomParamsPanel; calling this
        // before that panel exists would dereference a null model.
        clientsComboModel
                .setItems(ClientManager.getInstance().getAllClients());
        reportInterface = new ClientIncasariColumnModel(this);
        final ClientManager manager = ClientManager.getInstance();
        // Two refresh handlers, each keyed by its own number, are registered on the shared
        // ClientManager and each receives this panel.
        manager
                .addListener(new ClientIncasariRefreshListener(this), 42);
        manager.addListener(new ClientIncasariRefreshAction(this),
                41);
        // Reacts to client choices, with access to both this panel and the manager.
        clientiAll.addActionListener(new ClientSelectionListener2(
                this, manager));
    }

    private FilterableListModel clientsComboModel;
    private SearchComboBox clientiAll;

    @Override
    public final Hashtable buildCriteria(Date start, Date stop) {
        // Holds typed values for the query, while printCriteria gets human-readable text. For
        // example, a legal-person client with a specific employee yields start, stop, client_pj
        // and client_pf. A physical-person client yields only client_pf. Any other selection, null
        // included since instanceof is false for null, adds no client key at all.
        Hashtable ret = new Hashtable();
        ret.put(DisplayKeys.startKey, start);
        ret.put(DisplayKeys.stopKey, stop);
        printCriteria.put(UiStrings.start,
                Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(
                        start));
        printCriteria.put(UiStrings.stop,
                Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(
                        stop));
        Object selection;
        if ((selection = clientiAll.getSelectedItem()) instanceof ClientPersJuridica) {
            ret.put("client_pj", selection);
            // The employee choice is read only under a legal-person client; under a
            // physical-person client the combo is ignored.
            if (LoggerFactory$1.anythingButAllSelected(angajati)) {
                ret.put("client_pf", angajati.getSelectedItem());
            }
        } else if (selection instanceof ClientPersFizica) {
            ret.put("client_pf", selection);
        }
        return ret;
    }

    private JComboBox angajati;

    @Override
    public final JPanel createCustomParamsPanel() {
        // Two rows of label plus field; labels get weightx 0 so all extra width goes to the
        // combos.
        JPanel ret = new JPanel(new GridBagLayout());
        GridBagConstraints con = new GridBagConstraints();
        con.insets = new Insets(2, 2, 2, 2);
        con.gridheight = 1;
        con.gridwidth = 1;
        con.weightx = 1;
        con.weighty = 1;
        con.anchor = GridBagConstraints.WEST;
        con.fill = GridBagConstraints.HORIZONTAL;
        con.gridy = 0;
        con.gridx = 0;

        con.weightx = 0;
        ret.add(new JLabel(UiStrings.client), con);
        con.gridx++;
        con.weightx = 1;
        clientsComboModel = new FilterableListModel(
                ClientManager.getInstance().getAllClients());
        clientiAll = new SearchComboBox(clientsComboModel, true);
        // The prototype fixes the combo's preferred width to that string's width rather than to
        // the longest client name.
        clientiAll.setPrototypeDisplayValue("111111111111111111111111111111111");
        ret.add(clientiAll, con);
        con.gridy++;
        con.gridx = 0;
        con.weightx = 0;
        ret.add(new JLabel(UiStrings.angajat), con);
        con.gridx++;
        con.weightx = 1;
        angajati = new JComboBox();
        ret.add(angajati, con);

        return ret;
    }

    @Override
    public final Comparator getComparator(int column) {
        // Null here means no column comparator is supplied for sorting.
        return null;
    }

    @Override
    public final ListTableModel createTableModel() {
        // Every column is declared as String; row values come through LineItemTableModel, and the
        // model is also stored in the inherited tableModel.
        tableModel = new ListTableModel(
                columns, AppUtils.stringClasses(
                columns.length),
                new LineItemTableModel());
        return tableModel;
    }

    private JLabel totalSuma;
    private JLabel totalDiscount;

    @Override
    public final JPanel createTotalPanel() {
        // A single row: total caption, sum label, discount caption, discount label; both value
        // labels are kept in fields for refreshTotals.
        JPanel ret = new JPanel(new GridBagLayout());
        GridBagConstraints con = new GridBagConstraints();
        con.insets = new Insets(2, 2, 2, 2);
        con.gridheight = 1;
        con.gridwidth = 1;
        con.weightx = 1;
        con.weighty = 1;
        con.anchor = GridBagConstraints.CENTER;
        con.fill = GridBagConstraints.HORIZONTAL;
        con.gridy = 0;
        con.gridx = 0;
        ret.add(new JLabel(UiStrings.total), con);
        con.gridx++;
        totalSuma = new JLabel("");
        ret.add(totalSuma, con);
        con.gridx++;
        ret.add(new JLabel(AppUtils.toLabel(UiStrings.discount)), con);
        con.gridx++;
        totalDiscount = new JLabel("");
        ret.add(totalDiscount, con);
        return ret;
    }

    @Override
    public String getName() {
        return AppUtils.formatLabel(UiStrings.incasariClienti, new String[0]);
    }

    @Override
    public final Vector queryData(Hashtable criteria) {
        // Passes the criteria map together with the inherited whatToPrint setting.
        return logic.fetchSalesSummary(criteria, whatToPrint);
    }

    @Override
    public final void previewReport() {
        // Builds an A4 document string from the current data and the column model set in doStuff,
        // then renders it.
        String doc = PrinterManager.getInstance()
                .buildA4Report(data, reportInterface);
        PrinterManager.getInstance().renderFoFile(doc);
    }

    @Override
    public final void printReport() {
        PrinterManager.getInstance().printReport(this, reportInterface,
                data);
    }

    @Override
    public final void refreshTotals() {
        // Every row must be a GridCell or the cast throws. weight feeds the sum and ratio feeds
        // the discount. For example, rows with weights 10.5 and 4.5 and ratios 1 and 0.5 give 15
        // and 1.5 before formatting. Empty data shows 0 for both.
        double sum = 0;
        double totDisc = 0;
        for (Object dat : data) {
            GridCell gc = (GridCell) dat;
            sum += gc.weight;
            totDisc += gc.ratio;
        }
        totalSuma.setText(AppUtils.formatMoney2(sum));
        totalDiscount.setText(AppUtils.formatMoney2(totDisc));
    }

    @Override
    public final void exportExcel(File to) {
        // Write and I/O failures are only logged, so the caller gets no signal that the export
        // failed.
        try {
            ExcelExporter.export(to, data, new ExcelReportWriter(this),
                    printCriteria);
        } catch (WriteException ex) {
            Logger.logException(this, ex);
        } catch (IOException ex) {
            Logger.logException(this, ex);
        }
    }
    /**
     * Created in doStuff; preview and print need it.
     */
    private ValueSource reportInterface;
    private RestLogic logic;
}
