/*
 * Swing panel for entering a goods-receipt document (NIR) from a supplier invoice, or editing one
 * that is already saved. The user fills in the invoice header on the left: supplier, series, date
 * and time, due date, NIR number, invoice totals, currency rate, reverse charge and whether stock
 * is loaded. Product lines are added from the form on the right or imported from e-Factura XML,
 * Excel workbooks, text files or WinMentor files, and all of them end up in itemsTm.data. Each
 * change to that vector is followed by recalculateTotals, which caches the sums that saveNir later
 * passes to NirService when it creates or modifies the NIR. The many static helpers that take the
 * panel expose its fields and private methods to the listener classes wired up in the constructor.
 */
package ro.ixsanix.contabilitate.gui;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Component;
import java.awt.FocusTraversalPolicy;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import jxl.read.biff.BiffException;

import mseries.Calendar.MDefaultPullDownConstraints;
import mseries.ui.MDateEntryField;

import net.andreinc.aleph.AlephFormatter;
import net.miginfocom.swing.MigLayout;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.contabilitate.Factura;
import ro.ixsanix.contabilitate.Nir;
import ro.ixsanix.contabilitate.NirEntryFull;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.nomenclatura.ProductSyncResourceType;
import ro.ixsanix.nomenclatura.db.ProductSyncBean;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import unnamed.ObjectCache;
import ro.ixsanix.stocks.StockLogic.COMANDA_TYPE;
import ro.ixsanix.utils.Client;
import ro.prinezo.efactura.api.Invoice;
import ro.prinezo.efactura.api.InvoiceLine;
import ro.prinezo.efactura.api.Supplier;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.Action;
import unnamed.Activatable;
import unnamed.NoteSelectionCallback;
import unnamed.AppSettings3;
import unnamed.AppSingleton;
import unnamed.AppUtils;
import unnamed.CacheKeys;
import unnamed.ClearFormListener;
import unnamed.ClientManager;
import unnamed.ConfigManager;
import unnamed.ConnectionPool;
import unnamed.Counter2;
import unnamed.ResponseWrapper;
import unnamed.Currency;
import unnamed.DateUtils;
import unnamed.DialogUtils;
import unnamed.DisplayKeys;
import unnamed.NirFocusTraversalPolicy;
import unnamed.EditNirPanelRefresh;
import unnamed.ExcelExporter;
import unnamed.FilterableListModel;
import unnamed.Handler;
import unnamed.ImportAction;
import unnamed.ImportMenuMouseListener;
import unnamed.ResetPanelListener;
import unnamed.InvoiceLineItem;
import unnamed.InvoiceService;
import unnamed.InvoiceType;
import unnamed.ItemResolver;
import unnamed.KeyedItem;
import unnamed.LegacyNirEntrySink;
import unnamed.ListTableModel;
import unnamed.MathUtils;
import unnamed.NirCommitFocusListener;
import unnamed.NirDateFocusListener;
import unnamed.NirDiscountFocusListener;
import unnamed.NirEntryLinesPanel;
import unnamed.NirEntryTableModel;
import unnamed.NirFocusRecalcListener;
import unnamed.NirFocusSelectListener;
import unnamed.NirMarginFocusListener;
import unnamed.NirPanelActionListener;
import unnamed.NirPanelFocusListener;
import unnamed.NirPanelKeyListener;
import unnamed.NirPanelResultHandler;
import unnamed.NirPriceFocusListener;
import unnamed.NirPriceWithTvaFocusListener;
import unnamed.NirPriceWithoutTvaFocusListener;
import unnamed.NirPrimaryFocusRequest;
import unnamed.NirSecondaryFocusRequest;
import unnamed.NirService;
import unnamed.NirStockRefreshAction;
import unnamed.NirTableMouseListener;
import unnamed.NirTertiaryFocusRequest;
import unnamed.NirTotalFocusListener;
import unnamed.NirTotalUpdateAction;
import unnamed.NirValidatingFocusListener;
import unnamed.Param;
import unnamed.Identifiable;
import unnamed.VContExcelRowHandler;
import unnamed.ColoredItem;
import unnamed.ProductManager;
import unnamed.ProductSyncEntry;
import unnamed.ProductSyncPanel;
import unnamed.ProductSyncService;
import unnamed.ReceiptLine;
import unnamed.ReceiptProcessor;
import unnamed.ReportContext;
import unnamed.ReportLineCallback;
import unnamed.ReportRowCollector;
import unnamed.RestGuiUtils;
import unnamed.SearchComboBox;
import unnamed.SqlUtils;
import unnamed.StockItem3;
import unnamed.StockQuantity;
import unnamed.StringUtils;
import unnamed.SyncDirection;
import unnamed.TabColorPanel;
import unnamed.TimestampBounds;
import unnamed.TotalsRow;
import unnamed.TvaRate;
import unnamed.TvaService;
import unnamed.UiStrings;
import unnamed.UiUtils;
import unnamed.UnitsService;
import unnamed.ValuteDao;
import unnamed.WarehouseRefreshListener;

/**
 * Editable receipt panel that also serves as a LegacyNirEntrySink, through the deprecated
 * ten-argument addLine, and as an Action, through execute, which detaches the panel from the
 * application-wide listeners.
 */
public class EditNirPanel extends TabColorPanel implements Action, LegacyNirEntrySink{
	/**
	 * Stock movements collected while editing, passed to createNirWithRollback or modifyNir on
	 * save. In this class only addProductLine appends positive entries and only removeLine appends
	 * negative ones, and both fill stockId with the warehouse id and warehouseId with the stock
	 * id, so the entries pair up. loadInvoice and resetForm replace the vector with an empty one.
	 */
	private Vector stockDiffQuantities = new Vector();
	/**
	 * Optional date window checked by saveNir. When it is null, the issue date is not checked
	 * against a start bound.
	 */
	public TimestampBounds timePermission;
	private NirService contaLogic;
	private Component parent;
	/**
	 * Taken from the service's reportLogic and used only by showUnit to turn a stock's unit id
	 * into the name shown in umText.
	 */
	private ItemResolver unitsProvider;
	public StockLogic stockLogic;
	private JComboBox tipDocument;
	private JComboBox tva;
	private JComboBox magazii;
	private JComboBox societati;
	private JComboBox tipComanda;
	private JComboBox<Currency> valute;
	private SearchComboBox produse;
	private SearchComboBox furnizori;
	private JTextField serieFactura;
	private JTextField produsFacturaText;
	private JTextField umText;
	private JTextField adaosText;
	private JTextField pretCuTvaText;
	private JTextField pretFaraTvaText;
	private JTextField nrPachete;
	private JTextField valoareAchizitieText;
	private JTextField numarNir;
	private JTextField reducereText;
	private JTextField cantitateNeta;
	private JTextField time;
	private JTextField codBareTF;
	private JTextField valoareFactura;
	private JTextField valoareTvaTotal;
	private JTextField valoareTvaProdus;
	private JTextField cheltuieliAsociate;
	private JTextField cheltuieliPeProdus;
	private JTextField tvaCheltuieli;
	private JTextField cursValutar;
	private JButton adauga;
	private JButton salveaza;
	private JButton inapoi;
	private JRadioButton adaosRadio;
	private JRadioButton pretCuTvaRadio;
	private JRadioButton pretFaraTvaRadio;
	private JRadioButton faraPretRadio;
	private ButtonGroup pretGroup;
	private MDateEntryField data;
	private MDateEntryField scadenta;
	private JPanel dateProdus;
	/**
	 * Selling price with VAT that was last shown for the selected product. fillPriceFields and
	 * loadSelectedLine set it, and addProductLine compares the computed price against it to decide
	 * whether to offer a selling-price update. 0 means no known price.
	 */
	private double oldPrice;
	private JLabel totalFactura;
	private JLabel totalTvaFurnizorLabel;
	private JLabel totalFacturaCuTva;
	private JLabel totalAmanuntCuTvaLabel;
	private JLabel totalAdaosLabel;
	private JLabel totalTvaLabel;
	private JLabel diferenteValoareLabel;
	private JLabel diferenteTvaLabel;
	private JLabel diferenteTotaleLabel;
	/**
	 * Its data vector is the only store of receipt lines. The add paths append to itemsTm.data
	 * directly and then call fireTableDataChanged themselves, so any new path must do both.
	 */
	public ListTableModel itemsTm;
	/**
	 * Cached sums of the current lines, written only by recalculateTotals. recalculateDifferences
	 * and saveNir read these fields rather than summing again, so they are stale until
	 * recalculateTotals runs after a table change.
	 */
	private double valoareFurnizor;
	private double tvaFurnizor;
	private double totalFurnizor;
	private double totalAmanuntCuTva;
	private double totalAmanuntFaraTva;
	private double totalTvaAmanunt;
	private double cotaTva1;
	private double totalAdaos;
	public Activatable activatable;
	/**
	 * Non-null only while a saved invoice is being edited. It is set by loadInvoice and cleared
	 * after a successful save or by clearFactura, and it switches saveNir between modifyNir and
	 * createNirWithRollback.
	 */
	private Factura factura;
	private Nir nir;
	private JRadioButton cuIncarcare;
	private JRadioButton faraIncarcare;
	private JRadioButton cuTaxareInversa;
	private JRadioButton faraTaxareInversa;
	private FocusTraversalPolicy focus;
	/**
	 * Set by saveNir just before saving: false when whatToPrint is 3, true otherwise. It is passed
	 * through to the NirService create or modify call.
	 */
	private boolean fiscal = true;
	/**
	 * Toggled from outside through setCheltuieliExists. When true, recalculateTotals leaves the
	 * typed invoice totals alone, saveNir takes the value from the totalFactura label, and
	 * addProductLine adds the per-product expense to the line value.
	 */
	private boolean cheltuieliExists = false;
	private FilterableListModel comboModel;
	private FilterableListModel furnizoriComboModel;
	/**
	 * Kept as fields so that execute can unregister exactly these instances from AppSingleton.
	 */
	private Handler addEntriesObjectListener;
	private Handler addNotaEntriesVectorListener;
	/**
	 * Next line number to hand out. nextLineNumber post-increments it, resetForm sets it back to
	 * 1, and loadInvoice moves it past the highest top-level line of the loaded NIR.
	 */
	private int nextNrCrt = 1;

	/**
	 * Table headers; there are twenty of them, and this count must stay equal to the 20 passed to
	 * AppUtils.stringClasses when the table model is built.
	 */
	public static final String[] COLUMN_NAMES = { "N.c", UiStrings.denumire, "CodBare",
		"UM", "Cant", "Magazie", "Ppu f TVA", "Val f TVA", "TVA/UM", "TVA Total",
		"Total factura", "Adaos %", UiStrings.suma, "Ppu amanunt f TVA",
		"TVA adaos com", "Ppu amanunt c TVA", "Val la ppu amanunt f TVA",
		"Val la ppu amanunt c TVA", "TVA/UM amanunt", "TVA Total" };

	@Override
	public void doStuff() {
	}

