/*
 * Shows issued invoices in a table, filtered by date range, invoice number, client, agent, status,
 * e-Factura upload status and, when multiple companies are enabled, company. The controls built in
 * createCustomParamsPanel are read by buildCriteria into a parameter table, which queryData passes
 * to InvoiceService.searchInvoices. printCriteria keeps a readable copy of the same filters for
 * print headers and Excel export. doStuff must run after the params and totals panels exist, since
 * it fills their combos, sets the table renderer and creates the print value source. Two static
 * helpers work on the displayed rows: one builds a single invoice from the selected orders, and
 * one resends the displayed invoices to e-Factura.
 */
package ro.ixsanix.facturi.gui;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

import jxl.write.WriteException;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.facturi.efactura.EFacturaStatusIncarcareEnum;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.facturi.FacturaItemView;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.ixsanix.utils.users.gui.AdministrationPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AgentComboRefreshAction;
import unnamed.AccessManager;
import unnamed.Action;
import unnamed.AppUtils;
import unnamed.ClientManager;
import unnamed.ReportRefreshAction2;
import unnamed.DateComparator3;
import unnamed.DialogUtils;
import unnamed.DisplayKeys;
import unnamed.DisplayNameComparator;
import unnamed.ExcelExporter;
import unnamed.FilterableListModel;
import unnamed.InvoiceRecord;
import unnamed.InvoiceRowMenuListener;
import unnamed.InvoiceService;
import unnamed.InvoiceTableModel2;
import unnamed.ListTableModel;
import unnamed.NameComparator10;
import unnamed.OrderGroupKey;
import unnamed.OrderPrintDialog;
import unnamed.ReportComboRefreshAction;
import unnamed.PrinterManager;
import unnamed.ReportPopupListener;
import unnamed.ReportRow2;
import unnamed.ReportSheetExporter;
import unnamed.ReportValueSource;
import unnamed.RowActions;
import unnamed.ScrollableListPanel;
import unnamed.SearchComboBox;
import unnamed.SqlUtils;
import unnamed.StatusCellRenderer2;
import unnamed.StockRecord;
import unnamed.StringUtils;
import unnamed.SupplierComparator;
import unnamed.UiStrings;
import unnamed.UiUtils;
import unnamed.ValueSource;

/**
 * Panel-ul GUI pentru tabul 'Facturi Emise'
 * Acesta contine mai multe componente criteria-based cu care se pot filtra datele si un
 * tabel.
 */
public class FacturiEmiseReport extends AbstractReportPanel implements Action {

	/** Logica business relativa la facturi */
	private InvoiceService logic;

	
	/**
	 * Sum of totalWithoutVat over the displayed rows; refreshTotals rebuilds it from zero each
	 * time.
	 */
	private double total;
	
	/** Totalul de tva al tuturor datelor afisate in tabel */
	private double totalTVA;
	
	/** Totalul general al tuturor datelor afisate in tabel */
	private double totalGeneral; // dupa ce se adauga TVA

	

	/** Label pentru afisarea totalului tuturor datelor din tabel */
	private JLabel totalLabel;
	
	/** Label pentru afisarea totalului tva al datelor din tabel */
	private JLabel totalTVALabel;
	
	/** Label pentru afisarea totalului general al datelor din tabel */
	private JLabel totalGeneralLabel;
	
	/** Combo dir de selectie care contine numele agentilor */
	private JComboBox<StockRecord> agenti;
	/** Dropdwon box pentru selectia statusului comenzii */
	private JComboBox<String> status;

	/** Dropdwon box-ul care contine numele societilor contabile */
	private JComboBox<ClientPersJuridica> societati;

	/** Lista care contine statusurile efactura */
	private ScrollableListPanel efacturaStatus;

	/** Dropdwon box-ul pentru selectia userului (clientul) */
	private SearchComboBox clienti;	
	/** Parametrii selectati de catre user, scrisi human-readable.
	 * Se print-eaza in header-ul raportului */
	private Hashtable printCriteria = new Hashtable();
	/** Interfata folosita la printarea raportului */
	private ValueSource reportInterface;
	
	/**
	 * Row actions supplied by the owning tab panel (EasySellResultHandler or
	 * InvoicePanelRowActions) and read through getAction.
	 */
	RowActions action;
	
	/**
	 * Backs the client search combo; it is seeded in createCustomParamsPanel and reloaded in
	 * doStuff.
	 */
	private FilterableListModel clientsComboModel;

