/*
 * Builds a report panel that lists client activity by day, optionally filtered by promotion and
 * grouped. createCustomParamsPanel fills the promotion combo from the active promotions and the
 * grouping combo with two fixed entries. buildCriteria copies the chosen values into the query map
 * and into printCriteria, removing stale print entries when the all choice is made. queryData
 * hands the map to RestLogic.getClientDiscounts. refreshTotals sums the resulting DocumentLine
 * rows into the total labels, and doStuff creates the column model used by preview and print.
 */
package ro.ixsanix.restaurant.gui.reports;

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

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.ClientDailyRowModel;
import unnamed.ClientiPeZileExporter;
import unnamed.ClientiPeZileTableModel;
import unnamed.DocumentLine;
import unnamed.DisplayKeys;
import unnamed.AppUtils;
import unnamed.ExcelExporter;
import unnamed.ValueSource;
import unnamed.ListTableModel;
import unnamed.UiStrings;
import unnamed.PrinterManager;
import unnamed.Promotion;
import unnamed.PromotionManager;

public class ClientiPeZileReport extends AbstractReportPanel {

    /**
     * Seven headers; the length also sets how many String column classes createTableModel
     * declares.
     */
    public static final String[] columns = new String[]{
        UiStrings.data,
        "Card",
        UiStrings.client,
        AppUtils.formatLabel(UiStrings.idSauPrenume, new String[0]),
        AppUtils.formatLabel(UiStrings.comenzi, new String[0]),
        AppUtils.toLabel(UiStrings.incasari),
        UiStrings.discount};

    @Override
    public final Hashtable buildCriteria(Date start, Date stop) {
        // The query map gets promotion and grouping keys only for a specific choice. printCriteria
        // entries are removed otherwise, so an export after switching back to all does not show
        // the previous run's promotion or grouping.
        Hashtable ret = new Hashtable();
        ret.put(DisplayKeys.startKey, start);
        ret.put(DisplayKeys.stopKey, stop);
        printCriteria.put(UiStrings.start,
                Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(start));
        printCriteria.put(UiStrings.stop,
                Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(stop));
        if (LoggerFactory$1.anythingButAllSelected(promotii)) {
            // The cast relies on every entry other than the all entry being a Promotion, as
            // supplied by listActivePromotions.
            Promotion chequeSel = (Promotion) promotii.getSelectedItem();
            ret.put(UiStrings.promotie, chequeSel);
            printCriteria.put(UiStrings.promotie, chequeSel.toString());
        } else {
            printCriteria.remove(UiStrings.promotie);
        }
        if (LoggerFactory$1.anythingButAllSelected(grupare)) {
            // The chosen text itself, such as "Dupa client", is the grouping value for both the
            // query and the export header.
            String chequeSel = (String) grupare.getSelectedItem();
            ret.put(UiStrings.grupare, chequeSel);
            printCriteria.put(UiStrings.grupare, chequeSel);
        } else {
            printCriteria.remove(UiStrings.grupare);
        }
        return ret;
    }
    private JComboBox promotii;
    private JComboBox grupare;

    @Override
    public final JPanel createCustomParamsPanel() {
        // With MigLayout, the "wrap" after the promotion combo puts the grouping label and combo
        // on a second row.
        JPanel ret = new JPanel(new MigLayout());
        promotii = LoggerFactory$1.buildComboWithAll(PromotionManager
                .getInstance().listActivePromotions());
        grupare = new JComboBox();
        // Being the first item added, "All" becomes the initial selection.
        grupare.addItem("All");
        grupare.addItem("Dupa client");
        ret.add(new JLabel(UiStrings.promotie));
        ret.add(promotii, "wrap");
        ret.add(new JLabel(UiStrings.grupare));
        ret.add(grupare);
        return ret;
    }

    @Override
    public final Comparator getComparator(int column) {
        return null;
    }

    public static JLabel getTotalSumaLabel(ClientiPeZileReport panel) {
        return panel.totalSuma;
    }

    public static JLabel getTotalDiscountLabel(ClientiPeZileReport panel) {
        return panel.totalDiscount;
    }

    public static Hashtable getPrintCriteria(ClientiPeZileReport panel) {
        return panel.printCriteria;
    }

    public ClientiPeZileReport() {
        // The map must exist before buildCriteria or the export touch it.
        printCriteria = new Hashtable();
        logic = RestLogic.copyCount();
    }

    @Override
    public final ListTableModel createTableModel() {
        tableModel = new ListTableModel(
                columns, AppUtils.stringClasses(
                columns.length),
                new ClientDailyRowModel());
        return tableModel;
    }
    private JLabel totalSuma;
    private JLabel totalDiscount;

    @Override
    public final JPanel createTotalPanel() {
        // Same single-row layout of captions and value labels; refreshTotals writes into the
        // labels stored here.
        JPanel ret = new JPanel(new GridBagLayout());
        GridBagConstraints con = new GridBagConstraints();
        con.insets = new Insets(2, 2, 2, 2);
        con.gridheight = 1;
        con.gridwidth = 1;
        con.weightx = 1;
        con.weighty = 1;
        con.anchor = GridBagConstraints.CENTER;
        con.fill = GridBagConstraints.HORIZONTAL;
        con.gridy = 0;
        con.gridx = 0;
        ret.add(new JLabel(UiStrings.total), con);
        con.gridx++;
        totalSuma = new JLabel("");
        ret.add(totalSuma, con);
        con.gridx++;
        ret.add(new JLabel(AppUtils.toLabel(UiStrings.discount)), con);
        con.gridx++;
        totalDiscount = new JLabel("");
        ret.add(totalDiscount, con);
        return ret;
    }

    @Override
    public String getName() {
        return "Clienti pe zile";
    }

    @Override
    public final Vector queryData(Hashtable criteria) {
        return logic.getClientDiscounts(criteria);
    }

    @Override
    public final void previewReport() {
        String doc = PrinterManager.getInstance()
                .buildA4Report(data, reportInterface);
        PrinterManager.getInstance().renderFoFile(doc);
    }

    @Override
    public final void printReport() {
        PrinterManager.getInstance().printReport(this, reportInterface,
                data);
    }

    @Override
    public final void refreshTotals() {
        // Every row must be a DocumentLine. price feeds the sum label and total feeds the discount
        // label. For example, lines with price 20 and 30 and total 2 and 3 show 50 and 5 before
        // formatting.
        double sum = 0;
        double totDisc = 0;
        for (Object dat : data) {
            DocumentLine dl = (DocumentLine) dat;
            sum += dl.price;
            totDisc += dl.total;
        }
        totalSuma.setText(AppUtils.formatMoney2(sum));
        totalDiscount.setText(AppUtils.formatMoney2(totDisc));
    }

    @Override
    public final void exportExcel(File to) {
        // Failures are only logged; nothing is rethrown to the caller.
        try {
            ExcelExporter.export(to, data, new ClientiPeZileExporter(this),
                    printCriteria);
        } catch (WriteException ex) {
            Logger.logException(this, ex);
        } catch (IOException ex) {
            Logger.logException(this, ex);
        }
    }

    @Override
    public void doStuff() {
        // The only setup step: preview and print use this model, so they need doStuff to have run.
        reportInterface = new ClientiPeZileTableModel(this);
    }
    private ValueSource reportInterface;
    private RestLogic logic;
    private Hashtable printCriteria;
}