	/**
	 * Builds every widget, lays out the invoice header, the product form, the line table, the
	 * totals and the action buttons, and registers listeners. Widgets are created before any code
	 * that reads them: societati is filled before selectedCompanyId sets numarNir, magazii exists
	 * before buildProductPanel loads warehouses, and the first product selection runs last because
	 * it writes into fields that buildProductPanel creates.
	 */
	public EditNirPanel(final NirService aContaLogic, final Component aParent) {
		super();
		
		contaLogic = aContaLogic;
		parent = aParent;
		stockLogic = StockLogic.getInstance();
		unitsProvider = aContaLogic.reportLogic;
		furnizoriComboModel = new FilterableListModel(NirService.getSuppliers(1));
		furnizori = new SearchComboBox(furnizoriComboModel, true);
		// A prototype value makes Swing size the combo from this string instead of measuring every
		// supplier, which keeps the width fixed whatever the names are.
		furnizori.setPrototypeDisplayValue("111111111111111111111111111111111");

		// tipuri documente
		tipDocument = new JComboBox();
		fillDocumentTypes();

		tipComanda = new JComboBox();
		fillCommandTypes();
		
		// societate proprie
		societati = new JComboBox();
		ClientManager.getInstance();
		// Filled here, before numarNir is computed, because selectedCompanyId reads the selected
		// item of societati.
		LoggerFactory$1.replaceItemsForCombo(societati, ClientManager.getCompanies(),
				false);
		

		// produse cautare
		boolean searchByAny = ConfigManager.getInstance().getBooleanQuiet("XComboSearchInProduct");
		// The product search combo lists every stock from StockLogic. searchByAny, read quietly
		// from configuration, is passed to SearchComboBox as its second argument.
		comboModel = new FilterableListModel(StockLogic.getInstance().getStocks());
		produse = new SearchComboBox(comboModel, searchByAny);
		produse.setPrototypeDisplayValue("111111111111111111111111111111111");
		ClientManager.getInstance().addListener(new EditNirPanelRefresh(this)
				, 42);

		// StockLogic change events reach the panel through these two listener objects, one for
		// stock changes and one for warehouse changes.
		stockLogic.addListener(new NirStockRefreshAction(this), StockLogic.STOCK_CHANGED);
		// magazii
		magazii = new JComboBox();
		stockLogic.addListener(new WarehouseRefreshListener(this), StockLogic.WAREHOUSES_CHANGED);

		// ui layout
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets = new Insets(1, 1, 1, 1);
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;

		JPanel p = new JPanel(new GridBagLayout());
		GridBagConstraints innerGbc = new GridBagConstraints();
		innerGbc.fill = GridBagConstraints.BOTH;
		innerGbc.anchor = GridBagConstraints.CENTER;
		innerGbc.insets = new Insets(1, 1, 1, 1);
		innerGbc.weightx = 0;
		innerGbc.weighty = 0;
		innerGbc.gridx = 0;
		innerGbc.gridy = 0;

		JPanel dateFactura = new JPanel();
		dateFactura.setLayout(new GridBagLayout());
		dateFactura.setBorder(new TitledBorder("Date factura"));
		GridBagConstraints c1 = new GridBagConstraints();
		c1.fill = GridBagConstraints.HORIZONTAL;
		c1.weightx = 1;
		c1.anchor = GridBagConstraints.CENTER;
		c1.insets = new Insets(1, 1, 1, 1);
		c1.gridy = 0;
		c1.gridx = 0;
		numarNir = new JTextField(10);
		// selectedCompanyId may show a configuration error dialog here, during construction, when
		// multiple companies are enabled and no company is selected. In that case it passes -1 to
		// the number lookup.
		numarNir.setText(aContaLogic.nextNirNumberSafe(selectedCompanyId(), false, -1) + "");

		InvoiceService.getInstance();
		// The company row is added only when multiple companies are enabled. Otherwise the combo
		// is never shown and selectedCompanyId returns -1.
		if (InvoiceService.isMultipleCompaniesEnabled()) {
			c1.weightx = 0f;
			dateFactura.add(new JLabel("Societatea"), c1);
			c1.gridx += 1;
			c1.weightx = 1;
			c1.gridwidth = 2;
			dateFactura.add(societati, c1);
			c1.gridx = 0;
			c1.gridy += 1;
			societati.addActionListener(new NirTotalUpdateAction(this));
		}
		c1.gridwidth = 1;
		dateFactura.add(new JLabel("Furnizor"), c1);
		loadSuppliers();
		c1.gridx = 1;
		c1.gridwidth = 2;
		dateFactura.add(furnizori, c1);
		c1.gridwidth = 1;

		// The order-type row appears only when comandaTypeEnabled is set, which is the same flag
		// saveNir checks before it reads tipComanda.
		if (AppSettings3.getInstance().comandaTypeEnabled) {
			// tip (proprietar/comanda extern)
			c1.gridy += 1;
			c1.gridx = 0;
			dateFactura.add(new JLabel("TIP COMANDA"), c1);
			c1.gridx = 1;
			c1.gridwidth = 2;
			dateFactura.add(tipComanda, c1);
			c1.gridwidth = 1;
		}
		
		c1.gridy += 1;
		c1.gridx = 0;
		dateFactura.add(new JLabel("Tip Document"), c1);
		c1.gridx = 1;
		c1.gridwidth = 2;
		dateFactura.add(tipDocument, c1);
		c1.gridwidth = 1;
		c1.gridy += 1;
		c1.gridx = 0;
		dateFactura.add(new JLabel("Serie factura"), c1);
		c1.gridx = 1;
		c1.gridwidth = 2;
		serieFactura = new JTextField(10);
		dateFactura.add(serieFactura, c1);
		c1.gridwidth = 1;
		c1.gridy += 1;
		c1.gridx = 0;
		dateFactura.add(new JLabel(UiStrings.data), c1);
		c1.gridx = 1;
		c1.gridwidth = 1;
		// Issue date, shown in the Romanian short format. saveNir combines it with the time text
		// field through DateUtils.readDateTime.
		data = new MDateEntryField(Formatters.SHORT_DATE_FORMAT_RO);
		data.setValue(new Date());
		data.setEditable(true);
		MDefaultPullDownConstraints datePicker = new MDefaultPullDownConstraints();
		// One set of pull-down constraints is shared by the issue-date and due-date pickers.
		datePicker.firstDay = 2;
		datePicker.changerStyle = 2;
		data.setConstraints(datePicker);
		data.setToolTipText("Alege data");
		data.setMinimum(DateUtils.getMinimumDate());
		data.setShowTodayButton(true);
		dateFactura.add(data, c1);
		c1.gridx += 1;
		time = new JTextField();
		// Default issue time. resetForm restores the same value after each save.
		time.setText("07:00");
		dateFactura.add(time, c1);
		c1.gridx = 0;
		c1.gridy += 1;
		dateFactura.add(new JLabel(UiStrings.scadenta), c1);
		c1.gridx += 1;
		scadenta = new MDateEntryField(Formatters.SHORT_DATE_FORMAT_RO);
		scadenta.setValue(new Date());
		scadenta.setEditable(true);
		scadenta.setConstraints(datePicker);
		scadenta.setToolTipText("Data scadenta");
		scadenta.setMinimum(DateUtils.getMinimumDate());
		scadenta.setShowTodayButton(true);
		dateFactura.add(scadenta, c1);
		c1.gridwidth = 1;
		c1.gridy += 1;
		c1.gridx = 0;
		dateFactura.add(new JLabel("Numar nir"), c1);
		c1.gridx = 1;
		c1.gridwidth = 2;
		dateFactura.add(numarNir, c1);
		c1.gridwidth = 1;

		// incarca / nu incarca stoc
		c1.gridy += 1;
		c1.gridx = 0;
		dateFactura.add(new JLabel("Incarca stoc"), c1);
		c1.gridwidth = 1;
		c1.gridx += 1;
		cuIncarcare = new JRadioButton("Da");
		dateFactura.add(cuIncarcare, c1);
		c1.gridx += 1;
		faraIncarcare = new JRadioButton("Nu");
		dateFactura.add(faraIncarcare, c1);
		c1.gridy += 1;
		c1.gridx = 0;
		dateFactura.add(new JLabel("TOTAL Val/tva"), c1);
		c1.gridwidth = 1;
		c1.gridx += 1;
		valoareFactura = new JTextField(3);
		dateFactura.add(valoareFactura, c1);
		c1.gridx += 1;
		valoareTvaTotal = new JTextField(3);
		dateFactura.add(valoareTvaTotal, c1);
		// Focus listeners on the typed invoice totals drive the recalculation of the difference
		// labels once the user edits these values.
		valoareFactura.addFocusListener(new NirFocusRecalcListener(this));
		valoareTvaTotal.addFocusListener(new NirFocusSelectListener(this));
		c1.gridy += 1;
		c1.gridx = 0;
		dateFactura.add(new JLabel("Cheltuieli Val/tva"), c1);
		c1.gridwidth = 1;
		c1.gridx += 1;
		cheltuieliAsociate = new JTextField(3);
		dateFactura.add(cheltuieliAsociate, c1);
		c1.gridx += 1;
		tvaCheltuieli = new JTextField(3);
		dateFactura.add(tvaCheltuieli, c1);
		// valuta
		c1.gridwidth = 1;
		c1.gridx = 0;
		c1.gridy += 1;
		dateFactura.add(new JLabel("Valuta"), c1);
		c1.gridx += 1;

		valute = new JComboBox<>();
		dateFactura.add(valute, c1);
		c1.gridx += 1;
		cursValutar = new JTextField(6);
		dateFactura.add(cursValutar, c1);
		// A rate of 1 is the default. When this field does not parse as a number,
		// recalculateTotals, recalculateDifferences and addProductLine fall back to 1.
		cursValutar.setText("1");

		// TAXARE INVERSA
		c1.gridy += 1;
		c1.gridx = 0;
		dateFactura.add(new JLabel("Taxare inversa"), c1);
		c1.gridwidth = 1;
		c1.gridx += 1;
		cuTaxareInversa = new JRadioButton("Da");
		dateFactura.add(cuTaxareInversa, c1);
		c1.gridx += 1;
		faraTaxareInversa = new JRadioButton("Nu");
		dateFactura.add(faraTaxareInversa, c1);
		// Each pair of Yes/No radios is grouped so that only one can be selected. The doClick
		// calls set the defaults: no reverse charge, and stock is loaded.
		final ButtonGroup reverseChargeGroup = new ButtonGroup();
		reverseChargeGroup.add(faraTaxareInversa);
		reverseChargeGroup.add(cuTaxareInversa);
		faraTaxareInversa.doClick();
		cuIncarcare.doClick();
		final ButtonGroup incarcareGroup = new ButtonGroup();
		incarcareGroup.add(cuIncarcare);
		incarcareGroup.add(faraIncarcare);

		// Currencies are sorted before filling the combo, so the Vector's elements must be
		// mutually comparable.
		Vector v = ValuteDao.getInstance().findAll();
		Collections.sort(v);
		LoggerFactory$1.replaceItemsForCombo(valute, v, false);
		innerGbc.gridx = 0;
		innerGbc.gridy = 0;
		p.add(dateFactura, innerGbc);
		innerGbc.weightx = 1.0;
		// buildProductPanel creates tva, umText and the other product fields, and it calls
		// loadWarehouses, so magazii must exist before this call.
		dateProdus = buildProductPanel();

		innerGbc.gridx += 1;
		p.add(dateProdus, innerGbc);
		innerGbc.gridx = 0;
		innerGbc.gridy += 1;
		innerGbc.gridwidth = 2;
		innerGbc.weighty = 1.0;

		JPanel content = new JPanel();
		content.setLayout(new GridBagLayout());
		content.setBorder(new TitledBorder("Date factura"));
		GridBagConstraints sgb = new GridBagConstraints();
		sgb.fill = GridBagConstraints.BOTH;
		sgb.anchor = GridBagConstraints.CENTER;
		sgb.weightx = 1.0;
		sgb.weighty = 1.0;
		sgb.insets = new Insets(1, 1, 1, 1);
		sgb.gridx = 0;
		sgb.gridy = 0;
		// The twenty string column classes match COLUMN_NAMES, and NirEntryTableModel maps each
		// NirEntryFull to a row.
		itemsTm = new ListTableModel(COLUMN_NAMES, AppUtils.stringClasses(20),
				new NirEntryTableModel());
		JTable itemsTable = new JTable(itemsTm);
		itemsTable.addMouseListener(new NirTableMouseListener(this,this, itemsTable));
		// Auto-resize is off so the twenty columns keep their widths and the scroll pane scrolls
		// horizontally instead of squeezing them.
		itemsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		content.add(new JScrollPane(itemsTable), sgb);
		UiUtils.applyTableSettings(itemsTable, AppSettings3.getInstance().tableSettings);

		p.add(content, innerGbc);
		add(p, gbc);

		gbc.gridy += 1;
		gbc.gridx = 0;
		gbc.weighty = 0.0;
		gbc.gridwidth = 1;

		JPanel bottomRight = new JPanel();
		bottomRight.setLayout(new GridBagLayout());
		bottomRight.setBorder(new TitledBorder(UiStrings.total));
		GridBagConstraints bottomGbc = new GridBagConstraints();
		bottomGbc.fill = GridBagConstraints.BOTH;
		bottomGbc.anchor = GridBagConstraints.CENTER;
		bottomGbc.insets = new Insets(1, 3, 1, 3);
		bottomGbc.gridy = 0;
		bottomGbc.gridx = 0;
		bottomRight.add(new JLabel("Valoare la furnizor"), bottomGbc);
		bottomGbc.gridx = 1;
		totalFactura = new JLabel("0");
		bottomRight.add(totalFactura, bottomGbc);
		bottomGbc.gridy = 1;
		bottomGbc.gridx = 0;
		bottomRight.add(new JLabel("TVA furnizor"), bottomGbc);
		bottomGbc.gridx = 1;
		totalTvaFurnizorLabel = new JLabel("0");
		bottomRight.add(totalTvaFurnizorLabel, bottomGbc);
		bottomGbc.gridy = 2;
		bottomGbc.gridx = 0;
		bottomRight.add(new JLabel("Total furnizor"), bottomGbc);
		bottomGbc.gridx = 1;
		totalFacturaCuTva = new JLabel("0");
		bottomRight.add(totalFacturaCuTva, bottomGbc);
		bottomGbc.gridy = 0;
		bottomGbc.gridx = 2;
		bottomRight.add(new JLabel("Total adaos"), bottomGbc);
		bottomGbc.gridx = 3;
		totalAdaosLabel = new JLabel("0");
		bottomRight.add(totalAdaosLabel, bottomGbc);
		bottomGbc.gridy = 1;
		bottomGbc.gridx = 2;
		bottomRight.add(new JLabel("Total amanunt cu tva"), bottomGbc);
		bottomGbc.gridx = 3;
		totalAmanuntCuTvaLabel = new JLabel("0");
		bottomRight.add(totalAmanuntCuTvaLabel, bottomGbc);
		bottomGbc.gridy = 2;
		bottomGbc.gridx = 2;
		bottomRight.add(new JLabel("Total tva"), bottomGbc);
		bottomGbc.gridx = 3;
		totalTvaLabel = new JLabel("0");
		bottomRight.add(totalTvaLabel, bottomGbc);

		bottomGbc.gridy = 0;
		bottomGbc.gridx = 4;
		bottomRight.add(new JLabel("Diferente valoare"), bottomGbc);
		bottomGbc.gridx = 5;
		diferenteValoareLabel = new JLabel("0");
		bottomRight.add(diferenteValoareLabel, bottomGbc);
		bottomGbc.gridy = 1;
		bottomGbc.gridx = 4;
		bottomRight.add(new JLabel("Diferente TVA"), bottomGbc);
		bottomGbc.gridx = 5;
		diferenteTvaLabel = new JLabel("0");
		bottomRight.add(diferenteTvaLabel, bottomGbc);
		bottomGbc.gridy = 2;
		bottomGbc.gridx = 4;
		bottomRight.add(new JLabel("Diferente Total"), bottomGbc);
		bottomGbc.gridx = 5;
		diferenteTotaleLabel = new JLabel("0");
		bottomRight.add(diferenteTotaleLabel, bottomGbc);

		add(bottomRight, gbc);

		gbc.gridx += 1;

		JPanel right = new JPanel();
		right.setLayout(new GridBagLayout());
		right.setBorder(new TitledBorder(UiStrings.actiuni));
		GridBagConstraints rgb = new GridBagConstraints();
		rgb.fill = GridBagConstraints.BOTH;
		rgb.anchor = GridBagConstraints.CENTER;
		rgb.weightx = 1.0;
		rgb.weighty = 1.0;
		rgb.insets = new Insets(1, 1, 1, 1);
		rgb.gridx = 0;
		rgb.gridy = 0;
		salveaza = new JButton(UiStrings.salveaza);
		// The save button is handled by ClearFormListener, which gets the panel.
		salveaza.addActionListener(new ClearFormListener(this));
		right.add(salveaza, rgb);
		rgb.gridx += 1;
		JButton importMenu = new JButton("Import");
		importMenu.addMouseListener(new ImportMenuMouseListener(this,this));
		right.add(importMenu, rgb);
		rgb.gridx += 1;
		inapoi = new JButton(UiStrings.inapoi);
		inapoi.addActionListener(new ResetPanelListener(this));
		// Back is enabled only after loadInvoice, meaning only while a saved invoice is open.
		inapoi.setEnabled(false);

		right.add(inapoi, rgb);
		add(right, gbc);

		// focus traversal
		focus = new NirFocusTraversalPolicy(this);
		setFocusCycleRoot(true);
		setFocusTraversalPolicy(focus);

		// Entries published by other screens under ADD_ENTRIES and ADD_NOTA_ENTRIES reach this
		// panel through these handlers until execute removes them.
		addEntriesObjectListener = new NoteSelectionCallback(this);
		AppSingleton.getInstance().addObjectListener(addEntriesObjectListener,
				DisplayKeys.ADD_ENTRIES);		
		addNotaEntriesVectorListener = new NirPanelResultHandler(this);
		AppSingleton.getInstance().addObjectListener(addNotaEntriesVectorListener,
				DisplayKeys.ADD_NOTA_ENTRIES);
		// prima selectie de produs daca exista
		if (produse.getItemCount() > 0) {
			produse.setSelectedIndex(0);
			refreshUnit();
			refreshPrice();
		}
	
	}
	/**
	 * Switches the panel into edit mode for a saved invoice. It warns the user twice, loads the
	 * NIR lines with their barcode second lines, copies header fields from the invoice, and sets
	 * nextNrCrt past the existing numbering. The panel keeps factura and nir until the next save
	 * or clearFactura.
	 */
	public final void loadInvoice(final Factura aFactura, final Nir aNir) {
		DialogUtils.showInfo(parent,
				"ATENTIE ! Modificarile pe care le faceti afecteaza o factura deja salvata",
				UiStrings.confirmare);
		DialogUtils.showInfo(parent,
				"DACA NU DORITI SA SALVATI FOLOSITI BUTONUL INAPOI ",
				UiStrings.atentie);
		factura = aFactura;
		nir = aNir;
		// Second lines are filled before setData so the table shows the barcodes on its first
		// paint.
		Vector nirEntries = contaLogic.loadNirEntriesSafe(nir.getId());
		applySecondLines(nirEntries);
		itemsTm.setData(nirEntries);
		valoareFactura.setText(AppUtils.formatAmount(factura.getTotal()));
		valoareTvaTotal.setText(AppUtils.formatAmount(factura.getTotalTva()));
		// When cheltuieliExists is false, recalculateTotals replaces the two invoice totals just
		// set with the line sums divided by the currency rate.
		recalculateTotals();
		inapoi.setEnabled(true);
		numarNir.setText(aNir.getNumarNir() + "");
		serieFactura.setText(factura.getSerieFactura());
		furnizori.setSelectedItem(ClientManager.getInstance().getClientById(factura.getIdFurnizor()));
		NirService.getInstance();
		tipDocument.setSelectedItem(NirService.invoiceTypeOf(factura.getTipFactura()));
		data.setValue(factura.getDateadd());
		scadenta.setValue(factura.getDataScadenta());
		time.setText(Formatters.TIME_FORMAT.format(factura
				.getDateadd()));
		
		// A transfer-based invoice maps to "do not load stock". doClick also fires any action
		// listeners on the radios.
		if (aFactura.isTransferBased()) {
			faraIncarcare.doClick();
		} else {
			cuIncarcare.doClick();
		}
		
		if (aFactura.isReverseCharge()) {
			cuTaxareInversa.doClick();
		} else {
			faraTaxareInversa.doClick();
		}
		cursValutar.setText(StringUtils.formatDecimals(factura.getCurs(), 6));
		valute.setSelectedItem(ObjectCache.getInstance().getQuietly(
				CacheKeys.VALUTA, factura.getIdValuta()));
		tipComanda.setSelectedItem(factura.getComandaType());
		// Cleared after loading because the loaded lines already reflect stock. Only changes made
		// from here on are sent to modifyNir.
		stockDiffQuantities = new Vector();
		int maxNrCrt = 1;

		// Only top-level lines count, since child lines are numbered inside their parent. For
		// example, top-level internal numbers 1, 2 and 5 give a maximum of 5 and nextNrCrt 6.
		for (Iterator it = nirEntries.iterator(); it.hasNext();) {

			NirEntryFull nef = (NirEntryFull) it.next();

			if (!nef.isChildLine() && nef.getNrCrtInternal() > maxNrCrt) {
				maxNrCrt = nef.getNrCrtInternal();
			}
		}

		nextNrCrt = maxNrCrt + 1;
	}

	private void refreshUnit() {
		showUnit((Stock) produse.getSelectedItem());
	}

