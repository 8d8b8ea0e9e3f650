/*
 * Report panel listing rows from RestLogic.loadBonItems for one section and an optional operator.
 * The period always comes from the last entry of getOrderTypes2 rather than from a date selector.
 * createCustomParamsPanel builds the section and operator combos, and doStuff loads their items.
 * buildCriteria turns the selections into the query Hashtable while keeping display values in
 * printCriteria. The rows are plain Strings in a single column: previewReport renders them through
 * writeReceiptFile, and printReport joins them into one text sent to each configured reports
 * printer.
 */
package ro.ixsanix.restaurant.gui.reports;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ro.ixsanix.print.AbstractPrinter;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;

import unnamed.AppUtils;
import unnamed.CategoryItem;
import unnamed.DateRange3;
import unnamed.DateRangeSource;
import unnamed.DialogUtils;
import unnamed.DisplayKeys;
import unnamed.ListTableModel;
import unnamed.PrinterConfig;
import unnamed.PrinterManager;
import unnamed.StockRecord;
import unnamed.StringCellAccessor;
import unnamed.UiStrings;
import unnamed.UiUtils;

public class RaportOperatiuni
  extends AbstractReportPanel
{
	/**
	 * Single header; its length must match the one column class from stringClasses(1) in
	 * createTableModel.
	 */
	private static String[] columnNames = { AppUtils.lookup(UiStrings.activitate, new String[0]), };

	private JLabel _categoryLabel;

	/**
	 * buildCriteria reads the selected item's name, so a CategoryItem must be selected by the time
	 * it runs.
	 */
	private JComboBox _categoryComboBox;

	@SuppressWarnings("unchecked")
	private JComboBox waiters;

	/**
	 * Display copy of the filters, kept between calls; buildCriteria overwrites or removes its
	 * entries.
	 */
	private Hashtable printCriteria = new Hashtable();

	@Override
	public final Hashtable buildCriteria(final Date startDate, final Date stopDate) {
		final Hashtable xVect = new Hashtable();

		final DateRange3 bounds = RestLogic.counter().getOrderTypes2().lastElement();

		final Date start = bounds.startDate;
		final Date stop = bounds.endDate;

		xVect.put(DisplayKeys.startKey, start);
		xVect.put(DisplayKeys.stopKey, stop);

		printCriteria.put(UiStrings.start, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(start));
		printCriteria.put(UiStrings.stop, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(stop));

		CategoryItem unitem = (CategoryItem) this._categoryComboBox.getSelectedItem();
		xVect.put(DisplayKeys.sectionKey, unitem);
		printCriteria.put(DisplayKeys.sectionKey, unitem.name);

		Object value;
		
		// Only a StockRecord selection adds "user_fo" to the query; otherwise the user entry is
		// removed from printCriteria so an earlier operator choice does not stay there.
		if ((value = waiters.getSelectedItem()) instanceof StockRecord) {
			xVect.put("user_fo", value);
			printCriteria.put(DisplayKeys.userKey, value);
		} else {
			printCriteria.remove(DisplayKeys.userKey);
		}

		return xVect;
	}

	@Override
	public final Vector queryData(final Hashtable criteria) {
		return RestLogic.counter().loadBonItems(criteria);
	}

	@Override
	public final void previewReport() {
		String fileData = PrinterManager.getInstance().writeReceiptFile(this.data);
		PrinterManager.getInstance().renderFoFile(fileData);
	}

	@Override
	public String getName() {
		return AppUtils.lookup(UiStrings.raportOperatiuni, new String[0]);
	}

	@Override
	public final DateRangeSource createDateSelector() {
		return null;
	}

	@Override
	public final ListTableModel createTableModel() {
		// Stores the model in the inherited tableModel field as well as returning it.
		final Class[] stringClasses = AppUtils.stringClasses(1);

		tableModel = new ListTableModel(columnNames, stringClasses, new StringCellAccessor());

		return tableModel;
	}

	@Override
	public final Comparator getComparator(final int col) {
		return null;
	}

	@Override
	public final JPanel createCustomParamsPanel() {
		// Two rows, section then operator. It creates both combos, so it must run before doStuff
		// and buildCriteria use them.
		this._categoryLabel = new JLabel(UiStrings.sectie);
		this._categoryComboBox = new JComboBox();

		JPanel geometryTab = new JPanel(new GridBagLayout());
		final GridBagConstraints gbc = new GridBagConstraints();

		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 0, 0, 0);

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		geometryTab.add(_categoryLabel, gbc);

		gbc.gridx++;
		gbc.weightx = 1.0;
		geometryTab.add(_categoryComboBox, gbc);

		gbc.gridy++;
		gbc.gridx = 0;
		gbc.weightx = 0;
		JLabel config1Label = new JLabel(UiStrings.operator);
		geometryTab.add(config1Label, gbc);

		gbc.gridx++;
		gbc.weightx = 1.0;
		waiters = new JComboBox();
		geometryTab.add(waiters, gbc);

		return geometryTab;
	}

	@Override
	public final void printReport() {
		// Every row of data is cast to String and followed by a newline, so rows "a" and "b" give
		// "a\nb\n". The whole text goes to every PrinterConfig found for the printer_items_reports
		// id whose printer is not null.
		PrinterManager manager = PrinterManager.getInstance();
		Vector data1 = data;
		StringBuffer fmt = new StringBuffer();

		for (int i = 0; i < data1.size(); i++) {
			final String aRow = (String) data1.elementAt(i);
			fmt.append(aRow);
			fmt.append('\n');
		}

		final Vector<PrinterConfig> idens = manager.findPrintersForId(manager.getPrinterId("printer_items_reports"));

		for (final PrinterConfig ritem : idens) {
			AbstractPrinter anInt = ritem.printer;
			if (anInt != null) {
				Vector copies = new Vector();
				// copiesess starts at 0 and the loop runs while it is at least 0, so it runs once
				// and each printer gets a single copy of the text.
				int copiesess = 1 - 1;
				for (; copiesess >= 0; copiesess--) {
					copies.add(fmt.toString());
				}
				anInt.print2ColumnText(copies, true);
			}
		}
	}

	@Override
	public final void exportExcel(final File toSavePDFFileIn) {
		DialogUtils.showNimbusMessage(UiUtils.mainFrame, AppUtils.identity(UiStrings.functieNeimplementata), UiStrings.nuPotContinua);
	}

	@Override
	public final void refreshTotals() {
	}

	@Override
	public final JPanel createTotalPanel() {
		return null;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void doStuff() {
		// The section combo is filled with the categories from loadCategories(1), and the operator
		// combo with all staff users plus the true flag, the same call MonetarReportPanel makes
		// for its operator combo.
		LoggerFactory$1.replaceItemsForCombo(this._categoryComboBox, RestLogic.counter().productCatalog.loadCategories(1), false);

		LoggerFactory$1.replaceItemsForCombo(this.waiters, RestLogic.counter().getAllStaffUsers(), true);
	}
}