	public static FilterableListModel getClientsComboModel(FacturiEmiseReport report) {
		return report.clientsComboModel;
	}

	/** Campul care contine numarul facturii pt filtru */
	private JTextField nrFacturaField;
	
	
	public static InvoiceService getLogic(FacturiEmiseReport panel) {
		return panel.logic;
	}

	/** Constructorul implicit */
	public FacturiEmiseReport() {
		// The service reference is taken once, so every query and status lookup here goes to the
		// singleton.
		logic = InvoiceService.getInstance();
	}


	/** Vezi parent */
	@Override
	public final Hashtable buildCriteria(final Date start, final Date stop) {
		// Fills a fresh query table, but edits printCriteria in place; every optional filter
		// either puts or removes its key, so values from an earlier search never stay in the print
		// header.
		Hashtable result = new Hashtable();

		result.put(DisplayKeys.startKey, start);
		result.put(DisplayKeys.stopKey, stop);
		
		printCriteria.put(UiStrings.start, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(start));
		printCriteria.put(UiStrings.stop, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(stop));
		
		String numar = nrFacturaField.getText();
		// The invoice number becomes a query key only when Validators.correctString accepts the
		// text; otherwise the query gets no number key.
		if(Validators.correctString(numar)) {
			result.put("Numar factura", numar);
			printCriteria.put("Numar factura", numar);
		} else {
			printCriteria.remove("Numar factura");
		}
		
		// For a chosen client the query gets its id; otherwise the key is still present with -1,
		// so the query table always has a client entry.
		if (LoggerFactory$1.anythingButAllSelected(clienti)) {
			Client cl = (Client) clienti.getSelectedItem();
			result.put(DisplayKeys.clientKey, cl.getId());
			printCriteria.put(DisplayKeys.clientKey, cl.toString());
		} else {
			result.put(DisplayKeys.clientKey, -1);
			printCriteria.remove(DisplayKeys.clientKey);
		}

		// Same pattern for agents: the record's id, or -1 when the check fails.
		if (LoggerFactory$1.anythingButAllSelected(agenti)) {
			StockRecord a = (StockRecord) agenti.getSelectedItem();
			result.put("Agent", a.id);
			printCriteria.put("Agent", a.toString());
		} else {
			printCriteria.remove("Agent");
			result.put("Agent", -1);
		}

		// Status has no branch: its text is mapped to a code through getStatusCode, and the text
		// is always written to the print header.
		String s = (String) status.getSelectedItem();
		int index = InvoiceService.getInstance().getStatusCode(s);
		result.put(DisplayKeys.closedStatusKey, index);
		printCriteria.put(DisplayKeys.closedStatusKey, s);
		
		// The selected e-Factura statuses go into both tables as the same Vector; an empty
		// selection leaves the key out of the query.
		Vector selectedStatuses = efacturaStatus.getSelectedValues();
		if(selectedStatuses.size() > 0) {
			result.put(DisplayKeys.efacturaStatusKey, selectedStatuses);
			printCriteria.put(DisplayKeys.efacturaStatusKey, selectedStatuses);
		} else {
			printCriteria.remove(DisplayKeys.efacturaStatusKey);
		}
		
		// Company is removed first and re-added only when multiple companies are enabled and one
		// is chosen; the query holds the ClientPersJuridica object itself, not an id.
		printCriteria.remove("Societate");
		
		if(InvoiceService.getInstance().isMultipleCompaniesEnabled()) {
			if (LoggerFactory$1.anythingButAllSelected(societati)) {
	
				ClientPersJuridica a = (ClientPersJuridica) societati.getSelectedItem();
				result.put("Societate", a);
				printCriteria.put("Societate", a.getCompanyName());
	
			}
		}
		return result;
	}
	
	
	@Override
	public final JPanel createCustomParamsPanel() {
		// Two-column grid: label cells get weightx 0 and control cells weightx 1, so the controls
		// take the extra width; each new row bumps gridy and resets gridx to 0.
		JPanel result = new JPanel(new GridBagLayout());
		
		GridBagConstraints cons = new GridBagConstraints();
		cons.insets = new Insets(2,2,2,2);
		cons.gridheight = 1;
		cons.gridwidth = 1;
		cons.weightx = 1d; cons.weighty = 1d;
		cons.anchor = GridBagConstraints.WEST; 
		cons.fill = GridBagConstraints.HORIZONTAL;
		
		// The company combo is created even when it is not shown, because buildCriteria and
		// doStuff use it either way.
		societati = new JComboBox<ClientPersJuridica>();
		cons.gridy = 0; cons.gridx = 0;
		// Only with multiple companies enabled does the company row take gridy 0; otherwise the
		// invoice-number row starts there.
		if(InvoiceService.getInstance().isMultipleCompaniesEnabled()) {
			cons.weightx = 0d;
			result.add(new JLabel("Societatea"), cons);
			cons.gridx ++;
			cons.weightx = 1d;
			result.add(societati, cons);
			cons.gridy++;
			cons.gridx = 0;
		}
		
		cons.weightx = 0d;
		result.add(new JLabel("Numar factura"), cons);
		cons.gridx ++;
		cons.weightx = 1d;
		nrFacturaField = new JTextField(20);
		result.add(nrFacturaField, cons);
		
		cons.gridy++; cons.gridx = 0;
		cons.weightx = 0d;
		result.add(new JLabel(UiStrings.client), cons);
		cons.gridx ++;
		cons.weightx = 1d;
		
		clientsComboModel = new FilterableListModel(ClientManager.getInstance().getClients());
		clienti = new SearchComboBox(clientsComboModel, true);
		
		// The fixed 33-character prototype string sizes the combo, instead of the longest client
		// name.
		clienti.setPrototypeDisplayValue("111111111111111111111111111111111");
		result.add(clienti, cons);
		
		cons.gridy++; cons.gridx = 0;
		cons.weightx = 0d;
		result.add(new JLabel("Agent"), cons);
		cons.gridx ++;
		cons.weightx = 1d;
		// Agent and status combos start empty; doStuff fills them.
		agenti = new JComboBox();
		result.add(agenti, cons);
		
		cons.gridy++; cons.gridx = 0;
		cons.weightx = 0d;
		result.add(new JLabel(UiStrings.status), cons);
		cons.gridx ++;
		cons.weightx = 1d;
		status = new JComboBox();
		result.add(status, cons);
				
		cons.gridy++; cons.gridx = 0;
		cons.weightx = 0d;
		result.add(new JLabel(UiStrings.efacturaStatus), cons);
		cons.gridx ++;
		cons.weightx = 1d;
		// The list offers every EFacturaStatusIncarcareEnum value.
		efacturaStatus = new ScrollableListPanel(Arrays.asList(EFacturaStatusIncarcareEnum.values()), 1);
		efacturaStatus.reset();
		result.add(efacturaStatus, cons);
		
		
		return result;
	}
	
