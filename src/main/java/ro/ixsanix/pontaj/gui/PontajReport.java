/*
 * Report panel listing the presence records that ReportService.findUserTimestamps returns for a
 * date range and an optional user. It shows user, punch in, punch out, duration and details.
 * buildCriteria builds the query criteria and keeps printCriteria, a long-lived table of labels
 * passed to the Excel export, in step with the current choice. The inherited data vector feeds the
 * duration total, printing, preview and export. createCustomParamsPanel creates the user combo
 * that loadUsers and buildCriteria read, and doStuff creates pdfReportInterface, which printing
 * and preview need.
 */
package ro.ixsanix.pontaj.gui;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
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

import unnamed.AccessManager;
import unnamed.DateUtils;
import unnamed.DisplayKeys;
import unnamed.ExcelExporter;
import unnamed.ListTableModel;
import unnamed.PrinterManager;
import unnamed.PresenceRecord;
import unnamed.ReportRefreshAction;
import unnamed.ReportService;
import unnamed.ReportSheetWriter;
import unnamed.ReportTableModel2;
import unnamed.PresenceTableDataSource;
import unnamed.StockRecord;
import unnamed.UiStrings;
import unnamed.ValueSource;
import unnamed.WrappedTextLabel;

public class PontajReport extends AbstractReportPanel {
	private ValueSource pdfReportInterface;
	/**
	 * Lives across runs: buildCriteria rewrites start and stop, and either sets or removes the
	 * user label.
	 */
	private Hashtable printCriteria = new Hashtable();
	private WrappedTextLabel total;
	private JComboBox users;

	private final static String[] COLUMN_NAMES = new String[] { UiStrings.utilizator, "Punch in", "Punch out", "Durata", UiStrings.detalii };
	private final static Class[] COLUMN_CLASSES = new Class[] { String.class, String.class, String.class, String.class, String.class };


	@Override
	public final Hashtable buildCriteria(Date start, Date stop) {
		Hashtable queryCriteria = new Hashtable();
		queryCriteria.put(DisplayKeys.startKey, start);
		queryCriteria.put(DisplayKeys.stopKey, stop);
		printCriteria.put(UiStrings.start, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(start));
		printCriteria.put(UiStrings.stop, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(stop));

		// A user filter is added only when LoggerFactory$1.anythingButAllSelected reports a
		// specific choice. Otherwise the query has no "user" key, and the earlier user label is
		// removed so an export does not show a user from a previous run.
		if (LoggerFactory$1.anythingButAllSelected(users)) {
			StockRecord user = (StockRecord) users.getSelectedItem();
			queryCriteria.put("user", user.id);
			printCriteria.put(UiStrings.utilizator, user.displayName);
		} else {
			printCriteria.remove(UiStrings.utilizator);
		}
		return queryCriteria;
	}

	@Override
	public final void printReport() {
		PrinterManager.getInstance().printReportWithOptions(this, pdfReportInterface, null, data);
	}

	@Override
	public final void previewReport() {
		// Preview builds the A4 report text from the current data and pdfReportInterface, then
		// renders it through renderFoFile.
		String xml = PrinterManager.getInstance().buildA4Report(data, pdfReportInterface);
		PrinterManager.getInstance().renderFoFile(xml);
	}

	@Override
	public final Vector queryData(Hashtable queryCriteria) {
		return ReportService.getInstance().findUserTimestamps(queryCriteria);
	}

	@Override
	public final void exportExcel(File outputFile) {
		// Export errors are logged and not rethrown, so the caller is not told that the file may
		// be incomplete.
		try {
			ExcelExporter.export(outputFile, data, new ReportSheetWriter(this), printCriteria);
		} catch (WriteException e) {
			Logger.logException(this, e);
		} catch (IOException e) {
			Logger.logException(this, e);
		}
	}

	@Override
	public String getName() {
		return "Evidenta ore";
	}

	@Override
	public final ListTableModel createTableModel() {
		return new ListTableModel(COLUMN_NAMES, COLUMN_CLASSES, new PresenceTableDataSource());
	}

	@Override
	public final JPanel createTotalPanel() {
		JPanel totalPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();

		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		this.total = new WrappedTextLabel();
		total.setText("Total :");

		totalPanel.add(total, gridBagConstraints);
		return totalPanel;
	}

	@Override
	public final JPanel createCustomParamsPanel() {
		JPanel customParams = new JPanel(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();

		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;

		customParams.add(new JLabel(UiStrings.utilizator), gridBagConstraints);
		gridBagConstraints.gridx++;
		users = new JComboBox();
		// Sizes the combo to the width of the 33-character prototype string rather than to its
		// items.
		users.setPrototypeDisplayValue("111111111111111111111111111111111");
		customParams.add(users, gridBagConstraints);
		return customParams;
	}

	@Override
	public final void refreshTotals() {
		// The total is the sum of every row's duration in milliseconds, formatted by
		// DateUtils.formatHms.
		String totalText = "Total : " + DateUtils.formatHms(sumDuration());
		total.setText(totalText);
	}

	private long sumDuration() {
		long totalDuration = 0;
		for (int i = 0; i < data.size(); i++) {
			PresenceRecord aRow = (PresenceRecord) data.elementAt(i);
			// an open record counts up to the current moment
			Timestamp stop = DateUtils.nowTimestamp();
			if (aRow.stop != null) {
				stop = aRow.stop;
			}
			// Each row adds stop minus start in milliseconds. A row from 08:00 to 16:30 adds
			// 30,600,000, and an open row started at 08:00 when it is now 10:30 adds 9,000,000.
			// nowTimestamp is read once per row, so open rows in one pass can use slightly
			// different current times.
			totalDuration += stop.getTime() - aRow.start.getTime();
		}
		return totalDuration;
	}

	private void loadUsers() {
		Vector availableUsers = AccessManager.getInstance().getUsers();
		// Replaces the combo's items with the current user list each time it is called, so
		// refreshUsers can reload it after changes.
		LoggerFactory$1.replaceItemsForCombo(users, availableUsers, true);
	}

	@Override
	public void doStuff() {
		loadUsers();
		// The user list is reloaded on AccessManager's USERS_CHANGED.
		AccessManager.getInstance().addListener(new ReportRefreshAction(this), AccessManager.USERS_CHANGED);
		pdfReportInterface = new ReportTableModel2(this);
	}

	@Override
	public final Comparator getComparator(int columnIndex) {
		// No column supplies a comparator.
		return null;
	}

	public static String[] getColumnNames() {
		return COLUMN_NAMES;
	}

	/**
	 * Static helpers for code that holds the panel: reload its user combo, or read its
	 * printCriteria.
	 */
	public static void refreshUsers(PontajReport pontajReport) {
		pontajReport.loadUsers();
	}

	public static Hashtable getPrintCriteria(PontajReport pontajReport) {
		return pontajReport.printCriteria;
	}
}