	/**
	 * Shows the unit name of the given stock. A null stock leaves umText unchanged.
	 */
	private void showUnit(final Stock s) {
		if (s != null) {
			Integer umId = s.getIdUnit();
			KeyedItem um = unitsProvider
					.findById(umId);
			umText.setText(um.name);
		}
	}

	private void refreshPrice() {
		showStockDetails((Stock) produse.getSelectedItem());
	}

	/**
	 * Copies the stock label into the on-invoice name field, then updates the TVA combo even when
	 * the stock is null.
	 */
	private void showStockDetails(final Stock s) {
		if (s != null) {
			String denumire = s.getLabel();
			produsFacturaText.setText(denumire);
		}
		updateTva(s);
	}

	/**
	 * Chooses the TVA rate for the selected product. A purchase slip (BorderouAchizitii), a blank
	 * tvaProcent setting, or a supplier that is not a tax payer selects the zero rate. With no
	 * supplier selected it returns and leaves the rate alone. Otherwise the product's subcategory
	 * gives the rate: its priority field serves as the TVA id, the same lookup that recurs
	 * elsewhere in this class.
	 */
	private void updateTva(final Stock s) {
	
		InvoiceType selType = (InvoiceType) tipDocument
				.getSelectedItem();

		if (selType.equals(InvoiceType.BorderouAchizitii)) {
			setDefaultTva();
			return;
		}

		String defaultTva = ConfigManager.getInstance().getString("tvaProcent");

		if (!StringUtils.isBlank(defaultTva)) {

			Client sFurnizor = (Client) furnizori.getSelectedItem();

			if (sFurnizor == null) {
				return;
			}

			boolean taxPayer = NirService.isTaxPayer(sFurnizor.getId());

			if (!taxPayer) {
				setDefaultTva();
				return;
			}

			// update tva in functie de categoria produsului
			if (s != null) {
				int productId = stockLogic.getProductId(s.getId());
				// A stock without a linked product (id 0 or less) keeps the current TVA selection.
				if (productId > 0) {
					Product p = ProductManager.getInstance().getCachedProductSafe(
							productId);
					int subCategoryId = p.getIdCategorie();
					ColoredItem sc = ProductManager.getInstance().getSubCategoryByIdSafe(
							subCategoryId);
					int tvaId = sc.priority;
					TvaRate aT = TvaService.getInstance()
							.getById(tvaId);
					tva.setSelectedItem(aT);
				}
			}

		} else {
			setDefaultTva();
		}

	}

	/**
	 * Selects the rate whose value is 0.0. If TvaService has no such rate, the combo is given
	 * null.
	 */
	private void setDefaultTva() {
		TvaRate defaultRate = TvaService.getInstance()
				.getByValue(0.0);
		tva.setSelectedItem(defaultRate);
	}

	/**
	 * True only when a warehouse is selected and its active flag is set. This flag decides whether
	 * a selling price is required, whether prices are prefilled, and whether adaos is
	 * recalculated.
	 */
	private boolean isWarehouseRawMaterial() {

		StockItem3 selectedItem = (StockItem3) magazii
				.getSelectedItem();

		if (selectedItem != null && selectedItem.active) {
			return true;
		}

		return false;
	}

	/**
	 * Sets the line's second line to the product's barcodes joined with ", ", for example "A, B"
	 * for two codes. The text is empty when showBarcodes is off or the product has no barcode.
	 */
	private static void applySecondLine(final NirEntryFull nef,
			final int whichProduct) {
		String barCodeText = "";

		if (AppSettings3.getInstance().showBarcodes) {
			Vector barCodes = ProductManager.getInstance().getBarcodesSafe(
					whichProduct);
			switch (barCodes.size()) {

			case 0:
				break;

			case 1:
				barCodeText += (String) barCodes.get(0);
				break;
			default:
				barCodeText += (String) barCodes.get(0);
				for (int i = 1; i < barCodes.size(); i++) {
					barCodeText += ", " + (String) barCodes.get(i);
				}

			}
		}

		nef.setSecondLine(barCodeText);
	}

	/**
	 * Lines whose ingredient resolves to no product are skipped, and only "NULL" is printed to
	 * standard output.
	 */
	private void applySecondLines(Vector entries) {

		for (Iterator it = entries.iterator(); it.hasNext();) {
			NirEntryFull nef = (NirEntryFull) it.next();
			Product p = stockLogic.getProduct(nef.getIngredientId());
			if (p == null) {
				System.out.println("NULL");
				continue;
			}
			applySecondLine(nef, p.getId());
		}

	}
	
	/**
	 * Entry point for LegacyNirEntrySink callers such as the text import. The TVA rate starts from
	 * the global tvaPercent and is replaced by the product's subcategory rate when the product
	 * exists. The line number always comes from nextLineNumber, and the product form is cleared
	 * after every call.
	 */
	@Override
	@Deprecated
	public final void addLine(final int idIngredient, final String denumire,
			final String um, final double cant, final double ppu,
			final double adaosL, final int idUnit, final int magazieId, final String magazie,
			final int nrCrt) {

		double dTva = TvaService.getInstance().tvaPercent;

		Product p = stockLogic.getProduct(idIngredient);
		String barCodes = "";
		if (p != null) {
			int subCategoryId = p.getIdCategorie();
			ColoredItem sc = ProductManager.getInstance()
					.getSubCategoryByIdSafe(subCategoryId);
			int tvaId = sc.priority;
			TvaRate aT = TvaService.getInstance().getById(tvaId);
			dTva = MathUtils.percentToRate(aT.value);
			
			// bar codes
			ProductManager.getInstance();
			barCodes = ProductManager.getBarcodesJoined(p.getId());
		}

		NirEntryFull nef = new NirEntryFull(-1, -1, idIngredient, denumire, um,
				cant, ppu, -1, -1, adaosL, dTva, idUnit, dTva,
				magazieId, magazie, nrCrt, barCodes);
		nef.setNrCrt(nextLineNumber());
		nef.compute();
		itemsTm.data.add(nef);
		itemsTm.fireTableDataChanged();
		clearProductForm();
		recalculateTotals();

	}
	
	/**
	 * Builds a line from raw values and passes the same valuare to both TVA positions of the
	 * constructor. importLines relies on this with 0.00.
	 */
	public final void addLine(int idIngredient, String denumire, String um,
			double cant, double ppu, double adaosL, int idUnit, int magazieId,
			String magazie, double valuare, int nrCrt, String barCodes) {
		addLine(new NirEntryFull(-1, -1, idIngredient, denumire, um, cant, ppu,
				-1, -1, adaosL, valuare, idUnit, valuare, magazieId,
				magazie, nrCrt, barCodes));
	}

	/**
	 * Lines are added one by one, so each takes the next line number in order and each triggers a
	 * form clear and a totals recalculation.
	 */
	public final void addLines(Vector<NirEntryFull> v) {
		for (Iterator it = v.iterator(); it.hasNext();) {
			NirEntryFull nef = (NirEntryFull) it.next();
			addLine(nef);
		}
	}

	/**
	 * Common tail of the add paths: number the line, let it compute its derived columns, append
	 * it, repaint, clear the product form, and refresh the totals. No stock-difference entry is
	 * recorded here.
	 */
	private void addLine(final NirEntryFull nef) {
		nef.setNrCrt(nextLineNumber());
		nef.compute();
		itemsTm.data.add(nef);
		itemsTm.fireTableDataChanged();
		clearProductForm();
		recalculateTotals();
	}

	/**
	 * Sums the seven totals over all lines through NirService, shows them, and then updates the
	 * differences. This must run after any change to itemsTm.data, because saveNir reads the
	 * cached fields this method sets.
	 */
	public final void recalculateTotals() {

		// factura
		valoareFurnizor = NirService.sumValoareFurnizor(itemsTm.data);
		tvaFurnizor = NirService.sumTvaFurnizor(itemsTm.data);
		totalFurnizor = NirService.sumTotalFurnizor((Collection) itemsTm.data);
		totalAmanuntCuTva = NirService.sumAmanuntCuTva(itemsTm.data);
		totalAmanuntFaraTva = NirService.sumAmanuntFaraTva(itemsTm.data);
		totalTvaAmanunt = NirService.sumTvaAmanunt(itemsTm.data);
		totalAdaos = NirService.sumAdaos(itemsTm.data);
		double curs = 1;
		String tmpCurs = cursValutar.getText();

		if (Validators.correctDouble(tmpCurs)) {
			curs = Double.valueOf(tmpCurs);
		}

		totalFactura.setText(AppUtils.formatAmount(valoareFurnizor));
		totalTvaFurnizorLabel.setText(AppUtils.formatAmount(tvaFurnizor));
		totalFacturaCuTva.setText(AppUtils.formatAmount(totalFurnizor));
		totalAmanuntCuTvaLabel.setText(AppUtils.formatAmount(totalAmanuntCuTva));
		totalAdaosLabel.setText(AppUtils.formatAmount(totalAdaos));
		totalTvaLabel.setText(AppUtils.formatAmount(totalTvaAmanunt));

		// cheltuieli
		if (!cheltuieliExists) {
			valoareFactura.setText(AppUtils.formatAmount(valoareFurnizor / curs));
			valoareTvaTotal.setText(AppUtils.formatAmount(tvaFurnizor / curs));
		}
		recalculateDifferences();
	}
	
	/**
	 * Compares the cached supplier sums with the typed invoice value and VAT and writes the gaps
	 * in local currency. A field that does not parse counts as 0, and the rate defaults to 1.
	 */
	private void recalculateDifferences(){
		double fValoare = 0;
		double fTva = 0;
		double curs = 1.0;
		String tmpVf = valoareFactura.getText();

		if (Validators.correctDouble(tmpVf)) {
			fValoare = StringUtils.parseDouble(tmpVf);
		}

		String tmpTvaf = valoareTvaTotal.getText();

		if (Validators.correctDouble(tmpTvaf)) {
			fTva = StringUtils.parseDouble(tmpTvaf);
		}

		String tmpCVf = tvaCheltuieli.getText();

		if (Validators.correctDouble(tmpCVf)) {
			StringUtils.parseDouble(tmpCVf);
		}

		String tmpCf = cheltuieliAsociate.getText();

		if (Validators.correctDouble(tmpCf)) {
			StringUtils.parseDouble(tmpCf);
		}

		String tmpCurs = cursValutar.getText();

		if (Validators.correctDouble(tmpCurs)) {
			curs = Double.valueOf(tmpCurs);
		}

		// The sum is converted to invoice currency, compared, and converted back. For example,
		// 4570 / 4.57 = 1000, minus a typed 990, gives 10, and 10 × 4.57 = 45.70.
		double diffValoare = (valoareFurnizor / curs - fValoare) * curs;
		double diffTva = (tvaFurnizor / curs - fTva) * curs;
		double diffTotale = diffTva + diffValoare;

		diferenteValoareLabel.setText(AppUtils.formatAmount(diffValoare));
		diferenteTvaLabel.setText(AppUtils.formatAmount(diffTva));
		diferenteTotaleLabel.setText(AppUtils.formatAmount(diffTotale));
	}

	/**
	 * Reloads the supplier list with the same getSuppliers(1) query the constructor uses,
	 * replacing the items of the existing filter model so the combo keeps its model.
	 */
	private void loadSuppliers() {

		Vector result = NirService.getSuppliers(1);
		furnizoriComboModel.setItems(new ArrayList(result));
	}

	public final StockItem3 getSelectedWarehouse() {
		return (StockItem3) magazii.getSelectedItem();
	}

	/**
	 * Static hook so listener classes can reload the warehouse combo.
	 */
	public static void reloadWarehouses(final EditNirPanel p) {
		p.loadWarehouses();
	}

	/**
	 * Rebuilds the warehouse combo from scratch in the order StockLogic returns the warehouses.
	 * Removing the items first avoids duplicates on repeated refreshes.
	 */
	private void loadWarehouses() {
		magazii.removeAllItems();

		ArrayList warehouses = new ArrayList(stockLogic.getWarehouses());

		for (Iterator iter = warehouses.iterator(); iter.hasNext();) {
			StockItem3 warehouse = (StockItem3) iter.next();
			magazii.addItem(warehouse);
		}

	}

	/**
	 * Lists every InvoiceType constant in declaration order. updateTva and computeTvaProdus expect
	 * a type to be selected.
	 */
	private void fillDocumentTypes() {
		tipDocument.removeAllItems();
		for (InvoiceType type : InvoiceType.values()) {
			tipDocument.addItem(type);
		}

	}
	private void fillCommandTypes() {
		tipComanda.removeAllItems();
		for (COMANDA_TYPE type : COMANDA_TYPE.values()) {
			tipComanda.addItem(type);
		}

	}
	/**
	 * Builds the product entry form with MigLayout. The grid has five columns, and "wrap" ends
	 * each row. The method also groups the four pricing radios, loads the warehouses, resets the
	 * form and attaches the focus and action listeners that recompute dependent fields.
	 */
	private JPanel buildProductPanel() {
		JPanel result = new JPanel();
		result.setLayout(new MigLayout("", "[] [grow] [shrink 0] [grow] [shrink 0] "));
		result.setBorder(new TitledBorder("Date produse"));
		result.add(new JLabel(UiStrings.produs));
		result.add(produse, "growx, span 3");
		result.add(new JLabel("Cantitate neta"));
		cantitateNeta = new JTextField(6);
		result.add(cantitateNeta, "growx, wrap");
		result.add(new JLabel(UiStrings.codBare));
		codBareTF = new JTextField(10);
		codBareTF.addKeyListener(new NirPanelKeyListener(this));
		codBareTF.addFocusListener(new NirPanelFocusListener(this));
		result.add(codBareTF, "growx, span 3");
		result.add(new JLabel("Numar pachete"));
		nrPachete = new JTextField(6);
		result.add(nrPachete, "growx,wrap");
		result.add(new JLabel("Pe factura"));
		produsFacturaText = new JTextField(10);
		result.add(produsFacturaText, "growx, span 3");
		adaosRadio = new JRadioButton("Adaos %");
		result.add(adaosRadio);
		adaosText = new JTextField(6);
		result.add(adaosText, "growx,wrap");
		result.add(new JLabel(UiStrings.tva));
		tva = new JComboBox();
		for (Iterator it = TvaService.getInstance()
				.getAll().iterator(); it.hasNext();) {
			TvaRate aT = (TvaRate) it.next();
			tva.addItem(aT);
		}
		result.add(tva, "growx");
		result.add(new JLabel("U.M."));
		umText = new JTextField(6);
		result.add(umText, "growx");
		pretCuTvaRadio = new JRadioButton("Pret vz cu tva");
		result.add(pretCuTvaRadio);
		pretCuTvaText = new JTextField(6);
		result.add(pretCuTvaText, "growx,wrap");
		result.add(new JLabel("Magazie"));
		result.add(magazii, "growx, span 3");
		pretFaraTvaRadio = new JRadioButton("Pret vz f tva");
		result.add(pretFaraTvaRadio);
		pretFaraTvaText = new JTextField(6);
		result.add(pretFaraTvaText, "growx,wrap");
		result.add(new JLabel("Valoare"));
		valoareAchizitieText = new JTextField(10);
		result.add(valoareAchizitieText, "growx");
		result.add(new JLabel("Cheltuieli"));
		cheltuieliPeProdus = new JTextField(6);
		result.add(cheltuieliPeProdus, "growx, span 1");
		faraPretRadio = new JRadioButton("Fara pret vz");
		result.add(faraPretRadio, "growx, wrap");
		result.add(new JLabel("Reducere %"));
		reducereText = new JTextField(6);
		result.add(reducereText, "growx, span 1");
		result.add(new JLabel("TVA"));
		valoareTvaProdus = new JTextField(10);
		result.add(valoareTvaProdus, "growx");

		adauga = new JButton(UiStrings.adauga);
		adauga.addActionListener(new NirPanelActionListener(this));
		result.add(adauga, "span 2, wrap, growx");
		// The four pricing radios are exclusive, and addProductLine reads exactly one price input
		// based on which of them is selected.
		pretGroup = new ButtonGroup();
		pretGroup.add(adaosRadio);
		pretGroup.add(pretCuTvaRadio);
		pretGroup.add(pretFaraTvaRadio);
		pretGroup.add(faraPretRadio);
		loadWarehouses();		
		// clearProductForm clicks faraPretRadio, so the group must be set up before this call to
		// leave the other radios unselected.
		clearProductForm();		
		valoareAchizitieText.addFocusListener(new NirPriceFocusListener(this));
		valoareTvaProdus.addFocusListener(new NirMarginFocusListener(this));
		adaosRadio.addActionListener(new NirPrimaryFocusRequest(this));

		adaosText.addFocusListener(new NirDiscountFocusListener(this));
		pretCuTvaRadio.addActionListener(new NirSecondaryFocusRequest(this));
		pretCuTvaText.addFocusListener(new NirPriceWithTvaFocusListener(this));
		pretFaraTvaRadio.addActionListener(new NirTertiaryFocusRequest(this));

		pretFaraTvaText.addFocusListener(new NirPriceWithoutTvaFocusListener(this));

		cantitateNeta.addFocusListener(new NirDateFocusListener(this));

		nrPachete.addFocusListener(new NirTotalFocusListener(this));

		cheltuieliAsociate.addFocusListener(new NirValidatingFocusListener(this));

		cursValutar.addFocusListener(new NirCommitFocusListener(this));

		// The three price radios cannot take focus, so Tab goes straight to their text fields. The
		// no-price radio stays focusable.
		adaosRadio.setFocusable(false);
		pretCuTvaRadio.setFocusable(false);
		pretFaraTvaRadio.setFocusable(false);
		return result;
	}

