/*
 * Report tab that lists cash receipt rows fetched from RestLogic, with an operator filter,
 * per-category totals, and PDF, text and Excel output. createCustomParamsPanel and
 * createTotalPanel build the widgets. doStuff fills the operator combo and creates the two print
 * models. buildCriteria turns the combo selection into query criteria, queryData loads the rows
 * into data, and refreshTotals summarizes them. printCriteria mirrors the filter for printed and
 * exported headers, and the static getters expose this panel's data and criteria.
 */
package ro.ixsanix.restaurant.gui.reports;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jxl.write.WriteException;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Logger;

import unnamed.AppUtils;
import unnamed.ByOperatorComparator;
import unnamed.ByPriceComparator;
import unnamed.ByProductComparator;
import unnamed.ByQuantityComparator;
import unnamed.BySectionComparator;
import unnamed.ByTotalComparator;
import unnamed.CategoryItem;
import unnamed.DateRangeSource;
import unnamed.ExcelExporter;
import unnamed.IncasariExporter;
import unnamed.IncasariSummaryModel;
import unnamed.IncasariTableModel;
import unnamed.ListTableModel;
import unnamed.PrinterManager;
import unnamed.ProductDetails;
import unnamed.SalesRowModel;
import unnamed.StockRecord;
import unnamed.UiStrings;
import unnamed.ValueSource;

public class IncasariReport extends AbstractReportPanel {
	private JLabel _incomesTotalLabel, _waitersLabel;

	private JComboBox _waitersComboBox;

	/**
	 * Used by previewReport and printReport; stays null until doStuff runs.
	 */
	private ValueSource pdfReportInterface;

	private ValueSource asciiReportInterface;

	/**
	 * Kept across queries and holds the operator shown in printed and exported headers.
	 * buildCriteria removes the entry when all operators are selected, so a stale filter is not
	 * printed.
	 */
	private Hashtable printCriteria = new Hashtable();

	private final static String[] columnNames = { UiStrings.operator, UiStrings.sectie, UiStrings.produs, UiStrings.cantitate, UiStrings.valUnitara, UiStrings.valTotala,
			UiStrings.promotie };

	private final static Class[] columnTypes = { String.class, String.class, String.class, String.class, String.class, String.class, String.class };

	/**
	 * Static, so every instance shares one comparator of each kind.
	 */
	private static Comparator sortByOperator = new ByOperatorComparator();

	private static Comparator sortByProduct = new ByProductComparator();

	private static Comparator sortBySectie = new BySectionComparator();

	private static Comparator sortByQuantity = new ByQuantityComparator();

	private static Comparator sortByUnitPrice = new ByPriceComparator();

	private static Comparator sortByTotalValue = new ByTotalComparator();

	@Override
	public final Hashtable buildCriteria(Date start, Date stop) {
		final Hashtable criteria = new Hashtable();

		// The combo items are StockRecord objects. The query filters on displayName, and the same
		// value is recorded for the printout.
		if (LoggerFactory$1.anythingButAllSelected(_waitersComboBox)) {
			StockRecord person = (StockRecord)_waitersComboBox.getSelectedItem();
			criteria.put(UiStrings.operator, person.displayName);
			printCriteria.put(UiStrings.operator, person.displayName);
		} else
			printCriteria.remove(UiStrings.operator);

		return criteria;
	}

	@Override
	public final void previewReport() {
		final String reportContent = PrinterManager.getInstance().buildA4Report(data, pdfReportInterface);
		PrinterManager.getInstance().renderFoFile(reportContent);
	}

	@Override
	public final void printReport() {
		PrinterManager.getInstance().printReportWithOptions(IncasariReport.this, pdfReportInterface, asciiReportInterface, data);
	}

	@Override
	public final Vector queryData(Hashtable criteria) {
		// whatToPrint is the inherited field and is passed through untouched.
		return RestLogic.copyCount().getCashReceipts(criteria, whatToPrint);
	}

	@Override
	public final void exportExcel(File file) {
		try {
			// Write and I/O failures are logged here and not rethrown to the caller.
			ExcelExporter.export(file, data, new IncasariExporter(), this.printCriteria);
		} catch (final WriteException e) {
			Logger.logException(this, e);
		} catch (final IOException e) {
			Logger.logException(this, e);
		}
	}

	@Override
	public String getName() {
		return UiStrings.incasari;
	}

	@Override
	public final ListTableModel createTableModel() {
		return new ListTableModel(columnNames, columnTypes, new SalesRowModel());
	}

