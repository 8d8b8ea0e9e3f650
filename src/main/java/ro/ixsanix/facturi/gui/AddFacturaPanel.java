/*
 * Builds and drives a Swing form for composing a sales document of the kinds listed in
 * FacturaEmisaTipDocumentEnum, such as an invoice, aviz, offer or firm order. The form covers the
 * client and own company, the document header, product entry, an item table with VAT totals, and
 * the print buttons. Lines reach the shared table model itemsTm either from the entry fields
 * through addProductLine or from order rows through addItemsFromOrders and addItem, and each of
 * these paths ends in recomputeTotals, which rebuilds the net, VAT and gross fields that saving
 * and printing read. printDocument is the main way out: it validates, gathers client, delegate and
 * e-invoice data, prints, asks for confirmation, saves through saveFactura, links the generated
 * file for type 3 and resets the form. After loadFactura has filled the form from a stored
 * InvoiceRecord, saving updates that record instead of inserting a new one.
 */
package ro.ixsanix.facturi.gui;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import mseries.Calendar.MDefaultPullDownConstraints;
import mseries.ui.MDateEntryField;

import net.andreinc.aleph.AlephFormatter;

import ro.ixsanix.clienti.BiCi;
import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.facturi.Delegat;
import ro.ixsanix.facturi.FacturaEmisaTipDocumentEnum;
import ro.ixsanix.facturi.FacturiDao;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.print.FacturaEmitent;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.StockLogic.COMANDA_TYPE;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.address.AddressEditPanelHeader;
import ro.ixsanix.utils.address.AddressFieldType;
import ro.ixsanix.utils.address.StructuredAddress;
import ro.ixsanix.utils.facturi.FacturaItemView;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.ConfigLookup;
import unnamed.ClientManager;
import unnamed.StockItem3;
import unnamed.ItemSelection;
import unnamed.StockRecord;
import unnamed.AccessManager;
import unnamed.NamedCode;
import unnamed.ReportRow2;
import unnamed.Action;
import unnamed.DateUtils;
import unnamed.AddressValue;
import unnamed.ConfigManager;
import unnamed.TabColorPanel;
import unnamed.AppUtils;
import unnamed.UiUtils;
import unnamed.DialogUtils;
import unnamed.ListTableModel;
import unnamed.FilterableListModel;
import unnamed.SearchComboBox;
import unnamed.UiStrings;
import unnamed.Currency;
import unnamed.ValuteDao;
import unnamed.TvaService;
import unnamed.MathUtils;
import unnamed.Activatable;
import unnamed.StringUtils;
import unnamed.InvoiceRecord;
import unnamed.InvoiceService;
import unnamed.CombosRefresher;
import unnamed.ItemsRefresher;
import unnamed.AgentsComboRefresher;
import unnamed.SummaryRefresher;
import unnamed.SummaryRefresherAlt;
import unnamed.ProductComboListener;
import unnamed.FieldSelectionListener;
import unnamed.PanelFocusListener3;
import unnamed.ProductPriceFocusListener;
import unnamed.PanelKeyListener;
import unnamed.QuantityFocusListener4;
import unnamed.PanelActionListener;
import unnamed.AddFacturaFocusTraversalPolicy;
import unnamed.FacturaTypeActionListener;
import unnamed.ClientSelectionListener5;
import unnamed.JuridicaClientActionListener;
import unnamed.AddFacturaAltFocusTraversalPolicy;
import unnamed.FiscalInvoiceActionListener;
import unnamed.PanelRefreshCallback;
import unnamed.PaidInvoiceActionListener;
import unnamed.OfferActionListener2;
import unnamed.OrderActionListener2;
import unnamed.AvizActionListener;
import unnamed.ClosePanelActionListener;
import unnamed.FacturaItemTableModel;
import unnamed.TableMousePopupListener;
import unnamed.ColoredItem;
import unnamed.ProductManager;
import unnamed.AppSettings3;
import unnamed.RestGuiUtils;

public class AddFacturaPanel extends TabColorPanel implements Action
{
  /**
   * Assigned in buildDocumentPanel to the radio button for FACTURA. The constructor clicks it, so
   * a new form always starts in invoice mode.
   */
  private JRadioButton facturaEmisaButton = null; // stocam ca sa stim care e default
  /**
   * Public and never assigned in this class; getParentDialog simply returns whatever a caller has
   * stored here.
   */
  public JDialog         parentDialog;
  /**
   * Owner component for most message and confirmation dialogs raised by validation, saving and
   * printing.
   */
  private Component      parent;
  /**
   * magazii holds ItemSelection wrappers around warehouses. serii is emptied and refilled by
   * setDocumentType, and its selected series decides the next internal number. societati is only
   * placed in the layout when multiple companies are enabled.
   */
  private JComboBox      magazii,
                         agenti,
                         delegati,
                         serii,
                         societati;
  /**
   * Search combos over FilterableListModel instances, so refreshing the lists means replacing the
   * model items (see reloadProducts) rather than rebuilding the combos.
   */
  private SearchComboBox clienti,
                         produse;
  /**
   * nrBon is read-only and shows the order ids gathered in orderIds. adaosImpus holds an optional
   * markup percent read by updatePriceFields. time is parsed together with data when saving.
   */
  private JTextField     numarIntern,
                         numarTipizat,
                         time,
                         produsFacturaLine2,
                         umText,
                         cantitate,
                         pretCuTva,
                         pretFaraTva,
                         modPlata,
                         auto,
                         credit,
                         observatii,
                         nrBon,
                         produsFacturaLine1, adaosImpus;

  /**
   * When faraTva is selected, new lines get a VAT rate of 0 and equal net and gross prices. It is
   * locked while the table has rows. tipEFactura751Checkbox decides whether the saved document
   * reports VAT in e-TVA.
   */
  private JCheckBox faraTva, tipEFactura751Checkbox;
  private JButton        adauga,
                         printProforma,
                         renunta,
                         printFactura,
                         printFacturaCuChitanta,
                         temporarButton,
                         adaugaDelegat,
                         avizButton;
  /**
   * Date pickers for the document date and the due date. Both are read through getValue, which can
   * throw ParseException on malformed text.
   */
  private MDateEntryField data,
                          scadenta;
  /**
   * Labels that recomputeTotals overwrites with the net total, the per-rate VAT breakdown and the
   * gross total.
   */
  private JLabel         totalFactura,
                         totalTva,
                         totalFacturaCuTva;
  /**
   * The data vector of this model is the document's line list. saveFactura, printDocument,
   * recomputeTotals and removeItem all work on itemsTm.data directly, so every row must be a
   * FacturaItemView.
   */
  public ListTableModel          itemsTm;
  /**
   * Totals rebuilt from scratch by each recomputeTotals call. The plain set sums getValoare and
   * getValoareTva, and the 2 set sums getValoare2 and getValoareTva2. saveFactura stores the plain
   * set, while printDocument sends both sets to the print data.
   */
  private double         valoareTotala,
                         tvaTotal1,
                         totalGeneral,
                         valoareTotala2,
                         tvaTotal2,
                         totalGeneral2;
  /**
   * Per-rate VAT breakdown text built by recomputeTotals. Both strings end with a TOTAL entry and
   * are passed to buildInvoiceData when printing.
   */
  private String totalTvaText, totalTvaText2;
  /**
   * Shared InvoiceService singleton, fetched once in the constructor and used for products,
   * numbering, saving and file upload.
   */
  private InvoiceService        facturiLogic;
  Activatable activatable;
  private FilterableListModel clientsComboModel;
  private FilterableListModel productsComboModel;
  /**
   * Non-null only after loadFactura. While it is set, saveFactura updates this record instead of
   * inserting a new one; resetForm sets it back to null.
   */
  private InvoiceRecord factura;
  private JPanel produsPanel;
  private JPanel facturaPanel;
  private JPanel clientPanel;
  private JPanel societatePanel;
  /**
   * Set to true through enableComputePriceCuTva and reset to false by fillProductLines whenever
   * the product lines are refilled.
   */
  private boolean                computePriceCuTva = false;
  /**
   * Ids of the source orders, kept free of duplicates by addItem and replaced wholesale by
   * loadFactura. They are passed to insertDocument and shown comma-joined in nrBon.
   */
  private Vector                 orderIds          = new Vector();
  public StockRecord emitent;
  /**
   * Discount lines summed per VAT rate while addItem runs, keyed by the rate value.
   * addDiscountItems appends them to the table and empties the table of discounts, so each batch
   * of order rows gets its own discount lines.
   */
  private Hashtable<Double, FacturaItemView> discountHash = new Hashtable();
  /**
   * Delegate taken from a loaded invoice. While set, resolveDelegat uses it instead of the
   * delegati selection. clearProductFields resets it to null, which happens after every added
   * line.
   */
  public Delegat forcedDelegat = null;

  // din setari (allowEdit)
  private boolean allowEditGlobal = false;
  /**
   * Seven headers, matching the seven string column classes passed to ListTableModel in the
   * constructor.
   */
  private static String     columnNames[]     = { UiStrings.denumire,
	                                              "UM",
                                                  "Cant",
                                                  "Magazia",
                                                  "Ppu f TVA",
                                                  "Val f TVA",
                                                  "TVA Total"};

  private JTable table;
  /**
   * Set only by the params constructor from the Numar oferta entry. While non-null,
   * updateNumarIntern shows this fixed number instead of the next number for the series, including
   * after resetForm.
   */
  private Integer numarFactura;
  /**
   * Currency sent to printing. When it is null, printDocument falls back to the first currency
   * returned by ValuteDao.
   */
  public Currency valutaSelectata  = null;

