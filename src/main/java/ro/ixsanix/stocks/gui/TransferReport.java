/*
 * Report tab that lists stock transfers for a date range, filtered by source warehouse,
 * destination warehouse and transfer type. As an AbstractReportPanel it supplies the filter panel,
 * table model, totals panel, query method and print, preview and Excel output, and all of these
 * work on the inherited data vector. buildCriteria turns the combo selections into query
 * parameters and stores readable filter values in printCriteria. exportExcel passes printCriteria
 * on, so an export shows the filters from the last buildCriteria call.
 */
package ro.ixsanix.stocks.gui;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jxl.write.WriteException;

import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.Action;
import unnamed.AppUtils;
import unnamed.DisplayKeys;
import unnamed.ExcelExporter;
import unnamed.ListTableModel;
import unnamed.PrinterManager;
import unnamed.RowActions;
import unnamed.SortableTable;
import unnamed.StockItem3;
import unnamed.StockMovement2;
import unnamed.TransferReportTableModel;
import unnamed.TransferRefreshAction;
import unnamed.TransferRowPopupListener;
import unnamed.TransferSheetWriter;
import unnamed.TransferTableModel;
import unnamed.UiStrings;
import unnamed.ValueSource;

public class TransferReport extends AbstractReportPanel implements
		Action {
	// data
	private StockLogic logic;

	// total stats
	private double totalPv = 0;
	private double totalPa = 0;

	// labels
	private JLabel totalPvLabel;
	private JLabel totalPaLabel;

	// combos
	private JComboBox magazieSursa, magazieDestinatie, tipTransfer;

	// interfaces
	private ValueSource reportInterface;

	public RowActions action;

	/**
	 * Holds readable filter values keyed by label. buildCriteria fills it and exportExcel passes
	 * it on, and each call overwrites the same keys rather than clearing the map.
	 */
	private Hashtable printCriteria = new Hashtable();

	public static final String[] columnNames = { "Nr doc", "Magazie sursa",
			"Magazie destinatie",
			UiStrings.data,
			"Total pa",
			"Total pv",
			"Pret acz fix"
	};

	/**
	 * Must stay aligned index by index with columnNames: seven entries, the last one Boolean.
	 */
	private static Class[] columnClasses = { String.class, String.class,
			String.class, String.class, String.class, String.class,
			Boolean.class };

	public TransferReport() {
		super();
		logic = StockLogic.getInstance();
	}

	@Override
	public final Hashtable buildCriteria(Date start, Date stop) {

		StockItem3 mag;

		Hashtable params = new Hashtable();

		params.put(DisplayKeys.startKey, start);
		params.put(DisplayKeys.stopKey, stop);

		printCriteria.put(UiStrings.start, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT
				.format(start));

		printCriteria.put(UiStrings.stop, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT
				.format(stop));

		// An id of -1 stands for no warehouse filter. Otherwise the selected item is cast to
		// StockItem3 and its id is used, so picking a warehouse with id 4 puts 4 under id_magazie.
		if (LoggerFactory$1.anythingButAllSelected(magazieSursa)) {
			mag = (StockItem3) magazieSursa.getSelectedItem();

			params.put("id_magazie", mag.getId());
		} else {
			params.put("id_magazie", -1);
		}

		if (LoggerFactory$1.anythingButAllSelected(magazieDestinatie)) {
			mag = (StockItem3) magazieDestinatie.getSelectedItem();

			params.put("id_magazie_destinatie", mag.getId());
		} else {
			params.put("id_magazie_destinatie", -1);
		}

		// The query gets the code from StockLogic.transferTypeCode, while printCriteria keeps the
		// text as displayed. On an empty combo, getSelectedItem returns null.
		String tt = (String) tipTransfer.getSelectedItem();

		params.put("Tip transfer", StockLogic.transferTypeCode(tt));

		printCriteria.put("Tip transfer", tt);

		return params;
	}

	@Override
	public final JPanel createCustomParamsPanel() {
		JPanel paramsPanel = new JPanel(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();

		c.insets = new Insets(2, 2, 2, 2);

		c.gridheight = 1;
		c.gridwidth = 1;
		c.weightx = 1;
		c.weighty = 1;

		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;

		c.gridy = 0;
		c.gridx = 0;

		// Label cells get weightx 0 and combo cells weightx 1, so in each of the three label/combo
		// rows the extra width goes to the combo.
		c.weightx = 0;

		paramsPanel.add(new JLabel("Magazie sursa"), c);
		c.gridx++;
		c.weightx = 1;

		magazieSursa = new JComboBox();

		paramsPanel.add(magazieSursa, c);
		c.gridy++;
		c.gridx = 0;
		c.weightx = 0;

		paramsPanel.add(new JLabel("Magazie destinatie"), c);
		c.gridx++;
		c.weightx = 1;

		magazieDestinatie = new JComboBox();

		paramsPanel.add(magazieDestinatie, c);

		c.gridy++;
		c.gridx = 0;
		c.weightx = 0;

		paramsPanel.add(new JLabel("Tip transfer"), c);
		c.gridx++;
		c.weightx = 1;

		tipTransfer = new JComboBox();

		paramsPanel.add(tipTransfer, c);
		return paramsPanel;
	}

	@Override
	public final ListTableModel createTableModel() {
		return new ListTableModel(TransferReport.columnNames,
				TransferReport.columnClasses, new TransferTableModel());
	}

	@Override
	public final JPanel createTotalPanel() {

		JPanel totalsPanel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();

		c.insets = new Insets(2, 2, 2, 2);
		c.gridheight = 1;
		c.gridwidth = 1;
		c.weightx = 1;
		c.weighty = 1;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.HORIZONTAL;

		// One row of four cells: label, value, label, value.
		c.gridx = 0;
		c.gridy = 0;

		totalsPanel.add(new JLabel("Total pret achizitie"), c);
		c.gridx++;

		totalPaLabel = new JLabel("");

		totalsPanel.add(totalPaLabel, c);

		c.gridx++;

		totalsPanel.add(new JLabel("Total pret vanzare"), c);
		c.gridx++;

		totalPvLabel = new JLabel("");

		totalsPanel.add(totalPvLabel, c);

		return totalsPanel;
	}

	@Override
	public String getName() {
		return "Transferuri";
	}

	@Override
	public final Vector queryData(Hashtable params) {
		// Delegates to the shared StockLogic instance with the map built by buildCriteria.
		return logic.query(params);
	}

	@Override
	public final void printReport() {
		PrinterManager.getInstance().printReport(this, reportInterface, data);
	}

	@Override
	public final void previewReport() {
		String filePath = PrinterManager.getInstance().buildA4Report(data,
				reportInterface);
		PrinterManager.getInstance().renderFoFile(filePath);
	}

	@Override
	public final void refreshTotals() {
		// Both totals are reset and summed again over the whole data vector on each call, so an
		// empty result makes both labels show the formatted value of zero.
		totalPv = 0;
		totalPa = 0;
		Iterator it = this.data.iterator();
		while (it.hasNext()) {
			StockMovement2 m = (StockMovement2) it.next();
			totalPv += m.quantity;
			totalPa += m.price;
		}
		totalPvLabel.setText(AppUtils.formatMoney2(totalPv));
		totalPaLabel.setText(AppUtils.formatMoney2(totalPa));
	}

	@Override
	public final void exportExcel(File excelFile) {
		// Write and IO failures are only logged, so the caller gets no sign that the export
		// failed.
		try {
			ExcelExporter.export(excelFile, data,
					new TransferSheetWriter(this), printCriteria);
		} catch (WriteException e) {
			Logger.logException(this, e);
		} catch (IOException e) {
			Logger.logException(this, e);

		}
	}

	public final void setAction(RowActions a) {
		action = a;
	}

	@Override
	public void doStuff() {
		// refreshCombos fills the combos made in createCustomParamsPanel, so that method must have
		// run first. The type combo is filled here with a second argument of true, as the
		// warehouse combos are.
		refreshCombos();
		table.addMouseListener(new TransferRowPopupListener(this, this));
		logic.addListener(new TransferRefreshAction(this),
				27);
		StockLogic.fillCombo(tipTransfer, true);
		reportInterface = new TransferReportTableModel(this);
	}

	private void refreshCombos() {
		// Both warehouse combos receive the same warehouse list from StockLogic.
		Vector mags = StockLogic.getInstance().getWarehouses();

		LoggerFactory$1.replaceItemsForCombo(magazieSursa, mags, true);

		LoggerFactory$1.replaceItemsForCombo(magazieDestinatie, mags, true);

	}

	@Override
	public final Comparator getComparator(int columnIndex) {
		return null;
	}

	@Override
	public final void execute() {
		// Empties all three filter combos. Nothing here refills them, so the filters have no
		// selection until refreshCombos and fillCombo run again.
		magazieSursa.removeAllItems();
		magazieDestinatie.removeAllItems();
		tipTransfer.removeAllItems();
	}

	/**
	 * These static accessors give other classes access to private state. Each returns the field's
	 * own object, not a copy.
	 */
	public static Vector getData(TransferReport report) {
		return report.data;
	}

	public static boolean getCanManage(TransferReport report) {
		return report.canManage;
	}

	public static boolean getCanModify(TransferReport report) {
		return report.canModify;
	}

	public static StockLogic getLogic(TransferReport report) {
		return report.logic;
	}

	public static boolean getCanManageFlag(TransferReport report) {
		return report.canManage;
	}

	public static boolean getCanModifyFlag(TransferReport report) {
		return report.canModify;
	}

	public static boolean getCanManageCheck(TransferReport report) {
		return report.canManage;
	}

	public static boolean getCanModifyCheck(TransferReport report) {
		return report.canModify;
	}

	public static boolean getCanManageState(TransferReport report) {
		return report.canManage;
	}

	public static boolean getCanModifyState(TransferReport report) {
		return report.canModify;
	}

	public static SortableTable getTable(TransferReport report) {
		return report.table;
	}

	public static void callRefreshCombos(TransferReport report) {
		report.refreshCombos();
	}

	public static JLabel getTotalPaLabel(TransferReport report) {
		return report.totalPaLabel;
	}

	public static JLabel getTotalPvLabel(TransferReport report) {
		return report.totalPvLabel;
	}

	public static Hashtable getPrintCriteria(TransferReport report) {
		return report.printCriteria;
	}
}
