/*
 * A Swing report panel that finds analysis results for a date range and a set of filters, lists
 * them in a table and can print, preview, validate or export them. The base class
 * AbstractReportPanel calls the overridden hooks. createTableModel, createTotalPanel and
 * createCustomParamsPanel build the widgets, and doStuff then fills the combos and wires the
 * listeners. buildCriteria turns the widget values into a params Hashtable for queryData, which
 * asks ClinicaService. At the same time it keeps printCriteria in step, so the printed report
 * shows the active filters. The listener classes are given this panel and can reach its private
 * state through the static accessors at the end.
 */
package ro.ixsanix.restaurant.gui.clinica;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AnalysisCellRenderer;
import unnamed.AnalysisTableModel;
import unnamed.AnalysisMouseListener;
import unnamed.ReportRefreshListener;
import unnamed.ProductNameComparator2;
import unnamed.SelectAllAnalysesListener;
import unnamed.RefreshReportListener;
import unnamed.PrintAnalysesListener;
import unnamed.ValidateAnalysesListener;
import unnamed.PrintMenuMouseAdapter;
import unnamed.ReportTableModel;
import unnamed.ClientFilterAction;
import unnamed.ComboSelectionListener;
import unnamed.ClientManager;
import unnamed.Action;
import unnamed.DisplayKeys;
import unnamed.ValueSource;
import unnamed.DateRangeSource;
import unnamed.DialogUtils;
import unnamed.ListTableModel;
import unnamed.SortableTable;
import unnamed.FilterableListModel;
import unnamed.SearchComboBox;
import unnamed.UiStrings;
import unnamed.ColoredItem;
import unnamed.ProductManager;
import unnamed.PrinterManager;
import unnamed.ReceiptRecord2;
import unnamed.ClinicaService;

/**
 * Panel behind the analyses report; its Action execute hook does nothing.
 */
public class AnalizeReport extends AbstractReportPanel implements Action {
	
	/**
	 * Column headers, paired by index with columnClasses, so both arrays must keep the same length
	 * and order. doStuff also matches the literal "Externa" header, so renaming it changes which
	 * column gets the custom renderer.
	 */
	private static final String[] columnNames = {"Pacient", UiStrings.produs, "Rezultat", "Valori normale", "Externa", UiStrings.data};
	/**
	 * Rezultat is typed Double and Externa Boolean; the other columns are shown as text.
	 */
	private static final Class[] columnClasses = {String.class, String.class, Double.class, String.class, Boolean.class, String.class};	
	
	private JLabel numarLabel;
	private JLabel selectateLabel;
	
	private JButton stergeSelectia;
	private JButton invertSelection;
	private JButton tiparesteBuletinAnalize;
	private JButton valideazaAnalize;
	private JButton exportAnalize;
	
	private JComboBox _productsComboBox;
	private JComboBox _subCategoryComboBox;
	private JComboBox angajati;
	private JComboBox casaSanatate;
	private JComboBox valoare;
	private JComboBox statusCombo;
	private JComboBox externaLocalaCombo;
	private SearchComboBox clientiPersJuridice;
	
	private JTextField codBareComanda;
	private JTextField nrBiletTrimitere;
	
	private FilterableListModel clientsComboModel;
	
	/**
	 * Built in doStuff from tableModel, so it is null until that hook runs.
	 */
	private AnalysisCellRenderer cellRenderer;
	/**
	 * Report source for printReport and previewReport; it stays null until doStuff assigns it.
	 */
	private ValueSource pdfReportInterface;
	/**
	 * Label to display value for the printed report. buildCriteria rewrites it on each query and
	 * removes keys whose filter is off, so values from an earlier query do not linger.
	 */
	private Hashtable printCriteria = new Hashtable();
	/**
	 * Rows chosen by the user; clearSelection empties it, and listeners reach it through
	 * getSelectedItems.
	 */
	private Vector selectedItems = new Vector();
	private JLabel _subcategoryLabel;
	private JLabel _productsLabel;
	private JLabel statusLabel;
	
