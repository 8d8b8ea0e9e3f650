/*
 * Lists payments in a report panel filtered by supplier, date range and expense type.
 * buildCriteria turns the two search combos and the given dates into a query map for
 * findCashEntriesByCost. It also fills the shared printCriteria map used by printing and Excel
 * export. refreshTotals sums the amount of every loaded PaymentRow into the one label made by
 * createTotalPanel. doStuff must follow createCustomParamsPanel, since it reloads the supplier
 * model created there and sets the value source that print and preview use.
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

import javax.swing.JLabel;
import javax.swing.JPanel;

import jxl.write.WriteException;

import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.AppUtils;
import unnamed.ClientManager;
import unnamed.DisplayKeys;
import unnamed.ExcelExporter;
import unnamed.FilterableListModel;
import unnamed.ListTableModel;
import unnamed.CostTypeItem;
import unnamed.NirService;
import unnamed.PaymentRow;
import unnamed.PlatiFurnizoriExcelWriter;
import unnamed.PrinterManager;
import unnamed.SearchComboBox;
import unnamed.SupplierPaymentsAction;
import unnamed.SupplierPaymentsReportModel;
import unnamed.SupplierPaymentsTableModel;
import unnamed.UiStrings;
import unnamed.ValueSource;

public class PlatiFurnizoriReport extends AbstractReportPanel {
  private ValueSource reportInterface;
  /**
   * Survives across calls and is changed in place, so a filter that is cleared must drop its key
   * here.
   */
  private Hashtable printCriteria = new Hashtable();
  private JLabel totalCollectedLabel;
  public static final String columnNames[] = new String[]{
    "Analitic",
    UiStrings.client,
    UiStrings.factura,
    "Data platii",
    UiStrings.suma
  };
  private FilterableListModel clientsComboModel;
  private SearchComboBox clientiCombo;
  private FilterableListModel tipCheltuialaComboModel;
  private SearchComboBox tipCheltuialaCombo;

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
      printCriteria.remove(DisplayKeys.clientKey);
    }

    criteria.put(DisplayKeys.startKey, start);
    criteria.put(DisplayKeys.stopKey, stop);
    // The raw dates go into the query, while the printed copies are formatted down to seconds.
    printCriteria.put(UiStrings.start, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(start));
    printCriteria.put(UiStrings.stop, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(stop));

    printCriteria.put(UiStrings.dataRaportarii, Formatters.DATE_AND_TIME_FORMAT.format(new Date()));

    final Object selectedCheltuiala = tipCheltuialaCombo.getSelectedItem();
    if (LoggerFactory$1.anythingButAllSelected(tipCheltuialaCombo)) {
      // A CostTypeItem gives a single id and its fullName. Any other selection instead sends
      // getVisibleIds() and prints the editor text with a trailing star, so typed chir prints as
      // chir*. Readers of this key must therefore accept both kinds of value.
      if (selectedCheltuiala instanceof CostTypeItem) {
        final CostTypeItem tmpId = (CostTypeItem)selectedCheltuiala;
        criteria.put("Tip cheltuiala", tmpId.getId());
        printCriteria.put("Tip cheltuiala", tmpId.fullName);
      } else {
        criteria.put("Tip cheltuiala", tipCheltuialaCombo.getVisibleIds());
        printCriteria.put("Tip cheltuiala", tipCheltuialaCombo.editorComp.getText() + "*");
      }
    } else {
      criteria.put("Tip cheltuiala", -1);
      printCriteria.remove("Tip cheltuiala");
    }

    return criteria;
  }

  @Override
  public final void printReport() {
    PrinterManager.getInstance().printReport(this, reportInterface, data);
  }

  @Override
  public final void previewReport() {
    final String filePath = PrinterManager.getInstance().buildA4Report(data, reportInterface);
    PrinterManager.getInstance().renderFoFile(filePath);
  }

  @Override
  public final Vector queryData(final Hashtable criteria) {
    // The inherited whatToPrint field is passed through unchanged along with the criteria built
    // above.
    return NirService.getInstance().findCashEntriesByCost(criteria, whatToPrint);
  }

  @Override
  public final void exportExcel(final File file) {
    try {
      // Failures are only logged, so the caller is not told that the file may be missing or
      // partial.
      ExcelExporter.exportReport(file, data, new PlatiFurnizoriExcelWriter(this), printCriteria);
    } catch (WriteException e) {
      Logger.logException(this, e);
    } catch (IOException e) {
      Logger.logException(this, e);
    };
  }

  @Override
  public String getName() {
    return "Detalii plati";
  }

  @Override
  public final ListTableModel createTableModel() {
    tableModel = new ListTableModel(columnNames, AppUtils.stringClasses(4), new SupplierPaymentsTableModel());
    return tableModel;
  }

  @Override
  public final JPanel createTotalPanel() {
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
    final JLabel totalCollect = new JLabel("Total Platit");
    totalPanel.add(totalCollect, gridBagConstraints);

    gridBagConstraints.gridx++;
    totalCollectedLabel = new JLabel("");
    totalPanel.add(totalCollectedLabel, gridBagConstraints);

    return totalPanel;
  }

  @Override
  public final JPanel createCustomParamsPanel() {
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
    // The caption column gets weightx 0 and the combo column 1, so when resized all extra width
    // goes to the combos.
    gridBagConstraints.weightx = 0;
    customParamsPanel.add(new JLabel("Furnizor"), gridBagConstraints);

    gridBagConstraints.gridx++;
    gridBagConstraints.weightx = 1;
    clientsComboModel = new FilterableListModel(NirService.getInstance().getSortedClients(-1));
    clientiCombo = new SearchComboBox(clientsComboModel, true);
    clientiCombo.setPrototypeDisplayValue("111111111111111111111111111111111");
    customParamsPanel.add(clientiCombo, gridBagConstraints);

    gridBagConstraints.gridy++;
    gridBagConstraints.gridx = 0;
    gridBagConstraints.weightx = 0;
    customParamsPanel.add(new JLabel("Tip cheltuiala"), gridBagConstraints);

    gridBagConstraints.gridx++;
    gridBagConstraints.weightx = 1;
    // The expense-type list is loaded only here; doStuff refreshes the supplier list but not this
    // one.
    tipCheltuialaComboModel = new FilterableListModel(NirService.getInstance().loadCommonsA());
    tipCheltuialaCombo = new SearchComboBox(tipCheltuialaComboModel, true);
    tipCheltuialaCombo.setPrototypeDisplayValue("111111111111111111111111111111111");
    customParamsPanel.add(tipCheltuialaCombo, gridBagConstraints);

    return customParamsPanel;
  }

  @Override
  public final void refreshTotals() {
    // Example: rows of 100, 250.5 and 49.5 give part 400.0, which formatMoney2 formats into the
    // label.
    double part = 0;

    for (int i=0; i<data.size(); i++) {
      final PaymentRow row = (PaymentRow)data.elementAt(i);
      part += row.amount;
    }

    totalCollectedLabel.setText(AppUtils.formatMoney2(part));
  }

  @Override
  public void doStuff() {
    reportInterface = new SupplierPaymentsReportModel(this);

    clientsComboModel.setItems(NirService.getInstance().getSortedClients(-1));
    ClientManager.getInstance().addListener(
      new SupplierPaymentsAction(this), 42);
  }

  @Override
  public final Comparator getComparator(final int column) {
    return null;
  }
    /**
     * Static accessors that give code outside this class the current private fields; they return
     * null before createCustomParamsPanel or createTotalPanel has run.
     */
    public static FilterableListModel getClientsComboModel(PlatiFurnizoriReport report) { return report.clientsComboModel; }
    public static Hashtable getPrintCriteria(PlatiFurnizoriReport report) { return report.printCriteria; }
    public static JLabel getTotalCollectedLabel(PlatiFurnizoriReport report) { return report.totalCollectedLabel; }
}
