/*
 * Reports manual transactions within a date range, optionally narrowed by a location text, in
 * columns for client, credit, debit, details, date and location. buildCriteria returns start, stop
 * and location keys for queryData, and rebuilds printCriteria with human-readable dates for the
 * Excel export. refreshTotals adds up the loaded rows into labels that createTotalPanel must have
 * created first. doStuff creates reportInterface, which printReport and previewReport pass to the
 * printer manager, so it must run before either of them. Static accessors expose the criteria and
 * totals.
 */
package ro.ixsanix.clienti.gui;

import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jxl.write.WriteException;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.ClientManager;
import unnamed.DisplayKeys;
import unnamed.AppUtils;
import unnamed.ExcelExporter;
import unnamed.ValueSource;
import unnamed.ListTableModel;
import unnamed.UiStrings;
import unnamed.TransactionData;
import unnamed.TranzactiiManualeSheetWriter;
import unnamed.TranzactiiManualeTableAdapter;
import unnamed.TranzactiiManualeTableModel;
import unnamed.PrinterManager;

public class TranzactiiManualeReport extends AbstractReportPanel {

	public static final String[] columnNames = {
		UiStrings.client, "Credit", "Debit", UiStrings.detalii, UiStrings.data, UiStrings.locatie
	};
	
	/**
	 * Null until doStuff runs.
	 */
	private ValueSource reportInterface;
	
	/**
	 * Cleared at the start of every buildCriteria, so it only ever holds the latest run's values.
	 */
	private Hashtable printCriteria = new Hashtable();
	private double totalCredit;
	private double totalDebit;
	/**
	 * Held as a double, so the label shows a count of 3 as "3.0".
	 */
	private double nrTranzactii;
	private JLabel creditLabel;
	private JLabel debitLabel;
	private JLabel nrTranzactiiLabel;
	private JTextField locatie;
	
	@Override
	public final Hashtable buildCriteria(Date start, Date stop) {
		Hashtable ht = new Hashtable();
		// Clearing first keeps start and stop from an earlier run out of the export.
		printCriteria.clear();
		
		ht.put(DisplayKeys.startKey, start);
		ht.put(DisplayKeys.stopKey, stop);
		printCriteria.put(UiStrings.start, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT .format(start));
		printCriteria.put(UiStrings.stop, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(stop));

		// fill the criteria
		String l = locatie.getText();
		// The location key is added only when the text passes Validators.correctString. Otherwise
		// no location filter is applied.
		if (Validators.correctString(l)) {
			ht.put(DisplayKeys.locationKey, l);
			printCriteria.put(DisplayKeys.locationKey, l);
		} else {
			printCriteria.remove(DisplayKeys.locationKey);
		}

		return ht;
	}

	@Override
	public final void printReport() {
		PrinterManager.getInstance().printReport(this, this.reportInterface, this.data);
	}

	@Override
	public final void previewReport() {
		// Builds the A4 report from the current rows and passes the result to renderFoFile for
		// display.
		String report = PrinterManager.getInstance().buildA4Report(this.data, this.reportInterface);
		PrinterManager.getInstance().renderFoFile(report);
	}

	@Override
	public final Vector queryData(Hashtable hashtable) {
	    return ClientManager.getInstance().loadEntriesForReport(hashtable);
	}

	@Override
	public final void exportExcel(File file) {
		try {
			ExcelExporter.export(file, this.data, new TranzactiiManualeSheetWriter(this), this.printCriteria);
		} catch (WriteException e) {
			// Export failures are logged, not rethrown.
			Logger.logException(this, e);
		} catch (IOException e) {
			Logger.logException(this, e);		
		}
	}
	
	@Override
	public String getName() {
		return "Tranzactii manuale";
	}

	@Override
	public final ListTableModel createTableModel() {
		// Also stores the model in the inherited field, which refreshTotals reads through
		// tableModel.data.
		this.tableModel = new ListTableModel(columnNames, AppUtils.stringClasses(6), new TranzactiiManualeTableAdapter());
		return tableModel;
	}

	@Override
	public final JPanel createTotalPanel() {
	    JPanel p = new JPanel(new MigLayout());
	    p.add(new JLabel("Credit"));
	    this.creditLabel = new JLabel("");
	    p.add(this.creditLabel);
	    p.add(new JLabel("Debit"));
	    this.debitLabel = new JLabel("");
	    p.add(this.debitLabel);
	    p.add(new JLabel("Nr Tranzactii"));
	    this.nrTranzactiiLabel = new JLabel("");
	    p.add(this.nrTranzactiiLabel);
	    return p;
	}

	@Override
	public final JPanel createCustomParamsPanel() {
	    JPanel panel = new JPanel(new MigLayout());
	    panel.add(new JLabel(UiStrings.locatie));
	    this.locatie = new JTextField(10);
	    panel.add(this.locatie);
	    return panel;
	}


	@Override
	public final void refreshTotals() {
		this.totalCredit = 0;
		this.totalDebit = 0;
		this.nrTranzactii = 0;
		// Credit adds up each row's tax and debit its discount. For rows (tax 10, discount 0) and
		// (tax 0, discount 4), the labels show 10.0, 4.0 and 2.0.
		for (Iterator i = this.tableModel.data.iterator(); i.hasNext(); ) {
		    TransactionData d = (TransactionData) i.next();
			this.totalCredit += d.tax;
			this.totalDebit += d.discount;
			nrTranzactii++;
		}
		this.creditLabel.setText(this.totalCredit + "");
		this.debitLabel.setText(this.totalDebit + "");
		this.nrTranzactiiLabel.setText(this.nrTranzactii + "");
	}


	@Override
	public void doStuff() {
		// The adapter is built with this panel, so it can read the static accessors below.
		this.reportInterface = new TranzactiiManualeTableModel(this);
	}


	@Override
	public final Comparator getComparator(int i) {
		// Returns null for every column, so this report defines no comparators.
		return null;
	}
	
	/**
	 * Returns the live table, not a copy.
	 */
	public static Hashtable getPrintCriteria(final TranzactiiManualeReport transReport) {
		return transReport.printCriteria;
	}
	
	public static double getTotalCredit(final TranzactiiManualeReport transReport) {
		return transReport.totalCredit;
	}
	
	public static double getTotalDebit(final TranzactiiManualeReport transReport) {
		return transReport.totalDebit;
	}
	
	public static double getNrTranzactii(final TranzactiiManualeReport transReport) {
		return transReport.nrTranzactii;
	}
}
