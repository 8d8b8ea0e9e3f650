/*
 * Provides a price-change report panel: the user can pick one stock item in a searchable combo,
 * and buildCriteria sends its id, or -1 when none is chosen, with the date range to
 * StockLogic.queryPriceChanges. The same method records readable labels in printCriteria for
 * printing and Excel export. No totals are computed; the totals area holds only an add button,
 * whose listener receives this panel as both owner and Action. doStuff attaches a popup listener
 * to the inherited table and creates the print model. Static getters expose the inherited
 * permission flags and the combo to those helpers.
 */
package ro.ixsanix.stocks.gui;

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
import javax.swing.JLabel;
import javax.swing.JPanel;

import jxl.write.WriteException;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.Action;
import unnamed.AppUtils;
import unnamed.ExcelExporter;
import unnamed.FilterableListModel;
import unnamed.ListTableModel;
import unnamed.PriceHistoryPopupListener;
import unnamed.PriceReportTableModel;
import unnamed.PrinterManager;
import unnamed.RaportModificariPretExporter;
import unnamed.RaportModificariPretTableModel;
import unnamed.ReportKeys;
import unnamed.SearchComboBox;
import unnamed.StockPriceEditListener;
import unnamed.UiStrings;
import unnamed.ValueSource;

public class RaportModificariPretPanel extends AbstractReportPanel implements Action {

    /**
     * Three headers, matching the three string column classes in createTableModel.
     */
    public static final String[] COLUMN_NAMES = new String[]{UiStrings.produs, AppUtils.lookup(UiStrings.pretVz), UiStrings.data};

    /**
     * Reused across searches; the stock label is removed when no stock is chosen, so an older
     * label is not printed.
     */
    private Hashtable printCriteria = new Hashtable();

    public static Hashtable getPrintCriteria(RaportModificariPretPanel panel) {
        return panel.printCriteria;
    }

    // widgets
    private JButton adauga;
    private SearchComboBox stocks;
    private FilterableListModel xStocksComboModel;

    // reporting

    private ValueSource reportInterface;

    @Override
    public String getName() {
        return AppUtils.identity(UiStrings.raportModificariPreturi);
    }

    @Override
    public final Hashtable buildCriteria(final Date startDate, final Date stopDate) {

        final Hashtable searchCriteria = new Hashtable();

        searchCriteria.put(ReportKeys.startKey, startDate);
        searchCriteria.put(ReportKeys.stopKey, stopDate);

        printCriteria.put(UiStrings.start, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(startDate));
        printCriteria.put(UiStrings.stop, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(stopDate));

        final Object _stock = stocks.getSelectedItem();
        // Anything that isn't a Stock, including null or typed text, counts as no selection.
        final Stock stock = _stock instanceof Stock ? (Stock) _stock : null;

        if(stock != null) {
            searchCriteria.put("id_stock_key", stock.getId());
            printCriteria.put(AppUtils.lookup(UiStrings.stoc), stock.getLabel());
        } else {
            searchCriteria.put("id_stock_key", -1);
            printCriteria.remove(AppUtils.lookup(UiStrings.stoc));
        }

        return searchCriteria;
    }

    @Override
    public final Vector queryData(final Hashtable criteria) {
        return StockLogic.getInstance().queryPriceChanges(criteria);
    }

    @Override
    public final void printReport() {

        // Relies on reportInterface, which doStuff creates.
        PrinterManager.getInstance().printReport(this, reportInterface, data);
    }

    @Override
    public final void previewReport() {

        final String foFile = PrinterManager.getInstance().buildA4Report(data, reportInterface);

        PrinterManager.getInstance().renderFoFile(foFile);
    }

    @Override
    public final void exportExcel(final File file) {
        try {
            ExcelExporter.export(file, data, new RaportModificariPretExporter(this), printCriteria);
        } catch (WriteException e) {
            Logger.logException(this, e);
        } catch (IOException e) {
            Logger.logException(this, e);
        }
    }

    @Override
    public final void refreshTotals() {

    }

    @Override
    public final JPanel createTotalPanel() {
        final JPanel panel = new JPanel(new MigLayout(""));

        adauga = new JButton(UiStrings.adauga);
        // The panel is passed twice, as the panel and as the Action whose execute method is empty
        // here.
        adauga.addActionListener(new StockPriceEditListener(this, this));

        panel.add(adauga);

        return panel;
    }

    @Override
    public final void execute() {

    }

    @Override
    public final JPanel createCustomParamsPanel() {
        final JPanel panel = new JPanel(new GridBagLayout());

        final GridBagConstraints grids = new GridBagConstraints();

        grids.insets = new Insets(2, 2, 2, 2);
        grids.anchor = GridBagConstraints.WEST;
        grids.fill = GridBagConstraints.HORIZONTAL;
        grids.weightx = 0;
        grids.gridx = 0;
        grids.gridy = 0;

        // gridy is raised before the only row, so the stock row sits at gridy 1; with a single
        // row, the layout looks the same.
        grids.gridy++;
        grids.weightx = 0;
        grids.gridx = 0;
        panel.add(new JLabel(AppUtils.lookup(UiStrings.stoc)), grids);
        grids.gridx++;
        grids.weightx = 1;
        xStocksComboModel = new FilterableListModel(StockLogic.getInstance().getStockList());
        stocks = new SearchComboBox(xStocksComboModel);
        // A fixed prototype string sets the combo width regardless of how long the stock labels
        // are.
        stocks.setPrototypeDisplayValue("111111111111111111111111111111111");
        panel.add(stocks, grids);

        return panel;
    }

    @Override
    public void doStuff() {
        // Needs the inherited table to exist already; it also creates the model used by print and
        // preview.
        table.addMouseListener(new PriceHistoryPopupListener(this, this));
        reportInterface = new PriceReportTableModel(this);
    }

    @Override
    public final Comparator getComparator(final int col) {
        return null;
    }

    @Override
    public final ListTableModel createTableModel() {
        // Stored in the inherited tableModel field as well as returned.
        tableModel = new ListTableModel(COLUMN_NAMES, AppUtils.stringClasses(3), new RaportModificariPretTableModel(this));

        return tableModel;
    }
    /**
     * Read-only access to permission flags inherited from the base panel, for helpers that hold a
     * panel reference.
     */
    public static boolean getCanAdd(RaportModificariPretPanel panel) { return panel.canAdd; }
    public static boolean getCanModifyCopy(RaportModificariPretPanel panel) { return panel.canModify; }
    public static boolean getCanManageCopy(RaportModificariPretPanel panel) { return panel.canManage; }
    public static SearchComboBox getStocks(RaportModificariPretPanel panel) { return panel.stocks; }
}
