/*
 * Report panel that counts punch-ins per employee, filtered by date range, department and
 * employee, and shows their sum as a total. buildCriteria turns the date range and the two combo
 * selections into query criteria and, alongside, into readable labels kept in printCriteria for
 * printing and Excel export; queryData passes the criteria to ReportService.findPresences.
 * createCustomParamsPanel creates the combo models and boxes that doStuff later refills and
 * attaches listeners to, so it has to run before doStuff, and doStuff sets the pdfReportInterface
 * that preview and print use.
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

import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.ClientManager;
import unnamed.Action;
import unnamed.DisplayKeys;
import unnamed.AppUtils;
import unnamed.ExcelExporter;
import unnamed.ValueSource;
import unnamed.ListTableModel;
import unnamed.FilterableListModel;
import unnamed.SearchComboBox;
import unnamed.UiStrings;
import unnamed.CounterReportTableModel;
import unnamed.CounterRow;
import unnamed.ReportService;
import unnamed.PresenceTableModel;
import unnamed.ReportSheetWriter2;
import unnamed.RefreshAction3;
import unnamed.CounterEmployeesListener;
import unnamed.CounterClientAction;
import unnamed.PrinterManager;

public class CounterReport extends AbstractReportPanel implements Action {
   private FilterableListModel clientsPJComboModel;
   private FilterableListModel clientsPFComboModel;
   private SearchComboBox clientiPJ;
   private SearchComboBox clientiPF;
   /**
    * Four headers; createTableModel pairs them with four String column types.
    */
   public static final String[] columnNames = new String[]{"Departament", "Numar legitimatie", "Nume", "Count"};
   private JLabel total;
   private ValueSource pdfReportInterface;
   /**
    * Label-to-text pairs shown with printed and exported reports; buildCriteria rewrites it on
    * each call.
    */
   private Hashtable printCriteria = new Hashtable();
   /**
    * Used both as the criteria key for the employee id and as the printed label for the employee
    * name.
    */
   public static final String employeeKey = UiStrings.angajat;

   @Override
   public final Hashtable buildCriteria(Date start, Date stop) {
      Hashtable criteria = new Hashtable();
      criteria.put(DisplayKeys.startKey, start);
      criteria.put(DisplayKeys.stopKey, stop);
      this.printCriteria.put(UiStrings.start, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(start));
      this.printCriteria.put(UiStrings.stop, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(stop));
      if (LoggerFactory$1.anythingButAllSelected(this.clientiPJ)) {
         ClientPersJuridica jur = (ClientPersJuridica)this.clientiPJ.getSelectedItem();
         this.printCriteria.put("Departament", jur.toString());
         criteria.put("Departament", jur.getIdPersJuridica());
      } else {
         this.printCriteria.remove("Departament");
      }

      if (LoggerFactory$1.anythingButAllSelected(this.clientiPF)) {
         ClientPersFizica jur = (ClientPersFizica)this.clientiPF.getSelectedItem();
         this.printCriteria.put(employeeKey, jur.toString());
         criteria.put(employeeKey, jur.getIdPersFizica());
      } else {
         this.printCriteria.remove(employeeKey);
      }

      return criteria;
   }

   @Override
   public final JPanel createCustomParamsPanel() {
      JPanel customParamsPanel = new JPanel(new GridBagLayout());
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.insets = new Insets(2, 2, 2, 2);
      constraints.gridheight = 1;
      constraints.gridwidth = 1;
      constraints.weightx = 1.0;
      constraints.weighty = 1.0;
      constraints.anchor = GridBagConstraints.WEST;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.gridy = 0;
      constraints.gridx = 0;
      constraints.gridy++;
      customParamsPanel.add(new JLabel("Departament"), constraints);
      constraints.gridx++;
      // Seeded with the current legal-person list; doStuff replaces the items later.
      this.clientsPJComboModel = new FilterableListModel(ClientManager.getInstance().getPersJuridice());
      this.clientiPJ = new SearchComboBox(this.clientsPJComboModel, true);
      this.clientiPJ.setPrototypeDisplayValue("111111111111111111111111111111111");
      customParamsPanel.add(this.clientiPJ, constraints);
      constraints.gridy++;
      constraints.gridx = 0;
      customParamsPanel.add(new JLabel(UiStrings.angajat), constraints);
      constraints.gridx++;
      this.clientsPFComboModel = new FilterableListModel(ClientManager.getInstance().getPersFizice());
      this.clientiPF = new SearchComboBox(this.clientsPFComboModel, true);
      this.clientiPF.setPrototypeDisplayValue("111111111111111111111111111111111");
      customParamsPanel.add(this.clientiPF, constraints);
      return customParamsPanel;
   }

   @Override
   public final ListTableModel createTableModel() {
      Class[] columnTypes = AppUtils.stringClasses(4);
      // Stores the model in the inherited tableModel field as well as returning it.
      this.tableModel = new ListTableModel(columnNames, columnTypes, new PresenceTableModel());
      return this.tableModel;
   }

   @Override
   public final JPanel createTotalPanel() {
      JPanel totalPanel = new JPanel(new GridBagLayout());
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.insets = new Insets(2, 2, 2, 2);
      constraints.gridheight = 1;
      constraints.gridwidth = 1;
      constraints.weightx = 1.0;
      constraints.weighty = 1.0;
      constraints.anchor = GridBagConstraints.CENTER;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.gridy = 0;
      constraints.gridx = 0;
      totalPanel.add(new JLabel(UiStrings.total), constraints);
      constraints.gridx++;
      this.total = new JLabel("");
      totalPanel.add(this.total, constraints);
      return totalPanel;
   }

   @Override
   public String getName() {
      return "Counter";
   }

   @Override
   public final Vector queryData(Hashtable criteria) {
      return ReportService.getInstance().findPresences(criteria);
   }

   @Override
   public final void previewReport() {
      // Builds the A4 report text from the current rows and renders it; pdfReportInterface stays
      // null until doStuff has run.
      String fo = PrinterManager.getInstance().buildA4Report(this.data, this.pdfReportInterface);
      PrinterManager.getInstance().renderFoFile(fo);
   }

   @Override
   public final void printReport() {
      PrinterManager.getInstance().printReportWithOptions(this, this.pdfReportInterface, null, this.data);
   }

   @Override
   public final void refreshTotals() {
      int total = 0;

      // Rows are cast to CounterRow and their counts summed: rows with 3 and 5 show 8, and an
      // empty result shows 0.
      for (CounterRow row : (Vector<CounterRow>)this.data) {
         total += row.count;
      }

      this.total.setText(String.valueOf(total));
   }

   @Override
   public final void exportExcel(File file) {
      try {
         // Write and I/O failures are logged and not passed on to the caller.
         ExcelExporter.export(file, this.data, new ReportSheetWriter2(this), this.printCriteria);
      } catch (WriteException e) {
         Logger.logException(this, e);
      } catch (IOException e) {
         Logger.logException(this, e);
      }
   }

   @Override
   public void doStuff() {
      this.clientsPJComboModel.setItems(ClientManager.getInstance().getPersJuridice());
      this.clientsPFComboModel.setItems(ClientManager.getInstance().getPersFizice());
      ClientManager.getInstance().addListener(new RefreshAction3(this), 42);
      // Code 41 is the one NotificationLogic.persFiziceRefresh notifies after marking clients
      // stale.
      ClientManager.getInstance().addListener(new CounterEmployeesListener(this), 41);
      this.clientiPJ.addActionListener(new CounterClientAction(this));
      this.pdfReportInterface = new CounterReportTableModel(this);
   }

   @Override
   public final Comparator getComparator(int column) {
      return null;
   }

   @Override
   public final void execute() {
   }

   /**
    * These static methods give outside code the private fields of the panel passed in, plus the
    * current department and employee lists.
    */
   public static Vector getDepartments() {
      return ClientManager.getInstance().getPersJuridice();
   }

   public static FilterableListModel getClientsPJComboModel(CounterReport cls) {
      return cls.clientsPJComboModel;
   }

   public static Vector getEmployees() {
      return ClientManager.getInstance().getPersFizice();
   }

   public static FilterableListModel getClientsPFComboModel(CounterReport cls) {
      return cls.clientsPFComboModel;
   }

   public static SearchComboBox getClientiPJ(CounterReport cls) {
      return cls.clientiPJ;
   }

   public static JLabel getTotalLabel(CounterReport cls) {
      return cls.total;
   }

   public static Hashtable getPrintCriteria(CounterReport cls) {
      return cls.printCriteria;
   }
}
