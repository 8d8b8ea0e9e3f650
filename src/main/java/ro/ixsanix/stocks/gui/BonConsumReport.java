/*
 * Builds the consumption voucher report. The constructor caches the StockLogic singleton.
 * buildCriteria turns the date range, a warehouse combo and a consumption reason combo into the
 * query map for getBonuriConsum, and fills printCriteria for printing and Excel export. doStuff
 * fills the combos, creates reportInterface for print and preview, registers BonConsumRefresher
 * and adds the table mouse listener, so it must run before printing or previewing. refreshTotals
 * sums the amount of each row into the purchase total label.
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
import unnamed.AprovizionareTableModel2;
import unnamed.BonConsumExcelWriter;
import unnamed.BonConsumMouseListener;
import unnamed.BonConsumRefresher;
import unnamed.BonConsumTableModel;
import unnamed.CodeKey;
import unnamed.DisplayKeys;
import unnamed.ExcelExporter;
import unnamed.ListTableModel;
import unnamed.RowActions;
import unnamed.SortableTable;
import unnamed.StockItem3;
import unnamed.StockMovement;
import unnamed.UiStrings;
import unnamed.PrinterManager;
import unnamed.ValueSource;

/**
 * Raportul pentru bonuri de consum.
 */
public class BonConsumReport extends AbstractReportPanel implements Action
{
	/**
	 * Printing criteria if required
	 */
	private Hashtable<String, Object>	printCriteria		      = new Hashtable<String, Object>();

	/**
	 * Filled by loadMagazii with warehouse items; execute empties it and loadMagazii refills it.
	 */
	private JComboBox				  magazie;
	private JComboBox<CodeKey>        consumptionReason;

	/**
	 * Columns name for this report
	 */
	public static final String[]	    columnNames		    = { "Nr doc", "Magazie",
	                                                                  UiStrings.data, UiStrings.total,
	                                                                  "Motiv", UiStrings.observatii };

	private JLabel					totalPvLabel;
	/**
	 * Recomputed from zero on every refreshTotals, so it never carries over between queries.
	 */
	private double					totalPv;

	/**
	 * Taken once in the constructor and used for queries, reasons and listener registration;
	 * getLogic exposes it.
	 */
	private StockLogic			      logic;

	/**
	 * Created in doStuff and null before that; printReport and previewReport both pass it along.
	 */
	private ValueSource		          reportInterface;

	// row action set through setAction
	public RowActions				  action;

	// constructor
	public BonConsumReport()
	{

		// get here the logic dependency
		logic = StockLogic.getInstance();
	}

	/**
	 * Unlike the supply report, both print keys are always written, using UiStrings.toate when a
	 * filter is on "All". In the query map the warehouse key is always present, but the reason key
	 * only when a reason is chosen.
	 */
	@Override
	public final Hashtable buildCriteria(Date fromDate, Date toDate)
	{
		Hashtable hash = new Hashtable();
		hash.put(DisplayKeys.startKey, fromDate);
		hash.put(DisplayKeys.stopKey, toDate);

		printCriteria.put(UiStrings.start, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(fromDate));
		printCriteria.put(UiStrings.stop, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(toDate));

		if (LoggerFactory$1.anythingButAllSelected(magazie))
		{
			StockItem3 mag = (StockItem3) magazie.getSelectedItem();
			// The query uses the warehouse id, while the print header shows its name.
			hash.put("id_magazie", mag.getId());
			printCriteria.put("Magazie", mag.name);
		}
		else
		{
			// -1 stands for all warehouses. For example, with "All" selected the map gets
			// id_magazie = -1 and the header shows the toate text.
			hash.put("id_magazie", -1);
			printCriteria.put("Magazie", UiStrings.toate);
		}

		if (LoggerFactory$1.anythingButAllSelected(consumptionReason))
		{
			CodeKey deductionReason = (CodeKey) consumptionReason.getSelectedItem();
			// The whole CodeKey object goes under "Motiv consum" in both maps.
			hash.put("Motiv consum", deductionReason);
			printCriteria.put("Motiv consum", deductionReason);
		}
		else
		{
			printCriteria.put("Motiv consum", UiStrings.toate);
		}

		return hash;
	}

	@Override
	public final JPanel createCustomParamsPanel()
	{
		// Labels get weightx 0 and combos 1, so extra width goes to the combos. Warehouse is on
		// row 0 and reason on row 1.
		JPanel customPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;

		// now add magazie stuff
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.weightx = 0.0;
		customPanel.add(new JLabel("Magazie"), gbc);
		gbc.gridx++;
		gbc.weightx = 1.0;
		magazie = new JComboBox();
		customPanel.add(magazie, gbc);

		gbc.gridx = 0;
		gbc.gridy++;
		gbc.weightx = 0.0;
		customPanel.add(new JLabel("Motiv Consum"), gbc);
		gbc.gridx++;
		gbc.weightx = 1.0;
		consumptionReason = new JComboBox();
		customPanel.add(consumptionReason, gbc);
		return customPanel;
	}

