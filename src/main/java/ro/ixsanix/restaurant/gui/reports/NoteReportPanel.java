package ro.ixsanix.restaurant.gui.reports;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

import jxl.write.WriteException;

import net.andreinc.aleph.AlephFormatter;
import net.miginfocom.swing.MigLayout;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.facturi.gui.AddFacturaPanel;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.EmployeeComboUpdater;
import unnamed.NoteReportExporter;
import unnamed.NoteReportTableModel;
import unnamed.NoteReportClipboardModel;
import unnamed.NoteReportSelectionListener;
import unnamed.NoteReportCellRenderer;
import unnamed.NoteReportVectorModel;
import unnamed.NoteReportFilterListener;
import unnamed.NoteReportRefreshListener;
import unnamed.NoteReportPopupListener;
import unnamed.ClientsRefreshTask;
import unnamed.ReportClientsRefreshTask;
import unnamed.ReportTableMouseListener;
import unnamed.PrefixedConfigLookup;
import unnamed.ClientManager;
import unnamed.StockRecord;
import unnamed.ListItem2;
import unnamed.ReportRow2;
import unnamed.DisplayKeys;
import unnamed.AppUtils;
import unnamed.ExcelExporter;
import unnamed.ValueSource;
import unnamed.ListTableModel;
import unnamed.FilterableListModel;
import unnamed.SearchComboBox;
import unnamed.PaymentType;
import unnamed.PaymentTypeService;
import unnamed.UiStrings;
import unnamed.AppUtils2;
import unnamed.ProductNameComparator7;
import unnamed.ProductManager;
import unnamed.PrinterManager;
import unnamed.ItemKey;
import unnamed.AppSettings3;
import unnamed.DialogUtils;
import unnamed.FileChooserUtils;

public class NoteReportPanel extends AbstractReportPanel {
  public static boolean employeesVisible;
  public static boolean clientsVisible;
  public static boolean turaVisible;
  public static boolean tablesVisible;
  public static boolean showInvoiceItem;
  public static boolean showExportItem;
  static {
    showInvoiceItem = true;
    showExportItem = true;
    tablesVisible = true;
    turaVisible = true;
    clientsVisible = true;
    employeesVisible = true;
  }

  public static String[] COLUMN_NAMES = {
      (AppSettings3.getInstance().detaliiEnabled? UiStrings.detalii+",":"")+UiStrings.operatorMasaTotal,UiStrings.produs,UiStrings.cantitate,UiStrings.suma,
      UiStrings.inchisNota
  };
  public RestLogic logic;

  protected JComboBox tip;
  public JComboBox angajati;
  public JComboBox ture;
  protected JComboBox modPlata;
  protected JComboBox locatieCombo;
  protected JComboBox eroriExport;
  protected JComboBox<ItemKey> tables;
  protected JComboBox<StockRecord> waiters;
  public JLabel totalSuma;
  public JLabel totalDiscount;
  public JLabel selectateLabel;
  private ValueSource pdfReportInterface;
  private ValueSource asciiReportInterface;
  private Hashtable printCriteria = new Hashtable();
  protected JTextField detalii ;

  private Hashtable<Integer, Order> selectedOrders = new Hashtable<Integer, Order>();
  private JButton stergeSelectia;
  private JButton invertSelection;

  public SearchComboBox clienti;
  public FilterableListModel clientiModel;
  private Client forcedClient = null;
  public Date forcedStartDate, forcedStopDate;
  public JButton actiuni;

  public NoteReportPanel() {
    logic = RestLogic.copyCount();
  }

  public final void setForcedClient(Client forcedClient2) {
    clienti.setSelectedItem(forcedClient2);
    forcedClient = forcedClient2;
  }

