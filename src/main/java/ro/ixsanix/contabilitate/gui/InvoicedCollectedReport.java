/*
 * Builds a report panel that compares, month by month, what was invoiced with what was collected
 * for one year. The client, year and type combos are created in createCustomParamsPanel and filled
 * in doStuff. buildCriteria reads them into a query map and also into the shared printCriteria map
 * used by printing and export. queryData then either builds one row per month range or hands the
 * whole map to a yearly VAT report. refreshTotals sums the loaded rows into the three labels made
 * by createTotalPanel.
 */
package ro.ixsanix.contabilitate.gui;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jxl.write.WriteException;

import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.AppUtils;
import unnamed.ClientManager;
import unnamed.ClientTotal;
import unnamed.DateRangeSource;
import unnamed.DateUtils;
import unnamed.DisplayKeys;
import unnamed.ExcelExporter;
import unnamed.FilterableListModel;
import unnamed.InvoiceService;
import unnamed.InvoicedCollectedExporter;
import unnamed.InvoicedCollectedRefreshAction;
import unnamed.InvoicedCollectedRow;
import unnamed.InvoicedCollectedRowModel;
import unnamed.InvoicedCollectedTableModel;
import unnamed.ListTableModel;
import unnamed.NirService;
import unnamed.PrinterManager;
import unnamed.SearchComboBox;
import unnamed.UiStrings;
import unnamed.ValueSource;

public class InvoicedCollectedReport extends AbstractReportPanel {
  private ValueSource reportInterface;
  /**
   * Kept for the panel's whole life and changed in place by buildCriteria, so a filter that is
   * cleared must have its key removed explicitly.
   */
  private Hashtable printCriteria = new Hashtable();
  private JLabel totalInvoicedLabel;
  private JLabel totalCollectedLabel;
  private JLabel totalRatioLabel;
  /**
   * The static accessors take the report as an argument and give code outside this class the
   * current private fields; each returns null until the method that creates that field has run.
   */
  public static FilterableListModel getClientsComboModel(InvoicedCollectedReport report) {
    return report.clientsComboModel;
  }

  public static JLabel getTotalInvoicedLabel(InvoicedCollectedReport report) {
    return report.totalInvoicedLabel;
  }

  public static JLabel getTotalCollectedLabel(InvoicedCollectedReport report) {
    return report.totalCollectedLabel;
  }

  public static JLabel getTotalRatioLabel(InvoicedCollectedReport report) {
    return report.totalRatioLabel;
  }

  public static Hashtable getPrintCriteria(InvoicedCollectedReport report) {
    return report.printCriteria;
  }

  /**
   * Headers for four columns; createTableModel pairs them with four string column classes, so the
   * two counts must match.
   */
  public static final String columnNames[] = new String[]{
    "Luna",
    "Facturat",
    UiStrings.incasat,
    "Rata"
  };
  private JComboBox aniCombo;
  private JComboBox tipCombo;
  private FilterableListModel clientsComboModel;
  private SearchComboBox clientiCombo;

  @Override
  public final Hashtable buildCriteria(final Date start, final Date stop) {
    final Hashtable criteria = new Hashtable();

    Object selectedClient = clientiCombo.getSelectedItem();
    if (LoggerFactory$1.anythingButAllSelected(clientiCombo)) {
      final Client tmpClient = (Client)selectedClient;
      criteria.put(DisplayKeys.clientKey, tmpClient.getId());
      printCriteria.put(DisplayKeys.clientKey, tmpClient.toString());
    } else {
      criteria.put(DisplayKeys.clientKey, -1);
      // Dropping the key stops a client chosen on an earlier run from appearing on prints after
      // switching back to all clients.
      printCriteria.remove(DisplayKeys.clientKey);
    }

    final String tip = (String)tipCombo.getSelectedItem();
    criteria.put("Colectat", tip);
    printCriteria.put("Colectat", tip);

    final String an = (String)aniCombo.getSelectedItem();
    criteria.put("An", an);
    printCriteria.put("An", an);

    printCriteria.put(UiStrings.dataRaportarii, Formatters.DATE_AND_TIME_FORMAT.format(new Date()));

    return criteria;
  }

