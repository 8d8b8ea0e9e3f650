/*
 * Lists sale lines for a date range, narrowed by category, subcategory, product and location
 * combos. buildCriteria turns the dates and combo choices into the query map that queryData passes
 * to RestLogic. At the same time it records readable labels in printCriteria, which the Excel and
 * XML exports reuse. The combos are created in createCustomParamsPanel and filled in doStuff, so
 * doStuff needs that panel built first. Likewise, refreshTotals writes to the label made by
 * createTotalPanel. Buttons in the total panel hand this report to listener classes, which reach
 * its table, data and criteria through the static access methods at the end.
 */
package ro.ixsanix.restaurant.gui.reports;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import jxl.write.WriteException;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.TIP_ORDER;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.Action;
import unnamed.AppUtils;
import unnamed.CategoryItem;
import unnamed.ProductExportModel;
import unnamed.CategoryFilterListener;
import unnamed.ClearSelectionListener;
import unnamed.DeleteSelectedListener;
import unnamed.ReportColumnModel;
import unnamed.SelectAllListener;
import unnamed.SubCategoryFilterListener;
import unnamed.CentralizareTransferListener;
import unnamed.ColoredItem;
import unnamed.DialogUtils;
import unnamed.DisplayKeys;
import unnamed.PrinterManager;
import unnamed.ExcelExporter;
import unnamed.FileChooserUtils;
import unnamed.ListItem2;
import unnamed.ListTableModel;
import unnamed.OrderCodeComparator;
import unnamed.OrderNameComparator;
import unnamed.OrderPriceComparator;
import unnamed.OrderQuantityComparator;
import unnamed.OrderRowAdapter;
import unnamed.OrderTotalComparator;
import unnamed.OrderUnitComparator;
import unnamed.ProductDocument;
import unnamed.ProductManager;
import unnamed.ProductNameComparator3;
import unnamed.SalesReportExporter;
import unnamed.SortableTable;
import unnamed.UiStrings;
import unnamed.ValueSource;
import unnamed.WrappedTextLabel;

public class CentralizareComenziReport extends AbstractReportPanel implements Action{

	protected JLabel _categoryLabel;

	protected JLabel _subcategoryLabel;
	
	protected JLabel _productsLabel;

	protected JLabel locatieLabel;

	public JComboBox _categoryComboBox;
	
	public JComboBox _subCategoryComboBox;
	
	public JComboBox _productsComboBox;

	protected JComboBox locatieCombo;

	protected WrappedTextLabel _salesTotalLabel;

	/**
	 * Bound once in the constructor to RestLogic.counter() and used for queries and XML export.
	 */
	private RestLogic logic;

	/**
	 * Both column models stay null until doStuff creates them, so preview and print depend on
	 * doStuff having run.
	 */
	private ValueSource pdfReportInterface;

	private ValueSource asciiReportInterface;

	/**
	 * Survives between buildCriteria calls, which is why each optional filter key is removed again
	 * when its combo is back to the unfiltered choice. The exports read it as the last
	 * buildCriteria left it.
	 */
	private Hashtable printCriteria =  new Hashtable();

	/**
	 * Buton ce declanseaza crearea unui document de tip transfer
	 */
	private JButton creareBonTransfer;

	/**
	 * Buton ce declanseaza stergerea din lista de produse a produselor selectate
	 */
	private JButton stergeSelectia;
	
	/**
	 * Buton ce declanseaza selectarea tuturor produselor din lista
	 */
	private JButton selectAll;
	
	/**
	 * Buton ce declanseaza stergerea tuturor produselor din lista
	 */
	private JButton stergeProduse;

	/**
	* Coloanele de pe ecran
	*/
	private static final String[] columnNames = {
		UiStrings.sectie,
		UiStrings.categorie,
		UiStrings.produs,
		UiStrings.unitati,
		UiStrings.pret,
		UiStrings.valoare
	};

	/**
	* Tipurile pentru datele de pe coloane
	*/
	 private static final Class[] columnClasses = {
		 String.class,
		 String.class,
		 String.class,
		 Double.class,
		 Double.class,
		 Double.class
	 };

	/**
	* Comparator sortare coloana sectie
	*/
	static private Comparator sectieComparator = new OrderNameComparator();

	/**
	* Comparator sortare coloana categorie
	*/
	static private Comparator categorieComparator = new OrderCodeComparator();

	/**
	* Comparator sortare coloana produs
	*/
	static private Comparator productComparator = new OrderUnitComparator();

	static private Comparator unitsComparator = new OrderQuantityComparator();

	/**
	 * In getComparator, column 4 uses priceComparator, which holds an OrderTotalComparator, and
	 * column 5 uses valueComparator, which holds an OrderPriceComparator.
	 */
	static private Comparator valueComparator = new OrderPriceComparator();

