/*
 * Report panel that lists user-action log entries for a date range, optionally filtered by user
 * and by operation type. createCustomParamsPanel builds the two filter combos, and doStuff fills
 * them and creates reportInterface, so both must run before buildCriteria, previewReport or
 * printReport touch those fields. buildCriteria fills two maps: one goes to queryData and on to
 * AccessManager, and the printCriteria field keeps readable text for the Excel export. The results
 * held in the inherited data field feed preview, print and export.
 */
package ro.ixsanix.users.gui;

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

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jxl.write.WriteException;

import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.StockRecord;
import unnamed.AccessManager;
import unnamed.TextTripleTableModel;
import unnamed.DeleteUserLogListener;
import unnamed.UserLogSheetWriter;
import unnamed.UserLogTableModel;
import unnamed.DisplayKeys;
import unnamed.ConfigManager;
import unnamed.AppUtils;
import unnamed.ExcelExporter;
import unnamed.ValueSource;
import unnamed.ListTableModel;
import unnamed.UiStrings;
import unnamed.PrinterManager;

public class UserLogReport extends AbstractReportPanel {

    /**
     * Three header labels; createTableModel pairs them with three string column classes, so both
     * counts must stay equal.
     */
    public static final String[] columnNames = {UiStrings.utilizator, UiStrings.data, UiStrings.operatie};

    private ValueSource reportInterface;

    /**
     * Text form of the filters from the last buildCriteria call, kept across runs for exportExcel;
     * getPrintCriteria hands out this same map.
     */
    private Hashtable printCriteria = new Hashtable();

    protected JComboBox waiters;
    protected JComboBox tipOperatie;

    @Override
    public final Hashtable buildCriteria(Date start, Date end) {
        Hashtable criteria = new Hashtable();
        criteria.put(DisplayKeys.startKey, start);
        criteria.put(DisplayKeys.stopKey, end);

        // The query map keeps the Date objects while this map gets formatted text, because it is
        // only displayed, never queried.
        printCriteria.put(DisplayKeys.startKey, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(start));
        printCriteria.put(DisplayKeys.stopKey, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(end));

        Object o;
        // Only a StockRecord selection becomes a user filter; any other selected item, null
        // included, leaves the query unfiltered by user.
        if ((o = waiters.getSelectedItem()) instanceof StockRecord) {
            criteria.put(DisplayKeys.userKey, o);
            printCriteria.put(DisplayKeys.userKey, o);
        } else {
            // printCriteria outlives a single call, so a user filter not chosen this time must be
            // removed or the export would still show the previous run's user.
            printCriteria.remove(DisplayKeys.userKey);
        }

        // The operation type is filtered only when this helper returns true; the selected text
        // then goes into both maps exactly as it appears in the combo.
        if (LoggerFactory$1.anythingButAllSelected(tipOperatie)) {
            String type = (String) tipOperatie.getSelectedItem();
            criteria.put(DisplayKeys.operationTypeKey, type);
            printCriteria.put(DisplayKeys.operationTypeKey, type);
        } else {
            printCriteria.remove(DisplayKeys.operationTypeKey);
        }

        return criteria;
    }

    @Override
    public final JPanel createCustomParamsPanel() {
        JPanel customOptionsPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gb = new GridBagConstraints();
        gb.insets = new Insets(2, 2, 2, 2);
        gb.gridheight = 1;
        gb.gridwidth = 1;
        gb.weightx = 1;
        gb.weighty = 1;
        gb.anchor = GridBagConstraints.WEST;
        gb.fill = GridBagConstraints.HORIZONTAL;

        gb.gridy = 0;
        gb.gridx = 0;
        // Label cells get zero horizontal weight so the extra width goes to the combo boxes in the
        // second column.
        gb.weightx = 0.0d;
        customOptionsPanel.add(new JLabel(UiStrings.operator), gb);
        gb.gridx++;
        gb.weightx = 1.0d;
        waiters = new JComboBox();
        customOptionsPanel.add(waiters, gb);
        gb.gridy++;

        gb.gridx = 0;
        gb.weightx = 0.0d;
        customOptionsPanel.add(new JLabel(UiStrings.tipOperatie), gb);
        gb.gridx++;
        gb.weightx = 1.0d;
        tipOperatie = new JComboBox();
        customOptionsPanel.add(tipOperatie, gb);

        return customOptionsPanel;
    }