	/** Creeaza modelul tabelei */
	@Override
	public final ListTableModel createTableModel() {
		// Eight String-typed columns match the eight COLUMN_NAMES; cell values come from
		// InvoiceTableModel2, which is given this report.
		return new ListTableModel(FacturiEmiseReport.COLUMN_NAMES, AppUtils.stringClasses(8), new InvoiceTableModel2(this));
	}
	
	
	/** Panel-ul care contine totalul total al tuturor facturilor (totalLabel), totalul de TVA (totalTVALabel), totalul
	 * general (totalGeneralLabel) si butonul de actiuni.
	 */
	@Override
	public final JPanel createTotalPanel() {
		// One row of caption/value label pairs followed by the actions button; the value labels
		// stay empty until refreshTotals runs.
		JPanel panelToReturn = new JPanel(new GridBagLayout());
		
		GridBagConstraints cons = new GridBagConstraints();
        cons.insets = new Insets(2,2,2,2);
        cons.gridheight = 1;
        cons.gridwidth = 1;
        cons.weightx = 1d; cons.weighty = 1d;
        cons.anchor = GridBagConstraints.CENTER; cons.fill = GridBagConstraints.HORIZONTAL;
        
        
        cons.gridx = 0; cons.gridy = 0;
        panelToReturn.add(new JLabel("Total facturi"), cons);
		cons.gridx ++;
		
		totalLabel = new JLabel("");
		panelToReturn.add(totalLabel, cons);
		
		cons.gridx ++;
		panelToReturn.add(new JLabel("Total TVA"), cons);
		cons.gridx ++;
		
		totalTVALabel = new JLabel("");
		panelToReturn.add(totalTVALabel, cons);
		
		cons.gridx ++;
		panelToReturn.add(new JLabel("Total General"), cons);
		cons.gridx ++;
		
		totalGeneralLabel = new JLabel("");
		panelToReturn.add(totalGeneralLabel, cons);
		
		cons.gridx ++;
		JButton actions = new JButton(UiStrings.actiuni);
		// The button has no ActionListener; its only behaviour comes from the
		// InvoiceRowMenuListener mouse listener.
		actions.addMouseListener(new InvoiceRowMenuListener(this, this));
		
		panelToReturn.add(actions, cons);
		
		return panelToReturn;
	}
	
	
	/** Numele tab-ului */
	@Override
	public String getName() {
		// The owning panels use this string as the tab title.
		return "Facturi emise";
	}


