/*
 * Report tab of attribute and value rows that summarize receipts over a date range, with an
 * optional user filter, A4 and text printing, and Excel export. createCustomParamsPanel builds the
 * user combo, and doStuff fills it and creates the print models. buildCriteria turns the dates and
 * selection into query criteria and printable header values, and queryData asks RestLogic for the
 * summary. There is no totals panel and no column sorting.
 */
package ro.ixsanix.restaurant.gui.reports;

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

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jxl.write.WriteException;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.AccessManager;
import unnamed.AppUtils;
import unnamed.DisplayKeys;
import unnamed.ExcelExporter;
import unnamed.ListTableModel;
import unnamed.ManagerExporter;
import unnamed.ManagerRowModel;
import unnamed.ManagerSummaryModel;
import unnamed.ManagerTableModel;
import unnamed.PrinterManager;
import unnamed.StockRecord;
import unnamed.UiStrings;
import unnamed.ValueSource;

public class ManagerReport extends AbstractReportPanel {
	private final static String[] columnNames = { AppUtils.identity(UiStrings.atribut), UiStrings.valoare };

	private final static Class[] columnTypes = { String.class, String.class };

	private ValueSource pdfReportInterface;

	private ValueSource asciiReportInterface;

	/**
	 * Survives between queries. start and stop are overwritten on each buildCriteria call, and the
	 * user entry is removed when no single user is chosen.
	 */
	private Hashtable printCriteria = new Hashtable();

	private JComboBox waiters;

	@Override
	public final Hashtable buildCriteria(Date start, Date stop) {
		Hashtable criteria = new Hashtable();

		// The printout gets formatted date text, while the query map gets the raw Date objects
		// under the DisplayKeys keys.
		this.printCriteria.put(UiStrings.start, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(start));
		this.printCriteria.put(UiStrings.stop, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(stop));
		criteria.put(DisplayKeys.startKey, start);
		criteria.put(DisplayKeys.stopKey, stop);

		if (LoggerFactory$1.anythingButAllSelected(this.waiters)) {
			StockRecord waiter = (StockRecord)this.waiters.getSelectedItem();
			// printCriteria shows the record's code, while the query receives the whole
			// StockRecord under the literal key user_fo.
			this.printCriteria.put(UiStrings.utilizator, waiter.code);
			criteria.put("user_fo", waiter);
		} else {
			this.printCriteria.remove(UiStrings.utilizator);
		}
		return criteria;
	}

	@Override
	public final void printReport() {
		PrinterManager.getInstance().printReportWithOptions(this, this.pdfReportInterface, this.asciiReportInterface, this.data);
	}

	@Override
	public final void previewReport() {
		String reportContent = PrinterManager.getInstance().buildA4Report(this.data, this.pdfReportInterface);
		PrinterManager.getInstance().renderFoFile(reportContent);
	}

	@Override
	public final Vector queryData(Hashtable criteria) {
		return RestLogic.copyCount().buildReceiptSummary(criteria, this.whatToPrint);
	}

	@Override
	public final void exportExcel(File file) {
		try {
			// Unlike IncasariReport, the exporter is given this panel. Failures are logged, not
			// rethrown.
			ExcelExporter.export(file, this.data, new ManagerExporter(this), this.printCriteria);
		} catch (WriteException e) {
			Logger.logException(this, e);
		} catch (IOException e) {
			Logger.logException(this, e);
		}
	}

	@Override
	public String getName() {
		return AppUtils.lookup(UiStrings.statistica, new String[0]);
	}

	@Override
	public final ListTableModel createTableModel() {
		return new ListTableModel(columnNames, columnTypes, new ManagerRowModel());
	}

	@Override
	public final JPanel createTotalPanel() {
		// No totals panel is built, and refreshTotals is empty to match.
		return null;
	}

	@Override
	public final JPanel createCustomParamsPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		final GridBagConstraints gc = new GridBagConstraints();
		gc.insets = new Insets(2, 2, 2, 2);
		gc.gridheight = 1;
		gc.gridwidth = 1;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.anchor = GridBagConstraints.CENTER;
		gc.fill = GridBagConstraints.HORIZONTAL;

		gc.gridy = 0;
		gc.gridx = 0;
		// The label column keeps its natural width (weightx 0), and the combo column takes all
		// extra space (weightx 1).
		gc.weightx = 0.0;
		panel.add(new JLabel(UiStrings.operator), gc);

		gc.gridx++;
		gc.weightx = 1.0;

		this.waiters = new JComboBox();
		panel.add(this.waiters, gc);

		return panel;
	}

	@Override
	public final void refreshTotals() {
	}

	@Override
	public void doStuff() {
		pdfReportInterface = new ManagerTableModel(this);
		asciiReportInterface = new ManagerSummaryModel(this);

		// Needs waiters, so createCustomParamsPanel must have run first. The list holds the users
		// of the group_fo_users group.
		LoggerFactory$1.replaceItemsForCombo(this.waiters, AccessManager.getInstance().getUsersInGroup("group_fo_users"), true);
	}

	@Override
	public final Comparator getComparator(int currentColumn) {
		// No column has a comparator.
		return null;
	}

	public static String[] getColumnNames() {
		return columnNames;
	}

	public static Hashtable getPrintCriteria(ManagerReport receiptsReport) {
		return receiptsReport.printCriteria;
	}
}
