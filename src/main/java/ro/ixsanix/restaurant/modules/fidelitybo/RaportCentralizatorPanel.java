/*
 * Report panel driven by a chosen year and an optional "Dupa sali" grouping. buildCriteria turns
 * these into a query map for EventManager.getMonthlyEventReport and rebuilds printCriteria.
 * exportExcel writes the rows through CentralizatorSheetWriter with printCriteria as the filter
 * description. The table has sixteen untitled string columns and no totals panel. doStuff fills
 * the grouping combo and sizes the table rows and first column, so the table must already exist
 * when it runs.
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
import javax.swing.SwingConstants;

import jxl.write.WriteException;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Logger;

import unnamed.Action;
import unnamed.AppUtils;
import unnamed.CentralizatorSheetWriter;
import unnamed.EventManager;
import unnamed.ExcelExporter;
import unnamed.ListTableModel;
import unnamed.UiUtils;
import unnamed.VectorTableModel;

public class RaportCentralizatorPanel extends AbstractReportPanel implements Action {


    /**
     * Sixteen blank headers; createTableModel passes the same count, 16, to stringClasses.
     */
    private static final String[] columnNames = {
            " ",
            " ",
            " ",
            " ",
            " ",
            " ",
            " ",
            " ",
            " ",
            " ",
            " ",
            " ",
            " ",
            " ",
            " ",
            " "
    };

    public static String[] getColumnNames() {
        return columnNames;
    }

    private JComboBox<Integer> years;
    private JComboBox<String> grupareSali;

    private Vector<Vector> tableData;

    private Hashtable printCriteria = new Hashtable();

    @Override
    public final Hashtable buildCriteria(Date p_start, Date p_stop) {
        Hashtable criteria = new Hashtable();
        // printCriteria is cleared first, so only the current year and grouping reach the export.
        printCriteria.clear();
        Integer year = (Integer) years.getSelectedItem();
        criteria.put("year", year);
        printCriteria.put("year", year);
        // The grouping goes under different keys in the two maps: "cu sali" in the query and
        // "Grupare sali" in the export, both with the value "yes". With no grouping selected,
        // neither key is present.
        if (LoggerFactory$1.anythingButAllSelected(grupareSali)) {
            criteria.put("cu sali", "yes");
            printCriteria.put("Grupare sali", "yes");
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
        return EventManager.getInstance().getMonthlyEventReport(criteria);
    }

    @Override
    public final void exportExcel(File file) {
        try {
            ExcelExporter.export(file, data, new CentralizatorSheetWriter(this), printCriteria);
        } catch (WriteException e) {
            Logger.logException(this, e);
        } catch (IOException e) {
            Logger.logException(this, e);
        }
    }

    @Override
    public String getName() {
        return "Raport centralizator";
    }

    @Override
    public final ListTableModel createTableModel() {
        // Also stores the new model in the inherited tableModel field before returning it.
        tableModel = new ListTableModel(columnNames, AppUtils.stringClasses(16), new VectorTableModel());
        return tableModel;
    }

    @Override
    public final JPanel createTotalPanel() {
        return null;
    }

    @Override
    public final JPanel createCustomParamsPanel() {
        JPanel custom = new JPanel(new MigLayout("fill", "[][grow]", ""));
        // A JComboBox built from a non-empty Vector selects its first item, so the year starts at
        // 2016 and buildCriteria gets a non-null year.
        years = new JComboBox(buildYearOptions());

        custom.add(new JLabel("An :", SwingConstants.CENTER));
        custom.add(years, "growx, wrap");

        grupareSali = new JComboBox();
        custom.add(new JLabel("Grupare :", SwingConstants.CENTER));
        custom.add(grupareSali, "growx");

        return custom;
    }

    private static Vector<Integer> buildYearOptions() {
        Vector<Integer> options = new Vector();
        // Fixed range of 2016 to 2030 inclusive, fifteen entries; no other year can be chosen.
        for (int i = 2016; i <= 2030; i++) {
            options.add(i);
        }
        return options;
    }

    @Override
    public final void refreshTotals() {

    }

    @Override
    public final void execute() {

    }

    @Override
    public void doStuff() {
        // "Dupa sali" is the only grouping option; replaceItemsForCombo gets true, as in the other
        // panels.
        Vector options = new Vector<>();
        options.add("Dupa sali");
        LoggerFactory$1.replaceItemsForCombo(grupareSali, options, true);
        // Rows are 45 pixels high, and the first column has a minimum and preferred width of 150
        // pixels.
        UiUtils.setTableRowHeight(table, 45);
        table.getColumnModel().getColumn(0).setMinWidth(150);
        table.getColumnModel().getColumn(0).setPreferredWidth(150);

    }

    @Override
    public final Comparator getComparator(int col) {
        return null;
    }

}
