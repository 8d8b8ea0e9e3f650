/*
 * Report panel listing fidelity event periods for a chosen date range, in five text columns.
 * buildCriteria turns the range into a criteria table that queryData passes to
 * EventManager.findEventPeriods, and it also records human-readable start and stop strings in
 * printCriteria. The bottom panel carries an add-event button, and doStuff attaches a mouse
 * listener to the table; both listeners receive this panel. Static getData and getTable expose the
 * inherited data and table to other classes.
 */
package ro.ixsanix.restaurant.modules.fidelitybo;

import java.io.File;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;

import unnamed.AddManualEventListener;
import unnamed.AppUtils;
import unnamed.DisplayKeys;
import unnamed.EventManager;
import unnamed.EventsReportMouseListener;
import unnamed.EventsReportTableModel;
import unnamed.ListTableModel;
import unnamed.SortableTable;
import unnamed.UiStrings;

/**
 * raport evenimente
 */
public class EvenimenteFidelityReport extends AbstractReportPanel {
    /**
     * Column headers come from UiStrings; their count also sets how many String column classes
     * createTableModel requests.
     */
    private static final String columnNames[] = {
            UiStrings.denumire,
            UiStrings.locatie,
            UiStrings.start,
            UiStrings.stop,
            UiStrings.status
    };

    /**
     * Shared across calls: each buildCriteria overwrites the start and stop entries, so it only
     * holds the latest range.
     */
    private Hashtable printCriteria = new Hashtable();

    /**
     * returneaza criteriile de selectie pentru perioada data
     *
     * @param start start
     * @param stop  stop
     */
    @Override
    public final Hashtable buildCriteria(final Date start, final Date stop) {
        final Hashtable criteria;
        criteria = new Hashtable();
        // The dates go in unformatted under DisplayKeys keys, while the formatted copies below use
        // the UiStrings labels as keys instead.
        criteria.put(DisplayKeys.startKey, start);
        criteria.put(DisplayKeys.stopKey, stop);
        printCriteria.put(UiStrings.start, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(start));
        printCriteria.put(UiStrings.stop, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(stop));
        return criteria;
    }

    @Override
    public final void printReport() {

    }

    @Override
    public final void previewReport() {

    }

    @Override
    public final Vector queryData(Hashtable selectionCriteria) {
        // The criteria are passed straight through, and the rows returned become the report data.
        return EventManager.getInstance().findEventPeriods(selectionCriteria);
    }

    @Override
    public final void exportExcel(File targetFile) {

    }

    @Override
    public String getName() {
        return "Evenimente";
    }

    /**
     * the default table model
     *
     * @return the table model
     */
    @Override
    public final ListTableModel createTableModel() {
        // Every column is typed as String through AppUtils.stringClasses, called with the header
        // count of five.
        tableModel = new ListTableModel(columnNames, AppUtils.stringClasses(columnNames.length), new EventsReportTableModel());
        return tableModel;
    }

    /**
     * creates the total panel
     *
     * @return jpanel
     */
    @Override
    public final JPanel createTotalPanel() {

        final JPanel bottomSouthPanel;
        bottomSouthPanel = new JPanel(new MigLayout());
        JButton addEvButton;
        addEvButton = new JButton("Adauga Eveniment");
        // The listener receives this report panel.
        addEvButton.addActionListener(new AddManualEventListener(this));
        bottomSouthPanel.add(addEvButton);
        return bottomSouthPanel;
    }

    /**
     * custom params panel
     *
     * @return jpanel, null
     */
    @Override
    public final JPanel createCustomParamsPanel() {
        return null;
    }

    @Override
    public final void refreshTotals() {

    }

    /**
     * do stuff
     */
    @Override
    public void doStuff() {
        // The table must already exist when doStuff is called; the listener gets this panel in
        // both argument slots.
        table.addMouseListener(new EventsReportMouseListener(this, this));
    }

    /**
     * sets the comparator for this column
     *
     * @param column the column
     * @return the comparator
     */
    @Override
    public final Comparator getComparator(int column) {
        // Returns null for every column, so no custom ordering is supplied.
        return null;
    }
    /**
     * Static accessors for the inherited data vector and sortable table of a given report.
     */
    public static Vector getData(final EvenimenteFidelityReport evenimenteReport) {
        return evenimenteReport.data;
    }
    public static SortableTable getTable(final EvenimenteFidelityReport evenimenteReport) {
        return evenimenteReport.table;
    }
}
