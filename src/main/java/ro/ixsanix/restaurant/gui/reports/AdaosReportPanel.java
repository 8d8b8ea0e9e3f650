package ro.ixsanix.restaurant.gui.reports;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

import jxl.write.WriteException;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Logger;

import unnamed.AdaosBulkUpdateListener;
import unnamed.AdaosRefreshListener;
import unnamed.AdaosReportExporter;
import unnamed.AdaosRowMouseListener;
import unnamed.AdaosSelectAllListener;
import unnamed.AdaosTableAdapter;
import unnamed.AdaosTableInfo;
import unnamed.AppUtils;
import unnamed.DateRangeSource;
import unnamed.DocumentGenerator;
import unnamed.ExcelExporter;
import unnamed.ListTableModel;
import unnamed.MathUtils;
import unnamed.OrderRowRenderer2;
import unnamed.PriceItem;
import unnamed.SortableTable;
import unnamed.UiStrings;
import unnamed.ValueSource;

/**
* Raport continand adaosul aferent produselor
*/
public class AdaosReportPanel extends AbstractReportPanel  {
	/**
	* Coloanele in care sunt afisate datele
	*/
	public static final String[] columnNames = {

		 UiStrings.produs,
		 AppUtils.lookup(UiStrings.pretVz),
		 AppUtils.identity(UiStrings.valoareIngrediente),
		 AppUtils.identity(UiStrings.suma),
		 AppUtils.identity(UiStrings.adaosCoeficient),
		 AppUtils.identity(UiStrings.adaosProcentual)
	};

	private ValueSource reportInterface;

	private ListTableModel tableModel2;

	/**
	* Buton ce declanseaza golirea listei de produse selectate
	*/
	private JButton stergeSelectia;

	/**
	* Buton ce declanseaza modificarea preturile tuturor produselor conform unui nor adaos
	*/
	private JButton preturiCfAdaos;

	/**
	* Buton ce declanseaza inversarea selectiei produselor din lista
	*/
	private JButton invertSelection;

	private Vector selectedItems = new Vector();

	/**
	 * Numarul de produse selectate
	 */
	private JLabel selectateLabel;

	private OrderRowRenderer2 cellRenderer;

	/**
	 * Perioada pentru care se realizeaza raportul nu se foloseste.
	 * @param start Ignorat
	 * @param stop Ignorat
	 * @return Hashtable gol
	 */
	@Override
	public final Hashtable buildCriteria (Date start, Date stop) {
		return new Hashtable();
	}

	@Override
	public final void printReport () {
		 DocumentGenerator.getInstance().printReport(this, reportInterface, this.data);
	}

	@Override
	public final void previewReport () {
		String fileName  = DocumentGenerator.getInstance().buildA4Report(this.data, reportInterface);
		DocumentGenerator.getInstance().renderFoFile(fileName);
	}

	/**
	 * Every reload resets the selection and fixed-price flags, because the previous marks refer to
	 * rows that are being replaced.
	 */
	@Override
	public final Vector queryData (Hashtable criteria) {
		Vector list = RestLogic.counter().listProductCosts();
		clearSelection();
		return list;
	}

	/**
	* Salvarea intr-un fisier Excel
	* @param fileName Nume fisier excel destinatie
	*/
	@Override
	public final void exportExcel (File fileName) {
			try {
				ExcelExporter.export(fileName, this.data, new AdaosReportExporter(this), new Hashtable());
			}
			catch (WriteException e) {
				Logger.logException(this, e);
			}
			catch (IOException e) {
				Logger.logException(this, e);
			}
		}

	 /**
	  * @return Numele panelului
	  */
	 @Override
	 public String getName () {
		  return AppUtils.lookup(UiStrings.raportAdaos);
	 }

	 /**
	  * @return Obiectul model pentru tabela (SortableTable)
	  */
	 @Override
	 public final ListTableModel createTableModel () {
		 tableModel2 = new ListTableModel(columnNames, AppUtils.stringClasses(columnNames.length), new AdaosTableAdapter(this));
		 return tableModel2;
	 }

	 /**
	  * @return Panelul unde sunt afisate totalurile
	  */
	 @Override
	 public final JPanel createTotalPanel () {
		 JPanel container = new JPanel(new GridBagLayout());

		 GridBagConstraints con = new GridBagConstraints();
		 con.insets = new Insets(2, 2, 2, 2);
		 con.gridheight = 1;
		 con.gridwidth = 1;
		 con.weightx = 1;
		 con.weighty = 1;
		 con.anchor = GridBagConstraints.CENTER;
		 con.fill = GridBagConstraints.HORIZONTAL;

		 con.gridy = 0;
		 con.gridx = 0;
		 container.add(new JLabel(AppUtils.lookup(UiStrings.selectate)), con);
		 con.gridx ++;
		 this.selectateLabel = new JLabel("");
		 container.add(this.selectateLabel, con);

		 con.gridx ++;
		 this.invertSelection = new JButton(AppUtils.lookup(UiStrings.inverseazaSelectia));
		 this.invertSelection.addActionListener(new AdaosSelectAllListener(this));
		 container.add(this.invertSelection, con);

		 con.gridx ++;
		 this.stergeSelectia = new JButton(AppUtils.identity(UiStrings.stergeSelectia));
		 this.stergeSelectia.addActionListener(new AdaosRefreshListener(this));
		 container.add(this.stergeSelectia, con);

		 con.gridx ++;
		 this.preturiCfAdaos = new JButton(AppUtils.lookup(UiStrings.modificaPreturiCfAdaos));
		 this.preturiCfAdaos.addActionListener(new AdaosBulkUpdateListener(this,this));
		 container.add(this.preturiCfAdaos, con);
		 
		 return container;
	 }

