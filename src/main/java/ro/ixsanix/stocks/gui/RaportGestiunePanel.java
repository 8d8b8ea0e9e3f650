/*
 * Holds the filter state for a stock balance report and turns it into two tables: searchCriteria,
 * which queryData hands to StockLogic.queryRows, and printCriteria, which labels the printed,
 * previewed and Excel output. refreshTotals sums quantities and both acquisition and sale values
 * over the loaded rows, and shows only the value set that priceType selects.
 * createCustomParamsPanel must build the combos before doStuff fills them, and buildCriteria reads
 * both. exportXml, the print methods and the static getters rely on state left by the last
 * buildCriteria and refreshTotals.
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

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jxl.write.WriteException;

import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.ExcelExporter;
import unnamed.ExportRowWriter;
import unnamed.AppSettings3;
import unnamed.AppUtils;
import unnamed.ConsumptionFromMinusListener;
import unnamed.DialogUtils;
import unnamed.DisplayKeys;
import unnamed.FileChooserUtils;
import unnamed.GestiuneComboRefresher;
import unnamed.ListTableModel;
import unnamed.MagazieComboRefresher;
import unnamed.MinusCorrectionListener;
import unnamed.ParamTypeComparator;
import unnamed.PrinterManager;
import unnamed.RaportGestiuneTableModel;
import unnamed.ScrollableListPanel;
import unnamed.StockItem3;
import unnamed.StockRow;
import unnamed.TagEntry;
import unnamed.TagsDao;
import unnamed.TipDocument;
import unnamed.TransferFromMinusListener;
import unnamed.UiStrings;
import unnamed.UiUtils;

public class RaportGestiunePanel extends AbstractReportPanel {

    /**
     * Finished/ingredient filter; doStuff adds All, Finit and Ingredient, and buildCriteria maps
     * them to finit_ingredient 2, 1 or -1.
     */
    private JComboBox tip;
    private JComboBox magazii;
    /**
     * Price-type choice; buildCriteria sets priceType to 2 for Achizitie and to 1 for anything
     * else.
     */
    private JComboBox tipPret;
    private JComboBox taguri;
    private JCheckBox produseSterse;
    private JCheckBox produseFaraTranzactii;

    private JLabel valInitiala;
    private JLabel valIntrata;
    private JLabel valIesita;
    private JLabel valFinala;

    private JLabel ctInitiala;
    private JLabel ctIntrata;
    private JLabel ctIesita;
    private JLabel ctFinala;


    /**
     * Running sums of acquisition (Acz) and sale (Vz) values per column group, rebuilt from data
     * by refreshTotals; the print methods read them as they stood after the last refresh.
     */
    private double initialaAcz;
    private double initialaVz;
    private double intrataAcz;
    private double intrataVz;
    private double iesitaAcz;
    private double iesitaVz;
    private double finalaAcz;
    private double finalaVz;

    /**
     * Quantity sums, also rebuilt by refreshTotals; they do not depend on priceType.
     */
    private double cantitateInitiala;
    private double cantitateIntrata;
    private double cantitateIesita;
    private double cantitateFinala;

    /**
     * Reused across calls, unlike searchCriteria, so buildCriteria must remove optional labels
     * when their filter is off, or a stale label would stay in the output.
     */
    private Hashtable printCriteria = new Hashtable();
    /**
     * Replaced by a new table on each buildCriteria and null before the first call; exportXml and
     * getSearchCriteria read whatever the last call left.
     */
    private Hashtable searchCriteria;

    /**
     * Starts at 2 and is set from tipPret on each buildCriteria; it drives pickValue and is passed
     * on to print text and the Excel writer.
     */
    private int priceType = 2;

    /**
     * Ten columns, matching the AppUtils.stringClasses(10) column classes in createTableModel and
     * the header row given to ExportRowWriter.
     */
    private static String[] headers = new String[]{UiStrings.produs, "UM", "Cant initiala",
            "Val initiala", "Cant intrata", "Val intrata",
            "Cant iesita", "Val iesita", "Cant finala", "Val finala"};


    /**
     * Created in createCustomParamsPanel with every document type from tipDocumentDao selected.
     */
    private ScrollableListPanel multiBoxTipDauna;

    @Override
    public final Hashtable buildCriteria(Date startDate, Date stopDate) {
        // A fresh table each call means any filter not put below is simply absent from the query.
        searchCriteria = new Hashtable();
        searchCriteria.put(DisplayKeys.startKey, startDate);
        searchCriteria.put(DisplayKeys.stopKey, stopDate);

        printCriteria.put(UiStrings.start, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(startDate));
        printCriteria.put(UiStrings.stop, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(stopDate));

        // The store selected in magazii (filled in doStuff, so this must run after it); with no
        // store defined yet, -1, which the query takes as every store, as StocFapticPanel does.
        StockItem3 item = (StockItem3) magazii.getSelectedItem();
        searchCriteria.put("id_magazie", item != null ? item.getId() : -1);
        printCriteria.put("Magazie", item != null ? item.name : "");


        // Matching ignores case, and any other value, including All, falls to -1.
        String tipValue = (String) tip.getSelectedItem();
        if (tipValue.equalsIgnoreCase("Finit")) {
            searchCriteria.put("finit_ingredient", 2);
        } else if (tipValue.equalsIgnoreCase("Ingredient")) {
            searchCriteria.put("finit_ingredient", 1);
        } else {
            searchCriteria.put("finit_ingredient", -1);
        }


        // Only Achizitie selects acquisition (2); Vanzare, or any other text, selects sale (1).
        tipValue = (String) tipPret.getSelectedItem();
        if (tipValue.equalsIgnoreCase("Achizitie")) {
            searchCriteria.put("vanzare_achizitie", 2);
            priceType = 2;
        } else {
            searchCriteria.put("vanzare_achizitie", 1);
            priceType = 1;
        }


        // Builds two comma-joined lists in selection order, display text for print and codes for
        // the query; e.g. two selected types with codes A and B give "A,B", with no trailing comma
        // because the separator is added only before the last item.
        Vector allDauna = multiBoxTipDauna.getSelectedItems();
        String daune = "", pentru = "";
        for (int i = 0; i < allDauna.size(); i++) {
            TipDocument tipDauna = (TipDocument) allDauna.elementAt(i);
            daune += tipDauna;
            pentru += tipDauna.code;
            if (i < allDauna.size() - 1) {
                daune += ",";
                pentru += ",";
            }
        }
        printCriteria.put("tip_document", daune);
        searchCriteria.put("tip_document", pentru);


        // The search key is put only when checked, so an unchecked box leaves it out of the new
        // table; the print label carries an empty value and is shown by its key alone.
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

        // The null check guards a call made before the combo exists; the selected TagEntry is
        // added only when LoggerFactory$1.anythingButAllSelected reports true for taguri.
        if (taguri != null && LoggerFactory$1.anythingButAllSelected(taguri)) {
            TagEntry tag = (TagEntry) taguri.getSelectedItem();
            searchCriteria.put("", tag);
            printCriteria.put("", "");
        } else {
            printCriteria.remove("");
        }

        return searchCriteria;
    }

    @Override
    public final boolean hasXmlButton() {
        return true;
    }

    @Override
    public final void exportXml() {
        // Takes the store id and stop date from the last buildCriteria and the rows currently in
        // data; the path returned by writeXmlFile is reported to the user in a dialog.
        String selectedFile = FileChooserUtils.chooseSaveFile(this, UiStrings.alegetiFisierulDestinatie, "xml");
        if (selectedFile != null) {
            Integer idMagazie = (Integer) searchCriteria.get("id_magazie");
            Date dateForCurrentRepresentation = (Date) searchCriteria.get(DisplayKeys.stopKey);
            String path = StockLogic.getInstance().writeXmlFile(selectedFile, dateForCurrentRepresentation, data, idMagazie.intValue());
            DialogUtils.showError(this, "Fisierul a fost salvat la: " + path, UiStrings.succes);
        }
    }

    @Override
    public final ListTableModel createTableModel() {
        // All ten columns use string classes; row values come from a RaportGestiuneTableModel
        // built around this panel.
        return new ListTableModel(headers, AppUtils.stringClasses(10), new RaportGestiuneTableModel(this));
    }

    // 2 = pret de achizitie, 1 = pret de vanzare
    public static double pickValueFor(RaportGestiunePanel panel, double acz, double vz) {
        return panel.pickValue(acz, vz);
    }

    private double pickValue(double acz, double vz) {
        return (priceType == 2) ? acz : vz;
    }

    @Override
    public final JPanel createTotalPanel() {
        // Lays out label/value pairs in columns 0 to 7: row 0 holds quantities, row 1 values, and
        // row 2 three buttons.
        JPanel pnlTotaluri = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 2);
        c.gridheight = 1;
        c.gridwidth = 1;
        c.weightx = 1;
        c.weighty = 1;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.HORIZONTAL;

        c.gridy = 0;
        c.gridx = 0;


        pnlTotaluri.add(new JLabel("Cantitate initiala"), c);
        c.gridx++;
        // The value labels are kept in fields so refreshTotals can set their text later.
        ctInitiala = new JLabel("");
        pnlTotaluri.add(ctInitiala, c);

        c.gridx++;
        pnlTotaluri.add(new JLabel("Cantitate intrata"), c);
        c.gridx++;
        ctIntrata = new JLabel("");
        pnlTotaluri.add(ctIntrata, c);

        c.gridx++;
        pnlTotaluri.add(new JLabel("Cantitate iesita"), c);
        c.gridx++;
        ctIesita = new JLabel("");
        pnlTotaluri.add(ctIesita, c);

        c.gridx++;
        pnlTotaluri.add(new JLabel("Cantitate finala"), c);
        c.gridx++;
        ctFinala = new JLabel("");
        pnlTotaluri.add(ctFinala, c);


        c.gridy++;
        c.gridx = 0;
        pnlTotaluri.add(new JLabel("Valoare Initiala"), c);
        c.gridx++;
        valInitiala = new JLabel("");
        pnlTotaluri.add(valInitiala, c);

        c.gridx++;
        pnlTotaluri.add(new JLabel("Valoare intrata"), c);
        c.gridx++;
        valIntrata = new JLabel("");
        pnlTotaluri.add(valIntrata, c);

        c.gridx++;
        pnlTotaluri.add(new JLabel("Valoare iesita"), c);
        c.gridx++;
        valIesita = new JLabel("");
        pnlTotaluri.add(valIesita, c);

        c.gridx++;
        pnlTotaluri.add(new JLabel("Valoare finala"), c);
        c.gridx++;
        valFinala = new JLabel("");
        pnlTotaluri.add(valFinala, c);

        // The minus-correction listeners receive the panel twice, once as a component and once as
        // the report panel.

        c.gridwidth = 2;
        c.gridy++;
        c.gridx = 0;
        // Each button spans two columns, so gridx steps by 2 and the buttons sit at columns 0, 2
        // and 4 under the four label/value pairs.
        JButton transferBon = new JButton("Bon transfer pt minusuri");
        transferBon.setMargin(new Insets(1, 1, 1, 1));
        pnlTotaluri.add(transferBon, c);
        transferBon.addActionListener(new TransferFromMinusListener(this, this));

        c.gridx += 2;
        JButton consumBon = new JButton("Bon consum pt minusuri");
        consumBon.setMargin(new Insets(1, 1, 1, 1));
        pnlTotaluri.add(consumBon, c);
        consumBon.addActionListener(new ConsumptionFromMinusListener(this, this));

        c.gridx += 2;
        JButton corecteazaMinusuri = new JButton("Corecteaza minusuri");
        corecteazaMinusuri.setMargin(new Insets(1, 1, 1, 1));
        pnlTotaluri.add(corecteazaMinusuri, c);
        corecteazaMinusuri.addActionListener(new MinusCorrectionListener(this, this));


        return pnlTotaluri;
    }


    @Override
    public String getName() {
        return "Balanta";
    }

    @Override
    public final Vector queryData(Hashtable searchCriteria) {
        // Passes the criteria from buildCriteria on to StockLogic.queryRows together with
        // whatToPrint, and returns what it yields.
        return StockLogic.getInstance().queryRows(searchCriteria, false, whatToPrint);
    }

    @Override
    public final void previewReport() {
        // Uses the store name, printCriteria, data and the four value totals in the selected price
        // type; the totals are those computed by the last refreshTotals.
        StockItem3 item = (StockItem3) magazii.getSelectedItem();
        String printText = StockLogic.getInstance().buildPrintText(printCriteria, data, item.name,
                pickValue(initialaAcz, initialaVz),
                pickValue(intrataAcz, intrataVz),
                pickValue(iesitaAcz, iesitaVz),
                pickValue(finalaAcz, finalaVz), priceType);
        PrinterManager.getInstance().renderFoFile(printText);
    }

    @Override
    public final void printReport() {
        // Builds the same text as previewReport but sends it to printPdfReport instead of
        // rendering it.
        StockItem3 item = (StockItem3) magazii.getSelectedItem();
        String printText = StockLogic.getInstance().buildPrintText(printCriteria, data, item.name,
                pickValue(initialaAcz, initialaVz),
                pickValue(intrataAcz, intrataVz),
                pickValue(iesitaAcz, iesitaVz),
                pickValue(finalaAcz, finalaVz), priceType);
        PrinterManager.getInstance().printPdfReport(printText, 1);
    }

    @Override
    public final void refreshTotals() {
        // Every sum is reset first; without this the totals would keep growing with each refresh.
        initialaAcz = 0;
        initialaVz = 0;
        intrataAcz = 0;
        intrataVz = 0;
        iesitaAcz = 0;
        iesitaVz = 0;
        finalaAcz = 0;
        finalaVz = 0;

        cantitateInitiala = 0;
        cantitateIntrata = 0;
        cantitateIesita = 0;
        cantitateFinala = 0;
        // Both acquisition and sale sums are kept; e.g. two rows with finalaAcz 5 and 7 and
        // finalaVz 6 and 9 show 12 under priceType 2 and 15 under priceType 1.
        for (StockRow row : (Vector<StockRow>) data) {
            initialaAcz += row.initialAcz;
            initialaVz += row.initialVz;
            intrataAcz += row.intrataAcz;
            intrataVz += row.intrataVz;
            iesitaAcz += row.iesitaAcz;
            iesitaVz += row.iesitaVz;
            finalaAcz += row.finalaAcz;
            finalaVz += row.finalaVz;

            cantitateInitiala += row.initialQty;
            cantitateIntrata += row.intrataQty;
            cantitateIesita += row.iesitaQty;
            cantitateFinala += row.finalaQty;
        }
        valInitiala.setText(AppUtils.formatMoney2(pickValue(initialaAcz, initialaVz)));
        valIntrata.setText(AppUtils.formatMoney2(pickValue(intrataAcz, intrataVz)));
        valIesita.setText(AppUtils.formatMoney2(pickValue(iesitaAcz, iesitaVz)));
        valFinala.setText(AppUtils.formatMoney2(pickValue(finalaAcz, finalaVz)));

        // Quantities are formatted with the same two-decimal money formatter as the values.
        ctInitiala.setText(AppUtils.formatMoney2(cantitateInitiala));
        ctIntrata.setText(AppUtils.formatMoney2(cantitateIntrata));
        ctIesita.setText(AppUtils.formatMoney2(cantitateIesita));
        ctFinala.setText(AppUtils.formatMoney2(cantitateFinala));

    }


    @Override
    public final void exportExcel(File destination) {
        try {
            // Write and I/O failures are only logged, so the caller gets no exception and no
            // result value.
            ExcelExporter.export(destination, data, new ExportRowWriter(getName(), headers, priceType), printCriteria);
        } catch (WriteException e) {
            Logger.logException(this, e);
        } catch (IOException e) {
            Logger.logException(this, e);
        }
    }

    /**
     * One comparator instance shared by every panel of this class.
     */
    private static Comparator defaultComparator = new ParamTypeComparator();

    @Override
    public final Comparator getComparator(final int colNumber) {
        // Only column 0, the product, gets ParamTypeComparator; every other column gets null.
        switch (colNumber) {
            case 0:
                return defaultComparator;
        }
        return null;
    }

    @Override
    public void doStuff() {
        // Fills combos that createCustomParamsPanel created, so that method must already have run;
        // the store and tag combos have their items replaced through
        // LoggerFactory$1.replaceItemsForCombo.
        LoggerFactory$1.replaceItemsForCombo(magazii, StockLogic.getInstance().getStores(), false);
        tip.addItem("All");
        tip.addItem("Finit");
        tip.addItem("Ingredient");
        tipPret.addItem("Achizitie");
        tipPret.addItem("Vanzare");
        LoggerFactory$1.replaceItemsForCombo(taguri, TagsDao.getInstance().findAll(), true);
        // Registers refreshers on StockLogic for the WAREHOUSES_CHANGED and DisplayKeys.codeC
        // events, each given this panel.
        StockLogic.getInstance().addListener(new MagazieComboRefresher(this), StockLogic.WAREHOUSES_CHANGED);
        StockLogic.getInstance().addListener(new GestiuneComboRefresher(this), DisplayKeys.codeC);
        UiUtils.fitColumnWidths(table, AppSettings3.getInstance().columnTypeProvider);
    }


    @Override
    public final JPanel createCustomParamsPanel() {
        // Labels sit in column 0 with weightx 0 and controls in column 1 with weightx 1, so extra
        // width goes to the controls.
        JPanel retValue = new JPanel(new GridBagLayout());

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
        c.weightx = 0;
        retValue.add(new JLabel("Tip document"), c);

        c.gridx++;
        c.weightx = 1;
        Vector tipuriDauna = StockLogic.getInstance().tipDocumentDao.findAll();
        multiBoxTipDauna = new ScrollableListPanel(tipuriDauna, 10);
        // Every document type starts selected, so the first buildCriteria sends every code.
        multiBoxTipDauna.setSelectedItems(tipuriDauna, true);
        retValue.add(multiBoxTipDauna, c);


        c.gridy++;
        c.gridx = 0;
        c.weightx = 0;
        retValue.add(new JLabel("Magazie"), c);

        c.gridx++;
        c.weightx = 1;
        magazii = new JComboBox();
        retValue.add(magazii, c);

        c.gridy++;
        c.gridx = 0;
        c.weightx = 0;
        retValue.add(new JLabel("Finit/ingredient"), c);

        c.gridx++;
        c.weightx = 1;
        tip = new JComboBox();
        retValue.add(tip, c);


        c.gridy++;
        c.gridx = 0;
        c.weightx = 0;
        retValue.add(new JLabel("Pret vanzare/achizitie"), c);

        c.gridx++;
        c.weightx = 1;
        tipPret = new JComboBox();
        retValue.add(tipPret, c);

        c.gridy++;
        c.gridx = 0;
        c.weightx = 0;
        retValue.add(new JLabel("Taguri"), c);

        c.gridx++;
        c.weightx = 1;
        taguri = new JComboBox();
        retValue.add(taguri, c);

        c.gridy++;
        c.gridx = 0;
        c.weightx = 0;
        retValue.add(new JLabel("Produse sterse"), c);

        c.gridx++;
        c.weightx = 1;
        produseSterse = new JCheckBox();
        retValue.add(produseSterse, c);

        c.gridy++;
        c.gridx = 0;
        c.weightx = 0;
        retValue.add(new JLabel("Produse fara tranzactii"), c);

        c.gridx++;
        c.weightx = 1;
        produseFaraTranzactii = new JCheckBox();
        produseFaraTranzactii.setSelected(false);
        retValue.add(produseFaraTranzactii, c);

        return retValue;
    }

    /**
     * These static getters expose private state to code in other classes; getSearchCriteria
     * returns null until buildCriteria has run.
     */
    public static JComboBox getTagsCombo(RaportGestiunePanel report) {
        return report.taguri;
    }

    public static Hashtable getSearchCriteria(RaportGestiunePanel panel) {
        return panel.searchCriteria;
    }

    public static JComboBox getStoreCombo(RaportGestiunePanel panel) {
        return panel.magazii;
    }
    public static boolean isModifiable(RaportGestiunePanel panel) { return panel.canModify; }
    public static boolean isManageable(RaportGestiunePanel panel) { return panel.canManage; }
    /**
     * Both data getters return the panel's own Vector, not a copy, so changes made through them
     * change the panel's rows.
     */
    public static Vector getDataForExport(RaportGestiunePanel panel) { return panel.data; }
    public static Vector getDataForPrint(RaportGestiunePanel panel) { return panel.data; }
}