  /**
   * Builds the sub-panels from top to bottom into topPanel, then adds the totals and action
   * panels, registers refresh listeners and starts in invoice mode. The order matters:
   * buildDocumentPanel creates serii and tipEFactura751Checkbox, which clearProductFields and
   * setDocumentType later use, and setDocumentType also needs the action buttons created further
   * down.
   */
  public AddFacturaPanel(final Component parent)
  {
    this.parent = parent;
    facturiLogic = InvoiceService.getInstance();
    // The allow-edit setting is read here and again in doStuff. loadFactura uses it to decide
    // whether a status 3 document may be edited.
    allowEditGlobal = ConfigManager.getInstance().getBooleanQuiet("facturareAllowEditFacturaListata");
    clientsComboModel = new FilterableListModel(ClientManager.getInstance().getClientsList());
    clienti = new SearchComboBox(clientsComboModel, true);
    // A prototype value fixes the preferred combo width from a 33-character string instead of
    // measuring every client entry.
    clienti.setPrototypeDisplayValue("111111111111111111111111111111111");
    societati        = new JComboBox(ClientManager.getInstance().getPersJuridiceList());
    productsComboModel = new FilterableListModel(facturiLogic.getProducts());
    produse          = new SearchComboBox(productsComboModel, true);
    produse.setPrototypeDisplayValue("111111111111111111111111111111111");
    produse.addFocusListener(new PanelFocusListener3(this));
    agenti           = new JComboBox();

    // The agent combo is filled from the AccessManager group group_agenti. fillClientFields later
    // selects an agent by id or falls back to index 0.
    LoggerFactory$1.replaceItemsForCombo(agenti, AccessManager.getInstance().findGroupItems("group_agenti"));
    setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.BOTH;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.insets = new Insets(1,1,1,1);
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 2;
    JPanel topPanel = new JPanel(new GridBagLayout());
    GridBagConstraints tgbc = new GridBagConstraints();
    tgbc.fill = GridBagConstraints.BOTH;
    tgbc.anchor = GridBagConstraints.CENTER;
    tgbc.insets = new Insets(1,1,1,1);
    tgbc.weighty = 0;
    tgbc.weightx = 1;
    tgbc.gridy = 0;
    tgbc.gridx = 0;
    // buildAdmRoot()
    JPanel societatePanel = new JPanel();
    societatePanel.setLayout(new GridBagLayout());
    societatePanel.setBorder(new TitledBorder("Societate"));
    GridBagConstraints spgbc = new GridBagConstraints();
    spgbc.fill = GridBagConstraints.HORIZONTAL;
    spgbc.anchor = GridBagConstraints.CENTER;
    spgbc.insets = new Insets(1,1,1,1);
    spgbc.weighty = 0;
    spgbc.gridy = 0;
    spgbc.gridx = 0;
    spgbc.weightx = 0;
    JLabel lab = new JLabel("Societatea noastra");
    societatePanel.add(lab, spgbc);
    spgbc.gridx++;
    spgbc.weightx = 1;
    societatePanel.add(societati, spgbc);
    this.societatePanel = societatePanel;

    // The company panel is always built but only added to the layout when multiple companies are
    // enabled; in that case the row advances so the client panel lands below it.
    if (InvoiceService.isMultipleCompaniesEnabled())
    {
      topPanel.add(this.societatePanel, tgbc);
      tgbc.gridy++;
      tgbc.gridx = 0;
    }
    // buildClientRoot()
    tgbc.weightx = 1;
    JPanel clientPanel = new JPanel();
    clientPanel.setLayout(new GridBagLayout());
    clientPanel.setBorder(new TitledBorder("Date client"));
    GridBagConstraints cpgbc = new GridBagConstraints();
    cpgbc.fill = GridBagConstraints.HORIZONTAL;
    cpgbc.anchor = GridBagConstraints.CENTER;
    cpgbc.insets = new Insets(1,1,1,1);
    cpgbc.weightx = 0;
    cpgbc.gridy = 0;
    cpgbc.gridx = 0;
    JLabel label = new JLabel(UiStrings.client);
    clientPanel.add(label, cpgbc);
    cpgbc.gridx++;
    // The client combo spans six grid columns, which keeps the Agent label and combo to its right
    // on the first row of the client panel.
    cpgbc.gridwidth = 6;
    cpgbc.weightx = 1;
    clientPanel.add(clienti, cpgbc);
    cpgbc.gridwidth = 1;
    cpgbc.gridx += 6;
    cpgbc.weightx = 0;
    label = new JLabel("Agent");
    clientPanel.add(label, cpgbc);
    cpgbc.gridx++;
    cpgbc.gridwidth = 3;
    clientPanel.add(agenti, cpgbc);
    cpgbc.gridwidth = 1;
    cpgbc.gridy++;
    cpgbc.gridx = 0;
    label = new JLabel("Obs");
    clientPanel.add(label, cpgbc);
    cpgbc.gridx++;
    cpgbc.gridwidth = 2;
    cpgbc.weightx = 1;
    observatii = new JTextField(30);
    clientPanel.add(observatii, cpgbc);
    cpgbc.gridwidth = 1;
    cpgbc.gridx += 2;
    cpgbc.weightx = 0;
    label = new JLabel("Credit");
    clientPanel.add(label, cpgbc);
    cpgbc.gridx++;
    cpgbc.weightx = 0;
    credit = new JTextField(10);
    clientPanel.add(credit, cpgbc);
    cpgbc.gridx++;
    cpgbc.weightx = 0;
    label = new JLabel("Auto");
    clientPanel.add(label, cpgbc);
    cpgbc.gridx++;
    cpgbc.weightx = 0;
    auto = new JTextField(10);
    clientPanel.add(auto, cpgbc);
    cpgbc.gridx ++;
    cpgbc.weightx = 0;
    label = new JLabel("Delegat");
    clientPanel.add(label, cpgbc);
    cpgbc.gridx++;
    cpgbc.weightx = 1;
    cpgbc.gridwidth = 2;
    delegati = new JComboBox();
    clientPanel.add(delegati, cpgbc);
    cpgbc.gridwidth = 1;
    cpgbc.gridx += 2;
    cpgbc.weightx = 0;
    adaugaDelegat = new JButton("+");
    // The + button's listener receives this panel in both of its arguments.
    adaugaDelegat.addActionListener(new JuridicaClientActionListener(this, this));
    clientPanel.add(adaugaDelegat, cpgbc);
    // The client panel becomes its own focus cycle root with a custom traversal policy, so Tab
    // moves within the client fields.
    AddFacturaAltFocusTraversalPolicy gfftp =
              new AddFacturaAltFocusTraversalPolicy(this);
    clientPanel.setFocusCycleRoot(true);
    clientPanel.setFocusTraversalPolicy(gfftp);
    this.clientPanel = clientPanel;
    topPanel.add(this.clientPanel, tgbc);
    tgbc.weightx = 1;
    // The document panel is built here, before the product panel, because the product setup calls
    // clearProductFields, which touches the e-invoice checkbox created inside buildDocumentPanel.
    this.facturaPanel = buildDocumentPanel();
    tgbc.gridx = 0;
    tgbc.gridy++;
    topPanel.add(this.facturaPanel, tgbc);
    tgbc.gridy++;
    tgbc.gridx = 0;
    // buildProdusRoot()
    JPanel produsPanel = new JPanel();
    produsPanel.setLayout(new GridBagLayout());
    produsPanel.setBorder(new TitledBorder("Date produse"));
    GridBagConstraints ppgbc = new GridBagConstraints();
    ppgbc.fill = GridBagConstraints.HORIZONTAL;
    ppgbc.weightx = 0;
    ppgbc.anchor = GridBagConstraints.CENTER;
    ppgbc.insets = new Insets(1,1,1,1);
    ppgbc.gridy = 0;
    ppgbc.gridx = 0;
    label = new JLabel(UiStrings.produs);
    produsPanel.add(label, ppgbc);
    ppgbc.gridx++;
    ppgbc.weightx = 1;
    // Product selection changes go to ProductComboListener, which receives this panel.
    produse.addActionListener(new ProductComboListener(this));
    produsPanel.add(produse, ppgbc);
    ppgbc.gridx++;
    ppgbc.weightx = 0;
    label = new JLabel(UiStrings.cantitate);
    produsPanel.add(label, ppgbc);
    ppgbc.gridx++;
    ppgbc.weightx = 1;
    cantitate = new JTextField(10);
    produsPanel.add(cantitate, ppgbc);
    ppgbc.gridy++;
    ppgbc.gridx = 0;
    ppgbc.weightx = 0;
    label = new JLabel(UiStrings.produslinie1);
    produsPanel.add(label, ppgbc);
    ppgbc.gridx++;
    ppgbc.weightx = 1;
    produsFacturaLine1 = new JTextField(10);
    produsFacturaLine1.addFocusListener(new FieldSelectionListener(this));
    produsPanel.add(produsFacturaLine1, ppgbc);
    ppgbc.gridx++;
    ppgbc.weightx = 0;
    label = new JLabel("Pret fara tva");
    produsPanel.add(label, ppgbc);
    ppgbc.gridx++;
    ppgbc.weightx = 1;
    pretFaraTva = new JTextField(10);
    // The net price field has both a focus listener and a key listener. The gross price field
    // below gets QuantityFocusListener4 instead.
    pretFaraTva.addFocusListener(new ProductPriceFocusListener(this));
    pretFaraTva.addKeyListener(new PanelKeyListener(this));
    produsPanel.add(pretFaraTva, ppgbc);
    ppgbc.gridy++;
    ppgbc.gridx = 0;
    ppgbc.weightx = 0;
    label = new JLabel(UiStrings.produslinie2);
    produsPanel.add(label, ppgbc);
    ppgbc.gridx++;
    ppgbc.weightx = 1;
    produsFacturaLine2 = new JTextField(10);
    produsPanel.add(produsFacturaLine2, ppgbc);
    ppgbc.gridx++;
    ppgbc.weightx = 0;
    label = new JLabel("Pret cu tva");
    produsPanel.add(label, ppgbc);
    ppgbc.gridx++;
    ppgbc.weightx = 1;
    pretCuTva = new JTextField(10);
    pretCuTva.addFocusListener(new QuantityFocusListener4(this));
    produsPanel.add(pretCuTva, ppgbc);
    ppgbc.gridx = 0;
    ppgbc.gridy++;
    ppgbc.weightx = 0;
    label = new JLabel("U.M.");
    produsPanel.add(label, ppgbc);
    ppgbc.gridx++;
    ppgbc.weightx = 1;
    umText = new JTextField(10);
    produsPanel.add(umText, ppgbc);
    ppgbc.gridx++;
    ppgbc.weightx = 0;
    label = new JLabel("Magazie");
    produsPanel.add(label, ppgbc);
    ppgbc.gridx++;
    ppgbc.weightx = 1;
    magazii = new JComboBox();
    produsPanel.add(magazii, ppgbc);
    ppgbc.gridy++;
    ppgbc.gridx = 0;
    ppgbc.weightx = 1;
    ppgbc.gridwidth = 4;
    adauga = new JButton(UiStrings.adauga);
    // The Adauga button's PanelActionListener receives this panel.
    adauga.addActionListener(new PanelActionListener(this));
    produsPanel.add(adauga, ppgbc);
    // Product list, warehouse list (with -1, so no per-warehouse quantities) and empty entry
    // fields are set up before the focus policy is installed.
    reloadProducts();
    loadMagazii(-1);
    clearProductFields();
    AddFacturaFocusTraversalPolicy productsFtp = new AddFacturaFocusTraversalPolicy(this);
    produsPanel.setFocusCycleRoot(true);
    produsPanel.setFocusTraversalPolicy(productsFtp);
    this.produsPanel = produsPanel;
    topPanel.add(this.produsPanel, tgbc);
    // buildTableRoot()
    tgbc.gridx = 0;
    tgbc.gridy++;
    tgbc.weighty = 1;
    JPanel tablePanel = new JPanel();
    tablePanel.setLayout(new GridBagLayout());
    tablePanel.setBorder(new TitledBorder("Produse"));
    GridBagConstraints tpgbc = new GridBagConstraints();
    tpgbc.fill = GridBagConstraints.BOTH;
    tpgbc.anchor = GridBagConstraints.CENTER;
    tpgbc.weightx = 1;
    tpgbc.weighty = 1;
    tpgbc.insets = new Insets(1,1,1,1);
    tpgbc.gridx = 0;
    tpgbc.gridy = 0;
    // The table model gets seven string column classes that match columnNames, plus a
    // FacturaItemTableModel instance for the rows.
    itemsTm = new ListTableModel(columnNames, AppUtils.stringClasses(7), new FacturaItemTableModel());
    table = new JTable(itemsTm);
    // Right-click and other mouse handling on the table goes to TableMousePopupListener, which
    // receives this panel.
    table.addMouseListener(new TableMousePopupListener(this));
    JScrollPane scrollTable = new JScrollPane(table);
    tablePanel.add(scrollTable, tpgbc);
    // Row height is taken from the AppSettings3 table row height.
    UiUtils.setTableRowHeight(table, AppSettings3.getInstance().tableRowHeight);
    topPanel.add(tablePanel, tgbc);
    // topPanel fills row 1 across both columns. The totals panel and the action panel then share
    // row 2, one column each, with no vertical weight.
    add(topPanel, gbc);
    gbc.gridy++;
    gbc.gridx = 0;
    gbc.weighty = 0;
    gbc.gridwidth = 1;
    // total facturaPanel
    JPanel totalPanel = new JPanel();
    totalPanel.setLayout(new GridBagLayout());
    totalPanel.setBorder(new TitledBorder(UiStrings.total));
    GridBagConstraints tfgbc = new GridBagConstraints();
    tfgbc.fill = GridBagConstraints.BOTH;
    tfgbc.anchor = GridBagConstraints.CENTER;
    tfgbc.insets = new Insets(1,1,1,1);
    tfgbc.gridy = 0;
    tfgbc.gridx = 0;
    label = new JLabel(UiStrings.valoare);
    totalPanel.add(label, tfgbc);
    tfgbc.gridx++;
    totalFactura = new JLabel("0");
    totalPanel.add(totalFactura, tfgbc);
    tfgbc.gridy++;
    tfgbc.gridx = 0;
    label = new JLabel("Valoare TVA");
    totalPanel.add(label, tfgbc);
    tfgbc.gridx++;
    totalTva = new JLabel("0");
    totalPanel.add(totalTva, tfgbc);
    tfgbc.gridy++;
    tfgbc.gridx = 0;
    label = new JLabel(UiStrings.total);
    totalPanel.add(label, tfgbc);
    tfgbc.gridx++;
    totalFacturaCuTva = new JLabel("0");
    totalPanel.add(totalFacturaCuTva, tfgbc);
    add(totalPanel, gbc);
    gbc.gridx++;
    JPanel actionPanel = new JPanel();
    actionPanel.setLayout(new GridBagLayout());
    actionPanel.setBorder(new TitledBorder(UiStrings.actiuni));
    GridBagConstraints agbc = new GridBagConstraints();
    agbc.fill = GridBagConstraints.BOTH;
    agbc.anchor = GridBagConstraints.CENTER;
    agbc.weightx = 1;
    agbc.weighty = 1;
    agbc.insets = new Insets(1,1,1,1);
    agbc.gridx = 0;
    agbc.gridy = 0;
    printFactura = new JButton("Tipareste factura");
    printFactura.addActionListener(new FiscalInvoiceActionListener(this));
    actionPanel.add(printFactura, agbc);
    printFacturaCuChitanta = new JButton("Tipareste factura + chitanta");
    printFacturaCuChitanta.addActionListener(new PaidInvoiceActionListener(this));
    // All five action buttons are created and wired whatever the show* hooks return; a hook only
    // decides whether its button is added to the layout, so setEnabled calls elsewhere always have
    // a button to act on.
    if (showChitantaButton())
    {
      agbc.gridx ++;
      actionPanel.add(printFacturaCuChitanta, agbc);
    }
    printProforma = new JButton("Oferta");
    printProforma.addActionListener(new OfferActionListener2(this));
    if (showProformaButton())
    {
      agbc.gridx++;
      actionPanel.add(printProforma, agbc);
    }
    temporarButton = new JButton("Comanda ferma");
    temporarButton.addActionListener(new OrderActionListener2(this));
    // The firm order button starts a second row at column 0, and the aviz button follows it on
    // that row.
    if (showTemporarButton())
    {
      agbc.gridx = 0;
      agbc.gridy++;
      actionPanel.add(temporarButton, agbc);
    }
    avizButton = new JButton("Tipareste aviz");
    avizButton.addActionListener(new AvizActionListener(this));
    if (showAvizButton())
    {
      agbc.gridx++;
      actionPanel.add(avizButton, agbc);
    }
    // The cancel button is always added, after whichever buttons were shown.
    agbc.gridx++;
    renunta = new JButton(UiStrings.renunta);
    renunta.addActionListener(new ClosePanelActionListener(this));
    actionPanel.add(renunta, agbc);
    add(actionPanel, gbc);
    // Refresh callbacks are registered with ClientManager under event codes 41 and 42, with
    // StockLogic for warehouse and stock changes, with AccessManager for user changes, and with
    // ProductManager under code 2.
    ClientManager.getInstance().addListener(new PanelRefreshCallback(this), 41);
    ClientManager.getInstance().addListener(new CombosRefresher(this), 42);

    StockLogic.getInstance().addListener(new ItemsRefresher(this), StockLogic.WAREHOUSES_CHANGED);
    AccessManager.getInstance().addListener(new AgentsComboRefresher(this), AccessManager.USERS_CHANGED);

    ProductManager.getInstance().addListener(new SummaryRefresher(this), 2);
    StockLogic.getInstance().addListener(new SummaryRefresherAlt(this), StockLogic.STOCK_CHANGED);
    // tipul default este factura
    setDocumentType(null);
    facturaEmisaButton.doClick();

    // When any product exists, the first one is preselected and its unit and product lines are
    // filled.
    if (produse.getItemCount() > 0)
    {
      produse.setSelectedIndex(0);
      refreshUm();
      fillProductLines();
    }
  }

