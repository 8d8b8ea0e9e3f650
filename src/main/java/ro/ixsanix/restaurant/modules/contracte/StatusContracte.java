/*
 * Shows subscription entries as a filterable report and hosts a form for editing a single entry.
 * The filter combos built in createCustomParamsPanel feed buildCriteria. buildCriteria returns the
 * criteria used by queryData and also updates printCriteria, the human-readable filter labels that
 * exportExcel passes on. The edit form built in createTotalPanel is loaded by fillForm, which
 * records the entry in toEdit. The static accessors at the end hand these private widgets and that
 * state to the separate listener classes. doStuff fills the combos, subscribes refresh listeners
 * to the client, subscription and promotion services, and creates the report source used for
 * preview and print.
 */
package ro.ixsanix.restaurant.modules.contracte;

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
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import jxl.write.WriteException;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.StatusTableModel;
import unnamed.RefreshContractsAction;
import unnamed.ReloadStatusAction;
import unnamed.ClearFiltersAction;
import unnamed.ContractsTableInfo;
import unnamed.ContractDoubleClickListener;
import unnamed.ContractAutoFillListener;
import unnamed.ContractSelectionResetListener;
import unnamed.PaymentDaysToggleListener;
import unnamed.ContractSaveListener;
import unnamed.ContractDeleteListener;
import unnamed.ObjectBufferListener;
import unnamed.ContractSheetWriter;
import unnamed.ContractRefreshListener;
import unnamed.ClientManager;
import unnamed.ListenerRegistry;
import unnamed.DisplayKeys;
import unnamed.ExcelExporter;
import unnamed.UiUtils;
import unnamed.WrappedTextLabel;
import unnamed.ValueSource;
import unnamed.DateRangeSource;
import unnamed.CardReadDialog;
import unnamed.ListTableModel;
import unnamed.SortableTable;
import unnamed.FilterableListModel;
import unnamed.SearchComboBox;
import unnamed.UiStrings;
import unnamed.SubscriptionService;
import unnamed.SubscriptionEntry;
import unnamed.Contract;
import unnamed.PrinterManager;
import unnamed.Promotion;
import unnamed.PromotionManager;
import unnamed.AppSettings3;

public class StatusContracte extends AbstractReportPanel {
	private WrappedTextLabel total;
	private static final String[] columnNames =
			{UiStrings.client, "Abonament", UiStrings.promotie, UiStrings.status, "Card", "Plata partiala",
					"Zile per plata"};
	/**
	 * Parallel to columnNames index by index; index 5, "Plata partiala", is the only Boolean
	 * column.
	 */
	private static final Class[] columnClasses =
			{String.class, String.class, String.class, String.class, String.class, Boolean.class, String.class};
	private ValueSource pdfReportInterface;
	/**
	 * Kept across calls to buildCriteria, which puts or removes each label on every call; the map
	 * goes to ExcelExporter and out through getPrintCriteria.
	 */
	private Hashtable printCriteria = new Hashtable();
	private SearchComboBox clienti;
	private SearchComboBox clientiAddCombo;
	private JComboBox abonamente;
	private JComboBox status;
	private JComboBox abonamenteT;
	private JComboBox promotii;
	private JCheckBox plataPartiala;
	private JTextField card;
	private JTextField nrZilePlataPartiala;
	private FilterableListModel clientsComboModel;
	private FilterableListModel clientiAddComboboxModel;
	/**
	 * Entry last passed to fillForm, or null after fillForm(null); getToEdit exposes it.
	 */
	private SubscriptionEntry toEdit;

