/*
 * Builds and shows the supply request report. buildCriteria turns the date range and four filter
 * combos into a query map for StockLogic.getAprovizionari, and copies the same filters into
 * printCriteria for the printed header. Rows appear in a 15-column table. The total panel holds
 * the selection buttons and three numbered workflow buttons, and each listener gets this panel.
 * The combos are created in createCustomParamsPanel and filled in doStuff, so both need to have
 * run before buildCriteria reads them. pdfReportInterface is created in createTableModel, which
 * has to run before print or preview. The listener classes reach data, tableModel, selectedItems,
 * printCriteria and the labels through the static accessors at the end.
 */
package ro.ixsanix.stocks.gui;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.StockLogic.APROVIZIONARE_STATUS;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;

import unnamed.Action;
import unnamed.AccessManager;
import unnamed.AppUtils;
import unnamed.ApproveRequestsListener;
import unnamed.AprovizionareReportModel;
import unnamed.AprovizionareTableModel;
import unnamed.AssignSupplierListener;
import unnamed.CreateOrderListener;
import unnamed.DisplayKeys;
import unnamed.ListTableModel;
import unnamed.NirService;
import unnamed.PrinterManager;
import unnamed.RefreshReportAction2;
import unnamed.RequestRowMouseListener;
import unnamed.SelectAllAction;
import unnamed.StatusCellRenderer;
import unnamed.StockRecord;
import unnamed.StockReport;
import unnamed.UiStrings;
import unnamed.UiUtils;
import unnamed.ValueSource;

/**
 * 
 * <p>
 * Raport aprovizionare
 * </p>
 * 
 * 
 */
public class AprovizionareReport extends AbstractReportPanel implements Action
{

	/**
	 * Header texts for the table, 15 entries in the same order as columnClasses. Adding or moving
	 * a column means changing both arrays together.
	 */
	private static final String[] columnNames =
	    { AppUtils.formatLabel(UiStrings.magazie, new String[0]), AppUtils.formatLabel(UiStrings.furnizor, new String[0]),
	      UiStrings.produs, AppUtils.formatLabel(UiStrings.aprovizionareComandaAcum, new String[0]),
	      AppUtils.formatLabel(UiStrings.stocActualMagazie, new String[0]),
	      AppUtils.formatLabel(UiStrings.stocActualTotal, new String[0]), AppUtils.toLabel(UiStrings.pret),
	      AppUtils.toLabel(UiStrings.status), AppUtils.formatLabel(UiStrings.nrZileAprovizionare, new String[0]),
	      AppUtils.formatLabel(UiStrings.aprovizionareConsumReferinta, new String[0]),
	      AppUtils.formatLabel(UiStrings.aprovizionareMedieComanda, new String[0]),
	      AppUtils.formatLabel(UiStrings.aprovizionareDejaComandat, new String[0]), UiStrings.operator,
	      UiStrings.supervizor, UiStrings.data };

	/**
	 * One class per entry of columnNames, so 15 in total. Only index 3, the order-now quantity, is
	 * Double; every other column is String.
	 */
	private static final Class[] columnClasses =
	    { String.class, String.class, String.class, Double.class, String.class, String.class,
	      String.class, String.class, String.class, String.class, String.class, String.class,
	      String.class, String.class, String.class };

	/**
	 * Created in createTableModel and null before that; printReport and previewReport pass it to
	 * the PrinterManager.
	 */
	private ValueSource		      pdfReportInterface;

	/**
	 * Printing criteria if required
	 */
	private Hashtable<String, Object>	printCriteria		      = new Hashtable<String, Object>();

	private JComboBox				  _productsComboBox;
	private JComboBox				  statusCombo;
	private JComboBox				  furnizori;
	private JComboBox				  operator;
	private JComboBox				  supervizor;

	/**
	 * Selection shared with the listener classes through getSelectedItems. clearSelection empties
	 * it.
	 */
	private Vector					selectedItems	    = new Vector();

