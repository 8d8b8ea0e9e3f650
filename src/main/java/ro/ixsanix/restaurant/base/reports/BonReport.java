/*
 * Report panel that lists the current receipt lines in a single text column. It fills the hooks of
 * AbstractReportPanel with empty answers: no criteria, date selector, custom parameters, totals
 * panel or comparator. queryData ignores its parameters and takes its rows from
 * RestLogic.copyCount(). doStuff creates the BonReportTableModel that previewReport and
 * printReport pass to PrinterManager together with the inherited data, so it has to run before
 * either of them. Preview builds an A4 report and renders the string returned as an FO file, while
 * print hands the panel straight to PrinterManager. Excel export does nothing.
 */
package ro.ixsanix.restaurant.base.reports;

import java.io.File;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.reports.AbstractReportPanel;

import unnamed.AppUtils;
import unnamed.BonReportTableModel;
import unnamed.DateRangeSource;
import unnamed.ListTableModel;
import unnamed.PrinterManager;
import unnamed.StringColumnModel;
import unnamed.UiStrings;
import unnamed.ValueSource;

public class BonReport extends AbstractReportPanel {
    private ValueSource reportInterface;
    /**
     * The single column title is looked up once, when the class loads.
     */
    public static final String[] reportNames = new String[] {AppUtils.lookup(UiStrings.bon)};

    private Hashtable printCriteria = new Hashtable();

    public static Hashtable getPrintCriteria(BonReport t_r) {
        return t_r.printCriteria;
    }

    @Override
    public final Hashtable buildCriteria(Date t_start, Date t_stop) {
        return new Hashtable();
    }

    @Override
    public final JPanel createCustomParamsPanel() {
        return null;
    }

    @Override
    public final ListTableModel createTableModel() {
        // The model is also stored in the inherited tableModel field, so the base class keeps the
        // same instance it receives.
        tableModel = new ListTableModel(reportNames, AppUtils.stringClasses(1), new StringColumnModel());
        return tableModel;
    }

    @Override
    public final JPanel createTotalPanel() {
        return null;
    }

    @Override
    public String getName() {
        return AppUtils.lookup(UiStrings.raportBonuri);
    }

    @Override
    public final void refreshTotals() {
    }

    @Override
    public final Vector queryData(Hashtable t_params) {
        // The criteria table is ignored, and the vector from the receipt counter copy is returned
        // unchanged.
        Vector l_vector = RestLogic.copyCount().getReceiptLines();
        return l_vector;
    }

    @Override
    public final DateRangeSource createDateSelector() {
        return null;
    }

    @Override
    public final void previewReport() {
        // reportInterface stays null until doStuff has run.
        String l_tmp_fo = PrinterManager.getInstance().buildA4Report(data, reportInterface);

        PrinterManager.getInstance().renderFoFile(l_tmp_fo);
    }

    @Override
    public final void printReport() {
        PrinterManager.getInstance().printReport(this, reportInterface, data);
    }

    @Override
    public final void exportExcel(File file) {

    }

    @Override
    public void doStuff() {
        reportInterface = new BonReportTableModel(this);
    }

    @Override
    public final Comparator getComparator(int columnIndex) {
        return null;
    }

}
