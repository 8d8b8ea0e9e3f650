/*
 * Swing form for a room reservation, holding selected rooms, client and group, stay period and
 * services, tariff with agency and promotion, free-text details, action buttons and a comment
 * history. The constructor only stores the receptionist. buildLayout creates the components and
 * fills the combos and service table from ClientManager, HotelManager, PromotionManager and
 * ProductManager, so it must run before loadComments or setTariffControlsEnabled. Listener classes
 * receive the panel and work directly on its non-private fields such as clienti, agentii and
 * detaliiRezervareTA. invoiceAdvance appends each confirmed advance to the details text and adds
 * it to avansFacturat.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Insets;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import mseries.Calendar.MDefaultPullDownConstraints;
import mseries.ui.MDateEntryField;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.nomenclatura.Product;
import ro.prinezo.utils.noarch.Formatters;

@SuppressWarnings("unchecked")
public final class ReservationPanel extends JPanel {

    /**
     * Read-only history text that loadComments fills; it is created in buildLayout and is null
     * before that.
     */
    private JTextArea comentarii;
    public SearchComboBox clienti;
    /**
     * Filterable model over the getPersFizice list shown in clienti; buildLayout creates it and
     * then refreshes it with setItems.
     */
    FilterableListModel clientsComboModel;
    public SearchComboBox agentii;
    /**
     * Filterable model over the getPersJuridice list shown in agentii.
     */
    FilterableListModel agentiiComboModel;
    JComboBox sex;

    JComboBox grup;

    private JTextField adresa;


    public JTextField tarifActual1;
    public MDateEntryField _startDayTextField;
    public MDateEntryField _stopDayTextField;
    public JTextField numarPersoane;

    public int idCalendar = -1;

    /**
     * Read once at the end of buildLayout to set the tariff controls' initial state; later changes
     * take effect only through a new call to setTariffControlsEnabled.
     */
    public boolean tarifFieldsEnabled = true;

    private Insets buttonMargins = new Insets(1, 1, 1, 1); // reduce button width

    public JComboBox produse;
    public JComboBox promotie;

    private JButton tarife;
    private JButton modificaAgentie; // opens client dialog in edit mode
    // opens client dialog
    private JButton addAgentieButton;

    private JButton promoNou;

    // modifica tarif
    private JButton modificaTarifActual;
    private JButton blocheazaTarif;

    private JButton salveaza;
    private JButton renunta;
    private JButton factura;
    private JLabel camereSelectateLabel = new JLabel();
    public ListTableModel meseTm;

    private JTable meseTable;

    /**
     * Used as the parent for every dialog in invoiceAdvance; nothing in this class assigns it.
     */
    public JDialog parent;
    public JTextArea detaliiRezervareTA;

    /**
     * Rooms named in the header label; after changing this vector, call updateSelectedRoomsLabel
     * to refresh the text.
     */
    public Vector<RoomRow> camereSelectate = new Vector<RoomRow>();
    /**
     * May be null, in which case invoiceAdvance asks for a login before invoicing.
     */
    User2 receptioner;
    /**
     * Running total of advances confirmed through invoiceAdvance; each confirmation adds its
     * amount.
     */
    public double avansFacturat;

    public ReservationDetails rezervareBeanToEdit = null;

    public ReservationPanel(User2 rec) {
	receptioner = rec;
    }

    /**
     * Rebuilds the whole history text, so earlier contents are replaced. Each string from
     * listCardNumbers is followed by a separator, so entries A and B give
     * "A\n\n----\n\nB\n\n----\n\n". An empty list clears the area.
     */
    public final void loadComments(int clientId) {
	StringBuffer comentariiStr = new StringBuffer();
	Vector<String> comentariiStrings = SubscriptionService.getInstance().listCardNumbers(clientId);
	for (int i = 0; i < comentariiStrings.size(); i++) {
	    comentariiStr.append(comentariiStrings.elementAt(i));
	    comentariiStr.append("\n\n----\n\n");
	}
	comentarii.setText(comentariiStr.toString());

    }

    /**
     * Joins room names with ", ", so rooms 101 and 102 give "101, 102".
     */
    public final void updateSelectedRoomsLabel() {
	String txt = "";
	for (RoomRow rr : camereSelectate) {
	    txt += rr.roomName + ", ";
	}
	// Removes the trailing ", " left by the loop; with no rooms txt stays empty, and this check
	// avoids substring(0, -2).
	if (txt.length() > 0) {
	    txt = txt.substring(0, txt.length() - 2);
	}
	camereSelectateLabel.setText(txt);
    }

    public final void buildLayout() { // builds the reservation form and loads its data

	// Two columns: the left one grows and the right one never shrinks. Sections added with "span
	// 2" take the full width.
	this.setLayout(new MigLayout("", "[grow] [shrink 0]"));

	JPanel sectiuneSelectie = new JPanel(new MigLayout(""));
	sectiuneSelectie.add(camereSelectateLabel);
	sectiuneSelectie.setBorder(new TitledBorder("Camere selectate"));
	this.add(sectiuneSelectie, "span 2, growx, wrap");
	// One client form factory is shared by the client edit and client add listeners.
	ClientFormFactory root1u = new ClientPanelFactory3();
	JPanel formClient = new JPanel(new MigLayout(""));

	formClient.add(new JLabel(Messages.grup));
	this.grup = new JComboBox();

	formClient.add(this.grup, "grow");

	JButton modificaGrup = new JButton(Messages.modifica);
	modificaGrup.setMargin(this.buttonMargins);
	modificaGrup.addActionListener(new GroupComboReloadListener(this));

	formClient.add(modificaGrup, "");

	JButton addGrupButton = new JButton("+");
	addGrupButton.setMargin(this.buttonMargins);
	addGrupButton.addActionListener(new NewGroupListener(this));
	formClient.add(addGrupButton, "wrap");

	formClient.add(new JLabel(Messages.client), "");

	this.clientsComboModel = new FilterableListModel(ClientManager.getInstance().getPersFizice());
	this.clienti = new SearchComboBox(this.clientsComboModel, true);

	// The prototype value sets the combo's preferred width from this 33-character string instead
	// of from the longest client name.
	this.clienti.setPrototypeDisplayValue("111111111111111111111111111111111");
	this.clienti.addFocusListener(new ClientsFocusListener(this));

	formClient.add(this.clienti, "grow");

	JButton modificaClient = new JButton(Messages.modifica);
	modificaClient.setMargin(this.buttonMargins);
	modificaClient.addActionListener(new EditClientListener(this, root1u));
	formClient.add(modificaClient, "");

	JButton addClientButton = new JButton("+");
	addClientButton.setMargin(this.buttonMargins);
	addClientButton.addActionListener(new NewClientListener(this, root1u));
	formClient.add(addClientButton, "wrap");

	this.sex = new JComboBox();

	formClient.add(new JLabel("Adresa"), "");
	this.adresa = new JTextField(10);
	this.adresa.setEditable(false);

	formClient.add(this.adresa, "grow, span 3");

	this.clienti.addActionListener(new ClientSelectListener2(this));
	this.clienti.requestFocus();

	formClient.setBorder(new TitledBorder(Messages.client));
	this.add(formClient, "");
	JTabbedPane sectiuneTaburi = new JTabbedPane();
	JPanel perioada = new JPanel(new MigLayout(""));
	JLabel startDay = new JLabel("Sosire: ");
	this._startDayTextField = new MDateEntryField(Formatters.SHORT_DATE_FORMAT_RO);

	// Arrival and departure both start at the current date.
	this._startDayTextField.setValue(new Date());
	this._startDayTextField.setEditable(true);
	// Each date field gets its own constraint object with the same settings and the same minimum
	// from DateUtils.minDate.
	MDefaultPullDownConstraints po = new MDefaultPullDownConstraints();
	po.firstDay = 2;
	po.changerStyle = 2;
	this._startDayTextField.setConstraints(po);
	this._startDayTextField.setToolTipText("Alege data sosire");
	this._startDayTextField.setMinimum(DateUtils.minDate());
	this._startDayTextField.setShowTodayButton(true);

	JLabel stopDay = new JLabel("Plecare: ");
	this._stopDayTextField = new MDateEntryField(Formatters.SHORT_DATE_FORMAT_RO);
	this._stopDayTextField.setValue(new Date());
	this._stopDayTextField.setEditable(true);
	MDefaultPullDownConstraints p2 = new MDefaultPullDownConstraints();
	p2.firstDay = 2;
	p2.changerStyle = 2;
	this._stopDayTextField.setConstraints(p2);
	this._stopDayTextField.setToolTipText("Alege data plecare");
	this._stopDayTextField.setMinimum(DateUtils.minDate());
	this._stopDayTextField.setShowTodayButton(true);

	this.numarPersoane = new JTextField(5);

	perioada.add(startDay);

	perioada.add(this._startDayTextField, "wrap");
	perioada.add(stopDay);

	perioada.add(this._stopDayTextField, "wrap");
	perioada.add(new JLabel("Numar persoane:"));
	perioada.add(this.numarPersoane, "growx,wrap");

	perioada.setBorder(new TitledBorder("Sejur"));
	sectiuneTaburi.addTab("Perioada", perioada);
	JPanel servicii = new JPanel(new MigLayout());
	String[] col = { "Serviciu", "Nr persoane" };
	// Service table with two string columns; ServiceRowAdapter maps each row and allows editing
	// only of the person count.
	this.meseTm = new ListTableModel(col, AppUtils.stringClasses(2), new ServiceRowAdapter());
	this.meseTable = new JTable(this.meseTm);

	// An empty vector gives the table data at once; the real services replace it near the end of
	// buildLayout.
	this.meseTm.setData(new Vector<ServiceRow>());

	servicii.add(new JScrollPane(this.meseTable), "w 200!, h 100!");
	sectiuneTaburi.addTab("Servicii", servicii);

	this.add(sectiuneTaburi, "wrap");
	// One PersonPanelFactory is shared by the agency edit and agency add listeners.
	PersonPanelFactory root4u = new PersonPanelFactory();
	JPanel formTarif = new JPanel(new MigLayout(""));

	formTarif.add(new JLabel("Tip Tarif"), "");
	this.produse = new JComboBox();
	formTarif.add(this.produse, "span 3, growx, wrap 10");

	formTarif.add(new JLabel("Agentie / Societate"), "");
	this.agentiiComboModel = new FilterableListModel(ClientManager.getInstance().getPersJuridice());
	this.agentii = new SearchComboBox(this.agentiiComboModel, true);
	this.agentii.setPrototypeDisplayValue("111111111111111111111111111111111");
	this.agentii.addFocusListener(new AgentFocusListener(this));

	formTarif.add(this.agentii, "span 3,growx,wrap 1");
	formTarif.add(new JLabel());

	this.tarife = new JButton("Tarife");
	this.tarife.setMargin(this.buttonMargins);
	this.tarife.addActionListener(new TariffButtonListener());
	formTarif.add(this.tarife, "");

	this.modificaAgentie = new JButton(Messages.modifica);
	this.modificaAgentie.setMargin(this.buttonMargins);

	this.modificaAgentie.addActionListener(new EditAgentListener(this, root4u));
	formTarif.add(this.modificaAgentie, "");

	this.addAgentieButton = new JButton("+");
	this.addAgentieButton.setMargin(this.buttonMargins);
	this.addAgentieButton.addActionListener(new AddAgentListener(this, root4u));
	formTarif.add(this.addAgentieButton, "wmax pref, wrap 10");

	formTarif.add(new JLabel(Messages.promotie), "");
	this.promotie = new JComboBox();
	formTarif.add(this.promotie, "span 2,growx");

	this.promoNou = new JButton("+ (*)");
	this.promoNou.setMargin(this.buttonMargins);
	this.promoNou.addActionListener(new PromoNewListener());
	formTarif.add(this.promoNou, "wrap 10");

	formTarif.add(new JLabel("Tarif actual"), "");
	this.tarifActual1 = new JTextField(10);
	formTarif.add(this.tarifActual1, "");
	this.modificaTarifActual = new JButton(Messages.modifica + " (*)");
	this.modificaTarifActual.setMargin(this.buttonMargins);

	// The button is created without text; setTariffControlsEnabled, called at the end of
	// buildLayout, sets its label.
	this.blocheazaTarif = new JButton();
	this.blocheazaTarif.setMargin(this.buttonMargins);
	this.blocheazaTarif.addActionListener(new BlockTariffListener(this));
	formTarif.add(this.blocheazaTarif, "wrap");

	formTarif.setBorder(new TitledBorder("Tarif"));
	this.add(formTarif, "growx");

	JPanel detaliiRezervare = new JPanel(new MigLayout(""));
	this.detaliiRezervareTA = new JTextArea(9, 20);
	this.detaliiRezervareTA.setLineWrap(true);
	this.detaliiRezervareTA.setWrapStyleWord(false);
	JPanel p = MainWindow.createWrappedPanel(this.detaliiRezervareTA);
	detaliiRezervare.add(new JScrollPane(p), "growx,growy");

	detaliiRezervare.setBorder(new TitledBorder("Detalii"));
	this.add(detaliiRezervare, "growx,growy,wrap");

	JPanel actions = new JPanel(new MigLayout());
	actions.setBorder(new TitledBorder(Messages.actiuni));

	this.factura = new JButton("Factura avans");
	this.factura.addActionListener(new AdvancePaymentListener(this, this));

	this.salveaza = new JButton(Messages.salveaza);
	this.salveaza.addActionListener(new BookingSaveListener(this, this));

	this.renunta = new JButton(Messages.renunta);
	this.renunta.addActionListener(new CloseFormListener(this));

	actions.add(this.factura);
	actions.add(this.salveaza);
	actions.add(this.renunta, "wrap");

	this.add(actions, "span 2,growx, wrap");
	JPanel istoric = new JPanel(new MigLayout());
	this.comentarii = new JTextArea();
	this.comentarii.setText("");
	this.comentarii.setEditable(false);

	istoric.add(new JScrollPane(this.comentarii, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS), "wrap");
	JButton addComment = new JButton("Adauga comentarii");
	addComment.addActionListener(new CommentAddListener(this));
	istoric.add(addComment);

	istoric.setBorder(new TitledBorder("Istoric"));

	/**
	 * add listeners on the items that must update on a refresh
	 */
	ClientManager root9 = ClientManager.getInstance();
	root9.addListener(new ClientsComboRefresher(this), 41);
	root9.addListener(new AgentsChangedListener(this), 42);

	clientsComboModel.setItems(ClientManager.getInstance().getPersFizice());
	agentiiComboModel.setItems(ClientManager.getInstance().getPersJuridice());
	LoggerFactory$1.replaceItemsForCombo(sex, HotelManager.getInstance().genderOptions(), false);
	LoggerFactory$1.replaceItemsForCombo(promotie,
		PromotionManager.getInstance().listActivePromotions());
	// Products load only when the configured subcategory name resolves to a subcategory; otherwise
	// produse stays empty.
	String subCat = AppSettings2.getInstance().subCategoryName;
	ColoredItem pc = ProductManager.getInstance().findSubCategoryByName(subCat);
	if (pc != null) {
	    LoggerFactory$1.replaceItemsForCombo(produse, ProductManager.getInstance()
		    .getProductsInSubCategory(pc), false);
	}
	// Replaces the empty placeholder data set when the table was created.
	meseTm.setData(HotelManager.getInstance().getRoomServices(-1));
	LoggerFactory$1.replaceItemsForCombo(grup, HotelManager.getInstance().getAgencies());

	// Applies the initial lock state from tarifFieldsEnabled, which also gives blocheazaTarif its
	// first label.
	setTariffControlsEnabled(tarifFieldsEnabled);
    }

    /**
     * Enables or disables all tariff inputs together, including the service table. blocheazaTarif
     * is never disabled here, and its label names the opposite action: true shows "Blocheaza
     * Tarif", false shows "Deblocheaza Tarif". It needs the components built by buildLayout.
     */
    public final void setTariffControlsEnabled(boolean b) {
	numarPersoane.setEnabled(b);
	agentii.setEnabled(b);
	promotie.setEnabled(b);
	produse.setEnabled(b);
	modificaAgentie.setEnabled(b);
	tarife.setEnabled(b);
	addAgentieButton.setEnabled(b);
	promoNou.setEnabled(b);
	modificaTarifActual.setEnabled(b);
	tarifActual1.setEnabled(b);
	meseTable.setEnabled(b);
	if (b) {
	    blocheazaTarif.setText("Blocheaza Tarif");
	} else {
	    blocheazaTarif.setText("Deblocheaza Tarif");
	}
    }

    /**
     * Runs invoiceAdvance on this panel.
     */
    final void recordAdvance(double amount, int clientId) {
	invoiceAdvance(this, amount, clientId);
    }

    // issues an advance invoice and, once confirmed, records the amount in the reservation details
    static void invoiceAdvance(ReservationPanel panel, double amount, int clientId) {
	Vector lines = new Vector();
	User2 rec = panel.receptioner;
	if (rec == null) {
	    rec = LoginManager.getInstance().login(MainWindow.mainFrame);
	}
	if (rec == null) {
	    Dialogs.showError(panel.parent, "Receptioner neautentificat ! ", Messages.confirmare);
	    return;
	}
	int advanceProductId = AppSettings2.getInstance().advanceProductId;
	// Zero or a negative id counts as unconfigured and reaches the final error.
	if (advanceProductId > 0) {
	    Product product = ProductManager.getInstance().getProductSafe(advanceProductId);
	    if (product != null) {
		InvoiceLine line = new InvoiceLine();
		line.quantity = 1.0;
		line.productName = product.getName();
		line.productId = product.getId();
		line.price = amount;
		line.id = -1;
		lines.add(line);
		// After the invoice dialog is constructed, the user is asked to confirm. Only a yes
		// appends "Avans <amount>" to the details and adds the amount to avansFacturat, so
		// confirmed advances of 100 and 50 leave it at 150.
		new InvoiceDialog(panel.parent, lines, clientId, rec, "", null, false);
		if (Dialogs.confirm(panel.parent, "Ati facturat ok?", Messages.confirmare)) {
		    panel.detaliiRezervareTA.setText(panel.detaliiRezervareTA.getText() + "\nAvans "
			    + AppUtils.formatAmount(amount));
		    panel.avansFacturat += amount;
		    // The advance is kept only in this panel until the reservation is saved, as the
		    // warning tells the user.
		    Dialogs.showWarning(panel.parent,
			    "Nu uitati sa salvati, altfel avansul nu se va regasi in rezervare !! ", Messages.atentie);
		}
		return;
	    }
	    Dialogs.showError(panel.parent,
		    new StringBuilder("Produsul cu codul intern ").append(advanceProductId).append(" nu a fost gasit ! ")
			    .toString(), Messages.confirmare);
	    return;
	}
	Dialogs.showError(panel.parent, "Configurati codul de produs pentru avans ! ", Messages.confirmare);
    }
}