	@Override
	public String getName() {
		return "Analize";
	}
	

	@Override
	public final ListTableModel createTableModel() {
		// Stores the model in the inherited tableModel field, which the renderer and the static
		// accessors also use.
		tableModel = new ListTableModel(columnNames, columnClasses, new AnalysisTableModel(this));
		return tableModel;
	}

	@Override
	public final Vector queryData(Hashtable params) {
		// The params are the Hashtable built by buildCriteria, passed on unchanged.
		return ClinicaService.getInstance().searchAnalysisResults(params);
	}

	@Override
	public final JPanel createTotalPanel() {
		// One row of cells; each add moves gridx one step to the right.
		JPanel jPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		
		gbc.gridy = 0;
		gbc.gridx = 0;
		jPanel.add(new JLabel("Nr linii"), gbc);
		gbc.gridx++;
		numarLabel = new JLabel("");
		jPanel.add(numarLabel, gbc);
		gbc.gridx++;
		jPanel.add(new JLabel("Selectate"), gbc);
		gbc.gridx++;
		selectateLabel = new JLabel("");
		jPanel.add(selectateLabel, gbc);
		gbc.gridx++;
		// The second increment leaves column 4 empty, separating the counts from the buttons.
		gbc.gridx++;
		
		invertSelection = new JButton("Invert selection");
		// Each button's behaviour lives in a listener class constructed with this panel.
		invertSelection.addActionListener(new SelectAllAnalysesListener(this));
		jPanel.add(invertSelection, gbc);
		gbc.gridx++;
		
		stergeSelectia = new JButton("Sterge selectia");
		stergeSelectia.addActionListener(new RefreshReportListener(this));
		jPanel.add(stergeSelectia, gbc);
		gbc.gridx++;
		
		tiparesteBuletinAnalize = new JButton("Tipareste buletin analiza");
		tiparesteBuletinAnalize.addActionListener(new PrintAnalysesListener(this, this));
		jPanel.add(tiparesteBuletinAnalize, gbc);
		gbc.gridx++;
		
		valideazaAnalize = new JButton("Valideaza analize");
		valideazaAnalize.addActionListener(new ValidateAnalysesListener(this, this));
		jPanel.add(valideazaAnalize, gbc);
		gbc.gridx++;
		
		exportAnalize = new JButton("Export analize");
		// A mouse listener rather than an action listener, so this button reacts to mouse events
		// and not to keyboard activation.
		exportAnalize.addMouseListener(new PrintMenuMouseAdapter(this, this));
		jPanel.add(exportAnalize, gbc);
		
		return jPanel;
	}