  @Override
  public final Hashtable buildCriteria(final Date start, final Date stop) {
    Hashtable criteria = new Hashtable();
    Date startDate = forcedStartDate != null? forcedStartDate : start;
    Date stopDate = forcedStopDate != null? forcedStopDate :stop;
    criteria.put(DisplayKeys.startKey, startDate);
    criteria.put(DisplayKeys.stopKey, stopDate);

    printCriteria.put(UiStrings.start, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(startDate));
    printCriteria.put(UiStrings.stop, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(stopDate));

    Object user = waiters.getSelectedItem();
    if (user instanceof StockRecord) {
      criteria.put("user_fo", user);
      printCriteria.put(UiStrings.utilizator, user);
    } else {
      printCriteria.remove(UiStrings.utilizator);
    }
    Object masa = tables.getSelectedItem();
    if (masa instanceof ItemKey) {
      criteria.put(DisplayKeys.tableKey, masa);
      printCriteria.put(DisplayKeys.tableKey, masa);
    } else {
      printCriteria.remove(DisplayKeys.tableKey);
    }
    Object clientSel = clienti.getSelectedItem();
    if (forcedClient != null) {
      clientSel = forcedClient;
    }
    // Isi este posibil sa fi selectat un client, caz in care ajustez criteriile pentru a il lua in considerare
    if (clientSel instanceof ClientPersJuridica) {
      criteria.put("client_pj", clientSel);
      printCriteria.put(UiStrings.clientPJ, clientSel);
      if (LoggerFactory$1.anythingButAllSelected(angajati)) {
        Object clientPF = angajati.getSelectedItem();
        criteria.put("client_pf", clientPF);
        printCriteria.put(UiStrings.clientPF, clientPF);
      } else {
        printCriteria.remove(UiStrings.clientPF);  
      }
    } else if (clientSel instanceof ClientPersFizica) {
      criteria.put("client_pf", clientSel);
      printCriteria.put(UiStrings.clientPF, clientSel);
    } else {
      printCriteria.remove(UiStrings.clientPJ);
      printCriteria.remove(UiStrings.clientPF);
    }    
    String tipNota = (String)tip.getSelectedItem();
    if (!tipNota.equalsIgnoreCase("All")) {
      if (tipNota.equalsIgnoreCase("Normal")) {
        criteria.put("Tip protocol", "false");
        printCriteria.put(UiStrings.tipNota, UiStrings.clienti);
      } else {
        criteria.put("Tip protocol", "true"); 
        printCriteria.put(UiStrings.tipNota, UiStrings.protocol);
      }       
    } else {
      printCriteria.remove(UiStrings.tipNota);
    }
    if (AppSettings3.getInstance().detaliiEnabled) {
      String detaliiText = detalii.getText();
      if (Validators.correctString(detaliiText)) {
        criteria.put(UiStrings.detalii, detaliiText);
        printCriteria.put(UiStrings.detalii, detaliiText);  
      } else {
        printCriteria.remove(UiStrings.detalii);
      }
    }
    Object modPlataObj = modPlata.getSelectedItem();
    if (modPlataObj instanceof PaymentType) {
      criteria.put("Tip plata", modPlataObj);
      printCriteria.put(UiStrings.modPlata, modPlataObj);
    } else {
      printCriteria.put(UiStrings.modPlata, UiStrings.toate);
    }
    if (LoggerFactory$1.anythingButAllSelected(locatieCombo)) {
      ListItem2 itemList = (ListItem2)locatieCombo.getSelectedItem();
      criteria.put(DisplayKeys.locationKey, itemList);
      printCriteria.put(DisplayKeys.locationKey, itemList.title);
    } else {
      printCriteria.remove(DisplayKeys.locationKey);
    }
    if (LoggerFactory$1.anythingButAllSelected(eroriExport)) {
      criteria.put("Erori", "DA");
      printCriteria.put("Erori", "DA");
    } else {
      printCriteria.remove("Erori");
    }
    return criteria;
  }

  @Override
  public final void previewReport() {
    String fileName = PrinterManager.getInstance().buildA4Report(data, pdfReportInterface);
    PrinterManager.getInstance().renderFoFile(fileName);
  }
  @Override
  public final void printReport() {
    PrinterManager.getInstance().printReportWithOptions(this, pdfReportInterface, asciiReportInterface, data);
  }