	static private Comparator priceComparator = new OrderTotalComparator();

 	public CentralizareComenziReport () {
		this.logic = RestLogic.counter();
	}

 	@Override
 	public final Hashtable buildCriteria (Date start, Date stop) {
	 	// The query map gets start and stop as Date objects, while printCriteria gets them
	 	// formatted down to seconds.
	 	Hashtable dateRange = new Hashtable();
		dateRange.put(DisplayKeys.startKey, start);
		dateRange.put(DisplayKeys.stopKey, stop);
		this.printCriteria.put(UiStrings.start, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(start));
		this.printCriteria.put(UiStrings.stop, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(stop));
	 	
		// Each optional filter follows one pattern: when the combo passes anythingButAllSelected,
		// its choice goes into the query map and a readable label into printCriteria; otherwise
		// the printCriteria entry is removed.
		if (LoggerFactory$1.anythingButAllSelected(this._categoryComboBox)) {
	 	 	CategoryItem selectedCategory = (CategoryItem) this._categoryComboBox.getSelectedItem();
			// Category and subcategory are passed as the selected objects themselves, while
			// product and location below are passed as their ids.
			dateRange.put("category", selectedCategory);
	 		this.printCriteria.put(UiStrings.sectie, selectedCategory.name);
	 	}
	 	else {
	 		this.printCriteria.remove(UiStrings.sectie);
	 	}
	 	
	 	if (LoggerFactory$1.anythingButAllSelected(this._subCategoryComboBox)) {
	 	 	ColoredItem selected = (ColoredItem)this._subCategoryComboBox.getSelectedItem();
			dateRange.put("subcategory", selected);
	 		this.printCriteria.put(UiStrings.categorie, selected.label);
	 	}
	 	else {
	 		this.printCriteria.remove(UiStrings.categorie);
	 	}
	 	
	 	if (LoggerFactory$1.anythingButAllSelected(this._productsComboBox)) {
	 	 	Product selected = (Product)this._productsComboBox.getSelectedItem();
			dateRange.put("product", selected.getId());
	 		this.printCriteria.put(UiStrings.produs, selected.getName());
	 	}
	 	else {
	 		this.printCriteria.remove(UiStrings.produs);
	 	}

	 	if (LoggerFactory$1.anythingButAllSelected(this.locatieCombo)) {
			ListItem2 selected = (ListItem2) this.locatieCombo.getSelectedItem();
			dateRange.put(DisplayKeys.locationKey, selected.getId());
			this.printCriteria.put(DisplayKeys.locationKey, selected.title);
		}
		else {
			this.printCriteria.remove(DisplayKeys.locationKey);
		}

		// Every query is fixed to the COMANDA order type and carries the same grouping value,
		// whatever the combos hold.
		dateRange.put("Tip_Order", TIP_ORDER.COMANDA);
		this.printCriteria.put("Tip_Order", TIP_ORDER.COMANDA);

		dateRange.put(DisplayKeys.groupingKey, "Dupa id sale");

		return dateRange;
	}

	/**
	 * Previzualizarea raportului
	 */
  @Override
  public final void previewReport () {
	  // Renders this.data through the PDF column model into an A4 file, then opens that file for
	  // viewing.
	  String fileName = PrinterManager.getInstance().buildA4Report(this.data, this.pdfReportInterface);
	  PrinterManager.getInstance().renderFoFile(fileName);
  }

	/**
	 * Tiparirea raportului pe diverse dispozitive
	 */
  @Override
  public final void printReport () {
		// Both the PDF and the ASCII column models are passed along with the current rows, leaving
		// the choice of output to PrinterManager.
		PrinterManager.getInstance().printReportWithOptions(this, this.pdfReportInterface, this.asciiReportInterface, this.data);
  }

  @Override
  public final Vector queryData (Hashtable criteria) {
	  // Passes the inherited whatToPrint value through with the criteria; no filtering happens in
	  // this class.
	  return this.logic.getSaleLines(criteria, this.whatToPrint);
  }

	/**
	* Salvarea intr-un fisier Excel
	* @param fileName Nume fisier excel destinatie
	*/
	@Override
	public final void exportExcel (File fileName) {
		try {
			// The sheet gets the current rows plus printCriteria, so its filter labels are those
			// of the last buildCriteria call. Write and IO failures are only logged.
			ExcelExporter.export(fileName, this.data, new SalesReportExporter(), this.printCriteria);
		}
		catch (WriteException e) {
			Logger.logException(this, e);
		}
		catch (IOException e) {
			Logger.logException(this, e);
		}
	}

	@Override
	public String getName () {
		return UiStrings.vanzari;
  }