	@Override
	public final JPanel createCustomParamsPanel() {
		JPanel paramsPanel;
		GridBagConstraints gbc2;
		// Four columns of label and field pairs over five rows, with gridx reset to 0 and gridy
		// advanced at the start of each row.
		paramsPanel = new JPanel(new GridBagLayout());
		(gbc2 = new GridBagConstraints()).insets = new Insets(2, 2, 2, 2);
		gbc2.gridheight = 1;
		gbc2.gridwidth = 1;
		gbc2.weightx = 1;
		gbc2.weighty = 1;
		gbc2.anchor = GridBagConstraints.WEST;
		gbc2.fill = GridBagConstraints.HORIZONTAL;
		
		gbc2.gridy = 0;
		gbc2.gridx = 0;
		paramsPanel.add(new JLabel("Bilet"), gbc2);
		++gbc2.gridx;
		nrBiletTrimitere = new JTextField(10);
		paramsPanel.add(nrBiletTrimitere, gbc2);
		++gbc2.gridx;
		paramsPanel.add(new JLabel(UiStrings.comanda), gbc2);
		++gbc2.gridx;
		codBareComanda = new JTextField(10);
		paramsPanel.add(codBareComanda, gbc2);
		gbc2.gridx = 0;
		++gbc2.gridy;
		paramsPanel.add(new JLabel("Companie"), gbc2);
		++gbc2.gridx;
		ClientManager.getInstance();
		clientsComboModel = new FilterableListModel(ClientManager.getClientList());
		paramsPanel.add(clientiPersJuridice = new SearchComboBox(clientsComboModel, true), gbc2);
		// The prototype value sets the combo's preferred width from this 33-character string, not
		// from its longest item.
		clientiPersJuridice.setPrototypeDisplayValue("111111111111111111111111111111111");
		++gbc2.gridx;
		paramsPanel.add(new JLabel("CAS"), gbc2);
		++gbc2.gridx;
		paramsPanel.add(casaSanatate = new JComboBox(), gbc2);
		++gbc2.gridy;
		gbc2.gridx = 0;
		paramsPanel.add(new JLabel("Pacient"), gbc2);
		++gbc2.gridx;
		paramsPanel.add(angajati = new JComboBox(), gbc2);
		++gbc2.gridx;
		paramsPanel.add(new JLabel("Rezultat"), gbc2);
		++gbc2.gridx;
		paramsPanel.add(valoare = new JComboBox(), gbc2);
		gbc2.gridx = 0;
		++gbc2.gridy;
		paramsPanel.add(_subcategoryLabel = new JLabel(UiStrings.categorie), gbc2);
		++gbc2.gridx;
		paramsPanel.add(_subCategoryComboBox = new JComboBox(), gbc2);
		++gbc2.gridx;
		paramsPanel.add(_productsLabel = new JLabel("Analiza"), gbc2);
		++gbc2.gridx;
		paramsPanel.add(_productsComboBox = new JComboBox(), gbc2);
		_productsComboBox.setPrototypeDisplayValue("111111111111111111111111111111111");
		gbc2.gridx = 0;
		++gbc2.gridy;
		paramsPanel.add(statusLabel = new JLabel(UiStrings.status), gbc2);
		++gbc2.gridx;
		paramsPanel.add(statusCombo = new JComboBox(), gbc2);
		++gbc2.gridx;
		paramsPanel.add(new JLabel("Externa"), gbc2);
		++gbc2.gridx;
		paramsPanel.add(externaLocalaCombo = new JComboBox(), gbc2);
		
		return paramsPanel;
	}

	@Override
	public final void refreshTotals() {
		// Only the row count is refreshed here; selateLabel is set elsewhere, for example to 0 by
		// clearSelection.
		numarLabel.setText(data.size() + "");
	}

	@Override
	public final void printReport() {
		// Builds the A4 report from the current rows and then renders the file at the returned
		// path. It needs pdfReportInterface, which is set only in doStuff.
		String reportPath = PrinterManager.getInstance().buildA4Report(data, pdfReportInterface);
		PrinterManager.getInstance().renderFoFile(reportPath);
	}

	@Override
	public final void previewReport() {
		// Preview goes through the same report source and rows, with null as the third argument.
		PrinterManager.getInstance().printReportWithOptions(this, pdfReportInterface, null, data);
	}

	@Override
	public final void exportExcel(File location) {}

