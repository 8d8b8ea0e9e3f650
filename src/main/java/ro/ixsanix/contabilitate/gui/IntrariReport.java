/*
 * Builds a Swing report panel that lists received stock lines, with supplier, invoice, NIR number,
 * warehouse, quantity, and purchase and sale values, and sums them in a totals row.
 * createCustomParamsPanel creates the filter combos, doStuff then fills them, registers refresh
 * listeners and creates reportInterface, so both must run before buildCriteria, print or preview.
 * buildCriteria turns the chosen dates and combo selections into a Hashtable that queryData passes
 * to NirService. As a side effect it records readable criteria in printCriteria for the Excel
 * export header. refreshTotals, print, preview and export all work from the inherited data vector
 * loaded by the base panel.
 */
package ro.ixsanix.contabilitate.gui;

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

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.StockLogic.COMANDA_TYPE;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.BarcodeComparator;
import unnamed.Action;
import unnamed.AppSettings3;
import unnamed.AppUtils;
import unnamed.CategoryComparator;
import unnamed.ClientManager;
import unnamed.SupplierComparator;
import unnamed.DisplayKeys;
import unnamed.DocumentTableModel2;
import unnamed.ExcelExporter;
import unnamed.WarehouseComparator;
import unnamed.FilterableListModel;
import unnamed.InvoiceService;
import unnamed.IntrariReportFurnizoriRefresher;
import unnamed.IntrariReportExporter;
import unnamed.IntrariReportMagazieRefresher;
import unnamed.IntrariReportStockRefresher;
import unnamed.IntrariReportTableModel;
import unnamed.IntrariReportWarehouseRefresher;
import unnamed.ListTableModel;
import unnamed.NirService;
import unnamed.PrinterManager;
import unnamed.ProductRowCodeComparator;
import unnamed.ProductRowNameComparator;
import unnamed.ReportRow3;
import unnamed.SearchComboBox;
import unnamed.StockItem3;
import unnamed.TagEntry;
import unnamed.TagsDao;
import unnamed.UiStrings;
import unnamed.ValueSource;

public class IntrariReport extends AbstractReportPanel implements Action {

	private NirService logic;
	private JComboBox societati;
	private JComboBox tipComanda;
	private JComboBox taguri;

	private JComboBox magaziiCombo;

	private SearchComboBox stockCombo;
	private SearchComboBox furnizoriCombo;

	private FilterableListModel xStocksComboModel;
	private FilterableListModel furnizoriComboModel;

	/**
	 * Running sums recomputed from scratch by each refreshTotals call; they start at zero, so the
	 * labels show 0 when data is empty.
	 */
	private double totalAchizitie;
	private double totalVanzare;
	private double cantTotala;

	private JLabel totalAczLabel;
	private JLabel totalVzLabel;
	private JLabel cantitateTotala;

        
	/**
	 * Fourteen headers, matching the fourteen String column classes requested in createTableModel;
	 * the comparators in getComparator are picked by index into this order.
	 */
	public static final String[] columnNames = {
		UiStrings.denumire,
		"Furnizor",
		UiStrings.factura,
		"Nr Nir",
		UiStrings.data,
		AppUtils.lookup(UiStrings.magazie, new String[0]),
		UiStrings.cantitate,
		"P. achitizie",
		"V. achizitie",
		"Tva achizitie",
		"P. vanzare",
		"V. vanzare",
		"Tva vanzare",
		"Adaos"
	};
                
	public IntrariReport() {
		this.logic = NirService.getInstance();
	}


	/**
	 * Readable filter values, passed to ExcelExporter as the header. The map is kept across
	 * buildCriteria calls, so only start, stop and Societate are refreshed each time; Societate is
	 * removed before it is re-added.
	 */
	private Hashtable printCriteria = new Hashtable();