  /**
  * @return modelul pentru tabela
  */
  @Override
  public final ListTableModel createTableModel () {
	  // OrderRowAdapter maps each row to the six columns; units, price and value are typed Double.
	  return new ListTableModel(columnNames, columnClasses, new OrderRowAdapter());
  }

	/**
	 * XML Report
	 */
 	@Override
 	public final void exportXml () {
		// A cancelled file dialog returns null and nothing is written. The rows come from the
		// table model rather than this.data, and success is reported through showError with a
		// success title.
		String fileName = FileChooserUtils.chooseSaveFile(this, UiStrings.alegetiFisierulDestinatie, "xml");

		if (fileName != null) {
			this.logic.processRecords(this.printCriteria, this.tableModel.data, fileName, System.currentTimeMillis(), "");
			DialogUtils.showError(this, UiStrings.operatieExecutata, UiStrings.succes);
		}
	}

	@Override
	public final boolean hasXmlButton () {
		return true;
	}

  	@Override
  	public final JPanel createTotalPanel () {
 	 	// All controls sit on row 0, left-aligned with fill NONE, so each keeps its preferred size
 	 	// while gridx steps one cell per control.
 	 	JPanel valuePanel = new JPanel(new GridBagLayout());

		GridBagConstraints grid =  new GridBagConstraints();

		grid.weightx = 1;
		grid.weighty = 1;

		grid.gridheight = 1;
		grid.gridwidth = 1;

		grid.fill = GridBagConstraints.NONE;
		grid.anchor = GridBagConstraints.WEST;
		grid.insets = new Insets(0, 0, 0, 0);

		grid.gridx = 0;
		grid.gridy = 0;

		this._salesTotalLabel = new WrappedTextLabel();
		// set text
		this._salesTotalLabel.setText(UiStrings.total);
		valuePanel.add(_salesTotalLabel, grid);

		grid.gridx ++;
		this.creareBonTransfer = new JButton("Creare bon transfer");
		// The transfer and delete listeners receive this report for both of their arguments.
		this.creareBonTransfer.addActionListener(new CentralizareTransferListener(this, this));
		valuePanel.add(this.creareBonTransfer, grid);

		grid.gridx ++;
		this.stergeSelectia= new JButton(UiStrings.stergeSelectia);
		this.stergeSelectia.addActionListener(new ClearSelectionListener(this));
		valuePanel.add(this.stergeSelectia, grid);

		grid.gridx ++;
		this.selectAll= new JButton(UiStrings.selecteazaToate);
		this.selectAll.addActionListener(new SelectAllListener(this));
		valuePanel.add(this.selectAll, grid);

		grid.gridx ++;
		this.stergeProduse= new JButton(UiStrings.sterge);
		this.stergeProduse.addActionListener(new DeleteSelectedListener(this, this));
		valuePanel.add(this.stergeProduse, grid);
		
 	    return valuePanel;
  	}

 	@Override
 	public final JPanel createCustomParamsPanel () {
 	 	// category
	 	this._categoryLabel = new JLabel(UiStrings.sectie);
	 	this._categoryComboBox = new JComboBox();

 	 	// product sub category
	 	this._subcategoryLabel = new JLabel(UiStrings.categorie);
	 	this._subCategoryComboBox = new JComboBox();

	 	// product
	 	this._productsLabel = new JLabel(UiStrings.produs);
	 	this._productsComboBox = new JComboBox();
	 	// The prototype value fixes the combo's preferred width, so long product names do not
	 	// widen the filter panel.
	 	this._productsComboBox.setPrototypeDisplayValue("111111111111111111111111111111111");

 	 	//locatie
		this.locatieCombo = new JComboBox();

	 	JPanel valuePanel = new JPanel(new GridBagLayout());

		GridBagConstraints grid =  new GridBagConstraints();

		grid.weightx = 1;
		grid.weighty = 0;

		grid.gridheight = 1;
		grid.gridwidth = 1;

		grid.anchor = GridBagConstraints.CENTER;
		grid.fill = GridBagConstraints.HORIZONTAL;
		grid.insets = new Insets(2, 2, 2, 2);

		grid.gridx = 0;
		grid.gridy = 0;

		// Labels get weightx 0 and combos weightx 1 on each of the four rows, so the combos take
		// all extra width.
		grid.weightx = 0;

		valuePanel.add(this._categoryLabel, grid);
		grid.gridx ++;
		grid.weightx = 1;
		valuePanel.add(this._categoryComboBox, grid);

		grid.gridx = 0;
		grid.gridy ++;
		grid.weightx = 0;

		valuePanel.add(this._subcategoryLabel, grid);
		grid.gridx ++;
		grid.weightx = 1;
		valuePanel.add(this._subCategoryComboBox, grid);

		grid.gridx = 0;
		grid.gridy ++;
		grid.weightx = 0;

		valuePanel.add(this._productsLabel, grid);
		grid.gridx ++;
		grid.weightx = 1;
		valuePanel.add(this._productsComboBox, grid);

		grid.gridx = 0;
		grid.gridy ++;
		grid.weightx = 0;
		this.locatieLabel = new JLabel(UiStrings.locatie);
		valuePanel.add(this.locatieLabel, grid);
		grid.gridx ++;
		grid.weightx = 1;
		valuePanel.add(this.locatieCombo, grid);
	
		return valuePanel;
	}

