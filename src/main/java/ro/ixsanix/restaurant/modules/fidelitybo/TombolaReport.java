/*
 * Report panel listing tombola ticket lots for a date range, optionally narrowed to one client and
 * one location. buildCriteria turns the range and combo choices into query parameters for
 * queryData, which fetches rows from the client manager. At the same time it refills printCriteria
 * with readable values that exportExcel writes alongside the rows. refreshTotals counts rows as
 * lots and sums their ticket counts into labels made by createTotalPanel. Preview and print go
 * through the printer manager with the row model set in doStuff, and static accessors hand private
 * state to helper listeners built with this panel.
 */
package ro.ixsanix.restaurant.modules.fidelitybo;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jxl.write.WriteException;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.AppUtils;
import unnamed.ClientManager;
import unnamed.DisplayKeys;
import unnamed.ExcelExporter;
import unnamed.FilterableListModel;
import unnamed.GenerateTicketsListener;
import unnamed.ListItem2;
import unnamed.ListTableModel;
import unnamed.PrinterManager;
import unnamed.ReportRowPopupListener2;
import unnamed.SearchComboBox;
import unnamed.SortableTable;
import unnamed.TicketCheckListener;
import unnamed.TicketRecord;
import unnamed.TicketValidFromListener;
import unnamed.TombolaRefreshAction;
import unnamed.TombolaSheetWriter;
import unnamed.TombolaTableModel;
import unnamed.TombolaTableModel2;
import unnamed.UiStrings;
import unnamed.ValueSource;

@SuppressWarnings("serial")
public class TombolaReport extends AbstractReportPanel {

	private SearchComboBox clienti;
	private ValueSource reportInterface;
	private JLabel totalLoturi, totalTichete;
	/**
	 * Created in createCustomParamsPanel; reloadClients writes into it, so that panel must be
	 * built before doStuff runs.
	 */
	private FilterableListModel clientsComboModel;
	/**
	 * Human-readable filter values for the export header, rebuilt on each buildCriteria call:
	 * start and stop always, client and location only when one is chosen.
	 */
	private Hashtable printCriteria = new Hashtable();
	/**
	 * Seven headers, matching the seven String column classes requested in createTableModel.
	 */
	public final static String[] COLUMN_NAMES = { "NR LOT", "NR tichete",
			UiStrings.client, UiStrings.locatie, "Card", UiStrings.data,
			"Valabilitate" };
	private JComboBox<ListItem2> locatieCombo;

	@Override
	public void doStuff() {
		reloadClients();
		// Row model used by previewReport and printReport, so both need doStuff to have run first.
		this.reportInterface = new TombolaTableModel2(this);
		table.addMouseListener(new ReportRowPopupListener2(this, this));
		// Hooks a refresh action holding this report into the client manager under the code 41.
		ClientManager.getInstance().addListener(new TombolaRefreshAction(this),
				41);
	}

	@Override
	public final void refreshTotals() {
		// Each row is one lot, and its ticketIndex is added as that lot's ticket count: rows with
		// 3 and 5 show 2 lots and 8 tickets.
		int numberOfLots = 0;
		int numberOfTickets = 0;
		for (TicketRecord record :(Vector<TicketRecord>) tableModel.data) {
			numberOfLots++;
			numberOfTickets += record.ticketIndex;
		}
		// Both labels are created in createTotalPanel, which must have run before this.
		totalLoturi.setText(String.valueOf(numberOfLots));
		totalTichete.setText(String.valueOf(numberOfTickets));
	}

	@Override
	public final ListTableModel createTableModel() {
		tableModel = new ListTableModel(COLUMN_NAMES, AppUtils.stringClasses(7),new TombolaTableModel());
		return tableModel;
	}

	@Override
	public final JPanel createTotalPanel() {
		JPanel panel = new JPanel(new MigLayout());

		final JLabel numberOfTicketsLabel = new JLabel("Total LOTURI");
		panel.add(numberOfTicketsLabel);
		// Kept in a field so refreshTotals can update it.
		final JLabel numberOfTicketsData = totalLoturi = new JLabel();
		panel.add(numberOfTicketsData);

		final JLabel sumForAllTicketsLabel = new JLabel("Total TICHETE");
		panel.add(sumForAllTicketsLabel);
		final JLabel sumForAllTicketsData = totalTichete = new JLabel();
		panel.add(sumForAllTicketsData);

		// Empty label that grows horizontally, taking the spare width so the three buttons sit at
		// the right end.
		JLabel invisibleLabel = new JLabel();
		panel.add(invisibleLabel, "growx");

		final JButton generateTicketsButton = new JButton("Genereaza");
		// The button listeners receive this panel and reach its state through the static accessors
		// below.
		generateTicketsButton.addActionListener(new GenerateTicketsListener(this, this));
		panel.add(generateTicketsButton);
		
		final JButton verificaButton = new JButton("Verifica");
		verificaButton.addActionListener(new TicketCheckListener(this));
		panel.add(verificaButton);
		
		final JButton extragereButton = new JButton("Extragere");
		extragereButton.addActionListener(new TicketValidFromListener(this));
		panel.add(extragereButton);		

		return panel;
	}