	/**
	 * numarLabel shows the row count written by refreshTotals. selectateLabel shows the selected
	 * count; clearSelection resets it to "0" and getSelectedLabel hands it to other classes.
	 */
	private JLabel				    numarLabel;
	private JLabel				    selectateLabel;

	private JButton					stergeSelectia;
	private JButton					invertSelection;
	private JButton					asociazaFurnizor;
	private JButton					aproba;
	private JButton					creareComanda;

	/**
	 * Returns a map that always holds the start and stop dates, plus an entry for each filter not
	 * left on "All". printCriteria is a field that keeps its keys between runs, so each filter
	 * left on "All" removes its key; otherwise a filter from an earlier run would still print.
	 */
	@Override
	public final Hashtable buildCriteria(Date fromDate, Date toDate)
	{
		Hashtable hash = new Hashtable();
		hash.put(DisplayKeys.startKey, fromDate);
		hash.put(DisplayKeys.stopKey, toDate);
		// The query map keeps the Date objects, while the print header gets them formatted as
		// readable text.
		printCriteria.put(UiStrings.start, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(fromDate));
		printCriteria.put(UiStrings.stop, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(toDate));

		if (LoggerFactory$1.anythingButAllSelected(statusCombo))
		{
			// This cast holds because, apart from the leading "All" string, doStuff adds only
			// APROVIZIONARE_STATUS values to this combo.
			APROVIZIONARE_STATUS status = (APROVIZIONARE_STATUS) statusCombo.getSelectedItem();
			hash.put(DisplayKeys.pendingStatusKey, status);
			printCriteria.put(DisplayKeys.pendingStatusKey, status);
		}
		else
		{
			printCriteria.remove(DisplayKeys.pendingStatusKey);
		}

		if (LoggerFactory$1.anythingButAllSelected(operator))
		{
			StockRecord user = (StockRecord) operator.getSelectedItem();
			// The query gets the whole StockRecord under "user", but the print header gets only
			// its code.
			hash.put("user", user);
			printCriteria.put(UiStrings.operator, user.code);
		}
		else
		{
			printCriteria.remove(UiStrings.operator);
		}

		if (LoggerFactory$1.anythingButAllSelected(supervizor))
		{
			StockRecord user = (StockRecord) supervizor.getSelectedItem();
			// Stored under "user_bo" for the query. In the print header the whole record is
			// stored, not its code.
			hash.put("user_bo", user);
			printCriteria.put(UiStrings.supervizor, user);
		}
		else
		{
			printCriteria.remove(UiStrings.supervizor);
		}

		if (LoggerFactory$1.anythingButAllSelected(furnizori))
		{
			Client supplier = (Client) furnizori.getSelectedItem();
			// The chosen Client goes under the same "Furnizor" key in both maps.
			hash.put("Furnizor", supplier);
			printCriteria.put("Furnizor", supplier);
		}
		else
		{
			printCriteria.remove("Furnizor");
		}

		return hash;
	}

	@Override
	public final void printReport()
	{
		// Builds the A4 report file from the current rows and then renders it by file name.
		PrinterManager printerManager = PrinterManager.getInstance();
		String filename = printerManager.buildA4Report(data, pdfReportInterface);
		printerManager.renderFoFile(filename);
	}

	@Override
	public final void previewReport()
	{
		PrinterManager mmm = PrinterManager.getInstance();
		// Same build-then-render sequence as printReport.
		mmm.renderFoFile(mmm.buildA4Report(data, pdfReportInterface));
	}

	@Override
	public final Vector queryData(Hashtable aCriteria)
	{
		// Passes the map from buildCriteria through unchanged, so the service sees exactly the
		// keys set there.
		return StockLogic.getInstance().getAprovizionari(aCriteria);
	}

	@Override
	public final void exportExcel(File fileName)
	{
	}

	@Override
	public String getName()
	{
		return "Raport aprovizionare";
	}