	@Override
	public final Hashtable buildCriteria(Date startDate, Date stopDate) {
		Hashtable criteria = new Hashtable();
		criteria.put(DisplayKeys.startKey, startDate);
		criteria.put(DisplayKeys.stopKey, stopDate);

		printCriteria.put(UiStrings.start, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(startDate));
		printCriteria.put(UiStrings.stop, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(stopDate));


		Object tmpObject = stockCombo.getSelectedItem();
		// A null or String selection, such as typed search text, stores -1 instead of a stock id,
		// so the criteria key is always present.
		if (tmpObject == null || (tmpObject instanceof String)) {
			criteria.put("id_stock_key", -1);
		} else {
			Stock stock = (Stock) tmpObject;
			criteria.put("id_stock_key", stock.getId());
		}

		if (LoggerFactory$1.anythingButAllSelected(furnizoriCombo)) {
			Client supplier = (Client) furnizoriCombo.getSelectedItem();
			criteria.put("facturi_furnizor_key", supplier.getId());
		} else {
			criteria.put("facturi_furnizor_key", -1);
		}

		// Clearing first stops a company chosen in an earlier run from staying in the export
		// header once the filter is set back or disabled.
		printCriteria.remove("Societate");

		// The company filter applies only when multiple companies are enabled, because the
		// societati row is only shown in that mode; otherwise the Societate key is absent from
		// both maps.
		if (InvoiceService.getInstance().isMultipleCompaniesEnabled() && LoggerFactory$1.anythingButAllSelected(societati)) {
			ClientPersJuridica juridica = (ClientPersJuridica) societati.getSelectedItem();
			criteria.put("Societate", juridica);
			printCriteria.put("Societate", juridica.getCompanyName());
		}

		// Order type, tag and warehouse add a key only when a specific item is chosen; unlike
		// stock and supplier, no -1 placeholder is stored.
		if (LoggerFactory$1.anythingButAllSelected(tipComanda)) {
			criteria.put("Comanda Type", ((StockLogic.COMANDA_TYPE) tipComanda.getSelectedItem()));
		}
		// the selected tag is stored under the empty key
		if (LoggerFactory$1.anythingButAllSelected(taguri)) {
			criteria.put("", (TagEntry) taguri.getSelectedItem());
		}
		if (LoggerFactory$1.anythingButAllSelected(magaziiCombo)) {
			criteria.put("id_magazie", ((StockItem3) magaziiCombo.getSelectedItem()).getId());
		}

		return criteria;
	}

	@Override
	public final JPanel createCustomParamsPanel() {

		// Each row is a label in column 0 with weightx 0 and a combo in column 1 with weightx 1,
		// so extra width goes to the combos.
		JPanel panel = new JPanel(new GridBagLayout());

		GridBagConstraints constraints = new GridBagConstraints();

		constraints.insets = new Insets(2, 2, 2, 2);
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;

		// The combo is created even when its row is hidden, so buildCriteria and doStuff never
		// meet a null field.
		societati = new JComboBox();
		constraints.gridy = 0;
		constraints.gridx = 0;

		if (InvoiceService.getInstance().isMultipleCompaniesEnabled()) {
			constraints.weightx = 0;

			panel.add(new JLabel("Societatea"), constraints);
			constraints.gridx = constraints.gridx + 1;

			constraints.weightx = 1;
			panel.add(societati, constraints);
			// gridy advances only when a row is actually added, so hidden optional rows leave no
			// empty gap.
			constraints.gridy = constraints.gridy + 1;
			constraints.gridx = 0;
		}

		constraints.weightx = 0;
		panel.add(new JLabel("Ingredient"), constraints);
		constraints.gridx = constraints.gridx + 1;
		constraints.weightx = 1;
		xStocksComboModel = new FilterableListModel(StockLogic.getInstance().getStocks());
		stockCombo = new SearchComboBox(xStocksComboModel);
		// The prototype fixes the preferred width at the length of this 33-character string
		// instead of measuring every stock item.
		stockCombo.setPrototypeDisplayValue("111111111111111111111111111111111");
		panel.add(stockCombo, constraints);

		constraints.gridy = constraints.gridy + 1;
		constraints.gridx = 0;

		constraints.weightx = 0;
		panel.add(new JLabel("Furnizor"), constraints);
		constraints.gridx = constraints.gridx + 1;
		constraints.weightx = 1;
		furnizoriComboModel = new FilterableListModel(NirService.getInstance().getSortedClients(-1));
		furnizoriCombo = new SearchComboBox(furnizoriComboModel, true);
		furnizoriCombo.setPrototypeDisplayValue("111111111111111111111111111111111");
		panel.add(furnizoriCombo, constraints);

		tipComanda = new JComboBox();
		// The order-type row is shown only when the setting is enabled; tipComanda still exists
		// and gets items in doStuff.
		if (AppSettings3.getInstance().tipComandaEnabled) {
			constraints.gridy = constraints.gridy + 1;
			constraints.gridx = 0;
			constraints.weightx = 0;
			panel.add(new JLabel("Tip Comanda"), constraints);
			constraints.gridx = constraints.gridx + 1;
			constraints.weightx = 1;
			panel.add(tipComanda, constraints);
		}

		taguri = new JComboBox();
		constraints.gridy = constraints.gridy + 1;
		constraints.gridx = 0;
		constraints.weightx = 0;
		panel.add(new JLabel("Tag"), constraints);
		constraints.gridx = constraints.gridx + 1;
		constraints.weightx = 1;
		panel.add(taguri, constraints);

		magaziiCombo = new JComboBox();
		constraints.gridy = constraints.gridy + 1;
		constraints.gridx = 0;
		constraints.weightx = 0;
		panel.add(new JLabel("Magazie"), constraints);
		constraints.gridx = constraints.gridx + 1;
		constraints.weightx = 1;
		panel.add(magaziiCombo, constraints);

		return panel;
	}