	@Override
	public final JPanel createCustomParamsPanel() {

		JPanel panel = new JPanel(new MigLayout("", "[] [grow]"));
		JLabel clientLabel = new JLabel(UiStrings.client);

		panel.add(clientLabel);

		clientsComboModel = new FilterableListModel(ClientManager.getInstance()
				.getClients());
		clienti = new SearchComboBox(clientsComboModel, true);
		// a fixed prototype value sets the combo's width
		clienti.setPrototypeDisplayValue("111111111111111111111111111111111");
		panel.add(clienti, "wrap,grow");

		panel.add(new JLabel(UiStrings.locatie));
		// Location choices are filled once here; unlike the client list, nothing in this class
		// reloads them.
		locatieCombo = new JComboBox<ListItem2>(RestLogic.counter().getOrderItems(-1));
		panel.add(locatieCombo, "wrap,grow");
		return panel;
	}

	@Override
	public final Comparator getComparator(int columnIndex) {
		// No column supplies a comparator: null is returned for every index.
		return null;
	}

	@Override
	public final void previewReport() {
		// Builds an A4 layout file from the current rows through the row model, then renders that
		// file for preview.
		String foFile = PrinterManager.getInstance().buildA4Report(data,
				reportInterface);
		PrinterManager.getInstance().renderFoFile(foFile);
	}

	@Override
	public final Vector queryData(Hashtable bigFatParams) {
		return ClientManager.getInstance().getTombolaTickets(bigFatParams);
	}

	@Override
	public final Hashtable buildCriteria(Date startDate, Date stopDate) {
		// Query parameters carry the raw Date objects, while printCriteria below receives them
		// formatted as text.
		Hashtable params = new Hashtable();
		params.put(DisplayKeys.startKey, startDate);
		params.put(DisplayKeys.stopKey, stopDate);
		// Cleared first so a client or location from an earlier run does not linger in the export
		// header.
		printCriteria.clear();
		printCriteria.put(UiStrings.start,
				Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT
						.format(startDate));
		printCriteria.put(UiStrings.stop,
				Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT
						.format(stopDate));

		// The client is filtered only when anythingButAllSelected reports a concrete entry;
		// otherwise no client key is sent.
		if (LoggerFactory$1.anythingButAllSelected(clienti)) {
			Client clientData = (Client) clienti.getSelectedItem();
			params.put(DisplayKeys.clientKey, clientData);
			printCriteria.put(DisplayKeys.clientKey, clientData.toString());
		}

		if (LoggerFactory$1.anythingButAllSelected(locatieCombo)) {
			ListItem2 locationData = (ListItem2) locatieCombo
					.getSelectedItem();
			params.put(DisplayKeys.locationKey, locationData);
			// Unlike the client, the location goes into printCriteria as the item itself, not as
			// its toString text.
			printCriteria.put(DisplayKeys.locationKey, locationData);
		} else {
			printCriteria.remove(DisplayKeys.locationKey);
		}

		return params;
	}

	@Override
	public final void printReport() {
		PrinterManager.getInstance()
				.printReport(this, reportInterface, data);
	}

	@Override
	public String getName() {
		return "Tombola";
	}

	@Override
	public final void exportExcel(File target) {
		try {
			// Write and IO failures are only logged, so the caller gets no exception, and no
			// partly written file is removed here.
			ExcelExporter.export(target, data,
					new TombolaSheetWriter(this), printCriteria);
		} catch (WriteException e) {
			Logger.logException(this, e);
		} catch (IOException e) {
			Logger.logException(this, e);
		}
	}

	private void reloadClients() {
		// This local vector shadows the clienti field. It is sorted in place by natural order, so
		// its elements must be Comparable, and is then set on the combo model.
		Vector clienti = ClientManager.getInstance().getClients();
		Collections.sort(clienti);
		clientsComboModel.setItems(clienti);
	}

	/**
	 * Static accessors let helper classes built with this panel reach its private fields and
	 * reload the client list.
	 */
	public static SearchComboBox getClienti(TombolaReport instance) {
		return instance.clienti;
	}

	public static Hashtable getPrintCriteria(TombolaReport instance) {
		return instance.printCriteria;
	}

	public static Vector getData(TombolaReport instance) {
		return instance.data;
	}

	public static SortableTable getTable(TombolaReport instance) {
		return instance.table;
	}

	public static void reloadClientsFor(TombolaReport instance) {
		instance.reloadClients();
	}
}
