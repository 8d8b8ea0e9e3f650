/*
 * Shows one client's account ledger for a date range and account type, with the opening balance,
 * credit sum, debit sum and closing balance under the table. buildCriteria turns the dates, the
 * client combo (or forcedClient and the forced dates when set) and the account type combo into a
 * query map that queryData hands to ClientManager. It also fills printCriteria, which Excel export
 * passes along. refreshTotals recomputes the four totals from data and writes them into labels
 * made by createTotalPanel. doStuff fills the combos, registers two ClientManager listeners,
 * builds the PDF model used by print and preview, and attaches the row popup; it reads tipCont,
 * clientsComboModel and table, so it must run after they exist.
 */
package ro.ixsanix.clienti.gui;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jxl.write.WriteException;

import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.ClientManager;
import unnamed.DisplayKeys;
import unnamed.IdentifiedLabel;
import unnamed.AppUtils;
import unnamed.ExcelExporter;
import unnamed.ValueSource;
import unnamed.ListTableModel;
import unnamed.SortableTable;
import unnamed.FilterableListModel;
import unnamed.SearchComboBox;
import unnamed.UiStrings;
import unnamed.TransactionData;
import unnamed.ClientReportExporter;
import unnamed.ClientReportTableModel2;
import unnamed.ManualTransactionListener;
import unnamed.ClientReportRefresher;
import unnamed.ClientReportReloader;
import unnamed.ClientReportSummaryModel;
import unnamed.RowPopupListener;
import unnamed.PrinterManager;

public class FisaClientReport extends AbstractReportPanel {

	/**
	 * Six headers, matched by the six string column classes passed in createTableModel.
	 */
	public static final String[] columnNames = { UiStrings.data, "Credit",
			"Debit", UiStrings.detalii, "Sold", "TIP" };

	/**
	 * Set in doStuff; printReport and previewReport hand it to PrinterManager, so both need
	 * doStuff to have run first.
	 */
	private ValueSource pdfReportInterface;

	private FilterableListModel clientsComboModel;

	public SearchComboBox clienti;

	private JComboBox tipCont;

	/**
	 * Kept across calls and rewritten by each buildCriteria. The client key is removed when no
	 * client applies, rather than the map being recreated, so a client from an earlier run does
	 * not linger.
	 */
	@SuppressWarnings("rawtypes")
	private Hashtable printCriteria = new Hashtable();

	private JLabel soldInitialLabel;

	private JLabel soldFinalLabel;

	private JLabel creditLabel;

	private JLabel debitLabel;

	private double soldInitial;

	private double soldFinal;

	private double credit;

	private double debit;

	/**
	 * When non-null, these three fields override the combo selection and the dates passed to
	 * buildCriteria. This pins the report to one client or period.
	 */
	public Client forcedClient = null;

	public Date forcedStartDate;

	public Date forcedStopDate;

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public final Hashtable buildCriteria(Date startDate, Date stopDate) {
		Hashtable map = new Hashtable();

		if (forcedStartDate != null)
			startDate = forcedStartDate;

		if (forcedStopDate != null)
			stopDate = forcedStopDate;

		// The query map gets the Date objects themselves, while printCriteria gets human-formatted
		// strings of the same dates.
		map.put(DisplayKeys.startKey, startDate);
		map.put(DisplayKeys.stopKey, stopDate);

		printCriteria.put(UiStrings.start,
				Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT
						.format(startDate));
		printCriteria.put(UiStrings.stop,
				Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT
						.format(stopDate));

		// The combo selection is read even when a forced client will replace it. With no selection
		// and no forced client, client is null and -1 is passed, which matches no client.
		Client client = (Client) clienti.getSelectedItem();

		if (forcedClient != null)
			client = forcedClient;

		if (client != null) {
			map.put(DisplayKeys.clientKey, client.getId());

			printCriteria.put(DisplayKeys.clientKey, client.toString());
		} else {
			map.put(DisplayKeys.clientKey, -1);
			printCriteria.remove(DisplayKeys.clientKey);
		}

		// The account type combo holds IdentifiedLabel items: the id goes into the query under
		// "tip_cont" and the text into printCriteria.
		IdentifiedLabel idTip = (IdentifiedLabel) tipCont.getSelectedItem();
		map.put("tip_cont", idTip.id);

		printCriteria.put(UiStrings.tipCont, idTip.toString());

		return map;
	}

