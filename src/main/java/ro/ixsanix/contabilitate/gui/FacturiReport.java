/*
 * Lists supplier invoices for a date range, filtered by supplier and, when enabled, by company and
 * order type, and shows their summed total. The base report panel builds the filters in
 * createCustomParamsPanel. buildCriteria turns the dates and combo choices into a query map,
 * queryData fetches the rows and refreshTotals updates the total label. buildCriteria also fills
 * printCriteria, which exportExcel writes out with the rows. doStuff must run after
 * createCustomParamsPanel because it fills combos that only that method creates, and the static
 * accessors give the helper listener classes the panel's private fields.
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

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jxl.write.WriteException;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.Action;
import unnamed.AppSettings3;
import unnamed.AppUtils;
import unnamed.ClientManager;
import unnamed.ComboRefresher;
import unnamed.DeleteAllInvoicesListener;
import unnamed.DialogUtils;
import unnamed.DisplayKeys;
import unnamed.ExcelExporter;
import unnamed.ExportMenuMouseListener;
import unnamed.FacturiFurnizoriRowModel;
import unnamed.FileChooserUtils;
import unnamed.FilterableListModel;
import unnamed.Invoice3;
import unnamed.InvoiceDateComparator;
import unnamed.InvoiceNumberComparator;
import unnamed.InvoiceRowMouseListener;
import unnamed.InvoiceService;
import unnamed.InvoiceSheetWriter;
import unnamed.InvoiceTableModel;
import unnamed.ListTableModel;
import unnamed.NirNumberComparator;
import unnamed.NirService;
import unnamed.PrinterManager;
import unnamed.StockSheetRebuildListener;
import unnamed.RowActions;
import unnamed.SearchComboBox;
import unnamed.SupplierNameComparator;
import unnamed.TotalGeneralComparator;
import unnamed.UiStrings;
import unnamed.ValueSource;

public class FacturiReport extends AbstractReportPanel implements Action {

	//~ Static fields/initializers ---------------------------------------------

	public final static String columnNames[] = new String[] {
			 "Furnizor", UiStrings.factura,
			"Nr Nir", UiStrings.data, UiStrings.total,
			 UiStrings.valute, UiStrings.curs, UiStrings.taxareInversa
		};
	private NirService logic;
	private javax.swing.JComboBox societati;
	private javax.swing.JComboBox tipComanda;
	private SearchComboBox furnizoriCombo;
	private FilterableListModel furnizoriComboModel;
	/**
	 * Holds only the most recent sum from refreshTotals, which resets it to zero before summing.
	 */
	private double totalFacturi;
	private JLabel totalFactLabel;
	public RowActions action;
	/**
	 * Print and preview source, created in doStuff; printReport and previewReport pass it to
	 * PrinterManager, so they need doStuff to have run first.
	 */
	private ValueSource reportInterface;
	/**
	 * Readable description of the current filters, updated by buildCriteria and written by
	 * exportExcel with the rows; it lives across queries, so a key must be removed when its filter
	 * is cleared.
	 */
	private Hashtable printCriteria = new Hashtable();
	/**
	 * These comparators are static, so every instance shares them; getComparator maps them to
	 * columns.
	 */
	private static Comparator totalComparator = new TotalGeneralComparator();
	private static Comparator dateComparator = new InvoiceDateComparator();
	private static Comparator supplierComparator = new SupplierNameComparator();

	private static Comparator invoiceComparator = new InvoiceNumberComparator();

	private static Comparator nirComparator = new NirNumberComparator();

	/**
	 * These static accessors return the live fields, not copies, so helpers that change the
	 * returned objects change this panel's state.
	 */
	public static FilterableListModel getFilterModel(FacturiReport panel) {
		return panel.furnizoriComboModel;
	}

	public static NirService getNirService(FacturiReport panel) {
		return panel.logic;
	}

	public static int getWhatToPrint(FacturiReport panel) {
		return panel.whatToPrint;
	}

	public static JLabel getTotalLabel(FacturiReport panel) {
		return panel.totalFactLabel;
	}

	public static Hashtable getReportProperties(FacturiReport panel) {
		return panel.printCriteria;
	}

	public static javax.swing.JComboBox getClientCombo(FacturiReport panel) {
		return panel.societati;
	}

	/**
	 * Only the service is taken here; combos, labels and reportInterface are created later by the
	 * panel-building methods and by doStuff.
	 */
	public FacturiReport() {
		logic = NirService.getInstance();
	}

	@Override
    public final Hashtable buildCriteria(Date start, Date stop) {
		Hashtable params = new Hashtable();

		params.put(DisplayKeys.startKey, start);
		params.put(DisplayKeys.stopKey, stop);
		printCriteria.put(UiStrings.start,
			Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(start));
		printCriteria.put(UiStrings.stop,
			Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(stop));

		// use furnizor id as key
		if (LoggerFactory$1.anythingButAllSelected(furnizoriCombo)) {
			// The selected item is cast to Client, so the supplier model must hold Client objects
			// for any specific choice.
			params.put(
				"facturi_furnizor_key",
				((Client) furnizoriCombo.getSelectedItem()).getId());
		}



		// Removed first so a company chosen for an earlier query does not stay in printCriteria
		// after the filter goes back to all or multiple companies are turned off.
		printCriteria.remove("Societate");

		// The company filter applies only when multiple companies are enabled, which matches
		// createCustomParamsPanel showing the company combo only then.
		if ((InvoiceService.getInstance().isMultipleCompaniesEnabled())
					&& LoggerFactory$1.anythingButAllSelected(societati)) 
		{
			ClientPersJuridica selectedCompany = (ClientPersJuridica) societati.getSelectedItem();
			params.put("Societate", selectedCompany);
			printCriteria.put("Societate",  selectedCompany.getCompanyName());
		}

		if (LoggerFactory$1.anythingButAllSelected(tipComanda)) {
			// The order type is stored as the StockLogic.COMANDA_TYPE item itself, not an id, and
			// is not added to printCriteria.
			params.put("Comanda Type", (StockLogic.COMANDA_TYPE) tipComanda.getSelectedItem());
		}
		return params;
	}

	@Override
    public final JPanel createCustomParamsPanel() {
		// Rows are stacked with gridy: the company row only when multiple companies are enabled,
		// then the supplier row, then the order type row only when tipComandaEnabled. With both
		// flags off the supplier is alone at row 0; with both on, rows 0 to 2 are used. Labels get
		// weightx 0 and inputs 1, so extra width goes to the inputs.
		JPanel paramsPanel = new JPanel(new GridBagLayout());
		GridBagConstraints GridBagConstraints = new GridBagConstraints();
		GridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		GridBagConstraints.gridheight = 1;
		GridBagConstraints.gridwidth = 1;
		GridBagConstraints.weightx = 1;
		GridBagConstraints.weighty = 1;
		GridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		GridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;

		// Created even when not shown, so buildCriteria and doStuff can use it unconditionally.
		societati = new javax.swing.JComboBox();
		GridBagConstraints.gridy = 0;
		GridBagConstraints.gridx = 0;
		if (InvoiceService.getInstance().isMultipleCompaniesEnabled()) {
			GridBagConstraints.weightx = 0;
			paramsPanel.add(new JLabel("Societatea"), GridBagConstraints);

			GridBagConstraints.gridx++;
			GridBagConstraints.weightx = 1;
			paramsPanel.add(societati, GridBagConstraints);

			GridBagConstraints.gridy++;
			GridBagConstraints.gridx = 0;
		}

		GridBagConstraints.weightx = 0;
		paramsPanel.add(new JLabel("Furnizor"), GridBagConstraints);

		GridBagConstraints.gridx++;
		GridBagConstraints.weightx = 1;
		furnizoriComboModel = new FilterableListModel(NirService.getInstance().getSortedClients(-1));
		furnizoriCombo = new SearchComboBox(furnizoriComboModel, true);
		// The prototype string sets the combo's preferred width from 33 characters instead of
		// measuring each supplier name.
		furnizoriCombo.setPrototypeDisplayValue("111111111111111111111111111111111");
		paramsPanel.add(furnizoriCombo, GridBagConstraints);

		// Created even when hidden, for the same reason as societati.
		tipComanda = new javax.swing.JComboBox();
		AppSettings3 settings = AppSettings3.getInstance();
		if (settings.tipComandaEnabled) {
			GridBagConstraints.gridy++;
			GridBagConstraints.gridx = 0;
			GridBagConstraints.weightx = 0;
			paramsPanel.add(new JLabel("Tip Comanda"), GridBagConstraints);
	
			GridBagConstraints.gridx++;
			GridBagConstraints.weightx = 1;
			paramsPanel.add(tipComanda, GridBagConstraints);
		}

		return paramsPanel;
	}

	@Override
    public final ListTableModel createTableModel() {
		// FacturiFurnizoriRowModel maps rows to cells; AppUtils.stringClasses gives a column class
		// for each of the eight headers.
		return new ListTableModel(
				columnNames, AppUtils.stringClasses(columnNames.length),
				new FacturiFurnizoriRowModel());
	}

	@Override
    public final JPanel createTotalPanel() {
		// Lays out one row: caption, total label, then the delete-all, stock sheet reprocessing
		// and export buttons. totalFactLabel is assigned only here, so this must run before
		// refreshTotals writes to it.
		JPanel totalPanel = new JPanel(new GridBagLayout());
		GridBagConstraints GridBagConstraints = new GridBagConstraints();
		GridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		GridBagConstraints.gridheight = 1;
		GridBagConstraints.gridwidth = 1;
		GridBagConstraints.weightx = 1;
		GridBagConstraints.weighty = 1;
		GridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
		GridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;

		GridBagConstraints.gridy = 0;
		GridBagConstraints.gridx = 0;

		JLabel totalLabel = new JLabel(
				"Total facturi (RON)");
		totalPanel.add(totalLabel, GridBagConstraints);

		GridBagConstraints.gridx++;
		totalFactLabel = new JLabel("");
		totalPanel.add(totalFactLabel, GridBagConstraints);

		// This report is passed twice to each button action.
		
		GridBagConstraints.gridx++;
		JButton deleteAllButton = new JButton("Sterge TOATE facturile afisate");
		deleteAllButton.addActionListener(new DeleteAllInvoicesListener(this, this));
		totalPanel.add(deleteAllButton, GridBagConstraints);

		GridBagConstraints.gridx++;
		JButton repFsButton = new JButton(UiStrings.reproceseazaFisaStoc);
		repFsButton.addActionListener(new StockSheetRebuildListener(this, this));
		totalPanel.add(repFsButton, GridBagConstraints);

		GridBagConstraints.gridx++;
		JButton exportButton = new JButton("Export");
		// The export button responds to mouse events through ExportMenuMouseListener, not to
		// action events like the other two buttons.
		exportButton.addMouseListener(new ExportMenuMouseListener(this, this));
		totalPanel.add(exportButton, GridBagConstraints);

		return totalPanel;
	}

	@Override
    public String getName() {
		return "Facturi";
	}

	@Override
    public final Vector queryData(Hashtable params) {
		// The inherited whatToPrint value goes to NirService unchanged, along with the map from
		// buildCriteria.
		return logic.findFacturiSafe(params, whatToPrint);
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
    public final void refreshTotals() {
		// Reset before summing so repeated refreshes do not add up. Each invoice adds totalGeneral
		// times curs: invoices of 100 at rate 4.9 and 50 at rate 1 give 490 + 50 = 540. Every
		// element of data must be an Invoice3, or the cast throws.
		totalFacturi = 0;
		for (Object obj : data) {
			Invoice3 factura = (Invoice3)obj;
			totalFacturi += factura.totalGeneral * factura.curs;
		}
		totalFactLabel.setText(AppUtils.formatMoney2(totalFacturi));
	}

	/**
	 * export the current facturi list to Excel
	 */
	@Override
	public final void exportExcel(File file) {
		try {
			// WriteException and IOException are logged and not rethrown, so the caller gets no
			// sign that the file was not written.
			ExcelExporter.export(file, data,
					new InvoiceSheetWriter(this),
					printCriteria);
		} catch (WriteException ex) {
			Logger.logException(this, ex);
		} catch (IOException ex) {
			Logger.logException(this, ex);
		}
	}

	@Override
	public void doStuff() {
		// societati and tipComanda are assigned only in createCustomParamsPanel, so that method
		// must have run before this one.
		LoggerFactory$1.replaceItemsForCombo(tipComanda, StockLogic.getComandaTypes(), true);
		LoggerFactory$1.replaceItemsForCombo(societati, ClientManager.getInstance().getCompanies(), true);
		// The inherited table must already exist when doStuff runs.
		table.addMouseListener(new InvoiceRowMouseListener(this, this));
		reportInterface = new InvoiceTableModel(this);
		ClientManager.getInstance().addListener(
				new ComboRefresher(this),
					42);
	}

	@Override
    public final Comparator getComparator(int column) {
		switch (column) {
			case 0: return supplierComparator;
			case 1: return invoiceComparator;
			case 2: return nirComparator;
			case 3: return dateComparator;
			case 4: return totalComparator;
		}
		return null;
	}

	@Override
	public final void execute() {

	}

	/**
	 * export the nirs to xml format
	 */
	@Override
	public final void exportXml() {
		// If the chooser returns null, both the export and the message are skipped.
		String path = FileChooserUtils.chooseSaveFile(this, UiStrings.alegetiFisierulDestinatie, "xml");
		if (path != null) {
			logic.exportFacturiXml(data, path);
			DialogUtils.showError(this, "Nirurile au fost exportate la " + path, "Niruri exportate");
		}
	}
	
	@Override
	public final boolean hasXmlButton() {
		return true;
	}

	/**
	 * getDataList and getDataVector both return the same inherited data vector.
	 */
	public static Vector getDataList(FacturiReport panel) { return panel.data; }
	public static Vector getDataVector(FacturiReport panel) { return panel.data; }
	public static NirService getLogic(FacturiReport panel) { return panel.logic; }
	/**
	 * All three dialog-parent accessors return the panel itself.
	 */
	public static java.awt.Component getSaveDialogParent(FacturiReport panel) { return panel; }
	public static java.awt.Component getNirSavedDialogParent(FacturiReport panel) { return panel; }
	public static java.awt.Component getSummaryDialogParent(FacturiReport panel) { return panel; }
}