  @Override
  public final void printReport() {
    PrinterManager.getInstance().printReport(this, reportInterface, data);
  }

  @Override
  public final void previewReport() {
    // Builds an A4 report file from the loaded data and the value source, then renders that file;
    // reportInterface is only set in doStuff, so doStuff must have run before a preview or print.
    final String filePath = PrinterManager.getInstance().buildA4Report(data, reportInterface);
    PrinterManager.getInstance().renderFoFile(filePath);
  }

  @Override
  public final Vector queryData(final Hashtable criteria) {
    final NirService reportsm = NirService.getInstance();

    final String tip = (String)criteria.get("Colectat");
    // Only the first type item, compared ignoring case, takes the monthly branch; any other type
    // goes to buildYearlyVatReport with the unchanged criteria.
    if (tip.equalsIgnoreCase("in luna respectiva")) {
      // per-month invoiced and collected totals for the selected year
      final Vector rows = new Vector();
      final String year = (String)criteria.get("An");
      // yearValue holds the client id stored under clientKey, -1 when all clients are chosen,
      // unboxed from the Integer put there by buildCriteria.
      final int yearValue = ((Integer)criteria.get(DisplayKeys.clientKey)).intValue();
      // Each entry is a start and stop pair; one row is added per entry, and the loop index is
      // also passed to formatMonthYear as the month.
      final Timestamp[][] ranges = DateUtils.getMonthRanges(year);

      for (int i=0; i<ranges.length; i++) {
        Hashtable invoices = InvoiceService.getInstance().getDocumentsBetweenQuiet(ranges[i][0], ranges[i][1]);
        final Hashtable payments = reportsm.loadClientPaymentsNoBalance(ranges[i][0], ranges[i][1]);

        double total = 0.0d;
        for (Iterator iterator = invoices.keySet().iterator(); iterator.hasNext();) {
          final Integer id = (Integer)iterator.next();
          // Example: with client 17 chosen and entries keyed 12 and 17 holding 300 and 500, total
          // becomes 500; with -1, both entries are added, giving 800.
          if (yearValue > 0 && id.intValue() != yearValue)   //filter
            continue;
          final ClientTotal t = (ClientTotal)invoices.get(id);
          total += t.total;
        }

        double collected = 0.0d;
        for (Iterator iterator = payments.keySet().iterator(); iterator.hasNext();) {
          final Integer id = (Integer)iterator.next();
          if (yearValue > 0 && id.intValue() != yearValue)   //filter also here
            continue;

          final ClientTotal t = (ClientTotal)payments.get(id);
          collected += t.amount;
        }

        final String date = DateUtils.formatMonthYear(i, Integer.parseInt(year));
        final InvoicedCollectedRow row = new InvoicedCollectedRow(total, collected, date);
        rows.add(row);
      }
      return rows;
    } else {
      return reportsm.buildYearlyVatReport(criteria);
    }
  }

  @Override
  public final void exportExcel(final File file) {
    try {
      // Both export failures are only logged, so the caller gets no sign that the file was not
      // written.
      ExcelExporter.exportReport(file, data, new InvoicedCollectedExporter(this), printCriteria);
    } catch (WriteException e) {
      Logger.logException(this, e);
    } catch (IOException e) {
      Logger.logException(this, e);
    };
  }

  @Override
  public String getName() {
    return "Facturat/Colectat";
  }

  @Override
  public final ListTableModel createTableModel() {
    tableModel = new ListTableModel(columnNames, AppUtils.stringClasses(4), new InvoicedCollectedRowModel());
    return tableModel;
  }

