package ro.ixsanix.restaurant.gui.livrari;

import com.google.gson.Gson;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.restaurant.PolygonLocationBean;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;
import ro.ixsanix.utils.address.AddressFieldType;
import ro.ixsanix.utils.address.StructuredAddress;
import ro.ixsanix.xmllauncher.XmlLauncher;
import ro.prinezo.utils.noarch.DateUtilsNoarch;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Validators;

import unnamed.ClientCallback;
import unnamed.RefreshThread;
import unnamed.DeliveryPanelListener;
import unnamed.DeliveryRefreshListener;
import unnamed.DeliveryActionListener;
import unnamed.ReportPrintListener;
import unnamed.PrintReportListener;
import unnamed.InventoryModuleListener;
import unnamed.ExitConfirmListener;
import unnamed.PolygonListType;
import unnamed.PolygonComparator;
import unnamed.ClientButtonRunner;
import unnamed.OrderReceiptFormatter;
import unnamed.OrdersTableMouseListener;
import unnamed.OrderRowRenderer;
import unnamed.OrderComparator;
import unnamed.DefaultPersonPanelFactory;
import unnamed.RefreshAndFocusCallback;
import unnamed.ClientLookupAction;
import unnamed.OpenOrderByIdAction;
import unnamed.OrderPanel;
import unnamed.CallHandler;
import unnamed.ClientManager;
import unnamed.QuantityListener;
import unnamed.StockRecord;
import unnamed.AccessManager;
import unnamed.RecordConsumer;
import unnamed.LoginPanel;
import unnamed.ListItem2;
import unnamed.Action;
import unnamed.AddressValue;
import unnamed.AddressEntry;
import unnamed.TabColorPanel;
import unnamed.AppUtils;
import unnamed.GpsPolygonCache;
import unnamed.GeoPoint;
import unnamed.UiUtils;
import unnamed.StyledButton;
import unnamed.DialogUtils;
import unnamed.OptionDialog;
import unnamed.ListTableModel;
import unnamed.UiStrings;
import unnamed.AppUtils2;
import unnamed.SubscriptionService;
import unnamed.ClientEditDialog;
import unnamed.ClientFormFactory;
import unnamed.ClientChooserDialog;
import unnamed.ItemKey;
import unnamed.AppSettings3;
import unnamed.RestGuiUtils;

/**
 * main panel of the delivery module
 */
public class LivrariMainPanel extends TabColorPanel implements CallHandler, RecordConsumer, Action {
  /** passed to the login panel */
  public static boolean showLoginPrompt;
  /** passed to the order panel */
  public static boolean allowPreorders;
  
  /** locations used for orders, resolved in the constructor */
  public static Vector defaultLocations;
  /** passed to the order panel */
  public static Vector orderOptions;
  
  public RestLogic logic;
  /** currently logged in user */
  public StockRecord currentUser;
  
  /** table of the last order created */
  private ItemKey table;
  /** shows the logged user and the caller id */
  private JLabel waiterName;
  /** locatiile in care se afla comenzile , preluate din {@link #defaultLocations} */
  protected Vector<ListItem2> locations = new Vector<ListItem2>();
  /** currently selected client, -1 if none */
  protected int idClient = -1;

  // GUI COMPONENTS
  /** table with all saved orders for current id client and all locations */
  protected JTable ordersTable;
  /** split the panel between order list and {@link #orderPanel} */
  public JSplitPane split;
  /** details of the current order */
  protected OrderPanel orderPanel;
  /** shown instead of {@link #orderPanel} when there is no current order */
  public JPanel emptyPanel = new JPanel();
  public ListTableModel tm;
  private JButton hangUp, comandaNoua, logout;
  /** shows the selected client */
  public JButton clientButton;
  protected JButton idOrderButton;
  /** phone number of the current call */
  public String _callerId = "";
  private boolean loggedIn = false;

  // DEFAULTS
  /** disables the report and administration buttons, passed to the order panel */
  public static boolean readOnly;
  /** start {@link RefreshThread} after login */
  public static boolean autoRefresh;

  static {
    new ArrayList<String>();
  }

  public static String hiddenButtons = "";
  public static boolean enabled = false;

  /** SET by {@link #setCurrentOrder} */
  private Order currentOrder = null; 
  /** SET by {@link #startNewDelivery} and {@link #setClient} */
  private AddressValue adresaLivrare = null;
  public static String pendingPhone = null;
  public static boolean autoMarkOnlineOrders;
  public static String pendingOnlineOrderKey = "";
  
  public LivrariMainPanel() {
    logic = RestLogic.counter();
    // initialize locations from property
    locations = logic.resolveLocations(LivrariMainPanel.defaultLocations);
    if (locations.size() == 0) {
      locations = logic.getOrderItems(-1);
    }
    RestLogic.counter().listeners2.add(this);
  }

