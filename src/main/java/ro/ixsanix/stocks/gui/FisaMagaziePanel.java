/*
 * Builds the stock-card report panel for one product, or for the products matched by a typed
 * filter, in one warehouse or all of them. buildCriteria turns the form into query criteria for
 * StockLogic.queryFisaRecords and records a readable copy in printCriteria. refreshTotals then
 * sums entry and exit quantities and values and takes the closing stock from the last row. The
 * price type stored in printCriteria decides whether purchase or sale values are shown and
 * exported. doStuff fills the combos made by createCustomParamsPanel and registers stock and
 * warehouse listeners, and static accessors hand the panel's fields to helper classes.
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

import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.StockLogic.COMANDA_TYPE;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.Action;
import unnamed.AppSettings3;
import unnamed.AppUtils;
import unnamed.DialogUtils;
import unnamed.DisplayKeys;
import unnamed.ExcelExporter;
import unnamed.FilterableListModel;
import unnamed.FisaExcelWriter;
import unnamed.FisaMagazieComboRefresher;
import unnamed.FisaMagazieRefreshAction;
import unnamed.FisaMagazieRow;
import unnamed.FisaMagazieTableModel;
import unnamed.FisaMagazieTableModel2;
import unnamed.ListTableModel;
import unnamed.PrinterManager;
import unnamed.SearchComboBox;
import unnamed.StockItem3;
import unnamed.UiStrings;
import unnamed.ValueSource;

@SuppressWarnings("serial")
public class FisaMagaziePanel extends AbstractReportPanel implements Action
{
	private StockLogic stockLogic;
	private JComboBox<StockItem3> magazii;
	private JComboBox<String> tipPret;
	/**
	 * Created only when tipComandaActiv is set; otherwise it stays null, which buildCriteria
	 * checks before using it.
	 */
	private JComboBox tipComanda;
	/**
	 * Backing model of the stock search combo, loaded from StockLogic.getStocks when the params
	 * panel is built.
	 */
	private FilterableListModel xStocksComboModel;
	private SearchComboBox stocks;
	private Hashtable printCriteria = new Hashtable();
	/**
	 * Report source for preview and print; it is assigned only in doStuff.
	 */
	private ValueSource reportInterface;
	/**
	 * Totals rebuilt by refreshTotals. Each value total has two variants: the Pa sums are shown
	 * when the price type is Achizitie and the Pv sums otherwise.
	 */
	private double totalIntrare;
	private double totalValIntrarePa;
	private double totalValIntrarePv;
	private double totalIesire;
	private double totalValIesirePa;
	private double totalValIesirePv;
	/**
	 * The stock totals are not sums; refreshTotals copies them from the last row.
	 */
	private double totalStoc;
	private double totalValStocPa;
	private double totalValStocPv;
	private JLabel intrareField;
	private JLabel valIntrareField;
	private JLabel iesireField;
	private JLabel valIesireField;
	private JLabel stocField;
	private JLabel valStocField;

	/**
	 * Built once at class load and used by createTableModel. Most headers pass through
	 * AppUtils.lookup with no arguments, while produs, data and pret are used as they stand.
	 */
	public static final String columnHeaders[] = { UiStrings.produs, UiStrings.data, AppUtils.lookup(UiStrings.document, new String[0]), UiStrings.pret, AppUtils.lookup(UiStrings.intrare, new String[0]), AppUtils.lookup(UiStrings.valoareIntrare, new String[0]), AppUtils.lookup(UiStrings.iesire, new String[0]), AppUtils.lookup(UiStrings.valoareIesire, new String[0]), AppUtils.lookup(UiStrings.stoc, new String[0]), AppUtils.lookup(UiStrings.valoareStoc, new String[0]) };

	/**
	 * Caches the StockLogic singleton used by queries, listeners and accessors.
	 */
	public FisaMagaziePanel()
	{
		stockLogic = StockLogic.getInstance();
	}


	/**
	 * Passes the criteria and the inherited whatToPrint straight to queryFisaRecords.
	 */
	@Override
	public final Vector queryData(Hashtable criteria)
	{
		Vector records = stockLogic.queryFisaRecords(criteria, whatToPrint);
		return records;
	}

	/**
	 * Needs createCustomParamsPanel to have run first, since it fills magazii, tipPret and, when
	 * enabled, tipComanda. The order-type combo is cleared and rebuilt, but tipPret items are
	 * appended without clearing, and only execute empties that combo.
	 */
	public void doStuff()
	{
		LoggerFactory$1.replaceItemsForCombo(magazii, stockLogic.getMagazii(), true);
		if (AppSettings3.getInstance().tipComandaActiv)
		{
			tipComanda.removeAllItems();
			tipComanda.addItem("All");
			COMANDA_TYPE COMANDA_TYPES[];
			// Adds every COMANDA_TYPE in declaration order after All; buildCriteria casts the
			// selection back to COMANDA_TYPE.
			int j = (COMANDA_TYPES = COMANDA_TYPE.values()).length;
			for (int i = 0; i < j; i++)
			{
				COMANDA_TYPE type = COMANDA_TYPES[i];
				tipComanda.addItem(type);
			}

		}
		tipPret.addItem("Achizitie");
		tipPret.addItem("Vanzare");
		FisaMagazieRefreshAction refreshAction = new FisaMagazieRefreshAction(FisaMagaziePanel.this);
		// STOCK_CHANGED triggers a data refresh, WAREHOUSES_CHANGED a combo refresh.
		stockLogic.addListener(refreshAction, StockLogic.STOCK_CHANGED);
		stockLogic.addListener(new FisaMagazieComboRefresher(FisaMagaziePanel.this), StockLogic.WAREHOUSES_CHANGED);
		// Preview and print pass this object on, and this is the only place it is assigned.
		reportInterface = new FisaMagazieTableModel2(FisaMagaziePanel.this);
	}

	/**
	 * Action callback: empties the warehouse and price combos, and doStuff is the shown code that
	 * adds price types back.
	 */
	@Override
	public final void execute()
	{

	    magazii.removeAllItems();
	    tipPret.removeAllItems();
	}

	/**
	 * Stores the model in the inherited tableModel field as well as returning it; cells come from
	 * a FisaMagazieTableModel bound to this panel.
	 */
	@Override
	public final ListTableModel createTableModel()
	{
		tableModel = new ListTableModel(columnHeaders, AppUtils.stringClasses(columnHeaders.length), new FisaMagazieTableModel(this));
		return tableModel;
	}

	/**
	 * Rows are warehouse, stock search and price type, plus order type only when tipComandaActiv
	 * is set, so the grid has three or four rows.
	 */
	@Override
	public final JPanel createCustomParamsPanel()
	{
		JPanel paramsPanel = new JPanel(new GridBagLayout());
		GridBagConstraints paramsPanelConstraints = new GridBagConstraints();

		paramsPanelConstraints.insets = new Insets(2, 2, 2, 2);
		paramsPanelConstraints.anchor = GridBagConstraints.WEST;
		paramsPanelConstraints.fill = GridBagConstraints.HORIZONTAL;

		paramsPanelConstraints.weightx = 0;
		paramsPanelConstraints.gridx = 0;
		paramsPanelConstraints.gridy = 0;
		paramsPanelConstraints.weightx = 0;
		paramsPanel.add(new JLabel(AppUtils.lookup(UiStrings.magazie, new String[0])), paramsPanelConstraints);
		paramsPanelConstraints.gridx++;
		paramsPanelConstraints.weightx = 1;
		magazii = new JComboBox();
		paramsPanel.add(magazii, paramsPanelConstraints);

		paramsPanelConstraints.gridy++;
		paramsPanelConstraints.weightx = 0;
		paramsPanelConstraints.gridx = 0;
		paramsPanel.add(new JLabel(AppUtils.lookup(UiStrings.stoc, new String[0])), paramsPanelConstraints);
		paramsPanelConstraints.gridx++;
		paramsPanelConstraints.weightx = 1;
		xStocksComboModel = new FilterableListModel(StockLogic.getInstance().getStocks());
		stocks = new SearchComboBox(xStocksComboModel);
		// The prototype text fixes the combo's preferred width instead of letting Swing measure
		// every item.
		stocks.setPrototypeDisplayValue("111111111111111111111111111111111");
		paramsPanel.add(stocks, paramsPanelConstraints);

		paramsPanelConstraints.gridy++;
		paramsPanelConstraints.gridx = 0;
		paramsPanelConstraints.weightx = 0;
		paramsPanel.add(new JLabel(AppUtils.lookup(UiStrings.pretVanzareAchizitie, new String[0])), paramsPanelConstraints);
		paramsPanelConstraints.gridx++;
		paramsPanelConstraints.weightx = 1;
		tipPret = new JComboBox();
		paramsPanel.add(tipPret, paramsPanelConstraints);
		if (AppSettings3.getInstance().tipComandaActiv)
		{
			paramsPanelConstraints.gridy++;
			paramsPanelConstraints.gridx = 0;
			paramsPanelConstraints.weightx = 0;
			paramsPanel.add(new JLabel(UiStrings.tipComanda), paramsPanelConstraints);
			paramsPanelConstraints.gridx++;
			paramsPanelConstraints.weightx = 1;
			tipComanda = new JComboBox();
			paramsPanel.add(tipComanda, paramsPanelConstraints);
		}
		return paramsPanel;
	}

	/**
	 * Six label/value pairs on a single row; the value labels stay empty until refreshTotals fills
	 * them.
	 */
	@Override
	public final JPanel createTotalPanel()
	{
		JPanel totalsPanel = new JPanel(new GridBagLayout());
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
		totalsPanel.add(new JLabel(AppUtils.lookup(UiStrings.intrare, new String[0])), constraints);
		constraints.gridx++;
		intrareField = new JLabel("");
		totalsPanel.add(intrareField, constraints);

		constraints.gridx++;
		totalsPanel.add(new JLabel(AppUtils.lookup(UiStrings.valoareIntrare, new String[0])), constraints);
		constraints.gridx++;
		valIntrareField = new JLabel("");
		totalsPanel.add(valIntrareField, constraints);

		constraints.gridx++;
		totalsPanel.add(new JLabel(AppUtils.lookup(UiStrings.iesire, new String[0])), constraints);
		constraints.gridx++;
		iesireField = new JLabel("");
		totalsPanel.add(iesireField, constraints);

		constraints.gridx++;
		totalsPanel.add(new JLabel(AppUtils.lookup(UiStrings.valoareIesire, new String[0])), constraints);
		constraints.gridx++;
		valIesireField = new JLabel("");
		totalsPanel.add(valIesireField, constraints);

		constraints.gridx++;
		totalsPanel.add(new JLabel(AppUtils.lookup(UiStrings.stoc, new String[0])), constraints);
		constraints.gridx++;
		stocField = new JLabel("");
		totalsPanel.add(stocField, constraints);

		constraints.gridx++;
		totalsPanel.add(new JLabel(AppUtils.lookup(UiStrings.valoareStoc, new String[0])), constraints);
		constraints.gridx++;
		valStocField = new JLabel("");
		totalsPanel.add(valStocField, constraints);
		return totalsPanel;
	}

	/**
	 * Builds an A4 report file from the current data through reportInterface and renders it;
	 * printReport instead passes the panel, source and data to PrinterManager.printReport.
	 */
	@Override
	public final void previewReport()
	{
		String fileName = PrinterManager.getInstance().buildA4Report(data, reportInterface);
		PrinterManager.getInstance().renderFoFile(fileName);
	}

	@Override
	public final void printReport()
	{
		PrinterManager.getInstance().printReport(this, reportInterface, data);
	}

	/**
	 * Builds a fresh criteria table per call, while printCriteria carries keys over from earlier
	 * calls unless they are removed or overwritten.
	 */
	@Override
	public final Hashtable buildCriteria(Date start, Date stop)
	{
		Hashtable criteria = new Hashtable();
		criteria.put(DisplayKeys.startKey, start);
		criteria.put(DisplayKeys.stopKey, stop);
		printCriteria.put(UiStrings.start, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(start));
		printCriteria.put(UiStrings.stop, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(stop));
		// All warehouses is sent as id -1 and the warehouse line is dropped from printCriteria;
		// otherwise the id is sent and the name is printed.
		if (LoggerFactory$1.anythingButAllSelected(magazii))
		{
			StockItem3 m = (StockItem3) magazii.getSelectedItem();
			criteria.put("id_magazie", m.getId());
			printCriteria.put("Magazie", m.name);
		}
		else
		{
			criteria.put("id_magazie", -1);
			printCriteria.remove("Magazie");

		}
		// Without a stock selection the method shows a message and returns only the dates and
		// id_magazie. Price type and order type are then not set, and printCriteria keeps the Stoc
		// and Tip pret values of the previous query.
		if (LoggerFactory$1.anythingButAllSelected(stocks))
		{
			Object selectedItem = stocks.getSelectedItem();
			// A concrete Stock gives one id. Otherwise the selection is typed text, so the ids of
			// all entries the search currently shows are sent, and the printed filter is that text
			// with * appended; typing apa, for example, prints apa*.
			if (selectedItem instanceof Stock)
			{
				Stock s = (Stock) selectedItem;
				criteria.put("id_stock_key", s.getId());
				printCriteria.put("Stoc", s.getLabel());
			}
			else
			{
				criteria.put("id_stock_key", stocks.getVisibleIds());
				printCriteria.put("Stoc", (new StringBuilder(String.valueOf(stocks.editorComp.getText()))).append("*").toString());
			}
			// Only Achizitie, compared ignoring case, selects 2; every other value selects 1. The
			// readable name goes into printCriteria, where refreshTotals and exportExcel read it.
			String type = (String) tipPret.getSelectedItem();
			if (type.equalsIgnoreCase("Achizitie"))
			{
				criteria.put("vanzare_achizitie", 2);
				printCriteria.put("Tip pret", "Achizitie");
			}
			else
			{
				criteria.put("vanzare_achizitie", 1);
				printCriteria.put("Tip pret", "Vanzare");
			}
			// tipComanda is null when order types are disabled, and then no order filter is sent.
			if (null != tipComanda && LoggerFactory$1.anythingButAllSelected(tipComanda))
			{
				COMANDA_TYPE type2 = (COMANDA_TYPE) tipComanda.getSelectedItem();
				criteria.put("Comanda Type", type2);
				printCriteria.put("Comanda Type", type2);
			}
			else
			{
				printCriteria.remove("Comanda Type");
			}
			return criteria;
		}
		else
		{
			DialogUtils.showNimbusMessage(this, AppUtils.lookup(UiStrings.alegetiUnProdus, new String[0]), UiStrings.nuPotContinua);
			return criteria;
		}
	}

	@Override
	public String getName()
	{
		return AppUtils.lookup(UiStrings.fisaMagazie, new String[0]);
	}

	/**
	 * Entries and exits are summed over all rows, while stock figures come from the last row. For
	 * rows with entries 5 and 0, exits 0 and 2 and stock 5 and 3, the panel shows 5, 2 and 3; with
	 * no rows every total stays 0.
	 */
	@Override
	public final void refreshTotals()
	{
		totalIntrare = 0.0D;
		totalValIntrarePa = 0.0D;
		totalValIntrarePv = 0.0D;
		totalIesire = 0.0D;
		totalValIesirePa = 0.0D;
		totalValIesirePv = 0.0D;
		totalStoc = 0.0D;
		totalValStocPa = 0.0D;
		totalValStocPv = 0.0D;
		for (int i = 0; i < data.size(); i++)
		{
			FisaMagazieRow row = (FisaMagazieRow) data.elementAt(i);
			totalIntrare += row.intrare;
			totalIesire += row.iesire;
			totalValIntrarePa += row.valIntrarePa;
			totalValIntrarePv += row.valIntrarePv;
			totalValIesirePa += row.valIesirePa;
			totalValIesirePv += row.valIesirePv;
			if (i == data.size() - 1)
			{
				totalStoc = row.stoc;
				totalValStocPa = row.valStocPa;
				totalValStocPv = row.valStocPv;
			}
		}

		// Reads "Tip pret" from printCriteria, which is set only when a stock was selected; before
		// the first such query it is null and the sale values are shown.
		if ("Achizitie".equals(printCriteria.get("Tip pret")))
		{
			valIntrareField.setText(AppUtils.formatMoney2(totalValIntrarePa));
			valIesireField.setText(AppUtils.formatMoney2(totalValIesirePa));
			valStocField.setText(AppUtils.formatMoney2(totalValStocPa));
		}
		else
		{
			valIntrareField.setText(AppUtils.formatMoney2(totalValIntrarePv));
			valIesireField.setText(AppUtils.formatMoney2(totalValIesirePv));
			valStocField.setText(AppUtils.formatMoney2(totalValStocPv));
		}
		// Stoc is never removed from printCriteria, so once a query with a stock has run, the
		// quantities stay visible; before that they show a dash.
		if (printCriteria.get("Stoc") != null)
		{
			stocField.setText(AppUtils.formatMoney2(totalStoc));
			intrareField.setText(AppUtils.formatMoney2(totalIntrare));
			iesireField.setText(AppUtils.formatMoney2(totalIesire));
		}
		else
		{
			stocField.setText("-");
			intrareField.setText("-");
			iesireField.setText("-");
		}
	}

	@Override
	public final void exportExcel(File file)
	{
		// Uses the price type of the last query; the combo's current value is used only when no
		// query has set it yet.
		String type = printCriteria.get("Tip pret") != null ? (String) printCriteria.get("Tip pret") : (String) tipPret.getSelectedItem();
		// Write and I/O errors are logged and not passed to the caller.
		try
		{
			ExcelExporter.export(file, data, new FisaExcelWriter(FisaMagaziePanel.this, type), printCriteria);
		}
		catch (WriteException e)
		{
			Logger.logException(this, e);
		}
		catch (IOException e)
		{
			Logger.logException(this, e);
		}
	}

	/**
	 * Returns null for every column.
	 */
	@Override
	public final Comparator getComparator(int column)
	{
		return null;
	}

	// Accessors used by the panel's helper classes
	public static JComboBox<StockItem3> getMagazii(FisaMagaziePanel report) {
		// Returns the live combo; getMagaziiCombo returns the same field with a raw type.
		return report.magazii;
	}

	public static FilterableListModel getXStocksComboModel(FisaMagaziePanel report) {
		// Returns the same model as getStocksComboModel.
		return report.xStocksComboModel;
	}

	public static Hashtable getPrintCriteria(FisaMagaziePanel panel)
	{
		// Returns the shared table itself, so changes made through it affect refreshTotals and
		// exportExcel.
		return panel.printCriteria;
	}

	public static StockLogic getStockLogic(FisaMagaziePanel panel)
	{
		return panel.stockLogic;
	}

	public static FilterableListModel getStocksComboModel(FisaMagaziePanel panel)
	{
		return panel.xStocksComboModel;
	}

	public static JComboBox getMagaziiCombo(FisaMagaziePanel panel)
	{
		return panel.magazii;
	}

	public static JLabel getIntrareField(FisaMagaziePanel panel)
	{
		// The label getters return the labels created in createTotalPanel; they are null until
		// that method runs.
		return panel.intrareField;
	}

	public static JLabel getValIntrareField(FisaMagaziePanel panel)
	{
		return panel.valIntrareField;
	}

	public static JLabel getIesireField(FisaMagaziePanel panel)
	{
		return panel.iesireField;
	}

	public static JLabel getValIesireField(FisaMagaziePanel panel)
	{
		return panel.valIesireField;
	}

	public static JLabel getStocField(FisaMagaziePanel panel)
	{
		return panel.stocField;
	}

	public static JLabel getValStocField(FisaMagaziePanel panel)
	{
		return panel.valStocField;
	}

}
