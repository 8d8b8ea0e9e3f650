/*
 * Shows a report of outgoing stock ("iesiri") for a date range, filtered by product, client and,
 * when the tipComandaEnabled setting is on, order type. buildCriteria turns the range and the
 * combo selections into a criteria table, which queryData passes to StockLogic.findIesiri. It also
 * fills printCriteria with readable values, which exportExcel hands to ExcelExporter.
 * createCustomParamsPanel creates the combos that buildCriteria reads, and createTotalPanel
 * creates the label that refreshTotals writes. doStuff fills the order-type combo and sets
 * reportInterface, which printReport and previewReport need. So the panels must be built before
 * criteria or totals are computed, and doStuff must run before printing.
 */
package ro.ixsanix.facturi.gui;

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
import javax.swing.border.TitledBorder;

import jxl.write.WriteException;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.StockLogic.COMANDA_TYPE;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.AppSettings3;
import unnamed.AppUtils;
import unnamed.ClientiComboRefreshAction;
import unnamed.ClientManager;
import unnamed.ClientiComboRefreshAction2;
import unnamed.SearchFocusListener;
import unnamed.DisplayKeys;
import unnamed.ExcelExporter;
import unnamed.FilterableListModel;
import unnamed.RaportIesiriReportExporter;
import unnamed.RaportIesiriTableDataSource;
import unnamed.RaportIesiriValueSource;
import unnamed.InvoiceService;
import unnamed.ListTableModel;
import unnamed.OrderRecord2;
import unnamed.PrinterManager;
import unnamed.FilterFocusListener;
import unnamed.SearchComboBox;
import unnamed.UiStrings;
import unnamed.ValueSource;

public class RaportIesiriPanel extends AbstractReportPanel {
    /**
     * Kept across calls: each buildCriteria call overwrites start and stop and adds or removes the
     * filter entries, so it always mirrors the latest criteria. It is read by exportExcel and
     * handed out through getPrintCriteria.
     */
    private Hashtable printCriteria = new Hashtable();
    private JLabel produs;
    private JLabel tipComandaLabel;
    private JLabel clientiLabel;
    private JLabel totalLabel;
    private JLabel totalValLabel;
    private SearchComboBox produseCombo;
    private SearchComboBox clientiCombo;
    private JComboBox tipComandaCombo;

    /**
     * The backing list models for the two search combos, created in createCustomParamsPanel from
     * the current products and clients.
     */
    FilterableListModel produseComboModel;
    public FilterableListModel clientiComboModel;

    /**
     * Eight headers; createTableModel appends "Tip comanda" as a ninth when the order-type setting
     * is on.
     */
    public static final String[] COLUMN_NAMES = {UiStrings.produs, UiStrings.client, "Serie", "Numar",
            UiStrings.data, UiStrings.cantitate, "P. vanzare", "V. vanzare"};

    /**
     * Null until doStuff runs; printReport and previewReport both pass it on.
     */
    private ValueSource reportInterface;

    @Override
    public final Hashtable buildCriteria(Date start, Date stop) {
        Hashtable criteria = new Hashtable();

        criteria.put(DisplayKeys.startKey, start);
        criteria.put(DisplayKeys.stopKey, stop);

        printCriteria.put(UiStrings.start, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(start));
        printCriteria.put(UiStrings.stop, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(stop));

        // tipComandaCombo exists only when createCustomParamsPanel saw the setting enabled, hence
        // the null check. Unlike product and client, the enum value itself is stored, not an id.
        if (tipComandaCombo != null && LoggerFactory$1.anythingButAllSelected(tipComandaCombo)) {
            COMANDA_TYPE tipComanda = (COMANDA_TYPE) tipComandaCombo.getSelectedItem();
            criteria.put("Comanda Type", tipComanda);
            printCriteria.put("Comanda Type", tipComanda);
        } else {
            criteria.put("Comanda Type", -1);
            printCriteria.remove("Comanda Type");
        }

        // There is no null check here, so createCustomParamsPanel must have run before this
        // method.
        if (LoggerFactory$1.anythingButAllSelected(produseCombo)) {
            Product p = (Product) produseCombo.getSelectedItem();
            criteria.put("Product", p.getId());
            printCriteria.put("Product", p.toString());
        } else {
            criteria.put("Product", -1);
            printCriteria.remove("Product");
        }

        if (LoggerFactory$1.anythingButAllSelected(clientiCombo)) {
            Client c = (Client) clientiCombo.getSelectedItem();
            criteria.put(DisplayKeys.clientKey, c.getId());
            printCriteria.put(DisplayKeys.clientKey, c.toString());
        } else {
            criteria.put(DisplayKeys.clientKey, -1);
            printCriteria.remove(DisplayKeys.clientKey);
        }

        return criteria;
    }

    @Override
    public final void printReport() {
        // Prints the inherited data rows through reportInterface.
        PrinterManager.getInstance().printReport(this, reportInterface, data);
    }

    @Override
    public final void previewReport() {
        // Builds an A4 FO document as a string from the same rows, then renders it for preview.
        String fo = PrinterManager.getInstance().buildA4Report(data, reportInterface);
        PrinterManager.getInstance().renderFoFile(fo);
    }

    @Override
    public final Vector queryData(Hashtable criteria) {
        // The criteria from buildCriteria are passed through unchanged.
        return StockLogic.getInstance().findIesiri(criteria);
    }

    @Override
    public final void exportExcel(File f) {
        // Both exception types are logged and not rethrown, so the caller gets no failure signal.
        try {
            ExcelExporter.export(f, data, new RaportIesiriReportExporter(this), printCriteria);
        } catch (WriteException e) {
            Logger.logException(this, e);
        } catch (IOException e) {
            Logger.logException(this, e);
        }
    }

