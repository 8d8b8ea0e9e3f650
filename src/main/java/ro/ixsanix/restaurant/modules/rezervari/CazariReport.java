/*
 * Implements a guest report on an AbstractReportPanel, filtering by room, name and address text
 * fields and by a start/stop date range. buildCriteria turns the fields into a filter table for
 * queryData, which asks HotelManager to search guests, and it also keeps a human-readable copy in
 * printCriteria. Printing, preview and Excel export all read the inherited data vector. Print and
 * preview also use pdfReportInterface, which is null until doStuff creates it.
 */
package ro.ixsanix.restaurant.modules.rezervari;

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
import javax.swing.JTextField;

import jxl.write.WriteException;

import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.CazariCellProvider;
import unnamed.CazariExcelWriter;
import unnamed.CazariTableModel;
import unnamed.DisplayKeys;
import unnamed.ExcelExporter;
import unnamed.HotelManager;
import unnamed.ListTableModel;
import unnamed.PrinterManager;
import unnamed.UiStrings;
import unnamed.ValueSource;

public class CazariReport extends AbstractReportPanel {
    /**
     * Lives across buildCriteria calls: keys for fields left empty are removed so that old values
     * do not show up on later printouts.
     */
    private Hashtable printCriteria = new Hashtable();

    /**
     * Six column names and six column types; these two arrays are passed together to the table
     * model.
     */
    private static final String columnNames[] = {"Nume", "Act", "Adresa", "Perioada", "Camera", "Tarif"};
    /**
     * Assigned only in doStuff, so printReport and previewReport need doStuff to have run first.
     */
    private ValueSource pdfReportInterface;
    private static final Class columnTypes[] = {java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class};
    private JTextField cameraField;
    private JTextField adresaField;
    private JTextField numeField;

    @Override
    public final ListTableModel createTableModel() {
        // Stores the model in the inherited tableModel field as well as returning it.
        tableModel = new ListTableModel(columnNames, columnTypes, new CazariCellProvider());
        return tableModel;
    }

    @Override
    public final JPanel createTotalPanel() {
        return null;
    }

    @Override
    public final JPanel createCustomParamsPanel() {
        // Two-column grid, one row per filter: labels get weightx 0 and text fields weightx 1, so
        // only the fields grow horizontally.
        final JPanel customParamPanel = new JPanel(new GridBagLayout());
        GridBagConstraints g1 = new GridBagConstraints();

        g1.insets = new Insets(2, 2, 2, 2);
        g1.gridheight = 1;
        g1.gridwidth = 1;
        g1.weightx = 1;
        g1.weighty = 1;
        g1.anchor = g1.WEST;
        g1.fill = g1.HORIZONTAL;
        g1.gridx = 0;
        g1.gridy = 0;
        g1.weightx = 0;
        customParamPanel.add(new JLabel("Camera"), g1);

        g1.gridx++;
        g1.weightx = 1;
        cameraField = new JTextField(20);
        customParamPanel.add(cameraField, g1);

        g1.gridx = 0;
        g1.gridy++;
        g1.weightx = 0;
        customParamPanel.add(new JLabel("Nume"), g1);

        g1.gridx++;
        g1.weightx = 1;
        numeField = new JTextField(20);
        customParamPanel.add(numeField, g1);

        g1.gridx = 0;
        g1.gridy++;
        g1.weightx = 0;
        customParamPanel.add(new JLabel("Adresa"), g1);

        g1.gridx++;
        g1.weightx = 1;
        adresaField = new JTextField(20);
        customParamPanel.add(adresaField, g1);
        return customParamPanel;

    }

    @Override
    public final void refreshTotals() {
    }

    @Override
    public final Hashtable buildCriteria(Date criteria, Date d) {
        //prepare criteria for filtering
        String s;
        Hashtable filters = new Hashtable();
        // An empty field adds no filter, so the search is not limited by that column.
        if (Validators.correctString(s = cameraField.getText())) {
            filters.put("Camera", s);
            printCriteria.put("Camera", s);
        } else {
            printCriteria.remove("Camera");
        }

        if (Validators.correctString(s = numeField.getText())) {
            filters.put("Nume", s);
            printCriteria.put("Nume", s);
        } else {
            printCriteria.remove("Nume");
        }

        if (Validators.correctString(s = adresaField.getText())) {
            filters.put("Adresa", s);
            printCriteria.put("Adresa", s);
        } else {
            printCriteria.remove("Adresa");
        }


        // The raw Date objects go into the filters, while printCriteria gets them formatted as
        // text.
        filters.put(DisplayKeys.startKey, criteria);
        filters.put(DisplayKeys.stopKey, d);
        printCriteria.put(UiStrings.start, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(criteria));
        printCriteria.put(UiStrings.stop, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(d));
        return filters;
    }

    @Override
    public final Comparator getComparator(int ncol) {
        return null;
    }

    /**
     * Returns the static array itself rather than a copy.
     */
    public static String[] getColumnNames() {
        return columnNames;
    }

    @Override
    public final void printReport() {
        PrinterManager.getInstance().printReportWithOptions(this, pdfReportInterface, null, data);
    }

    /**
     * Static accessors give helpers such as the Excel writer and table model access to the
     * report's rows and criteria.
     */
    public static Vector getReportData(CazariReport report) {
        return report.data;
    }

    public static Hashtable getPrintCriteria(CazariReport report) {
        return report.printCriteria;
    }

    @Override
    public final void previewReport() {
        // Builds an A4 report file from the current data, then renders that file.
        String foFile = PrinterManager.getInstance().buildA4Report(data, pdfReportInterface);
        PrinterManager.getInstance().renderFoFile(foFile);
    }

    @Override
    public final void exportExcel(File tempFile) {
        // Both WriteException and IOException are logged and swallowed, so a failed export ends
        // without reaching the caller.
        try {
            ExcelExporter.writeReport(tempFile, data, new CazariExcelWriter(this), printCriteria);
        } catch (WriteException e) {
            Logger.logException(this, e);
        } catch (IOException e) {
            Logger.logException(this, e);
        }
    }

    @Override
    public final Vector queryData(Hashtable filters) {
        // The filters come from buildCriteria, keyed by "Camera", "Nume", "Adresa" and the
        // DisplayKeys start/stop keys.
        return HotelManager.getInstance().searchGuests(filters);
    }

    @Override
    public void doStuff() {
        // Creates the model used by printReport and previewReport, passing this panel so it can
        // reach the report's data.
        pdfReportInterface = new CazariTableModel(this);
    }

    @Override
    public String getName() {
        return "Raport cazari";
    }

}