	@Override
	public final void printReport() {
		// Prints the current rows through the PDF model built in doStuff.
		PrinterManager.getInstance().printReport(this, pdfReportInterface, data);
	}

	@Override
	public final void previewReport() {
		// Builds an A4 report file from the current rows, then renders that file for viewing.
		String fileName = PrinterManager.getInstance().buildA4Report(data,
				pdfReportInterface);
		PrinterManager.getInstance().renderFoFile(fileName);
	}

	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public final Vector queryData(Hashtable parameters) {
		// The returned rows become data; refreshTotals casts each of them to TransactionData.
		return ClientManager.getInstance().loadAccountEntriesForParams(parameters);
	}

	@Override
	public final void exportExcel(File file) {
		try {
			// Writes the rows through ClientReportExporter together with printCriteria. Write and
			// I/O failures are only logged, so the caller gets no signal.
			ExcelExporter.export(file, data, new ClientReportExporter(this),
					printCriteria);
		} catch (WriteException we) {
			Logger.logException(this, we);
		} catch (IOException ioe) {
			Logger.logException(this, ioe);
		}
	}

	@Override
	public String getName() {
		return "Fisa client";
	}

	@Override
	public final ListTableModel createTableModel() {
		tableModel = new ListTableModel(columnNames, AppUtils.stringClasses(6),
				new ClientReportTableModel2());
		return tableModel;
	}

	@Override
	public final JPanel createTotalPanel() {
		// One row of label/value pairs followed by the manual transaction button. The value labels
		// start empty until refreshTotals fills them.
		JPanel totalPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gridBagConst = new GridBagConstraints();

		gridBagConst.insets = new Insets(2, 2, 2, 2);
		gridBagConst.gridheight = 1;
		gridBagConst.gridwidth = 1;
		gridBagConst.weightx = 1;
		gridBagConst.weighty = 1;
		gridBagConst.anchor = GridBagConstraints.CENTER;
		gridBagConst.fill = GridBagConstraints.HORIZONTAL;
		gridBagConst.gridy = 0;

		gridBagConst.gridx = 0;

		totalPanel.add(new JLabel("Sold initial"), gridBagConst);

		gridBagConst.gridx++;
		soldInitialLabel = new JLabel("");
		totalPanel.add(soldInitialLabel, gridBagConst);

		gridBagConst.gridx++;
		totalPanel.add(new JLabel("Credit"), gridBagConst);

		gridBagConst.gridx++;
		creditLabel = new JLabel("");
		totalPanel.add(creditLabel, gridBagConst);

		gridBagConst.gridx++;
		totalPanel.add(new JLabel("Debit"), gridBagConst);

		gridBagConst.gridx++;
		debitLabel = new JLabel("");
		totalPanel.add(debitLabel, gridBagConst);

		gridBagConst.gridx++;
		totalPanel.add(new JLabel("Sold final"), gridBagConst);

		gridBagConst.gridx++;
		soldFinalLabel = new JLabel("");
		totalPanel.add(soldFinalLabel, gridBagConst);


		gridBagConst.gridx++;

		JButton manualTransaction = new JButton("Tranzactie manuala");
		manualTransaction.addActionListener(new ManualTransactionListener(this,
				this));

		totalPanel.add(manualTransaction, gridBagConst);

		return totalPanel;
	}

	@Override
	public final JPanel createCustomParamsPanel() {

		JPanel customPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gridBagConst = new GridBagConstraints();

		gridBagConst.insets = new Insets(2, 2, 2, 2);
		gridBagConst.anchor = GridBagConstraints.WEST;
		gridBagConst.fill = GridBagConstraints.HORIZONTAL;

		gridBagConst.weightx = 0;

		gridBagConst.gridx = 0;
		gridBagConst.gridy = 0;

		customPanel.add(new JLabel("Cont"), gridBagConst);

		gridBagConst.gridx++;
		gridBagConst.weightx = 1;

		tipCont = new JComboBox();
		customPanel.add(tipCont, gridBagConst);

		gridBagConst.gridy++;
		gridBagConst.gridx = 0;
		gridBagConst.weightx = 0;

		customPanel.add(new JLabel(UiStrings.client), gridBagConst);

		gridBagConst.gridx++;
		gridBagConst.weightx = 1;

		clientsComboModel = new FilterableListModel(ClientManager.getInstance()
				.getAllClients());

		clienti = new SearchComboBox(clientsComboModel, true);

		// A 33-character prototype fixes the combo's preferred width, so it does not depend on the
		// longest client name or on measuring every item.
		clienti.setPrototypeDisplayValue("111111111111111111111111111111111");

		customPanel.add(clienti, gridBagConst);

		return customPanel;

	}

