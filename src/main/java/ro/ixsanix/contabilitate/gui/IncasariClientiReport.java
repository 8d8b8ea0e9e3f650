/*
 * Lists client collections for a date range, for one client or for all, and shows the summed
 * amount. createCustomParamsPanel builds the client combo and its model. buildCriteria turns the
 * choice and dates into the query map and refreshes printCriteria. queryData fetches the rows, and
 * refreshTotals sums them into the label built by createTotalPanel. doStuff creates the print
 * source and reloads the combo model, so it must run after createCustomParamsPanel.
 */
package ro.ixsanix.contabilitate.gui;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

import jxl.write.WriteException;

import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.AppUtils;
import unnamed.ClientManager;
import unnamed.DisplayKeys;
import unnamed.ExcelExporter;
import unnamed.FilterableListModel;
import unnamed.IncasariClientiRefreshAction;
import unnamed.IncasariClientiReportModel;
import unnamed.IncasariSheetWriter;
import unnamed.IncasariTableModel2;
import unnamed.ListTableModel;
import unnamed.NirService;
import unnamed.PaymentRow;
import unnamed.PrinterManager;
import unnamed.SearchComboBox;
import unnamed.UiStrings;
import unnamed.ValueSource;

public class IncasariClientiReport extends AbstractReportPanel {

	/**
	 * Print and preview source set in doStuff; printReport and previewReport need it to exist.
	 */
	private ValueSource reportInterface;
	/**
	 * Filter description updated by buildCriteria and written next to the rows by exportExcel.
	 */
	private Hashtable printCriteria = new Hashtable();

	private JLabel totalCollectedLabel;
	/**
	 * These static accessors return the live objects, so helpers that change them change this
	 * report.
	 */
	public static JLabel getTotalCollectedLabel(IncasariClientiReport report) {
		return report.totalCollectedLabel;
	}

	public static Hashtable getPrintCriteria(IncasariClientiReport report) {
		return report.printCriteria;
	}

	public static FilterableListModel getClientsComboModel(IncasariClientiReport report) {
		return report.clientsComboModel;
	}

	public static final String[] columnNames = new String[] {
			 UiStrings.client, UiStrings.factura,
			"Data incasarii", UiStrings.suma
		};

	private FilterableListModel clientsComboModel;

	private SearchComboBox clientiCombo;

	//~ Methods ----------------------------------------------------------------

	@Override
    public final Hashtable buildCriteria(Date start, Date stop) {
		// clientKey is always present: it holds the chosen client's id, or -1 when
		// LoggerFactory$1.anythingButAllSelected rejects the selection. Example: with no specific
		// client, params holds clientKey -1 plus start and stop, and printCriteria drops any
		// client name left from the previous query.
		Hashtable params = new Hashtable();
		Object selectedItem = clientiCombo.getSelectedItem();
		if (LoggerFactory$1.anythingButAllSelected(clientiCombo)) {
			Client client = (Client) selectedItem;
			params.put(DisplayKeys.clientKey, client.getId());
			// The printed client label comes from toString, while the query uses the id.
			printCriteria.put(DisplayKeys.clientKey, client.toString());
		} else {
			params.put(DisplayKeys.clientKey, -1);
			printCriteria.remove(DisplayKeys.clientKey);
		}

		params.put(DisplayKeys.startKey, start);
		params.put(DisplayKeys.stopKey, stop);
		printCriteria.put(UiStrings.start,
				Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(start));
		printCriteria.put(UiStrings.stop,
				Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(stop));
		// The report timestamp is taken when the criteria are built and uses a different formatter
		// from the start and stop values.
		printCriteria
				.put(UiStrings.dataRaportarii, Formatters.DATE_AND_TIME_FORMAT
						.format(new Date()));

		return params;
	}

	@Override
    public final void printReport() {
		PrinterManager.getInstance().printReport(this, reportInterface, data);
	}

	@Override
    public final void previewReport() {
		String foContent = PrinterManager.getInstance().buildA4Report(data, reportInterface);
		PrinterManager.getInstance().renderFoFile(foContent);
	}