	/**
	 * Treats the entered acquisition value as a gross amount and splits it in place. With a rate
	 * of 0.19, a total of 119 becomes a value of 100 and VAT of 19. A rate of 0 leaves the value
	 * unchanged and sets VAT to 0.
	 */
	private void splitVat(final double vatPercent) {
		double total = StringUtils.parseDouble(valoareAchizitieText
				.getText());
		double value = total / (vatPercent + 1.0);
		double tva = total - value;
		valoareAchizitieText.setText(AppUtils.formatValue(value));
		valoareTvaProdus.setText(AppUtils.formatValue(tva));
	}

	/**
	 * Resets the product inputs to their defaults: quantity per package 1, discount 0, no selling
	 * price. The selected product, warehouse and TVA rate are left as they are.
	 */
	public final void clearProductForm() {
		adaosText.setText("");
		pretCuTvaText.setText("");
		pretFaraTvaText.setText("");
		produsFacturaText.setText("");
		umText.setText("");
		nrPachete.setText("");
		valoareAchizitieText.setText("");
		reducereText.setText("0");
		cantitateNeta.setText("1");
		faraPretRadio.doClick();
		codBareTF.setText("");
		valoareTvaProdus.setText("");
		cheltuieliPeProdus.setText("");

	}

	/**
	 * Deletes the line at the given row and records its quantity as negative, so removing a line
	 * of 5 adds -5. The fields are filled in the same way as in addProductLine, so additions and
	 * removals cancel out.
	 */
	private void removeLine(final int idx) {
		NirEntryFull nef = (NirEntryFull) itemsTm.data.elementAt(idx);

		StockQuantity anElement = new StockQuantity();
		anElement.stockId = nef.getIdMagazie();
		anElement.warehouseId = nef.getIngredientId();
		anElement.quantity = -nef.getCant();
		stockDiffQuantities.add(anElement);
		itemsTm.data.removeElementAt(idx);
		itemsTm.fireTableDataChanged();
		recalculateTotals();
	}

	// sync import per furnizor

	private ProductSyncEntry lookupProductEntry(String resourceName,
			String valuesSeparatedByComma, String externalUnit,
			boolean checkLocalProducts) {
		// Looks up a saved association between an external code and a local stock under
		// resourceName. The codes are split on commas and sorted before the query, and only the
		// first match in the map's iteration order is used. When nothing matches and
		// checkLocalProducts is set, a product found by code yields a ratio-1 proposal marked
		// REVIEW_RECOMMENDATION_BY_BARCODE with quantity -1. The result is null when the code
		// string is not valid or nothing is found.
		ProductSyncEntry result = null;

		if (Validators.correctString(valuesSeparatedByComma)) {

			// Commas become the '|' separator that splitSorted expects. The barcode fallback below
			// also receives the string in this form.
			valuesSeparatedByComma = valuesSeparatedByComma.replace(',', '|');
			Vector separatedValues = AppUtils.splitSorted(
					valuesSeparatedByComma, '|');
			Map ceva = ProductSyncService.getInstance()
					.findProductsFiltered(resourceName,
							ProductSyncResourceType.RAW_MATERIAL,
							separatedValues,
							StringUtils.asList(
									new String[] { externalUnit }));

			if (ceva != null && ceva.size() > 0) {

				// The entry's code, price and quantity fields carry the bean's local unit, ratio
				// and preferred warehouse id. importInvoiceXml passes them back in that role to
				// insertExternalCode.
				ArrayList cevaValues = new ArrayList(ceva.values());
				ProductSyncBean matched = (ProductSyncBean) cevaValues.get(0);
				Stock s = stockLogic.getStockById(matched
						.getLocalResource());				
				result = new ProductSyncEntry();
				result.stock = s;
				result.syncBean = matched;
				result.name = resourceName;
				result.sourceRecord = ImportAction.NO_OP;
				result.code = matched.getLocalUnit();
				result.price = matched.getRatio();
				result.quantity = matched.getIdMagaziePreferred();
			} else if (checkLocalProducts) {
				// cod bare
				Product p = ProductManager.getInstance()
						.findProductByCodeSafe(valuesSeparatedByComma);
				// The fallback proposal takes its unit name from the stock's unit and points at
				// the product's stock, so the review dialog opens with a local match filled in.
				if (p != null) {
					int stockId = RestLogic.counter().getStockIdForProduct(p.getId());
					Stock s = stockLogic.getStockById(stockId);
					ProductSyncBean auxBean = new ProductSyncBean();
					auxBean.setExternalUnit(externalUnit);
					KeyedItem unit = (KeyedItem) ObjectCache.getInstance().getCached(
							CacheKeys.UNIT, s.getIdUnit());
					auxBean.setLocalUnit(unit.name);
					auxBean.setLocalResource(stockId);
					auxBean.setRatio(1.0);
					auxBean.setCode(valuesSeparatedByComma);
					result = new ProductSyncEntry();
					result.stock = s;
					result.syncBean = auxBean;
					result.name = resourceName;
					result.sourceRecord = ImportAction.REVIEW_RECOMMENDATION_BY_BARCODE;
					result.code = auxBean.getLocalUnit();
					result.price = auxBean.getRatio();
					result.quantity = -1;
				}
			}

		}
		return result;
	}

	/**
	 * Fills the supplier placeholders of a resource-name pattern. A null workplace becomes empty,
	 * so company id "123" with no workplace gives "EFactura_PRIMITE_MANUAL_123_".
	 */
	private static String buildSyncCode(final String pattern,
			final String furnizor, final String punctLucru) {
		return AlephFormatter.str(pattern).arg("cuifurnizor", furnizor)
				.arg("punctlucrufurnizor", punctLucru != null ? punctLucru : "")
				.fmt();
	}

	/**
	 * Resolves one e-Factura line to a local stock by trying four keys in order and stopping at
	 * the first hit: a valid EAN-13, then the EAN-8, then the supplier's internal code, then a
	 * manual key made from code and name. With no hit it opens a dialog for a new association; a
	 * barcode-only recommendation opens a review dialog. It returns the first entry collected in
	 * l, or null when l is empty.
	 */
	private ProductSyncEntry resolveInvoiceLine(final InvoiceLine line,
			final Supplier aS) {
		ProductSyncEntry result = null;
		
		String barCode = null;
		// mai intai incearca lookup- ul lor eu cei importati
		String ean13Code = line.getEan13Code();
		String ean8Code = line.getEan8Code();
		String unitMeasure = line.getUnitCode();

		// The EAN-13 is used only when it passes validation. The EAN-8 below is passed unchecked,
		// and lookupProductEntry rejects it if the string is not valid.
		if (Validators.correctCodBareEAN13(ean13Code)) {
			barCode = ean13Code;
			result = lookupProductEntry("EFactura_PRIMITE_EAN13", barCode,
					unitMeasure, true);
		}

		if (result == null) {
			barCode = ean8Code;
			result = lookupProductEntry("EFactura_PRIMITE_EAN8", barCode,
					unitMeasure, true);
		}

		// Internal codes are scoped per supplier and workplace through the resource name, and no
		// barcode fallback is tried for them.
		if (result == null) {
			String whichPunct = aS.getParty().getWorkplace();
			String resName = buildSyncCode("EFactura_PRIMITE_COD_INTERN_#{cuifurnizor}_#{punctlucrufurnizor}", aS.getParty().getCompanyID().trim(), whichPunct);
			barCode = line.getInternalCode();
			result = lookupProductEntry(resName, barCode, unitMeasure, false);
		}

		// The manual key is the internal code plus "_" (when there is one) and the name with
		// spaces and commas turned into "_". For example, "A1" and "Apa plata, 0.5L" give
		// "A1_Apa_plata__0.5L".
		if (result == null) {
			// import manual
			String whichPunct = aS.getParty().getWorkplace();
			String resName = buildSyncCode("EFactura_PRIMITE_MANUAL_#{cuifurnizor}_#{punctlucrufurnizor}",aS.getParty().getCompanyID().trim(), whichPunct);
			String productName = line.getProductName().replace(" ", "_")
					.replace(",", "_");
			barCode = (Validators.correctString(line.getInternalCode()) ? line
					.getInternalCode() + "_"
					: "") + productName;
			result = lookupProductEntry(resName, barCode, unitMeasure, false);
		}

		// The dialog callbacks add to this final list because a lambda cannot assign the local
		// result.
		final List l = new ArrayList();

		// The new association is saved under the manual resource name, so a later lookup on the
		// manual key can find it.
		if (result == null) {
			ProductSyncBean pSynProposed = new ProductSyncBean();
			pSynProposed.setRatio(1.0);
			pSynProposed.setCode(barCode);
			pSynProposed.setExternalUnit(line.getUnitCode());
			String titlePanel = "Asociere noua ";
			final ProductSyncPanel psp = new ProductSyncPanel(
					line.getProductName(), pSynProposed,
					SyncDirection.IMPORT_PRODUCT, null);

			DialogUtils.createCallbackDialog(psp, UiUtils.zoomFactor,
					titlePanel, Double.valueOf(1.5), () -> {
						ProductSyncBean pBean = psp
								.collectSyncBean();
						ProductSyncEntry pse = new ProductSyncEntry();
						pse.stock = (Stock) ObjectCache.getInstance()
								.getQuietly(CacheKeys.STOCK,
										pBean.getLocalResource());
						pse.syncBean = pBean;
						pse.sourceRecord = ImportAction.PERSIST;
						String whichPunct = aS.getParty().getWorkplace();
						String resName = buildSyncCode("EFactura_PRIMITE_MANUAL_#{cuifurnizor}_#{punctlucrufurnizor}",aS.getParty().getCompanyID().trim(), whichPunct);
						pse.name = resName;
						pse.code = pBean.getLocalUnit();
						pse.price = pBean.getRatio();
						pse.quantity = pBean.getIdMagaziePreferred();
						l.add(pse);
					}, null).setVisible(true);

		} else if (result.sourceRecord == ImportAction.REVIEW_RECOMMENDATION_BY_BARCODE) {
			// propune modificari
			ProductSyncBean pSynProposed = new ProductSyncBean();
			// The recommended association is shown for confirmation. The saved entry uses the
			// panel's actualSource as its resource name.
			pSynProposed.setRatio(1.0);
			pSynProposed.setCode(barCode);
			String titlePanel = "Asociere recomandata - verifica datele !!";
			final ProductSyncPanel psp = new ProductSyncPanel(
					line.getProductName(), pSynProposed,
					SyncDirection.IMPORT_PRODUCT, result);

			DialogUtils.createCallbackDialog(psp, UiUtils.zoomFactor,
					titlePanel, Double.valueOf(1.5), () -> {
						ProductSyncBean pBean = psp
								.collectSyncBean();
						ProductSyncEntry pse = new ProductSyncEntry();
						pse.stock = (Stock) ObjectCache.getInstance()
								.getQuietly(CacheKeys.STOCK,
										pBean.getLocalResource());
						pse.syncBean = pBean;
						pse.name = psp.actualSource;
						pse.sourceRecord = ImportAction.PERSIST;
						pse.code = pBean.getLocalUnit();
						pse.price = pBean.getRatio();
						pse.quantity = pBean.getIdMagaziePreferred();
						l.add(pse);
					}, null).setVisible(true);

		} else {
			// fa nimic
			l.add(result);
		}
		
		// Entries coming from the dialogs are marked PERSIST. The caller stores these and leaves
		// NO_OP entries alone.
		ProductSyncEntry rpse = null;
		
		if (l.size()>0){
			rpse = (ProductSyncEntry) l.get(0);
		}
		
		result = rpse;
		return result;
	}