    @Override
    public final ListTableModel createTableModel() {
        // Assigns the inherited tableModel field as well as returning it, so the base class and
        // the caller hold the same model.
        tableModel = new ListTableModel(columnNames, AppUtils.stringClasses(3), new TextTripleTableModel());
        return tableModel;
    }

    @Override
    public final JPanel createTotalPanel() {
        JPanel totalPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gb = new GridBagConstraints();
        gb.insets = new Insets(2, 2, 2, 2);
        gb.gridheight = 1;
        gb.gridwidth = 1;
        gb.weightx = 1;
        gb.weighty = 1;
        gb.anchor = GridBagConstraints.CENTER;
        gb.fill = GridBagConstraints.HORIZONTAL;
        gb.gridy = 0;
        gb.gridx = 0;

        // The delete button is added only when the showStergereButtons configuration flag is true;
        // otherwise an empty panel is returned.
        boolean showStergereButtons = ConfigManager.getInstance().getBooleanQuiet("showStergereButtons");
        if (showStergereButtons) {
            JButton deleteAction = new JButton(UiStrings.sterge);
            deleteAction.addActionListener(new DeleteUserLogListener(this, this));
            deleteAction.setMargin(new Insets(1, 1, 1, 1));
            totalPanel.add(deleteAction, gb);
        }

        return totalPanel;
    }

    @Override
    public String getName() {
        return UiStrings.actiuniUtilizatori;
    }

    @Override
    public final Vector queryData(Hashtable criteria) {
        return AccessManager.getInstance().findUsers(criteria);
    }

    @Override
    public final void previewReport() {
        // Builds an A4 document from data using the reportInterface created in doStuff, then
        // renders it for preview.
        String xhtml = PrinterManager.getInstance().buildA4Report(data, reportInterface);
        PrinterManager.getInstance().renderFoFile(xhtml);
    }

    @Override
    public final void printReport() {
        PrinterManager.getInstance().printReport(this, reportInterface, data);
    }

    @Override
    public final void refreshTotals() {
    }

    @Override
    public final void exportExcel(File f) {
        // Write and I/O failures are logged and not rethrown, so the caller gets no signal that
        // the file was not written.
        try {
            ExcelExporter.export(f, data, new UserLogSheetWriter(this), printCriteria);
        } catch (WriteException e) {
            Logger.logException(this, e);
        } catch (IOException e) {
            Logger.logException(this, e);
        }
    }

    @Override
    public final Comparator getComparator(int sortColIdx) {
        return null;
    }

    @Override
    public void doStuff() {
        // reportInterface is created only here, so previewReport and printReport rely on doStuff
        // having run first.
        reportInterface = new UserLogTableModel(this);
        LoggerFactory$1.replaceItemsForCombo(waiters, AccessManager.getInstance().getUsers(), true);

        // fillOperationTypes appends without clearing the combo, so each call to doStuff adds
        // another full set of entries.
        fillOperationTypes();
    }

    /**
     * The order of these calls is the order shown in the combo, and the chosen string is used
     * verbatim as the operation-type criterion.
     */
    protected void fillOperationTypes() {
        tipOperatie.addItem("All");
        tipOperatie.addItem("Incasat ");
        tipOperatie.addItem("Bon marcaj ");
        tipOperatie.addItem("Nota ");
        tipOperatie.addItem("Intermediara ");
        tipOperatie.addItem("Proforma ");
        tipOperatie.addItem("Retiparire nota ");
        tipOperatie.addItem("Retur ");
        tipOperatie.addItem("Seara ");
        tipOperatie.addItem("X ");
        tipOperatie.addItem("Sters nota ");
        tipOperatie.addItem("Transfer ");
        tipOperatie.addItem("Sters rezervare ");
        tipOperatie.addItem("Sters sosire ");
        tipOperatie.addItem("Sters cazare ");
        tipOperatie.addItem("Tiparire factura ");
        tipOperatie.addItem("Modificare factura ");
        tipOperatie.addItem("Factura temporara ");
        tipOperatie.addItem("Anulare factura ");
    }

    /**
     * Returns the live map, not a copy, so callers see later buildCriteria updates and any change
     * they make reaches the next export.
     */
    public static Hashtable getPrintCriteria(UserLogReport x) {
        return x.printCriteria;
    }

}