	@Override
    public final Vector queryData(Hashtable params) {
		// The service is looked up on each query instead of being kept in a field; whatToPrint is
		// passed on unchanged.
		return NirService.getInstance().findCashEntries(params, whatToPrint);
	}

	/**
	 * export the cash entries to Excel
	 */
	@Override
	public final void exportExcel(File file) {
		try{
			// Write and I/O failures are only logged, so the caller cannot tell that the file was
			// not written.
			ExcelExporter.export(file, data, new IncasariSheetWriter(
					this), printCriteria);
		} catch (WriteException ex) {
			Logger.logException(this, ex);
		} catch (IOException ex) {
			Logger.logException(this, ex);
		}
	}
	
	@Override
    public String getName() {
		return "Detalii incasari";
	}

	@Override
    public final ListTableModel createTableModel() {
		// The model is stored in the inherited tableModel field as well as returned.
		tableModel = new ListTableModel(
				columnNames, AppUtils.stringClasses(columnNames.length),
				new IncasariTableModel2());
		return tableModel;
	}

	@Override
    public final JPanel createTotalPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints GridBagConstraints = new GridBagConstraints();
		GridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		GridBagConstraints.gridheight = 1;
		GridBagConstraints.gridwidth = 1;
		GridBagConstraints.weightx = 1;
		GridBagConstraints.weighty = 1;
		GridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
		GridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;

		GridBagConstraints.gridx = 0;
		GridBagConstraints.gridy = 0;

		panel.add(new JLabel("Total Incasat"), GridBagConstraints);

		GridBagConstraints.gridx++;
		// refreshTotals writes into this label, so this panel must be built before totals are
		// refreshed.
		totalCollectedLabel = new JLabel("");
		panel.add(totalCollectedLabel, GridBagConstraints);

		return panel;
	}

	@Override
    public final JPanel createCustomParamsPanel() {
		JPanel paramsPanel = new JPanel(new GridBagLayout());
		GridBagConstraints GridBagConstraints = new GridBagConstraints();
		GridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		GridBagConstraints.gridheight = 1;
		GridBagConstraints.gridwidth = 1;
		GridBagConstraints.weightx = 1;
		GridBagConstraints.weighty = 1;
		GridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		GridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;

		GridBagConstraints.gridy = 0;
		GridBagConstraints.gridx = 0;

		GridBagConstraints.weightx = 0;
		paramsPanel.add(new JLabel(UiStrings.client), GridBagConstraints);

		GridBagConstraints.gridx++;
		GridBagConstraints.weightx = 1;
		// The model is filled from getActiveSuppliers here and again in doStuff, so the list
		// reflects both moments.
		clientsComboModel = new FilterableListModel(NirService.getInstance().getActiveSuppliers());
		clientiCombo = new SearchComboBox(clientsComboModel, true);
		// The 33-character prototype sets the preferred width without measuring every entry.
		clientiCombo.setPrototypeDisplayValue("111111111111111111111111111111111");
		paramsPanel.add(clientiCombo, GridBagConstraints);
		return paramsPanel;
	}

	@Override
    public final void refreshTotals() {
		// Recomputed from zero on each call: rows of 100.50 and 49.50 give 150.00. Every element
		// must be a PaymentRow, or the cast throws.
		double totalCollected = 0;

		for (int i = 0; i < data.size(); i++) {
			PaymentRow payment = (PaymentRow) data.elementAt(i);
			totalCollected += payment.amount;
		}

		totalCollectedLabel.setText(AppUtils.formatMoney2(totalCollected));
	}

	@Override
	public void doStuff() {
		reportInterface = new IncasariClientiReportModel(this);
		// clientsComboModel is assigned only in createCustomParamsPanel, which must have run
		// first; this reload picks up any change in active suppliers since then.
		clientsComboModel.setItems(NirService.getInstance().getActiveSuppliers());
		ClientManager.getInstance().addListener(new IncasariClientiRefreshAction(this),
			42);
	}

	@Override
    public final Comparator getComparator(int column) {
		// No column has a comparator; every index returns null.
		return null;
	}

}
