/*
 * Builds a read-only summary of one person client as a grid of four areas. The identity and
 * balance figures sit at top left, a notes table fills the right side across two rows, and the
 * order history sits below the summary. A tabbed area for referral tickets and generated documents
 * runs across the full width at the bottom. Every value is fetched once in the constructor from
 * ClientManager, RestLogic.counter() and the table column sources, and nothing in this class
 * reloads them later. Each table gets a ListTableModel whose column source class turns row objects
 * into cell text.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.restaurant.logic.RestLogic;

public final class ClientDetailsPanel extends JPanel {

	/**
	 * Client whose details are shown; it is set once in the constructor.
	 */
	private ClientPersFizica client;

	public ClientDetailsPanel(final ClientPersFizica client) {

		this.client = client;

		setLayout(new GridBagLayout());

		// One constraints object is reused for all four outer areas, so each later block changes
		// only the fields it needs and inherits the rest. Before moving a block, check the gridx,
		// gridy, gridwidth and gridheight values left over from the block before it.
		GridBagConstraints outerGridConstraints = new GridBagConstraints();
		outerGridConstraints.insets = new Insets(2, 2, 2, 2);
		outerGridConstraints.gridheight = 1;
		outerGridConstraints.gridwidth = 1;
		outerGridConstraints.weightx = 1.0;
		outerGridConstraints.anchor = GridBagConstraints.CENTER;
		outerGridConstraints.fill = GridBagConstraints.BOTH;
		outerGridConstraints.gridx = 0;
		outerGridConstraints.gridy = 0;

		// The summary sits at cell (0,0) with weighty 0.2 and horizontal fill, so it takes only a
		// small share of spare height and does not stretch vertically.
		outerGridConstraints.weighty = 0.2;
		outerGridConstraints.fill = GridBagConstraints.HORIZONTAL;
		JPanel clientPanel = new JPanel(new GridBagLayout());
		GridBagConstraints clientGridConstraints = new GridBagConstraints();
		clientGridConstraints.insets = new Insets(2, 2, 2, 2);
		clientGridConstraints.gridheight = 1;
		clientGridConstraints.gridwidth = 1;
		clientGridConstraints.weightx = 1.0;
		clientGridConstraints.weighty = 1.0;
		clientGridConstraints.anchor = GridBagConstraints.CENTER;
		clientGridConstraints.fill = GridBagConstraints.NONE;
		clientGridConstraints.gridx = 0;
		// Every summary row follows one pattern: the caption goes in column 0 and the value in
		// column 1, then gridy moves down one and gridx returns to 0.
		clientGridConstraints.gridy = 0;

		clientPanel.add(new JLabel("Nume"), clientGridConstraints);
		clientGridConstraints.gridx++;
		clientPanel.add(new JLabel(client.toString()), clientGridConstraints);
		clientGridConstraints.gridy++;
		clientGridConstraints.gridx = 0;
		clientPanel.add(new JLabel("CNP"), clientGridConstraints);
		clientGridConstraints.gridx++;
		clientPanel.add(new JLabel(ClientManager.getInstance().getCnp(client)), clientGridConstraints);
		clientGridConstraints.gridy++;
		clientGridConstraints.gridx = 0;
		clientPanel.add(new JLabel("Varsta"), clientGridConstraints);
		clientGridConstraints.gridx++;
		clientPanel.add(new JLabel(ClientManager.getAgeString(client)), clientGridConstraints);
		clientGridConstraints.gridy++;
		clientGridConstraints.gridx = 0;
		clientPanel.add(new JLabel("Valoare cont - total"), clientGridConstraints);
		clientGridConstraints.gridx++;
		// The total balance starts from DateUtils.epochTimestamp(), while the next row starts from
		// 180 days before now. Both go through the same getBalance call and differ only in that
		// start point.
		double balance = RestLogic.counter().getBalance(client, DateUtils.epochTimestamp());
		clientPanel.add(new JLabel(AppUtils.formatMoney2(balance)), clientGridConstraints);
		clientGridConstraints.gridy++;
		clientGridConstraints.gridx = 0;
		clientPanel.add(new JLabel("Valoare cont - 6 luni"), clientGridConstraints);
		clientGridConstraints.gridx++;

		// addDaysFixed(new Date(), -180) moves the current date back 180 days; this is the start
		// point shown under the "6 luni" caption.
		double amount = RestLogic.counter().getBalance(client, DateUtils.addDaysFixed(new Date(), -180));
		clientPanel.add(new JLabel(AppUtils.formatMoney2(amount)), clientGridConstraints);
		clientPanel.setBorder(new TitledBorder("Client"));
		add(clientPanel, outerGridConstraints);

		/* mijloc */
		outerGridConstraints.gridx++;
		// After gridx++ the notes panel goes to (1,0) with gridheight 2, so it fills the right
		// column beside both the summary and the history below it. Weighty 1.0 and BOTH fill let
		// it grow in both directions.
		outerGridConstraints.gridheight = 2;
		outerGridConstraints.weighty = 1.0;

		outerGridConstraints.fill = GridBagConstraints.BOTH;

		JPanel notesPanel = new JPanel(new GridBagLayout());
		GridBagConstraints noteGridConstraints = new GridBagConstraints();
		noteGridConstraints.insets = new Insets(2, 2, 2, 2);
		noteGridConstraints.gridheight = 1;
		noteGridConstraints.gridwidth = 1;
		noteGridConstraints.weightx = 1.0;
		noteGridConstraints.weighty = 1.0;
		noteGridConstraints.anchor = GridBagConstraints.WEST;
		noteGridConstraints.fill = GridBagConstraints.BOTH;

		// Notes rows come from getClientOrders for the client id. ObservationTableColumns reads
		// each row as a GridCell and looks up that order's details text.
		Vector notes = RestLogic.counter().getClientOrders(client.getId());
		ListTableModel notesModel = new ListTableModel(new String[]{"Observatii"},
				AppUtils.stringClasses(1), new ObservationTableColumns());

		JTable notesTable = new JTable(notesModel);
		notesModel.setData(notes);
		notesPanel.add(new JScrollPane(notesTable), noteGridConstraints);
		notesPanel.setBorder(new TitledBorder("Observatii"));
		add(notesPanel, outerGridConstraints);

		/* jos */
		outerGridConstraints.gridy++;
		// With gridy now 1 and gridx reset to 0, the history panel lands under the summary in
		// column 0. Gridheight goes back to 1 because the notes block set it to 2.
		outerGridConstraints.gridx = 0;
		outerGridConstraints.gridheight = 1;
		outerGridConstraints.weighty = 1.0;
		outerGridConstraints.fill = GridBagConstraints.BOTH;
		JPanel historyPanel = new JPanel(new GridBagLayout());
		GridBagConstraints historyConstraints = new GridBagConstraints();
		historyConstraints.insets = new Insets(2, 2, 2, 2);
		historyConstraints.gridheight = 1;
		historyConstraints.gridwidth = 1;
		historyConstraints.weightx = 1.0;
		historyConstraints.weighty = 1.0;
		historyConstraints.anchor = GridBagConstraints.CENTER;
		historyConstraints.fill = GridBagConstraints.BOTH;
		// The first header gains the details caption and a comma only when showDetails is on. This
		// matches HistoryTableColumns, which adds the address in front of column 0 under the same
		// setting.
		String[] tableHeaders = new String[]{
				(AppSettings3.getInstance().showDetails ? (UiStrings.detalii + ",") : "")
						+ UiStrings.operatorMasaTotal,
				UiStrings.produs, UiStrings.cantitate, UiStrings.pret, UiStrings.inchisNota};

		Class valueClasses[] = AppUtils.stringClasses(5);
		ListTableModel historyModel = new ListTableModel(tableHeaders, valueClasses,
				new HistoryTableColumns());
		// The report query runs from the epoch timestamp to a future timestamp, so the date filter
		// spans the widest range those helpers give. The client_pf entry limits the rows to this
		// client.
		Hashtable adminReportParameters = new Hashtable();
		adminReportParameters.put(DisplayKeys.startKey, DateUtils.epochTimestamp());
		adminReportParameters.put(DisplayKeys.stopKey, DateUtils.futureTimestamp());
		adminReportParameters.put("client_pf", client);
		Vector reportList = RestLogic.counter().getOrderList(adminReportParameters,
				false, -1);
		JTable historyTable = new JTable(historyModel);
		historyPanel.add(new JScrollPane(historyTable), historyConstraints);

		historyModel.setData(reportList);
		historyPanel.setBorder(new TitledBorder("Istoric"));
		add(historyPanel, outerGridConstraints);
		// The documents area moves to row 2, column 0, with gridwidth 2 so it spans both columns.
		// Weighty 0.2 and horizontal fill keep it shallow, like the summary.
		outerGridConstraints.gridy++;
		outerGridConstraints.gridx = 0;
		outerGridConstraints.gridwidth = 2;

		outerGridConstraints.weighty = 0.2;
		outerGridConstraints.fill = GridBagConstraints.HORIZONTAL;
		JPanel docsPanel = new JPanel(new GridBagLayout());
		GridBagConstraints docsConstraints = new GridBagConstraints();
		docsConstraints.insets = new Insets(2, 2, 2, 2);
		docsConstraints.gridheight = 1;
		docsConstraints.gridwidth = 1;
		docsConstraints.weightx = 1.0;
		docsConstraints.weighty = 1.0;
		docsConstraints.anchor = GridBagConstraints.WEST;
		docsConstraints.fill = GridBagConstraints.BOTH;
		docsConstraints.gridx = 0;
		docsConstraints.gridy = 0;

		JTabbedPane tabPane = new JTabbedPane();

		JPanel ticketsPanel = new JPanel(new GridBagLayout());
		GridBagConstraints ticketsConstraints = new GridBagConstraints();
		ticketsConstraints.insets = new Insets(2, 2, 2, 2);
		ticketsConstraints.gridheight = 1;
		ticketsConstraints.gridwidth = 1;
		ticketsConstraints.weightx = 1.0;
		ticketsConstraints.weighty = 1.0;
		ticketsConstraints.anchor = GridBagConstraints.WEST;
		ticketsConstraints.fill = GridBagConstraints.BOTH;
		// Ticket rows come from the same getClientOrders call. TicketTableColumns turns each
		// GridCell into an invoice record through its rowIndex field.
		Vector tickets = RestLogic.counter().getClientOrders(client.getId());
		ListTableModel ticketsModel = new ListTableModel(new String[]{"Data", "Detalii"},
				AppUtils.stringClasses(2), new TicketTableColumns());

		JTable ticketsTable = new JTable(ticketsModel);
		ticketsModel.setData(tickets);
		ticketsPanel.add(new JScrollPane(ticketsTable), ticketsConstraints);
		// The mouse listener gets the model so that a click can map a table row back to its
		// GridCell; OpenDocumentAction reads the model through this listener's model field.
		ticketsTable.addMouseListener(new TicketMouseListener(ticketsModel));

		tabPane.addTab("Bilete trimitere", ticketsPanel);

		JPanel documentsPanel = new JPanel(new GridBagLayout());
		GridBagConstraints documentsConstraints = new GridBagConstraints();
		documentsConstraints.insets = new Insets(2, 2, 2, 2);
		documentsConstraints.gridheight = 1;
		documentsConstraints.gridwidth = 1;
		documentsConstraints.weightx = 1.0;
		documentsConstraints.weighty = 1.0;
		documentsConstraints.anchor = GridBagConstraints.WEST;
		documentsConstraints.fill = GridBagConstraints.BOTH;
		// Generated documents come from ClientManager by client id and are shown through
		// ResultRowModel in date, type and title columns. DocumentMouseListener handles clicks on
		// them.
		Vector files = ClientManager.getInstance().getDocuments(client.getId());
		ListTableModel documentsModel = new ListTableModel(new String[]{"Data", "Tip document", "Titlu"},
				AppUtils.stringClasses(3), new ResultRowModel());

		JTable documentsTable = new JTable(documentsModel);
		documentsModel.setData(files);
		documentsPanel.add(new JScrollPane(documentsTable), documentsConstraints);
		documentsTable.addMouseListener(new DocumentMouseListener(documentsModel));

		tabPane.addTab("Documente generate", documentsPanel);
		docsPanel.add(tabPane, docsConstraints);
		docsPanel.setBorder(new TitledBorder("Documente"));
		add(docsPanel, outerGridConstraints);
	}
}