	// Reads the code from the card reader when a listener registry exists, otherwise from the dialog itself.
	public static String askAuthCode() {
		// The buffer is handed to ObjectBufferListener in the registry branch, so whatever it
		// appends while the dialog is shown becomes the returned code.
		StringBuffer sb = new StringBuffer();
		ListenerRegistry registry = RestLogic.counter().accessInterface;
		if (registry != null) {
			System.out.println("StatusContracte: 1");
			CardReadDialog crd =
					new CardReadDialog(UiUtils.mainFrame, AppSettings3.getInstance().dialogTitle, 1000, "", 0);
			ObjectBufferListener l = new ObjectBufferListener(sb, crd);
			// The listener is registered under 701 only around the dialog's visible period.
			registry.addObjectListener(l, 701);
			crd.setVisible(true);
			// Removing the listener once setVisible returns stops it from feeding later events
			// into this buffer.
			registry.removeObjectListener(l);
		} else {
			CardReadDialog crd = new CardReadDialog(UiUtils.mainFrame, AppSettings3.getInstance().dialogTitle,
					AppSettings3.getInstance().timeout, AppSettings3.getInstance().prompt,
					AppSettings3.getInstance().maxRetries);
			crd.setVisible(true);
			// Only this branch lowercases the code; the registry branch returns the buffer as it
			// was filled.
			sb.append(crd.codAutentificare.toLowerCase());
		}
		return sb.toString();
	}

	@Override
	public final Hashtable buildCriteria(Date from, Date to) {
		// A fresh map on each call, holding only the filters that are active.
		Hashtable criteria = new Hashtable();
		// The report timestamp is refreshed on every call, whatever the filters.
		printCriteria.put("Data raport", Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(new Date()));
		if (LoggerFactory$1.anythingButAllSelected(clienti)) {
			// This local shadows the field, which is why the combo is read through this.clienti.
			Client clienti = (Client) this.clienti.getSelectedItem();
			criteria.put(DisplayKeys.CLIENT, clienti.getId());
			printCriteria.put(DisplayKeys.CLIENT, clienti.toString());
		} else {
			// Dropping the label when the filter is back to all keeps a stale client from
			// appearing in the export header.
			printCriteria.remove(DisplayKeys.CLIENT);
		}
		if (LoggerFactory$1.anythingButAllSelected(abonamente)) {
			Contract d = (Contract) abonamente.getSelectedItem();
			criteria.put("Tip abonament", d.typeId);
			printCriteria.put("Tip abonament", d.toString());
		} else {
			printCriteria.remove("Tip abonament");
		}
		// The strings compared below must match the items doStuff adds to the status combo; the
		// comparison ignores case.
		String s = (String) status.getSelectedItem();
		if (!s.equalsIgnoreCase("All")) {
			int status = -1;
			// Example: choosing RENEW puts 2 under DisplayKeys.STATUS in criteria and the text
			// RENEW in printCriteria; ACTIV maps to 1, GRACED to 3 and SUSPENDAT to 4.
			if (s.equalsIgnoreCase("ACTIV")) status = 1;
			else if (s.equalsIgnoreCase("GRACED")) status = 3;
			else if (s.equalsIgnoreCase("RENEW")) status = 2;
			else if (s.equalsIgnoreCase("SUSPENDAT")) status = 4;
			criteria.put(DisplayKeys.STATUS, status);
			printCriteria.put(DisplayKeys.STATUS, s);
		} else {
			printCriteria.remove(DisplayKeys.STATUS);
		}
		return criteria;
	}