  /**
   * Builds the normal form and then narrows it using the params table. The keys Oferta, Comanda
   * ferma and Active enable the matching buttons, Numar oferta fixes the internal number, and
   * Valuta sets the currency.
   */
  public AddFacturaPanel(final Component parent, Hashtable params)
  {
    this(parent);
    // Each flag is true when its key is present, whatever the value. For example, a table holding
    // only Oferta enables the offer button, disables both invoice buttons and the client fields,
    // and leaves the aviz button disabled.
    boolean isProforma = params.get("Oferta") != null ? true : false;
    boolean isTemp = params.get("Comanda ferma") != null ? true : false;
    boolean isFiscala = params.get("Active") != null ? true : false;
    printProforma.setEnabled(isProforma);
    temporarButton.setEnabled(isTemp);
    printFactura.setEnabled(isFiscala);
    printFacturaCuChitanta.setEnabled(isFiscala);
    avizButton.setEnabled(false);
    // The value must be an Integer or the cast fails. After it is stored, updateNumarIntern shows
    // it instead of the next series number.
    Object numarOfertaObj = params.get("Numar oferta");
    if (numarOfertaObj != null)
    {
      this.numarFactura = (Integer) numarOfertaObj;
      updateNumarIntern();
    }
    // Client and header fields stay editable only when Active is present.
    setClientFieldsEnabled(isFiscala);
    Object valutaObj = params.get("Valuta");
    if (valutaObj != null)
      valutaSelectata = (Currency) valutaObj;
  }

  /**
   * Writes the product code returned by getProductCode for the selected product's id into the unit
   * field. Nothing changes when no product is selected.
   */
  private void refreshUm()
  {
    Product p = (Product) produse.getSelectedItem();
    if (p != null)
	{
	  String codUM   = facturiLogic.getProductCode(p.getId());
      umText.setText(codUM);
	}
  }

  private void fillProductLines()
  {
    computePriceCuTva = false;
    Product p = (Product) produse.getSelectedItem();
    if (p != null)
	{
      ProductManager instance = ProductManager.getInstance();
      String barcodes = instance.getBarcodesJoined(p.getId());
      produsFacturaLine1.setText(p.getName());
      produsFacturaLine2.setText(barcodes);
	}
  }

  /**
   * Re-reads the allow-edit setting, so a changed setting affects the next loadFactura.
   */
  @Override
  public void doStuff()
  {
    allowEditGlobal = ConfigManager.getInstance().getBooleanQuiet("facturareAllowEditFacturaListata");
  }

  /**
   * Replaces the search combo's items with ProductManager's power-search list, asked for with
   * useNetNet false.
   */
  private void reloadProducts()
  {
	boolean useNetNet = false;
    productsComboModel.setItems(ProductManager.getInstance().refreshPowerSearchProducts(useNetNet));
  }

  // cantitatile per magazie se afiseaza doar pentru un produs dat (id > 0) si daca e activata setarea
  private void loadMagazii(int idProdus)
  {
    // Builds one ItemSelection for each stock item returned by getStockItems, in the order
    // returned, then passes the list to LoggerFactory$1.replaceItemsForCombo for magazii.
    Vector items = StockLogic.getInstance().getStockItems();
    boolean showMagaziiQty = ConfigManager.getInstance().getBooleanQuiet("facturareShowCantitatePerMagazii");
    Vector itemSelections = new Vector<ItemSelection>();
    for(StockItem3 stockItem : (Vector<StockItem3>) items)
    {
      ItemSelection itemSelection = new ItemSelection();
      itemSelection.item = stockItem;
      // Quantities are shown only for a real product id and only with
      // facturareShowCantitatePerMagazii on. For product 15 and warehouse 3, the comment is the
      // entry for key 3 in getQuantities(15, 3).
      if (showMagaziiQty && (idProdus > 0))
      {
        itemSelection.comment = StockLogic.getInstance().stockDao.getQuantities(idProdus, stockItem.getId()).get(stockItem.getId());
        itemSelection.withComment = true;
      }
      itemSelections.add(itemSelection);
    }
    LoggerFactory$1.replaceItemsForCombo(magazii, itemSelections);
  }

  /**
   * Clears the product lines, unit and quantity but not the two price fields. It also clears
   * forcedDelegat and the e-invoice 751 checkbox, so adding a line resets both.
   */
  private void clearProductFields()
  {
    produsFacturaLine2.setText("");
    produsFacturaLine1.setText("");
    umText.setText("");
    cantitate.setText("");
	forcedDelegat = null;
    tipEFactura751Checkbox.setSelected(false);
  }

  /**
   * Disables all five print buttons and empties serii, then enables the buttons belonging to the
   * given type and loads its series. With null, everything is left disabled and the series combo
   * stays empty.
   */
  private void setDocumentType(FacturaEmisaTipDocumentEnum type)
  {
    printFactura.setEnabled(false);
    printFacturaCuChitanta.setEnabled(false);
    avizButton.setEnabled(false);
    printProforma.setEnabled(false);
    temporarButton.setEnabled(false);
    serii.removeAllItems();
    if (type != null)
    {
      switch (type)
      {
        case FACTURA:
          printFactura.setEnabled(true);
          printFacturaCuChitanta.setEnabled(true);
          break;
        case AVIZ:
          avizButton.setEnabled(true);
          break;
        case PROFORMA_SAU_OFERTA:
          printProforma.setEnabled(true);
          break;
        case COMANDA_FERMA:
          temporarButton.setEnabled(true);
          break;
        default:
          break;
      }
      // Series come from InvoiceService for the chosen type. The series listener and
      // updateNumarIntern read the first selected one.
      for (String serie : InvoiceService.getSeriesForDocType(type))
      {
        serii.addItem(serie);
      }
    }
  }

  /**
   * Builds the Date document panel. It creates the type radio buttons, serii, numarIntern,
   * numarTipizat, the date and due-date pickers, the time field, payment text, nrBon, markup, the
   * Fara TVA box and the e-invoice 751 checkbox, in that order.
   */
  private JPanel buildDocumentPanel()
  {
    JPanel facturaPanel = new JPanel();
    facturaPanel.setLayout(new GridBagLayout());
    facturaPanel.setBorder(new TitledBorder("Date document"));
    GridBagConstraints fpgbc = new GridBagConstraints();
    fpgbc.fill = GridBagConstraints.HORIZONTAL;
    fpgbc.anchor = GridBagConstraints.CENTER;
    fpgbc.insets = new Insets(1,1,1,1);
    fpgbc.weightx = 1;
    fpgbc.gridy = 0;
    fpgbc.gridx = 0;
    fpgbc.gridwidth = 2;
    JLabel lab = new JLabel("<html><font color=red size=3>TIP DOCUMENT</font></html>");
    facturaPanel.add(lab, fpgbc);
    fpgbc.gridx += 2;
    fpgbc.gridwidth = 1;
    fpgbc.weightx = 0;
    ButtonGroup bg = new ButtonGroup();
    // One radio button per enum constant, labelled with the constant's name and grouped so only
    // one is selected. Each click calls FacturaTypeActionListener created with that constant.
    for (FacturaEmisaTipDocumentEnum tipDocument : FacturaEmisaTipDocumentEnum.values())
    {
      JRadioButton rb = new JRadioButton(tipDocument.name());
      bg.add(rb);
      facturaPanel.add(rb, fpgbc);
      fpgbc.gridx++;
      rb.addActionListener(new FacturaTypeActionListener(this, tipDocument));
      if (tipDocument == FacturaEmisaTipDocumentEnum.FACTURA)
      {
        this.facturaEmisaButton = rb;
      }
    }
    // seria
    fpgbc.gridy++;
    fpgbc.gridx = 0;
    fpgbc.weightx = 0;
    lab = new JLabel("Seria");
    facturaPanel.add(lab, fpgbc);
    serii = new JComboBox();
    fpgbc.gridx++;
    fpgbc.weightx = 1;
    facturaPanel.add(serii, fpgbc);
    // Series selection changes are handled by ClientSelectionListener5 for this panel.
    serii.addActionListener(new ClientSelectionListener5(this));
    // numarul intern
    fpgbc.gridx++;
    fpgbc.weightx = 0;
    lab = new JLabel("Nr intern");
    facturaPanel.add(lab, fpgbc);
    numarIntern = new JTextField(10);
    fpgbc.gridx++;
    fpgbc.weightx = 1;
    facturaPanel.add(numarIntern, fpgbc);
    // At this point serii has no items, so the next number is computed for the empty series; the
    // series listener and setDocumentType change it later.
    updateNumarIntern();
    if (ConfigManager.getInstance().getBooleanQuiet("facturareNrInternReadOnly"))
    {
      numarIntern.setEditable(false);
    }
    fpgbc.gridx++;
    fpgbc.weightx = 0;
    lab = new JLabel("Nr tipizat");
    facturaPanel.add(lab, fpgbc);
    numarTipizat = new JTextField(10);
    fpgbc.gridx++;
    fpgbc.weightx = 1;
    facturaPanel.add(numarTipizat, fpgbc);

    // data
    fpgbc.gridx++;
    fpgbc.weightx = 0;
    lab = new JLabel(UiStrings.data);
    facturaPanel.add(lab, fpgbc);
    fpgbc.gridx++;
    fpgbc.weightx = 1;
    // Both pickers use the Romanian short date format, start at today and refuse dates before
    // DateUtils.minDate.
    data = new MDateEntryField(Formatters.SHORT_DATE_FORMAT_RO);
    data.setValue(new java.util.Date());
    data.setEditable(true);
    MDefaultPullDownConstraints constraints2 = new MDefaultPullDownConstraints();
    constraints2.firstDay = 2;
    constraints2.changerStyle = 2;
    data.setConstraints(constraints2);
    data.setToolTipText("Data facturii");
    data.setMinimum(DateUtils.minDate());
    data.setShowTodayButton(true);
    facturaPanel.add(data, fpgbc);
    // ora
    fpgbc.gridx++;
    fpgbc.weightx = 1;
    time = new JTextField();
    // The time starts at 00:00. saveFactura combines it with the date field through
    // DateUtils.parseDateField.
    time.setText("00:00");
    facturaPanel.add(time, fpgbc);
    // scadenta
    fpgbc.gridx++;
    fpgbc.weightx = 0;
    lab = new JLabel("Scadenta");
    facturaPanel.add(lab, fpgbc);
    fpgbc.gridx++;
    fpgbc.weightx = 1;
    scadenta = new MDateEntryField(Formatters.SHORT_DATE_FORMAT_RO);
    scadenta.setValue(new java.util.Date());
    scadenta.setEditable(true);
    MDefaultPullDownConstraints constraints = new MDefaultPullDownConstraints();
    constraints.firstDay = 2;
    constraints.changerStyle = 2;
    scadenta.setConstraints(constraints);
    scadenta.setToolTipText("Data scadenta");
    scadenta.setMinimum(DateUtils.minDate());
    scadenta.setShowTodayButton(true);
    facturaPanel.add(scadenta, fpgbc);
    fpgbc.gridx = 0;
    fpgbc.gridy++;
    fpgbc.weightx = 0;
    lab = new JLabel("Plata");
    facturaPanel.add(lab, fpgbc);
    fpgbc.gridx++;
    fpgbc.weightx = 1;
    fpgbc.gridwidth = 3;
    modPlata = new JTextField(5);
    facturaPanel.add(modPlata, fpgbc);
    fpgbc.gridwidth = 1;
    fpgbc.gridx++;
    fpgbc.weightx = 0;
    lab = new JLabel("Nr Bon");
    facturaPanel.add(lab, fpgbc);
    fpgbc.gridx++;
    fpgbc.weightx = 1;
    nrBon = new JTextField(10);
    facturaPanel.add(nrBon, fpgbc);
    // nrBon is not editable; recomputeTotals writes the comma-joined order ids into it.
    nrBon.setEditable(false);
    fpgbc.gridx++;
	fpgbc.weightx = 0;
    lab = new JLabel("Adaos %");
    facturaPanel.add(lab, fpgbc);
    fpgbc.gridx++;
    fpgbc.weightx = 1;
    // Optional markup percent. updatePriceFields uses it only when Validators.correctDouble
    // accepts the text.
    adaosImpus = new JTextField(3);
    facturaPanel.add(adaosImpus, fpgbc);

    fpgbc.gridx++;
    fpgbc.weightx = 0;
    lab = new JLabel("Fara TVA");
    facturaPanel.add(lab, fpgbc);
    fpgbc.gridx++;
    fpgbc.weightx = 1;
    // Starts unchecked. updateFaraTvaEnabled disables it once the table has rows.
    faraTva = new JCheckBox();
    faraTva.setSelected(false);
    facturaPanel.add(faraTva, fpgbc);

    fpgbc.gridx = 0;
    fpgbc.gridy++;
    fpgbc.weightx = 0;
    fpgbc.gridwidth = 5;
    lab = new JLabel("E-factura 751 (pt evitarea declararii duble TVA incasat)");
    facturaPanel.add(lab, fpgbc);
    fpgbc.gridx += 5;
    fpgbc.weightx = 1;
    tipEFactura751Checkbox = new JCheckBox();
    tipEFactura751Checkbox.setSelected(false);
    facturaPanel.add(tipEFactura751Checkbox, fpgbc);

    return facturaPanel;
  }