	/** Vezi parinte */
	@Override
	public final Vector queryData(final Hashtable params) {
		// Clearing the selected orders on every search means selections from an earlier result
		// never reach createInvoiceFromOrders.
		selected.clear();
		return  logic.searchInvoices(params, whatToPrint);
	}


	/** Printeaza raportul prin PrinterManager, cu datele afisate in tabel. */
	@Override
	public final void printReport() {
		// Uses reportInterface, which is only created in doStuff.
		PrinterManager.getInstance().printReport(this, reportInterface, data);
	}
	

	/** Vezi parinte */
	@Override
	public final void previewReport() {
		String document = PrinterManager.getInstance().buildA4Report(data, reportInterface);
		PrinterManager.getInstance().renderFoFile(document);
	}
	
	
	/** Recalculeaza si afiseaza totalurile in toate cele 3 casete de text. */
	@Override
	public final void refreshTotals() {
		// Adds each row's three amounts to sums reset to zero. Example: rows 100/19/119 and
		// 50/9.5/59.5 give 150, 28.5 and 178.5; with no rows, all three labels show the formatted
		// zero.
		Vector<InvoiceRecord> currentData = data;
		
		total = 0;
		totalTVA = 0;
		totalGeneral = 0;
		
		for(InvoiceRecord record : currentData) {
			total += record.totalWithoutVat;
			totalTVA += record.totalVat;
			totalGeneral += record.totalWithVat;
		}
		
		totalLabel.setText(AppUtils.formatMoney2(total));
		totalTVALabel.setText(AppUtils.formatMoney2(totalTVA));
		totalGeneralLabel.setText(AppUtils.formatMoney2(totalGeneral));
	}
	
	
	/** Vezi parinte 
	 * @see AbstractReportPanel
	 * @see ReportSheetExporter
	 * */
	@Override
	public final void exportExcel(final File selected) {
		try {
			// Write and I/O failures are only logged; the user gets no message and the method
			// returns normally.
			ExcelExporter.export(selected, data, new ReportSheetExporter(this), printCriteria);
		} catch (WriteException ex) {
			Logger.logException(this, ex);
		} catch (IOException ex) {
			Logger.logException(this, ex);
		}
	}

	
	/** Seteaza renderer-ul tabelului, umple combo-urile si inregistreaza listener-ii de modificari. */
	@Override
	public void doStuff() {

		// One renderer instance is shared by every column in the column model at this point, and
		// selection is limited to a single row.
		JTable table2 = table;
		
		StatusCellRenderer2 renderer = new StatusCellRenderer2(this);
		Enumeration<TableColumn> columns = table2.getColumnModel().getColumns();
		
		while (columns.hasMoreElements()) {
			TableColumn tc = columns.nextElement();
			tc.setCellRenderer(renderer);
		}
		
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		List<Client> initialData = ClientManager.getInstance().getClients();
		clientsComboModel.setItems(initialData);
		LoggerFactory$1.replaceItemsForCombo(societati, ClientManager.getInstance().getPersJuridice(), true);
			
		// Agents are the members of the group "group_agenti".
		LoggerFactory$1.replaceItemsForCombo(agenti, AccessManager.getInstance().getGroupMembers("group_agenti"), true);
		LoggerFactory$1.replaceItemsForCombo(status, InvoiceService.getInstance().getStatuses(), true);
		
		table.addMouseListener(new ReportPopupListener(this, this));
		
		// Registers a report refresh and a client-combo refresh with ClientManager under two
		// separate event codes.
		ClientManager.getInstance().addListener(new ReportRefreshAction2(this), 41);
		ClientManager.getInstance().addListener(new ReportComboRefreshAction(this), 42);
		
		// The agent combo refreshes when AccessManager signals USERS_CHANGED.
		AccessManager.getInstance().addListener(new AgentComboRefreshAction(this), AccessManager.USERS_CHANGED);
		
		// Print and preview depend on this value source, so it must exist before either is used.
		reportInterface = new ReportValueSource(this);
	}
	