	@Override
	public final ListTableModel createTableModel()
	{
		// Six String columns, matching the six entries of columnNames.
		return new ListTableModel(columnNames, AppUtils.stringClasses(6), new AprovizionareTableModel2());
	}

	@Override
	public final JPanel createTotalPanel()
	{
		// A single label and value pair showing the purchase total.
		JPanel totalPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 0;
		gbc.gridy = 0;
		totalPanel.add(new JLabel("Total pret achizitie"), gbc);
		gbc.gridx++;
		totalPvLabel = new JLabel("");
		totalPanel.add(totalPvLabel, gbc);
		return totalPanel;
	}

	@Override
	public String getName()
	{
		return "Bonuri consum";
	}

	@Override
	public final Vector queryData(Hashtable criteria)
	{
		// Uses the StockLogic instance cached in the constructor, not a fresh getInstance call.
		return logic.getBonuriConsum(criteria);
	}

	/**
	 * Set the row action
	 */
	public final void setAction(RowActions action)
	{
		// Stores the RowActions in the public action field.
		this.action = action;
	}

	@Override
	public final void printReport()
	{
		PrinterManager printerManager = PrinterManager.getInstance();
		// Printing goes through printReport with this panel, whereas preview builds an A4 file and
		// renders it.
		printerManager.printReport(this, reportInterface, data);
	}

	@Override
	public final void previewReport()
	{
		PrinterManager printerManager = PrinterManager.getInstance();
		String filename = printerManager.buildA4Report(data, reportInterface);
		printerManager.renderFoFile(filename);
	}

	@Override
	public final void refreshTotals()
	{
		// Reset first, or repeated refreshes would add to the previous total. Each row must be a
		// StockMovement; for example amounts 10.5 and 4.5 give 15.0, which is then passed to
		// formatMoney2.
		totalPv = 0.00;
		for (StockMovement stockMovement : (Vector<StockMovement>) data) {
		    totalPv += stockMovement.amount;
        }
		totalPvLabel.setText(AppUtils.formatMoney2(totalPv));
	}

	@Override
	public final void exportExcel(File fileName)
	{
		try
		{
			// The export gets printCriteria as last filled by buildCriteria.
			ExcelExporter.exportTableModel(fileName, data, new BonConsumExcelWriter(this), printCriteria);
		}
		catch (WriteException ex)
		{
			// Write and I/O failures are only logged, so the caller gets no sign that the export
			// failed.
			Logger.logException(this, ex);
		}
		catch (IOException ex)
		{
			Logger.logException(this, ex);
		}
	}

	@Override
	public void doStuff()
	{
		// get the magazii
		loadMagazii();

		// set the reasons combo model
		LoggerFactory$1.replaceItemsForCombo(consumptionReason, logic.getConsumptionReasons(), true);

		// The print and preview row source only exists from this point on.
		reportInterface = new BonConsumTableModel(this);

		// The refresher is registered under WAREHOUSES_CHANGED, the same code ConsumReport uses.
		logic.addListener(new BonConsumRefresher(this), StockLogic.WAREHOUSES_CHANGED);

		//set table listener
		table.addMouseListener(new BonConsumMouseListener(this, this));
	}

	/**
	 * Replaces the warehouse combo items with the current list from StockLogic. Called from
	 * doStuff and through reloadMagazii.
	 */
	private void loadMagazii()
	{
		Vector magaziiItems = StockLogic.getInstance().getMagazii();
		LoggerFactory$1.replaceItemsForCombo(magazie, magaziiItems, true);
	}

	@Override
	public final Comparator getComparator(int columnIndex)
	{
		return null;
	}

	@Override
	public final void execute()
	{
		// TODO do we really need this ?
		magazie.removeAllItems();
	}

	// access to private fields

	public static Hashtable getPrintCriteria(BonConsumReport report)
	{
		return report.printCriteria;
	}

	public static void reloadMagazii(BonConsumReport report)
	{
		report.loadMagazii();
	}

	public static Vector getData(BonConsumReport bonConsumReport)
	{
		return bonConsumReport.data;
	}

	public static boolean isModifyAllowed(BonConsumReport sp)
	{
		// isModifyAllowed and isModifyEnabled both return canModify; isManageAllowed and
		// isManageEnabled both return canManage.
		return sp.canModify;
	}

	public static boolean isManageAllowed(BonConsumReport sp)
	{
		return sp.canManage;
	}

	public static boolean isModifyEnabled(BonConsumReport sp)
	{
		return sp.canModify;
	}

	public static boolean isManageEnabled(BonConsumReport sp)
	{
		return sp.canManage;
	}

	public static StockLogic getLogic(BonConsumReport report)
	{
		return report.logic;
	}

	public static SortableTable getTable(BonConsumReport report)
	{
		return report.table;
	}
}
