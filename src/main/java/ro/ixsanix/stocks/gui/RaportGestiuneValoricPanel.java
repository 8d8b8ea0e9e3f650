/*
 * Builds a warehouse value report with a filter form, a results table and a row of four totals.
 * The user picks document types, a warehouse, product kind, price kind and two product flags.
 * buildCriteria turns those into a search table for StockLogic.fetchRows and a parallel table of
 * readable labels used when printing and exporting to Excel. refreshTotals walks the fetched rows
 * and shows either acquisition or sale values, depending on the priceType that buildCriteria last
 * set. createCustomParamsPanel must run before doStuff fills its combos, and createTotalPanel must
 * run before refreshTotals sets its labels; static accessors expose private state to the helper
 * models that receive this panel.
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

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jxl.write.WriteException;

import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.AppUtils;
import unnamed.ExcelExporter;
import unnamed.ListTableModel;
import unnamed.PlacedItem;
import unnamed.PrinterManager;
import unnamed.RaportGestiuneValoricDataModel;
import unnamed.RaportGestiuneValoricExporter;
import unnamed.RaportGestiuneValoricTableModel;
import unnamed.ReportKeys;
import unnamed.ScrollableListPanel;
import unnamed.StockItem3;
import unnamed.TipDocument;
import unnamed.UiStrings;
import unnamed.ValoricComboRefresher;
import unnamed.ValueSource;

public class RaportGestiuneValoricPanel extends AbstractReportPanel {

    // widgets
    private JComboBox tip;
    private JComboBox magazii;
    private JComboBox tipPret;
    private JCheckBox produseSterse;
    private JCheckBox produseFaraTranzactii;

    /**
     * Kept across searches and used as labels for the print and export headers. Most keys are
     * overwritten on every build, and the two flag keys are removed when their box is unchecked,
     * so stale labels never appear.
     */
    private Hashtable printCriteria = new Hashtable();
    /**
     * Replaced on every buildCriteria call, so the flag keys, which are only put and never
     * removed, cannot linger from an earlier search.
     */
    private Hashtable searchCriteria;

    // business fields
    // 2 = acquisition price, 1 = sale price
    private int priceType = 2;

    /**
     * Five headers, matching the five string column classes requested in createTableModel.
     */
    public static final String[] COLUMN_NAMES = new String[] {
            UiStrings.data,
            UiStrings.tip,
            "Intrari",
            "Iesiri",
            "Sold"
    };

    private ScrollableListPanel multiBoxTipDauna;
    private JLabel valInitiala;
    private JLabel valIntrata;
    private JLabel valIesita;
    private JLabel valFinala;

    /**
     * Opening, entered, exited and closing totals, each kept for both acquisition (Acz) and sale
     * (Vz) prices. They are recomputed by refreshTotals and exposed through the static getters
     * below.
     */
    private double initialaAcz;
    private double initialaVz;
    private double intrataAcz;
    private double intrataVz;
    private double iesitaAcz;
    private double iesitaVz;
    private double finalaAcz;
    private double finalaVz;
    // reporting

    private ValueSource pdfReportInterface;

    
	/** 
	 * 
	 * see {@link AbstractReportPanel#buildCriteria(java.util.Date, java.util.Date) }
	 * 
	 */
	@Override
	public final Hashtable buildCriteria(Date startDate, Date stopDate) {

		searchCriteria = new Hashtable();

		searchCriteria.put(ReportKeys.startKey, startDate);
		searchCriteria.put(ReportKeys.stopKey, stopDate);

		printCriteria.put(UiStrings.start, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(startDate));
		printCriteria.put(UiStrings.stop, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(stopDate));

		// The cast assumes the warehouse combo holds StockItem3 objects and has a selection,
		// because getSelectedItem returns null when the combo is empty.
		StockItem3 magazin = (StockItem3) magazii.getSelectedItem();

		searchCriteria.put("id_magazie", magazin.getId());

		printCriteria.put("Magazie", magazin.name);

		String _tip = (String) tip.getSelectedItem();

		// Product kind codes are matched ignoring case: Finit sends 2, Ingredient sends 1, and
		// anything else (the All entry) sends -1.
		if (_tip.equalsIgnoreCase("Finit")) {
			searchCriteria.put("finit_ingredient", 2);
		} else if (_tip.equalsIgnoreCase("Ingredient")) {
			searchCriteria.put("finit_ingredient", 1);
		} else {
			searchCriteria.put("finit_ingredient", -1);
		}

		String _tipPret = (String) tipPret.getSelectedItem();

		// Also sets priceType so the totals shown afterwards match the price kind that was
		// queried. Any choice other than Achizitie counts as sale (1).
		if (_tipPret.equalsIgnoreCase("Achizitie")) {
			searchCriteria.put("vanzare_achizitie", 2);
			priceType = 2;
		} else {
			searchCriteria.put("vanzare_achizitie", 1);
			priceType = 1;
		}

		Vector v = multiBoxTipDauna.getSelectedItems();

		String storage = "", storage1 = "";

		// Joins the selected document types with commas, using their toString text for printing
		// and their code field for the search. For example, three selected types give two commas;
		// no selection gives two empty strings.
		for (int i = 0; i < v.size(); i++) {
			TipDocument t = (TipDocument) v.elementAt(i);

			storage += t;
			storage1 += t.code;
			if (i < v.size() - 1) {
				storage += ",";
				storage1 += ",";
			}
		}

		printCriteria.put("tip_document", storage);
		searchCriteria.put("tip_document", storage1);

		// Each flag uses the same text as both search key and print label; the empty print value
		// makes the header show just the label.
		if (produseFaraTranzactii.isSelected()) {
			searchCriteria.put("Include produse fara tranzactii", 1);
			printCriteria.put("Include produse fara tranzactii", "");
		} else {
			printCriteria.remove("Include produse fara tranzactii");
		}

		if (produseSterse.isSelected()) {
			searchCriteria.put("Include produse sterse", 1);
			printCriteria.put("Include produse sterse", "");
		} else {
			printCriteria.remove("Include produse sterse");
		}

		return searchCriteria;
	}


	@Override
	public final ListTableModel createTableModel() {
		return new ListTableModel(COLUMN_NAMES, AppUtils.stringClasses(5), new RaportGestiuneValoricTableModel(this));
	}

	@Override
	public String getName() {
		return "Raport gestiune";
	}

	@Override
	public final Vector queryData(Hashtable criteria) {
		// Passes the criteria along with the inherited whatToPrint field; the returned rows become
		// the panel's data.
		return StockLogic.getInstance().fetchRows(criteria, whatToPrint);
	}

	@Override
	public final void previewReport() {

		// Builds an A4 FO file from the current rows through pdfReportInterface, which only exists
		// after doStuff, and then renders it.
		String foFile = PrinterManager.getInstance().buildA4Report(data, pdfReportInterface);

		PrinterManager.getInstance().renderFoFile(foFile);
	}

	@Override
	public final void printReport() {

		PrinterManager.getInstance().printReportWithOptions(this, pdfReportInterface, null, data);
		
	}

	/**
	 * Shows the acquisition value when priceType is 2 and the sale value otherwise; pickValue
	 * applies the same rule for outside callers.
	 */
	private String formatValue(double acz, double vz) {
		double x = priceType == 2 ? acz : vz;

		return AppUtils.formatMoney2(x);
	}

	public static double pickValue(RaportGestiuneValoricPanel panel, double acz, double vz) {
		return panel.priceType == 2 ? acz : vz;
	}

	public static String formatValueFor(RaportGestiuneValoricPanel panel, double acz, double vz) {
		return panel.formatValue(acz, vz);
	}

	public static Hashtable getPrintCriteria(RaportGestiuneValoricPanel panel) {
		return panel.printCriteria;
	}

	/**
	 * These return the totals from the most recent refreshTotals run, or 0 before the first run.
	 */
	public static double getInitialaAcz(RaportGestiuneValoricPanel panel) {
		return panel.initialaAcz;
	}

	public static double getInitialaVz(RaportGestiuneValoricPanel panel) {
		return panel.initialaVz;
	}

	public static double getIntrataAcz(RaportGestiuneValoricPanel panel) {
		return panel.intrataAcz;
	}

	public static double getIntrataVz(RaportGestiuneValoricPanel panel) {
		return panel.intrataVz;
	}

	public static double getIesitaAcz(RaportGestiuneValoricPanel panel) {
		return panel.iesitaAcz;
	}

	public static double getIesitaVz(RaportGestiuneValoricPanel panel) {
		return panel.iesitaVz;
	}

	public static double getFinalaAcz(RaportGestiuneValoricPanel panel) {
		return panel.finalaAcz;
	}

	public static double getFinalaVz(RaportGestiuneValoricPanel panel) {
		return panel.finalaVz;
	}

	@Override
	public final void refreshTotals() {

        // Each row is a PlacedItem: width/height hold exit values, offsetX/offsetY hold opening or
        // entry values, and posX/posY hold closing values, each as an acquisition/sale pair.
        final Vector p = data;

        // Reset first so repeated refreshes do not accumulate; with no rows, every total stays 0.
        initialaAcz = initialaVz = intrataAcz = intrataVz = iesitaAcz = iesitaVz = finalaAcz = finalaVz = 0;

        for(int i = 0, n = p.size(); i < n; i++) {
            final PlacedItem placedItem = (PlacedItem) p.get(i);

            // Every row adds to the exits, including the first and the last.
            iesitaAcz += placedItem.width;
            iesitaVz += placedItem.height;

            // the first row holds the opening value, the following rows are entries
            if(i == 0) {
                initialaAcz = placedItem.offsetX;
                initialaVz = placedItem.offsetY;
            } else {
                intrataAcz += placedItem.offsetX;
                intrataVz += placedItem.offsetY;
            }

            if(i == n - 1) {
                finalaAcz = placedItem.posX;
                finalaVz = placedItem.posY;
            }
        }
        // Each label shows only the price kind chosen at the last search.
        valInitiala.setText(formatValue(initialaAcz, initialaVz));
		valIntrata.setText(formatValue(intrataAcz, intrataVz));
		valIesita.setText(formatValue(iesitaAcz, iesitaVz));
		valFinala.setText(formatValue(finalaAcz, finalaVz));
	}

	@Override
	public final JPanel createTotalPanel() {
		// Lays out one row of four caption/value pairs, with gridx advancing from 0 to 7.
		JPanel panel = new JPanel(new GridBagLayout());

		GridBagConstraints gridBagConstraints = new GridBagConstraints();

		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridx = 0;
		panel.add(new JLabel("Valoare Initiala"), gridBagConstraints);
		gridBagConstraints.gridx++;
		valInitiala = new JLabel("");
		panel.add(valInitiala, gridBagConstraints);

		gridBagConstraints.gridx++;
		panel.add(new JLabel("Valoare intrata"), gridBagConstraints);
		gridBagConstraints.gridx++;
		valIntrata = new JLabel("");
		panel.add(valIntrata, gridBagConstraints);

		gridBagConstraints.gridx++;
		panel.add(new JLabel("Valoare iesita"), gridBagConstraints);
		gridBagConstraints.gridx++;
		valIesita = new JLabel("");
		panel.add(valIesita, gridBagConstraints);

		gridBagConstraints.gridx++;
		panel.add(new JLabel("Valoare finala"), gridBagConstraints);
		gridBagConstraints.gridx++;
		valFinala = new JLabel("");
		panel.add(valFinala, gridBagConstraints);

		return panel;
	}

	@Override
	public final void exportExcel(File file) {
		try {
			// Write and I/O failures are only logged, so the caller gets no sign that the export
			// failed.
			ExcelExporter.export(file, data, new RaportGestiuneValoricExporter(this), printCriteria);
		} catch (WriteException e) {
			Logger.logException(this, e);
		} catch (IOException e) {
			Logger.logException(this, e);
		}
	}

	@Override
	public final Comparator getComparator(int col) {
		return null;
	}

	@Override
	public void doStuff() {

		// Combo items are appended, not replaced, except for the warehouses, so calling this twice
		// would duplicate them. Swing selects the first item added, so All and Achizitie become
		// the defaults.
		LoggerFactory$1.replaceItemsForCombo(magazii, StockLogic.getInstance().getMagazines(), false);
		tip.addItem("All");
		tip.addItem("Finit");
		tip.addItem("Ingredient");

		tipPret.addItem("Achizitie");
		tipPret.addItem("Vanzare");

		// Registers a listener under WAREHOUSES_CHANGED so it can refresh the combos on later changes.
		StockLogic.getInstance().addListener(new ValoricComboRefresher(this), StockLogic.WAREHOUSES_CHANGED);

        // Created here, so preview and print need doStuff to have run first.
        pdfReportInterface = new RaportGestiuneValoricDataModel(this);
    }

	@Override
	public final JPanel createCustomParamsPanel() {
		JPanel panel = new JPanel(new GridBagLayout());

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.weightx = 0;
		panel.add(new JLabel("Tip document"), gridBagConstraints);
		gridBagConstraints.gridx++;
		gridBagConstraints.weightx = 1;
		// Every known document type starts out selected, so by default the search covers all
		// types.
		Vector all = StockLogic.getInstance().typeRegistry.getAll();
		multiBoxTipDauna = new ScrollableListPanel(all, 10);
		multiBoxTipDauna.setSelectedItems(all, true);
		panel.add(multiBoxTipDauna, gridBagConstraints);

		gridBagConstraints.gridy++;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.weightx = 0;
		panel.add(new JLabel("Magazie"), gridBagConstraints);
		gridBagConstraints.gridx++;
		gridBagConstraints.weightx = 0;
		magazii = new JComboBox();
		panel.add(magazii, gridBagConstraints);

		gridBagConstraints.gridy++;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.weightx = 0;
		panel.add(new JLabel("Finit/ingredient"), gridBagConstraints);
		gridBagConstraints.gridx++;
		gridBagConstraints.weightx = 1f;
		tip = new JComboBox();
		panel.add(tip, gridBagConstraints);

		gridBagConstraints.gridy++;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.weightx = 0;
		panel.add(new JLabel("Pret vanzare/achizitie"), gridBagConstraints);
		gridBagConstraints.gridx++;
		gridBagConstraints.weightx = 1f;
		tipPret = new JComboBox();
		panel.add(tipPret, gridBagConstraints);

		gridBagConstraints.gridy++;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.weightx = 0;
		panel.add(new JLabel("Produse sterse"), gridBagConstraints);
		gridBagConstraints.gridx++;
		gridBagConstraints.weightx = 1f;
		produseSterse = new JCheckBox();
		panel.add(produseSterse, gridBagConstraints);

		gridBagConstraints.gridy++;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.weightx = 0;
		panel.add(new JLabel("Produse fara tranzactii"), gridBagConstraints);
		gridBagConstraints.gridx++;
		gridBagConstraints.weightx = 1f;
		produseFaraTranzactii = new JCheckBox();
		// Checked by default, so products without transactions are included unless the user clears
		// it; the deleted-products box starts unchecked.
		produseFaraTranzactii.setSelected(true);
		panel.add(produseFaraTranzactii, gridBagConstraints);

		return panel;
	}

	public static JComboBox getMagazii(RaportGestiuneValoricPanel panel) { return panel.magazii; }
}