	/**
	 * The order must match the eight column classes in createTableModel and the indices in
	 * getComparator.
	 */
	public static final String[] COLUMN_NAMES = new String[] {
		UiStrings.client, 
		"Numar si serie", 
		"Nr. Comanda",
		UiStrings.data,
		UiStrings.status,
		UiStrings.valoare,
		UiStrings.tva,
		UiStrings.total,
	};

	
	private static Comparator DATE_COMPARATOR = new DateComparator3();
	
	private static Comparator CLIENT_COMPARATOR = new NameComparator10();
	
	private static Comparator NUMBER_COMPARATOR = new DisplayNameComparator();
	
	@Override
	public final Comparator getComparator(int column) {
		// Only columns 0–3 (client, number, order, date) get a comparator; status, value, VAT and
		// total get null.
		switch(column) {
		case 0:
			return CLIENT_COMPARATOR;
		
		case 1:	
			return NUMBER_COMPARATOR;
			
		case 2:	
			return ORDER_COMPARATOR;
		
		case 3:	
			return DATE_COMPARATOR;
			
		default:
			return null;
		}
	}
	
	/**
	 * Although it is declared after getComparator, this static field is set when the class loads,
	 * so it exists before any call.
	 */
	private static Comparator ORDER_COMPARATOR = new SupplierComparator();

	
	/**
	 * Does nothing; the owning panels still call it next to the entry tab's execute.
	 */
	@Override
	public final void execute() {
	}
	
	
	// Avizele selectate pt factura:
	// orderId -> client
	private Map<Integer, Integer> selected = new HashMap<Integer,Integer>();

	/**
	 * Adds " / " and the upload status's short text only when the service has an e-Factura
	 * configuration; otherwise it returns an empty string.
	 */
	public static String getOrderDescription(InvoiceRecord invoice) {
		boolean eFactura = InvoiceService.getInstance().eFacturaConfig != null;
		return eFactura?(" / " + invoice.uploadStatus.getShortString()):"";
	}
	
	/**
	 * The selected map's values must form exactly one distinct value. Example: {10→5, 11→5}
	 * passes, {10→5, 11→7} is rejected, and so is an empty selection, whose set size is 0.
	 */
	public static void createInvoiceFromOrders(FacturiEmiseReport report, Component parent) {
		
		// 1. existenta avizelor
		if(report.selected.values().stream().collect(Collectors.toSet()).size() != 1) {
			DialogUtils.showNimbusMessage(parent, "Selectati avizele pt un (singur) client", UiStrings.nuPotContinua);
			return;
		}
		
		if(!DialogUtils.confirm(parent, "Veti emite o singura factura pentru toate avizele selectate. Continuam ?", UiStrings.confirmare)) {
			return;
		}
		
		
		// all selected orders have the same client, any value will do
		int firstOrderId = -1;
		{
			// Keeps the value of the last entry iterated; after the check above every value is the
			// same, so any entry gives the same result.
			for(Integer selected2 : report.selected.values()) {
				firstOrderId = selected2;
			}
		}
		
		List<FacturaItemView> products = new ArrayList<FacturaItemView>();
		
		List<Integer> orderIds = report.selected.keySet().stream().collect(Collectors.toList());
		
		Map<OrderGroupKey, List<FacturaItemView>> groups = new HashMap<OrderGroupKey, List<FacturaItemView>>();
		
		// Grouping and the later dialogs run only if SqlUtils.tryRun returns true for this loading
		// block.
		if(SqlUtils.tryRun(() -> {
		
			for(Integer orderId : orderIds) {
				Vector<FacturaItemView> order = InvoiceService.getInstance().buildItemViews(orderId);
				
				// The first linked id becomes the line number, or -1 when none is found; it
				// overwrites each line's order id.
				Vector<Integer> facturi = InvoiceService.getInstance().findLinkedIds(new Integer[]{ orderId });
				
				Integer nrFact = -1;
				if(facturi != null && facturi.size() > 0) {
					nrFact = facturi.get(0);
				}
				
				for(FacturaItemView line : order) {
					line.setOrderId(nrFact);
				}
				
				products.addAll(order);
				
				for(FacturaItemView line : order) {
					// The key copies the line's properties and then takes the linked id; lines
					// whose keys are equal share one list, and put stores any list newly created
					// by getOrDefault.
					OrderGroupKey key = (OrderGroupKey) StringUtils.copyProperties(new OrderGroupKey(report), line);
					key.orderId = nrFact;
					List<FacturaItemView> list = groups.getOrDefault(key, new ArrayList<FacturaItemView>());
					list.add(line);
					groups.put(key, list);
				}
			}
		}))
		{
			// Each group becomes one row in which quantity and value are summed while the other
			// fields take the last item's values. Example: quantities 2 and 3 with values 10 and
			// 15 give amount 5 and price 25.
			List<ReportRow2> grupate = new ArrayList<ReportRow2>();
			for(OrderGroupKey key : groups.keySet()) {
				List<FacturaItemView> items = groups.get(key);
				ReportRow2 line = new ReportRow2();
				items.stream().forEach(item -> {
					line.month = item.getIdProduct();
					line.amount += item.getCantitate();
					line.code = item.getProdus();
					line.email = item.getProdusLine2Full();
					line.price += item.getValoareCuTva();
					line.count = key.orderId;
					line.weight = item.getCotaTva();
				});
				grupate.add(line);
			}
			
			Vector<ReportRow2> reportRows = new Vector<ReportRow2>(grupate);
			// Answering no replaces the grouped rows with one unsummed row per product line, each
			// with its own order id.
			if(!DialogUtils.confirm(parent, "Cumulam produsele ?", UiStrings.confirmare)) {
				
				List<ReportRow2> negrupate = products.stream().map(item -> {
					ReportRow2 line = new ReportRow2();
					line.month = item.getIdProduct();
					line.amount = item.getCantitate();
					line.code = item.getProdus();
					line.email = item.getProdusLine2Full();
					line.price = item.getValoareCuTva();
					line.count = item.getOrderId();
					line.weight = item.getCotaTva();
					return line;
				}).collect(Collectors.toList());
					
				reportRows = new Vector<ReportRow2>(negrupate);
			}

			// The dialog gets the rows, the single selected value and the current session.
			new OrderPrintDialog(parent, reportRows, firstOrderId, AdministrationPanel.session, "", null, false);
		
			// The orders are deleted, each with the current timestamp, only after both
			// confirmations; the data reloads after the first yes, whether or not the orders are
			// deleted.
			if(DialogUtils.confirm(parent, "Ati facturat ok?", UiStrings.confirmare)) {
				if(DialogUtils.confirm(parent, "Stergem avizele ?", UiStrings.confirmare)) {
					for(Integer orderId : orderIds) {
						InvoiceService.getInstance().deleteDocument(orderId, new Timestamp(System.currentTimeMillis()), true);
					}
				}
				
				report.loadData();
			}
			
		}
	}
	