  /**
   * Fills the client-dependent fields from the selected client. Legal persons (ClientPersJuridica)
   * supply agent, notes, credit, due-day count and delegates. Any other selection, including null,
   * resets agent, notes and credit, and resets the dates when automatic date change is on.
   */
  public final void fillClientFields()
  {
    Client c = (Client) clienti.getSelectedItem();
    if (c instanceof ClientPersJuridica)
    {
      ClientPersJuridica cpj = (ClientPersJuridica) c;
      int idAgent = cpj.getIdAgent();
      // An agent id of 0 or less selects index 0 of the agent combo. Otherwise the combo is set to
      // the StockRecord found for that id.
      if (idAgent > 0)
	  {
        StockRecord agent = AccessManager.getInstance().findStockRecord(idAgent);
        agenti.setSelectedItem(agent);
	  }
      else
        agenti.setSelectedIndex(0);
      observatii.setText(cpj.getObservatii());
      if (ConfigManager.getInstance().getBooleanQuiet("facturareModificareDataAutomat"))
      {
		java.util.Date today = new java.util.Date();
        data.setValue(today);
        time.setText(Formatters.TIME_FORMAT.format(today));
        // The due date is today plus the client's due-day count; a client with 30 days invoiced
        // today gets a due date 30 days ahead.
        java.util.Date scadentaDate = DateUtils.addDaysFixed(today, cpj.getNrZileScadenta());
        scadenta.setValue(scadentaDate);
      }
      credit.setText("" + cpj.getCredit());
      // The delegate list is reloaded unless a write-protected forced delegate is in place, so a
      // loaded invoice's protected delegate is not replaced by the client's list.
      if (forcedDelegat == null || !forcedDelegat.isWriteProtected())
      {
        Vector delegates = InvoiceService.getDelegates(cpj.getIdPersJuridica());
        LoggerFactory$1.replaceItemsForCombo(delegati, delegates, false);
      }
    }
    else
    {
      // resetam toate campurile
      agenti.setSelectedIndex(0);
      observatii.setText("");
      if (ConfigManager.getInstance().getBooleanQuiet("facturareModificareDataAutomat"))
      {
        scadenta.setValue(new java.util.Date());
		data.setValue(new java.util.Date());
		time.setText(Formatters.TIME_FORMAT.format(new java.util.Date()));
      }
      credit.setText("");
    }
  }

  /**
   * The four show* hooks are protected and each returns true here; an override that returns false
   * keeps the matching button out of the action panel.
   */
  protected boolean showProformaButton()
  {
    return true;
  }

  protected boolean showChitantaButton()
  {
    return true;
  }

  protected boolean showTemporarButton()
  {
    return true;
  }

  protected boolean showAvizButton()
  {
    return true;
  }

  /**
   * Validates the header fields and writes the document, returning the document id or -1 after
   * showing why it stopped. Checks run in order: client chosen, numeric internal number, parseable
   * date and time, date accepted by hasDocumentsOn, parseable due date not before the document
   * date, and a typed-form number when one is required.
   */
  private int saveFactura(int type, boolean printChitanta, double valPlata, String client, COMANDA_TYPE fermaOpt, StructuredAddress stampClient, boolean isEFactura751)
  {
    // Type 6 is saved as an aviz. Type 2 is the only type that gets a temporary-invoice log entry
    // at the end.
    boolean isAviz = type == 6;
    Client cntr = (Client) clienti.getSelectedItem();
    if (cntr == null)
    {
      DialogUtils.showNimbusMessage(parent, UiStrings.alegetiUnClient, UiStrings.nuPotContinua);
      return -1;
    }
    String numar = numarIntern.getText();
    // On a non-numeric number, the field is refilled with the computed number before focus returns
    // to it, so the user sees a valid value.
    if (!Validators.correctInteger(numar))
    {
      DialogUtils.showNimbusMessage(parent, "Numarul facturii este incorect", UiStrings.nuPotContinua);
      updateNumarIntern();
      numarIntern.requestFocus();
      return -1;
    }
    int numarIntFactura = Integer.parseInt(numar);
    java.util.Date selectedDate = DateUtils.parseDateField(this, data, time);
    if (selectedDate == null)
      return -1;
    Timestamp dataFacturii = new Timestamp(selectedDate.getTime());
    // A false result stops the save, and the user is told the date is below the last validation.
    if (!facturiLogic.hasDocumentsOn(dataFacturii))
    {
      DialogUtils.showNimbusMessage(this, "Data este mai mica decat ultima validare", UiStrings.nuPotContinua);
      return -1;
    }
    int idAgent = -1;
    // idAgent stays -1 unless LoggerFactory$1.anythingButAllSelected is true for the agent combo.
    if (LoggerFactory$1.anythingButAllSelected(agenti))
    {
      StockRecord sr = (StockRecord) agenti.getSelectedItem();
      idAgent = sr.id;
    }
    // The due date is parsed with time 23:59, so a due date on the same day as a document at 14:00
    // still passes the before check at 945.
    java.util.Date scad = DateUtils.parseDateString(this, scadenta, "23:59");
    if (scad == null)
      return -1;
    Timestamp scadenta = new Timestamp(scad.getTime());
    if (scadenta.before(dataFacturii))
    {
      DialogUtils.showNimbusMessage(this, "Scadenta este mai mica decat data facturii", UiStrings.nuPotContinua);
      return -1;
    }
    // An empty typed-form number is allowed unless facturareRequestNrTipizat is set.
    String nrTipizat = "";
    if (Validators.correctString(numarTipizat.getText()))
      nrTipizat = numarTipizat.getText();
    else
	{
      if (ConfigManager.getInstance().getBooleanQuiet("facturareRequestNrTipizat"))
	  {
        DialogUtils.showNimbusMessage(this, "Completati numar tipizat", UiStrings.nuPotContinua);
        numarTipizat.requestFocus();
        return -1;
	  }
	}
    String auto1 = "";
    if (Validators.correctString(auto.getText()))
      auto1 = auto.getText();
    String serie = "";
    // An empty series combo saves an empty series string.
    if (serii.getItemCount() > 0)
      serie = (String) serii.getSelectedItem();
    int id_pers_juridica = -1;
    // The own-company id stays -1 when multiple companies are off or anythingButAllSelected is
    // false for the company combo.
    if (InvoiceService.isMultipleCompaniesEnabled())
    {
      if (LoggerFactory$1.anythingButAllSelected(societati))
      {
        ClientPersJuridica sr = (ClientPersJuridica) societati.getSelectedItem();
        id_pers_juridica = sr.getIdPersJuridica();
      }
    }
    String modPlata1 = modPlata.getText();
    int id;
    // With no loaded record a new document is inserted together with the lines, order ids,
    // company, delegate and e-invoice flag. A loaded record is updated in place, keeping its
    // current status.
    if (factura == null)
    {
      // id client, tip doc (proforma, comanda, factura)
      id = facturiLogic.insertDocument(cntr.getId(),
			                           valoareTotala,
			                           tvaTotal1,
			                           totalGeneral,
			                           serie,
			                           numarIntFactura,
			                           dataFacturii,
			                           itemsTm.data, idAgent, scadenta, type, orderIds, nrTipizat, auto1, isAviz, whatToPrint, id_pers_juridica, fermaOpt, modPlata1, stampClient, resolveDelegat(), isEFactura751);
      // With a receipt, a temporary invoice entry is added for the paid amount under the new
      // document's number and id.
      if (printChitanta)
        InvoiceService.addTemporaryInvoice(valPlata, client, -1, numarIntFactura, id);
    }
    else
	{
      facturiLogic.updateInvoice(factura, cntr.getId(), valoareTotala, tvaTotal1, totalGeneral,
                                 serie, numarIntFactura, dataFacturii, scadenta, itemsTm.data, type, factura.status, nrTipizat,
                                 auto1, isAviz, whatToPrint, id_pers_juridica, fermaOpt, modPlata1, stampClient, resolveDelegat(), isEFactura751);
      // For an updated document, the receipt entry uses the stored record's number and id rather
      // than the number typed in the form.
      if (printChitanta)
        InvoiceService.addTemporaryInvoice(valPlata, client, -1, factura.number, factura.getId());
      id = factura.getId();
	}
    if (type == 2)
      AccessManager.getInstance().logAction("Factura temporara " + " seria: " + serie + " numar: "
                                            + numarIntFactura);
    return id;
  }

  /**
   * The forced delegate from a loaded invoice wins. Otherwise the delegate selected in the combo
   * is used, which may be null.
   */
  private Delegat resolveDelegat()
  {
    return forcedDelegat != null ? forcedDelegat : (Delegat)delegati.getSelectedItem();
  }

  /**
   * Returns the customer header fields for e-invoicing. It starts from the loaded invoice's
   * customerHeaders or a new StructuredAddress, and for legal persons lets the user edit them
   * against a JSON header definition when one exists.
   */
  private static StructuredAddress buildAddress(InvoiceRecord factura, Client cntr)
  {
    StructuredAddress address = new StructuredAddress();
    if (factura != null)
      address = factura.customerHeaders;
    if (cntr instanceof ClientPersJuridica)
    {
      ClientPersJuridica cpj = (ClientPersJuridica) cntr;
      String cui = StringUtils.normalizeCui(cpj.getCui());
      // The template resolves to the conf/einvoice_extra_headers folder under the current
      // directory. The #{cui} placeholder is first replaced with the normalized CUI and, failing
      // that, with _ALL_, so a client-specific file takes precedence over the shared one.
      String clientCuiHeadersFilePath = FileUtils.getCurrentDirAsFile().getAbsolutePath() + File.separator + "conf" + File.separator + "einvoice_extra_headers" + File.separator + "#{cui}.json";
      String absolutePath = AlephFormatter.str(clientCuiHeadersFilePath).arg("cui", cui).fmt();
      AddressEditPanelHeader ah = null;
      if (new File(absolutePath).exists())
      {
        ah = RestGuiUtils.loadAddressHeader(absolutePath);
      }
      else
	  {
        absolutePath = AlephFormatter.str(clientCuiHeadersFilePath).arg("cui", "_ALL_").fmt();
        if (new File(absolutePath).exists())
        {
          ah = RestGuiUtils.loadAddressHeader(absolutePath);
        }
	  }
      // The dialog opens only when a header file was found and loaded. Without one, the address
      // comes back unedited and no dialog is shown.
      if (ah != null)
      {
        RestGuiUtils.editAddressDialog("EInvoice Specific Headers", address, ah);
      }
    }
    return address;
  }

  /**
   * Returns the form to an empty new document after a successful print. It clears lines, totals
   * and order ids, enables every control and recomputes the next number. When automatic date
   * change is on, it sets today's date, time and due date.
   */
  private void resetForm()
  {
    clearProductFields();
    updateNumarIntern();
    itemsTm.setData(new Vector());
    valoareTotala       = 0.0;
    tvaTotal1            = 0.0;
    totalTvaText    = "";
    totalGeneral        = 0.0;
    orderIds.clear();
    recomputeTotals();
    setAllEnabled(true);
    numarTipizat.setText("");
    auto.setText("");
    adaosImpus.setText("");
	faraTva.setSelected(false);
	if (ConfigManager.getInstance().getBooleanQuiet("facturareModificareDataAutomat"))
	{
	  java.util.Date today = new java.util.Date();
      data.setValue(today);
	  time.setText(Formatters.TIME_FORMAT.format(today));
      scadenta.setValue(today);
	}
    // Dropping the loaded record makes the next save an insert. activatable is notified only in
    // this case.
    if (factura != null)
    {
      factura = null;
	  activatable.activate();
    }
    // Runs after the table is emptied, so the Fara TVA box is enabled again.
    updateFaraTvaEnabled();
    produse.setSelectedItem(null);
    loadMagazii(-1);
    modPlata.setText("");
  }

