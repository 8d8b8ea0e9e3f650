/*
 * Report panel that runs a custom report definition picked from a combo box over a date range and
 * shows its rows. createCustomParamsPanel has to build the combo before doStuff fills it with the
 * definitions stored by ReportManager and creates the descriptor used for printing. doStuff in
 * turn has to run before queryData, preview or print. buildCriteria turns the range into query
 * parameters and also records readable start and stop strings in printCriteria, which exportExcel
 * passes on. queryData reads the selected definition, replaces the column titles with its column
 * labels, executes it, refreshes the table and sizes it to fit the result.
 */
package ro.ixsanix.restaurant.base.reports;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import jxl.write.WriteException;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.restaurant.base.reports.customreports.ReportDef;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.AppUtils;
import unnamed.CustomReportColumnModel;
import unnamed.DisplayKeys;
import unnamed.ExcelExporter;
import unnamed.ListTableModel;
import unnamed.PrinterManager;
import unnamed.ReportExcelWriter;
import unnamed.ReportManager;
import unnamed.ReportTableDescriptor;
import unnamed.UiStrings;
import unnamed.ValueSource;

public class CustomReportsPanel extends AbstractReportPanel {
    private ValueSource reportInterface;
    /**
     * The titles are static, so the last query on any instance sets them for all instances and for
     * getColumnTitles. They start as a single blank title.
     */
    private static String[] columnTitles = new String[]{" "};

    private JComboBox<ReportDef> availableReports;



    private Hashtable printCriteria = new Hashtable();

    public static Hashtable getPrintCriteria(CustomReportsPanel t_r) {
        return t_r.printCriteria;
    }

    @Override
    public final Hashtable buildCriteria(Date t_start, Date t_stop) {
        Hashtable l_ret = new Hashtable();
        l_ret.put(DisplayKeys.startKey, t_start);
        l_ret.put(DisplayKeys.stopKey, t_stop);

        // The Date objects go into the returned table, while formatted strings go into
        // printCriteria under the UiStrings keys for exportExcel to use.
        printCriteria.put(UiStrings.start, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(t_start));
        printCriteria.put(UiStrings.stop, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(t_stop));
        return l_ret;
    }

    @Override
    public final JPanel createCustomParamsPanel() {
        JPanel area = new JPanel(new MigLayout("", "[fill]", "[]"));
        // The combo is created empty, and doStuff fills it.
        availableReports = new JComboBox();
        area.add(availableReports, "grow");

        return area;
    }

    @Override
    public final ListTableModel createTableModel() {
        // The model is built from the current static titles. queryData changes those titles before
        // it calls refreshTable.
        tableModel = new ListTableModel(columnTitles, AppUtils.stringClasses(columnTitles.length), new CustomReportColumnModel());
        return tableModel;
    }

    @Override
    public final JPanel createTotalPanel() {
        return null;
    }

    @Override
    public String getName() {
        return "Rapoarte custom";
    }

    @Override
    public final void refreshTotals() {

    }

    @Override
    public final Vector queryData(Hashtable t_params) {
        // With an empty combo the selection is null, and getColumns then throws
        // NullPointerException. hasReports tells whether any definition is loaded.
        ReportDef reportDefinition = (ReportDef) availableReports.getSelectedItem();

        // Each column definition contributes its getUi() label, in order, so the title count
        // equals the report's column count.
        columnTitles = reportDefinition.getColumns().stream().map(
                entry -> entry.getUi()
        ).collect(
                Collectors.toList()
        ).toArray(new String[0]);

        List result = ReportManager.getInstance().executeReport(reportDefinition, t_params, new HashMap());
        refreshTable();
        Dimension d = table.getSize();
        // The preferred size allows 150 pixels per column and 20 per row: 4 columns and 30 rows
        // give 600 by 600.
        d.setSize(columnTitles.length * 150, result.size() * 20);
        table.setPreferredSize(d);
        return new Vector(result);
    }

    @Override
    public final void previewReport() {
        String l_tmp_fo = PrinterManager.getInstance().buildA4Report(data, reportInterface);

        PrinterManager.getInstance().renderFoFile(l_tmp_fo);
    }

    @Override
    public final void printReport() {
        PrinterManager.getInstance().printReport(this, reportInterface, data);
    }

    @Override
    public final void exportExcel(File t_rez) {
        try {
            // Write failures are only logged and never rethrown, so the caller cannot tell that
            // the export failed.
            ExcelExporter.export(t_rez, data, new ReportExcelWriter(this), printCriteria);
        } catch (IOException l_ioExcept) {
            Logger.logException(this, l_ioExcept);
        } catch (WriteException l_wexpt) {
            Logger.logException(this, l_wexpt);
        }
    }

    @Override
    public void doStuff() {
        // availableReports must already exist from createCustomParamsPanel, otherwise null is
        // passed here.
        LoggerFactory$1.replaceItemsForCombo(availableReports, ReportManager.getInstance().loadReportDefinitions(), false);

        // Preview and print use this descriptor, and until this line runs they receive null.
        reportInterface = new ReportTableDescriptor(this);
    }

    @Override
    public final Comparator getComparator(int columnIndex) {
        return null;
    }

    public final boolean hasReports() {
        // True once at least one definition sits in the combo.
        if (availableReports.getItemCount() > 0) return true;
        return false;
    }

    public static String[] getColumnTitles(){
        return columnTitles;
    }

    public static JComboBox getReportCombo(CustomReportsPanel crp){
        return crp.availableReports;
    }
}
