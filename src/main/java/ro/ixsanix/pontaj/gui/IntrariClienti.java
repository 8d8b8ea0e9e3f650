/*
 * Report panel that lists client entries and exits in a date range, optionally for one client, and
 * totals the entries flagged complete. buildCriteria puts the date range and the selected client's
 * id under the key user and records readable labels in printCriteria for printing and Excel
 * export; queryData hands the criteria to ReportService.findUserIntervals. createCustomParamsPanel
 * builds the client combo model that doStuff refills, and doStuff sets the pdfReportInterface used
 * by print and preview and adds a mouse listener to the inherited table, so it has to run after
 * those exist.
 */
package ro.ixsanix.pontaj.gui;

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

import unnamed.ClientManager;
import unnamed.Action;
import unnamed.DisplayKeys;
import unnamed.ExcelExporter;
import unnamed.WrappedTextLabel;
import unnamed.ValueSource;
import unnamed.ListTableModel;
import unnamed.SortableTable;
import unnamed.FilterableListModel;
import unnamed.SearchComboBox;
import unnamed.UiStrings;
import unnamed.IntrariClientiExcelExporter;
import unnamed.IntrariClientiTableModel;
import unnamed.IntrariClientiRefreshAction;
import unnamed.IntrariClientiReloadAction;
import unnamed.IntrariClientiColumnModel;
import unnamed.IntrariClientiPopupListener;
import unnamed.ReportService;
import unnamed.PresenceRecord;
import unnamed.PrinterManager;

public class IntrariClienti extends AbstractReportPanel implements Action {
   private ValueSource pdfReportInterface;
   /**
    * Readable labels for the printed and exported report, rewritten by buildCriteria.
    */
   private Hashtable printCriteria = new Hashtable();
   private WrappedTextLabel total;
   private FilterableListModel clientsComboModel;
   private SearchComboBox clienti;
   private static final String[] columnNames = new String[]{UiStrings.client, "Intrare", "Iesire", UiStrings.detalii};
   /**
    * One String type per column name, four in all.
    */
   private static final Class[] columnTypes = new Class[]{String.class, String.class, String.class, String.class};

   @Override
   public final Hashtable buildCriteria(Date start, Date stop) {
      Hashtable criteria = new Hashtable();
      criteria.put(DisplayKeys.startKey, start);
      criteria.put(DisplayKeys.stopKey, stop);
      this.printCriteria.put(UiStrings.start, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(start));
      this.printCriteria.put(UiStrings.stop, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(stop));
      if (LoggerFactory$1.anythingButAllSelected(this.clienti)) {
         Client user = (Client)this.clienti.getSelectedItem();
         criteria.put("user", user.getId());
         this.printCriteria.put(UiStrings.client, user.toString());
      } else {
         this.printCriteria.remove(UiStrings.client);
      }

      return criteria;
   }

   @Override
   public final void printReport() {
      PrinterManager.getInstance().printReportWithOptions(this, this.pdfReportInterface, null, this.data);
   }

   @Override
   public final void previewReport() {
      String fo = PrinterManager.getInstance().buildA4Report(this.data, this.pdfReportInterface);
      PrinterManager.getInstance().renderFoFile(fo);
   }

   @Override
   public final Vector queryData(Hashtable criteria) {
      return ReportService.getInstance().findUserIntervals(criteria);
   }

   @Override
   public final void exportExcel(File file) {
      try {
         // Write and I/O failures are logged and not passed on to the caller.
         ExcelExporter.export(file, this.data, new IntrariClientiExcelExporter(this), this.printCriteria);
      } catch (WriteException e) {
         Logger.logException(this, e);
      } catch (IOException e) {
         Logger.logException(this, e);
      }
   }

   @Override
   public String getName() {
      return "Intrari clienti";
   }

   @Override
   public final ListTableModel createTableModel() {
      // A new model is built on each call.
      return new ListTableModel(columnNames, columnTypes, new IntrariClientiTableModel());
   }

