/*
 * Builds a purchase-needs report from the product quantities entered in a sibling ProductionPanel.
 * queryData walks that panel's rows, fetches each positive-count item's order lines for the
 * current session, and accumulates per stock id the required amount (line price field times item
 * amount), the existing stock and the amount still to buy. The sorted rows become the base class's
 * data, which previewReport, printReport and exportExcel all read. produsePanel must be assigned
 * before queryData runs, and doStuff must run before preview or print so that reportInterface
 * exists.
 */
package ro.ixsanix.restaurant.gui.achizitii;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

import jxl.write.WriteException;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.ixsanix.utils.users.gui.AdministrationPanel;
import ro.prinezo.utils.noarch.Logger;

import unnamed.AppUtils;
import unnamed.DateRangeSource;
import unnamed.ExcelExporter;
import unnamed.ListTableModel;
import unnamed.Messages;
import unnamed.NamedItem2;
import unnamed.NecessaryReportDescriptor;
import unnamed.NecessaryReportExcelWriter;
import unnamed.PrinterManager;
import unnamed.ProductRecord;
import unnamed.ProductionPanel;
import unnamed.ReportRowModel;
import unnamed.StockEntry;
import unnamed.StockRow2;
import unnamed.ValueSource;

public class AchizitiiNecesarReport extends AbstractReportPanel
{
    ProductionPanel produsePanel;

    private ValueSource reportInterface;
    /**
     * Five headers, matching the five column classes requested in createTableModel; the last three
     * columns show the required, existing and to-buy amounts of each row.
     */
    public static final String[] columnNames = {Messages.produs, "UM", "Necesar", "Existent", "De achizitionat"};

    @Override
    public void doStuff()
    {
        // Shared by previewReport and printReport, so it must be created before either is used.
        reportInterface = new NecessaryReportDescriptor(this);
    }

    @Override
    public final ListTableModel createTableModel()
    {
        // Stores the model in the inherited tableModel field as well as returning it.
        tableModel = new ListTableModel(columnNames, AppUtils.stringClasses(5), new ReportRowModel());
        return tableModel;
    }

    @Override
    public String getName()
    {
        return "Necesar";
    }

    @Override
    public final void refreshTotals()
    {
    }

    @Override
    public final JPanel createCustomParamsPanel()
    {
        return null;
    }

    @Override
    public final JPanel createTotalPanel()
    {
        return null;
    }

    @Override
    public final Hashtable buildCriteria(Date fromDate, Date toDate)
    {
        // An empty criteria table is enough because queryData ignores its argument and reads the
        // product panel directly.
        return new Hashtable();
    }

    @Override
    public final DateRangeSource createDateSelector()
    {
        return null;
    }

    @Override
    public final Vector queryData(Hashtable taskList)
    {
        RestLogic logic = RestLogic.copyCount();
        // Reads the live data vector of the product panel's table model, so the report reflects
        // whatever amounts are typed there at query time.
        Vector<NamedItem2> tasks = produsePanel.itemsTm.data;
        // Copied once and passed as the last filter of every stock lookup below.
        int whatToPrint = this.whatToPrint;
        // Keyed by stock id so that several products using the same stock item merge into one row.
        Hashtable<Integer, ProductRecord> results = new Hashtable<Integer, ProductRecord>();
        for (int i = 0; i < tasks.size(); i++)
        {
            NamedItem2 record = tasks.elementAt(i);
            int idm = record.count;
            // Rows whose count is zero or negative are skipped; the count itself is the id passed
            // to getOrderLines.
            if (idm > 0)
            {
                double amount = record.amount;
                Vector orders = logic.getOrderLines(idm, AdministrationPanel.session.id);
                for (int j = 0; j < orders.size(); j++)
                {
                    StockEntry order = (StockEntry) orders.elementAt(j);
                    double amount2 = order.price;
                    // Required quantity of this stock item for this product, e.g. a line value of
                    // 0.25 with an item amount of 4 gives 1.0.
                    double orderAmount = amount2 * amount;
                    String productName = order.name;
                    int stockId = order.id;
                    ProductRecord row = results.get(stockId);
                    // First time this stock id appears: existing stock is summed only here, once
                    // per id, and never re-read for later lines.
                    if (row == null)
                    {
                        row = new ProductRecord();
                        Vector<StockRow2> rows = logic.stockLogic.getStockEntries(-1, stockId, -1, whatToPrint);
                        double stock = 0.0;
                        // A null result leaves existing stock at 0.0, so the whole requirement
                        // becomes the amount to buy.
                        if (rows != null)
                        {
                            for (StockRow2 srow : rows)
                            {
                                double res = srow.unitPrice2;
                                stock += res;
                            }
                        }
                        // costPrice holds existing stock, sellPrice the total required and
                        // quantity the amount to buy; e.g. need 10 with 3 in stock gives 7, while
                        // 12 in stock gives -2, clamped to 0.
                        row.costPrice = stock;
                        row.sellPrice = orderAmount;
                        row.quantity = row.sellPrice - row.costPrice;
                        if (row.quantity < 0)
                        {
                            row.quantity = 0;
                        }
                        row.name = productName;
                        row.code = order.unit;
                        results.put(stockId, row);
                    }
                    else
                    {
                        // Later lines for the same stock id only add to the requirement; the
                        // to-buy amount is recomputed against the stock summed earlier.
                        row.sellPrice += orderAmount;
                        row.quantity = row.sellPrice - row.costPrice;
                        if (row.quantity < 0)
                        {
                            row.quantity = 0;
                        }
                    }
                }
            }
        }
        Vector data = new Vector(results.values());
        // Relies on ProductRecord's natural ordering.
        Collections.sort(data);
        return data;
    }

    @Override
    public final void previewReport()
    {
        // Builds an A4 layout from the current data and report descriptor, then renders the result
        // for preview.
        String value = PrinterManager.getInstance().buildA4Report(data, reportInterface);
        PrinterManager.getInstance().renderFoFile(value);
    }

    @Override
    public final void printReport()
    {
        PrinterManager.getInstance().printReport(this, reportInterface, data);
    }

    @Override
    public final Comparator getComparator(int col)
    {
        return null;
    }

    @Override
    public final void exportExcel(File saveFile)
    {
        try
        {
            // Write and IO errors are only logged here; no message reaches the user from this
            // method.
            ExcelExporter.exportData(saveFile, data, new NecessaryReportExcelWriter(this), new Hashtable());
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
}