  /**
   * With no fixed number, shows the last document id for the selected series plus one; if
   * getDocumentIdBySeries returns 41, the field shows 42. A fixed numarFactura is shown as is.
   */
  private void updateNumarIntern()
  {
    if (numarFactura == null)
    {
      String serie = "";
      if (serii.getItemCount() > 0)
        serie = (String) serii.getSelectedItem();
      int id = facturiLogic.getDocumentIdBySeries(serie);
      int next = id + 1;
      numarIntern.setText(String.valueOf(next));
    }
    else
	{
      numarIntern.setText(numarFactura + "");
	}
  }

  /**
   * Locks the Fara TVA choice while any line exists, so it cannot change under lines already
   * priced with it.
   */
  private void updateFaraTvaEnabled()
  {
    if (itemsTm.data.size() > 0)
      faraTva.setEnabled(false);
    else
      faraTva.setEnabled(true);
  }

  /**
   * Adds each order row through addItem with a null order id list, so each row's own count value
   * is recorded as its order id. Rows without an owning stock item use warehouse id 0 and the
   * no-discharge label. Discount lines are appended once, after all rows.
   */
  public final void addItemsFromOrders(Vector<ReportRow2> items, Client cntr, ConfigLookup lookup, boolean ignoreOnMult)
  {
    Hashtable<String, FacturaItemView> map = new Hashtable<String, FacturaItemView>();
    for (int i = 0; i < items.size(); i++)
    {
      ReportRow2 rr2 = items.elementAt(i);
      int idStockItem = 0;
      String stockItemName = UiStrings.faraDescarcare;
      StockItem3 si = rr2.owner;
      if (si != null)
      {
        idStockItem = si.getId();
        stockItemName = si.name;
      }
      addItem(rr2, stockItemName, idStockItem, cntr, null, map, lookup, ignoreOnMult);
    }
    addDiscountItems();
    updateFaraTvaEnabled();
    recomputeTotals();
  }

  /**
   * Appends the per-rate discount lines gathered by addItem and then empties discountHash, so a
   * second call without new rows adds nothing.
   */
  public final void addDiscountItems()
  {
    for (Double discount : discountHash.keySet())
    {
      FacturaItemView item = discountHash.get(discount);
      itemsTm.data.add(item);
    }
    // dupa ce am adaugat discounturile resetam hashtable-ul
    discountHash.clear();
    recomputeTotals();
  }

  /**
   * Turns one order row into a FacturaItemView. It either adds the view to the table or merges it
   * into an existing line with the same key in itemsMap. It also collects discount lines per VAT
   * rate and records order ids.
   */
  public final void addItem(ReportRow2 rr2, String depositName, int depositId, Client cntr, Vector<Integer> orderIds1, Map<String, FacturaItemView> itemsMap, ConfigLookup lookup, boolean ignoreDepositOnMergeItems)
  {
    double    cotaTva;
    // A non-null weight already holds the VAT rate. Otherwise the rate comes from stockDao.getRate
    // for the row's month value and may be remapped through lookup.findRate; a null result keeps
    // the original rate.
    if (rr2.weight == null)
	{
      cotaTva = facturiLogic.stockDao.getRate(rr2.month);
      if (lookup != null)
      {
        Double rate = lookup.findRate(cotaTva);
        cotaTva = rate != null ? rate.doubleValue() : cotaTva;
      }
	}
    else
      cotaTva = rr2.weight; // cota TVA este pastrata aici
    // A discount product code of -1 turns discount handling off.
    int discountProductCode = AppSettings3.getInstance().discountProductCode;
    boolean useDiscount = discountProductCode != -1;
    double produsValue  = rr2.amount;
    String codBon = rr2.code;
    String mail     = "";
    if (Validators.correctString(rr2.email))
      mail     = rr2.email;
    double tva      = rr2.vat;
    // The row's vat value is treated as a gross amount and split: with rate 0.19 and vat 119,
    // valoare is 100 and valoare2 is 19.
    double valoare  = tva / (cotaTva + 1.0);
    double valoare2 = tva - valoare;
    double ppuCuTva = rr2.price;
    // With discounts on, the gross total used for pricing is price plus vat, so the line is priced
    // before discount.
    if (useDiscount)
      ppuCuTva += tva;
    // Splits the gross total into net (ppu2) and VAT (ppu), then divides by the quantity for unit
    // prices. With gross 238, rate 0.19 and quantity 2, net is 200, VAT 38, unit net 100 and unit
    // gross 119. A quantity of 0 makes both divisions give infinity or NaN.
    double ppu2 = InvoiceService.roundPrice(ppuCuTva / (cotaTva + 1.0));
    double ppu  = InvoiceService.roundPrice(ppuCuTva - ppu2);
    double ppuNoTva = InvoiceService.roundPriceExtended(ppu2 / produsValue);
    double ppuCuTvaUnitar = InvoiceService.roundPriceExtended(ppuCuTva / produsValue);
    String um = facturiLogic.getProductCode(rr2.month);
	FacturaItemView produs = InvoiceService.createItemView(produsValue, depositId, rr2.month, depositName, ppuCuTvaUnitar, ppuNoTva, ppu, codBon, um, mail, cotaTva);
	produs.setProdusLine1(codBon);
	FacturaItemView discountItem = null;
    // When the configured discount product cannot be found, only a warning is logged and the line
    // is added without a discount.
    if (useDiscount)
    {
      Product discountProduct = ProductManager.getInstance().getProductSafe(discountProductCode);
	  if (discountProduct == null)
      {
        Logger.logWarning(this, "verifica facturareCodProdusDiscount . Nu gasesc produsul cu codul " + discountProductCode);
	  }
      else
      {
        // The discount line has quantity -1, unit gross equal to vat, unit net equal to valoare
        // and a negative VAT of valoare2, labelled with its rate.
        discountItem = InvoiceService.createItemView(-1.0, depositId, discountProduct.getId(), depositName, tva, valoare, -valoare2, "Discount - TVA " + cotaTva, "Buc", "", cotaTva);
      }
	}
    // A random key never matches, so lines merge only when ignoreDepositOnMergeItems is set. The
    // key is then product id plus formatted unit gross price, and rows from different warehouses
    // merge into the line added first.
    String index = UUID.randomUUID().toString();
    if (ignoreDepositOnMergeItems)
	{
      index = produs.getIdProduct() + "_" + AppUtils.formatMoney2(produs.getPpuCuTva());
    }
    FacturaItemView itemExists = itemsMap.get(index);
    // discountHash sumeaza articolele de discount pe cote TVA
    if (useDiscount && discountItem != null)
    {
      // Discounts with the same rate are summed into one line. A first discount for a rate is kept
      // only when vat is above 0.
      FacturaItemView item = discountHash.get(cotaTva);
      if (item != null)
      {
        item.setPpuFaraTva(item.getPpuFaraTva() + discountItem.getPpuFaraTva());
        item.setValoare(item.getValoare() + discountItem.getValoare());
        item.setValoareTva(item.getValoareTva() + discountItem.getValoareTva());
      }
      else if (tva > 0.0)
      {
        discountHash.put(cotaTva, discountItem);
      }
    }
    // A merged line adds quantity, net, VAT and gross to the existing view. Its unit prices stay
    // those of the first row.
    if (itemExists != null)
    {
      itemExists.setCantitate(itemExists.getCantitate() + produs.getCantitate());
      itemExists.setValoare(itemExists.getValoare() + produs.getValoare());
      itemExists.setValoareTva(itemExists.getValoareTva() + produs.getValoareTva());
      itemExists.setValoareCuTva(itemExists.getValoareCuTva() + produs.getValoareCuTva());
    }
    else
	{
      itemsTm.data.add(produs);
	  itemsMap.put(index, produs);
	}
    itemsTm.fireTableDataChanged();
    // Given ids are added when missing. Without them, the row's count is the order id and is kept
    // only when above 0.
    if (orderIds1 != null)
    {
      for (Integer oid : orderIds1)
      {
        if (!orderIds.contains(oid))
          orderIds.add(oid);
      }
    }
    else
	{
      Integer orderId = rr2.count;
      if (orderId.intValue() > 0 && !orderIds.contains(orderId))
        orderIds.add(orderId);
	}
    // A non-null client becomes the selected client, which may change the client fields through
    // the combo's listeners.
    if (cntr != null)
      clienti.setSelectedItem(cntr);
    clearProductFields();
    recomputeTotals();
    updateFaraTvaEnabled();
  }

  /**
   * Rebuilds every total from the table rows, groups net and VAT by the rate formatted with two
   * decimals, writes the three total labels and lists the order ids in nrBon. An empty table
   * yields zero totals and VAT texts of only TOTAL = followed by the formatted zero.
   */
  public final void recomputeTotals()
  {
    valoareTotala       = 0.0;
    valoareTotala2      = 0.0;
    tvaTotal1           = 0.0;
    tvaTotal2           = 0.0;
    Hashtable<String, Double> cotaMap = new Hashtable<String, Double>();
    Hashtable<String, Double> cotaMap2 = new Hashtable<String, Double>();
    Hashtable<String, Double> valoariMap = new Hashtable<String, Double>();
    for (int i = 0; i < itemsTm.data.size(); i++)
    {
      FacturaItemView item = (FacturaItemView) itemsTm.getRow(i);
      valoareTotala += item.getValoare();
      valoareTotala2 += item.getValoare2();
      // Rates are grouped by their formatted text, so two rates that format to the same text share
      // one breakdown entry.
      String cotaTva = AppUtils.formatTwoDecimalsNoTrunc(item.getCotaTva());
      Double tvaCota = cotaMap.get(cotaTva);
      double aval = item.getValoareTva();
      if (tvaCota != null)
      	aval += tvaCota.doubleValue();
      else
	  {
        System.out.println("NEW TVA COTA : " + cotaTva);
	  }
      cotaMap.put(cotaTva, aval);
      // valoare fara tva pe o cota
      double valoare2 = item.getValoare();
      Double valoare2Cota = valoariMap.get(cotaTva);
      if (valoare2Cota != null)
        valoare2 += valoare2Cota;
      valoariMap.put(cotaTva, valoare2);
      Double tvaCota2 = cotaMap2.get(cotaTva);
      double aval2 = item.getValoareTva2();
      if (tvaCota2 != null)
        aval2 += tvaCota2.doubleValue();
      cotaMap2.put(cotaTva, aval2);
      tvaTotal1 += item.getValoareTva();
      tvaTotal2 += item.getValoareTva2();
      totalGeneral = valoareTotala + tvaTotal1;
      totalGeneral2 = valoareTotala2 + tvaTotal2;
      System.out.println("Valoare : " + item.getValoare() + " tva : " + item.getValoareTva() + " valoare cu tva : " + item.getValoareCuTva()
                         + " valoareTotala : " + valoareTotala + " tvaTotal : " + tvaTotal1 + " totalGeneral : " + totalGeneral);
    }
    // The gross totals are recomputed after the loop so they are also set, to zero, when the table
    // is empty.
    totalGeneral = valoareTotala + tvaTotal1;
    totalGeneral2 = valoareTotala2 + tvaTotal2;
    totalTvaText = "";
    totalTvaText2 = "";

    for (String cota : cotaMap.keySet())
    {
      // The label keeps the text after the last dot and drops one leading zero, so 0.19 gives 19
      // and 0.09 gives 9. Rates whose summed VAT is exactly 0 are left out of the text.
      int idx = cota.lastIndexOf('.') + 1;
      String cotaTxt = cota.substring(idx);
      if (cotaTxt.startsWith("0"))
        cotaTxt = cotaTxt.substring(1, cotaTxt.length());
      double valoareCota = cotaMap.get(cota).doubleValue();
      if (valoareCota != 0.0)
      {
        // Each entry reads rate%, then baza= the net sum for that rate and tva= its VAT sum,
        // followed by a separator.
        totalTvaText += cotaTxt + "% : baza=" + AppUtils.formatMoney2(valoariMap.get(cota).doubleValue()) + ",tva=" + AppUtils.formatMoney2(valoareCota) + " ; ";
      }
    }
    // The text keeps ending in the separator, so the TOTAL entry appended at 1314 follows it.
    if (cotaMap.size() > 0 && totalTvaText.length() >= 3)
      totalTvaText = totalTvaText.substring(0, totalTvaText.length() - 3) + " ; ";
    // The second breakdown lists only the VAT per rate, from getValoareTva2, without a base
    // amount.
    for (String cota : cotaMap2.keySet())
    {
      int idx = cota.lastIndexOf('.') + 1;
      String cotaTxt = cota.substring(idx);
      if (cotaTxt.startsWith("0"))
        cotaTxt = cotaTxt.substring(1, cotaTxt.length());
      double val = cotaMap2.get(cota).doubleValue();
      if (val != 0.0)
      {
        totalTvaText2 += cotaTxt + "% : " + AppUtils.formatMoney2(val) + " ; ";
      }
    }
    if (cotaMap2.size() > 0 && totalTvaText2.length() >= 3)
      totalTvaText2 = totalTvaText2.substring(0, totalTvaText2.length() - 3) + " ; ";
    totalTvaText += "TOTAL = " + AppUtils.formatMoney2(tvaTotal1);
    totalTvaText2 += "TOTAL = " + AppUtils.formatMoney2(tvaTotal2);
    totalFactura.setText(AppUtils.formatMoney2(valoareTotala));
    totalTva.setText(totalTvaText);
    totalFacturaCuTva.setText(AppUtils.formatMoney2(totalGeneral));
    // Order ids are joined with commas in list order; ids 12 and 15 give 12,15.
    String toateOrderids = "";
    for (int i = 0; i < orderIds.size(); i++)
    {
      Integer o = (Integer) orderIds.elementAt(i);
      toateOrderids += o;
      if (i < orderIds.size() - 1)
        toateOrderids += ",";
    }
    nrBon.setText(toateOrderids);
  }