	@Override
	public void doStuff() {
		// Needs tableModel and table to exist, and the combos and labels from the two panel
		// builders, so doStuff must run after them.
		cellRenderer = new AnalysisCellRenderer(tableModel);
		Enumeration elements = table.getColumnModel().getColumns();
		while (elements.hasMoreElements()) {
			TableColumn column;
			// Every column except Externa gets the analysis renderer; the Boolean Externa column
			// keeps the table's default renderer.
			if (!(column = (TableColumn)elements.nextElement()).getHeaderValue().equals("Externa")) {
				column.setCellRenderer(cellRenderer);
			}
		}
		// Only one row can be selected at a time.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Standard JTable client property: an edit in progress is stopped when focus leaves the
		// table.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		pdfReportInterface = new ReportTableModel(this);
		// Replaces the client list given to the model in createCustomParamsPanel with the current
		// one.
		clientsComboModel.setItems(ClientManager.getInstance().getClientList());
		clientiPersJuridice.addActionListener(new ClientFilterAction(this));
		LoggerFactory$1.replaceItemsForCombo(casaSanatate, ClinicaService.getInstance().getCompanyGroups(), true);
		// The -1 argument and the true flag are passed through as they stand.
		LoggerFactory$1.replaceItemsForCombo(_subCategoryComboBox, ProductManager.getInstance().getSubCategoriesByName(-1), true);
		loadProducts();
		// The listener is added after the combo is filled, so the initial fill does not reach it.
		_subCategoryComboBox.addActionListener(new ComboSelectionListener(this));
		// These labels are what buildCriteria hands to ClinicaService.parseStatus, so each one
		// here must be a label it accepts.
		statusCombo.addItem("All");
		statusCombo.addItem("Noua");
		statusCombo.addItem("In lucru");
		statusCombo.addItem("Lipsa proba");
		statusCombo.addItem("Finalizata");
		statusCombo.addItem("Validata");
		statusCombo.addItem("Predata");
		statusCombo.addItem("Nefinalizata");
		// buildCriteria sends the selected entry from this combo on every query, "All" included.
		externaLocalaCombo.addItem("All");
		externaLocalaCombo.addItem("Externa");
		externaLocalaCombo.addItem("Locala");
		// The chosen label is sent as the Rezultat filter as it stands.
		valoare.addItem("All");
		valoare.addItem("Normal");
		valoare.addItem("Anormal");
		valoare.addItem("Hiper");
		valoare.addItem("Hipo");
		table.addMouseListener(new AnalysisMouseListener(this, this));
		// Registers a ReportRefreshListener with ClientManager under the number 42.
		ClientManager.getInstance().addListener(new ReportRefreshListener(this), 42);
	}
	
	private void loadProducts() {
		Vector vector;
		// Collections.sort reorders the Vector returned by getProducts(1, 1) in place before it
		// replaces the combo items. doStuff calls this, and so does reloadProducts.
		Collections.sort(vector = ProductManager.getInstance().getProducts(1, 1), new ProductNameComparator2());
		LoggerFactory$1.replaceItemsForCombo(_productsComboBox, vector, true);
	}


	@Override
	public final Comparator getComparator(int column) {
		return null;
	}

	@Override
	public final void execute() {}

