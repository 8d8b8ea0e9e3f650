/*
 * Lists saved festive sales between two dates, optionally for one client, and sums them into three
 * labels. buildCriteria turns the dates and the client choice into a criteria table, and queryData
 * passes it to FestiveService.findSales. The results land in the inherited data vector, which
 * refreshTotals, printing, preview and Excel export all read. createCustomParamsPanel must run
 * before doStuff, because doStuff refills the client model that method creates.
 */
package ro.ixsanix.restaurant.gui.festive;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

import jxl.write.WriteException;

import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Logger;

import unnamed.FestiveReportRow;
import unnamed.FestiveReportTableModel;
import unnamed.FestiveReportExporter;
import unnamed.FestiveTableMouseListener;
import unnamed.FestiveReportTableModel2;
import unnamed.FestiveService;
import unnamed.ClientManager;
import unnamed.DisplayKeys;
import unnamed.AppUtils;
import unnamed.ExcelExporter;
import unnamed.ValueSource;
import unnamed.ListTableModel;
import unnamed.RowActions;
import unnamed.SortableTable;
import unnamed.FilterableListModel;
import unnamed.SearchComboBox;
import unnamed.UiStrings;
import unnamed.PrinterManager;

public class FestiveReport extends AbstractReportPanel {

    private FestiveService logic = FestiveService.getInstance();
    private FilterableListModel clientsComboModel;
    private SearchComboBox clientiCombo;
    private double total, profit, cost;
    private JLabel totalLabel, profitLabel, costLabel;
    RowActions action;
    /**
     * Starts empty; it is passed to the Excel export and exposed through getPrintCriteria.
     */
    private Hashtable printCriteria = new Hashtable();
    /**
     * Assigned in doStuff; printing and preview use it, so it is null before doStuff runs.
     */
    private ValueSource pdfReportInterface;

    public static final String[] columnNames = {UiStrings.data, UiStrings.client, UiStrings.total, "Profit", "Cost"};


    @Override
    public final Hashtable buildCriteria(Date start, Date stop) {
        Hashtable aj = new Hashtable();
        aj.put(DisplayKeys.startKey, start);
        aj.put(DisplayKeys.stopKey, stop);
        // Any selection that is not a Client, including no selection, stores -1 as the client key.
        Object obj = clientiCombo.getSelectedItem();
        if (obj instanceof Client) {
            Client t = (Client) obj;
            aj.put(DisplayKeys.clientKey, t.getId());
        } else {
            aj.put(DisplayKeys.clientKey, -1);
        }
        return aj;
    }

    @Override
    public final JPanel createCustomParamsPanel() {
        JPanel d = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 2);
        c.gridheight = 1;
        c.gridwidth = 1;
        c.weightx = 1;
        c.weighty = 1;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridy = 0;
        c.gridx = 0;
        d.add(new JLabel(UiStrings.client), c);
        c.gridx++;
        clientsComboModel = new FilterableListModel(ClientManager.getInstance().getAllClients());
        clientiCombo = new SearchComboBox(clientsComboModel, true);
        // The prototype string fixes the combo's display width at 33 characters, whatever the
        // client names are.
        clientiCombo.setPrototypeDisplayValue("111111111111111111111111111111111");
        d.add(clientiCombo, c);
        return d;
    }

    @Override
    public final ListTableModel createTableModel() {
        return new ListTableModel(columnNames, AppUtils.stringClasses(5), new FestiveReportTableModel());
    }

    @Override
    public final JPanel createTotalPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 2);
        c.gridheight = 1;
        c.gridwidth = 1;
        c.weightx = 1;
        c.weighty = 1;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridy = 0;
        c.gridx = 0;
        panel.add(new JLabel(UiStrings.total), c);
        c.gridx++;
        totalLabel = new JLabel("");
        panel.add(totalLabel, c);
        c.gridx++;
        panel.add(new JLabel("Profit"), c);
        c.gridx++;
        profitLabel = new JLabel("");
        panel.add(profitLabel, c);
        c.gridx++;
        panel.add(new JLabel("Costuri"), c);
        c.gridx++;
        costLabel = new JLabel("");
        panel.add(costLabel, c);
        return panel;
    }

    @Override
    public final Comparator getComparator(int colIndex) {
        return null;
    }

    @Override
    public String getName() {
        return "Evenimente";
    }

    @Override
    public final Vector queryData(Hashtable aj) {
        // The criteria from buildCriteria are handed to the service unchanged.
        return logic.findSales(aj);
    }

    @Override
    public final void printReport() {
        // The third argument is passed as null.
        PrinterManager.getInstance().printReportWithOptions(this, pdfReportInterface, null, data);
    }

    @Override
    public final void previewReport() {
        // An A4 report file is built from the current data, and the returned path is then
        // rendered.
        String path = PrinterManager.getInstance().buildA4Report(data, pdfReportInterface);
        PrinterManager.getInstance().renderFoFile(path);
    }

    @Override
    public final void refreshTotals() {
        Vector c = data;
        // All three sums are reset before the loop, so an empty data vector shows three formatted
        // zeros.
        total = 0;
        cost = 0;
        profit = 0;
        for (FestiveReportRow row : (Vector<FestiveReportRow>) c) {
            total += row.amount;
            profit += row.discount;
            cost += row.total;
        }
        totalLabel.setText(AppUtils.formatMoney2(total));
        profitLabel.setText(AppUtils.formatMoney2(profit));
        costLabel.setText(AppUtils.formatMoney2(cost));
    }

    @Override
    public final void exportExcel(File file) {
        // Both failures are only logged, and the caller receives no signal that the export failed.
        try {
            ExcelExporter.export(file, data, new FestiveReportExporter(this), printCriteria);
        } catch (WriteException e) {
            Logger.logException(this, e);
        } catch (IOException e) {
            Logger.logException(this, e);
        }
    }

    @Override
    public void doStuff() {
        // This relies on clientsComboModel from createCustomParamsPanel; the client list is
        // reloaded here.
        clientsComboModel.setItems(ClientManager.getInstance().getAllClients());
        table.addMouseListener(new FestiveTableMouseListener(this));
        pdfReportInterface = new FestiveReportTableModel2(this);
    }

    public static Vector getData(FestiveReport f) {
        return f.data;
    }

    /**
     * getTableForSort, getTableForFormat and getTable all return the same inherited table.
     */
    public static SortableTable getTableForSort(FestiveReport f) {
        return f.table;
    }

    public static SortableTable getTableForFormat(FestiveReport f) {
        return f.table;
    }

    public static RowActions getAction(FestiveReport f) {
        return f.action;
    }

    public static FestiveService getLogic(FestiveReport t) {
        return t.logic;
    }

    public static SortableTable getTable(FestiveReport t) {
        return t.table;
    }

    public static JLabel getTotalLabel(FestiveReport f) {
        return f.totalLabel;
    }

    public static JLabel getProfitLabel(FestiveReport f) {
        return f.profitLabel;
    }

    public static JLabel getCostLabel(FestiveReport f) {
        return f.costLabel;
    }

    public static Hashtable getPrintCriteria(FestiveReport f) {
        return f.printCriteria;
    }
}