	@Override
	public final JPanel createCustomParamsPanel() {
		// Three label/combo rows for client, contract type and status; only the client combo gets
		// items here, the other two are filled by doStuff.
		JPanel result = new JPanel(new GridBagLayout());
		GridBagConstraints gb = new GridBagConstraints();
		gb.weightx = 1;
		gb.weighty = 0;
		gb.gridheight = 1;
		gb.gridwidth = 1;
		gb.anchor = GridBagConstraints.WEST;
		gb.fill = GridBagConstraints.HORIZONTAL;
		gb.insets = new Insets(0, 0, 0, 0);
		gb.gridx = 0;
		gb.gridy = 0;
		result.add(new JLabel(UiStrings.client), gb);
		gb.gridx++;
		clientsComboModel = new FilterableListModel(ClientManager.getInstance().getAllClients());
		clienti = new SearchComboBox(clientsComboModel, true);
		// The prototype value sets the combo's preferred width without measuring its items.
		clienti.setPrototypeDisplayValue("111111111111111111111111111111111");
		result.add(clienti, gb);
		gb.gridx = 0;
		gb.gridy++;
		result.add(new JLabel("Abonament"), gb);
		gb.gridx++;
		abonamente = new JComboBox();
		abonamente.setPrototypeDisplayValue("111111111111111111111111111111111");
		result.add(abonamente, gb);
		gb.gridx = 0;
		gb.gridy++;
		result.add(new JLabel(UiStrings.status), gb);
		gb.gridx++;
		status = new JComboBox();
		status.setPrototypeDisplayValue("111111111111111111111111111111111");
		result.add(status, gb);
		return result;
	}

	@Override
	public final ListTableModel createTableModel() {
		// Headers and column types come from the two static arrays; row values come from
		// StatusTableModel.
		return new ListTableModel(columnNames, columnClasses, new StatusTableModel());
	}

	/**
	 * Loads an entry into the edit form: owner goes to card, renewals is the client id, graceDays
	 * the contract id, parentId the promotion id, active the partial-payment box and priority the
	 * days per payment. On null only the card and partial-payment fields are reset, and the
	 * client, contract and promotion combos keep their previous selection.
	 */
	public final void fillForm(SubscriptionEntry item) {
		String cardS = "";
		if (item != null) {
			cardS = item.owner;
			int clientId = item.renewals;
			Client c = ClientManager.getInstance().loadClient(clientId);
			clientiAddCombo.setSelectedItem(c);
			int contractId = item.graceDays;
			Contract a = SubscriptionService.getInstance().findContract(contractId);
			abonamenteT.setSelectedItem(a);
			int promotionId = item.parentId;
			Promotion promotion = PromotionManager.getInstance().getPromotion(promotionId);
			if (promotion != null) {
				promotii.setSelectedItem(promotion);
			} else {
				// An unknown promotion id selects the first item instead of leaving the previous
				// promotion selected.
				promotii.setSelectedIndex(0);
			}
			if (item.active) {
				// The days field is filled, editable and enabled only while active is true, so it
				// matches the checkbox.
				nrZilePlataPartiala.setText(item.priority + "");
			} else {
				nrZilePlataPartiala.setText("");
			}
			plataPartiala.setSelected(item.active);
			nrZilePlataPartiala.setEditable(item.active);
			nrZilePlataPartiala.setEnabled(item.active);
		} else {
			plataPartiala.setSelected(false);
			nrZilePlataPartiala.setText("");
			nrZilePlataPartiala.setEditable(false);
			nrZilePlataPartiala.setEnabled(false);
		}
		card.setText(cardS);
		// Stored last; getToEdit returns it, and null means no entry is loaded.
		toEdit = item;
	}