	/**
	 * De fiecare data cand se schimba lista produselor este necesar sa se anuleze bifarea pentru produsele de pe ecran si sa se anuleze starea de "pret nemodificabil"
	 */
	 private void clearSelection() {
		 this.selectedItems.clear();
		 //parcurgem toate itemii curenti si anulam fixedPrice
		 if (this.data != null) {
			 for (int i = 0; i < this.data.size(); i++) {
				PriceItem priceItem = (PriceItem) this.data.elementAt(i);
				priceItem.fixedPrice = false;
			 }
		 }
		tableModel2.fireTableDataChanged();
		this.selectateLabel.setText("0");
	 }

	 @Override
	 public final void refreshTotals () {

	 }

	 /**
	  * Initializeaza orice elemente GUI care nu au fost inca instantiate
	  */
	 @Override
	 public void doStuff () {
		 // One shared renderer is set on every column so that selected and fixed-price rows are
		 // drawn the same way across the whole row.
		 this.cellRenderer = new OrderRowRenderer2(this.tableModel2);
		 Enumeration columns = this.table.getColumnModel().getColumns();
		 while (columns.hasMoreElements()) {
			 TableColumn column = (TableColumn) columns.nextElement();
			 column.setCellRenderer(this.cellRenderer);
		 }
		 // Single selection: clicks are handled by the row mouse listener instead of by multi-row
		 // table selection.
		 this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		 this.reportInterface = new AdaosTableInfo();
		 this.table.addMouseListener(new AdaosRowMouseListener(this, this));
	 }

	 /**
	  * @param column Coloana dupa caer se sorteaza
	  * @return Comparator-ul corespunzator
	  */
	 @Override
	 public final Comparator getComparator (int column) {
		 return null;
	 }

	 /**
	  * Nu se foloseste
	  * @return null
	  */
	 @Override
	 public final DateRangeSource createDateSelector() {
		 return null;
	 }

	 /**
	  * Nu se foloseste
	  * @return null
	  */
	 @Override
	 public final JPanel createCustomParamsPanel() {
		 return null;
	 }
	 
	 // ***** access methods

	 public static ListTableModel getTableModel(AdaosReportPanel instance) {
		 return instance.tableModel2;
	 }

	 /**
	  * Both accessors return the same live data vector; changes made through either one affect the
	  * table.
	  */
	 public static Vector getDataVector(AdaosReportPanel instance) {
		 return instance.data;
	}

	 public static Vector getDataItems(AdaosReportPanel instance) {
		 return instance.data;
	 }
	 
	 public static Vector getSelectedItems(AdaosReportPanel instance) {
		 return instance.selectedItems;
	 }

	 public static JLabel getSelectateLabel(AdaosReportPanel instance) {
		 return instance.selectateLabel;
	 }
	 
	 public static void clearSelectionOf(AdaosReportPanel instance) {
		 instance.clearSelection();
	 }

	/**
	 * Actualizareaza pretul si adaosul pentru un produs selectat
	 * @param item produsul care va fi modificat
	 * @param adaos noua valoare in procente
	 * @param precision precizia cu care va fi pastrat noul pret
	 */
	 public static void applyAdaos(PriceItem item, double adaos, int precision) {
		 // Setting the markup recomputes item.price; only the rounding to the given precision
		 // happens here.
		 item.setMarkupPercent(adaos);
		 // For example, 12.3456 at precision 2 becomes 12.35, assuming standard rounding.
		 double newPrice = MathUtils.round(item.price, precision);
		 item.setPrice(newPrice);
		 // Items with stock quantity update the stock price; items without stock but with a unit
		 // update the stored sale price instead.
		 if (item.quantity > 0) {
			 RestLogic.counter().setStock(item.quantity, item.price, false);
		 }
		 else if (item.unitId > 0) {
			 StockLogic logic = StockLogic.getInstance();
				 try {
					 // The update is committed or rolled back as one unit, and the transaction is
					 // always closed, even if the rollback fails.
					 StockLogic.getInstance().updateSalePrice(item.unitId, newPrice);
					 logic.transaction.commit();
		 		 }
		 		 catch (SQLException e) {
					 Logger.logException(logic, e);
					 try {
						 logic.transaction.rollback();
				 	 }
			 		 catch (SQLException e2) {
				  		 Logger.logException(logic, e2);
			 		 }
		 		 }
		 		 finally {
				 	 logic.transaction.close();
		 		 }
		 }
	 }

	 public static SortableTable getTable(AdaosReportPanel instance) {
		 return instance.table;
	 }
	 
}