	@Override
	public final JPanel createTotalPanel() {
		JPanel totalPanel = new JPanel(new GridBagLayout());
		final GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		// Created here and rewritten by refreshTotals, so this panel must exist before totals are
		// refreshed.
		_incomesTotalLabel = new JLabel(UiStrings.total);
		totalPanel.add(_incomesTotalLabel, gridBagConstraints);
		return totalPanel;
	}

	@Override
	public final JPanel createCustomParamsPanel() {
		final JPanel paramPanel = new JPanel(new GridBagLayout());
		final GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		_waitersLabel = new JLabel(UiStrings.operator);
		paramPanel.add(_waitersLabel, gridBagConstraints);
		gridBagConstraints.gridx++;

		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		// Empty until doStuff loads the staff list into it, so this panel has to be built before
		// doStuff.
		_waitersComboBox = new JComboBox();
		paramPanel.add(_waitersComboBox, gridBagConstraints);
		return paramPanel;
	}

	@Override
	public final void refreshTotals() {
		// Suppose category Bar has rows worth 10 and 15 and Kitchen has none. The label then shows
		// the total 25, the dinCare text, then Bar=25 and Kitchen=0 in formatMoney2 form, each
		// pair followed by a space.
		String totalString = UiStrings.total + " " + AppUtils.formatMoney2(totalAmount(data)) + UiStrings.dinCare;
		String[][] sectionTotals = computeSectionTotals();

		for (int i = 0; i < sectionTotals[0].length; i++)
			totalString += sectionTotals[0][i] + "=" + sectionTotals[1][i] + " ";

		_incomesTotalLabel.setText(totalString);
	}

	@Override
	public void doStuff() {
		// Reads _waitersComboBox, so createCustomParamsPanel must have run first.
		RestLogic rl = RestLogic.copyCount();
		Vector allstaff = rl.getAllStaffUsers();
		LoggerFactory$1.replaceItemsForCombo(_waitersComboBox, allstaff, true);

		pdfReportInterface = new IncasariTableModel(this);
		asciiReportInterface = new IncasariSummaryModel(this);
	}

	@Override
	public final Comparator getComparator(int column) {
		// Columns 0 to 5 each map to their comparator. Column 6 and any other index get null.
		switch (column) {
			case 0:
				return sortByOperator;
			case 1:
				return sortBySectie;
			case 2:
				return sortByProduct;
			case 3:
				return sortByQuantity;
			case 4:
				return sortByUnitPrice;
			case 5:
				return sortByTotalValue;
		}
		return null;
	}

	public final String[][] computeSectionTotals() {
		// Categories come from the product catalog, called with argument 1. Row 0 of the result
		// holds the category names and row 1 their formatted totals, one column per category.
		final Collection categories = RestLogic.copyCount().productCatalog.loadCategories(1);
		final String[][] X = new String[2][categories.size()];
		int i = 0;

		for (final Iterator j = categories.iterator(); j.hasNext(); i++) {
			final CategoryItem currentCategory = (CategoryItem)j.next();
			final String currentCategoryName = currentCategory.name;

			final Vector maybeEmptySales = new Vector();

			for (Iterator ii = this.data.iterator(); ii.hasNext();) {
				final ProductDetails receiptRow = (ProductDetails)ii.next();

				// A row belongs to a category only when its subtitle equals the category name
				// exactly. A row matching no category counts in the grand total but in no section,
				// and a category with no rows gets 0.
				if (receiptRow.subtitle.equals(currentCategory.name))
					maybeEmptySales.add(receiptRow);
			}

			X[0][i] = currentCategoryName;
			X[1][i] = AppUtils.formatMoney2(totalAmount(maybeEmptySales));
		}
		return X;
	}

	/**
	 * Sums the discount field of every row, and an empty collection gives 0.0. Each element must
	 * be a ProductDetails or the cast throws.
	 */
	public static double totalAmount(Collection sales) {
		double tempTotal = 0.0;

		for (Iterator i = sales.iterator(); i.hasNext();) {
			tempTotal = tempTotal + ((ProductDetails)i.next()).discount;
		}
		return tempTotal;
	}

	@Override
	public final DateRangeSource createDateSelector() {
		return null;
	}

	public static String[] getColumnNames() {
		return columnNames;
	}

	public static Vector getData(IncasariReport ir) {
		return ir.data;
	}

	/**
	 * Static alias of totalAmount for callers outside this class.
	 */
	public static double getTotalAmount(java.util.Collection catalogOperatoryRestaurantTransferStatements) {
		return totalAmount(catalogOperatoryRestaurantTransferStatements);
	}

	public static Hashtable getPrintCriteria(IncasariReport ir) {
		return ir.printCriteria;
	}

	public static Vector getReportData(IncasariReport ir) {
		return ir.data;
	}
}