	@Override
	public final JPanel createTotalPanel() {
		// Three rows of label, input, label, input and button: client, card, cancel; contract,
		// partial payment, save; promotion, days per payment, delete. Labels and buttons get
		// weightx 0 and inputs get 1, so extra width goes to the inputs.
		JPanel mainPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gb = new GridBagConstraints();
		gb.anchor = GridBagConstraints.CENTER;
		gb.fill = GridBagConstraints.HORIZONTAL;
		gb.weightx = 1;
		gb.gridheight = 1;
		gb.gridwidth = 1;
		gb.insets = new Insets(2, 0, 2, 0);
		gb.gridy = 0;
		gb.gridx = 0;
		gb.weightx = 0;
		mainPanel.add(new JLabel(UiStrings.client), gb);
		gb.gridx++;
		gb.weightx = 1;
		clientiAddComboboxModel = new FilterableListModel(ClientManager.getInstance().getAllClients());
		clientiAddCombo = new SearchComboBox(clientiAddComboboxModel, true);
		clientiAddCombo.setPrototypeDisplayValue("111111111111111111111111111111111");
		mainPanel.add(clientiAddCombo, gb);
		gb.gridx++;
		gb.weightx = 0;
		mainPanel.add(new JLabel("Card"), gb);
		gb.gridx++;
		gb.weightx = 1;
		card = new JTextField(10);
		// A mouse event on the card field is handled by ContractAutoFillListener, which gets this
		// panel.
		card.addMouseListener(new ContractAutoFillListener(this));
		mainPanel.add(card, gb);
		gb.gridx++;
		gb.weightx = 0;
		JButton renunta = new JButton(UiStrings.renunta);
		renunta.addActionListener(new ContractSelectionResetListener(this));
		mainPanel.add(renunta, gb);
		gb.gridy++;
		gb.gridx = 0;
		gb.weightx = 0;
		mainPanel.add(new JLabel("Abonament"), gb);
		gb.gridx++;
		gb.weightx = 1;
		abonamenteT = new JComboBox();
		mainPanel.add(abonamenteT, gb);
		gb.gridx++;
		gb.weightx = 0;
		mainPanel.add(new JLabel("Plata partiala"), gb);
		gb.gridx++;
		gb.weightx = 1;
		plataPartiala = new JCheckBox();
		plataPartiala.addActionListener(new PaymentDaysToggleListener(this));
		mainPanel.add(plataPartiala, gb);
		plataPartiala.setSelected(false);
		gb.gridx++;
		gb.weightx = 0;
		JButton save = new JButton(UiStrings.salveaza);
		save.addActionListener(new ContractSaveListener(this, this));
		mainPanel.add(save, gb);
		gb.gridy++;
		gb.gridx = 0;
		gb.weightx = 0;
		mainPanel.add(new JLabel(UiStrings.promotie), gb);
		gb.gridx++;
		gb.weightx = 1;
		promotii = new JComboBox();
		mainPanel.add(promotii, gb);
		gb.gridx++;
		gb.weightx = 0;
		mainPanel.add(new JLabel("Zile per plata"), gb);
		gb.gridx++;
		gb.weightx = 1;
		nrZilePlataPartiala = new JTextField(10);
		mainPanel.add(nrZilePlataPartiala, gb);
		// Starts read-only and disabled to match the unchecked partial-payment box; fillForm
		// switches it per entry.
		nrZilePlataPartiala.setEditable(false);
		nrZilePlataPartiala.setEnabled(false);
		gb.gridx++;
		gb.weightx = 0;
		JButton delete = new JButton(UiStrings.sterge);
		delete.addActionListener(new ContractDeleteListener(this, this));
		mainPanel.add(delete, gb);
		mainPanel.setBorder(new TitledBorder("Salvare/stergere"));
		return mainPanel;
	}

	@Override
	public final DateRangeSource createDateSelector() {
		return null;
	}

	@Override
	public String getName() {
		return "Abonamente";
	}

	@Override
	public final Vector queryData(Hashtable criteria) {
		// Each entry's group is set to the display text of its client, loaded by the id in
		// renewals; an empty result skips the loop.
		Vector result = SubscriptionService.getInstance().findPeriods(criteria);
		for (int i = 0; i < result.size(); i++) {
			SubscriptionEntry a = (SubscriptionEntry)result.elementAt(i);
			a.group = ClientManager.getInstance().loadClient(a.renewals).toString();
		}
		// A raw sort uses the entries' natural order, so SubscriptionEntry must be Comparable.
		Collections.sort(result);
		return result;
	}

	@Override
	public final void previewReport() {
		// pdfReportInterface is only set in doStuff, so preview and print rely on doStuff having
		// run.
		String file = PrinterManager.getInstance().buildA4Report(data, pdfReportInterface);
		PrinterManager.getInstance().renderFoFile(file);
	}

