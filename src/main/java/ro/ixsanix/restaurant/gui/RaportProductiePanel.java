/*
 * Runs a production report over a date range in a six-column table with a total underneath.
 * buildCriteria turns the chosen dates into query criteria and also stores them as text in
 * printCriteria, which exportExcel later passes to the Excel writer. queryData fetches the rows,
 * and refreshTotals sums them into the total label. doStuff creates the reportInterface used by
 * preview and print and adds a RaportPopupListener to the table; until it runs, preview and print
 * receive a null reportInterface.
 */
package ro.ixsanix.restaurant.gui;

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

import javax.swing.JLabel;
import javax.swing.JPanel;

import jxl.write.WriteException;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.ListTableModel;
import unnamed.DocumentGenerator;
import unnamed.ExcelExporter;
import unnamed.Messages;
import unnamed.NumberFormatter;
import unnamed.RaportExcelWriter;
import unnamed.RaportPopupListener;
import unnamed.RaportTableModel;
import unnamed.DisplayKeys;
import unnamed.SaleLine;
import unnamed.SaleTableModel;
import unnamed.RowActions;
import unnamed.ValueSource;

public class RaportProductiePanel extends AbstractReportPanel {

    private JLabel valProdCuTvaLabel;
    private double valProdCuTva;
    private ValueSource reportInterface;
    /**
     * Holds the dates of the last range as human-readable text; it stays empty until buildCriteria
     * first runs and is overwritten by each later call.
     */
    private java.util.Hashtable printCriteria = new Hashtable();

    public static java.util.Hashtable getPrintCriteria(RaportProductiePanel panel) {
        return panel.printCriteria;
    }

    public static JLabel getValProdCuTvaLabel(RaportProductiePanel panel) {
        return panel.valProdCuTvaLabel;
    }
    public static final String[] COLUMN_NAMES = {"Nr prod", Messages.data, Messages.produs,
        "Cant", "Pret vz cu tva", Messages.valoare};
    public RowActions action;

    public final void setAction(RowActions action) {
        this.action = action;
    }

    @Override
    public final Hashtable buildCriteria(Date start, Date end) {
        Hashtable crit = new Hashtable();
        // The query criteria keep the Date objects themselves, while the copies below are
        // formatted strings that exportExcel passes on.
        crit.put(DisplayKeys.startDateKey, start);
        crit.put(DisplayKeys.endDateKey, end);
        printCriteria.put(DisplayKeys.startDateKey, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(start));
        printCriteria.put(DisplayKeys.endDateKey, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(end));
        return crit;
    }

    @Override
    public final JPanel createCustomParamsPanel() {
        return null;
    }

    @Override
    public final ListTableModel createTableModel() {
        // Stores the model in the inherited tableModel field as well as returning it.
        tableModel = new ListTableModel(COLUMN_NAMES,
                NumberFormatter.stringClasses(COLUMN_NAMES.length),
                new SaleTableModel());
        return tableModel;
    }

    @Override
    public final JPanel createTotalPanel() {
        JPanel totalPanel = new JPanel(new GridBagLayout());
        GridBagConstraints c2 = new GridBagConstraints();
        c2.insets = new Insets(2, 2, 2, 2);
        c2.gridheight = 1;
        c2.gridwidth = 1;
        c2.weightx = 1.0;
        c2.weighty = 1.0;
        c2.anchor = GridBagConstraints.CENTER;
        c2.fill = GridBagConstraints.HORIZONTAL;
        c2.gridy = 0;
        c2.gridx = 0;
        JLabel label = new JLabel("Total valoare cu tva");
        totalPanel.add(label, c2);
        c2.gridx++;
        // Starts blank and is filled only by refreshTotals, so this panel must be built before
        // refreshTotals runs or that call fails on a null label.
        valProdCuTvaLabel = new JLabel("");
        totalPanel.add(valProdCuTvaLabel, c2);
        return totalPanel;
    }

    @Override
    public String getName() {
        return "Raport productie";
    }

    @Override
    public final Vector queryData(Hashtable criteria) {
        return RestLogic.counter().getProductionEntries(criteria);
    }

    @Override
    public final void previewReport() {
        String realRealTemplate = DocumentGenerator.getInstance().buildA4Report(data, reportInterface);
        DocumentGenerator.getInstance().renderFoFile(realRealTemplate);


    }

    @Override
    public final void printReport() {
        DocumentGenerator.getInstance().printReport(this, reportInterface, data);
    }

    @Override
    public final void refreshTotals() {
        // The total is recomputed from zero each time: two lines with totals 12.5 and 7.25 give
        // 19.75, which formatMoney2 turns into the label text. Every element of data must be a
        // SaleLine or the cast throws.
        valProdCuTva = 0.0;

        for (Iterator iter = this.data.iterator(); iter.hasNext();) {
            SaleLine item = (SaleLine) iter.next();
            valProdCuTva += item.getTotal();
        }

        valProdCuTvaLabel.setText(NumberFormatter.formatMoney2(valProdCuTva));
    }

    @Override
    public final void exportExcel(File f) {
        // Write and I/O failures are only logged, so the caller gets no sign that the export
        // failed.
        try {
            ExcelExporter.exportToFile(f, data,
                    new RaportExcelWriter(this), printCriteria);
        } catch (WriteException ex) {
            Logger.logException(this, ex);
        } catch (IOException ex) {
            Logger.logException(this, ex);
        }

    }

    @Override
    public void doStuff() {
        reportInterface = new RaportTableModel(this);
        table.addMouseListener(new RaportPopupListener(this));
    }

    @Override
    public final Comparator getComparator(int indexColoanaSortare) {
        return null;
    }
}
