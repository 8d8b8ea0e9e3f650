/*
 * Report panel that lists tire hotel sheets. createCustomParamsPanel builds the client, plate and
 * status filters. buildCriteria turns them into a criteria table for queryData and keeps a
 * readable copy of the active filters in printCriteria. Printing, preview and Excel export only
 * show a message dialog. createCustomParamsPanel must run before buildCriteria or doStuff, because
 * both use the controls it creates.
 */
package ro.ixsanix.restaurant.modules.hotelanvelope;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Validators;

import unnamed.Action;
import unnamed.AnvelopeService;
import unnamed.ClientManager;
import unnamed.ContractState;
import unnamed.DialogUtils;
import unnamed.DisplayKeys;
import unnamed.FilterableListModel;
import unnamed.FisaTableModel2;
import unnamed.ListaFiseFocusListener;
import unnamed.ListaFiseMouseListener;
import unnamed.ListaFiseRefreshListener;
import unnamed.ListaFiseReloadListener;
import unnamed.ListTableModel;
import unnamed.SearchComboBox;
import unnamed.SortableTable;
import unnamed.UiStrings;
import unnamed.UiUtils;
import unnamed.ValueSource;

public class ListaFisePanel extends AbstractReportPanel implements Action {

	/**
	 * Holds "All" first, then each ContractState name in declaration order.
	 */
	private JComboBox status;
	private SearchComboBox clienti;
	private JTextField nrAuto;
	private RestLogic logic;
	private ValueSource pdfReportInterface;
	/**
	 * Kept across calls. buildCriteria removes a key when its filter is cleared, so only the
	 * active filters remain.
	 */
	private Hashtable printCriteria = new Hashtable();
	/**
	 * Seven headers, matched position by position by columnClasses, which types every column as
	 * String.
	 */
	private static String[] columns = {"Nr Fisa",
			                          UiStrings.client,
			                          UiStrings.data,
			                          "Nr auto",
			                          "Nr anvelope",
			                          "Achitat/Neachitat/Total",
			                          UiStrings.status};
	private static Class[] columnClasses = {String.class, String.class, String.class, String.class, String.class, String.class, String.class};
	private JLabel total;
	private FilterableListModel clientsComboModel;
	private HotelAnvelopePanel parent;

	public ListaFisePanel(HotelAnvelopePanel parent) {
		logic = RestLogic.copyCount();
		this.parent = parent;
	}

	/**
	 * Always fills the start, stop, client, status and plate keys. A value of -1 for client or
	 * status, or an empty plate string, means no filter.
	 */
	@Override
	public final Hashtable buildCriteria(Date start, Date stop) {
		Hashtable hash = new Hashtable();
		hash.put(DisplayKeys.startKey, start);
		hash.put(DisplayKeys.stopKey, stop);
		printCriteria.put(UiStrings.start, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(start));
		printCriteria.put(UiStrings.stop, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(stop));
		Object sc = clienti.getSelectedItem();
		// Only a Client object counts as a selection; anything else, including no selection, sends
		// -1.
		if(sc instanceof Client) {
			Client client = (Client)sc;
			hash.put(DisplayKeys.clientKey, client.getId());
			printCriteria.put(DisplayKeys.clientKey, sc);
		} else{
			hash.put(DisplayKeys.clientKey, -1);
			printCriteria.remove(DisplayKeys.clientKey);
		}
		if(LoggerFactory$1.anythingButAllSelected(status)) {
			String s =(String) status.getSelectedItem();
			// valueOf works because the other combo items are ContractState names; "All" is not
			// one of them.
			int stareDocument = ContractState.valueOf(s).state;
			hash.put(DisplayKeys.openStatusKey, stareDocument);
			printCriteria.put(DisplayKeys.openStatusKey, s);
		} else{
			printCriteria.remove(DisplayKeys.openStatusKey);
			hash.put(DisplayKeys.openStatusKey, -1);

		}
		// nr auto
		if(Validators.correctString(nrAuto.getText())) {
			hash.put("Numar auto", nrAuto.getText());
			printCriteria.put("Numar auto", nrAuto.getText());
		} else {
			printCriteria.remove("Numar auto");
			hash.put("Numar auto", "");
		}
		return hash;
	}

	@Override
	public final void printReport() {
		DialogUtils.showNimbusMessage(UiUtils.mainFrame, UiStrings.functieNeimplementata, UiStrings.nuPotContinua);
	}

	@Override
	public final void previewReport() {
		DialogUtils.showNimbusMessage(UiUtils.mainFrame, UiStrings.functieNeimplementata, UiStrings.nuPotContinua);
	}

	@Override
	public final Vector queryData(Hashtable ht) {
		AnvelopeService anvelopeService = AnvelopeService.getInstance();
		// Hands the criteria table to the AnvelopeService singleton and returns its Vector as is.
		return anvelopeService.searchFise(ht);
	}