	// Builds the query filters and mirrors the chosen values into printCriteria for the printed report
	@Override
	public final Hashtable buildCriteria(Date start, Date stop) {
		Hashtable params = new Hashtable();
		// The query receives the Date objects themselves, while printCriteria receives formatted
		// strings.
		params.put(DisplayKeys.START_DATE, start);
		params.put(DisplayKeys.END_DATE, stop);
		this.printCriteria.put(UiStrings.start, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(start));
		this.printCriteria.put(UiStrings.stop, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(stop));
		// Each optional filter either adds its value to params and printCriteria, or removes its
		// printCriteria key.
		if (LoggerFactory$1.anythingButAllSelected(this.angajati)) {
			Object patient = this.angajati.getSelectedItem();
			params.put("Pacient", patient);
			this.printCriteria.put("Pacient", patient);
		}
		else {
			this.printCriteria.remove("Pacient");
		}
		if (LoggerFactory$1.anythingButAllSelected(this.clientiPersJuridice)) {
			// The selected item is cast to ClientPersJuridica, so the company combo must hold only
			// that type apart from its non-filter entry.
			ClientPersJuridica company = (ClientPersJuridica)this.clientiPersJuridice.getSelectedItem();
			// The company is expanded into the ids of its individual clients. For example,
			// employees with ids 7 and 9 give "Angajati ids" = [7, 9]; a company with none sends
			// an empty Vector.
			Vector employees = ClientManager.getInstance().getPersFizicaByPersJuridica(company.getIdPersJuridica());
			Vector employeeIds = new Vector();
			for (int i = 0; i < employees.size(); ++i) {
				employeeIds.add(Integer.valueOf(((ClientPersFizica)employees.elementAt(i)).getId()));
			}
			params.put("Angajati ids", employeeIds);
			// The printed report keys the company under "Companie", although the query key is
			// "Angajati ids".
			this.printCriteria.put("Companie", company);
		}
		else {
			this.printCriteria.remove("Companie");
		}
		if (LoggerFactory$1.anythingButAllSelected(this._subCategoryComboBox)) {
			ColoredItem category = (ColoredItem)this._subCategoryComboBox.getSelectedItem();
			// The query gets the whole ColoredItem; only its label is printed.
			params.put("Categorie", category);
			this.printCriteria.put(UiStrings.categorie, category.label);
		}
		else {
			this.printCriteria.remove(UiStrings.categorie);
		}
		if (LoggerFactory$1.anythingButAllSelected(this._productsComboBox)) {
			Product product = (Product)this._productsComboBox.getSelectedItem();
			// The query gets the product id, while the report prints its name.
			params.put("Product", product.getId());
			this.printCriteria.put(UiStrings.produs, product.getName());
		}
		else {
			this.printCriteria.remove(UiStrings.produs);
		}
		String bilet;
		// The ticket text is used as typed, only when Validators.correctString accepts it.
		if (Validators.correctString(bilet = this.nrBiletTrimitere.getText())) {
			params.put("Bilet trimitere", bilet);
			this.printCriteria.put("Bilet trimitere", bilet);
		}
		else {
			this.printCriteria.remove("Bilet trimitere");
		}
		String externaLocala = (String)this.externaLocalaCombo.getSelectedItem();
		// Unlike the other combos, this value is always put into params, so the service receives
		// "All" when no side is chosen.
		params.put("Locala / Externa", externaLocala);
		this.printCriteria.put("Locala / Externa", externaLocala);
		if (LoggerFactory$1.anythingButAllSelected(this.casaSanatate)) {
			Client casa = (Client)this.casaSanatate.getSelectedItem();
			// The query gets the fund's id, and the report shows its toString text.
			params.put("Casa sanatate", casa.getId());
			this.printCriteria.put("Casa sanatate", casa.toString());
		}
		else {
			this.printCriteria.remove("Casa sanatate");
		}
		String codBare;
		if (Validators.correctString(codBare = this.codBareComanda.getText())) {
			params.put("Cod bare comanda", codBare);
			this.printCriteria.put("Cod bare comanda", codBare);
		}
		else {
			this.printCriteria.remove("Cod bare comanda");
		}
		if (LoggerFactory$1.anythingButAllSelected(this.valoare)) {
			String rezultat = (String)this.valoare.getSelectedItem();
			params.put("Rezultat", rezultat);
			this.printCriteria.put("Rezultat", rezultat);
		}
		else {
			this.printCriteria.remove("Rezultat");
		}
		if (LoggerFactory$1.anythingButAllSelected(this.statusCombo)) {
			String status = (String)this.statusCombo.getSelectedItem();
			// The status label is converted by ClinicaService.parseStatus. The labels added to
			// statusCombo in doStuff must be ones it accepts. The printed criteria keep the human
			// label.
			params.put("Status analiza", ClinicaService.parseStatus(status));
			this.printCriteria.put("Status analiza", status);
		}
		else {
			this.printCriteria.remove("Status analiza");
		}
		// Example: with only a product chosen, params holds START_DATE, END_DATE, "Product" mapped
		// to its id, and "Locala / Externa" mapped to "All".
		return params;
	}


	/**
	 * Static accessors give the listener classes access to private fields. Several return the same
	 * field under different names: data, tableModel or dateSelector.
	 */
	public static ListTableModel getTableModel(AnalizeReport panel) {
		return panel.tableModel;
	}


