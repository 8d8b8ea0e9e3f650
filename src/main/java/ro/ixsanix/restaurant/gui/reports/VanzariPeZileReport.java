/*
 * Shows sales per day for a date range, with a date column, a total column and one column for each
 * category loaded from the product catalog. createTableModel loads those categories and sizes the
 * column and label arrays from them. It therefore has to run before createTotalPanel and
 * refreshTotals, which index the same sectii vector. buildCriteria fills both the query map and
 * the human-readable start/stop text that the Excel export uses. refreshTotals sums each category
 * across the loaded rows and writes the category totals and the grand total into the labels built
 * by createTotalPanel.
 */
package ro.ixsanix.restaurant.gui.reports;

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

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.AppUtils;
import unnamed.CategoryGroup;
import unnamed.CategoryItem;
import unnamed.DailySalesReportTableModel;
import unnamed.DailySalesSheetWriter;
import unnamed.DisplayKeys;
import unnamed.ExcelExporter;
import unnamed.ListTableModel;
import unnamed.PrinterManager;
import unnamed.SalesRowTableModel;
import unnamed.UiStrings;
import unnamed.ValueSource;

public class VanzariPeZileReport extends AbstractReportPanel {
    private Hashtable printCriteria = new Hashtable();
    private ValueSource reportInterface;
    /**
     * Holds a single slot until createTableModel replaces it with the real header list.
     */
    private String[] columns = new String[1];
    private RestLogic logic;
    private JLabel totalLabel;
    private JLabel[] sectiiLabels;
    /**
     * Categories in column order: index i here matches column 2 + i, sectiiLabels[i] and
     * totaluri[i].
     */
    private Vector sectii;
    private double[] totaluri;


    @Override
    public final Hashtable buildCriteria(Date start, Date end) {
        Hashtable criteria = new Hashtable();
        criteria.put(DisplayKeys.startKey, start);
        criteria.put(DisplayKeys.stopKey, end);
        // Formatted copies go into printCriteria for the export; the Date objects themselves stay
        // in the query criteria.
        printCriteria.put(UiStrings.start, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(start));
        printCriteria.put(UiStrings.stop, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(end));
        return criteria;
    }


    @Override
    public final ListTableModel createTableModel() {
        SalesRowTableModel model = new SalesRowTableModel();
        logic = RestLogic.copyCount();
        sectii = logic.productCatalog.loadCategories(1);
        sectiiLabels = new JLabel[sectii.size()];
        // There are two fixed columns plus one per category. With three categories the header is
        // data, total, then the three category names, five columns in all.
        columns = new String[2 + sectii.size()];
        columns[0] = UiStrings.data;
        columns[1] = UiStrings.total;
        for (int i = 0; i < sectii.size(); i++) {
            CategoryItem item = (CategoryItem) sectii.elementAt(i);
            columns[2 + i] = item.name;

        }

        // Every column is typed as a string, whatever its content.
        tableModel = new ListTableModel(columns, AppUtils.stringClasses(columns.length), model);
        return tableModel;
    }

    @Override
    public final JPanel createCustomParamsPanel() {
        return null;
    }

    @Override
    public final JPanel createTotalPanel() {
        JPanel jPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridy = 0;
        gbc.gridx = 0;
        // All labels share one row. The grand total uses gridx 0 and 1, then each category adds a
        // caption/value pair, so category i uses gridx 2 + 2i and 3 + 2i.
        jPanel.add(new JLabel("Total general"), gbc);
        gbc.gridx++;

        // Both this label and the section labels start empty; refreshTotals fills them in.
        totalLabel = new JLabel("");
        jPanel.add(totalLabel, gbc);
        for (int i = 0; i < sectii.size(); i++) {
            CategoryItem item = (CategoryItem) sectii.elementAt(i);

            gbc.gridx++;
            jPanel.add(new JLabel(UiStrings.total + item.name), gbc);
            gbc.gridx++;
            sectiiLabels[i] = new JLabel("");
            jPanel.add(sectiiLabels[i], gbc);
        }
        return jPanel;
    }

    @Override
    public String getName() {
        return "Vanzari pe zile";
    }

    @Override
    public final Vector queryData(Hashtable criteria) {
        RestLogic logic = RestLogic.copyCount();
        return logic.listByDateRange(criteria);
    }

    @Override
    public final void previewReport() {
        String report = PrinterManager.getInstance().
            buildA4Report(data, reportInterface);
        PrinterManager.getInstance().renderFoFile(report);
    }


    @Override
    public final void printReport() {
        PrinterManager.getInstance().printReport(this,
            reportInterface, data);
    }

    @Override
    public final void refreshTotals() {
        // The totals are rebuilt from zero on each call, so repeated refreshes do not accumulate.
        totaluri = new double[sectii.size()];
        for (int i = 0; i < data.size(); i++) {
            CategoryGroup oraTest = (CategoryGroup) data.elementAt(i);
            for (int j = 0; j < sectii.size(); j++) {
                // Each row's items are unboxed as Doubles in category order, and a row with fewer
                // items than categories adds nothing to the missing ones. With two categories,
                // rows [10.0, 5.0] and [2.5] give totaluri [12.5, 5.0].
                if (oraTest.items.size() > j) {
                    totaluri[j] += (Double) oraTest.items.elementAt(j);
                }
            }
        }
        // The grand total is the sum of the category totals (17.5 in the example above), not a sum
        // of the table's total column.
        double total = 0;
        for (int j = 0; j < sectii.size(); j++) {
            total += totaluri[j];
            sectiiLabels[j].setText(AppUtils.formatMoney2(totaluri[j]));
        }
        totalLabel.setText(AppUtils.formatMoney2(total));
    }

    @Override
    public final Comparator getComparator(int a1ininx) {
        return null;
    }

    @Override
    public final void exportExcel(File selFile) {
        try {
            // printCriteria carries the start/stop text set by buildCriteria. Write and I/O
            // failures are logged, not rethrown.
            ExcelExporter.export(selFile, data, new DailySalesSheetWriter(this), printCriteria);

        } catch (WriteException e) {

            Logger.logException(this, e);

        } catch (IOException e) {
            Logger.logException(this, e);
        }
    }


    @Override
    public void doStuff() {
        // Print and preview pass this model to PrinterManager, so they depend on doStuff having
        // run first.
        reportInterface = new DailySalesReportTableModel(this);
    }

    /**
     * These accessors expose the headers, the total labels and the print criteria to code outside
     * the class.
     */
    public static String[] getColumns(VanzariPeZileReport report) {
        return report.columns;
    }

    public static JLabel getTotalLabel(VanzariPeZileReport report) {
        return report.totalLabel;
    }

    public static JLabel[] getSectiiLabels(VanzariPeZileReport report) {
        return report.sectiiLabels;
    }

    public static Hashtable getPrintCriteriaMap(VanzariPeZileReport report) {
        return report.printCriteria;
    }



}
