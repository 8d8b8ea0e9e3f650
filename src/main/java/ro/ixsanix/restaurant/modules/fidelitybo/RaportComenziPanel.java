/*
 * Report panel listing order rows in a date range, filtered by client text, product text and
 * location. buildCriteria builds the query map and a fresh printCriteria, and queryData fetches
 * rows from EventManager.getEventSummary. exportExcel writes the rows through ComenziSheetWriter.
 * refreshTotals sums points and counts distinct values over the table model rows, cast to
 * OrderRecord. doStuff fills the location combo and createTotalPanel creates the total labels, so
 * both must run before refreshTotals.
 */
package ro.ixsanix.restaurant.modules.fidelitybo;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jxl.write.WriteException;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.Action;
import unnamed.AppUtils;
import unnamed.ComenziSheetWriter;
import unnamed.DisplayKeys;
import unnamed.EventManager;
import unnamed.ExcelExporter;
import unnamed.ListItem2;
import unnamed.ListTableModel;
import unnamed.OrderRecord;
import unnamed.OrderRowTableModel;
import unnamed.UiStrings;

public class RaportComenziPanel extends AbstractReportPanel implements Action {


    /**
     * Six headers; createTableModel passes the same count, 6, to stringClasses.
     */
    private static final String[] columnNames = {
            "Client",
            "Locatie",
            "Produs",
            "Cantitate",
            "Puncte consumate",
            "Data"
    };

    public static String[] getColumnNames() {
        return columnNames;
    }


    private JComboBox<ListItem2> locatieCombo;
    private JTextField client;
    private JTextField produs;


    /**
     * Running point total, reset in refreshTotals.
     */
    private Double nrPuncte;
    /**
     * Hold the distinct values themselves; their sizes are what the labels display.
     */
    private Vector nrClientiDistincti = new Vector();
    private Vector nrProduseDistincte = new Vector();

    private JLabel nrPuncteLabel;
    private JLabel nrClientiDLabel;
    private JLabel nrProduseDLabel;
    private JLabel nrLinii;

    private Hashtable printCriteria = new Hashtable();

    @Override
    public final Hashtable buildCriteria(Date p_start, Date p_stop) {
        Hashtable criteria = new Hashtable();
        criteria.put(DisplayKeys.startKey, p_start.getTime());
        criteria.put(DisplayKeys.stopKey, p_stop.getTime());

        // Clearing here drops every filter from the previous run before the current ones are added
        // back.
        printCriteria.clear();
        printCriteria.put(UiStrings.start, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(p_start));
        printCriteria.put(UiStrings.stop, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(p_stop));

        if (Validators.correctString(client.getText())) {
            criteria.put(DisplayKeys.clientKey, client.getText());
            printCriteria.put(DisplayKeys.clientKey, client.getText());
        }

        if (Validators.correctString(produs.getText())) {
            // The product filter uses the literal key "Product" in both maps, while client and
            // location use DisplayKeys constants.
            criteria.put("Product", produs.getText());
            printCriteria.put("Product", produs.getText());
        }

        if (LoggerFactory$1.anythingButAllSelected(locatieCombo)) {
            ListItem2 temp = (ListItem2) locatieCombo.getSelectedItem();
            criteria.put(DisplayKeys.locationKey, temp);
            printCriteria.put(DisplayKeys.locationKey, temp);
        } else {
            printCriteria.remove(DisplayKeys.locationKey);
        }

        return criteria;
    }

    @Override
    public final void printReport() {

    }

    @Override
    public final void previewReport() {

    }

    @Override
    public final Vector queryData(Hashtable criteria) {
        return EventManager.getInstance().getEventSummary(criteria);
    }

    @Override
    public final void exportExcel(File file) {
        try {
            // Export failures from writing or I/O are logged and swallowed, so nothing reaches the
            // caller.
            ExcelExporter.export(file, data, new ComenziSheetWriter(this), printCriteria);
        } catch (WriteException e) {
            Logger.logException(this, e);
        } catch (IOException e) {
            Logger.logException(this, e);
        }

    }

    @Override
    public String getName() {
        return "Raport comenzi";
    }

    @Override
    public final ListTableModel createTableModel() {
        return new ListTableModel(columnNames, AppUtils.stringClasses(6), new OrderRowTableModel());
    }

    @Override
    public final JPanel createTotalPanel() {
        // The value labels made here are the ones refreshTotals updates, so this must run first.
        JPanel totalPanel = new JPanel(new MigLayout("fill"));
        totalPanel.add(new JLabel("Nr puncte"));
        nrPuncteLabel = new JLabel("");
        totalPanel.add(nrPuncteLabel);

        totalPanel.add(new JLabel("Nr linii"));
        nrLinii = new JLabel("");
        totalPanel.add(nrLinii);

        totalPanel.add(new JLabel("Nr clienti distincti"));
        nrClientiDLabel = new JLabel("");
        totalPanel.add(nrClientiDLabel);

        totalPanel.add(new JLabel("Nr produse distincte"));
        nrProduseDLabel = new JLabel("");
        totalPanel.add(nrProduseDLabel);

        return totalPanel;
    }

    @Override
    public final JPanel createCustomParamsPanel() {
        JPanel mainPanel = new JPanel(new MigLayout("fill"));
        mainPanel.add(new JLabel("Client"));
        client = new JTextField();
        mainPanel.add(client, "growx, wrap");
        mainPanel.add(new JLabel("Locatie"));
        locatieCombo = new JComboBox();
        mainPanel.add(locatieCombo, "growx, wrap");
        mainPanel.add(new JLabel("Produs"));
        produs = new JTextField();
        mainPanel.add(produs, "growx, wrap");
        return mainPanel;
    }

    @Override
    public final void refreshTotals() {
        // Rebuilt from scratch on each call. Points sum totalAmount, clients are counted by
        // distinct itemId and products by distinct count. Example: rows (itemId 7, count 2,
        // totalAmount 4) and (7, 3, 6) give 10.0 points, 1 client, 2 products and 2 lines.
        nrPuncte = 0D;
        nrClientiDistincti.removeAllElements();
        nrProduseDistincte.removeAllElements();
        for (OrderRecord or : (Vector<OrderRecord>) tableModel.data) {
            nrPuncte += or.totalAmount;
            if (!nrClientiDistincti.contains(or.itemId)) {
                nrClientiDistincti.add(or.itemId);
            }
            if (!nrProduseDistincte.contains(or.count)) {
                nrProduseDistincte.add(or.count);
            }
        }
        nrPuncteLabel.setText(nrPuncte + "");
        nrProduseDLabel.setText(nrProduseDistincte.size() + "");
        nrClientiDLabel.setText(nrClientiDistincti.size() + "");
        nrLinii.setText(tableModel.data.size() + "");
    }

    @Override
    public final void execute() {

    }

    @Override
    public void doStuff() {
        // Loads the location list from the same RestLogic.copyCount().getOrderItems(-1) source
        // used by the points report.
        LoggerFactory$1.replaceItemsForCombo(locatieCombo, RestLogic.copyCount().getOrderItems(-1), true);

    }

    @Override
    public final Comparator getComparator(int col) {
        return null;
    }

}
