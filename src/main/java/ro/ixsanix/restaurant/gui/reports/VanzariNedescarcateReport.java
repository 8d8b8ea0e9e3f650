/*
 * Lists report rows for a start/stop date range as three text columns (section, product,
 * quantity), fetched through RestLogic.getSalesReport. buildCriteria turns the two dates into the
 * criteria map that queryData passes on, and the resulting rows sit in the inherited data vector
 * used by print, preview and Excel export. doStuff must run before printing or previewing, because
 * it creates the ReportRowsModel those calls hand to PrinterManager; it also attaches the row
 * popup listener to the table.
 */
package ro.ixsanix.restaurant.gui.reports;

import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

import jxl.write.WriteException;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Logger;

import unnamed.Action;
import unnamed.DisplayKeys;
import unnamed.ExcelExporter;
import unnamed.AppUtils;
import unnamed.ListTableModel;
import unnamed.PrinterManager;
import unnamed.ReportCellProvider;
import unnamed.ReportRowPopupListener;
import unnamed.ReportRowsModel;
import unnamed.SheetExporter;
import unnamed.SortableTable;
import unnamed.UiStrings;
import unnamed.ValueSource;

public class VanzariNedescarcateReport extends AbstractReportPanel implements Action {
    public static final String[] columnNames = {
        UiStrings.sectie,
        UiStrings.produs,
        UiStrings.cantitate
    };
    /**
     * Extra header values passed to the Excel exporter together with the rows.
     */
    private Hashtable printCriteria = new Hashtable();
    /**
     * Row adapter given to PrinterManager; it stays null until doStuff assigns it.
     */
    private ValueSource reportInterface;
    
    @Override
    public final Hashtable buildCriteria(Date start, Date end) {
        // Only the two date bounds are put in the map, under DisplayKeys.startKey and
        // DisplayKeys.stopKey.
        Hashtable criteria = new Hashtable();
        criteria.put(DisplayKeys.startKey, start);
        criteria.put(DisplayKeys.stopKey, end);
        return criteria;
    }

    @Override
    public final Vector queryData(Hashtable criteria) {
        RestLogic logic = RestLogic.copyCount();
        return logic.getSalesReport(criteria);
    }

    @Override
    public final ListTableModel createTableModel() {
        // The model is stored in the inherited tableModel field as well as returned, so
        // getTableModel sees the same instance.
        tableModel = new ListTableModel(columnNames, AppUtils.stringClasses(3), new ReportCellProvider());
        return tableModel;
    }

    @Override
    public final JPanel createTotalPanel() {
        // This report has no totals panel and no extra parameter panel: both hooks return null and
        // refreshTotals does nothing.
        return null;
    }

    @Override
    public final JPanel createCustomParamsPanel() {
        return null;
    }
    
    @Override
    public final void refreshTotals() {
    }

    @Override
    public final void printReport() {
        PrinterManager.getInstance().printReport(this,
            reportInterface, data);
    }

    @Override
    public final void previewReport() {
        String report =
            PrinterManager.getInstance().buildA4Report(data, reportInterface);
        PrinterManager.getInstance().renderFoFile(report);
    }

    @Override
    public final void exportExcel(File selFile) {
        try {
            // Write and I/O failures are logged through Logger and are not rethrown.
            ExcelExporter.export(selFile, data, new SheetExporter(this), printCriteria);
            
        }
         catch (WriteException e) {

            Logger.logException(this, e);

        }  catch (IOException e) {
            Logger.logException(this, e);
        }

    }

    @Override
    public String getName() {
        return "Vanzari nedescarcate";
    }

    @Override
    public void doStuff() {
        reportInterface = new ReportRowsModel(this);
        table.addMouseListener(new ReportRowPopupListener(this));
    }

    @Override
    public final void execute() {

    }

    @Override
    public final Comparator getComparator(int a1ininx) {
        return null;
    }
    
    
    /**
     * These static accessors expose the inherited rows, model and table, and the print criteria,
     * to code outside the class.
     */
    public static Vector getReportData(VanzariNedescarcateReport report) {
        return report.data;
    }

    public static Hashtable getPrintCriteria(VanzariNedescarcateReport report) {
        return report.printCriteria;
    }

    public static ListTableModel getTableModel(VanzariNedescarcateReport report) {
        return report.tableModel;
    }

    public static SortableTable getTable(VanzariNedescarcateReport report) {
        return report.table;
    }
}
