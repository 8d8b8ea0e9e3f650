/*
 * Shows supplier invoices (intrari) for a period and optional filters, with per-column totals,
 * printing, preview and Excel export. createCustomParamsPanel creates every combo, doStuff then
 * fills them and registers listeners, and only after that can buildCriteria read their selections,
 * so the calls must come in that order. buildCriteria turns the selections into a criteria table
 * for NirService.findFacturi and also keeps printCriteria, which the Excel export reuses.
 * refreshTotals sums six fields of the returned rows into labels created by createTotalPanel.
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
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.Action;
import unnamed.AppSettings3;
import unnamed.AppUtils;
import unnamed.ClientManager;
import unnamed.DisplayKeys;
import unnamed.ExcelExporter;
import unnamed.FilterableListModel;
import unnamed.InvoiceService;
import unnamed.IntrariFurnizoriComboAction;
import unnamed.IntrariFurnizoriExcelWriter;
import unnamed.IntrariFurnizoriRefreshAction;
import unnamed.IntrariFurnizoriReportModel;
import unnamed.IntrariFurnizoriRow;
import unnamed.IntrariFurnizoriTableModel;
import unnamed.IntrariRowCodeComparator;
import unnamed.IntrariRowDescriptionComparator;
import unnamed.IntrariRowNameComparator;
import unnamed.IntrariRowSupplierComparator;
import unnamed.ListTableModel;
import unnamed.NirService;
import unnamed.PrinterManager;
import unnamed.SearchComboBox;
import unnamed.StockItem3;
import unnamed.TvaRate;
import unnamed.TvaService;
import unnamed.UiStrings;
import unnamed.ValueSource;

public class IntrariFurnizoriReport extends AbstractReportPanel implements
        Action {
    /**
     * This holds the human-readable filter values for the printed or exported header. It persists
     * across runs, so buildCriteria removes keys whose filter is cleared.
     */
    private Hashtable printCriteria = new Hashtable();

    private ValueSource reportInterface;

    /**
     * All of these are created in createCustomParamsPanel. societati and tipComanda are created
     * even when not shown, so buildCriteria and doStuff can always use them.
     */
    private JComboBox magazii, societati, tipProdus, tipComanda, tvaCombo;

    private JComboBox grupareCombo;

    private SearchComboBox furnizoriCombo;
    private FilterableListModel furnizoriComboModel;

    /**
     * There are twelve headers, which match AppUtils.stringClasses(12) in createTableModel; both
     * "TVA %" and TVA appear twice.
     */
    public static final String[] columnNames = new String[] { "Furnizor",
        "CUI"
		, UiStrings.factura
        ,
			 UiStrings.data, "Val la fur",
			 UiStrings.tva + " %"
			, UiStrings.tva, "Total fur", "Adaos", "Val vz", UiStrings.tva
					+ " %", UiStrings.tva
    };

    private JLabel totalValFurnizor, totalTvaFurnizor, totalGeneralFurnizor, totalAdaos, totalValVz, totalTva;

    public IntrariFurnizoriReport() {

    }

    @Override
    public final Hashtable buildCriteria(final Date start, final Date stop) {
        final Hashtable<String, Object> hTable =
                new Hashtable<String, Object>();
        hTable.put(DisplayKeys.startKey, start);
        hTable.put(DisplayKeys.stopKey, stop);

        this.printCriteria.put(UiStrings.start, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(start));
        this.printCriteria.put(UiStrings.stop, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(stop));

        // A specific warehouse sends its id. Otherwise -1 is sent, and the printed warehouse entry
        // is removed.
        if (LoggerFactory$1.anythingButAllSelected(this.magazii)) {
            final StockItem3 si = (StockItem3) this.magazii
                    .getSelectedItem();
            hTable.put("id_magazie", si.getId());
            this.printCriteria.put("Magazie", si.name);
        } else {
            hTable.put("id_magazie", -1);
            this.printCriteria.remove("Magazie");
        }

        // "Societate" is removed first, on every run. It comes back only when multiple companies
        // are enabled and a company is chosen, so a company from an earlier run is never printed.
        this.printCriteria.remove("Societate");
        if (InvoiceService.getInstance().isMultipleCompaniesEnabled()) {
            if (LoggerFactory$1.anythingButAllSelected(this.societati)) {
                final ClientPersJuridica c = (ClientPersJuridica) this.societati
                        .getSelectedItem();
                hTable.put("Societate", c);
                this.printCriteria.put("Societate", c.getCompanyName());
            }
        }

        // This cast needs a selected item, which doStuff provides by adding "All", "Finit" and
        // "Ingredient".
        final String tipProdusSelected = (String) this.tipProdus
                .getSelectedItem();
        // The product type becomes a number: "Finit" gives 2, "Ingredient" gives 1, and anything
        // else, such as "All", gives -1. The comparison ignores case.
        if (tipProdusSelected.equalsIgnoreCase("Finit")) {
            hTable.put("finit_ingredient", 2);
        } else if (tipProdusSelected.equalsIgnoreCase("Ingredient")) {
            hTable.put("finit_ingredient", 1);
        } else {
            // all
            hTable.put("finit_ingredient", -1);
        }
        this.printCriteria.put("finit_ingredient", tipProdusSelected);

        // The order type goes into the query only, with no printed entry, and only when a specific
        // type is chosen.
        if (LoggerFactory$1.anythingButAllSelected(this.tipComanda)) {

            hTable.put("Comanda Type",
                    (StockLogic.COMANDA_TYPE) this.tipComanda.getSelectedItem());
        }

        if (LoggerFactory$1.anythingButAllSelected(this.tvaCombo)) {
            final TvaRate tva = (TvaRate) this.tvaCombo.getSelectedItem();
            hTable.put(UiStrings.tva, tva);
            // The printed criteria show the rate's id, while the query gets the whole TvaRate
            // object.
            this.printCriteria.put(UiStrings.tva, tva.id);
        } else {
            this.printCriteria.remove(UiStrings.tva);
        }

        if (LoggerFactory$1.anythingButAllSelected(this.grupareCombo)) {
            final String grupare = (String) this.grupareCombo.getSelectedItem();
            hTable.put(DisplayKeys.groupingKey, grupare);
            this.printCriteria.put(DisplayKeys.groupingKey, grupare);
        } else {
            this.printCriteria.remove(DisplayKeys.groupingKey);
        }

        // The supplier filter sends the client's id under its own key and adds nothing to
        // printCriteria.
        if (LoggerFactory$1.anythingButAllSelected(furnizoriCombo)) {
            hTable.put("facturi_furnizor_key", ((Client) furnizoriCombo.getSelectedItem())
                    .getId());
        }

        return hTable;
    }

    @Override
    public final JPanel createCustomParamsPanel() {
        // Each filter takes one grid row: a fixed-width label at gridx 0 and a field at gridx 1
        // with weightx 1, so the fields take the spare width.
        final JPanel panel = new JPanel(new GridBagLayout());
        final GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0;

        this.societati = new JComboBox();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 0;
        // The company row is added only when multiple companies are enabled; otherwise the
        // warehouse row takes gridy 0.
        if (InvoiceService.getInstance().isMultipleCompaniesEnabled()) {
            gridBagConstraints.weightx = 0;
            panel.add(new JLabel("Societatea"), gridBagConstraints);
            gridBagConstraints.gridx++;
            gridBagConstraints.weightx = 1;
            panel.add(this.societati, gridBagConstraints);
            gridBagConstraints.gridy++;
            gridBagConstraints.gridx = 0;
        }

        gridBagConstraints.weightx = 0;
        panel.add(new JLabel("Magazie"), gridBagConstraints);
        gridBagConstraints.gridx++;
        gridBagConstraints.weightx = 1;
        this.magazii = new JComboBox();
        panel.add(this.magazii, gridBagConstraints);
        gridBagConstraints.gridy++;
        gridBagConstraints.gridx = 0;

        gridBagConstraints.weightx = 0;
        panel.add(new JLabel("Finit/ingredient"), gridBagConstraints);
        gridBagConstraints.gridx++;
        gridBagConstraints.weightx = 1;
        this.tipProdus = new JComboBox();
        panel.add(this.tipProdus, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy++;

        gridBagConstraints.weightx = 0;
        panel.add(new JLabel(UiStrings.tva), gridBagConstraints);
        gridBagConstraints.gridx++;
        gridBagConstraints.weightx = 1;
        this.tvaCombo = new JComboBox();
        // gridy is not advanced here. Each of the next blocks starts by moving down a row, so the
        // optional order-type row and the grouping row each get their own line.
        panel.add(this.tvaCombo, gridBagConstraints);

        this.tipComanda = new JComboBox();
        // The order-type row appears only when comandaTypesEnabled is on in AppSettings3. The
        // combo still exists either way.
        if (AppSettings3.getInstance().comandaTypesEnabled) {
            gridBagConstraints.gridy++;
            gridBagConstraints.gridx = 0;
            gridBagConstraints.weightx = 0;
            panel.add(new JLabel("Tip Comanda"), gridBagConstraints);
            gridBagConstraints.gridx++;
            gridBagConstraints.weightx = 1;
            panel.add(this.tipComanda, gridBagConstraints);

        }

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy++;
        gridBagConstraints.weightx = 0;
        panel.add(new JLabel(UiStrings.grupare), gridBagConstraints);
        gridBagConstraints.gridx++;
        gridBagConstraints.weightx = 1;
        this.grupareCombo = new JComboBox();
        panel.add(this.grupareCombo, gridBagConstraints);

        gridBagConstraints.gridy++;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.weightx = 0;
        panel.add(new JLabel("Furnizor"), gridBagConstraints);
        gridBagConstraints.gridx++;
        gridBagConstraints.weightx = 1;

        // Suppliers come from NirService's sorted client list, wrapped in a filterable model so
        // the SearchComboBox can narrow it while typing. The prototype string fixes the combo's
        // width.
        Vector clients = NirService.getInstance().getSortedClients(-1);
        furnizoriComboModel = new FilterableListModel(clients);

        furnizoriCombo = new SearchComboBox(furnizoriComboModel, true);
		furnizoriCombo.setPrototypeDisplayValue("111111111111111111111111111111111");
        panel.add(furnizoriCombo, gridBagConstraints);

        return panel;
    }

    @Override
    public final ListTableModel createTableModel() {
        // IntrariFurnizoriTableModel supplies the cell values, and every column is declared as
        // String.
        tableModel = new ListTableModel(columnNames,
                AppUtils.stringClasses(12), new IntrariFurnizoriTableModel());
        return tableModel;
    }

    @Override
    public final JPanel createTotalPanel() {
        // All six totals sit on one row as label/value pairs. The value labels start empty until
        // refreshTotals fills them.
        final JPanel panel = new JPanel(new GridBagLayout());
        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        gbc.gridy = 0;
        gbc.gridx = 0;
        panel.add(new JLabel("Val la furnizor"), gbc);
        gbc.gridx++;
        this.totalValFurnizor = new JLabel("");
        panel.add(this.totalValFurnizor, gbc);
        gbc.gridx++;
        panel.add(new JLabel(UiStrings.tva), gbc);
        gbc.gridx++;
        this.totalTvaFurnizor = new JLabel("");
        panel.add(this.totalTvaFurnizor, gbc);

        gbc.gridx++;
        panel.add(new JLabel("Total furnizor"), gbc);
        gbc.gridx++;
        this.totalGeneralFurnizor = new JLabel("");
        panel.add(this.totalGeneralFurnizor, gbc);

        gbc.gridx++;
        panel.add(new JLabel("Adaos"), gbc);

        gbc.gridx++;
        totalAdaos = new JLabel("");
        panel.add(totalAdaos, gbc);

        gbc.gridx++;
        panel.add(new JLabel("Total la pret vanzare"), gbc);
        gbc.gridx++;
        totalValVz = new JLabel("");
        panel.add(totalValVz, gbc);
        gbc.gridx++;
        panel.add(new JLabel("Din care tva"), gbc);
        gbc.gridx++;
        totalTva = new JLabel("");
        panel.add(totalTva, gbc);

        return panel;
    }

    @Override
    public String getName() {
        return "Intrari furnizori";
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Vector queryData(final Hashtable criterias) {
        // The query is delegated to NirService, with the criteria table and the inherited
        // whatToPrint setting.
        return NirService.getInstance().findFacturi(criterias,
                this.whatToPrint);
    }

    @Override
    public final void previewReport() {
        final String fileName =
                PrinterManager.getInstance().buildA4Report(this.data,
                this.reportInterface);
        PrinterManager.getInstance().renderFoFile(fileName);
    }

    @Override
    public final void printReport() {
        PrinterManager.getInstance().printReport(this,
                this.reportInterface, this.data);
    }

    @Override
    public final void refreshTotals() {
        // Each accumulator starts at 0, so an empty data vector shows 0 in every label.
        double sumFur, tvaFur, totalFur, adaos, totalVz, tvaTotal;
        sumFur = 0;
        tvaFur = 0;
        totalFur = 0;
        adaos = 0;
        totalVz = 0;
        tvaTotal = 0;

        // Each row must be an IntrariFurnizoriRow. The labels are filled in this order: quantity,
        // unitPrice, vatRate, vatValue, netValue and totalValue. For example, rows with quantity
        // 10 and 5 put formatMoney2(15) in totalValFurnizor.
        for (int lupu1 = 0; lupu1 < data.size(); lupu1++) {
            final IntrariFurnizoriRow isr =
                    (IntrariFurnizoriRow) data.elementAt(lupu1);

            sumFur += isr.quantity;
            tvaFur += isr.unitPrice;
            totalFur += isr.vatRate;
            adaos += isr.vatValue;
            totalVz += isr.netValue;
            tvaTotal += isr.totalValue;
        }
        totalValFurnizor.setText(AppUtils.formatMoney2(sumFur));
        totalTvaFurnizor.setText(AppUtils.formatMoney2(tvaFur));
        totalGeneralFurnizor.setText(AppUtils.formatMoney2(totalFur));
        totalAdaos.setText(AppUtils.formatMoney2(adaos));
        totalValVz.setText(AppUtils.formatMoney2(totalVz));
        totalTva.setText(AppUtils.formatMoney2(tvaTotal));
    }

    @Override
    public final void exportExcel(final File file) {
        // Export failures are logged and not rethrown, so the caller gets no signal that the file
        // was not written. printCriteria from the last buildCriteria becomes the sheet's header
        // data.
        try {
            ExcelExporter.export(file, data,
                    new IntrariFurnizoriExcelWriter(this), printCriteria);
        } catch (IOException e) {
            Logger.logException(this, e);
        } catch (WriteException e) {
            Logger.logException(this, e);
        }
    }

    /**
     * These static getters expose the private widgets, the combo model and printCriteria to code
     * outside this class, which receives the report as a parameter.
     */
    public static FilterableListModel getFurnizoriComboModel(IntrariFurnizoriReport report) {
        return report.furnizoriComboModel;
    }

    public static JComboBox getSocietati(IntrariFurnizoriReport report) {
        return report.societati;
    }

    public static JComboBox getMagazii(IntrariFurnizoriReport report) {
        return report.magazii;
    }

    public static JLabel getTotalValFurnizor(IntrariFurnizoriReport report) {
        return report.totalValFurnizor;
    }

    public static JLabel getTotalTvaFurnizor(IntrariFurnizoriReport report) {
        return report.totalTvaFurnizor;
    }

    public static JLabel getTotalGeneralFurnizor(IntrariFurnizoriReport report) {
        return report.totalGeneralFurnizor;
    }

    public static JLabel getTotalAdaos(IntrariFurnizoriReport report) {
        return report.totalAdaos;
    }

    public static JLabel getTotalValVz(IntrariFurnizoriReport report) {
        return report.totalValVz;
    }

    public static JLabel getTotalTva(IntrariFurnizoriReport report) {
        return report.totalTva;
    }

    public static Hashtable getPrintCriteria(IntrariFurnizoriReport report) {
        return report.printCriteria;
    }

    /**
     * The names do not match the row fields the comparators use: dateComparator sorts with
     * IntrariRowNameComparator, invoiceComparator with the description comparator,
     * supplierComparator with the code comparator and totalComparator with the supplier
     * comparator.
     */
    private static Comparator dateComparator =
            new IntrariRowNameComparator();
    private static Comparator invoiceComparator =
            new IntrariRowDescriptionComparator();
    private static Comparator supplierComparator =
            new IntrariRowCodeComparator();
    private static Comparator totalComparator =
            new IntrariRowSupplierComparator();

    @Override
    public void doStuff() {
        StockLogic sL = StockLogic.getInstance();

        // LoggerFactory$1.replaceItemsForCombo fills the warehouse and order-type combos from
        // StockLogic, with the final argument true.
        LoggerFactory$1.replaceItemsForCombo(
                magazii, sL.getMagazii(), true);

        LoggerFactory$1.replaceItemsForCombo(tipComanda,
                StockLogic.getComandaTypes(), true);

        // When warehouses change, StockLogic notifies IntrariFurnizoriRefreshAction, which is
        // built around this report.
        sL.addListener(new IntrariFurnizoriRefreshAction(this), StockLogic.WAREHOUSES_CHANGED);

        reportInterface = new IntrariFurnizoriReportModel(this);

        // These three strings are the exact values buildCriteria compares against to choose 2, 1
        // or -1.
        this.tipProdus.addItem("All");
        this.tipProdus.addItem("Finit");
        this.tipProdus.addItem("Ingredient");

        LoggerFactory$1.replaceItemsForCombo(
                societati, ClientManager.getInstance().getCompanies(), true);

        // A listener built around this report is registered with ClientManager under code 42.
        ClientManager.getInstance().addListener(new IntrariFurnizoriComboAction(this), 42);

         LoggerFactory$1.replaceItemsForCombo(
                tvaCombo, TvaService.getInstance().getAll(), true);

        // These are the only grouping choices. buildCriteria sends "Dupa TVA" as the grouping key
        // when it is chosen.
        grupareCombo.addItem("All");
        grupareCombo.addItem("Dupa TVA");

    }

    @Override
    public final Comparator getComparator(final int column) {
        // Only columns 0 to 3 have comparators. Every other column, including the totals and TVA
        // columns, returns null.
        switch (column) {
            case 0:
                return IntrariFurnizoriReport.dateComparator;

            case 1:
                return IntrariFurnizoriReport.invoiceComparator;

            case 2:
                return IntrariFurnizoriReport.supplierComparator;

            case 3:
                return IntrariFurnizoriReport.totalComparator;

        }
        return null;
    }

    @Override
    public final void execute() {
        // This only empties the warehouse combo; it is filled again by doStuff.
        this.magazii.removeAllItems();
    }

}