  /**
   * Fills the form from a stored document. It selects company and client, copies the header
   * fields, replaces the lines and order ids, recomputes totals, then disables everything and
   * re-enables controls by status. It finally pins the invoice's delegate and 751 flag.
   */
  public final void loadFactura(InvoiceRecord factura)
  {
    if (InvoiceService.isMultipleCompaniesEnabled())
    {
      int idPersJuridica = factura.societyId;
      ClientPersJuridica persJuridica = ClientManager.getInstance().getPersJuridicaById(idPersJuridica);
      if (persJuridica != null)
      {
        societati.setSelectedItem(persJuridica);
      }
    }
    boolean openActions = false;
    // A status 3 document is opened for editing only when the allow-edit setting is on. Opening it
    // is logged with the document's full number.
    if ((factura.status == 3) && allowEditGlobal)
    {
      openActions = true;
      AccessManager.getInstance().logAction("Modificare factura " + " serie numar: "
                                            + factura.getFullNumber());
    }
    // Setting the record here makes later saves update it. The client is selected only afterwards,
    // so client-driven listeners already see the loaded record.
    this.factura = factura;
    Client cntr = ClientManager.getInstance().loadClient(factura.clientId);
    clienti.setSelectedItem(cntr);
    String newObservatii = "";
    if (cntr instanceof ClientPersJuridica)
    {
      ClientPersJuridica cpj = (ClientPersJuridica) cntr;
      newObservatii = cpj.getObservatii();
    }
    observatii.setText(newObservatii);

    numarIntern.setText(factura.number + "");
    numarTipizat.setText(factura.numarTipizat);
    auto.setText(factura.numarAuto);
    // Selecting the stored series only works when serii already contains it; otherwise the combo
    // keeps its current choice.
    serii.setSelectedItem(factura.series);
    data.setValue(this.factura.date);
    time.setText(DateUtils.formatTime(this.factura.date));
    scadenta.setValue(factura.dueDate);
    // Lines come from the database for this document id and replace the table data directly. The
    // lines are not re-priced.
    Vector items  = facturiLogic.getItems(factura.getId());
    itemsTm.setData(items);
    orderIds.clear();
    orderIds.addAll(factura.orderIds);
    recomputeTotals();
    // Everything is disabled first; the switch then enables only what the status allows. Statuses
    // 1, 2 and 6 reopen client, product and company fields. Status 4 allows only invoice printing.
    // Unknown statuses leave the form read-only.
    setAllEnabled(false);
    switch(factura.status)
    {
      case 1:
        printProforma.setEnabled(true);
        temporarButton.setEnabled(true);
        printFactura.setEnabled(true);
        avizButton.setEnabled(true);
        setClientFieldsEnabled(true);
        setProductsEnabled(true);
        setSocietatiEnabled(true);
        break;
      case 2:
        temporarButton.setEnabled(true);
        avizButton.setEnabled(true);
        printProforma.setEnabled(true);
        printFactura.setEnabled(true);
        setClientFieldsEnabled(true);
        setProductsEnabled(true);
        setSocietatiEnabled(true);
        break;
      // Status 3 is the type code printDocument labels Listata. Without the allow-edit setting
      // only reprinting the invoice is possible; with it, all actions and fields open.
      case 3:
        printFactura.setEnabled(true);
        if (openActions)
        {
          temporarButton.setEnabled(true);
          avizButton.setEnabled(true);
          printProforma.setEnabled(true);
          setClientFieldsEnabled(true);
          setProductsEnabled(true);
          setSocietatiEnabled(true);
        }
        break;
      case 4:
        printFactura.setEnabled(true);
        break;
      case 6:
        avizButton.setEnabled(true);
        printFactura.setEnabled(true);
        setClientFieldsEnabled(true);
        setProductsEnabled(true);
        setSocietatiEnabled(true);
        break;
      default:
        break;
    }
    // The markup is cleared and Fara TVA unchecked. updateFaraTvaEnabled then locks the box again
    // because the loaded lines fill the table.
    adaosImpus.setText("");
	faraTva.setSelected(false);
    updateFaraTvaEnabled();

    modPlata.setText(factura.detaliiPlata);
	// The delegate combo is reduced to the invoice's delegate, and forcedDelegat keeps it in
	// effect for saving and printing until clearProductFields runs.
	Delegat factDelegat = factura.delegat;
	forcedDelegat = factDelegat;
    delegati.removeAllItems();
    delegati.addItem(factDelegat);
    delegati.setSelectedItem(factDelegat);
	tipEFactura751Checkbox.setSelected(factura.incomeReported);
  }

  public final void setEFactura751(boolean value)
  {
    tipEFactura751Checkbox.setSelected(value);
  }

  /**
   * Turns the product entry controls, including the Adauga button, on or off together.
   */
  private void setProductsEnabled(boolean enabled)
  {
    adauga.setEnabled(enabled);
    produse.setEnabled(enabled);
    cantitate.setEnabled(enabled);
    produsFacturaLine2.setEnabled(enabled);
    produsFacturaLine1.setEnabled(enabled);
    pretCuTva.setEnabled(enabled);
    umText.setEnabled(enabled);
    pretFaraTva.setEnabled(enabled);
    magazii.setEnabled(enabled);
    adauga.setEnabled(enabled);
  }

  private void setSocietatiEnabled(boolean enabled)
  {
    this.societati.setEnabled(enabled);
  }

  /**
   * Turns client and header fields on or off. numarIntern is set twice with the same state.
   * faraTva is included here, but updateFaraTvaEnabled later overrides it when lines exist.
   */
  private void setClientFieldsEnabled(boolean state)
  {
    clienti.setEnabled(state);
    numarIntern.setEnabled(state);
    time.setEnabled(state);
    data.setEnabled(state);
    scadenta.setEnabled(state);
    agenti.setEnabled(state);
    observatii.setEnabled(state);
    credit.setEnabled(state);
	modPlata.setEnabled(state);
    adaugaDelegat.setEnabled(state);
    serii.setEnabled(state);
    numarIntern.setEnabled(state);
    numarTipizat.setEnabled(state);
    auto.setEnabled(state);
    faraTva.setEnabled(state);
  }

  /**
   * Applies one state to the client, product and company controls and to four print buttons. The
   * receipt button is left out and is only changed by setDocumentType and the params constructor.
   */
  private void setAllEnabled(boolean enabled)
  {
    setClientFieldsEnabled(enabled);
    setProductsEnabled(enabled);
    setSocietatiEnabled(enabled);
    printProforma.setEnabled(enabled);
    temporarButton.setEnabled(enabled);
    printFactura.setEnabled(enabled);
    avizButton.setEnabled(enabled);
  }

  /**
   * Clears only the warehouse combo; loadMagazii refills it.
   */
  @Override
  public final void execute()
  {
    magazii.removeAllItems();
  }

  /**
   * Appends a code to the payment text with a comma separator: empty text plus A gives A, and
   * adding B then gives A, B.
   */
  public final void appendModPlata(String codProduct)
  {
    String text = modPlata.getText();
    if (text.length() > 0)
      text += ", ";
    text += codProduct;
    modPlata.setText(text);
  }

  /**
   * The static accessors from here on return private fields of the given panel or run its private
   * steps, for code that holds a panel reference.
   */
  public static SearchComboBox getProduse(AddFacturaPanel panel)
  {
    return panel.produse;
  }

  public static FilterableListModel getClientsComboModel(AddFacturaPanel panel)
  {
    return panel.clientsComboModel;
  }

  public static JComboBox getSocietati(AddFacturaPanel vanzariCompaniePanel)
  {
    return vanzariCompaniePanel.societati;
  }

  public static void reloadMagaziiFor(AddFacturaPanel panel)
  {
    panel.loadMagazii(-1);
  }

  public static JComboBox getAgenti(AddFacturaPanel panel)
  {
    return panel.agenti;
  }

  public static void refreshProductsModel(AddFacturaPanel panel)
  {
    panel.reloadProducts();
  }

  /**
   * Fills both price fields for a product and reloads warehouses with that product's quantities.
   * With a valid markup, the net price is the product value plus markup and gross adds VAT.
   * Otherwise gross is the value from getProductStock and net removes VAT from it. A null product
   * only logs a line.
   */
  public static void updatePriceFields(AddFacturaPanel panel, Product selectedItem)
  {
    System.out.println("update price fields for product " + selectedItem);
    if ((selectedItem != null))
    {
      String adaosText = panel.adaosImpus.getText();
      if (Validators.correctDouble(adaosText))
      {
        // The markup is a percent: a product value of 50 with markup 20 gives a net price of 60.
        // With rate factor 0.19, gross is then 71.40.
        double adaos = StringUtils.parseDouble(adaosText);
        System.out.println("adaos : " + adaos);
        double ppuFaraTva = panel.facturiLogic.getProductValue(selectedItem);
        ppuFaraTva *= (1.0 + adaos / 100.0);
        panel.pretFaraTva.setText(AppUtils.formatMoney2(ppuFaraTva));
        // With Fara TVA selected, the gross price field shows the net price, in both branches.
        if (panel.faraTva.isSelected())
          panel.pretCuTva.setText(AppUtils.formatMoney2(ppuFaraTva));
        else
		{
          ColoredItem cat = ProductManager.getInstance().getSubCategoryByIdSafe(selectedItem.getIdCategorie());
          double ppuCuTva = ppuFaraTva * (1.0 + MathUtils.toFactor(TvaService.getInstance().fetchById(cat.priority).rate));
          panel.pretCuTva.setText(AppUtils.formatMoney2(ppuCuTva));
		}
      }
      else
	  {
        System.out.println("fara adaos");
        // Without markup, a gross value of 119 at factor 0.19 gives a net price of 100.
        double ppuCuTva = panel.facturiLogic.getProductStock(selectedItem);
        ColoredItem cat = ProductManager.getInstance().getSubCategoryByIdSafe(selectedItem.getIdCategorie());
        double ppuFaraTva = ppuCuTva / (1.0 + MathUtils.toFactor(TvaService.getInstance().fetchById(cat.priority).rate));
        panel.pretFaraTva.setText(AppUtils.formatMoney2(ppuFaraTva));
        if (panel.faraTva.isSelected())
          panel.pretCuTva.setText(AppUtils.formatMoney2(ppuFaraTva));
        else
          panel.pretCuTva.setText(AppUtils.formatMoney2(ppuCuTva));
	  }
      // Passing the product id makes loadMagazii attach per-warehouse quantities when that setting
      // is on.
      panel.loadMagazii(selectedItem.getId());
    }
    else
    {
      System.out.println("p is null");
    }
  }

  public static JTextField getProdusFacturaLine1(AddFacturaPanel panel)
  {
    return panel.produsFacturaLine1;
  }

  public static JTextField getPretFaraTva(AddFacturaPanel panel)
  {
    return panel.pretFaraTva;
  }

  public static boolean isComputePriceCuTva(AddFacturaPanel panel)
  {
    return panel.computePriceCuTva;
  }

  public static Component getParent(AddFacturaPanel panel)
  {
    return panel.parent;
  }

  public static JCheckBox getFaraTva(AddFacturaPanel panel)
  {
    return panel.faraTva;
  }

  public static JTextField getPretCuTva(AddFacturaPanel panel)
  {
    return panel.pretCuTva;
  }

  /**
   * Always sets the flag and returns true; fillProductLines clears it again.
   */
  public static boolean enableComputePriceCuTva(AddFacturaPanel panel)
  {
    panel.computePriceCuTva = true;
    return true;
  }

