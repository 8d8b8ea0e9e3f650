/*
 * Builds a report panel of invoiced or collected amounts split by product subcategory, for one
 * client and one year. The column set comes from the subcategory list once, when the class loads.
 * createCustomParamsPanel creates the client, year and "Colectat" combos, and doStuff must run
 * afterwards to fill them and to create reportInterface. buildCriteria then records the
 * selections, and queryData picks the data source for NirService.queryByCategories from the
 * "Colectat" choice. There is no totals panel, date selector or column sorting; the year combo
 * takes the place of a date range.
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

import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.AppUtils;
import unnamed.ClientManager;
import unnamed.ColoredItem;
import unnamed.DateRangeProvider;
import unnamed.DateRangeSource;
import unnamed.DateUtils;
import unnamed.DefaultDebtorsSource;
import unnamed.DisplayKeys;
import unnamed.ExcelExporter;
import unnamed.FilterableListModel;
import unnamed.InvoicedCollectedCategoriesExporter;
import unnamed.InvoicedCollectedCategoriesRefreshAction;
import unnamed.InvoicedCollectedCategoriesRowModel;
import unnamed.InvoicedCollectedCategoriesTableModel;
import unnamed.ListTableModel;
import unnamed.NirService;
import unnamed.PrinterManager;
import unnamed.ProductManager;
import unnamed.SearchComboBox;
import unnamed.UiStrings;
import unnamed.ValueSource;

public class InvoicedCollectedCategoriesReport extends AbstractReportPanel {

	/**
	 * Set only in doStuff; print and preview pass it to PrinterManager.
	 */
	private ValueSource reportInterface;

	public static FilterableListModel getClientsComboModel(InvoicedCollectedCategoriesReport report) {
		return report.clientsComboModel;
	}

	public static Hashtable getPrintCriteria(InvoicedCollectedCategoriesReport report) {
		return report.printCriteria;
	}

	/**
	 * Readable filter values for the Excel header, kept across buildCriteria calls; the client
	 * entry is removed when no specific client is chosen.
	 */
	private Hashtable printCriteria = new Hashtable();
	private FilterableListModel clientsComboModel;
	private SearchComboBox clientiCombo;
	private JComboBox aniCombo;
	private JComboBox tipCombo;

	static public String[] columnNames;

	static {
		// Runs once, when the class loads, so subcategories added later do not appear until a
		// restart. Example: two subcategories give five columns, namely Perioada, total, TVA and
		// the two labels.
		Vector subCategories = ProductManager.getInstance().getUncompressedSubCategories();
		int i = 0;
		columnNames = new String[subCategories.size() + 3];
		columnNames[i++] = "Perioada";
		columnNames[i++] = UiStrings.total;
		columnNames[i++] = UiStrings.tva;

		for (int index = 0; index < subCategories.size(); index++) {
			ColoredItem coloredItem = (ColoredItem) subCategories.elementAt(index);
			columnNames[i++] = coloredItem.label;
		}
	}


	@SuppressWarnings("unchecked")
	@Override
	public final Hashtable buildCriteria(Date lowerDate, Date upperDate) {
		Hashtable queryObject = new Hashtable();

		Object tmpObject = clientiCombo.getSelectedItem();
		if (LoggerFactory$1.anythingButAllSelected(clientiCombo)) {
			Client client = (Client) tmpObject;
			queryObject.put(DisplayKeys.clientKey, client.getId());
			printCriteria.put(DisplayKeys.clientKey, client.toString());
		} else {
			queryObject.put(DisplayKeys.clientKey, -1);
			printCriteria.remove(DisplayKeys.clientKey);
		}

		// Both casts assume doStuff has filled the combos with Strings; an empty tipCombo would
		// give null here, and queryData would fail on it.
		String colectat = (String) tipCombo.getSelectedItem();

		queryObject.put("Colectat", colectat);
		printCriteria.put("Colectat", colectat);

		String anul = (String) aniCombo.getSelectedItem();
		queryObject.put("An", anul);
		printCriteria.put("An", anul);

		printCriteria.put(UiStrings.dataRaportarii, Formatters.DATE_AND_TIME_FORMAT.format(new Date()));

		return queryObject;
	}

	@Override
	public final void printReport() {
		PrinterManager.getInstance().printReport(this, reportInterface, data);
	}

	@Override
	public final void previewReport() {
		String htmlFile = PrinterManager.getInstance().buildA4Report(data, reportInterface);
		PrinterManager.getInstance().renderFoFile(htmlFile);
	}

	@Override
	public final Vector queryData(Hashtable criteria) {
		NirService nirService = NirService.getInstance();
		String colectat = (String) criteria.get("Colectat");

		// The exact option text from doStuff, compared case-insensitively, selects
		// DateRangeProvider; any other value, meaning the second option, uses
		// DefaultDebtorsSource.
		if (colectat.equalsIgnoreCase("in luna respectiva")) {
			return nirService.queryByCategories(criteria, new DateRangeProvider(nirService));
		} else {
			return nirService.queryByCategories(criteria, new DefaultDebtorsSource(nirService));
		}

	}

	@Override
	public String getName() {
		return "Facturat/Colectat pe categorii";
	}

	@Override
	public final ListTableModel createTableModel() {
		// The model is also kept in the inherited tableModel field, not only returned.
		tableModel = new ListTableModel(columnNames, AppUtils.stringClasses(4), new InvoicedCollectedCategoriesRowModel());
		return tableModel;
	}

	@Override
	public final void refreshTotals() {
	}

	@Override
	public final JPanel createTotalPanel() {
		return null;
	}

	@Override
	public final JPanel createCustomParamsPanel() {
		JPanel paramsLayout = new JPanel(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(2, 2, 2, 2);
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;

		constraints.gridy = 0;
		constraints.gridx = 0;
		paramsLayout.add(new JLabel(UiStrings.client), constraints);

		constraints.gridx = constraints.gridx + 1;
		// Filled with getSortedSuppliers(1) here and again in doStuff.
		clientsComboModel = new FilterableListModel(NirService.getInstance().getSortedSuppliers(1));
		clientiCombo = new SearchComboBox(clientsComboModel, true);
		clientiCombo.setPrototypeDisplayValue("111111111111111111111111111111111");
		paramsLayout.add(clientiCombo, constraints);


		constraints.gridy = constraints.gridy + 1;
		constraints.gridx = 0;
		paramsLayout.add(new JLabel("Anul"), constraints);

		constraints.gridx = constraints.gridx + 1;
		aniCombo = new JComboBox();
		paramsLayout.add(aniCombo, constraints);


		constraints.gridy = constraints.gridy + 1;
		constraints.gridx = 0;
		paramsLayout.add(new JLabel("Colectat"), constraints);

		constraints.gridx = constraints.gridx + 1;
		tipCombo = new JComboBox();
		paramsLayout.add(tipCombo, constraints);

		return paramsLayout;
	}


	@Override
	public final DateRangeSource createDateSelector() {
		// Returning null means this panel has no date range selector.
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void doStuff() {
		reportInterface = new InvoicedCollectedCategoriesTableModel(this);
		// clientsComboModel comes from createCustomParamsPanel, so that method must have run
		// first.
		clientsComboModel.setItems(NirService.getInstance().getSortedSuppliers(1));

		ClientManager.getInstance().addListener(new InvoicedCollectedCategoriesRefreshAction(this),
								  42);


		// Lists years from the current one down to 2005, newest first. Each call appends them
		// again, as it also does the two "Colectat" options below.
		for (int i = DateUtils.getCalendarYear(new Date()); i >= 2005; i--) {
			aniCombo.addItem(String.valueOf(i));
		}

		// Swing selects the first item added to an empty combo, so this option is the default, and
		// the DateRangeProvider path runs unless the user changes it.
		tipCombo.addItem("in luna respectiva");
		tipCombo.addItem("aferent lunii respective");
	}


	@Override
	public final Comparator getComparator(int column) {
		return null;
	}

	@Override
	public final void exportExcel(File file) {

		try {
			// Write and I/O failures are only logged; no exception reaches the caller.
			ExcelExporter.exportToFile(file, data, new InvoicedCollectedCategoriesExporter(this), printCriteria);
		} catch (WriteException e) {
			Logger.logException(this, e);
		} catch (IOException e) {
			Logger.logException(this, e);
		}
	}

}