	/**
	 * Imports an e-Factura XML file. The user first picks the transport line. A first pass, in one
	 * transaction, stores every association reported as PERSIST. A second pass, one transaction
	 * per line and skipping the transport line, calls resolveInvoiceLine again and appends a NIR
	 * line for each. Any exception stops the import and returns a counter of 1. The finally block
	 * repaints and recalculates totals on every return path, including the error return.
	 */
	private Counter2 importInvoiceXml(final File anInvoiceXmlFile) {
		Counter2 counter = new Counter2();
	
		new StringBuffer();
		String whichFile = anInvoiceXmlFile.getAbsolutePath();
		Logger.logDebug(this, "Importam fisier " + whichFile);
		try {
			Invoice invoice = (Invoice) AppUtils.readXml(whichFile,
					Invoice.class);
			List invoiceLineItems = (List) invoice.getInvoiceLines()
					.stream()
					.map(invoiceLine -> new InvoiceLineItem(invoiceLine))
					.collect(Collectors.toList());
			InvoiceLineItem selected = (InvoiceLineItem) RestGuiUtils
					.pickFromList("Alegeti produsul transport !", new Vector<Identifiable>(
							invoiceLineItems));
			double transportAmount = 0;
			double vatTransport = 0;
			InvoiceLine transportLine = null;
			if (selected != null) {
				transportLine = selected.line;
				transportAmount = transportLine.getValue();
				// Transport VAT is the line percent turned into a rate times the amount, rounded
				// to two decimals.
				vatTransport = MathUtils.round(MathUtils.percentToRate(transportLine
						.getVatPercent().doubleValue())
						* transportAmount, 2);
			}

			final Supplier supplier = invoice.getSupplier();

			// Associations chosen in dialogs are written here, before any NIR line is built.
			SqlUtils.runInTransaction(() -> {
				for (Iterator it = invoice.getInvoiceLines()
						.iterator(); it.hasNext();) {
					InvoiceLine aLine = (InvoiceLine) it.next();
					ProductSyncEntry importEntry = resolveInvoiceLine(
							aLine, supplier);
					if (importEntry.sourceRecord == ImportAction.PERSIST) {
						ProductSyncBean newSyncBean = importEntry.syncBean;
						ProductSyncService.getInstance()
								.insertExternalCode(
										importEntry.name,
										ProductSyncResourceType.RAW_MATERIAL,
										newSyncBean.getLocalResource(),
										newSyncBean.getCode(),
										newSyncBean.getExternalUnit(),
										importEntry.code,
										importEntry.price,
										importEntry.quantity,
										"EditNIR.NewRAWmaterial");
					}
				}
			});

			new TotalsRow(
					invoice.getTotalValueNoVAT().doubleValue(), invoice
							.getTotalTaxAmount().doubleValue(), transportAmount,
					vatTransport, 1.0);

			for (Iterator it = invoice.getInvoiceLines().iterator(); it.hasNext();) {

				final InvoiceLine aLine = (InvoiceLine) it.next();
				// The line picked as transport is left out of the NIR lines. Its value is held in
				// transportAmount and vatTransport.
				if (transportLine != null && aLine.equals(transportLine)) {
					continue;
				}

				SqlUtils.runInTransaction(() -> {

					ProductSyncEntry importEntry = resolveInvoiceLine(
							aLine, supplier);

					Stock s = importEntry.stock;

					boolean useSubtotalVAT = AppSettings3.getInstance()
							.useSubtotalVat;
					ReceiptLine distributedTotals = new ReceiptLine();
					ProductSyncBean spb = importEntry.syncBean;
					// Quantity is converted through the association ratio and rounded half up to 3
					// decimals. For example, a ratio of 6 and 2 invoiced boxes give 12.
					double quantity = MathUtils.roundHalfUp(
							spb.getRatio() * aLine.getQuantity(), 3);
					distributedTotals.quantity = quantity;
					// The local unit must exist by name. The loop adds it through UnitsService and
					// reads the cache again until the lookup succeeds.
					String localUnit = spb.getLocalUnit();
					KeyedItem unit;
					// unitatea externa se creeaza daca lipseste
					while ((unit = (KeyedItem) ObjectCache.getInstance()
							.getQuietly(CacheKeys.UNIT_BY_NAME, localUnit)) == null) {
						if (unit == null) {
							UnitsService.getInstance().addUnit(localUnit);
						}
					}
					// The association's preferred warehouse is used when it exists; otherwise the
					// first warehouse from StockLogic is used.
					StockItem3 warehouse = stockLogic
							.findWarehouse(spb.getIdMagaziePreferred());
					if (warehouse == null) {
						warehouse = stockLogic.getWarehouses().get(0);
					}
					distributedTotals.warehouseId = warehouse.getId();
					distributedTotals.warehouseName = warehouse.name;
					double vatPercent = aLine.getVatPercent();
					double value = aLine.getValue();
					// The line VAT is the value times the percent turned into a rate, rounded half up
					// to two decimals.
					double vatValue = MathUtils.roundHalfUp(
							aLine.getValue() * MathUtils.percentToRate(aLine.getVatPercent()), 2);
					// Without subtotal VAT, a taxed line is stored gross at a zero rate. For
					// example, value 100 with 19 VAT becomes value 119 and vatPercent 0.
					if (!useSubtotalVAT
							&& !StringUtils.isZero(aLine.getVatPercent().doubleValue())) {
						vatPercent = 0.0;
						value = MathUtils.roundHalfUp(value + vatValue, 2);
					}
					// The TVA id is looked up by rate value, so the cache must hold a rate for
					// every VAT percent that occurs on imported lines, including zero.
					distributedTotals.tvaId = ((TvaRate) ObjectCache.getInstance()
							.getCached(CacheKeys.TVA_BY_VALUE, MathUtils.percentToRate(vatPercent))).id;
					// Unit price is the line value divided by the converted quantity, rounded to 3
					// decimals. For example, 119 / 12 gives 9.917.
					distributedTotals.unitPrice = MathUtils.roundHalfUp(value / quantity, 3);
					distributedTotals.sellingPrice = -1.0;
					Product product = (Product) ObjectCache.getInstance()
							.getCached(CacheKeys.PRODUCT, importEntry.stock.getId());
					// The selling price stays -1 when no product is cached for the stock id.
					if (product != null) {
						distributedTotals.sellingPrice = RestLogic.counter()
								.getSellingPrice(product.getId());
					}

					// The category rate used for the retail columns comes from the product's
					// subcategory, with the global tvaPercent as fallback. It can differ from the
					// invoice-line rate used for tvaValue just below.
					double tvaRate = TvaService.getInstance().tvaPercent;
					Product stockProduct = stockLogic.findProduct(s.getId());
					String barCodes = "";
					if (stockProduct != null) {
						ColoredItem sc = ProductManager.getInstance()
								.getSubCategoryById(stockProduct.getIdCategorie());
						tvaRate = MathUtils.percentToRate(TvaService.getInstance()
								.getById(sc.priority).value);
						barCodes = ProductManager.getBarcodesJoined(
								stockProduct.getId());
					}
					double lineTvaRate = MathUtils.percentToRate(TvaService
							.getInstance().getById(distributedTotals.tvaId).value);
					Double lineQuantity = distributedTotals.quantity;
					Double unitPrice = distributedTotals.unitPrice;
					double tvaValue = MathUtils.roundHalfUp(lineTvaRate * unitPrice
							* lineQuantity, 2);
					KeyedItem stockUnit = (KeyedItem) ObjectCache.getInstance()
							.getCached(CacheKeys.UNIT, s.getIdUnit());
					// The stock unit's version field is passed where other constructor calls pass
					// the unit id, and the product name from the invoice becomes the second line.
					NirEntryFull nef = new NirEntryFull(-1, -1, s.getId(),
							s.getLabel(), stockUnit.name,
							lineQuantity.doubleValue(), unitPrice.doubleValue(),
							-1.0, -1.0,
							distributedTotals.sellingPrice.doubleValue(), tvaValue,
							stockUnit.version, tvaRate,
							distributedTotals.warehouseId,
							distributedTotals.warehouseName,
							distributedTotals.tvaId, barCodes);
					nef.setSecondLine(aLine.getProductName());
					nef.setNrCrt(nextLineNumber());
					nef.compute();
					itemsTm.data.add(nef);
				});
			}

		} catch (Exception ioe) {
			// Any exception ends the import with one counted error. Lines already appended stay in
			// the table.
			ioe.printStackTrace();
			counter.value++;
			return counter;
		}

		finally {
			itemsTm.fireTableDataChanged();
			recalculateTotals();
		}
		return counter;
	}

	/**
	 * Imports a supplier workbook. It reads the invoice totals, expenses and rate typed in the
	 * header, with 0 for a field that does not parse and 1 for the rate. It bundles them into a
	 * TotalsRow and lets ReportLineCallback add lines and count errors into the returned counter.
	 * I/O and workbook format errors are only logged and do not raise the count.
	 */
	private Counter2 importNirFile(final File nirFile) {
		Counter2 counter = new Counter2();
		try {

			Logger.logDebug(
					this,
					new StringBuilder("Importam fisier ")
							.append(nirFile.getAbsolutePath()).toString());

			StringBuffer errorLog = new StringBuffer();

			double vf = 0;
			double tvf = 0;
			double cf = 0;
			double tcf = 0;
			double curs = 1;

			String tmpVf = valoareFactura.getText();

			if (Validators.correctDouble(tmpVf)) {
				vf = Double.parseDouble(tmpVf);
			}

			String tmpTvaf = valoareTvaTotal.getText();

			if (Validators.correctDouble(tmpTvaf)) {
				tvf = Double.parseDouble(tmpTvaf);
			}

			String tmpCVf = cheltuieliAsociate.getText();

			if (Validators.correctDouble(tmpCVf)) {
				cf = Double.parseDouble(tmpCVf);
			}

			String tmpCf = tvaCheltuieli.getText();

			if (Validators.correctDouble(tmpCf)) {
				tcf = Double.parseDouble(tmpCf);
			}

			String tmpCurs = cursValutar.getText();

			if (Validators.correctDouble(tmpCurs)) {
				curs = Double.parseDouble(tmpCurs);
			}

			// The TotalsRow is built from the header fields, and four of its fields are handed to
			// ReportRowCollector for the per-row processing.
			TotalsRow aRow = new TotalsRow(vf, tvf, cf, tcf, curs);

			ExcelExporter.readWorkbook(nirFile, new ReportRowCollector(
					new ReportLineCallback(this,errorLog, counter),
					aRow.value, aRow.paid, aRow.discount, aRow.remaining));

		} catch (IOException ioe) {

			Logger.logException(this, ioe);
		} catch (BiffException be) {
			Logger.logException(this, be);
		}

		return counter;

	}

	/**
	 * Returns the current number and then advances it. With nextNrCrt 3, it returns 3 and leaves
	 * 4. Every caller, including getNextNrCrt, uses up a number.
	 */
	public final int nextLineNumber() {
		return nextNrCrt++;
	}
	/**
	 * Prepares the panel for a new NIR. It resets numbering, asks for a fresh NIR number, restores
	 * today's date and the 07:00 time, clears lines, stock differences and header totals, and
	 * selects the defaults. The due date, supplier, currency and company selection keep their
	 * values.
	 */
	private void resetForm() {
		nextNrCrt = 1;
		numarNir.setText(contaLogic.nextNirNumberSafe(selectedCompanyId(), false, -1)
				+ "");
		serieFactura.setText("");
		Date today = new Date();
		data.setValue(today);
		time.setText("07:00");
		
		itemsTm.setData(new Vector());
		stockDiffQuantities = new Vector();
		cuIncarcare.doClick();
		faraTaxareInversa.doClick();
		valoareFactura.setText("");
		valoareTvaTotal.setText("");
		cheltuieliAsociate.setText("");
		tvaCheltuieli.setText("");
		cursValutar.setText("1");
		tipDocument.setSelectedItem(InvoiceType.Factura);
	}
	/**
	 * Returns the selected own-company id, or -1 when multiple companies are disabled. When the
	 * feature is enabled but anythingButAllSelected is false, it shows a configuration error and
	 * also returns -1.
	 */
	public final int selectedCompanyId() {
		int result = -1;
		InvoiceService.getInstance();
		if (InvoiceService.isMultipleCompaniesEnabled()) {
			if (LoggerFactory$1.anythingButAllSelected(societati)) {
				ClientPersJuridica tenant = (ClientPersJuridica) societati
						.getSelectedItem();
				result = tenant.getIdPersJuridica();
			} else {
				DialogUtils.showError(parent,
						"Adaugati o societate proprie. Eroare de configurare !!",
						UiStrings.nuPotContinua);
			}
		}
		return result;
	}
	/**
	 * Validates the header and lines, asks the user to confirm unusual choices, then creates or
	 * modifies the NIR, prints the report and optional labels, and resets the form. Each failed
	 * check or declined confirmation returns false and leaves the form as it is. An unparsable
	 * number anywhere ends in the generic data error through the NumberFormatException catch.
	 */
	private boolean saveNir() {

		// When editing a saved invoice, the user must confirm again; declining points to the Back
		// button instead.
		if (factura != null) {
			boolean yes = DialogUtils.confirm(parent,
					"ATENTIE ! Modificarile facute afecteaza o factura deja salvata. Continuati",
					UiStrings.confirmare);

			if (!yes) {
				DialogUtils
						.showInfo(parent,
								"FOLOSITI BUTONUL INAPOI si adaugati o factura noua de la inceput",
								UiStrings.atentie);
				return false;
			}
		}
		final int companyId = selectedCompanyId();

		try {
			// A supplier must be selected. Its id is read directly, without a null check.
			Client f = (Client) furnizori.getSelectedItem();
			int idFurnizor = f.getId();
			String serie = serieFactura.getText();

			if (!Validators.correctString(serie)) {
				DialogUtils.showError(parent, "Va rugam completati seria",
						UiStrings.nuPotContinua);
				return false;
			}

			// A null from DateUtils ends the save; the date and time fields are read together.
			Date whichDate = DateUtils.readDateTime(this, data, time);

			if (whichDate == null) {
				return false;
			}

			Timestamp tsData = new Timestamp(whichDate.getTime());

			// The due date is taken at 23:59, so a due date on the same day as the issue date
			// passes the check below.
			Date scadenta_ = DateUtils.readDateWithTime(this, scadenta, "23:59");

			if (scadenta_ == null) {
				return false;
			}

			Timestamp tsScadenta = new Timestamp(scadenta_.getTime());

			if (scadenta_.before(whichDate)) {
				DialogUtils
						.showError(parent,
								"Data scadenta trebuie sa fie >= data emiterii ( conteaza si ora ! )",
								UiStrings.nuPotContinua);
				return false;
			}
			// The issue timestamp must satisfy the start bound of timePermission. The bound's
			// label is shown as the error.
			if (timePermission != null) {
				if (!timePermission.isStartValid(tsData)) {
					DialogUtils.showError(parent, timePermission.getStartLabel(),
							UiStrings.nuPotContinua);
					return false;
				}
			}

			// An empty NIR number leaves -1 and goes on to the numbering checks. Text that is not
			// an integer stops the save.
			int numarNirInt = -1;

			String nirNumberString = numarNir.getText();

			if (Validators.correctString(nirNumberString)) {
				try {
					numarNirInt = Integer.parseInt(nirNumberString);
				} catch (NumberFormatException nfew) {
					DialogUtils.showError(parent,
							"Va rugam completati corect numarul nir-ului",
							UiStrings.nuPotContinua);
					return false;
				}
			}
			String tmp;

			if (!Validators.correctDouble(tmp = valoareFactura.getText())) {
				DialogUtils.showError(parent, "Va rugam completati valoarea facturii",
						UiStrings.nuPotContinua);
				valoareFactura.requestFocus();
				return false;
			}
			double fValoare = StringUtils.parseDouble(tmp);

			// With expenses, the saved value is the supplier total shown in the totalFactura
			// label, which includes the expense amounts added to lines, rather than the typed
			// invoice value.
			if (cheltuieliExists) {
				if (Validators.correctDouble(tmp = totalFactura.getText())) {
					fValoare = StringUtils.parseDouble(tmp);
				}
			}

			if (!Validators.correctDouble(tmp = valoareTvaTotal.getText())) {
				DialogUtils.showError(parent, "Va rugam completati valoarea tva",
						UiStrings.nuPotContinua);
				valoareTvaTotal.requestFocus();

				return false;
			}

			double fTvaValoare = StringUtils.parseDouble(tmp);

			// Differences are the line sums minus the invoice figures. For example, sums of 1000
			// against an invoice of 990 give 10.
			double cValoare = valoareFurnizor - fValoare;
			double cTva = tvaFurnizor - fTvaValoare;
			Currency av = (Currency) valute
					.getSelectedItem();
			int valutaId = av.id;
			boolean taxareInversa = false;

			if (faraTaxareInversa.isSelected()) {
				taxareInversa = false;
			} else if (cuTaxareInversa.isSelected()) {
				boolean inversa = DialogUtils.confirm(parent,
						"Ati ales Taxare Inversa !! . Este corect",
						UiStrings.confirmare);

				if (inversa) {
					taxareInversa = true;
				} else {
					return false;
				}
			}

			tmp = cursValutar.getText();

			// The rate is checked only for reverse charge. Otherwise a rate that does not parse
			// throws NumberFormatException at parseDouble and is reported by the catch below.
			if (taxareInversa) {
				if (!Validators.correctDouble(tmp)) {
					DialogUtils.showError(parent, "Setati cursul",
							UiStrings.confirmare);
					return false;
				}
			}

			double curs = Double.parseDouble(tmp);

			Vector itemsToSave = itemsTm.data;

			if (itemsToSave.size() <= 0) {
				DialogUtils.showError(parent, "Va rugam adaugati cel putin un produs",
						UiStrings.nuPotContinua);
				return false;
			}

			// The fiscal flag depends only on whatToPrint, so it is recomputed on every save.
			if (whatToPrint == 3) {
				fiscal = false;
			} else {
				fiscal = true;
			}

			boolean transferBased;

			// Choosing not to load stock marks the invoice as transfer-based, but only after the
			// user confirms.
			if (cuIncarcare.isSelected()) {
				transferBased = false;
			} else {
				boolean notNeeded = DialogUtils.confirm(parent,
						"Ati ales sa nu incarcati stocul. Este corect",
						UiStrings.confirmare);

				if (notNeeded) {
					transferBased = true;
				} else {
					return false;
				}

			}

			InvoiceType tipDocumentInvoiceType = (InvoiceType) tipDocument
					.getSelectedItem();
			// When order types are disabled, every NIR is saved as EFECTUAT.
			COMANDA_TYPE comandaType = COMANDA_TYPE.EFECTUAT;

			if (AppSettings3.getInstance().comandaTypeEnabled) {
				comandaType = (COMANDA_TYPE) tipComanda.getSelectedItem();
			}
			
			// Invoices with a similar or identical series are listed before saving, and the user
			// may stop.
			Vector similar = contaLogic.findFacturiSuggestions(serie);

			if (similar.size() > 0) {
				String msg = DialogUtils.toHtmlList(similar);
				DialogUtils.showHtmlMessage(parent, msg,
						"Exista facturi cu numar foarte similar sau identic. Continuam ? ");
				boolean exit = !DialogUtils.confirm(parent,
						"Doriti sa continuati", UiStrings.confirmare);
				if (exit) {
					return false;
				}
			}

			int nirId = -1;

			// A new NIR must fall in an open period. Its number is checked against the current
			// count and the automatic suggestion: a number already linked to an invoice is refused
			// unless contaAllowNumarNirRewrite is set, and each deviation must be confirmed. A
			// refusal puts a fresh automatic number in the field.
			if (factura == null) {
				// validare data

				boolean aLegalPeriod = contaLogic
						.isDateAvailable(tsData);

				if (!aLegalPeriod) {
					DialogUtils.showError(this,
							"Data este mai mica decat ultima validare",
							UiStrings.nuPotContinua);
					return false;
				}

				int suggestedNirNumber = contaLogic
						.nextNirNumberSafe(selectedCompanyId(), false, -1);
				int currentNirCount = contaLogic
						.getNirCount(selectedCompanyId());

				// A number below the current count is allowed only after the user insists. For
				// example, a count of 120 with a typed 118 asks first and, if refused, suggests
				// 121.
				if (currentNirCount > numarNirInt) {
					boolean continua = DialogUtils
							.confirm(parent,
									"Ultimul numar de NIR din baza este " + currentNirCount
											+ " , insistati sa folositi numarul " + numarNirInt,
									UiStrings.confirmare);

					if (!continua) {
						DialogUtils.showInfo(parent,
								"Incercati din nou cu numarul " + (currentNirCount + 1),
								UiStrings.atentie);
						numarNir.setText(contaLogic
								.nextNirNumberSafe(selectedCompanyId(), false, -1)
								+ "");
						return false;
					}
				}

				if (numarNirInt != suggestedNirNumber) {
					if (contaLogic.isNirLinkedToFactura(
							numarNirInt, selectedCompanyId())) {
						if (!ConfigManager
								.getInstance().getBooleanQuiet(
										"contaAllowNumarNirRewrite")) {
							DialogUtils
									.showInfo(parent,
											"Numar nir "
													+ numarNirInt
													+ " deja folosit. Incercati din nou cu numarul generat automat",
											UiStrings.atentie);
							numarNir.setText(contaLogic
									.nextNirNumberSafe(selectedCompanyId(), false, -1)
									+ "");
							return false;
						}

						boolean continua = DialogUtils.confirm(
								parent, "Numar nir " + numarNirInt
										+ " deja folosit. Insistati sa folositi acest numar",
								UiStrings.confirmare);

						if (!continua) {
							DialogUtils.showInfo(parent,
									"Incercati din nou cu numarul generat automat",
									UiStrings.atentie);

							numarNir.setText(contaLogic
									.nextNirNumberSafe(selectedCompanyId(), false, -1)
									+ "");
							return false;
						}
					}

					boolean continua = DialogUtils
							.confirm(parent,
									"Numarul automat de NIR este " + suggestedNirNumber
											+ " , insistati sa folositi numarul " + numarNirInt,
									UiStrings.confirmare);

					if (!continua) {
						DialogUtils.showInfo(parent,
								"Incercati din nou cu numarul generat automat",
								UiStrings.atentie);
						numarNir.setText(contaLogic
								.nextNirNumberSafe(selectedCompanyId(), false, -1)
								+ "");
						return false;
					}
				}

				// All totals, differences, stock movements and header choices go to the service in
				// one call. A return value of -1 means nothing was saved.
				nirId = contaLogic
						.createNirWithRollback(serie, "", tsData, idFurnizor,
								numarNirInt, itemsToSave, transferBased,
								stockDiffQuantities, fiscal, totalAmanuntFaraTva,
								totalTvaAmanunt, totalAmanuntCuTva, fValoare,
								fTvaValoare, fValoare + fTvaValoare, cValoare, cTva,
								companyId, tipDocumentInvoiceType.tip, comandaType,
								tsScadenta, valutaId, curs, taxareInversa);

				if (nirId == -1) {
					return false;
				}

				// A manual number asks whether the next automatic number should follow it, and if
				// so passes it as the last argument. The automatic path passes true as the second
				// argument instead.
				if (numarNirInt != suggestedNirNumber) {
					boolean anotherSuggestion = DialogUtils.confirm(
							parent,
							"Doriti ca urmatorul numar generat automat sa fie "
									+ (numarNirInt + 1),
							UiStrings.confirmare);

					if (anotherSuggestion) {
						numarNir.setText(contaLogic
								.nextNirNumberSafe(selectedCompanyId(), false,
										numarNirInt)
								+ "");
					}
				} else {

					numarNir.setText(contaLogic
							.nextNirNumberSafe(selectedCompanyId(), true, -1)
							+ "");
				}

			} else {
				// Edits update the invoice's transfer flag and company before modifyNir receives
				// it with the nir.
				factura.setTransferBased(transferBased);
				factura.setIdSocietateProprie(companyId);

				boolean reusit = contaLogic.modifyNir(serie, "", tsData,
						idFurnizor, numarNirInt, itemsToSave, factura, nir,
						parent, stockDiffQuantities, fiscal, totalAmanuntFaraTva,
						totalTvaAmanunt, totalAmanuntCuTva, fValoare,
						fTvaValoare, fValoare + fTvaValoare, cValoare, cTva,
						tipDocumentInvoiceType.tip, comandaType, tsScadenta,
						valutaId, curs, taxareInversa);

				if (!reusit) {
					return false;
				}

				nirId = nir.getId();
			}

			// The report header uses the configured company name unless an own company was
			// selected.
			String numeSocietate = ConfigManager.getInstance()
					.getStringOrDefault("societate", null);

			if (companyId > 0) {
				numeSocietate = ClientManager.getInstance()
						.getCompany(companyId).getCompanyName();
			}

			contaLogic.printNirReport(this, nirId, itemsToSave, numeSocietate);
			String aLabelPrint = "";

			// Label printing is offered only when printEticheteAtNir is positive. An input that is
			// not an integer, or a cancelled input, skips printing.
			if (ConfigManager.getInstance().getIntQuiet("printEticheteAtNir") > 0) {

				aLabelPrint = JOptionPane
						.showInputDialog(this,
								"Numar exemplare (RAFT) sau seturi (LOT)", "1");

				if (Validators.correctInteger(aLabelPrint)) {
					int exemplare = Integer.parseInt(aLabelPrint);

					contaLogic.printLabelsFor(this, itemsToSave, exemplare);
				}
			}

			itemsTm.setData(new Vector());
			numarNir.setText(contaLogic.nextNirNumberSafe(selectedCompanyId(), false, -1)
					+ "");
			clearProductForm();
			recalculateTotals();
			resetForm();

			// After an edit is saved the panel leaves edit mode and calls activatable.activate, so
			// activatable must be set before an edit can be saved.
			if (factura != null) {
				factura = null;
				nir = null;
				activatable.activate();
			}

		} catch (NumberFormatException nfe) {

			DialogUtils.showError(parent, "Verificati corectitudinea datelor",
					UiStrings.nuPotContinua);
			return false;
		}

		serieFactura.setText("");

		return true;
	}
	/**
	 * Detaches the panel: it empties the type and warehouse combos and unregisters the two
	 * AppSingleton handlers registered in the constructor.
	 */
	@Override
	public final void execute() {
		tipDocument.removeAllItems();
		magazii.removeAllItems();
		AppSingleton.getInstance().removeObjectListener(
				addEntriesObjectListener);
		AppSingleton.getInstance().removeObjectListener(
				addNotaEntriesVectorListener);
	}
	/**
	 * Re-adds external entries at the zero rate, using each entry's ppuc as the unit price and -1
	 * as adaos. It then refreshes the second lines for the whole table, including lines that were
	 * already present.
	 */
	public final void importLines(Vector<NirEntryFull> vNef) {
	
		for (Iterator it = vNef.iterator(); it.hasNext();) {
			NirEntryFull nef = (NirEntryFull) it.next();
			TvaRate rate = TvaService.getInstance()
					.getByValue(0.0);
			double vat = MathUtils.percentToRate(rate.value);
			double priceVat = nef.getPpuc();

			addLine( nef.getIngredientId(), nef.getDenumireProdus(),
					nef.getUm(), nef.getCant(),priceVat, -1, nef.getIdUnit(),
					nef.getIdMagazie(), nef.getMagazie(),0.00, rate.id,"");

		}
		
		// setData receives the same vector it already holds, which makes the table show the
		// updated second lines.
		Vector data = itemsTm.data;
		applySecondLines(data);
		itemsTm.setData(data);

	}
	public static void reloadSuppliers(final EditNirPanel p) {
		p.loadSuppliers();
	}
	/**
	 * Selects the warehouse that findWarehouseForStock returns for the current product. When there
	 * is no product or no warehouse, the selection stays unchanged.
	 */
	public static void selectProductStock(final EditNirPanel p) {
		Stock selected = (Stock) p.produse.getSelectedItem();
		if (selected == null) {
			return;
		}
		StockItem3 warehouse = p.contaLogic.findWarehouseForStock(selected
				.getId());

		if (warehouse == null) {
			return;
		}

		p.magazii.setSelectedItem(warehouse);
	}
	/**
	 * Chooses where focus goes after product selection. The default is the warehouse combo; with
	 * no product selected it is the series component. When the active-flagged warehouse is
	 * selected and the stock has no product, it shows an error and returns the product combo.
	 */
	public static Component resolveFocusTarget(final EditNirPanel p,
			final Component comboMagazii, final Component serie,
			final Component comboProdus) {
		Stock s = (Stock) p.produse
				.getSelectedItem();
		Component result = comboMagazii;
		if (s == null) {
			System.out.println("Stock s is null: return focus to produse");
			result = serie;
		} else {

			if (p.isWarehouseRawMaterial()) {
				if (p.stockLogic.getProduct(s.getId()) == null) {
					// un produs finit nu poate rujula in intrari materii prime
					StockItem3 el = (StockItem3) p.magazii
							.getSelectedItem();
					DialogUtils.showError(
							p.parent,
							"Magazia " + el.name
									+ " nu accepta materii prime ! Alegeti alta magazie !",
							UiStrings.nuPotContinua);
					result = comboProdus;
				}

			}

		}
		return result;

	}