    @Override
    public String getName() {
        return "Raport Iesiri";
    }

    @Override
    public final ListTableModel createTableModel() {
        String[] colNames;
	    // This is the same setting that decides whether createCustomParamsPanel adds the
	    // order-type row and whether doStuff fills its combo.
	    if (AppSettings3.getInstance().tipComandaEnabled) {
            colNames = AppUtils.appendString(COLUMN_NAMES, "Tip comanda");
        } else {
            colNames = COLUMN_NAMES;
        }
        // Every column is typed as a string, with one class per header: 8 or 9.
        return new ListTableModel(colNames, AppUtils.stringClasses(colNames.length), new RaportIesiriTableDataSource());
    }

    @Override
    public final Comparator getComparator(int tableColumn) {
        // Returns null for every column.
        return null;
    }

    @Override
    public final JPanel createTotalPanel() {
        JPanel totals = new JPanel();

        totals.setBorder(new TitledBorder("Total"));

        totalLabel = new JLabel("Total: ");
        totals.add(totalLabel);

        // Starts empty; refreshTotals writes the sum here, so it depends on this panel having been
        // created.
        totalValLabel = new JLabel("");
        totals.add(totalValLabel);

        return totals;
    }

    @Override
    public final JPanel createCustomParamsPanel() {
        JPanel p = new JPanel(new GridBagLayout());

        // One constraints object is reused for every cell. gridx, gridy and weightx are reset
        // before each add, so labels sit in column 0 with no extra width and combos sit in column
        // 1 taking the spare width.
        GridBagConstraints labelsConstraints = new GridBagConstraints();
        labelsConstraints.insets = new Insets(2, 2, 2, 2);
        labelsConstraints.gridheight = 1;
        labelsConstraints.gridwidth = 1;
        labelsConstraints.weightx = 1;
        labelsConstraints.weighty = 1;
        labelsConstraints.anchor = GridBagConstraints.WEST;
        labelsConstraints.fill = GridBagConstraints.HORIZONTAL;

        labelsConstraints.gridy = 0;
        labelsConstraints.gridx = 0;
        labelsConstraints.weightx = 0;
        produs = new JLabel("Produs");
        p.add(produs, labelsConstraints);

        labelsConstraints.gridx++;
        labelsConstraints.weightx = 1;
        produseComboModel = new FilterableListModel(InvoiceService.getInstance().getProducts());
        produseCombo = new SearchComboBox(produseComboModel);
        // The prototype string sets the combo's preferred width, so it does not depend on the
        // longest product.
        produseCombo.setPrototypeDisplayValue("111111111111111111111111111111111");
        produseCombo.addFocusListener(new FilterFocusListener(this));
        p.add(produseCombo, labelsConstraints);

        labelsConstraints.gridx = 0;
        labelsConstraints.gridy++;
        labelsConstraints.weightx = 0;
        // This row is optional. When it is off, the client row moves up to gridy 1 instead of 2.
        if (AppSettings3.getInstance().tipComandaEnabled) {
            tipComandaLabel = new JLabel("Tip comanda");
            p.add(tipComandaLabel, labelsConstraints);
            labelsConstraints.gridx++;
            labelsConstraints.weightx = 1;
            tipComandaCombo = new JComboBox();
            p.add(tipComandaCombo, labelsConstraints);

            labelsConstraints.gridx = 0;
            labelsConstraints.gridy++;
            labelsConstraints.weightx = 0;
        }

        clientiLabel = new JLabel("Client");
        p.add(clientiLabel, labelsConstraints);

        labelsConstraints.gridx++;
        labelsConstraints.weightx = 1;
        clientiComboModel = new FilterableListModel(ClientManager.getInstance().getAllClients());
        // The client combo gets an extra true argument and a SearchFocusListener, whereas the
        // product combo uses a FilterFocusListener.
        clientiCombo = new SearchComboBox(clientiComboModel, true);
        clientiCombo.setPrototypeDisplayValue("111111111111111111111111111111111");
        clientiCombo.addFocusListener(new SearchFocusListener(this));
        p.add(clientiCombo, labelsConstraints);

        return p;
    }

    @Override
    public final void refreshTotals() {
        // Sums the paid field over every table row. An empty table shows the formatted zero. Two
        // rows paying 10.5 and 2.25 give 12.75, which formatThreeDecimals then formats.
        double total = 0;

        // The cast assumes every row returned by findIesiri is an OrderRecord2.
        for (OrderRecord2 r : (Vector<OrderRecord2>) tableModel.data) {
            total += r.paid;
        }

        totalValLabel.setText(AppUtils.formatThreeDecimals(total));
    }

    @Override
    public void doStuff() {
		if (AppSettings3.getInstance().tipComandaEnabled) {
			// Only run when the setting is on, which matches the only case in which
			// tipComandaCombo was created.
			LoggerFactory$1.replaceItemsForCombo(tipComandaCombo, StockLogic.getComandaTypes(), true);
		}

	    reportInterface = new RaportIesiriValueSource(this);

        // Registers two client-change listeners holding this panel, under the keys 41 and 42.
        ClientManager.getInstance().addListener(new ClientiComboRefreshAction(this), 41);
	    ClientManager.getInstance().addListener(new ClientiComboRefreshAction2(this), 42);
    }

    // accessors used by the listener classes
    public static SearchComboBox getProduseCombo(RaportIesiriPanel panel) {
        return panel.produseCombo;
    }

    public static SearchComboBox getClientiCombo(RaportIesiriPanel panel) {
        return panel.clientiCombo;
    }

    public static Hashtable getPrintCriteria(RaportIesiriPanel panel) {
        return panel.printCriteria;
    }

}