  /**
   * Adds one line from the entry fields. It needs a selected Product, a numeric quantity and a
   * numeric gross price, and otherwise shows a message, focuses the bad field and adds nothing.
   */
  public static void addProductLine(AddFacturaPanel panel)
  {
    Object selected = panel.produse.getSelectedItem();
    boolean productSelected = (selected != null) && (selected instanceof Product);
    if (productSelected)
    {
      Product p = (Product) selected;
      String produsLine1 = panel.produsFacturaLine1.getText();
      String produsLine2 = panel.produsFacturaLine2.getText();
      String codPm = panel.umText.getText();
      String valoareS = panel.cantitate.getText();
      if (!Validators.correctDouble(valoareS))
      {
		DialogUtils.showNimbusMessage(panel.parent, AppUtils.lookup(UiStrings.cantitateaNaN, new String[]{}), UiStrings.nuPotContinua);
        panel.cantitate.requestFocus();
        return;
      }
      double cantitate    = StringUtils.parseDouble(valoareS);
      valoareS			  = panel.pretCuTva.getText();
      if (!Validators.correctDouble(valoareS))
      {
        DialogUtils.showNimbusMessage(panel.parent, AppUtils.lookup(UiStrings.pretulNaN, new String[]{}), UiStrings.nuPotContinua);
        panel.pretCuTva.requestFocus();
        return;
      }
      double pretCuTva    = StringUtils.parseDouble(valoareS);
      int idGestiune = 0;
      String gestiune = UiStrings.faraDescarcare;
      // Without a specific warehouse choice the line uses id 0 and the no-discharge label, the
      // same default addItemsFromOrders uses.
      if (LoggerFactory$1.anythingButAllSelected(panel.magazii))
      {
        ItemSelection selection = (ItemSelection) panel.magazii.getSelectedItem();
        StockItem3 item = selection.item;
        idGestiune = item.getId();
        gestiune = item.name;
      }
      // Unit prices are kept to one more decimal than priceDecimals, so with 2 price decimals the
      // net unit price has 3.
      int decimals = AppSettings3.getInstance().priceDecimals + 1;
      double pretFaraTva;
      double valoareTva;
      double cotaTva;
      // With Fara TVA, the gross price is taken as net and the line carries rate 0 and no VAT.
      // Otherwise the rate comes from the product's subcategory through TvaService.
      if (panel.faraTva.isSelected())
      {
        pretFaraTva = pretCuTva;
        valoareTva = 0.0;
        cotaTva = 0.0;
      }
      else
      {
        ColoredItem cat = ProductManager.getInstance().getSubCategoryByIdSafe(p.getIdCategorie());
        cotaTva = MathUtils.toFactor(TvaService.getInstance().fetchById(cat.priority).rate);
        pretFaraTva = MathUtils.roundTo(TvaService.removeTax(pretCuTva, cotaTva), decimals);
        // VAT is rounded twice: first the net line total to priceDecimals, then that total times
        // the rate. A net of 10 with quantity 3 and rate 0.19 gives 30.00 and then 5.70.
        valoareTva = MathUtils.roundTo(MathUtils.roundTo(pretFaraTva * cantitate, AppSettings3.getInstance().priceDecimals) * cotaTva,
                                       AppSettings3.getInstance().priceDecimals);
      }
      double newCrtPret = MathUtils.roundTo(pretFaraTva, decimals);
      FacturaItemView fiv = InvoiceService.createItemView(cantitate, idGestiune, p.getId(), gestiune, pretCuTva, newCrtPret,
                                             valoareTva, produsLine1, codPm, produsLine2, cotaTva);
      fiv.setProdusLine1(produsLine1);
      panel.itemsTm.data.add(fiv);
      panel.itemsTm.fireTableDataChanged();
      panel.clearProductFields();
      panel.recomputeTotals();
      // The unit typed for this line is put back after clearProductFields empties it, so the next
      // line starts with the same unit.
      panel.umText.setText(codPm);
      panel.updateFaraTvaEnabled();
    }
    else
    {
      DialogUtils.showNimbusMessage(panel.parent, AppUtils.lookup(UiStrings.alegetiUnProdus, new String[]{}), UiStrings.nuPotContinua);
	}
  }

  public static void refreshUmFor(AddFacturaPanel panel)
  {
    panel.refreshUm();
  }

  public static void fillProductLinesFor(AddFacturaPanel panel)
  {
    panel.fillProductLines();
  }

  public static JComboBox getMagazii(AddFacturaPanel panel)
  {
    return panel.magazii;
  }

  public static JTextField getCantitate(AddFacturaPanel panel)
  {
    return panel.cantitate;
  }

  public static JButton getAdauga(AddFacturaPanel panel)
  {
    return panel.adauga;
  }

  public static void setDocumentTypeFor(AddFacturaPanel panel,
                                        FacturaEmisaTipDocumentEnum leType)
  {
    panel.setDocumentType(leType);
  }

  public static InvoiceRecord getFactura(AddFacturaPanel panel)
  {
    return panel.factura;
  }

  public static void refreshNumarInternFor(AddFacturaPanel panel)
  {
    panel.updateNumarIntern();
  }

  /**
   * Sets the number for a series that was already saved elsewhere. When the given series matches
   * the selected one, ignoring case (A matches a), the given number is shown. Otherwise the next
   * number for the selected series is shown, as in updateNumarIntern.
   */
  public static void setNumarInternForSerie(AddFacturaPanel panel, String serie, int number)
  {
    String crtSerie = "";
    if (panel.serii.getItemCount() > 0)
      crtSerie = (String) panel.serii.getSelectedItem();
    if (serie == null || !crtSerie.equalsIgnoreCase(serie))
    {
      int id = panel.facturiLogic.getDocumentIdBySeries(crtSerie);
      int next = id + 1;
      panel.numarIntern.setText(String.valueOf(next));
    }
    else
    {
        panel.numarIntern.setText(String.valueOf(number));
    }
  }

  public static SearchComboBox getClienti(AddFacturaPanel panel)
  {
    return panel.clienti;
  }

  public static JDialog getParentDialog(AddFacturaPanel addFacturaPanel)
  {
    return addFacturaPanel.parentDialog;
  }

  public static JComboBox getDelegati(AddFacturaPanel addFacturaPanel)
  {
    return addFacturaPanel.delegati;
  }

  public static JTextField getNumarIntern(AddFacturaPanel panel)
  {
    return panel.numarIntern;
  }

  public static MDateEntryField getData(AddFacturaPanel panel)
  {
    return panel.data;
  }

  public static JTextField getTime(AddFacturaPanel panel)
  {
    return panel.time;
  }

  public static JTextField getObservatii2(AddFacturaPanel panel)
  {
    return panel.observatii;
  }

  public static JTextField getCredit(AddFacturaPanel panel)
  {
    return panel.credit;
  }

  public static JTextField getModPlata(AddFacturaPanel panel)
  {
    return panel.modPlata;
  }

  public static StockRecord getEmitent(AddFacturaPanel panel)
  {
    return panel.emitent;
  }