  /**
   * creates {@link #orderPanel}
   */
  protected void initOrderPanel() {
    orderPanel = new OrderPanel(logic, this, AppSettings3.getInstance(), orderOptions, allowPreorders, false, readOnly, null);
  }

  /**
   * list of orders in work
   * 
   * @return
   */
  protected JPanel createOrdersPanel() {
    JPanel panel = new JPanel(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.BOTH;
    c.anchor = GridBagConstraints.CENTER;
    c.insets = new Insets(1, 1, 1, 1);
    c.weightx = 1;
    c.weighty = 1;
    c.gridheight = 1;
    c.gridx = 0;
    c.gridy = 0;

    tm = new ListTableModel(new String[] { "Comenzi in lucru" }, new Class[] { String.class }, new OrderReceiptFormatter(this));
    ordersTable = new JTable(tm);
    ordersTable.addMouseListener(new OrdersTableMouseListener(this));

    Font f = ordersTable.getFont();
    OrderRowRenderer r = new OrderRowRenderer(this, f);
    Enumeration e = ordersTable.getColumnModel().getColumns();
    while (e.hasMoreElements()) {
      TableColumn tc = (TableColumn) e.nextElement();
      tc.setCellRenderer(r);
    }
    UiUtils.setTableRowHeight(ordersTable, (int)(1.5 * AppSettings3.getInstance().baseRowHeight));
    panel.add(new JScrollPane(ordersTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), c);

    return panel;
  }

  /**
   * first warning set by {@link AppSettings3#firstWarningMinutes}
   * 
   * @param order
   * @return true if the time for the first warning has passed
   */
  private static boolean checkFirstWarningDue(Order order) {
    int firstWarning = AppSettings3.getInstance().firstWarningMinutes;
    // Orders at payment never raise the first warning, whatever their age.
    if (order.isLaPlata()) {
      return false;
    }
    // The minutes are converted to milliseconds in int arithmetic before widening to long.
    // Example: a setting of 30 gives 30 * 60 * 1000 = 1800000 ms added to the start time.
    if (order.getStartTime() + (firstWarning * 60 * 1000) < System.currentTimeMillis()) {
      return true;
    }
    return false;
  }

  /**
   * second warning set by {@link AppSettings3#secondWarningMinutes}
   * 
   * @param order
   * @return true if the time for the second warning has passed
   */
  private static boolean checkSecondWarningDue(Order order) {
    int secondWarning = AppSettings3.getInstance().secondWarningMinutes;
    // Orders at payment never raise the second warning either.
    if (order.isLaPlata()) {
      return false;
    }
    // Same rule as the first warning, with secondWarningMinutes in place of firstWarningMinutes.
    if (order.getStartTime() + (secondWarning * 60 * 1000) < System.currentTimeMillis()) {
      return true;
    }
    return false;
  }

  /**
   * Seteaza comanda curenta. Scoate orderPanel din split daca
   * comanda e null, altfel afiseaza orderPanel.
   * 
   * @param order
   */
  public void setCurrentOrder(Order order, boolean confirmChange) {
    // When confirmChange is set, a pending preorder row blocks the change. The user is sent to the
    // first tab and the current order stays as it was.
    if (confirmChange) {
      if (orderPanel.preorderTm.getRowCount() > 0) {
        DialogUtils.showNimbusMessage(this, UiStrings.existaProdNemarcate, UiStrings.marcatiSauStergeti);
        orderPanel.tabs.setSelectedIndex(0);
        return;
      }
    }
    
    // The panel is loaded before it is placed into the split, so it never shows while empty.
    if (order != null) {
      ItemKey table = logic.getTableSafe(Integer.valueOf(order.getTable()));
      int oper = order.getUser();

      StockRecord waiter = AccessManager.getInstance().getUser(oper);
      orderPanel.setTableOrder(table, waiter, order);
    }

    if (order != null) {
      // The right side is only swapped when it holds the other panel, so repeated calls with the
      // same kind of value do nothing here.
      if (split.getRightComponent() == emptyPanel) {
        split.remove(emptyPanel);
        split.setRightComponent(orderPanel);
      }
    } else {
      if (split.getRightComponent() == orderPanel) {
        split.remove(orderPanel);
        split.setRightComponent(emptyPanel);
      }
    }
    // The field is assigned last. This also happens when order is null, which clears the current
    // order.
    this.currentOrder = order;
  }

  /** @return id for the logged user or -1*/
  private int getCurrentUserId() {
    int userId = -1;
    if (currentUser != null) {
      userId = currentUser.id;
    }
    return userId;
  }

  /**
   * incarca comenzile clientului curent din toate locatiile in {@link #tm} si
   * seteaza comanda curenta
   * 
   * @param arg
   */
  public Vector<Order> refreshOrdersTable(Order arg) {
    Vector<Order> data = new Vector<Order>();
    // Orders from every location are merged for the selected client. When idClient is -1 the query
    // gets -1 as the client id.
    for (int i = 0; i < locations.size(); i++) {
      ListItem2 li = locations.elementAt(i);
      Vector v = RestLogic.counter().getOrdersByStatus(idClient, li.getId());
      data.addAll(v);
    }
    // Sorted with OrderComparator before being handed to the table model, so the row order follows
    // that comparator and not the order of the locations.
    Collections.sort(data, new OrderComparator(this));
    tm.setData(data);
    setCurrentOrder(arg, false);
    return data;
  }

  /**
   * finds the client address matching the given text, otherwise lets the user
   * choose or add one
   * 
   * @param client
   * @return
   */
  public static AddressEntry findDeliveryAddress(Client client, String sandot) {
    AddressEntry adresa = null;
    if (client != null) {
      Map<?, AddressValue> addresses = ClientManager.getInstance().getAddresses(client);
      // The exact match is only tried for a non-empty text. A null text always falls through to
      // the chooser dialog.
      if (Validators.correctString(sandot)) {
        search: for (Iterator<AddressValue> it = addresses.values().iterator(); it.hasNext();) {
          AddressValue value = it.next();
          StructuredAddress sa = value.getStructured();
          // Addresses without a structured form can never match and are skipped.
          if (sa == null) {
            continue search;
          }
          String s = sa.getField(AddressFieldType.UNSTRUCTURED_ADDRESS_PLAIN_TEXT);
          // The comparison ignores case against the plain-text field, and the first match wins.
          if (Validators.correctString(s) && s.equalsIgnoreCase(sandot)) {
            adresa = AddressEntry.fromBase(value);
            break search;
          }
        }
      }
      if (adresa != null) {
        return adresa;
      }
      List<AddressValue> li = new ArrayList<AddressValue>();
      li.addAll(addresses.values());
      Vector optionValues = AddressEntry.fromBaseList(li);
      OptionDialog chooser = new OptionDialog(1, optionValues, false, true);
      // Returns null when the dialog reports all selected, and also when a new address is
      // requested but the prompt returns null.
      if (chooser.isAllSelected()) {
        return null;
      } else if (!chooser.isNewSelected()) {
        return (AddressEntry) chooser.selected;
      } else {
        AddressValue v = RestGuiUtils.promptAddress(client);
        if (v != null) {
          return AddressEntry.fromBase(v);
        }
      }
    }
    return null;
  }

  /**
   * 
   * @param ownerFrame
   * @param cm
   * @param oldClient
   * @param juridic
   * @param clientFormFactory
   * @param telefon
   * @param entry
   * @param mandatoryZona
   * @param mandatoryArea
   * @return
   */
  public ClientEditDialog buildClientForm(JFrame ownerFrame, ClientManager cm, Client oldClient, boolean juridic, ClientFormFactory clientFormFactory, String telefon, AddressEntry entry, String mandatoryZona, String mandatoryArea) {
    // A timeout of 0 is passed to every client form built here.
    long timeoutSeconds = 0L;
    return new ClientEditDialog(ownerFrame, cm, oldClient, juridic, clientFormFactory, telefon, entry, mandatoryZona, mandatoryArea, timeoutSeconds);
  }

  /**
   * lets the user choose, edit or add a client and passes the client and its
   * delivery address to the callback
   * 
   * @param ccb
   * @param telefon
   * @param addressFilterEntry
   * @param mandatoryZona
   * @param mandatoryArea
   * @param parent
   * @param forcedNewClient
   */
  public void pickClientForOrder(ClientCallback ccb, String telefon, AddressEntry addressFilterEntry, String mandatoryZona, String mandatoryArea, Component parent, Order forcedNewClient) {
    ClientFormFactory clientFormFactory = new DefaultPersonPanelFactory();

    ClientChooserDialog ccd = new ClientChooserDialog(UiUtils.mainFrame, telefon);

    AddressValue adresa = null;
    int idClient = ccd.panel.selected;
    Client clientMandatory = ccd.panel.selectedClient;
    // A client picked in the chooser keeps the address chosen there, unless it is edited with
    // forcedNewClient set.
    if (idClient != -1) {
      adresa = ccd.panel.getSelectedAddress();

      if (ccd.panel.mustEdit || AppSettings3.getInstance().alwaysEditClient) {
        ClientEditDialog cfe = buildClientForm(UiUtils.mainFrame, ClientManager.getInstance(), clientMandatory, (clientMandatory instanceof ClientPersJuridica), clientFormFactory, telefon, addressFilterEntry, mandatoryZona, mandatoryArea);

        if (forcedNewClient != null) {
          int editedClientId = cfe.clientId;
          Client client = ClientManager.getInstance().loadClient(editedClientId);
          // With forcedNewClient the edited client is reloaded by id and its address is chosen
          // again.
          adresa = findDeliveryAddress(client, null);
        }
      }
    } else if (ccd.panel.mustAdd) {
      String forcedTelefon = ccd.panel.telefon.getText();
      boolean persFizica = true;
      if (AppSettings3.getInstance().askPersonType) {
        // Confirming means a natural person. A refusal builds the legal-entity form.
        persFizica = DialogUtils.confirm(parent, UiStrings.adaugamPersFizica, UiStrings.persFizicaJuridica);
      }
      ClientEditDialog cfe = buildClientForm(UiUtils.mainFrame, ClientManager.getInstance(), (null), !persFizica, clientFormFactory, forcedTelefon, addressFilterEntry, mandatoryZona, mandatoryArea);
      idClient = cfe.clientId;
    }
    if (idClient != -1) {
      Client client = ClientManager.getInstance().loadClient(idClient);
      // Falls back to the address dialog when no address came from the chooser or the edit step.
      if (adresa == null) {
        adresa = findDeliveryAddress(client, null);
      }
      ccb.accept(client, adresa);
    } else {
      // The callback is always invoked, with two nulls when no client was chosen.
      ccb.accept(null, null);
    }
  }

  /**
   * check {@link OrderPanel#preorderTm} for unmarked products and warn the user
   * 
   * @return true if there are no unmarked products
   */
  private boolean hasPendingPreorders() {
    // The order panel is needed here; it only exists after login.
    if (orderPanel.preorderTm.getRowCount() > 0) {
      DialogUtils.showNimbusMessage(this, UiStrings.existaProdNemarcate, UiStrings.marcatiSauStergeti);
      orderPanel.tabs.setSelectedIndex(0);
      return false;
    }
    return true;
  }

  /**
   * opens a new order for the current client, choosing the delivery address
   * first if so configured
   */
  public void startNewDelivery() {
    if (!hasPendingPreorders()) {
      return;
    }
    Client client = null;
    // With no client selected (idClient -1), the loaded client is expected to be null and no
    // address is asked for. The previous adresaLivrare is then reused.
    client = ClientManager.getInstance().loadClient(idClient);
    if (client != null) {
      if(AppSettings3.getInstance().chooseAddressOnNewOrder) {
        adresaLivrare = findDeliveryAddress(client, null);
      }
    }
    createOrderForClient(idClient, adresaLivrare);
  }

  /**
   * deselects the current client and clears the caller id
   */
  public final void clearClient() {
    if (!hasPendingPreorders()) {
      return;
    }
    // Clears the client, the delivery address and the order table before the caller id is reset.
    setClient((Client) null, (AddressValue) null);
    _callerId = "";
    updateWaiterLabel();
  }

  /**
   * opens an order on the table matching the address and assigns it to the client
   * 
   * @param idClient
   * @param adresaLivrare
   */
  public final Order createOrderForClient(int idClient, AddressValue adresaLivrare) {
    // The table is kept in the field as the table of the last order created.
    table = findTableForAddress(adresaLivrare);
    Order arg = RestLogic.counter().openOrder(table, getCurrentUserId());
    orderPanel.setTableOrder(table, currentUser, arg);
    // Only positive ids are assigned to the order. A missing address is passed as an empty text.
    if (idClient > 0) {
      RestLogic.counter().assignClient(arg, idClient, adresaLivrare != null ? adresaLivrare.toString() : "");
    }

    // Reloads the list and makes the new order the current one.
    refreshOrdersTable(arg);
    return arg;
  }

  /**
   * @param adresaLivrare
   * @return table for the locations matching the address
   */
  public final ItemKey findTableForAddress(AddressValue adresaLivrare) {
    Vector<ListItem2> locations = findLocationsForAddress(adresaLivrare);
    // The table is resolved from the locations chosen for this address.
    ItemKey table = logic.findOrCreateOrderSafe(locations);
    return table;
  }

  /**
   * reload from locations_polygons.json
   * 
   * @return null if the file is missing
   */
  private static List<PolygonLocationBean> loadPolygonLocations() {
    List<PolygonLocationBean> li = null;
    try {
      Type listType = new PolygonListType().getType();
      // The file is read from the launch directory. If it is missing, the result is null.
      li = new Gson().fromJson(new FileReader(XmlLauncher.launchDir + File.separator + "locations_polygons.json"), listType);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }
    return li;
  }

  /**
   * 
   * @param li
   * @param gp
   * @return the polygons containing the point
   */
  private static List<PolygonLocationBean> filterLocationsByZone(List<PolygonLocationBean> li, GeoPoint gp) {
    List<PolygonLocationBean> filtered = new ArrayList<PolygonLocationBean>();
    for (PolygonLocationBean polyLoc : li) {
      if (GpsPolygonCache.getInstance().isInsidePolygon(polyLoc.getPolygonName(), gp)) {
        filtered.add(polyLoc);
      }
    }
    return filtered;
  }

  /**
   * selects the locations for the address: by the polygon containing it, or
   * chosen manually
   * 
   * @param adresaLivrare
   * @return
   */
  private Vector<ListItem2> findLocationsForAddress(AddressValue adresaLivrare) {
    Vector<ListItem2> optionsList = new Vector<ListItem2>();
    // Starts from the panel's locations, or from all order locations when there are none.
    if (locations.size() > 0) {
      optionsList.addAll(locations);
    } else {
      optionsList = RestLogic.counter().getOrderItems(-1);
    }
    // Polygon mode replaces the manual choice. When the address cannot be geocoded, all options
    // are returned unchanged.
    if (AppSettings3.getInstance().locationByPolygon) {
      GeoPoint gp = null;
      if (adresaLivrare != null) {
        StructuredAddress sa = adresaLivrare.getStructured();
        if (sa != null) {
          gp = GpsPolygonCache.getInstance().geocode(sa);
        }
      }

      if (gp != null) {
        List<PolygonLocationBean> li = loadPolygonLocations();
        if (li == null) {
          li = new ArrayList<PolygonLocationBean>();
        }
        // Sorted before filtering so that the first matching polygon is chosen by
        // PolygonComparator's order. A missing file gives an empty list and the manual choice.
        Collections.sort(li, new PolygonComparator());
        
        List<PolygonLocationBean> filtered = filterLocationsByZone(li, gp);
        PolygonLocationBean firstFiltered=firstPolygon(filtered);
        if (firstFiltered != null) {
          String locationName = firstFiltered.getLocationCode();
          // Exactly one location remains, the one named by the first matching polygon.
          ListItem2 li2 = RestLogic.counter().findLocationByName(locationName);
          optionsList.clear();
          optionsList.add(li2);
        } else {
          DialogUtils.showNimbusMessage(UiUtils.mainFrame, "Nu am gasit zona pentru adresa " + adresaLivrare, "Alegeti manual locatia !");
          // No polygon contains the point, so the user chooses one location from the options.
          ListItem2 li2 = (ListItem2) DialogUtils.pickFromVector(optionsList, 4, false);
          optionsList.clear();
          optionsList.add(li2);
        }
      }
    } else if (AppSettings3.getInstance().chooseLocationManually) {
      pickLocation(optionsList);
    }
    
    return optionsList;
  }

  /** replaces the options with the one chosen by the user */
  private static void pickLocation(Vector<ListItem2> optionsList) {
    // The list is reduced to the single chosen item, whatever the dialog returns.
    ListItem2 li2 = (ListItem2) DialogUtils.pickFromVector(optionsList, 4, false);
    optionsList.clear();
    optionsList.add(li2);
  }
  
  /** @return first polygon or null */ 
  private static PolygonLocationBean firstPolygon(List<PolygonLocationBean> li) {
    if (li != null && li.size() > 0) {
      return li.get(0);
    } else {
      return null;
    }
  }

  /**
   * shows client data, order history of the last 2 years, addresses and
   * observations, then asks whether the client is accepted
   * 
   * @param client
   * @return
   */
  public static boolean showClientHistory(Order order, Client client, Component parent, Vector<AddressValue> addresses, AddressValue adresaLivrare, String sandot) {
    Date endDate = DateUtilsNoarch.getEndOfDay(new Date());
    // The history covers roughly the last 2 years: 730 days back from the end of today, starting
    // at the start of that day.
    Date begin = DateUtilsNoarch.getStartOfDay(DateUtilsNoarch.addDaysToDate(endDate, -2 * 365));

    double currentValue = 0;
    if (order != null) {
      // The value of the open order is added to the past turnover shown below.
      currentValue=RestLogic.counter().getOrderSum(order, -1);
    }
    double pastOrdersValue = RestLogic.counter().getClientTurnover(client, begin, endDate);
    int nrOrders = RestLogic.counter().countClientOrders(client, begin, endDate);
    String timeInterval = Formatters.DATE_FORMAT_RO.format(begin) + " - " + Formatters.DATE_FORMAT_RO.format(endDate);
    Vector<String> op = new Vector<String>();
    op.add("<font color=\"blue\">" + "DATE CLIENT: " + "</font>");
    if (Validators.correctString(sandot)) {
      op.add("<font color=\"red\">" + sandot + "</font>");
    }
    op.add("Nume : " + client);
    op.add("Telefoane : " + client.getTelefoane(","));
    op.add("Email : " + client.getEmail());
    op.add("---");
    op.add("<font color=\"blue\">" + "ISTORIC COMENZI (" + AppUtils2.escapeXml(timeInterval) + "): " + "</font>");
    op.add("Valoare : " + AppUtils.formatTwoDecimalsNoTrunc(currentValue + pastOrdersValue));
    op.add("Numar comenzi : " + nrOrders);
    op.add("---");
    op.add("<font color=\"blue\">Adrese : </font>");
    for (int i = 0; i < addresses.size(); i++) {
      AddressValue address = addresses.elementAt(i);
      op.add(address.toString());
    }
    // The delivery address is marked as new when it is not among the client's saved addresses.
    if (adresaLivrare != null && !addresses.contains(adresaLivrare)) {
      op.add("<font color=\"red\">Adresa NOUA: " + adresaLivrare + "</font>");
    }
    op.add("---");
    op.add("<font color=\"blue\">Observatii : </font>");
    Vector<String> obsList = SubscriptionService.getInstance().listCardNumbers(client.getId());
    for (int i = 0; i < obsList.size(); i++) {
      String obs = obsList.elementAt(i);
      op.add("<font color=\"red\">" + obs + "</font>");
    }

    String title = "Istoric comenzi pe 2 an/ani ; Observatii";
    String buildHtmlMessage = AppUtils.buildHtmlMessage("Perioada : " + timeInterval, "Nu exista inregistrari in istoric", op);
    DialogUtils.showError(parent, buildHtmlMessage, title);

    // The dialog result is returned: true when the client is accepted.
    return DialogUtils.confirm(parent, "Acceptam clientul", UiStrings.confirmare);
  }

  /**
   * @param client
   * @return
   */
  public static Vector<AddressValue> getClientAddresses(Client client) {
    return RestGuiUtils.loadAddresses(client);
  }

  /**
   * shows the client's history and, when the client is accepted there, selects
   * it and its delivery address, shows it on {@link #clientButton}, then
   * reloads the orders
   * 
   * @param _client
   * @param adresaLivrare
   */
  public final void setClient(Client _client, AddressValue adresaLivrare) {
    // The client history is shown each time a client is set; a client refused there is not
    // selected and the current one stays.
    if (_client != null && !showClientHistory(orderPanel.order, _client, this, RestGuiUtils.loadAddresses(_client), adresaLivrare, null)) {
      return;
    }
    String display = UiStrings.client;
    if (_client != null) {
      // The client name is shown in red HTML. With no client, the default label is used.
      display = "<font color=\"red\">" + _client.toString() + "</font>";
    }
    display = "<html><center>" + display + "</center></html>";
    clientButton.setText(display);

    if (_client != null) {
      idClient = _client.getId();
      hangUp.setEnabled(true);
    } else {
      idClient = -1;
      hangUp.setEnabled(false);
    }
    // The address is stored even when the client is null, which is how clearClient resets it.
    this.adresaLivrare = adresaLivrare;

    // Reloads the orders for the new idClient and clears the current order.
    refreshOrdersTable(null);
   }

  @Override
  public void doStuff() {
    setLayout(new GridBagLayout());
    buildLoginPanel();
  }

  private void buildLoginPanel() {
    // Marks the panel as logged out before it is rebuilt, so calls that connect during this are
    // not handled as logged in.
    loggedIn = false;
    // The panel is hidden while its children are replaced and shown again at the end.
    setVisible(false);
    removeAll();
    LoginPanel lp = new LoginPanel(this, LivrariMainPanel.showLoginPrompt, AppSettings3.getInstance().loginByPassword, AppSettings3.getInstance().loginByCard, AppSettings3.getInstance().loginColumns, AppSettings3.getInstance().loginButtonHeight, AppSettings3.getInstance().fontSize);
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.BOTH;
    c.anchor = GridBagConstraints.CENTER;
    c.insets = new Insets(1, 1, 1, 1);
    c.weightx = 1;
    c.weighty = 1;
    c.gridx = 0;
    c.gridy = 0;
    // lp.tipLocatie is set before refreshWaiters is called.
    lp.tipLocatie = 1;
    lp.refreshWaiters(); 
    add(lp, c);

    setVisible(true);
  }

  @Override
  public final void execute() {
  }

  public final void resetOrders() {
    refreshOrdersTable(null);
    clearClient();
  }

  /** reloads the orders list, keeping the current order */
  public final void refreshOrders() {
    refreshOrdersTable(currentOrder);
  }

  /**
   * bold, plain or italic font for {@link #waiterName}
   */
  private void applyPrintFont() {
    Font f = waiterName.getFont();
    Font newFont = null;
    // The value 1 gives bold, 2 plain and 3 italic. Any other value sets a null font on the label.
    switch (whatToPrint) {
      case 1: {
        newFont = new Font(f.getName(), Font.BOLD, f.getSize());
        break;
      }
      case 2: {
        newFont = new Font(f.getName(), Font.PLAIN, f.getSize());
        break;
      }
      case 3: {
        newFont = new Font(f.getName(), Font.ITALIC, f.getSize());
        break;
      }
    }
    waiterName.setFont(newFont);
  }

  @Override
  public final void accept(StockRecord rec) {
    System.out.println("S-a logat: " + rec);

    // A null record leaves the login panel in place.
    if (rec != null) {
      setVisible(false);
      removeAll();

      setLayout(new GridBagLayout());
      GridBagConstraints c = new GridBagConstraints();
      c.fill = GridBagConstraints.BOTH;
      c.anchor = GridBagConstraints.CENTER;
      c.insets = new Insets(1, 1, 1, 1);

      c.weightx = 1;
      c.weighty = 1;
      c.gridx = 0;
      c.gridy = 0;

      // left side: client controls and order list
      split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
      // A proportional divider location only applies once the split has a size, so this call may
      // have no lasting effect.
      split.setDividerLocation(0.25d);
      // The order panel is created for each login and registered as a quantity listener.
      initOrderPanel();
      RestLogic.counter().addQuantityListener((QuantityListener) orderPanel);
      
      split.setRightComponent(emptyPanel);
      JPanel leftPanel = new JPanel(new GridBagLayout());
      GridBagConstraints d = new GridBagConstraints();
      d.fill = GridBagConstraints.BOTH;
      d.anchor = GridBagConstraints.CENTER;
      d.insets = new Insets(1, 1, 1, 1);
      d.weightx = 1;
      d.gridheight = 1;
      d.gridx = 0;
      d.gridy = 0;
      d.weighty = 0;
      d.gridwidth = 3;

      waiterName = new JLabel(UiStrings.neautentificat);
      waiterName.setFocusable(true);
      waiterName.setForeground(Color.RED);
      waiterName.setFont(new Font(null, Font.BOLD, AppSettings3.getInstance().fontSize));

      if (AppSettings3.getInstance().waiterLabelActions) {
        // Plain mode is set before the style is applied, so the font is never null at this point.
        LivrariMainPanel.setPrintModePlain(this);
        LivrariMainPanel.applyPrintStyle(this);
        RestGuiUtils.installPirateModeListeners(waiterName, new RefreshAndFocusCallback(this, this));
      }

      leftPanel.add(waiterName, d);
      d.gridy++;
      d.gridwidth = 2;
      d.weighty = 0;
      clientButton = new JButton("");
      clientButton.addActionListener(new ClientLookupAction(this, this));
      leftPanel.add(clientButton, d);
      d.gridwidth = 1;
      d.gridx += 2;
      idOrderButton = new JButton("<html><center>Cauta dupa ID</center></html>");
      idOrderButton.addActionListener(new OpenOrderByIdAction(this, this));
      leftPanel.add(idOrderButton, d);
      d.gridy++;
      d.gridx = 0;
      d.gridwidth = 1;
      logout = new JButton(UiStrings.logout);
      logout.addActionListener(new DeliveryPanelListener(this));
      leftPanel.add(logout, d);
      d.gridx++;
      hangUp = new JButton("Inchide client");
      hangUp.addActionListener(new DeliveryRefreshListener(this));
      leftPanel.add(hangUp, d);
      d.gridx++;
      comandaNoua = new JButton("Comanda noua");
      comandaNoua.addActionListener(new DeliveryActionListener(this));
      leftPanel.add(comandaNoua, d);

      d.gridwidth = 3;
      d.weighty = 1d;
      d.gridy++;
      d.gridx = 0;
      leftPanel.add(createOrdersPanel(), d);

      // stats
      d.gridwidth = 1;
      d.gridy++;
      d.weighty = 0d;
      d.gridx = 0;
      StyledButton statsButton = new StyledButton("<html><center>Raport X</center></html>");
      statsButton.addActionListener(new ReportPrintListener(this, this));
      leftPanel.add(statsButton, d);
      d.gridx++;
      StyledButton dayStatsButton = new StyledButton("<html><center>Inchidere zi<br></center></html>");
      dayStatsButton.addActionListener(new PrintReportListener(this, this));
      leftPanel.add(dayStatsButton, d);
      d.gridx++;
      StyledButton imports = new StyledButton("<html><center>" + UiStrings.administrare + "<br></center></html>");
      imports.addActionListener(new InventoryModuleListener(this, this));
      leftPanel.add(imports, d);

      // base buttons
      d.gridy++;
      d.gridx = 0;
      d.gridwidth = 3;
      StyledButton exit = new StyledButton("<html><center>" + UiStrings.exit + "<br></center></html>");
      exit.addActionListener(new ExitConfirmListener(this, this));
      leftPanel.add(exit, d);

      // Read-only mode disables the report, day-close and administration buttons.
      if (LivrariMainPanel.readOnly) {
        statsButton.setEnabled(false);
        dayStatsButton.setEnabled(false);
        imports.setEnabled(false);
      }

      split.setLeftComponent(leftPanel);

      add(split, c);

      // A new refresh thread is started on every login.
      if (autoRefresh) {
        Thread t = new RefreshThread(this);
        t.setName("LivrariMainPanel.refreshOrders");
        t.start();
      }
      loggedIn = true;

      setVisible(true);
      // The user is set after the layout is built and before the label and the client are reset.
      currentUser = rec;

      updateWaiterLabel();
      // Clears any client and caller id left over from a previous session.
      clearClient();
    }
  }

  /**
   * user name / caller id
   */
  private void updateWaiterLabel() {
    String c = UiStrings.neautentificat;
    if (currentUser != null) {
      c = currentUser.displayName;
    }
    // The label always ends with " / " followed by the caller id, which may be empty.
    c +=" / "+ _callerId;
    waiterName.setText(c);
  }

  @Override
  public final void hangup(final String arg) {
    System.out.println("HANGUP : extension = " + arg);
    _callerId = "";
    updateWaiterLabel();
    // Closing the client is only offered when one is selected, and only if the user confirms.
    Client client = ClientManager.getInstance().loadClient(idClient);
    if (client != null) {
      if (DialogUtils.confirm(this, "Inchidem clientul " + client, UiStrings.atentie)) {
        clearClient();
      }
    }
  }

  @Override
  public final void connected(final String arg) {
    System.out.println("PICKUP : phone = " + arg);
    // The caller id is stored even before login. It appears on the label once the user logs in.
    _callerId = arg;
    if (loggedIn) {
      updateWaiterLabel();

      Runnable runner = new ClientButtonRunner(this);
      // The client lookup is queued on the Swing event thread, after the label has been updated.
      SwingUtilities.invokeLater(runner);
    }
  }

  public static Order getCurrentOrder(LivrariMainPanel self) {
    return self.currentOrder; 
  }
  
  public static boolean isFirstWarningDue(Order order)
  {
    return checkFirstWarningDue(order);
  }
  
  public static boolean isSecondWarningDue(Order order)
  {
    return checkSecondWarningDue(order);
  }

  /**
   * sort key: start minute within the year, lowered for due warnings and
   * raised for orders at payment
   */
  public static int computeOrderSortKey(Order c) {
    int hash2 = 0;
    final boolean firstWarningDue = checkFirstWarningDue(c);
    final boolean secondWarningDue = checkSecondWarningDue(c);

    // A due first warning subtracts 525600000, far more than any minute value, so these orders
    // sort ahead of all orders without a due first warning.
    if (firstWarningDue)
      hash2 = -525600000;
    // A due second warning subtracts a further 52560000. Because the second warning is checked
    // separately, an order can have this offset without the first one if the second limit is the
    // shorter.
    if (secondWarningDue)
      hash2 -= 52560000;
    // Start time in whole minutes taken modulo 525600, the number of minutes in a 365-day year.
    // Example: an order started 1000 minutes into that cycle gets 1000 before any offsets.
    hash2 += (int) (c.getStartTime() / 1000L / 60L % 525600L);
    // Orders at payment get +5256000, which pushes them after the other unwarned orders. The
    // warning checks always return false for them, so they never also carry the negative offsets.
    if (c.isLaPlata())
      hash2 += 5256000;
    return hash2;
  }

  /**
   * @param self
   * @return true if there are no unmarked products
   */
  public static boolean canLeavePanel(LivrariMainPanel self) {
    // Shows the warning and moves to the first tab when there are unmarked products.
    return self.hasPendingPreorders();
  }

  /**
   * detaches the order panel and returns to the login panel
   * 
   * @param self
   */
  public static void resetPanel(LivrariMainPanel self) {
    // Goes back to login only when there are no unmarked products. Otherwise the warning is shown
    // and nothing else changes.
    if (self.hasPendingPreorders()) {
      self.setCurrentOrder(null, false);
      self.buildLoginPanel();
    }
  }

  public static int getPrintMode(LivrariMainPanel self) {
    return self.whatToPrint;
  }

  public static int setPrintModePlain(LivrariMainPanel self) {
    // Mode 2 is the plain font.
    self.whatToPrint = 2;
    return 2;
  }

  public static void applyPrintStyle(LivrariMainPanel self) {
    self.applyPrintFont();
  }

  public static int readPrintMode(LivrariMainPanel __this) {
    return __this.whatToPrint;
  }

  public static int resetPrintMode(LivrariMainPanel __this) {
    __this.whatToPrint = 2;
    return 2;
  }

}