	/**
	 * Prefills the selling prices when the warehouse is active-flagged or the stock has a price.
	 * The price without VAT comes from the price with VAT and the subcategory rate, and it is
	 * remembered in oldPrice. Otherwise it clears the prices, selects no price and sets oldPrice
	 * to 0. In both cases it then puts the current stock value in the acquisition field.
	 */
	public static void fillPriceFields(final EditNirPanel p) {
		Stock selected = (Stock) p.produse.getSelectedItem();

		if (selected == null) {
			return;
		}
		if (selected != null) {

			if (p.isWarehouseRawMaterial()
					|| p.stockLogic.hasPrice(selected.getId())) {

				double ppuCuTva = p.stockLogic.getPriceWithTva(selected
						.getId());
				p.pretCuTvaText.setText(AppUtils.formatAmount(ppuCuTva));
				Product prod = p.stockLogic.getProduct(selected.getId());
				ColoredItem sc = ProductManager.getInstance().getSubCategoryByIdSafe(
						prod.getIdCategorie());
				double tvaPercent = MathUtils.percentToRate(TvaService.getInstance()
						.getById(sc.priority).value);
				TvaService.getInstance();
				double ppuFaraTva = TvaService.removeTax(ppuCuTva,
						tvaPercent);
				p.pretFaraTvaText.setText(AppUtils.formatAmount(ppuFaraTva));
				p.pretCuTvaRadio.requestFocus();
				p.oldPrice = ppuCuTva;
			} else {
				p.pretCuTvaText.setText("");
				p.pretFaraTvaText.setText("");
				p.faraPretRadio.setSelected(true);
				p.oldPrice = 0;
			}
		}
	
		double valoare = p.contaLogic
				.getStockValue(selected.getId(), false);
		p.valoareAchizitieText.setText(AppUtils.formatAmount(valoare));

	}
	/**
	 * Trims the scanned code, removes newlines, and maps barcode to product to stock. It returns
	 * true only when a stock is found and selected.
	 */
	public static boolean selectProductByBarcode(final EditNirPanel p) {
		String code = p.codBareTF.getText().trim().replaceAll("\n", "");
		Product product = ProductManager.getInstance().findProductByBarcode(code);
		Stock stock;
		if (product != null) {
			int stockId = p.contaLogic.stockMapper.getStockId(product.getId());
			stock = p.stockLogic.findStockById(stockId);
		} else {
			stock = null;
		}
		if (stock != null) {
			p.produse.setSelectedItem(stock);
			return true;
		}
		return false;
	}
	/**
	 * Validates the product form, computes quantity and discounted unit price, converts them by
	 * the currency rate, and appends one line, after confirming when the stock is new to the
	 * warehouse. It records a positive stock difference, and it may update the selling price as of
	 * the invoice date. After adding, it keeps the name and unit texts and clears the product
	 * selection for the next scan.
	 */
	public static void addProductLine(final EditNirPanel p) {
		double pretCuTva = -1.0;
		double pretFaraTva = -1.0;
		double adaos = -1.0;
		Stock selected = (Stock) p.produse.getSelectedItem();
		int id = selected.getId();
		int idUnit = selected.getIdUnit();
		String denumire = p.produsFacturaText.getText();
		String um = p.umText.getText();
		if (!Validators.correctString(denumire)) {
			DialogUtils.showError(p.parent, "Va rugam completati produsul",
					UiStrings.nuPotContinua);
			return;
		}
		if (!Validators.correctString(um)) {
			DialogUtils.showError(p.parent,
					"Va rugam completati unitatea de masura",
					UiStrings.nuPotContinua);
			return;
		}
		String cantitateText = p.cantitateNeta.getText();
		if (!Validators.correctDouble(cantitateText)) {
			DialogUtils.showError(p.parent,
					"Cantitatea pe pachet trebuie sa fie un numar",
					UiStrings.nuPotContinua);
			p.cantitateNeta.requestFocus();
			return;
		}
		String pacheteText = p.nrPachete.getText();
		if (!Validators.correctDouble(pacheteText)) {
			DialogUtils.showError(p.parent,
					"Numar pachete trebuie sa fie un numar",
					UiStrings.nuPotContinua);
			p.nrPachete.requestFocus();
			return;
		}
		String reducereValue = p.reducereText.getText();
		if (!Validators.correctDouble(reducereValue)) {
			DialogUtils.showError(p.parent,
					"Reducerea trebuie sa fie un numar",
					UiStrings.nuPotContinua);
			p.reducereText.requestFocus();
			return;
		}
		String valoareText = p.valoareAchizitieText.getText();
		if (!Validators.correctDouble(valoareText)) {
			DialogUtils.showError(p.parent,
					"Valoarea de achizitie trebuie sa fie un numar",
					UiStrings.nuPotContinua);
			p.valoareAchizitieText.requestFocus();
			return;
		}
		double reducere = StringUtils.parseDouble(reducereValue);
		double cantitatePachet = StringUtils.parseDouble(cantitateText);
		double pachete = StringUtils.parseDouble(pacheteText);
		// Zero packages are rejected here. A zero quantity per package is caught after the
		// division below, because double division by zero gives Infinity or NaN rather than
		// throwing.
		if (pachete == 0.0) {
			DialogUtils.showError(p.parent,
					"Numar pachete trebuie sa fie diferit de 0",
					UiStrings.nuPotContinua);
			p.nrPachete.requestFocus();
			return;
		}
		double valoare = StringUtils.parseDouble(valoareText);
		String cheltuieliText = p.cheltuieliPeProdus.getText();
		// The per-product expense is added only while cheltuieliExists is true.
		if (Validators.correctDouble(cheltuieliText) && p.cheltuieliExists) {
			valoare += Double.valueOf(cheltuieliText);
		}
		try {
			// Only the selected pricing mode is parsed, and the others stay -1. With no mode
			// selected, the active-flagged warehouse requires a price, while other warehouses
			// accept the line without one.
			if (p.adaosRadio.isSelected()) {
				adaos = StringUtils.parseDouble(p.adaosText.getText());
			} else if (p.pretCuTvaRadio.isSelected()) {
				pretCuTva = StringUtils.parseDouble(p.pretCuTvaText.getText());
			} else if (p.pretFaraTvaRadio.isSelected()) {
				pretFaraTva = StringUtils.parseDouble(p.pretFaraTvaText.getText());
			} else if (p.isWarehouseRawMaterial()) {
				DialogUtils.showError(p.parent,
						"Va rugam completati pretul de vanzare sau adaosul",
						UiStrings.nuPotContinua);
				return;
			}
		} catch (NumberFormatException e) {
			DialogUtils.showError(p.parent, "Verificati corectitudinea datelor",
					UiStrings.nuPotContinua);
			return;
		}
		TvaRate selectedTva = (TvaRate) p.tva.getSelectedItem();
		double tvaRate = TvaService.getInstance().tvaPercent;
		String barCodes = "";
		Product product = p.stockLogic.getProduct(id);
		if (product != null) {
			ColoredItem sc = ProductManager.getInstance()
					.getSubCategoryByIdSafe(product.getIdCategorie());
			tvaRate = MathUtils.percentToRate(TvaService.getInstance()
					.getById(sc.priority).value);
			ProductManager.getInstance();
			barCodes = ProductManager.getBarcodesJoined(product.getId());
		}
		String tvaText = p.valoareTvaProdus.getText();
		if (!Validators.correctDouble(tvaText)) {
			DialogUtils.showError(p.parent, "Completati corect valoarea TVA",
					UiStrings.nuPotContinua);
			p.valoareTvaProdus.setText("");
			p.valoareTvaProdus.requestFocus();
			return;
		}
		double tvaValoare = StringUtils.parseDouble(tvaText);
		// fara TVA: valoarea TVA intra in valoarea de achizitie
		if (StringUtils.isZero(TvaService.getInstance().tvaPercent)) {
			valoare += tvaValoare;
			tvaValoare = 0.0;
			TvaRate zeroRate = TvaService.getInstance().getByValue(0.0);
			if (zeroRate != null) {
				selectedTva = zeroRate;
			}
		}
		// For example, 4 packages of 2.5 make 10 units. A value of 200 with 10% discount gives 200
		// / 10 × 90 / 100 = 18 per unit, and VAT is reduced by the same 10%.
		double cantitate = pachete * cantitatePachet;
		double ppu = valoare / cantitate * (100.0 - reducere) / 100.0;
		double tvaPeLinie = tvaValoare * (100.0 - reducere) / 100.0;
		if (cantitate == 0.0) {
			DialogUtils.showError(p.parent, "Cantitatea incorecta",
					UiStrings.nuPotContinua);
			return;
		}
		StockItem3 warehouse = (StockItem3) p.magazii.getSelectedItem();
		// A stock not yet in the chosen warehouse needs confirmation. If the user declines,
		// nothing is added.
		if (p.contaLogic.isStockInWarehouse(id, warehouse.getId())
				|| DialogUtils.confirm(p.parent, "Introducem produsul " + denumire
						+ " in magazia " + warehouse.name, UiStrings.confirmare)) {
			double curs = 1.0;
			String cursText = p.cursValutar.getText();
			if (Validators.correctDouble(cursText)) {
				curs = Double.valueOf(cursText);
			}
			// The rate converts prices from invoice currency. For example, 18 at a rate of 4.9
			// becomes 88.2.
			if (ppu != -1.0) {
				ppu *= curs;
			}
			if (tvaPeLinie != -1.0) {
				tvaPeLinie *= curs;
			}
			NirEntryFull nef = new NirEntryFull(-1, -1, id, denumire, um,
					cantitate, ppu, adaos, pretFaraTva, pretCuTva, tvaPeLinie,
					idUnit, tvaRate, warehouse.getId(), warehouse.name,
					selectedTva.id, barCodes);
			nef.setNrCrt(p.nextLineNumber());
			nef.compute();
			double ppuvtva = nef.getPpuvtva();
			// The selling price is updated only when the computed price is positive and differs
			// from oldPrice, after an optional and then a mandatory confirmation. Declining the
			// date confirmation also returns without adding the line.
			if (ppuvtva > 0.0
					&& ppuvtva != p.oldPrice
					&& (!AppSettings3.getInstance().confirmPriceChange || DialogUtils
							.confirm(p.parent, "Modificam pretul de vanzare",
									UiStrings.confirmare))) {
				try {
					Date value = p.data.getValue();
					String dataText = Formatters.DATE_FORMAT_RO.format(value);
					if (!DialogUtils.confirm(p,
							"Pretul de vanzare va fi modificat LA DATA FACTURII ("
									+ dataText + ") !!! . Continuam",
							UiStrings.confirmare)) {
						return;
					}
					p.stockLogic.updateSellingPrice(nef.getIngredientId(), ppuvtva,
							new Timestamp(value.getTime()), false);
				} catch (ParseException e) {
					Logger.logException(p, e);
					return;
				}
			}
			if (product != null) {
				applySecondLine(nef, product.getId());
			}
			// stockId holds the warehouse and warehouseId holds the stock, the same layout
			// removeLine uses for the matching negative entry.
			StockQuantity anElement = new StockQuantity();
			anElement.stockId = warehouse.getId();
			anElement.warehouseId = id;
			anElement.quantity = cantitate;
			p.stockDiffQuantities.add(anElement);
			p.itemsTm.data.add(nef);
			p.itemsTm.fireTableDataChanged();
			p.clearProductForm();
			p.recalculateTotals();
			// clearProductForm has just cleared these two fields, so they are restored for the
			// next entry of the same product.
			p.produsFacturaText.setText(denumire);
			p.umText.setText(um);
			p.codBareTF.setText("");
			p.produse.setSelectedItem(null);
			p.produse.requestFocus();
		}
	}
	/**
	 * Derives the product VAT from the acquisition value according to the document type. An
	 * invoice (Factura) applies the rate on top of the value. A receipt (BonFiscal) treats the
	 * value as gross and splits it. A purchase slip (BorderouAchizitii) splits at rate 0, which
	 * sets VAT to 0. Other types change nothing. A null type is logged and ignored.
	 */
	public static void computeTvaProdus(final EditNirPanel p) {
		InvoiceType selType = (InvoiceType) p.tipDocument.getSelectedItem();
		if (selType == null) {
			String msg = "Tip document is null : " + p.tipDocument.getSelectedItem();
			System.out.println("Message : " + msg);
			Logger.logWarning(p, msg);
			return;
		}
		switch (selType) {
		case Factura: {
			TvaRate rate = (TvaRate) p.tva.getSelectedItem();
			double tvaValue = StringUtils.parseDouble(p.valoareAchizitieText.getText())
					* MathUtils.percentToRate(rate.value);
			p.valoareTvaProdus.setText(AppUtils.formatRounded(tvaValue));
			return;
		}
		case BonFiscal:
			p.splitVat(MathUtils.percentToRate(((TvaRate) p.tva.getSelectedItem()).value));
			return;
		case BorderouAchizitii:
			p.splitVat(0.0);
			break;
		default:
			break;
		}
	}
	/**
	 * Spreads the header expenses over the product in proportion to its value, then adds the
	 * matching share of expense VAT to the product VAT. It does nothing when there are no
	 * expenses. Without an invoice total it asks for one and clears the product value and VAT.
	 */
	public static void distributeCheltuieli(final EditNirPanel p) {
		String cheltuieliText = p.cheltuieliAsociate.getText();
		double cheltuieli = 0.0;
		if (Validators.correctDouble(cheltuieliText)) {
			cheltuieli = Double.valueOf(cheltuieliText);
		}
		if (cheltuieli > 0.0) {
			String facturaText = p.valoareFactura.getText();
			double totalFactura = 0.0;
			if (Validators.correctDouble(facturaText)) {
				totalFactura = Double.valueOf(facturaText);
			}
			if (totalFactura > 0.0) {
				String valoareText = p.valoareAchizitieText.getText();
				double valoare = 0.0;
				if (Validators.correctDouble(valoareText)) {
					valoare = Double.valueOf(valoareText);
				}
				// The invoice total is taken to include the expenses. For example, a total of 1100
				// with 100 expenses and a product value of 200 gives 200 × 100 / 1000 = 20.
				Double cheltuieliProdus = valoare * cheltuieli / (totalFactura - cheltuieli);
				p.cheltuieliPeProdus.setText(AppUtils.formatAmount(cheltuieliProdus));
				String tvaCheltuieliText = p.tvaCheltuieli.getText();
				double tvaCheltuieli = 0.0;
				if (Validators.correctDouble(tvaCheltuieliText)) {
					tvaCheltuieli = Double.valueOf(tvaCheltuieliText);
				}
				String cheltuieliProdusText = p.cheltuieliPeProdus.getText();
				double cheltuieliPeProdus = 0.0;
				if (Validators.correctDouble(cheltuieliProdusText)) {
					cheltuieliPeProdus = Double.valueOf(cheltuieliProdusText);
				}
				// The formatted share is parsed back, and expense VAT is split in the same
				// proportion. For example, 19 × 20 / 100 = 3.8 is added to the product VAT.
				double tvaCheltuieliProdus = tvaCheltuieli * cheltuieliPeProdus / cheltuieli;
				String tvaProdusText = p.valoareTvaProdus.getText();
				double tvaProdus = 0.0;
				if (Validators.correctDouble(tvaProdusText)) {
					tvaProdus = Double.valueOf(tvaProdusText);
				}
				p.valoareTvaProdus.setText(AppUtils.formatRounded(tvaCheltuieliProdus + tvaProdus));
				return;
			}
			DialogUtils.showError(p, "Introduceti TOTAL Val/TVA",
					UiStrings.nuPotContinua);
			p.valoareAchizitieText.setText("");
			p.valoareTvaProdus.setText("");
			p.valoareFactura.requestFocus();
		}
	}
	/**
	 * Computes both selling prices from a markup given as a fraction. For example, a value of 100
	 * for 10 packages of 1 with no discount and adaos 0.25 gives 12.5 without VAT and, at a rate
	 * of 0.19, 14.875 with VAT. Invalid inputs refocus the offending field.
	 */
	public static void applyAdaos(final EditNirPanel p, final double adaos) {
		String cantitateText = p.cantitateNeta.getText();
		if (!Validators.correctDouble(cantitateText)) {
			DialogUtils.showError(p.parent,
					"Cantitatea pe pachet trebuie sa fie un numar",
					UiStrings.nuPotContinua);
			p.cantitateNeta.requestFocus();
			return;
		}
		String pacheteText = p.nrPachete.getText();
		if (!Validators.correctDouble(pacheteText)) {
			DialogUtils.showError(p.parent,
					"Numar pachete trebuie sa fie un numar",
					UiStrings.nuPotContinua);
			p.nrPachete.requestFocus();
			return;
		}
		String valoareText = p.valoareAchizitieText.getText();
		if (!Validators.correctDouble(valoareText)) {
			DialogUtils.showError(p.parent,
					"Valoarea de achizitie trebuie sa fie un numar",
					UiStrings.nuPotContinua);
			p.valoareAchizitieText.requestFocus();
			return;
		}
		String reducereValue = p.reducereText.getText();
		if (!Validators.correctDouble(reducereValue)) {
			DialogUtils.showError(p.parent,
					"Reducerea trebuie sa fie un numar",
					UiStrings.nuPotContinua);
			p.reducereText.requestFocus();
			return;
		}
		double tvaRate = MathUtils.percentToRate(((TvaRate) p.tva.getSelectedItem()).value);
		double pretFaraTva = StringUtils.parseDouble(valoareText)
				/ (StringUtils.parseDouble(pacheteText) * StringUtils.parseDouble(cantitateText))
				* (100.0 - StringUtils.parseDouble(reducereValue)) / 100.0 * (adaos + 1.0);
		double pretCuTva = pretFaraTva * (tvaRate + 1.0);
		p.pretCuTvaText.setText(AppUtils.formatAmount(pretCuTva));
		p.pretFaraTvaText.setText(AppUtils.formatAmount(pretFaraTva));
	}
	/**
	 * Recomputes the markup after a price or package count changes, and only for the
	 * active-flagged warehouse with all inputs numeric. The package-count and price-with-VAT
	 * fields need a valid price with VAT, from which the price without VAT is derived by the
	 * subcategory rate. The price-without-VAT field uses its own value. Events from other
	 * components are ignored.
	 */
	public static void recalculateAdaos(final EditNirPanel p, final Component component) {
		Stock selected = (Stock) p.produse.getSelectedItem();
		String cantitateText;
		String pacheteText;
		String valoareText;
		String reducereValue;
		if (selected != null && p.isWarehouseRawMaterial()
				&& Validators.correctDouble(cantitateText = p.cantitateNeta.getText())
				&& Validators.correctDouble(pacheteText = p.nrPachete.getText())
				&& Validators.correctDouble(valoareText = p.valoareAchizitieText.getText())
				&& Validators.correctDouble(reducereValue = p.reducereText.getText())) {
			String pretCuTvaValue = p.pretCuTvaText.getText();
			String pretFaraTvaValue = p.pretFaraTvaText.getText();
			if (!component.equals(p.nrPachete) && !component.equals(p.pretCuTvaText)) {
				if (!component.equals(p.pretFaraTvaText)) {
					return;
				}
				if (!Validators.correctDouble(pretFaraTvaValue)) {
					return;
				}
			} else if (!Validators.correctDouble(pretCuTvaValue)) {
				return;
			}
			Product product = p.stockLogic.getProduct(selected.getId());
			if (product != null) {
				// The unit cost is worked out here the same way applyAdaos works it out before it
				// applies the markup.
				double ppu = StringUtils.parseDouble(valoareText)
						/ (StringUtils.parseDouble(pacheteText) * StringUtils.parseDouble(cantitateText))
						* (100.0 - StringUtils.parseDouble(reducereValue)) / 100.0;
				double pretFaraTva = 0.0;
				if (!component.equals(p.nrPachete) && !component.equals(p.pretCuTvaText)) {
					if (component.equals(p.pretFaraTvaText)) {
						pretFaraTva = StringUtils.parseDouble(pretFaraTvaValue);
					}
				} else {
					double pretCuTva = StringUtils.parseDouble(pretCuTvaValue);
					ColoredItem sc = ProductManager.getInstance()
							.getSubCategoryByIdSafe(product.getIdCategorie());
					pretFaraTva = pretCuTva / (MathUtils.percentToRate(TvaService
							.getInstance().getById(sc.priority).value) + 1.0);
				}
				double pretCuTva = StringUtils.parseDouble(pretCuTvaValue);
				// whatToPrint chooses the base: 3 uses the price with VAT and 2 the price without
				// it; other values leave adaos unchanged. For example, a cost of 10 and a price of
				// 12.5 give 25.
				if (p.whatToPrint == 3) {
					p.adaosText.setText(AppUtils.formatAmount((pretCuTva / ppu - 1.0) * 100.0));
					return;
				}
				if (p.whatToPrint == 2) {
					p.adaosText.setText(AppUtils.formatAmount((pretFaraTva / ppu - 1.0) * 100.0));
				}
			}
		}
	}
	public static void recalcFromInvoiceFields(final EditNirPanel p) {
		p.recalculateDifferences();
	}
	public static void removeRow(final EditNirPanel p, final int idx) {
		p.removeLine(idx);
	}
	/**
	 * Opens the line-explode editor for the clicked line's parent, or for the line itself when it
	 * is not a child, together with the parent's current children. Afterwards it removes every
	 * existing child and inserts the child lines returned by the editor. Each removal goes through
	 * removeLine, so every removed child records a negative stock difference.
	 */
	public static void handleNirLineDoubleClick(final EditNirPanel p, final int idx) {
		NirEntryFull nef = (NirEntryFull) p.itemsTm.data.elementAt(idx);
		NirEntryFull parent = null;
		if (nef.isChildLine()) {
			int parentNrCrt = nef.getParentNrCrt();
			// find parent
			for (int i = 0; i < p.itemsTm.data.size(); i++) {
				NirEntryFull aux = (NirEntryFull) p.itemsTm.data
						.get(i);
				if (aux.getNrCrtInternal() == parentNrCrt) {
					parent = aux;
					break;
				}
			}
		} else {
			parent = nef;
		}
		// A child is any line with a positive parent number equal to the parent's internal number.
		Vector<NirEntryFull> children = new Vector<NirEntryFull>();
		for (Iterator it = p.itemsTm.data.iterator(); it
				.hasNext();) {
			NirEntryFull aux = (NirEntryFull) it.next();
			if (aux.getParentNrCrt() > 0
					&& aux.getParentNrCrt() == parent.getNrCrtInternal()) {
				children.add(aux);
			}
		}
		NirEntryLinesPanel nelp = new NirEntryLinesPanel(parent, children);
		DialogUtils.createDialog(nelp, UiUtils.zoomFactor,
				"Explode " + parent.getDenumireProdus(), Double.valueOf(1.4))
				.setVisible(true);
		Vector backup = nelp.lines;
		List toBeRemoved = new ArrayList();
		// Only the first matching index is removed in each pass, and the list is rescanned,
		// because each removal shifts the indices of the rows after it.
		for (;;) {
			toBeRemoved.clear();

			for (int i = 0; i < p.itemsTm.data.size(); i++) {
				NirEntryFull aux = (NirEntryFull) p.itemsTm.data
						.get(i);
				if (aux.getParentNrCrt() == parent.getNrCrtInternal()) {
					// remove them
					toBeRemoved.add(i);
				}
			}
			if (toBeRemoved.size() > 0) {
				p.removeLine(((Integer) toBeRemoved.get(0)).intValue());
			} else {
				// we are done
				break;
			}
		}
		// we need to add children only if we have children
		boolean theyAreReallyChildren = false;
		// Insertion happens only when at least one returned line is a child that is not a
		// correction child. If that is the case, all child lines are inserted, correction children
		// included.
		for (Iterator it = backup.iterator(); it.hasNext();) {
			NirEntryFull aux = (NirEntryFull) it.next();
			if (aux.isChildLine()) {
				if (!aux.isCorrectionChildLine()) {
					theyAreReallyChildren = true;
				}
			}
		}
		if (theyAreReallyChildren) {
			int localNrCrt = 1;
			// Children are inserted right after the parent row and renumbered from 1
			// within the parent.
			int childIndex = p.itemsTm.data.indexOf(parent) + 1;
			for (Iterator it = backup.iterator(); it.hasNext();) {
				NirEntryFull aux = (NirEntryFull) it.next();
				if (aux.isChildLine()) {
					aux.setNrCrt(localNrCrt++);
					p.itemsTm.data.add(childIndex++, aux);
				}

			}
		}
		p.itemsTm.fireTableDataChanged();
		p.recalculateTotals();
	}
	/**
	 * Copies a table line back into the product form for editing: product, name, TVA, unit,
	 * warehouse, value and VAT. The quantity is shown as the number of packages with a package
	 * size of 1, and oldPrice is set to the line's selling price.
	 */
	public static void loadSelectedLine(final EditNirPanel p, final int idx) {
		NirEntryFull nef = (NirEntryFull) p.itemsTm.data.elementAt(idx);
		// update product selection
		int ingredientId = nef.getIngredientId();
		Stock innerStock = p.stockLogic.findStockById(ingredientId);
		p.produse.setSelectedItem(innerStock);
		String pe = nef.getDenumireProdus();
		p.produsFacturaText.setText(pe);
		int tvaId = nef.getIdTva();
		TvaRate w = TvaService.getInstance().getById(tvaId);
		p.tva.setSelectedItem(w);
		String um = nef.getUm();
		p.umText.setText(um);
		int warehouseId = nef.getIdMagazie();
		StockItem3 wStock = p.stockLogic.getWarehouse(warehouseId);
		p.magazii.setSelectedItem(wStock);
		p.valoareAchizitieText.setText(AppUtils.formatAmount(nef
				.getValoareCumparare()));
		p.valoareTvaProdus.setText(AppUtils.formatAmount(nef
				.getTvaFurnizorTotal()));
		p.oldPrice = nef.getPpuvtva();

		p.cantitateNeta.setText("1");

		p.nrPachete.setText(AppUtils.formatAmount(nef.getCant()));
		

		// Lines only on the invoice have no selling price, so no price is selected. Other lines
		// preselect the price with VAT.
		if (nef.isFacturaOnly()) {
			p.pretCuTvaText.setText("");
			p.faraPretRadio.doClick();
			p.faraPretRadio.setSelected(true);
		} else {
			p.pretCuTvaText.setText(AppUtils.formatAmount(nef.getPpuvtva()));
			p.pretCuTvaRadio.doClick();
			p.pretCuTvaRadio.setSelected(true);
		}
	}
	public static void clearItems(final EditNirPanel p) {
		p.itemsTm.setData(new Vector());
	}
	public static void clearForm(final EditNirPanel p) {
		p.clearProductForm();
		p.resetForm();
	}
	public static JButton getSaveButton(final EditNirPanel p) {
		return p.salveaza;
	}
	public static void resetTotals(final EditNirPanel p) {
		p.recalculateTotals();
	}
	public static void refreshTable(final EditNirPanel p) {
		p.itemsTm.fireTableDataChanged();
	}
	public static Activatable getRefreshCallback(final EditNirPanel p) {
		return p.activatable;
	}
	public static Component getParentComponent(final EditNirPanel p) {
		return p.parent;
	}
	public static StockLogic getStockLogic(final EditNirPanel p) {
		return p.stockLogic;
	}
	public static JComboBox getStockCombo(final EditNirPanel p) {
		return p.magazii;
	}
	public static JComboBox getTvaCombo(final EditNirPanel p) {
		return p.tva;
	}
	public static NirService getNirService(final EditNirPanel p) {
		return p.contaLogic;
	}
	public static boolean saveNirFromPanel(final EditNirPanel p) {
		return p.saveNir();
	}
	/**
	 * Sets the expense mode and returns the new value, from the assignment expression.
	 */
	public static boolean setCheltuieliExists(final EditNirPanel p,
			final boolean aValue) {
		return p.cheltuieliExists = aValue;
	}
	/**
	 * Imports a WinMentor export with one ';' separated record per line, in the selected
	 * warehouse. Field 0 is the WinMentor code, 1 the unit, 2 the quantity and 3 the value. An
	 * unknown unit is created. An unmapped code stops the import and resets the whole form, which
	 * drops lines already added. The connection is committed and released whatever happens.
	 */
	public static void importWinMentorFile(final EditNirPanel p,
			final String nirFile) {
		try {
			LineNumberReader lnr = new LineNumberReader(new FileReader(nirFile));
			StockItem3 warehouse = (StockItem3) p.magazii
					.getSelectedItem();
			String line = lnr.readLine();
			int lineCounter = 1;
			while (line != null) {
				// separate components
				Vector v = StringUtils.split(line, ';');
				String idProdus = (String) v.get(0);
				String um = (String) v.get(1);

				KeyedItem unit = UnitsService.getInstance()
						.lookupByName(um);
				int idUnit;

				if (unit == null) {
					idUnit = UnitsService.getInstance().addUnit(um);
				} else {
					idUnit = unit.version;
				}

				Param mapping = p.contaLogic.documentHelper.findByCode(idProdus);

				if (mapping == null) {
					DialogUtils
							.showError(p.parent,
									"Mapare inexistenta pt cod WinMentor: "
											+ idProdus + " la linia "
											+ lineCounter
											+ ". Anulez tot! Actualizati nomenclatorul de articole !! ",
									UiStrings.nuPotContinua);
					p.resetForm();
					return;
				}

				// convert strings to double
				Double cantitateDouble = StringUtils.parseDouble((String) v.get(2));
				Double valoareDouble = StringUtils.parseDouble((String) v.get(3));
				// Field 4 goes into the adaosL argument only when field 5 is not "mp" and field 4
				// parses. Otherwise -1 is passed.
				double cantitate = -1;
				String cantitateString;
				if (!((String) v.get(5)).equalsIgnoreCase("mp")
						&& Validators.correctDouble(cantitateString = (String) v.get(4))) {
					cantitate = StringUtils.parseDouble(cantitateString);
				}

				// Unit price is value over quantity. For example, a value of 45 for quantity 3
				// gives 15.
				double priceDouble = valoareDouble / cantitateDouble;
				int stockId = mapping.type;

				p.addLine(stockId,
						p.stockLogic.findStockById(stockId)
								.getLabel(), um, cantitateDouble.doubleValue(), priceDouble,
						cantitate, idUnit, warehouse.getId(), warehouse.name, 1);

				line = lnr.readLine();
				lineCounter++;
			}

		} catch (Exception ex) {
			Logger.logException(p, ex);
		} finally {

			// The commit and release run in finally, so they also happen after the early return
			// for an unmapped code and after a logged exception.
			try {
				ConnectionPool.getInstance().commitConnection();
			} catch (SQLException sql) {
				Logger.logException(p, sql);
			}

			try {
				ConnectionPool.getInstance().releaseConnection();
			} catch (SQLException sql) {
				Logger.logException(p, sql);
			}
		}

	}
	/**
	 * Reads the first sheet of a workbook and hands each row to ReceiptProcessor for the given
	 * warehouse.
	 */
	public static void importBarcodeFile(final EditNirPanel p,
			final File myFile, final StockItem3 warehouse) {
		try {

			ExcelExporter.readSheet(myFile, new ReceiptProcessor(p.parent, p.stockLogic,
					warehouse, p), 0);

		} catch (IOException ioe) {
			Logger.logException(p, ioe);
		} catch (BiffException be) {
			Logger.logException(p, be);
		}

	}
	/**
	 * Imports a '|' separated text file in which each record needs at least seven fields: barcode
	 * at index 0, quantity at 3, unit at 4 and value at 5. Records are checked in order for a
	 * known unit, a numeric value, a numeric quantity, a known barcode and a linked stock. A
	 * failed check logs a warning with the line number and skips that record. Accepted records go
	 * to the entry sink with the value as unit price and adaos -1.
	 */
	public static void importTextFile(final EditNirPanel p, final String filePath,
			final StockItem3 warehouse) {
		int lineNumber = 1;

		ReportContext rc = new ReportContext(p.stockLogic, warehouse, p);
		try {

			LineNumberReader reader = new LineNumberReader(new FileReader(
					filePath));

			String line = reader.readLine();
			Vector pieces = null;
			String barCode = null;
			String quantityText = null;
			String unitMeasure = null;
			String valueText = null;
			while (line != null) {

				// Fields are split on '|' and trimmed of spaces before they are read by index.
				pieces = StringUtils.splitTrimmed(line, '|', ' ');
				barCode = (String) pieces.get(0);
				quantityText = (String) pieces.get(3);
				unitMeasure = (String) pieces.get(4);
				valueText = (String) pieces.get(5);
				pieces.get(6);
				KeyedItem unit = UnitsService.getInstance().lookupByName(
						unitMeasure);

				if (unit == null) {
					Logger.logWarning(rc, "Linia: " + lineNumber
							+ " Unitatea de masura " + unitMeasure
							+ " nu exista. Linie ignorata");
				} else {
					int stockId = -1;

					if (Validators.correctDouble(valueText)) {
						if (Validators.correctDouble(quantityText)) {
							Product selectedProduct = ProductManager.getInstance().findProductByBarcode(barCode);

							if (selectedProduct == null) {
								Logger.logWarning(rc, "Linia: " + lineNumber
										+ " Cod bare \"" + barCode + "\"" + " inexistent. Linie ignorata");
							} else {
								stockId = rc.stockLogic.restLogic.getStockIdForProduct(selectedProduct.getId());

								if (stockId <= 0) {

									Logger.logWarning(rc, "Linia: " + lineNumber
											+ " Cod bare \"" + barCode + "\""
											+ " neasociat cu un produs finit. Linie ignorata");

								} else {

									double quantityDouble = StringUtils.parseDouble(quantityText);
									double valueDouble = StringUtils.parseDouble(valueText);
									rc.entrySink.addLine(stockId, selectedProduct.getName(), unit.name, quantityDouble,
													valueDouble, -1, unit.version, rc.stockItem.getId(), rc.stockItem.name,
													1);
								}

							}
						} else {
							Logger.logWarning(rc, "Linia: " + lineNumber
									+ " Cantitatea nu este un numar. Linie ignorata");

						}
					} else {
						Logger.logWarning(rc, "Linia: " + lineNumber
								+ " Valoarea nu este un numar. Linie ignorata");
					}

				}

				line = reader.readLine();

				lineNumber++;
			}

		} catch (IOException ex) {
			Logger.logException(rc, ex);

		}

	}
	/**
	 * Reads the first sheet of a price workbook through VContExcelRowHandler with the given TVA
	 * rate and warehouse. I/O and format errors are only logged.
	 */
	public static void importPriceFile(final EditNirPanel p, final File myFile,
			final StockItem3 warehouse, final TvaRate rate) {
		try {

			ExcelExporter.readSheet(myFile, new VContExcelRowHandler(p,
					rate, warehouse), 0);

		} catch (IOException ioe) {
			Logger.logException(p, ioe);
		} catch (BiffException be) {
			Logger.logException(p, be);
		}

	}
	/**
	 * Leaves edit mode by dropping the loaded invoice. Callers also need clearNir to drop the NIR.
	 */
	public static Factura clearFactura(final EditNirPanel p) {
		return p.factura = null;
	}
	public static Nir clearNir(final EditNirPanel p) {
		return p.nir = null;
	}
	public static Factura getCurrentNir(final EditNirPanel p) { return p.factura; }
	public static Component getDialogParent(final EditNirPanel p) { return p.parent; }
	public static ListTableModel getItemsTableModel(final EditNirPanel p) { return p.itemsTm; }
	public static ListTableModel getModel(final EditNirPanel p) { return p.itemsTm; }
	/**
	 * Uses up a line number, exactly as nextLineNumber does.
	 */
	public static int getNextNrCrt(final EditNirPanel p) { return p.nextLineNumber(); }
	public static Vector getStockQuantities(final EditNirPanel p) { return p.stockDiffQuantities; }
	public static void refreshTotals(final EditNirPanel p) { p.recalculateTotals(); }
	public static JTextField getQuantityField(final EditNirPanel p) { return p.cantitateNeta; }
	public static JTextField getCodeField(final EditNirPanel p) { return p.codBareTF; }
	/**
	 * Despite its name, returns the time text field, not the date picker.
	 */
	public static JTextField getDateField(final EditNirPanel p) { return p.time; }
	public static SearchComboBox getSupplierField(final EditNirPanel p) { return p.furnizori; }
	public static JComboBox getOrderTypeCombo(final EditNirPanel p) { return p.tipComanda; }
	public static JTextField getNoteField(final EditNirPanel p) { return p.numarNir; }
	public static JTextField getPriceField(final EditNirPanel p) { return p.valoareAchizitieText; }
	public static JRadioButton getPriceCheckBox(final EditNirPanel p) { return p.pretCuTvaRadio; }
	public static JTextField getTotalField(final EditNirPanel p) { return p.nrPachete; }
	public static JTextField getVatField(final EditNirPanel p) { return p.valoareTvaProdus; }
	public static JRadioButton getMarginCheckBox(final EditNirPanel p) { return p.pretFaraTvaRadio; }
	public static JTextField getUnitField(final EditNirPanel p) { return p.umText; }
	public static JTextField getDiscountField(final EditNirPanel p) { return p.adaosText; }
	public static JRadioButton getDiscountCheckBox(final EditNirPanel p) { return p.adaosRadio; }
	public static JButton getLastField(final EditNirPanel p) { return p.adauga; }
	public static JTextField getExtendedField(final EditNirPanel p) { return p.cheltuieliPeProdus; }
	public static JTextField getLabelField(final EditNirPanel p) { return p.produsFacturaText; }
	public static JTextField getMarkupField(final EditNirPanel p) { return p.pretFaraTvaText; }
	public static JTextField getFinalPriceField(final EditNirPanel p) { return p.pretCuTvaText; }
	public static SearchComboBox getStockField(final EditNirPanel p) { return p.produse; }
	public static JTextField getDiscountTotalField(final EditNirPanel p) { return p.reducereText; }
	public static JTextField getDescriptionField(final EditNirPanel p) { return p.valoareTvaTotal; }
	public static JTextField getValueField(final EditNirPanel p) { return p.cheltuieliAsociate; }
	public static FilterableListModel getStockTable(final EditNirPanel p) { return p.comboModel; }
	public static void commitQuantity(final EditNirPanel p) { p.refreshUnit(); }
	public static void commitPrice(final EditNirPanel p) { p.refreshPrice(); }
	public static boolean isDiscountEnabled(final EditNirPanel p) { return p.isWarehouseRawMaterial(); }
	public static boolean isExtendedMode(final EditNirPanel p) { return p.cheltuieliExists; }
	public static void showEntryError(final EditNirPanel p) { DialogUtils.showError(p.parent, "Cod de bare inexistent", UiStrings.nuPotContinua); }
	/** Supplier invoice workbook read by barcode; errors is the number of rejected lines. */
	public static ResponseWrapper importExcelBarcode(final EditNirPanel p, final File file) { return toResponse(p.importNirFile(file)); }
	/** e-Factura invoice; errors is the number of failed lines. */
	public static ResponseWrapper importEfactura(final EditNirPanel p, final File file) { return toResponse(p.importInvoiceXml(file)); }
	/** The document fields the save button resets after a save (see resetForm). */
	public static JRadioButton getFirstToggle(final EditNirPanel p) { return p.cuIncarcare; }
	public static JRadioButton getSecondToggle(final EditNirPanel p) { return p.faraTaxareInversa; }
	/**
	 * Returns the same invoice VAT total field as getDescriptionField.
	 */
	public static JTextField getNameField(final EditNirPanel p) { return p.valoareTvaTotal; }
	/**
	 * Wraps an import counter as a response and narrows its value to int.
	 */
	private static ResponseWrapper toResponse(final Counter2 errors) {
		ResponseWrapper response = new ResponseWrapper();
		response.errors = (int) errors.value;
		return response;
	}
}