	@Override
	public final ListTableModel createTableModel() {
		return new ListTableModel(columnNames, AppUtils.stringClasses(14), new DocumentTableModel2());
	}

	@Override
	public final JPanel createTotalPanel() {

		// Lays out one row of six cells, alternating labels and value labels. refreshTotals writes
		// into the value labels, so it needs this panel to have been built first.
		JPanel panel = new JPanel(new GridBagLayout());

		GridBagConstraints constraints = new GridBagConstraints();

		constraints.insets = new Insets(2, 2, 2, 2);
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.HORIZONTAL;

		constraints.gridy = 0;
		constraints.gridx = 0;

		panel.add(new JLabel("Total achizitie"), constraints);
		constraints.gridx = constraints.gridx + 1;
		totalAczLabel = new JLabel("");
		panel.add(totalAczLabel, constraints);


		constraints.gridx = constraints.gridx + 1;
		panel.add(new JLabel("Total vanzare"), constraints);
		constraints.gridx = constraints.gridx + 1;
		totalVzLabel = new JLabel("");
		panel.add(totalVzLabel, constraints);

		constraints.gridx = constraints.gridx + 1;
		panel.add(new JLabel("Cantitate totala"), constraints);
		constraints.gridx = constraints.gridx + 1;
		cantitateTotala = new JLabel("");
		panel.add(cantitateTotala, constraints);

		return panel;
	}

	@Override
	public String getName() {
		return "Raport intrari";
	}

	@Override
	public final Vector queryData(Hashtable criteria) {
		// whatToPrint is inherited from AbstractReportPanel and is passed through unchanged with
		// the criteria.
		return logic.findFacturaEntriesSafe(criteria, whatToPrint);
	}

	@Override
	public final void execute() {}

	@Override
	public final void printReport() {
		// reportInterface stays null until doStuff runs, so printing and preview depend on that
		// call.
		PrinterManager.getInstance().printReport(this, reportInterface, data);
	}

	@Override
	public final void previewReport() {
		// Builds the A4 report from the current data, then renders the file path it returns.
		String htmlFile = PrinterManager.getInstance().buildA4Report(data, reportInterface);
		PrinterManager.getInstance().renderFoFile(htmlFile);
	}

	@Override
	public final void refreshTotals() {
		// Works on the loaded rows; each element must be a ReportRow3, or the cast throws.
		// Example: two rows with purchase values 10.5 and 4.5 give a totalAchizitie of 15.0.
		Vector data = this.data;
		totalAchizitie = 0;
		totalVanzare = 0;
		cantTotala = 0;
		for (int i = 0; i < data.size(); i++) {
			ReportRow3 r = (ReportRow3) data.elementAt(i);
			totalAchizitie += r.purchaseValue;
			totalVanzare += r.saleValue;
			cantTotala += r.quantity;
		}

		totalAczLabel.setText(AppUtils.formatMoney2(totalAchizitie));
		totalVzLabel.setText(AppUtils.formatMoney2(totalVanzare));
		cantitateTotala.setText(AppUtils.formatMoney2(cantTotala));
	}