	/**
	 * A second YES uploads now (offlineMode false); NO validates now and sends later (offlineMode
	 * true). The bulk send gets a copy of the displayed rows.
	 */
	public static void resendToEFactura(FacturiEmiseReport full, Component parent) {
		if(DialogUtils.confirm(parent, "Toate facturile afisate vor fi retrimise in E-Factura. Doriti sa continuati", UiStrings.confirmare)) {
			boolean offlineMode = true;
			if(!DialogUtils.confirm((Component) UiUtils.mainFrame, "Alege DA pentru incarcare ACUM TOATE facturile afisate in ANAF , sau NU pt validare acum toate si trimitere ulterioara", UiStrings.atentie)) {
				offlineMode = true;
			}else offlineMode = false;
			
			Vector<InvoiceRecord> currentData = new Vector(full.data);
			InvoiceService.getInstance().sendBulkEFactura(currentData, offlineMode);
		}
	}
	
	
	public JComboBox getSocietatiCombo() {
		return societati;
	}


	public JComboBox getAgentiCombo() {
		return agenti;
	}

	public static JLabel getTotalLabel(FacturiEmiseReport report) {
		return report.totalLabel;
	}

	public static JLabel getTotalTVALabel(FacturiEmiseReport report) {
		return report.totalTVALabel;
	}

	public static JLabel getTotalGeneralLabel(FacturiEmiseReport report) {
		return report.totalGeneralLabel;
	}

	public static JComboBox getSocietati(FacturiEmiseReport report) {
		return report.societati;
	}

	public static Hashtable getPrintCriteria(FacturiEmiseReport report) {
		return report.printCriteria;
	}
	public static RowActions getAction(FacturiEmiseReport report) { return report.action; }
	public static Vector getData(FacturiEmiseReport report) { return report.data; }
	/**
	 * Returns the same data vector as getData.
	 */
	public static Vector getDataForPrint(FacturiEmiseReport report) { return report.data; }
	public static Map<Integer, Integer> getSelected(FacturiEmiseReport report) { return report.selected; }
	public static int getWhatToPrint(FacturiEmiseReport report) { return report.whatToPrint; }
}