	@Override
	public final void exportExcel(File file) {
		DialogUtils.showNimbusMessage(UiUtils.mainFrame, UiStrings.functieNeimplementata, UiStrings.nuPotContinua);
	}

	/**
	 * Overrides Component.getName with a fixed title, so setName does not change what this
	 * returns.
	 */
	public String getName() { return "Lista fise"; }

	@Override
	public final ListTableModel createTableModel() {
		// Stores the model in the inherited tableModel field as well as returning it.
		tableModel = new ListTableModel(columns, columnClasses, new FisaTableModel2());
		return tableModel;
	}

	@Override
	public final JPanel createTotalPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints TPGridBagConstraints = new GridBagConstraints();
		TPGridBagConstraints.insets = new Insets(2, 2, 2, 2);
		TPGridBagConstraints.gridheight = 1;
		TPGridBagConstraints.gridwidth = 1;
		TPGridBagConstraints.weightx = 1;
		TPGridBagConstraints.weighty = 1;
		TPGridBagConstraints.anchor = GridBagConstraints.CENTER;
		TPGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		TPGridBagConstraints.gridy = 0;
		TPGridBagConstraints.gridx = 0;
		total = new JLabel("");
		panel.add(total, TPGridBagConstraints);
		return panel;
	}

	@Override
	public final JPanel createCustomParamsPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints FPGridBagConstraints = new GridBagConstraints();
		FPGridBagConstraints.insets = new Insets(2, 2, 2, 2);
		FPGridBagConstraints.gridheight = 1;
		FPGridBagConstraints.gridwidth = 1;
		FPGridBagConstraints.weightx = 1;
		FPGridBagConstraints.weighty = 1;
		FPGridBagConstraints.anchor = GridBagConstraints.WEST;
		FPGridBagConstraints.fill = GridBagConstraints.NONE;
		FPGridBagConstraints.gridx = 0;
		FPGridBagConstraints.gridy = 0;
		panel.add(new JLabel(UiStrings.client), FPGridBagConstraints);
		FPGridBagConstraints.gridx++;

		clientsComboModel = new FilterableListModel(ClientManager.getInstance().getAllClients());
		clienti  = new SearchComboBox(clientsComboModel, true);


		// The combo's width comes from this 33-character prototype rather than from the client
		// names.
		clienti.setPrototypeDisplayValue("111111111111111111111111111111111");
		clienti.addFocusListener(new ListaFiseFocusListener(this));
		panel.add(clienti, FPGridBagConstraints);
		// Rows are client at gridy 0, plate at 1 and status at 2. Labels sit in column 0 and
		// controls in column 1.
		FPGridBagConstraints.gridy++;

		FPGridBagConstraints.gridx = 0;
		panel.add(new JLabel("Numar auto"), FPGridBagConstraints);
		FPGridBagConstraints.gridx++;

		nrAuto = new JTextField(10);
		panel.add(nrAuto, FPGridBagConstraints);

		FPGridBagConstraints.gridx = 0;
		FPGridBagConstraints.gridy++;
		panel.add(new JLabel(UiStrings.status), FPGridBagConstraints);
		FPGridBagConstraints.gridx++;
		status = new JComboBox();
		status.addItem("All");
		for (ContractState contractState : ContractState.values()) {
			status.addItem(contractState.name());
		}
		panel.add(status, FPGridBagConstraints);

		return panel;
	}

	@Override
	public final void refreshTotals() {
	}

	@Override
	public void doStuff() {
		ClientManager clientManager;
		(clientManager = ClientManager.getInstance()).addListener(new ListaFiseRefreshListener(this), 42);
		clientManager.addListener(new ListaFiseReloadListener(this), 41);
		// reload clients model
		clientsComboModel.setItems(ClientManager.getInstance().getAllClients());
		setFocusable(true);
		// Focus traversal cycles inside the filter controls instead of leaving the parameters
		// panel.
		customParamsPanel.setFocusCycleRoot(true);
		table.addMouseListener(new ListaFiseMouseListener(this));
	}

	@Override
	public final Comparator getComparator(int col) { return null; }

	@Override
	public final void execute() {

	}

	/**
	 * These static accessors hand private and inherited fields to any code that holds a panel
	 * reference.
	 */
	public static SearchComboBox getClienti(ListaFisePanel panel) { return panel.clienti; }

	public static ListTableModel getTableModel(ListaFisePanel panel) { return panel.tableModel; }

	public static HotelAnvelopePanel getParentPanel(ListaFisePanel panel) { return panel.parent; }

	public static SortableTable getTable(ListaFisePanel panel) { return panel.table; }

	public static FilterableListModel getClientsComboModel(ListaFisePanel panel) { return panel.clientsComboModel; }
}