	@Override
	public final void refreshTotals() {
		// Reset on each call so totals never accumulate across reloads; with no rows, all four
		// stay 0.
		soldInitial = 0.0;
		credit = 0.0;
		debit = 0.0;

		for (int i = 0; i < data.size(); i++) {
			TransactionData t = (TransactionData) data.elementAt(i);

			// Credit is the sum of every row's tax, debit the sum of every discount, and the
			// opening balance is the first row's total.
			credit = credit + t.tax;
			debit = debit + t.discount;
			if (i == 0)
				soldInitial = t.total;
		}
		// Example: a first row total of 100, taxes of 50 and 20, and a discount of 30 give a final
		// balance of 100 + 70 - 30 = 140.
		soldFinal = soldInitial + credit - debit;

		soldInitialLabel.setText(AppUtils.formatMoney2(soldInitial));
		creditLabel.setText(AppUtils.formatMoney2(credit));
		debitLabel.setText(AppUtils.formatMoney2(debit));
		soldFinalLabel.setText(AppUtils.formatMoney2(soldFinal));

	}

	@Override
	public void doStuff() {

		refreshClients();

		// Replaces the account type items with the accounts from ClientManager.
		LoggerFactory$1.replaceItemsForCombo(tipCont, ClientManager
				.getInstance().getAccounts(), false);

		// refresh the report on data events 41 and 42
		ClientManager.getInstance().addListener(new ClientReportRefresher(this),
				41);

		ClientManager.getInstance().addListener(new ClientReportReloader(this),
				42);

		// Must exist before any print or preview, since both read this model.
		pdfReportInterface = new ClientReportSummaryModel(this);

		table.addMouseListener(new RowPopupListener(this, this));
	}

	private void refreshClients() {
		Vector clientsList = ClientManager.getInstance().getAllClients();
		// Swaps the items inside the existing filterable model, so the same combo shows the fresh
		// list without being rebuilt.
		clientsComboModel.setItems(clientsList);
	}

	@Override
	public final Comparator getComparator(int column) {
		// Null for every column, so no custom ordering is supplied.
		return null;
	}

	public static SearchComboBox getClienti(FisaClientReport report) {
		return report.clienti;
	}

	public static JComboBox getTipCont(FisaClientReport report) {
		return report.tipCont;
	}

	public static void reloadClients(FisaClientReport report) {
		report.refreshClients();
	}

	@SuppressWarnings("rawtypes")
	public static Hashtable getPrintCriteria(FisaClientReport report) {
		return report.printCriteria;
	}

	public static double getCredit(FisaClientReport report) {
		return report.credit;
	}

	public static double getDebit(FisaClientReport report) {
		return report.debit;
	}

	public static double getSoldFinal(FisaClientReport report) {
		return report.soldFinal;
	}

	public static ListTableModel getTableModel(FisaClientReport report) {
		return report.tableModel;
	}

	public static SortableTable getTable(FisaClientReport report) {
		return report.table;
	}

	// deletes the transaction in its own database transaction, then reloads the report
	public static void deleteTransaction(FisaClientReport report,
			TransactionData transaction) {
		// The id passed for deletion is read from the row's quantity field.
		int transactionId = transaction.quantity;
		ClientManager manager = ClientManager.getInstance();
		try {
			manager.deleteAccountEntry(transactionId);
			// Commits only after the delete succeeds. On SQLException the change is logged and
			// rolled back, and the connection is closed in either case.
			manager.connection.commit();
		} catch (SQLException e) {
			Logger.logException(manager, e);
			try {
				manager.connection.rollback();
			} catch (SQLException e1) {
				Logger.logException(manager, e);
			}
		} finally {
			manager.connection.close();
		}
		// Runs after the finally block, so the table reloads whether or not the delete succeeded.
		report.loadData();
	}
}