	@Override
	public final ListTableModel createTableModel()
	{
		// Four new empty caches are made on each call and shared only with this
		// AprovizionareTableModel instance.
		Hashtable _paymentOwnerCache, _productsCache, _stocksCache, _clientsCache;
		_paymentOwnerCache = new Hashtable();
		_productsCache = new Hashtable();
		_stocksCache = new Hashtable();
		_clientsCache = new Hashtable();

		// The constructor takes the clients cache before the stocks cache, which is not the order
		// the caches are declared in.
		tableModel = new ListTableModel(columnNames, columnClasses, new AprovizionareTableModel(this,
		        _paymentOwnerCache, _productsCache, _clientsCache, _stocksCache));
		// The PDF row source is created here, next to the table model it reads from.
		pdfReportInterface = new AprovizionareReportModel(this);
		return tableModel;
	}

	@Override
	public final JPanel createTotalPanel()
	{
		// MigLayout places the labels and buttons one after another in a single row.
		JPanel totalPanel = new JPanel(new MigLayout());
		totalPanel.add(new JLabel("Nr linii"));
		numarLabel = new JLabel("");
		totalPanel.add(numarLabel);

		totalPanel.add(new JLabel("Selectate"));
		selectateLabel = new JLabel("");
		totalPanel.add(selectateLabel);


		invertSelection = new JButton("Invert selection");
		invertSelection.addActionListener(new SelectAllAction(this));
		totalPanel.add(invertSelection);

		stergeSelectia = new JButton("Sterge selectia");
		stergeSelectia.addActionListener(new RefreshReportAction2(this));
		totalPanel.add(stergeSelectia);

		asociazaFurnizor = new JButton("1. Asociaza furnizor");
		// The three workflow listeners each receive this panel twice, once in each constructor
		// argument.
		asociazaFurnizor.addActionListener(new AssignSupplierListener(this, this));
		totalPanel.add(asociazaFurnizor);

		aproba = new JButton("2. Aproba ");
		aproba.addActionListener(new ApproveRequestsListener(this, this));
		totalPanel.add(aproba);

		creareComanda = new JButton("3. Creare comanda");
		creareComanda.addActionListener(new CreateOrderListener(this, this));
		totalPanel.add(creareComanda);

		return totalPanel;
	}

	@Override
	public final JPanel createCustomParamsPanel()
	{
		// Two-column grid: labels in column 0, combos in column 1. Each combo starts empty and is
		// filled in doStuff.
		JPanel customPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 0;

		// so we skip the date row
		gbc.gridy++;
		customPanel.add(new JLabel(AppUtils.formatLabel(UiStrings.furnizor, new String[0])), gbc);
		gbc.gridx++;
		furnizori = new JComboBox();
		customPanel.add(furnizori, gbc);

		gbc.gridy++;
		gbc.gridx = 0;
		customPanel.add(new JLabel(AppUtils.toLabel(UiStrings.operator)), gbc);
		gbc.gridx++;
		operator = new JComboBox();
		customPanel.add(operator, gbc);

		gbc.gridy++;
		gbc.gridx = 0;
		customPanel.add(new JLabel(AppUtils.toLabel(UiStrings.supervizor)), gbc);
		gbc.gridx++;
		supervizor = new JComboBox();
		customPanel.add(supervizor, gbc);

		// Resetting gridx before gridy here has the same effect as the other rows.
		gbc.gridx = 0;
		gbc.gridy++;
		customPanel.add(new JLabel(UiStrings.status), gbc);
		gbc.gridx++;
		statusCombo = new JComboBox();
		customPanel.add(statusCombo, gbc);

		return customPanel;
	}

	@Override
	public final void refreshTotals()
	{
		// update rows number label
		numarLabel.setText(data.size() + "");
	}

	@Override
	public final void execute()
	{
		// TODO do we really need this at this hight level ?
	}

