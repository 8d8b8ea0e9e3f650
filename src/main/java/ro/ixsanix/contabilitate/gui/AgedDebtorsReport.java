/*
 * Builds a Swing report of client debts split into age bands. buildCriteria turns the chosen end
 * date and the combo choice into query criteria and fills printCriteria with readable labels.
 * queryData then picks a debtors source from that choice and asks NirService for the rows.
 * Preview, print and Excel export work on the loaded data, using reportInterface or printCriteria.
 * tipCombo exists only after createCustomParamsPanel and reportInterface only after doStuff, so
 * both must run before criteria are built or output is produced.
 */
package ro.ixsanix.contabilitate.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jxl.write.WriteException;

import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.AppUtils;
import unnamed.AgedDebtorTableModel;
import unnamed.AgedDebtorsReportModel;
import unnamed.AgedDebtorsSheet;
import unnamed.CategorizedDebtorsSource;
import unnamed.ColoredItem;
import unnamed.ConfigManager;
import unnamed.DateBoundDebtorsSource;
import unnamed.DateRangeSource;
import unnamed.DateTimePanel;
import unnamed.DateUtils;
import unnamed.DebtorsSource;
import unnamed.DisplayKeys;
import unnamed.ExcelExporter;
import unnamed.ListTableModel;
import unnamed.NirService;
import unnamed.PrinterManager;
import unnamed.ProductManager;
import unnamed.UiStrings;
import unnamed.ValueSource;

public class AgedDebtorsReport extends AbstractReportPanel {

    /**
     * Readable filter labels kept across calls; buildCriteria overwrites its two keys each time,
     * and exportExcel hands the whole map to the exporter.
     */
    private Hashtable printCriteria;
    private ValueSource reportInterface;
    /**
     * Filled once by the static initializer when the class loads, and shared by every instance.
     */
    public static String[] columnNames;
    private JComboBox tipCombo;

    public AgedDebtorsReport() {
        printCriteria = new Hashtable();
    }

    @Override
    public final Hashtable buildCriteria(Date startDate, Date stopDate) {
        Hashtable result = new Hashtable();
        // Moves the stop to one millisecond before DateUtils.nextDay of the chosen date, so the
        // bound sits just before the next day rather than at the chosen instant.
        stopDate = DateUtils.addMillis(DateUtils.nextDay(stopDate), -1L);
        result.put(DisplayKeys.stopKey, stopDate);
        printCriteria.put("Facturat pana la", Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(stopDate));
        String colectaTabe;
        // The selected text is passed on unchanged under "Colectat", and queryData compares it
        // with the same literal, ignoring case. With "pana la data" the collected label shows the
        // stop date, otherwise the current moment.
        if ((colectaTabe = (String) tipCombo.getSelectedItem()).equalsIgnoreCase("pana la data"))
            printCriteria.put("Colectat pana la", Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(stopDate));
        else printCriteria.put("Colectat pana la", Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(new Date()));
        result.put("Colectat", colectaTabe);
        return result;
    }

    @Override
    public final JPanel createCustomParamsPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints ctLabel = new GridBagConstraints();
        ctLabel.insets = new Insets(2, 2, 2, 2);
        ctLabel.gridheight = 1;
        ctLabel.gridwidth = 1;
        ctLabel.weightx = 1.0;
        ctLabel.weighty = 1.0;
        ctLabel.anchor = GridBagConstraints.WEST;
        ctLabel.fill = GridBagConstraints.HORIZONTAL;
        ctLabel.gridy = 0;
        ctLabel.gridx = 0;
        panel.add(new JLabel("Colectat"), ctLabel);
        ctLabel.gridx++;
        tipCombo = new JComboBox();
        panel.add(tipCombo, ctLabel);
        return panel;
    }

    @Override
    public final ListTableModel createTableModel() {
        tableModel = new ListTableModel(columnNames, AppUtils.stringClasses(4), new AgedDebtorTableModel());
        return tableModel;
    }

    @Override
    public final JPanel createTotalPanel() {
        return null;
    }

    @Override
    public final Comparator getComparator(int column) {
        return null;
    }

    @Override
    public String getName() {
        return "Aged Debtors";
    }

    @Override
    public final Vector queryData(Hashtable criteria) {
        NirService nirService = NirService.getInstance();
        Date stopDate = (Date) criteria.get(DisplayKeys.stopKey);
        DebtorsSource tipSursa;
        // Choosing "pana la data" gives a DateBoundDebtorsSource bounded at the stop date, and any
        // other choice gives a CategorizedDebtorsSource built without a date, while the stop date
        // still goes to computeDebtReport.
        if (((String) criteria.get("Colectat")).equalsIgnoreCase("pana la data"))
            tipSursa = new DateBoundDebtorsSource(nirService, stopDate);
        else tipSursa = new CategorizedDebtorsSource(nirService);
        return nirService.computeDebtReport(stopDate, tipSursa);
    }

    @Override
    public final void refreshTotals() {
    }

    @Override
    public final void previewReport() {
        // Builds the A4 report text from data and the model set in doStuff, then renders it for
        // preview.
        String fontStucture = PrinterManager.getInstance().buildA4Report(data, reportInterface);
        PrinterManager.getInstance().renderFoFile(fontStucture);
    }

    @Override
    public final void printReport() {
        PrinterManager.getInstance().printReport(this, reportInterface, data);
    }

    @Override
    public final void exportExcel(File toFile) {
        try {
            // Write and I/O failures are only logged, not rethrown, so the caller gets no sign
            // that the file was not written.
            ExcelExporter.export(toFile, data, new AgedDebtorsSheet(this), printCriteria);
        } catch (WriteException e) {
            Logger.logException(this, e);
        } catch (IOException e) {
            Logger.logException(this, e);
        }
    }


    @Override
    public void doStuff() {
        reportInterface = new AgedDebtorsReportModel(this);
        // These strings must match the literal tested in buildCriteria and queryData, and any
        // other item falls into their else branches.
        tipCombo.addItem("pana la data");
        tipCombo.addItem("la zi");
    }

    @Override
    public final DateRangeSource createDateSelector() {
        return new DateTimePanel();
    }

    /** Returns the print criteria of the given report. */
    public static Hashtable getPrintCriteria(AgedDebtorsReport report) {
        return report.printCriteria;
    }

    static {
        Vector categories = ProductManager.getInstance().getUncompressedSubCategories();
        int length = 8;
        if (ConfigManager.getInstance().getBooleanQuiet("agedDebtorsShowCategories")) {
            // Example: with the flag on and 3 sub-categories, length is 8 + 1 + 3 = 12, holding
            // the client, six age bands and total, then TVA at index 8 and the categories at 9 to
            // 11.
            length += 1 + categories.size();
        }
        columnNames = new String[length];
        columnNames[0] = UiStrings.client;
        columnNames[1] = "0-30";
        columnNames[2] = "31-60";
        columnNames[3] = "61-90";
        columnNames[4] = "91-120";
        columnNames[5] = "121-180";
        columnNames[6] = "> 180";
        columnNames[7] = UiStrings.total;
        if (ConfigManager.getInstance().getBooleanQuiet("agedDebtorsShowCategories")) {
            columnNames[8] = UiStrings.tva;
            ColoredItem category;
            for (int i = 0; i < categories.size(); i++) {
                category = (ColoredItem) categories.elementAt(i);
                columnNames[9 + i] = category.label;
            }
        }
    }
}
