/*
 * Report panel that asks ReportService.buildReport for DailyReport2 rows for one chosen user and
 * one chosen rule, and shows them as shift, normal-hours and extra-hours columns. buildCriteria
 * turns the date range and the two combo selections into query criteria. It also fills
 * printCriteria with human-readable labels, which the Excel export receives. The inherited data
 * vector then drives totals, printing, preview and export. createCustomParamsPanel creates the
 * combos that doStuff and buildCriteria read, and doStuff creates pdfReportInterface, which
 * printing and preview use.
 */
package ro.ixsanix.pontaj.gui;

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

import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.AccessManager;
import unnamed.DailyReport2;
import unnamed.DateUtils;
import unnamed.DisplayKeys;
import unnamed.ExcelExporter;
import unnamed.ListTableModel;
import unnamed.PontajRealOreClearListener;
import unnamed.PontajRealOreExporter;
import unnamed.PontajRealOreRefreshListener;
import unnamed.PontajRealOreTableModel;
import unnamed.PrinterManager;
import unnamed.RealOreReportTableModel;
import unnamed.ReportService;
import unnamed.Rule;
import unnamed.StockRecord;
import unnamed.UiStrings;
import unnamed.ValueSource;
import unnamed.WrappedTextLabel;

public class PontajRealOreReport extends AbstractReportPanel {
	/**
	 * Set in doStuff to a RealOreReportTableModel over this panel, and used as the source for
	 * printing and A4 preview.
	 */
	private ValueSource pdfReportInterface;
	/**
	 * Lives across runs: each buildCriteria call rewrites the same four keys (start, stop, user,
	 * rule), so no label from an earlier run stays behind.
	 */
	private Hashtable printCriteria = new Hashtable();
	private WrappedTextLabel total;
	private JComboBox users;
	private JComboBox rules;

	/**
	 * Three columns, all typed as String.
	 */
	private final static String[] COLUMN_NAMES = new String[] { UiStrings.tura, "Ore normale", "Ore extra" };
	private final static Class[] COLUMN_CLASSES = new Class[] { String.class, String.class, String.class };


	@Override
	public final Hashtable buildCriteria(Date start, Date stop) {
		Hashtable queryCriteria = new Hashtable();
		queryCriteria.put(DisplayKeys.startKey, start);
		queryCriteria.put(DisplayKeys.stopKey, stop);

		printCriteria.put(UiStrings.start, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(start));
		printCriteria.put(UiStrings.stop, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(stop));

		// Both combos must hold a selection, because the selected items are cast straight to
		// StockRecord and Rule and their fields are read with no check. The query gets the user id
		// and the whole Rule object, while the print labels get the user's display name and the
		// rule name.
		StockRecord user = (StockRecord) users.getSelectedItem();
		queryCriteria.put("user", user.id);
		printCriteria.put(UiStrings.utilizator, user.displayName);

		Rule rule = (Rule) rules.getSelectedItem();
		queryCriteria.put("rule", rule);
		printCriteria.put("Regula", rule.name);

		return queryCriteria;
	}

	@Override
	public final void printReport() {
		PrinterManager.getInstance().printReportWithOptions(this, pdfReportInterface, null, data);
	}

	@Override
	public final void previewReport() {
		// Preview builds the A4 report text from the current data and pdfReportInterface, then
		// renders that text through renderFoFile.
		String xml = PrinterManager.getInstance().buildA4Report(data, pdfReportInterface);
		PrinterManager.getInstance().renderFoFile(xml);
	}

	@Override
	public final Vector queryData(Hashtable queryCriteria) {
		return ReportService.getInstance().buildReport(queryCriteria);
	}

	@Override
	public final void exportExcel(File outputFile) {
		// Write and I/O failures are only logged, so the caller gets no sign that the export did
		// not complete.
		try {
			ExcelExporter.export(outputFile, data, new PontajRealOreExporter(this), printCriteria);
		} catch (WriteException e) {
			Logger.logException(this, e);
		} catch (IOException e) {
			Logger.logException(this, e);
		}
	}

	@Override
	public String getName() {
		return "Ore lucrate";
	}

	@Override
	public final ListTableModel createTableModel() {
		return new ListTableModel(COLUMN_NAMES, COLUMN_CLASSES, new PontajRealOreTableModel());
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
		// total is created only here and refreshTotals writes into it, so this panel has to exist
		// before totals are refreshed.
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
		// The prototype value sizes the combo to the width of that 33-character string, whatever
		// items are later loaded.
		users.setPrototypeDisplayValue("111111111111111111111111111111111");
		customParams.add(users, gridBagConstraints);


		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy++;
		customParams.add(new JLabel("Regula"), gridBagConstraints);
		gridBagConstraints.gridx++;
		rules = new JComboBox();
		rules.setPrototypeDisplayValue("111111111111111111111111111111111");
		customParams.add(rules, gridBagConstraints);

		return customParams;
	}

	@Override
	public final void refreshTotals() {
		// Both figures are millisecond sums over every row in data, each formatted by
		// DateUtils.formatHms; with no rows, both sums are 0.
		String totalText = "Ore normale : " + DateUtils.formatHms(sumNormalHours()) + " ; Ore extra : " + DateUtils.formatHms(sumExtraHours());
		total.setText(totalText);
	}

	private long sumNormalHours() {
		long toReturn = 0;
		for (int i = 0; i < data.size(); i++) {
			DailyReport2 aRow = (DailyReport2) data.elementAt(i);
			toReturn += aRow.overtimeMillis;
		}
		return toReturn;
	}
	private long sumExtraHours() {
		long toReturn = 0;
		for (int i = 0; i < data.size(); i++) {
			DailyReport2 aRow = (DailyReport2) data.elementAt(i);
			toReturn += aRow.bonusMillis;
		}
		return toReturn;
	}

	private void loadUsers() {
		Vector availableUsers = AccessManager.getInstance().getUsers();
		// Replaces the combo's items with the current user list, so it can be called again when
		// users change.
		LoggerFactory$1.replaceItemsForCombo(users, availableUsers, false);
	}

	private void loadRules() {
		Vector availableRules = ReportService.getInstance().listRules();
		LoggerFactory$1.replaceItemsForCombo(rules, availableRules, false);
	}

	@Override
	public void doStuff() {
		// Both combos are filled before the listeners are registered, and the listeners keep them
		// current afterwards.
		loadUsers();
		loadRules();
		// Reloads the users when AccessManager raises USERS_CHANGED, and reacts to ReportService event
		// 601, so the combos keep up with changes made elsewhere.
		AccessManager.getInstance().addListener(new PontajRealOreRefreshListener(this), AccessManager.USERS_CHANGED);
		ReportService.getInstance().addListener(new PontajRealOreClearListener(this), 601);
		pdfReportInterface = new RealOreReportTableModel(this);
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
	 * Static entry points for code that holds the panel: reload its user or rule combo, or read
	 * its printCriteria.
	 */
	public static void refreshUsers(PontajRealOreReport pontajRealOreReport) {
		pontajRealOreReport.loadUsers();
	}

	public static void refreshRules(PontajRealOreReport pontajRealOreReport) {
		pontajRealOreReport.loadRules();
	}

	public static Hashtable getPrintCriteria(PontajRealOreReport pontajRealOreReport) {
		return pontajRealOreReport.printCriteria;
	}
}