	public static Vector getData(AnalizeReport panel) {
		return panel.data;
	}


	public static Vector getDataRows(AnalizeReport panel) {
		return panel.data;
	}


	public static Vector getDataItems(AnalizeReport analizeReport) {
		return analizeReport.data;
	}


	public static JLabel getSelectedLabel(AnalizeReport panel) {
		return panel.selectateLabel;
	}


	public static Vector getSelectedItems(AnalizeReport analizeReport) {
		return analizeReport.selectedItems;
	}


	public static ListTableModel getModelForSelection(AnalizeReport panel) {
		return panel.tableModel;
	}


	/**
	 * Resets the whole selection: empties selectedItems, shows 0, and clears the printed flag on
	 * each row. Each row is cast to ReceiptRecord2, so data must hold only that type.
	 * fireTableDataChanged redraws the table.
	 */
	public static void clearSelection(AnalizeReport panel) {
		panel.selectedItems.clear();
		panel.selectateLabel.setText("0");
		for (int i = 0; i < panel.data.size(); ++i) {
			((ReceiptRecord2)panel.data.elementAt(i)).printed = false;
		}
		panel.tableModel.fireTableDataChanged();
	}


	public static JButton getDeleteButton(AnalizeReport panel) {
		return panel.stergeSelectia;
	}


	public static JComboBox getCasaSanatateCombo(AnalizeReport panel) {
		return panel.casaSanatate;
	}


	public static Vector getRows(AnalizeReport panel) {
		return panel.data;
	}


	public static DateRangeSource getDateSelector(AnalizeReport panel) {
		return panel.dateSelector;
	}


	public static DateRangeSource getDateSelectorCopy(AnalizeReport panel) {
		return panel.dateSelector;
	}


	public static String[] getColumnNames() {
		return columnNames;
	}


	public static Hashtable getPrintCriteria(AnalizeReport panel) {
		return panel.printCriteria;
	}


	public static SearchComboBox getCompanyCombo(AnalizeReport panel) {
		return panel.clientiPersJuridice;
	}


	public static JComboBox getPatientCombo(AnalizeReport panel) {
		return panel.angajati;
	}


	public static JComboBox getSubCategoryCombo(AnalizeReport panel) {
		return panel._subCategoryComboBox;
	}


	public static JComboBox getProductsCombo(AnalizeReport panel) {
		return panel._productsComboBox;
	}


	/**
	 * Queries, sorts and refills the product combo again.
	 */
	public static void reloadProducts(AnalizeReport panel) {
		panel.loadProducts();
	}


	public static ListTableModel getModelCopy(AnalizeReport panel) {
		return panel.tableModel;
	}


	public static ListTableModel getModelAlias(AnalizeReport panel) {
		return panel.tableModel;
	}


	/**
	 * The status is written through ClinicaService only after the user confirms. Declining
	 * shows the failure message and changes nothing.
	 */
	public static void changeStatus(int analysisId, int status, Component context, String message) {
		// String.valueOf turns a null message into "null" inside the prompt text.
		if (DialogUtils.confirm(context, "Schimbam status analiza la ".concat(String.valueOf(message)), "Confirma")) {
			ClinicaService service = ClinicaService.getInstance();
			// The analysis id and the numeric status are passed straight to updateStatus.
			service.updateStatus(analysisId, status);
			final String text = UiStrings.operatieExecutata;
			final String title = UiStrings.succes;
			DialogUtils.showError(context, text, title);
		}
		else {
			DialogUtils.showNimbusMessage(context, UiStrings.operatieEsuata, UiStrings.eroare);
		}
	}


	public static SortableTable getTable(AnalizeReport panel) {
		return panel.table;
	}


	public static FilterableListModel getClientsComboModel(AnalizeReport analizeReport) {
		return analizeReport.clientsComboModel;
	}


}
