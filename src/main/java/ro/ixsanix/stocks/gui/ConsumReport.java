/*
 * Builds the consumption summary by article with a purchase value total. buildCriteria turns the
 * date range and a warehouse combo into a query map. queryData unpacks that map into a getConsum
 * call, together with a group id taken from the session. doStuff fills the warehouse combo,
 * registers ConsumReportRefresher and creates reportInterface, which print and preview need. The
 * static accessors at the end give the refresher the combo, the total label and printCriteria.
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
import ro.ixsanix.utils.users.gui.AdministrationPanel;
import ro.prinezo.utils.noarch.Logger;

import unnamed.Action;
import unnamed.AppUtils;
import unnamed.ConsumExcelWriter;
import unnamed.ConsumReportRefresher;
import unnamed.ConsumReportTableModel;
import unnamed.ConsumSummaryTableModel;
import unnamed.DisplayKeys;
import unnamed.ExcelExporter;
import unnamed.ListTableModel;
import unnamed.PriceRecord;
import unnamed.StockItem3;
import unnamed.UiStrings;
import unnamed.PrinterManager;
import unnamed.ValueSource;

/**
 * Raportul pentru consumuri.
 *
 */
public class ConsumReport extends AbstractReportPanel implements Action
{
	/**
	 * Columns name for this report
	 */
	public static final String[]	  columnNames		    = { "Articol",
	                                                                  UiStrings.pret,
	                                                                  UiStrings.cantitate,
	                                                                  "Valoare achizitie" };

	// total achizitie
	private JLabel					totalAchizitie;

	// pret total accumulator
	private double					 totalAchizitieValue;

	/**
	 * Null until doStuff runs.
	 */
	private ValueSource		        reportInterface;  // this is the type of pdf report we are using
	/**
	 * Only ever gets a "Magazie" entry, and that only while a warehouse is chosen; the dates are
	 * not added here.
	 */
	private Hashtable<String, Object>	printCriteria		    = new Hashtable<String, Object>();

	private JComboBox                 magazii;

	/**
	 * id_magazie is always put, with -1 meaning all warehouses, because queryData unboxes it and
	 * would fail if it were missing.
	 */
	@Override
	public final Hashtable buildCriteria(Date from, Date to)
	{
		Hashtable hash = new Hashtable();
		hash.put(DisplayKeys.startKey, from);
		hash.put(DisplayKeys.stopKey, to);

		// check if we have a magazie selected
		if (LoggerFactory$1.anythingButAllSelected(magazii))
		{
			StockItem3 mag = (StockItem3) magazii.getSelectedItem();
			hash.put("id_magazie", mag.getId());
			// Only the warehouse name goes to the print criteria, and it is removed again when
			// "All" is chosen.
			printCriteria.put("Magazie", mag.name);
		}
		else
		{
			hash.put("id_magazie", -1);
			printCriteria.remove("Magazie");
		}
		return hash;

	}

	@Override
	public final JPanel createCustomParamsPanel()
	{
		// No weighty is set here, so the panel does not grow vertically; the label keeps weightx 0
		// so the combo takes the extra width.
		JPanel customPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		customPanel.add(new JLabel("Magazie"), gbc);
		gbc.gridx++;
		gbc.weightx = 1.0;
		magazii = new JComboBox();
		customPanel.add(magazii, gbc);
		return customPanel;
	}

	@Override
	public final ListTableModel createTableModel()
	{
		// Four String column classes, one for each of the four column names.
		Class[] classes = AppUtils.stringClasses(4);
		return new ListTableModel(columnNames, classes, new ConsumSummaryTableModel());
	}

	@Override
	public final JPanel createTotalPanel()
	{
		JPanel totalPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.HORIZONTAL;

		gbc.gridy = 0;
		gbc.gridx = 0;
		totalPanel.add(new JLabel("Total p. achizitie"), gbc);
		gbc.gridx++;
		totalAchizitie = new JLabel("");
		totalPanel.add(totalAchizitie, gbc);
		return totalPanel;
	}

	@Override
	public String getName()
	{
		return "Raport consum";
	}

	@Override
	public final Vector queryData(Hashtable criteria)
	{
		StockLogic stockLogic = StockLogic.getInstance();
		// The last getConsum argument is the session's quantity field, read from the static
		// AdministrationPanel.session.
		int groupId = AdministrationPanel.session.quantity;
		// Expects a map built by buildCriteria: the casts need Date values under the start and
		// stop keys and an Integer under id_magazie.
		return stockLogic.getConsum((Date) criteria.get(DisplayKeys.startKey), (Date) criteria.get(DisplayKeys.stopKey), ((Integer) criteria.get("id_magazie")).intValue(), groupId);
	}

	@Override
	public final void printReport()
	{
		PrinterManager printerManager = PrinterManager.getInstance();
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
		// Reset before summing; every row must be a PriceRecord. For example totals 100.0 and 25.5
		// display as the formatted value of 125.5.
		totalAchizitieValue = 0.0;
		for (PriceRecord pr : (Vector<PriceRecord>) data)
		{
			totalAchizitieValue += pr.total;
		}

		totalAchizitie.setText(AppUtils.formatMoney2(totalAchizitieValue));
	}

	@Override
	public final void exportExcel(File fileName)
	{
		try
		{
			// Write and I/O errors are logged and swallowed, so the caller gets no sign that the
			// export failed.
			ExcelExporter.exportTableModel(fileName, data, new ConsumExcelWriter(this), printCriteria);
		}
		catch (WriteException ex)
		{
			Logger.logException(this, ex);
		}
		catch (IOException ex)
		{
			Logger.logException(this, ex);
		}
	}

	@Override
	public final Comparator getComparator(int columnIndex)
	{
		return null;
	}

	@Override
	public void doStuff()
	{
		// magazii combo model
		LoggerFactory$1.replaceItemsForCombo(magazii, StockLogic.getInstance().getMagazii(), true);

		// get refresher
		StockLogic.getInstance().addListener(new ConsumReportRefresher(this), StockLogic.WAREHOUSES_CHANGED);

		// The print and preview source exists only from here on.
		reportInterface = new ConsumReportTableModel(this);
	}

	// TODO what is the use of this ???
	@Override
	public final void execute()
	{
		// Empties the warehouse combo; doStuff's replaceItemsForCombo call is what fills it.
		magazii.removeAllItems();
	}

	// methods for refresher access
	public static JComboBox getMagaziiCombo(ConsumReport crp)
	{
		return crp.magazii;
	}

	public static JLabel getTotalLabel(ConsumReport crp)
	{
		// The refresher gets the total label through this accessor.
		return crp.totalAchizitie;
	}

	public static Hashtable getPrintCriteria(ConsumReport crp)
	{
		return crp.printCriteria;
	}
}
