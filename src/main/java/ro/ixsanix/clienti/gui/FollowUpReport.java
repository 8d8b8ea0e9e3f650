/*
 * Lists follow-ups in a date range under company, employee, purpose and date columns, with no
 * extra filters and no totals. buildCriteria puts the two dates into the query map for queryData
 * and their formatted text into printCriteria for Excel export. doStuff builds the PDF model that
 * preview and print read, so it has to run before either of them.
 */
package ro.ixsanix.clienti.gui;

import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

import jxl.write.WriteException;

import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.ClientManager;
import unnamed.DisplayKeys;
import unnamed.ExcelExporter;
import unnamed.ValueSource;
import unnamed.ListTableModel;
import unnamed.UiStrings;
import unnamed.ClientRowTableModel;
import unnamed.FollowUpExcelExporter;
import unnamed.FollowUpReportModel;
import unnamed.PrinterManager;

public class FollowUpReport extends AbstractReportPanel {

	private ValueSource pdfReportInterface;

	/**
	 * Reused on every buildCriteria call; only the start and stop entries are ever written, each
	 * time overwriting the previous ones.
	 */
	@SuppressWarnings("rawtypes")
	private Hashtable printCriteria = new Hashtable();

	/**
	 * Four string columns, paired with columnClasses below; getColumnNames returns this same
	 * array.
	 */
	private static final String[] columnNames = new String[] { "Companie",
			"Angajat", "Scop", UiStrings.data };

	private static final Class[] columnClasses = new Class[] { String.class,
			String.class, String.class, String.class };

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public final Hashtable buildCriteria(Date startDate, Date stopDate) {

		Hashtable map = new Hashtable();

		// The dates go into the query map unchanged, with no forced overrides as in the client
		// ledger report.
		map.put(DisplayKeys.startKey, startDate);

		map.put(DisplayKeys.stopKey, stopDate);

		printCriteria.put(UiStrings.start,
				Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT
						.format(startDate));
		printCriteria.put(UiStrings.stop,
				Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT
						.format(stopDate));

		return map;
	}

	@Override
	public final JPanel createCustomParamsPanel() {
		// Returning null here and from createTotalPanel means this report has no custom filter
		// panel and no totals panel.
		return null;
	}

	@Override
	public final ListTableModel createTableModel() {
		tableModel = new ListTableModel(columnNames, columnClasses,
				new ClientRowTableModel());

		return tableModel;
	}

	@Override
	public final JPanel createTotalPanel() {
		return null;
	}

	@Override
	public String getName() {
		return "FollowUp";
	}

	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public final Vector queryData(Hashtable parameters) {
		// Rows come straight from ClientManager for the given start and stop dates.
		return ClientManager.getInstance().getFollowUps(parameters);
	}

	@Override
	public final void previewReport() {
		String fileName = PrinterManager.getInstance().buildA4Report(data,
				pdfReportInterface);
		PrinterManager.getInstance().renderFoFile(fileName);
	}

	@Override
	public final void printReport() {
		// Unlike the ledger report, this uses the options variant and passes null for the options
		// argument.
		PrinterManager.getInstance().printReportWithOptions(this,
				pdfReportInterface, null, data);
	}

	/**
	 * Left empty because there is no totals panel to update.
	 */
	@Override
	public final void refreshTotals() {
	}

	@Override
	public final void exportExcel(File file) {
		try {
			// Failures while writing the workbook are only logged.
			ExcelExporter.export(file, data, new FollowUpExcelExporter(this),
					printCriteria);
		} catch (WriteException we) {
			Logger.logException(this, we);
		} catch (IOException ioe) {
			Logger.logException(this, ioe);
		}
	}

	@Override
	public void doStuff() {
		pdfReportInterface = new FollowUpReportModel(this);
	}

	@Override
	public final Comparator getComparator(int column) {
		return null;
	}

	public static String[] getColumnNames() {
		return columnNames;
	}

	@SuppressWarnings("rawtypes")
	public static Hashtable getPrintCriteria(FollowUpReport followupReport) {
		return followupReport.printCriteria;
	}
}