  @Override
  public final JPanel createTotalPanel() {
    // Lays out caption, value, caption, value, caption and value along one row. The value labels
    // are kept in fields because refreshTotals writes into them.
    final JPanel totalPanel = new JPanel(new GridBagLayout());
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.weightx = 1d;
    gridBagConstraints.weighty = 1d;
    gridBagConstraints.anchor = GridBagConstraints.CENTER;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridx = 0;
    final JLabel totalInvoice = new JLabel("Total Facturat");
    totalPanel.add(totalInvoice, gridBagConstraints);

    gridBagConstraints.gridx++;
    totalInvoicedLabel = new JLabel("");
    totalPanel.add(totalInvoicedLabel, gridBagConstraints);

    gridBagConstraints.gridx++;
    final JLabel totalCollect = new JLabel("Total Incasat");
    totalPanel.add(totalCollect, gridBagConstraints);

    gridBagConstraints.gridx++;
    totalCollectedLabel = new JLabel("");
    totalPanel.add(totalCollectedLabel, gridBagConstraints);

    gridBagConstraints.gridx++;
    final JLabel totalRatio = new JLabel("Total Ratio");
    totalPanel.add(totalRatio, gridBagConstraints);

    gridBagConstraints.gridx++;
    totalRatioLabel = new JLabel("");
    totalPanel.add(totalRatioLabel, gridBagConstraints);

    return totalPanel;
  }

  @Override
  public final JPanel createCustomParamsPanel() {
    // Three label and control rows are stacked by resetting gridx and advancing gridy; the year
    // and type combos stay empty until doStuff fills them.
    final JPanel customParamsPanel = new JPanel(new GridBagLayout());
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.weightx = 1d;
    gridBagConstraints.weighty = 1d;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridx = 0;

    customParamsPanel.add(new JLabel(UiStrings.client), gridBagConstraints);

    gridBagConstraints.gridx++;
    clientsComboModel = new FilterableListModel(NirService.getInstance().getSortedSuppliers(1));
    clientiCombo = new SearchComboBox(clientsComboModel, true);
    clientiCombo.setPrototypeDisplayValue("111111111111111111111111111111111");
    customParamsPanel.add(clientiCombo, gridBagConstraints);

    gridBagConstraints.gridy++;
    gridBagConstraints.gridx = 0;
    customParamsPanel.add(new JLabel("Anul"), gridBagConstraints);

    gridBagConstraints.gridx++;
    aniCombo = new JComboBox();
    customParamsPanel.add(aniCombo, gridBagConstraints);

    gridBagConstraints.gridy++;
    gridBagConstraints.gridx = 0;
    customParamsPanel.add(new JLabel("Colectat"), gridBagConstraints);

    gridBagConstraints.gridx++;
    tipCombo = new JComboBox();
    customParamsPanel.add(tipCombo, gridBagConstraints);

    return customParamsPanel;
  }

  @Override
  public final DateRangeSource createDateSelector() {
    return null;
  }

  @Override
  public final void refreshTotals() {
    // Collected is expressed as a percentage of invoiced over all loaded rows: part 750 and total
    // 1000 give 750*100/1000 = 75.
    double total = 0;
    double part = 0;

    for (int i=0; i<data.size(); i++) {
      final InvoicedCollectedRow row = (InvoicedCollectedRow)data.elementAt(i);
      total += row.total;
      part += row.part;
    }

    double ratio = part * 100/total;

    totalInvoicedLabel.setText(AppUtils.formatMoney2(total));
    totalCollectedLabel.setText(AppUtils.formatMoney2(part));
    totalRatioLabel.setText(AppUtils.formatMoney2(ratio));
  }

  @Override
  public void doStuff() {
    reportInterface = new InvoicedCollectedTableModel(this);

    clientsComboModel.setItems(NirService.getInstance().getSortedSuppliers(1));
    ClientManager.getInstance().addListener(
      new InvoicedCollectedRefreshAction(this), 42);

    final int currYear = DateUtils.getCalendarYear(new Date());
    // Years run from the current one down to 2005, newest first. A default JComboBox selects the
    // first item added, so the current year and the monthly type start selected.
    for (int i=currYear; i>=2005; i--)
      aniCombo.addItem(String.valueOf(i));

    tipCombo.addItem("in luna respectiva");
    tipCombo.addItem("aferent lunii respective");
  }

  @Override
  public final Comparator getComparator(final int column) {
    return null;
  }
}