 	@Override
 	public final void refreshTotals () {
	 	// Shows the getTotalSales sum formatted as money; for example, rows with vat 2.5 and 4
	 	// give 6.5.
	 	String total = UiStrings.valoareTotala + ": "  + AppUtils.formatMoney2(getTotalSales());
		this._salesTotalLabel.setText(total);
	}

	@Override
	public void doStuff () {

	  this.pdfReportInterface = new ReportColumnModel(this);
	  this.asciiReportInterface = new ProductExportModel(this);

	  // The combos are filled before the filter listeners are attached below, so selection changes
	  // caused by loading items do not trigger filtering.
	  LoggerFactory$1.replaceItemsForCombo(this.locatieCombo, RestLogic.counter().getOrderItems(-1), true);
	  LoggerFactory$1.replaceItemsForCombo(this._categoryComboBox, RestLogic.counter().productCatalog.loadCategories(1), true);
	  LoggerFactory$1.replaceItemsForCombo(this._subCategoryComboBox, ProductManager.getInstance().getSubCategoriesByName(Integer.valueOf(-1)), true);

	  this.reloadProducts();

	  this._categoryComboBox.addActionListener(new CategoryFilterListener(this));
	  this._subCategoryComboBox.addActionListener(new SubCategoryFilterListener(this));
	  this.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}
	
	/**
	 * Reincarca lista de produse
	 */
	private void reloadProducts() {
		// Sorts the returned vector in place with ProductNameComparator3 before it becomes the
		// combo's item list.
		Vector products = ProductManager.getInstance().getProducts(1, 1);
		Collections.sort(products, new ProductNameComparator3());
		LoggerFactory$1.replaceItemsForCombo(this._productsComboBox, products, true);
	}

	@Override
	public final Comparator getComparator (int column) {
		Comparator ret = null;
		// The index follows columnNames in order; any index outside 0 to 5 returns null, which
		// leaves that column without a comparator.
		switch (column) {
			case 0:
				ret = sectieComparator;
				break;
			case 1:
				ret = categorieComparator;
				break;
			case 2:
				ret = productComparator;
				break;
			case 3:
				ret = unitsComparator;
				break;
			case 4:
				ret = priceComparator;
				break;
			case 5:
				ret = valueComparator;
				break;
		}
		return ret;
	}
	
	/**
	 * Adds up the vat field of every row; an empty data vector gives 0.
	 */
	private double getTotalSales () {
		 double out = 0;

		 ProductDocument item;
		 for (Iterator i = this.data.iterator(); i.hasNext();) {
			 item = (ProductDocument)i.next();
			 out += item.vat;
		 }

		return out;
	}

	@Override
	public final void execute () {

	}
	
	// ***** Access methods ********

	public static SortableTable getTable(CentralizareComenziReport instance) {
		// These static accessors let listener classes reach private state. Several return the same
		// live table or data vector under different names.
		return instance.table;
	}

	public static Vector getData(CentralizareComenziReport instance) {
		return instance.data;
	}
	
	public static RestLogic getLogic(CentralizareComenziReport instance) {
		return instance.logic;
	}

	public static SortableTable getTableView(CentralizareComenziReport instance ) {
		return instance.table;
	}
	
 	public static SortableTable getTableSelection(CentralizareComenziReport instance ) {
 		return instance.table;
 	}
	
 	public static SortableTable getTablePrint(CentralizareComenziReport instance ) {
 		return instance.table;
 	}
	
	public static Vector getDataItems(CentralizareComenziReport instance ) {
		return instance.data;
	}

	public static String[] getColumnNames() {
		return columnNames;
	}	

	public static double getTotalSalesValue(CentralizareComenziReport instance ) {
		return instance.getTotalSales();
	}
	
	public static Hashtable getPrintCriteria(CentralizareComenziReport instance) {
		// Returns the field itself, so callers see and change the criteria that later exports use.
		return instance.printCriteria;
	}

	public static void reloadProductsOf(CentralizareComenziReport instance) {
		instance.reloadProducts();
	}

}