  @Override
  public final Vector queryData(Hashtable criteria) {
    return logic.getOrderList(criteria, false, whatToPrint);
  }
  @Override
  public final void exportExcel(File file) {
    try {
      ExcelExporter.exportReport(file, data, new NoteReportExporter(this), printCriteria);
    } catch (WriteException e) {
      Logger.logException(this, e);
    } catch (IOException e) {
      Logger.logException(this, e);
    }

  }

  @Override
  public String getName() {
    return UiStrings.note;
  }

  @Override
  public final ListTableModel createTableModel() {
    Class[] classes = AppUtils.stringClasses(COLUMN_NAMES.length);
    tableModel = new ListTableModel(COLUMN_NAMES, classes, new NoteReportVectorModel(this));
    return tableModel;
  }

  public String formatReceiptLine(ReportRow2 line) {
    if (line.date!=null) {
      return buildReceiptText(line);
    }
    return "";
  }

  private static String buildReceiptText(ReportRow2 line) {
    Date currentDate = line.date;
    String details = line.address;
    String uPart = line.name;
    String location = line.city;
    int idOrder = line.count;
    String property = "";
    String account = line.fiscalCode;
    String totalString = AppUtils.formatMoney2(line.total);
    AlephFormatter fmt = AlephFormatter
      .str(AppSettings3.getInstance().receiptLineFormat)
      .arg("orderid", idOrder)
      .arg("hour", currentDate != null? (Formatters.TIME_FORMAT_HOUR_ONLY.format(currentDate)) : "")
      .arg("min", currentDate != null? (Formatters.TIME_FORMAT_MIN_ONLY.format(currentDate)) : "")
      .arg("day", currentDate != null? (Formatters.DATE_FORMAT_DAY_ONLY.format(currentDate)) : "")
      .arg("month", currentDate != null? (Formatters.DATE_FORMAT_MONTH_ONLY.format(currentDate)) : "")
      .arg("year", currentDate != null? (Formatters.DATE_FORMAT_YEAR_ONLY.format(currentDate)) : "")
      .arg("humanorderid", location)
      .arg("orderdetails", details != null? details : "")
      .arg("user", uPart != null ? uPart : "")
      .arg("total", totalString)
      .arg("externalorderid", account)
      .arg("location", line.county);
    try {
      property = fmt.fmt();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return property;
  }

  @Override
  public JPanel createTotalPanel() {
    JPanel totalPanel = new JPanel(new GridBagLayout());
    GridBagConstraints c;
    c = new GridBagConstraints();
    c.insets = new Insets(2, 2, 2, 2);
    c.gridheight = 1;
    c.gridwidth = 1;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.anchor = GridBagConstraints.CENTER;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridy = 0;
    c.gridx = 0;
    totalPanel.add(new JLabel(UiStrings.total),c);
    c.gridx++;
    totalSuma = new JLabel("");
    totalPanel.add(totalSuma,c);
    c.gridx++;
    totalPanel.add(new JLabel(UiStrings.discount),c);
    c.gridx++;
    totalDiscount = new JLabel("");
    totalPanel.add(totalDiscount,c);
    c.gridx++;
    totalPanel.add(new JLabel(AppUtils.lookup(UiStrings.noteSelectate, new String[]{})),c);
    c.gridx++;
    selectateLabel = new JLabel("");
    totalPanel.add(selectateLabel,c);
    c.gridx++;
    invertSelection = new JButton(AppUtils.lookup(UiStrings.inverseazaSelectia, new String[] {}));
    invertSelection.addActionListener(new NoteReportFilterListener(this));
    invertSelection.setMargin(new Insets(1, 1, 1, 1));
    totalPanel.add(invertSelection, c);
    c.gridx++;
    stergeSelectia = new JButton(AppUtils.identity(UiStrings.stergeSelectia));
    stergeSelectia.addActionListener(new NoteReportRefreshListener(this));
    stergeSelectia.setMargin(new Insets(1, 1, 1, 1));
    totalPanel.add(stergeSelectia, c);
    c.gridx++;
    actiuni = new JButton(AppUtils.identity(UiStrings.actiuni));
    actiuni.addMouseListener(new NoteReportPopupListener(this, this));
    actiuni.setMargin(new Insets(1, 1, 1, 1));
    totalPanel.add(actiuni, c);
    return totalPanel;
  }

  @Override
  public JPanel createCustomParamsPanel() {
    JPanel customPanel = new JPanel(new MigLayout("", "[grow][]"));
    ture = new JComboBox();
    if (turaVisible) {
      customPanel.add(new JLabel(UiStrings.tura));
      customPanel.add(ture,"grow");
    }
    customPanel.add(new JLabel(UiStrings.tip));
    tip=new JComboBox();
    customPanel.add(tip,"grow,wrap");
    tables = new JComboBox();
    if (tablesVisible) {
      customPanel.add(new JLabel(UiStrings.masa));
      customPanel.add(tables, "grow");
    }
    customPanel.add(new JLabel(UiStrings.locatie));
    locatieCombo = new JComboBox();
    customPanel.add(locatieCombo, "grow,wrap");
    customPanel.add(new JLabel(UiStrings.operator));
    waiters = new JComboBox();
    customPanel.add(waiters, "grow");
    customPanel.add(new JLabel(UiStrings.modPlata));
    modPlata = new JComboBox();
    customPanel.add(modPlata, "grow,wrap");
    customPanel.add(new JLabel(UiStrings.client));
    clientiModel = new FilterableListModel(ClientManager.getInstance().getAllClients());
    clienti = new SearchComboBox(clientiModel, true);
    clienti.setPrototypeDisplayValue("111111111111111111111111111111111");
    customPanel.add(clienti, "grow, span 3, wrap");  
    if (AppSettings3.getInstance().detaliiEnabled) {
      customPanel.add(new JLabel(UiStrings.detalii));
      detalii = new JTextField(10);
      customPanel.add(detalii, "grow");  
      
    }
    customPanel.add(new JLabel(UiStrings.angajat));
    angajati = new JComboBox();
    customPanel.add(angajati, "grow,wrap");  
    customPanel.add(new JLabel("Erori export"));
    eroriExport = new JComboBox();
    customPanel.add(eroriExport, "grow");
    return customPanel;
  }

  @Override
  public final void refreshTotals() {
    double gtot=0;
    double discount=0;

    for (ReportRow2 l:(Vector<ReportRow2>)data) {
      gtot=gtot+l.price;
      discount=discount+l.vat;
    }
    totalSuma.setText(AppUtils.formatMoney2(gtot));
    totalDiscount.setText(AppUtils.formatMoney2(discount));
  }
  @Override
  public void doStuff() {
    ClientManager.getInstance().addListener(new ClientsRefreshTask(this), 42);
    ClientManager.getInstance().addListener(new ReportClientsRefreshTask(this), 41);

    LoggerFactory$1.replaceItemsForCombo(waiters, RestLogic.getAllStaffUsers(), true);
    LoggerFactory$1.replaceItemsForCombo(tables, logic.getOpenTables(), true);
    LoggerFactory$1.replaceItemsForCombo(ture, RestLogic.copyCount().getOrderTypes2(), true);

    LoggerFactory$1.replaceItemsForCombo(modPlata, PaymentTypeService.getInstance().findAll(), true);
    LoggerFactory$1.replaceItemsForCombo(locatieCombo, RestLogic.copyCount().getOrderItems(-1), true);

    tip.addItem("All");
    tip.addItem("Normal");
    tip.addItem(DisplayKeys.groupingKey);
    table.addMouseListener(new ReportTableMouseListener(this, this));
    ClientManager d = ClientManager.getInstance();
    clienti.addActionListener(new EmployeeComboUpdater(this, d));
    pdfReportInterface = new NoteReportTableModel(this);
    asciiReportInterface = new NoteReportClipboardModel(this);
    ture.addActionListener(new NoteReportSelectionListener(this));
    JTable tmp=table;
    NoteReportCellRenderer myCustomRenderer = new NoteReportCellRenderer(this);
    for (Enumeration i = tmp.getColumnModel().getColumns(); i.hasMoreElements();) {
      ((TableColumn) i.nextElement()).setCellRenderer(myCustomRenderer);
    }
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    eroriExport.addItem("All");
    eroriExport.addItem("Erori");
  }

  @Override
  public final Comparator getComparator(int i) {
    return null;
  }

  @Override
  public final void exportXml() {
    String fileToWriteTo = FileChooserUtils.chooseOpenFileWithFilter(this,UiStrings.alegetiFisierulDestinatie,"xml");
    if (fileToWriteTo != null) {
      RestLogic logic2 = logic;
      Hashtable criteria = printCriteria;
      Vector data = tableModel.data;
      StringBuffer buffer;
      (
        buffer = new StringBuffer()
      )
      .append("<document>\n")
      ;
      buffer.append("<filters ");
    for (Object key : criteria.keySet()) {
      Object filterValue = criteria.get(key);
      buffer.append("\t"+ AppUtils2.escapeXml(key.toString())+"=\""+AppUtils2.escapeXml(filterValue.toString())+"\"\n");
    }
    buffer.append("/>\n");
    int lastOrderId = -1;
    boolean wasOrderOpened=false;
    boolean sameOrder;
    // consecutive rows with the same order id are grouped under one <order> element
    for (int i=0;i<data.size();i++) {
      ReportRow2 currentRow = (ReportRow2)data.elementAt(i);
      int orderId = currentRow.count;
      if (lastOrderId != orderId) {
        sameOrder = false;
        lastOrderId = orderId;
      } else {
        sameOrder = true;
      }
      if (!sameOrder) {
        if (wasOrderOpened) buffer.append("</order>\n");
        buffer.append("<order ");
        Date aDate = currentRow.date;
        buffer.append("dateadd=\""+(aDate.getTime())+"\" ");
        buffer.append("idTable=\""+(currentRow.year)+"\" ");
        buffer.append("idWaiter=\""+(currentRow.day)+"\" ");
        buffer.append("f=\""+(currentRow.active)+"\" ");
        if (AppSettings3.getInstance().detaliiEnabled) {
          buffer.append("detalii=\""+ AppUtils2.escapeXml(String.valueOf(currentRow.address))+"\" ");
        }
        buffer.append(">\n");
        wasOrderOpened=true;
      }
      buffer.append("\t<sale ");
      int idProduct = currentRow.month;
      buffer.append("idProduct=\""+(idProduct)+"\" ");
      String productName = currentRow.code;
      buffer.append("productName=\""+ AppUtils2.escapeXml(productName)+"\" ");
      double quantity=currentRow.amount;
      buffer.append("quantity=\""+ AppUtils.formatThreeDecimals(quantity)+"\" ");
      double price=currentRow.price/currentRow.amount;
      buffer.append("price=\""+ AppUtils.formatThreeDecimals(price)+
          "\"/>\n");
    }
    if (wasOrderOpened) buffer.append("</order>\n");
    buffer.append("</document>");
      String xmlContents = buffer.toString();
      try {
        FileUtils.writeTextToFile(fileToWriteTo, xmlContents);
      } catch (IOException e) {
        Logger.logException(logic2, e);
      }
      DialogUtils.showError(this,
          UiStrings.operatieExecutata,
          UiStrings.succes);
    }

  }

  @Override
  public final boolean hasXmlButton() {
    return true;
  }


  // Clears the selected orders and unmarks every row of the report
  public static Hashtable<Integer, Order> getSelectedOrders(NoteReportPanel obj) {
    return obj.selectedOrders;
  }

  public static void setOrders(NoteReportPanel obj, Hashtable<Integer, Order> orders) {
    obj.selectedOrders = orders;
  }

  public static Hashtable getCriteria(NoteReportPanel obj) {
    return obj.printCriteria;
  }

  public static Component getInvoker(NoteReportPanel obj) {
    return obj.actiuni;
  }

  public static void clearSelection(NoteReportPanel obj) {
    obj.selectedOrders.clear();
      for (int i = 0; i<obj.data.size();i++) {
        ((ReportRow2)obj.data.elementAt(i)).paid = false;
      }
      obj.selectateLabel.setText("0");
      obj.tableModel.fireTableDataChanged();
  }
  
  public static void addNotesToFactura(Component noteReportPanel, Vector selectedItems, AddFacturaPanel gui, Client aClient, String modPlataSt, boolean eFactura) {
    gui.appendModPlata(modPlataSt);
    boolean maxSaldo = false;
    if (AppSettings3.getInstance().askStockDischarge) {
      maxSaldo = DialogUtils.confirm(noteReportPanel, UiStrings.adaugamFacturaCuDescarcare, UiStrings.confirmare);
    }
    double totalFactura = 0;
    Hashtable orders = new Hashtable();
    for (int i = 0; i < selectedItems.size(); i++) {
      ReportRow2 aRow = (ReportRow2) selectedItems.elementAt(i);
      totalFactura+=aRow.price;
      orders.put(aRow.count, 1);
    }
    boolean byName=true;
    int genericId = AppSettings3.getInstance().genericProductId;
    if (genericId > 0 && (DialogUtils.confirm(noteReportPanel, AppUtils.lookup(UiStrings.adaugamProdusulGeneric, new String[]{}), UiStrings.confirmare))){
      Product prod = ProductManager.getInstance().getProductSafe(genericId);
      if (prod == null) {
        DialogUtils.showNimbusMessage(noteReportPanel,
            AppUtils.lookup(UiStrings.produsulCuCodulInternNuAFostGasit, new String[]{String.valueOf(genericId)}), UiStrings.confirmare);
        return;
      }
      ReportRow2 aRow = new ReportRow2();
      aRow.amount=1;
      aRow.code=prod.getName();
      aRow.month=prod.getId();// id generic
      aRow.price=totalFactura;
      aRow.count = -1;
      selectedItems.clear();// esti sigur ca nu vrei sa lasi selectia?
      selectedItems.add(aRow);
      byName=false;
      String faraDescarcStr = UiStrings.faraDescarcare;
      Hashtable discountLines = new Hashtable();
      Vector orderIds = new Vector(orders.keySet());
      PrefixedConfigLookup warehouseConfigLookup = null;
      ItemKey aTable = RestLogic.copyCount().getTableSafe(aRow.year);
      if (aTable != null) {
        int locationId = aTable.quantity;
        ListItem2 aLoc = RestLogic.copyCount().getLocationFromCache(locationId);
        warehouseConfigLookup = new PrefixedConfigLookup(aLoc.title);
      }
      if (!AppSettings3.getInstance().keepRowEmail) {
        aRow.email="";
      }
      gui.addItem(aRow, faraDescarcStr, 0, aClient, orderIds,discountLines, warehouseConfigLookup, true);
    }
    if (byName) {
      Hashtable discountLines = new Hashtable();
      for (int i = 0; i < selectedItems.size(); i++) {
        ReportRow2 aRow = (ReportRow2) selectedItems.elementAt(i);
        int stockId=0;
        Vector manualStockIds = null;
        String faraDescarcStr = UiStrings.faraDescarcare;
        ItemKey aTable = RestLogic.copyCount().getTableSafe(aRow.year);
          int locationId = -1;
          PrefixedConfigLookup warehouseConfigLookup = null;
          if (aTable != null) {
            locationId = aTable.quantity;
            ListItem2 aLoc = RestLogic.copyCount().getLocationFromCache(locationId);
            warehouseConfigLookup = new PrefixedConfigLookup(aLoc.title);
          }
        if (maxSaldo) {
          Map stockMappings = RestLogic.copyCount().getIdMapSafe(new Integer[]{aRow.month});
          Map byLocMap = (Map) stockMappings.getOrDefault(aRow.month, new HashMap());
          List stockIds = (List) byLocMap.getOrDefault(locationId, new ArrayList());
          if (stockIds.size()>0) {
            stockId = (Integer)stockIds.get(0);
            faraDescarcStr = StockLogic.getInstance().getRecord(stockId).code;
          }
        }
        if (!AppSettings3.getInstance().keepRowEmail) {
          aRow.email="";
        }
        gui.addItem(aRow, faraDescarcStr, stockId, aClient, manualStockIds,discountLines, warehouseConfigLookup, byName);
      }
    }
    Collections.sort(gui.itemsTm.data, new ProductNameComparator7());
    gui.recomputeTotals();
    gui.setEFactura751(eFactura);
  }
}