   @Override
   public final JPanel createTotalPanel() {
      JPanel totalPanel = new JPanel(new GridBagLayout());
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.weightx = 1.0;
      constraints.weighty = 1.0;
      constraints.gridheight = 1;
      constraints.gridwidth = 1;
      constraints.fill = GridBagConstraints.NONE;
      constraints.anchor = GridBagConstraints.WEST;
      constraints.insets = new Insets(0, 0, 0, 0);
      constraints.gridx = 0;
      constraints.gridy = 0;
      // This placeholder stays until refreshTotals replaces it.
      this.total = new WrappedTextLabel();
      this.total.setWrappedText("Total :");
      totalPanel.add(this.total, constraints);
      return totalPanel;
   }

   @Override
   public final JPanel createCustomParamsPanel() {
      JPanel customParamsPanel = new JPanel(new GridBagLayout());
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.weightx = 1.0;
      constraints.weighty = 0.0;
      constraints.gridheight = 1;
      constraints.gridwidth = 1;
      constraints.anchor = GridBagConstraints.WEST;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.insets = new Insets(0, 0, 0, 0);
      constraints.gridx = 0;
      constraints.gridy = 0;
      customParamsPanel.add(new JLabel(UiStrings.client), constraints);
      constraints.gridx++;
      this.clientsComboModel = new FilterableListModel(ClientManager.getInstance().getAllClients());
      this.clienti = new SearchComboBox(this.clientsComboModel, true);
      this.clienti.setPrototypeDisplayValue("111111111111111111111111111111111");
      customParamsPanel.add(this.clienti, constraints);
      return customParamsPanel;
   }

   @Override
   public final void refreshTotals() {
      // Only rows flagged complete are counted: 5 rows with 3 complete show "Total intrari : 3".
      int count = this.countEntries();
      String text = "Total intrari : " + count;
      this.total.setWrappedText(text);
   }

   private int countEntries() {
      int count = 0;

      // Every row has to be a PresenceRecord or the cast fails; an empty data vector gives 0.
      for (int i = 0; i < this.data.size(); i++) {
         if (((PresenceRecord)this.data.elementAt(i)).complete) {
            count++;
         }
      }

      return count;
   }

   private void refreshClients() {
      // Replaces the combo items with the current full client list.
      this.clientsComboModel.setItems(ClientManager.getInstance().getAllClients());
   }

   @Override
   public void doStuff() {
      // clientsComboModel and this.table have to be non-null here, so createCustomParamsPanel and
      // the table set-up must come first.
      this.refreshClients();
      // Registers under codes 41 and 42, as CounterReport does; 41 is the code
      // NotificationLogic.persFiziceRefresh notifies.
      ClientManager.getInstance().addListener(new IntrariClientiRefreshAction(this), 41);
      ClientManager.getInstance().addListener(new IntrariClientiReloadAction(this), 42);
      this.pdfReportInterface = new IntrariClientiColumnModel(this);
      this.table.addMouseListener(new IntrariClientiPopupListener(this, this));
   }

   @Override
   public final Comparator getComparator(int column) {
      return null;
   }

   @Override
   public final void execute() {
   }

   /**
    * Returns the shared static array itself, so a caller changing it affects the headers of every
    * panel.
    */
   public static String[] getColumnNames() {
      return columnNames;
   }

   /**
    * These static methods expose private members of the panel passed in to code outside the class.
    */
   public static void reloadClients(IntrariClienti intrariClienti) {
      intrariClienti.refreshClients();
   }

   public static Hashtable getPrintCriteria(IntrariClienti intrariClienti) {
      return intrariClienti.printCriteria;
   }

   public static SortableTable getTable(IntrariClienti intrariClienti) {
      return intrariClienti.table;
   }

   public static ListTableModel getTableModel(IntrariClienti intrariClienti) {
      return intrariClienti.tableModel;
   }
}