  /**
   * Validates the form, builds all print and e-invoice data, prints, asks whether to continue,
   * saves, builds the document file and, for type 3, links the file to the saved record; the form
   * is reset only when a file was produced. Early returns before the confirmation leave nothing
   * saved.
   */
  public static void printDocument(AddFacturaPanel panel, String serie, int tipDocument,
			          StockRecord strEmitent, boolean printChitanta, double valPlata, COMANDA_TYPE fermaOpt)
  {
    Hashtable<String, Object> invoiceObjectMap = new Hashtable<String, Object>();
    // Nothing is printed or saved for an empty line list or when no client is selected.
    if (panel.itemsTm.data.size() == 0)
    {
      DialogUtils.showNimbusMessage(panel.parent, "Adaugati cel putin un produs", UiStrings.nuPotContinua);
      return;
    }
    Client cntr = (Client) panel.clienti.getSelectedItem();
    if (cntr == null)
    {
      DialogUtils.showNimbusMessage(panel.parent, UiStrings.alegetiUnClient, UiStrings.nuPotContinua);
      return;
    }
    java.util.Date selectedDate;
    // Only the date picker is parsed here; the time field is not read until saveFactura.
    try
    {
      selectedDate = panel.data.getValue();
    }
    catch (ParseException ex1)
    {
      DialogUtils.showNimbusMessage(panel.parent, "Data este incorecta", UiStrings.nuPotContinua);
      return;
    }
    String data1 = Formatters.DATE_FORMAT_RO.format(selectedDate);
    String nrTipizat = "";
    // The typed-form number rule matches saveFactura, so a missing required number stops printing
    // before anything is printed.
    if (Validators.correctString(panel.numarTipizat.getText()))
	  nrTipizat = panel.numarTipizat.getText();
    else if (ConfigManager.getInstance().getBooleanQuiet("facturareRequestNrTipizat"))
    {
      DialogUtils.showNimbusMessage(panel, "Completati numar tipizat", UiStrings.nuPotContinua);
      panel.numarTipizat.requestFocus();
      return;
    }
    // daca este printata ca chitanta aici se completeaza numerele de chitanta
    String serieC = "";
    String numarC = "";
    // Receipt series and number are fetched only when a receipt is printed. A null result from
    // getReceiptNumbering stops the whole print.
    if (printChitanta)
    {
      InvoiceService facturiLogic = InvoiceService.getInstance();
      Hashtable hash = facturiLogic.getReceiptNumbering(panel, strEmitent.displayName);
      if (hash == null)
		return;
      serieC = (String) hash.get("serie_chitanta");
      numarC = (String) hash.get("numar_chitanta");
    }

    String adresa1 = "";
    String numeClient;
    String j;
    String juridica_cif;
    String iban;
    String bank;
	// Natural persons get an empty J number, IBAN and bank. CNP and identity card details are
	// filled only when a card record is found, and the address is the last value met while
	// iterating the client's address map.
	if (cntr instanceof ClientPersFizica)
    {
      ClientPersFizica pf = (ClientPersFizica) cntr;
      numeClient = pf.getFirstname() + " " + pf.getLastname();
      j = "";
      juridica_cif = "";
      iban = "";
      bank = "";
      int idBuletin = pf.getIdBuletin();
      BiCi bi = ClientManager.getInstance().loadIdentityCard(idBuletin);
      if (bi != null)
      {
        j = "CNP: " + bi.getCnp();
        juridica_cif = "Bi/Ci: " + bi.getSeria() + " " + bi.getNumarul() + " emis de " + bi.getSectia();
      }

	  Map addressMap = ClientManager.getInstance().getAddresses(cntr);
	  for(Object key1 : addressMap.keySet())
	  {
        AddressValue adrValue = (AddressValue)addressMap.get(key1);
        System.out.println("key " + key1 + " value " + adrValue);
        adresa1 = adrValue.toString();
	  }
	}
    else
    {
      // Every client that is not a ClientPersFizica is cast to ClientPersJuridica here. Missing
      // IBAN or bank becomes an empty string.
      ClientPersJuridica pj = (ClientPersJuridica) cntr;
      numeClient = pj.getCompanyName();
      j = pj.getJ();
      juridica_cif = pj.getCui();
      if ((iban = pj.getBankIban()) == null)
		iban = "";
      if ((bank = pj.getBank()) == null)
		bank = "";
      adresa1 = cntr.getAddress1();
    }
    String loc = cntr.getCity();

    java.util.Date scadDate;
    try
    {
      scadDate = panel.scadenta.getValue();
    }
    catch (ParseException ex)
    {
      DialogUtils.showNimbusMessage(panel.parent, "Data scadenta este incorecta", UiStrings.nuPotContinua);
      return;
    }
    String data2 = Formatters.DATE_FORMAT_RO.format(scadDate);
    String ora2  = Formatters.TIME_FORMAT.format(scadDate);
    String agent = "";
    String agentLetter = "";
    // The emitter's description and code are printed as agent name and letter. A null emitter
    // leaves both empty.
    if (strEmitent != null)
    {
      agent = strEmitent.description;
      agentLetter = strEmitent.code;
    }
    String nrIntern  = panel.numarIntern.getText();
    String delegatName = "";
    String serBi = "";
    String nrBi = "";
    String politia = "";
    // The same delegate rule as saving applies: the forced delegate first, then the combo
    // selection. A null delegate prints empty fields.
    Delegat delegat = panel.resolveDelegat();
    if (delegat != null)
	{
      delegatName = delegat.getLabel();
      serBi	  = delegat.getSerBi();
      nrBi 	  = delegat.getNrBi();
      politia	  = delegat.getPolitia();
	}
    String serieSelectata = "";
    if (panel.serii.getItemCount() > 0)
      serieSelectata = (String) panel.serii.getSelectedItem();
    String nrAuto = panel.auto.getText();
    int statusFactura = -1;
    if (panel.factura != null)
      statusFactura = panel.factura.status;
    // A new document (status -1) or one printed under its stored status goes ahead directly. Only
    // a change of type asks for confirmation, and a refusal ends the method with nothing printed.
    if (statusFactura < 0 || tipDocument == statusFactura
        || DialogUtils.confirm(panel.parent, "Ati modificat seria conform cu operatia solicitata", UiStrings.confirmare))
    {
      String templateImage = "template_factura_openoffice.odt";
      String tip = "";
      // Type 1 uses the offer template, type 3 the invoice template or the invoice-with-receipt
      // one, and type 6 the aviz template. Other types keep the default invoice template and an
      // empty type label.
      switch (tipDocument)
      {
        case 1:
          tip = InvoiceService.proformaType;
          templateImage = "template_oferta_openoffice.odt";
          break;
        case 3:
          if (printChitanta)
            templateImage = "template_factura_cu_chitanta_openoffice.odt";
          tip = "Listata";
          break;
        case 6:
          tip = "Aviz";
          templateImage = "template_aviz_openoffice.odt";
          break;
        default:
          break;
      }
      AccessManager.getInstance().logAction("Tiparire factura " + " tip: " + tip + " seria: " + serieSelectata + " numar: " + nrIntern);
      // Built before saving because saveFactura stores these header fields and type 3 also sends
      // them as the e-invoice custom header. It may open the header edit dialog.
      StructuredAddress stampila = buildAddress(panel.factura, cntr);
      FacturaEmitent facturaEmitent = null;
      // With multiple companies enabled, printing needs an own company selected. Without the
      // setting, the emitter stays null.
      if (InvoiceService.isMultipleCompaniesEnabled())
	  {
        ClientPersJuridica cpj = (ClientPersJuridica) panel.societati.getSelectedItem();
        if (cpj == null)
        {
          DialogUtils.showNimbusMessage(panel.parent, "Adaugati o societate proprie", UiStrings.nuPotContinua);
          return;
        }
        facturaEmitent = InvoiceService.buildEmitent(cpj);
	  }

      // Only type 3 gets e-invoice data: markers, supplier and customer structured addresses,
      // dates, the SDD-at-VAT-0 group flag and the custom header fields.
      if (tipDocument == 3)
      {
        invoiceObjectMap.put("EFactura", new Object());
        invoiceObjectMap.put("EFactura Supplier Structured Address", InvoiceService.buildAddressFields(facturaEmitent));
        // customer address
        Map<AddressFieldType, String> addressValues = new HashMap<AddressFieldType, String>();
        boolean addressExists = false;
		// A natural person's customer address comes from the first delivery address. With no
		// delivery address, no customer address entry is added to the map.
		if (cntr instanceof ClientPersFizica)
        {
          Map addresses2 = ClientManager.getInstance().getDeliveryAddresses(cntr.getId());
          if ((addresses2 != null) && (addresses2.size() > 0))
		  {
            StructuredAddress structuredAddress = (StructuredAddress) new ArrayList(addresses2.values()).get(0);
            if (structuredAddress != null)
            {
              String rName = structuredAddress.getField(AddressFieldType.STREET_NAME);
              addressValues.put(AddressFieldType.STREET_NAME, rName);
              addressValues.put(AddressFieldType.CITY, structuredAddress.getField(AddressFieldType.CITY));
              addressValues.put(AddressFieldType.COMPANY_NAME, cntr.toString());
              addressValues.put(AddressFieldType.COUNTRY_CODE, structuredAddress.getField(AddressFieldType.COUNTRY_CODE));
              addressValues.put(AddressFieldType.COUNTY_CODE, structuredAddress.getField(AddressFieldType.COUNTY_CODE));
              addressValues.put(AddressFieldType.IS_COMPANY, "false");
              // campurile specifice ClientPersFizica
              addressValues.put(AddressFieldType.PF_FIRSTNAME, ((ClientPersFizica) cntr).getFirstname());
              addressValues.put(AddressFieldType.PF_LASTNAME, ((ClientPersFizica) cntr).getLastname());
              BiCi bi = ClientManager.getInstance().loadIdentityCard(((ClientPersFizica) cntr).getIdBuletin());
              if (bi != null)
			  {
                String cnp = bi.getCnp();
                if (!Validators.correctString(cnp))
                  cnp = "";
                addressValues.put(AddressFieldType.PF_CNP, cnp);
			  }
              else
                addressValues.put(AddressFieldType.PF_CNP, "");
              addressExists = true;
            }
          }
        }
        else
        {
          // A legal person always gets a customer address. VAT-payer status and the SDD flag come
          // from group membership, and a missing county gives an empty county code.
          ClientPersJuridica clientPersJuridica = (ClientPersJuridica)cntr;
          addressValues.put(AddressFieldType.COMPANY_NAME, clientPersJuridica.getCompanyName());
          addressValues.put(AddressFieldType.COMPANY_ID, clientPersJuridica.getCui());
          boolean platitorTva = ClientManager.getInstance().isGroupMember(cntr.getId(), "pers_juridice_groups_platitor_tva");
          addressValues.put(AddressFieldType.COMPANY_VAT_ENABLED, String.valueOf(platitorTva));
          addressValues.put(AddressFieldType.STREET_NAME, cntr.getAddress1());
          addressValues.put(AddressFieldType.COUNTRY_CODE, ClientManager.getInstance().getCountryCode(cntr));
          addressValues.put(AddressFieldType.CITY, cntr.getCity());
          NamedCode county = ClientManager.getInstance().getCounty(cntr);
          if (county != null)
          {
            addressValues.put(AddressFieldType.COUNTY_CODE, county.code);
          }
          else
          {
            addressValues.put(AddressFieldType.COUNTY_CODE, "");
          }
          addressValues.put(AddressFieldType.IS_COMPANY, "true");
          addressExists = true;
        }
        if (addressExists)
        {
          invoiceObjectMap.put("EFactura Customer Structured Address", addressValues);
        }
        invoiceObjectMap.put("Data", selectedDate);
        invoiceObjectMap.put("Scadenta", scadDate);
        boolean aplicaSddlaTva0 = ClientManager.getInstance().isGroupMember(cntr.getId(), "group_client_aplica_sdd_la_tva_0");
        invoiceObjectMap.put("EFACTURA_Aplica_SDD_la_tva_0", aplicaSddlaTva0);
        invoiceObjectMap.put("EFactura Custom Header", stampila.getFields());
      }
      // The currency sent is the selected one, or else the first one ValuteDao finds. If neither
      // exists, no Valuta entry is added.
      if (panel.valutaSelectata == null)
	  {
        Currency valuta = ValuteDao.getInstance().findFirst();
        if (valuta != null)
        {
          invoiceObjectMap.put("Valuta", valuta.toString());
        }
	  }
      else
      {
        invoiceObjectMap.put("Valuta", panel.valutaSelectata.toString());
      }
      Vector items = panel.itemsTm.data;
      String valoareTotala = AppUtils.formatTwoDecimalsNoTrunc(panel.valoareTotala);
      String totalGeneral  = AppUtils.formatTwoDecimalsNoTrunc(panel.totalGeneral);
      String modPlata = panel.modPlata.getText();
      String observatii = panel.observatii.getText();
      Double dataDisf = valPlata;
      int idClient = cntr.getId();
      String totalValoareText = AppUtils.formatTwoDecimalsNoTrunc(panel.valoareTotala2);
      String totalValoareCuTvaText = AppUtils.formatTwoDecimalsNoTrunc(panel.totalGeneral2);
      // Printing happens here, before the e-TVA confirmation and the save; declining the
      // confirmation leaves the document printed but not saved.
      InvoiceService.printInvoiceAndReceipt(numeClient, j, juridica_cif, adresa1, loc, iban, bank, nrIntern, data1, items, data2, modPlata, serieSelectata,
          printChitanta, dataDisf, facturaEmitent,
          serieC, numarC);
      boolean printEfactura751Checkbox = panel.tipEFactura751Checkbox.isSelected();
      // The question states whether the document will report VAT in e-TVA, depending on the 751
      // checkbox; only a yes leads to saving.
      if (DialogUtils.confirm(panel.parent, "Factura " + (printEfactura751Checkbox ? "__NU__ VA RAPORTA TVA in e-TVA ! " : "VA RAPORTA TVA in e-TVA ! ") + "Continuam ", UiStrings.confirmare))
      {
        // A negative id means saveFactura stopped on a validation message, so no file is built and
        // the form keeps its contents.
        int id = panel.saveFactura(tipDocument, printChitanta, valPlata, numeClient, fermaOpt, stampila,
                             printEfactura751Checkbox);
        if (id < 0)
          return;
        // Builds the document file from the form values, both VAT texts and the saved id. A null
        // result means the document is saved but the file was not produced.
        String noteFileName = panel.facturiLogic.buildInvoiceData(serie, numeClient, j, juridica_cif, adresa1, loc, iban, bank, nrIntern, data1, panel.itemsTm.data,
                                                      valoareTotala, panel.totalTvaText,
                                                      totalGeneral, data2, modPlata, observatii,
                                                      delegatName, agentLetter, agent, serieSelectata, serBi, nrBi, politia,
                                                      nrAuto, ora2, templateImage, printChitanta,
                                                      AppUtils.formatMoney2(valPlata),
													  idClient, facturaEmitent,
                                                      totalValoareText, panel.totalTvaText2, totalValoareCuTvaText,
                                                      serieC, numarC,
                                                      invoiceObjectMap, id, printEfactura751Checkbox);
        boolean printed = false;
		if (noteFileName != null)
		{
          // Only type 3 files are uploaded. The returned file id is written against the document
          // id, committed on success, rolled back on an SQLException, and the transaction is
          // always ended.
          if (tipDocument == 3)
		  {
            InvoiceService facturiLogic = panel.facturiLogic;
            int idFisier = facturiLogic.uploadDocument(noteFileName);
            try
            {
              FacturiDao dao = facturiLogic.getFacturiDao();
              dao.updateFileStatement.setInt(1, idFisier);
              dao.updateFileStatement.setInt(2, id);
              dao.updateFileStatement.execute();
              facturiLogic.connectionManager.commit();
            }
            catch (SQLException e)
            {
              Logger.logException(facturiLogic, e);
              try
              {
                facturiLogic.connectionManager.rollback();
              }
              catch (SQLException e1)
              {
                Logger.logException(facturiLogic, e1);
              }
            }
            finally
            {
              facturiLogic.connectionManager.endTransaction();
            }
          }
          // Printed files are deleted only when the deletePrintedFiles setting is on and a file
          // name was returned.
          if (AppSettings3.getInstance().deletePrintedFiles && noteFileName != null)
		  {
            FileUtils.deleteFile(noteFileName);
		  }
          printed = true;
        }
        else
        {
          // When no file was produced, the user is told the document was saved but not printed,
          // and the form is not reset, so its contents stay visible.
          DialogUtils.showNimbusMessage(panel.parent, "Eroare la tiparire. Factura a fost SALVATA dar nu si tiparita !! Consultati logul pt detalii", UiStrings.eroare);
        }
        if (printed)
          panel.resetForm();
      }
    }
  }

  public static JLabel getTotalFacturaCuTva(AddFacturaPanel panel)
  {
    return panel.totalFacturaCuTva;
  }

  /**
   * Public wrapper around buildAddress, so other code gets the same header lookup and edit dialog.
   */
  public static StructuredAddress getAddress(InvoiceRecord factura, Client cntr)
  {
    return buildAddress(factura, cntr);
  }

  public static JCheckBox getTipEFactura751Checkbox(AddFacturaPanel panel)
  {
    return panel.tipEFactura751Checkbox;
  }

  /**
   * Saves as type 2 with no receipt, a paid amount of 0 and no client name, returning the saved id
   * or -1.
   */
  public static int saveFacturaWithType(AddFacturaPanel panel,
                                        COMANDA_TYPE ferma,
                                        StructuredAddress stampila,
                                        boolean isEfactura751)
  {
    return panel.saveFactura(2, false, 0, null, ferma, stampila, isEfactura751);
  }

  public static void resetPanel(AddFacturaPanel addFacturaPanel)
  {
    addFacturaPanel.resetForm();
  }

  public static boolean isAllowEditGlobal(AddFacturaPanel addFacturaPanel)
  {
    return addFacturaPanel.allowEditGlobal;
  }

  public static ListTableModel getItemsTm(AddFacturaPanel addFacturaPanel)
  {
    return addFacturaPanel.itemsTm;
  }

  /**
   * Copies a table line back into the entry fields. Quantity is shown with three decimals.
   * Warehouse id 0 selects the All entry; any other id selects a new ItemSelection wrapping that
   * warehouse.
   */
  public static void loadItemIntoFields(AddFacturaPanel addFacturaPanel,
                                        FacturaItemView selectedItem)
  {
    Product p = ProductManager.getInstance().getCachedProductSafe(selectedItem.getIdProduct());
    addFacturaPanel.produse.setSelectedItem(p);
    addFacturaPanel.pretCuTva.setText(AppUtils.formatMoney2(selectedItem.getPpuCuTva()));
    addFacturaPanel.produsFacturaLine2.setText(selectedItem.getProdusLine2Full());
    addFacturaPanel.produsFacturaLine1.setText(selectedItem.getProdusLine1());
    addFacturaPanel.cantitate.setText(AppUtils.formatThreeDecimals(selectedItem.getCantitate()));
    addFacturaPanel.umText.setText(selectedItem.getUm());
    int idGestiune = selectedItem.getIdMagazie();
    if (idGestiune == 0)
    {
      addFacturaPanel.magazii.setSelectedItem("All");
    }
    else
	{
      StockItem3 si = StockLogic.getInstance().getWarehouse(idGestiune);
      ItemSelection is = new ItemSelection();
      is.item = si;
      addFacturaPanel.magazii.setSelectedItem(is);
	}
  }

  /**
   * Removes the row at the given index, recomputes totals and re-enables Fara TVA when the table
   * becomes empty. The index must be valid for itemsTm.data, or removeElementAt throws.
   */
  public static void removeItem(AddFacturaPanel addFacturaPanel,
                                int selectedRow)
  {
    addFacturaPanel.itemsTm.data.removeElementAt(selectedRow);
    addFacturaPanel.itemsTm.fireTableDataChanged();
    addFacturaPanel.recomputeTotals();
    addFacturaPanel.updateFaraTvaEnabled();
  }

  public static JTable getTable(AddFacturaPanel addFacturaPanel)
  {
    return addFacturaPanel.table;
  }
}