	@Override
	public final void printReport() {
		PrinterManager.getInstance().printReportWithOptions(this, pdfReportInterface, null, data);
	}

	@Override
	public final void refreshTotals() {
	}

	@Override
	public final Comparator getComparator(int type) {
		return null;
	}

	@Override
	public final void exportExcel(File f) {
		try {
			// Write and IO failures are only logged, so the caller gets no sign that the export
			// failed.
			ExcelExporter.export(f, data, new ContractSheetWriter(this), printCriteria);
		} catch (WriteException e) {
			Logger.logException(this, e);
		} catch (IOException e) {
			Logger.logException(this, e);
		}
	}

	private void reloadClients() {
		// Each model gets its own list from a separate getAllClients call.
		clientsComboModel.setItems(ClientManager.getInstance().getAllClients());
		clientiAddComboboxModel.setItems(ClientManager.getInstance().getAllClients());
	}

	private void reloadAbonamente() {
		// The filter combo and the edit combo are filled from the same contract list but with
		// different third arguments.
		LoggerFactory$1.replaceItemsForCombo(abonamente, SubscriptionService.getInstance().listContracts(), true);
		LoggerFactory$1.replaceItemsForCombo(abonamenteT, SubscriptionService.getInstance().listContracts(), false);
	}

	private void reloadPromotii() {
		LoggerFactory$1.replaceItemsForCombo(promotii, PromotionManager.getInstance().listActivePromotions(), true);
	}

	@Override
	public void doStuff() {
		reloadClients();
		reloadAbonamente();
		reloadPromotii();
		ClientManager.getInstance().addListener(new ContractRefreshListener(this), 41);
		ClientManager.getInstance().addListener(new RefreshContractsAction(this), 42);
		SubscriptionService.getInstance().addListener(new ReloadStatusAction(this), 801);
		PromotionManager.getInstance().addListener(new ClearFiltersAction(this), 8);
		pdfReportInterface = new ContractsTableInfo(this);
		// These items set the display order; "All" must stay, because buildCriteria treats it as
		// no status filter.
		status.addItem("All");
		status.addItem("ACTIV");
		status.addItem("RENEW");
		status.addItem("GRACED");
		status.addItem("SUSPENDAT");
		// Double-click handling on result rows is attached only here.
		table.addMouseListener(new ContractDoubleClickListener(this));
	}

	/**
	 * These static accessors give the separate listener classes access to this panel's private
	 * widgets and state.
	 */
	public static JTextField getCard(StatusContracte panel) {
		return panel.card;
	}

	public static JCheckBox getPlataPartiala(StatusContracte panel) {
		return panel.plataPartiala;
	}

	public static JTextField getNrZilePlataPartiala(StatusContracte panel) {
		return panel.nrZilePlataPartiala;
	}

	public static SearchComboBox getClientiAddCombo(StatusContracte panel) {
		return panel.clientiAddCombo;
	}

	public static JComboBox getAbonamenteT(StatusContracte panel) {
		return panel.abonamenteT;
	}

	public static JComboBox getPromotii(StatusContracte panel) {
		return panel.promotii;
	}

	public static SubscriptionEntry getToEdit(StatusContracte panel) {
		return panel.toEdit;
	}

	public static String[] getColumnNames() {
		return columnNames;
	}

	public static void refreshClients(StatusContracte panel) {
		panel.reloadClients();
	}

	public static void refreshAbonamente(StatusContracte panel) {
		panel.reloadAbonamente();
	}

	public static void refreshPromotii(StatusContracte panel) {
		panel.reloadPromotii();
	}

	public static Hashtable getPrintCriteria(StatusContracte panel) {
		return panel.printCriteria;
	}

	public static SortableTable getTable(StatusContracte panel) {
		return panel.table;
	}

	public static ListTableModel getTableModel(StatusContracte panel) {
		return panel.tableModel;
	}
}