	@Override
	public final void exportExcel(File file) {

		try {
			// Write and I/O failures are logged and swallowed, so the caller gets no exception if
			// the file was not written.
			ExcelExporter.exportToFile(file, data, new IntrariReportExporter(this), printCriteria);
		} catch (WriteException e) {
			Logger.logException(this, e);
		} catch (IOException e) {
			Logger.logException(this, e);
		}
	}

	private ValueSource reportInterface = null;

	@SuppressWarnings("unchecked")
	@Override
	public void doStuff() {
		// The combos created in createCustomParamsPanel are refilled from their sources; each call
		// replaces their items.
		LoggerFactory$1.replaceItemsForCombo(societati, ClientManager.getInstance().getCompanies(), true);
		LoggerFactory$1.replaceItemsForCombo(tipComanda, StockLogic.getComandaTypes(), true);

		LoggerFactory$1.replaceItemsForCombo(taguri, TagsDao.getInstance().findAll(), true);
		LoggerFactory$1.replaceItemsForCombo(magaziiCombo, StockLogic.getInstance().getMagazii(), true);

		// Listeners are registered on every call, so each further call adds another set. Two
		// separate refreshers react to STOCK_CHANGED.
		ClientManager.getInstance().addListener(new IntrariReportFurnizoriRefresher(this), 42);
		StockLogic.getInstance().addListener(new IntrariReportStockRefresher(this), StockLogic.STOCK_CHANGED);
		StockLogic.getInstance().addListener(new IntrariReportMagazieRefresher(this), StockLogic.STOCK_CHANGED);
		StockLogic.getInstance().addListener(new IntrariReportWarehouseRefresher(this), StockLogic.WAREHOUSES_CHANGED);

		reportInterface = new IntrariReportTableModel(this);
	}

	/**
	 * Static, so all report instances share these comparator objects.
	 */
	private static Comparator comparatorColumn4 = new BarcodeComparator();
	private static Comparator comparatorColumn0 = new ProductRowNameComparator();
	private static Comparator comparatorColumn1 = new SupplierComparator();
	private static Comparator comparatorColumn2 = new ProductRowCodeComparator();
	private static Comparator comparatorColumn3 = new CategoryComparator();
	private static Comparator comparatorColumn5 = new WarehouseComparator();

	@Override
	public final Comparator getComparator(int column) {
		// Only columns 0 to 5 have a comparator; any other index returns null.
		switch (column) {
			case 0:
				return comparatorColumn0;
			case 1:
				return comparatorColumn1;
			case 2:
				return comparatorColumn2;
			case 3:
				return comparatorColumn3;
			case 4:
				return comparatorColumn4;
			case 5:
				return comparatorColumn5;
			default:
				return null;
		}
	}


	/**
	 * Static accessors give the helper classes, such as refreshers and exporters, the live private
	 * objects of a given report, not copies.
	 */
	public static FilterableListModel getFurnizoriComboModel(IntrariReport report) {
		return report.furnizoriComboModel;
	}

	public static NirService getLogic(IntrariReport report) {
		return report.logic;
	}

	public static JComboBox getSocietati(IntrariReport report) {
		return report.societati;
	}

	public static FilterableListModel getXStocksComboModel(IntrariReport report) {
		return report.xStocksComboModel;
	}

	public static JLabel getTotalAczLabel(IntrariReport report) {
		return report.totalAczLabel;
	}

	public static JLabel getTotalVzLabel(IntrariReport report) {
		return report.totalVzLabel;
	}

	public static Hashtable getPrintCriteria(IntrariReport report) {
		return report.printCriteria;
	}

	public static JComboBox getTaguri(IntrariReport report) {
		return report.taguri;
	}

	public static JComboBox getMagaziiCombo(IntrariReport report) {
		return report.magaziiCombo;
	}
}