	@Override
	public void doStuff()
	{
		// Table wiring happens here, after the base panel has created table and tableModel.
		UiUtils.setColumnRenderer(table, new StatusCellRenderer(tableModel));
		table.addMouseListener(new RequestRowMouseListener(this));

		// "All" is a plain String at index 0, so this combo mixes one String with enum values;
		// buildCriteria casts only when something other than "All" is chosen.
		statusCombo.addItem("All");
		statusCombo.addItem(APROVIZIONARE_STATUS.NOUA);
		statusCombo.addItem(APROVIZIONARE_STATUS.ALES_FURNIZOR);
		statusCombo.addItem(APROVIZIONARE_STATUS.APROBATA);
		statusCombo.addItem(APROVIZIONARE_STATUS.COMANDATA);
		statusCombo.addItem(APROVIZIONARE_STATUS.RECEPTIONATA);
		statusCombo.addItem(APROVIZIONARE_STATUS.RECEPTIONATA_PARTIAL);
		statusCombo.addItem(APROVIZIONARE_STATUS.ANULATA);

		// Operators are picked from all users, while supervisors come only from the
		// "group_manager_aprovizionare" group.
		Vector<StockRecord> userList = AccessManager.getInstance().getUsers();
		LoggerFactory$1.replaceItemsForCombo(operator, userList, true);
		Vector<StockRecord> userListBO = AccessManager.getInstance().getGroupUsers("group_manager_aprovizionare");
		LoggerFactory$1.replaceItemsForCombo(supervizor, userListBO, true);

		// get the list of suppliers
		LoggerFactory$1.replaceItemsForCombo(furnizori, NirService.getInstance().getClientsByType(1), true);
	}

	@Override
	public final Comparator getComparator(int columnIndex)
	{
		return null;
	}

	// methods to enable access to private fields
	public static ListTableModel getTableModel(AprovizionareReport report)
	{
		// getTableModel, getModel, getEventModel and getRefreshModel all return this same
		// tableModel field.
		return report.tableModel;
	}

	public static Vector getData(AprovizionareReport report)
	{
		// getData, getDataRows and getDataItems all return the same data vector, the field itself.
		return report.data;
	}

	public static Vector getDataRows(AprovizionareReport report)
	{
		return report.data;
	}

	public static Vector getDataItems(AprovizionareReport report)
	{
		return report.data;
	}

	public static Hashtable getPrintCriteria(AprovizionareReport report)
	{
		// Returns the map itself, so it holds whatever the last buildCriteria left in it.
		return report.printCriteria;
	}

	public static Vector getSelectedItems(AprovizionareReport sp)
	{
		// Returns the field itself, so changes made by callers and clearSelection affect the same
		// vector.
		return sp.selectedItems;
	}

	public static JLabel getSelectedLabel(AprovizionareReport sp)
	{
		return sp.selectateLabel;
	}

	public static ListTableModel getModel(AprovizionareReport sp)
	{
		return sp.tableModel;
	}

	/**
	 * Stergere selectie
	 * 
	 * @param sp
	 */
	public static void clearSelection(AprovizionareReport sp)
	{
		// Every row in data must be a StockReport, or the cast in the loop throws. Each row's
		// active flag is set to false.
		sp.selectedItems.clear();
		sp.selectateLabel.setText("0");

		for (int i = 0; i < sp.data.size(); i++)
		{
			StockReport sm = (StockReport) sp.data.elementAt(i);
			sm.active = false;
		}

		// Without this event the table would keep painting the old selection state.
		sp.tableModel.fireTableDataChanged();
	}

	public static JButton getRemoveButton(AprovizionareReport sp)
	{
		return sp.stergeSelectia;
	}

	public static ListTableModel getEventModel(AprovizionareReport sp)
	{
		return sp.tableModel;
	}

	public static ListTableModel getRefreshModel(AprovizionareReport sp)
	{
		return sp.tableModel;
	}
}
