/*
 * Swing panel for one hotel room: a reservation form (client, stay dates, tariff product, agency,
 * group, promotion, services and notes) beside the room's order lines, plus the check-in, save,
 * checkout and payment actions. buildLayout creates every widget that the other methods use.
 * setTableAndWaiter loads the reservation of the selected room into the form and into shared
 * fields: idCalendar, previousStatus, currentRezervareBean, camereMultiple and the toEdit
 * snapshots. saveReservation, reloadOrderTable, addProductSync and closeOrder then read those
 * fields. saveReservation validates the form, writes the reservation through HotelManager and ends
 * by calling setTableAndWaiter again, so the form always shows what was stored. Products can be
 * added only while the tariff is locked. Products of the tariff's category are booked one day at a
 * time.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.io.File;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;

import mseries.Calendar.MDefaultPullDownConstraints;
import mseries.ui.MDateEntryField;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.clienti.BiCi;
import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.gui.hotel.HotelCamerePanel;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.modules.rezervari.RezervariDao;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * Aici se creaza rezervarile. Tot aici se fac checkin-uri si checkout-uri
 */
public final class RoomCheckinPanel extends OrderPanel3
{

    /**
     * Searchable combo over the natural-person clients; its selection is the reservation client.
     * saveReservation and requireClient refuse to continue without one. Its model is filled in
     * buildLayout and refreshed by ClientsModelRefresher.
     */
    SearchComboBox clienti;
    FilterableListModel      clientsComboModel;

    /**
     * Searchable combo over the legal-person clients. Choosing one is optional: saveReservation
     * stores its id as the agency, or -1 when nothing is selected.
     */
    SearchComboBox agentii;
    FilterableListModel     agentiiComboModel;

    private JComboBox sex;
    /**
     * Filled from HotelManager.getAgencies() in buildLayout and again on every setTableAndWaiter.
     * saveReservation casts the selected item to Agency for the group id, which stays 0 when
     * nothing is selected.
     */
    JComboBox         grup;
    private JTextField adresa;
    /**
     * Current tariff amount. saveReservation parses it only when it is a valid double and
     * otherwise stores 0. addProductSync uses it as the price of each stay day.
     */
    JTextField tarifActual;
    private JTextArea comentarii;
    /**
     * Tariff products of the configured default subcategory. A selection is required to save a
     * reservation, and its category decides which added products count as stay days in
     * addProductSync.
     */
    JComboBox produse;
    /**
     * Index 0 is used to reset to "no promotion". A promotion id is read only when
     * anythingButAllSelected accepts the combo; otherwise it is -1.
     */
    private JComboBox promotie;
    /**
     * Arrival and departure dates. getValue can throw ParseException, which every reader handles.
     * saveReservation fixes their times to 12:00:00.000 and 11:59:59.999.
     */
    MDateEntryField _startDayTextField;
    MDateEntryField _stopDayTextField;

    private JTextField numarPersoane;
    /**
     * Id of the loaded reservation, or -1 for a room without one. -1 makes saveReservation create
     * a new reservation instead of updating. The same id is passed to getRoomServices,
     * nextSheetNumber and linkRooms.
     */
    int idCalendar     = -1;
    /**
     * Status of the loaded reservation, or -1 when none is loaded. In saveReservation, statuses 4,
     * 5 and 6 block check-in and 6 blocks plain saving. 4 or 5 turn on the confirmations for an
     * earlier checkout or a changed client or start.
     */
    private int previousStatus = -1;
    private JTable meseTable;
    private ListTableModel     meseTm;
    private JButton checkin;

    /**
     * Values captured when the reservation was loaded, together with toEditStartT and
     * toEditClient. saveReservation compares the form against them to detect changes. All three
     * are null for a free room, so no change check runs there.
     */
    private Timestamp     toEditStopT;
    private Timestamp     toEditStartT;
    private Client toEditClient;
    JButton desfasuratButton;
    private JButton                  factura, proforma, imparte,
                     blocheazaTarif, tarife, modificaAgentie,
                     addAgentieButton, promoNou, modificaTarifActual;

    private Insets buttonMargins = new Insets(1, 1, 1, 1);

    /**
     * True while the tariff fields are editable, i.e. the tariff is not locked. It is loaded as
     * the negation of tariffBlocked. addProductSync refuses to add anything while it is true.
     */
    boolean tarifFieldsEnabled = true;

    /**
     * Grouping mode for the order lines, passed to getSortedOrders. When true, line names are
     * dropped for a single room, or reduced to the client name across several rooms.
     */
    boolean cumulat = true;

    int                      calendarSource         = -1;
    /**
     * Reservation records of every room billed together with this one. setTableAndWaiter fills it
     * with the linked rooms plus the current one, and linkRooms replaces it. When it is empty,
     * only the current order's lines and sales are shown.
     */
    Vector<ReservationDetails>		 camereMultiple         = new Vector<ReservationDetails>();
    /**
     * Reservation of the current order and room, or null when the room is free. reloadOrderTable
     * stamps its id on the lines, and closeOrder deletes it when its order has no lines left.
     */
    ReservationDetails currentRezervareBean   = null;

    /**
     * Free-text reservation details, loaded from and saved as the reservation description.
     */
    private JTextArea detaliiRezervareTA;

    public RoomCheckinPanel(
        RestLogic logic,
        HotelCamerePanel   main,
        AppSettings2         config,
        Vector                 sections,
        String                 timezoneId
    )
    {
        // The base constructor gets the arguments first. The same values are then stored again in
        // the inherited fields, and the flags set below are read by the base class when it builds
        // its buttons.
        super(logic, main, config, sections, false, false, timezoneId);

        this.logic          = logic;
        this.main           = main;
        this.config         = config;
        this.sectii         = sections;

        showTransferButton  = true;
        showNumarPersoaneButton = false;
        showSchimbaOspatarButton = false;
    }

    /**
     * Saves the room's order and then its reservation. Without an order, it only shows the "check
     * in first" message.
     */
    @Override
	public final void placeOrder(
        boolean     printReceipt,
        Component component,
        boolean     forceCheck
    )
    {
        if ( this.order != null )
        {
            // forceCheck is always passed as true to the base class here, whatever the caller
            // gave. saveReservation then runs in non-check-in mode, so every placed order also
            // rewrites the reservation.
            super.placeOrder(printReceipt, component, true);
            saveReservation(this, false);
        }
        else
        {
            Dialogs.showNimbusMessage(
                this, "Faceti Checkin Intai", Messages.nuPotContinua
            );
        }
    }

    /**
     * Fills the form from a calendar cell instead of from the current order. It leaves
     * tarifFieldsEnabled as it is and only applies the current value to the fields.
     */
    public final void loadReservation(ReservationCell calendarCell)
    {
        _startDayTextField.setValue (calendarCell.startDate);
        _stopDayTextField.setValue (calendarCell.endDate);

        // load client
        Client resClient = calendarCell.client;
        clienti.setSelectedItem(resClient);

        if ( resClient != null )
        {
            loadComments(resClient.getId());
        }

        // Set before the services are loaded, because getRoomServices is keyed on this id.
        idCalendar = calendarCell.reservationId;

        // load services
        meseTm.setData(
            HotelManager.getInstance().getRoomServices(idCalendar)
        );

        // The cell's tableIndex is read as the tariff product id, and further down its seatIndex
        // as the promotion id. A promotion id of 0 or less selects index 0.
        Product resProduct =
            ProductManager.getInstance().getCachedProductSafe(
                calendarCell.tableIndex
            );

        produse.setSelectedItem(resProduct);

        int promoId = calendarCell.seatIndex;
        if ( promoId > 0 )
        {
            Promotion clientItem =
                PromotionManager.getInstance().getPromotion(promoId);
            promotie.setSelectedItem(clientItem);
        }
        else
        {
            promotie.setSelectedIndex(0);
        }

        ReservationDetails infoBean = calendarCell.details;
        numarPersoane.setText( infoBean.guestCount + "" );
        tarifActual.setText(
            NumberFormatter.formatMoney2(infoBean.tariff)
        );

        // An agency id of 0 or less clears the agency selection instead of loading a client.
        int agentieId = infoBean.agencyId;
        if ( agentieId > 0 )
        {
            Client agentie =
                ClientManager.getInstance().loadClient(agentieId);
            agentii.setSelectedItem(agentie);
        }
        else
        {
            agentii.setSelectedItem(null);
        }

        setFieldsEnabled(tarifFieldsEnabled);
        detaliiRezervareTA.setText( calendarCell.details.details );
    }

    /**
     * Loads the reservation of the newly selected room. The base class runs first so that order
     * and table already refer to the new selection. If the order has a reservation for this room,
     * every form field, the snapshots, the lock state and the linked rooms come from it. Otherwise
     * the form is reset to a blank reservation.
     */
    @Override
	public final void setTableAndWaiter(
        PriceInfo selectedTable,
        User2       waiter
    )
    {

        super.setTableAndWaiter(selectedTable, waiter);

        // Stays true when there is no order, or when the order has no reservation for this room.
        // Either case falls through to the reset block.
        boolean eraLiber = true;
        if ( order != null )
        {
            Client cls =
                ClientManager.getInstance().loadClient(
                    order.getIdClient()
                );

            clienti.setSelectedItem(cls);
            if ( cls != null )
            {
                loadComments( cls.getId() );
            }

            // The reservation is looked up by the pair (order id, room id). A null result means
            // the room's order exists but has no reservation yet.
            currentRezervareBean =
                HotelManager.getInstance().fetchCalendar(
                    order.getId(), table.id.intValue()
                );

            if ( currentRezervareBean != null )
            {
                eraLiber = false;

                // Snapshot of end, start and client, later compared by saveReservation to detect a
                // shortened checkout or changed check-in details.
                toEditStopT  = currentRezervareBean.endTime;
                toEditStartT = currentRezervareBean.startTime;
                toEditClient = cls;
                idCalendar = currentRezervareBean.id;

                _startDayTextField.setValue(currentRezervareBean.startTime);
                _stopDayTextField.setValue(currentRezervareBean.endTime);

                previousStatus = currentRezervareBean.status;

                HotelManager.getInstance().genderLabel(
                    currentRezervareBean.sexCode
                );

                Product resProduct =
                    ProductManager.getInstance().getCachedProductSafe(
                        currentRezervareBean.productId
                    );

                produse.setSelectedItem(resProduct);

                int promoId = currentRezervareBean.promoId;
                if ( promoId > 0 )
                {
                    Promotion clientItem =
                        PromotionManager.getInstance().getPromotion(promoId);
                    promotie.setSelectedItem(clientItem);
                }
                else
                {
                    promotie.setSelectedIndex(0);
                }

                meseTm.setData(
                    HotelManager.getInstance().getRoomServices(idCalendar)
                );

                numarPersoane.setText(
                    currentRezervareBean.guestCount + ""
                );

                tarifActual.setText(
                    NumberFormatter.formatMoney2(currentRezervareBean.tariff)
                );

                int agentieId = currentRezervareBean.agencyId;
                if ( agentieId > 0 )
                {
                    Client agentie =
                        ClientManager.getInstance().loadClient(agentieId);
                    agentii.setSelectedItem(agentie);
                }
                else
                {
                    agentii.setSelectedItem(null);
                }

                // A blocked tariff disables the tariff fields. That is the state in which
                // addProductSync allows products.
                tarifFieldsEnabled = !currentRezervareBean.tariffBlocked;

                // The linked rooms are fetched and the current reservation is appended. With a
                // loaded reservation the vector is therefore never empty, so reloadOrderTable and
                // getRoomCharges take their multi-room branch even for a single room.
                camereMultiple =
                    HotelManager.getInstance().getRoomCalendars(
                        currentRezervareBean.id
                    );

                camereMultiple.add(currentRezervareBean);

                detaliiRezervareTA.setText( currentRezervareBean.details );
            }
        }

        if ( eraLiber )
        {
            // Blank reservation: the tariff is unlocked, idCalendar -1 makes the next save create
            // a reservation, and both dates default to today.
            tarifFieldsEnabled = true;
            idCalendar          = -1;
            previousStatus = -1;

            _startDayTextField.setValue(new Date());
            _stopDayTextField.setValue(new Date());

            // With idCalendar already set to -1, this loads the same default service list that
            // buildLayout uses.
            meseTm.setData(
                HotelManager.getInstance().getRoomServices(idCalendar)
            );

            promotie.setSelectedIndex(0);
            toEditStopT     = null;
            toEditStartT    = null;
            toEditClient = null;

            agentii.setSelectedItem(null);
            numarPersoane.setText("");
            tarifActual.setText("");

            // A fresh empty vector, so order lines and charges come only from the current order.
            camereMultiple = new Vector<ReservationDetails>();

            detaliiRezervareTA.setText("");
        }

        // Applied after both branches so that the field state matches the loaded lock state, or
        // the unlocked state for a free room.
        setFieldsEnabled(tarifFieldsEnabled);

        LoggerFactory$1.replaceItemsForCombo(
            grup,
            HotelManager.getInstance().getAgencies()
        );

        getRoomCharges();
    }

    /**
     * Enables or disables every tariff-related field and the services table together. The lock
     * button itself is not disabled, so the tariff can always be locked or unlocked.
     */
    private void setFieldsEnabled(boolean flag)
    {
        numarPersoane.setEnabled(flag);
        agentii.setEnabled(flag);
        promotie.setEnabled(flag);
        produse.setEnabled(flag);
        modificaAgentie.setEnabled(flag);
        tarife.setEnabled(flag);
        addAgentieButton.setEnabled(flag);
        promoNou.setEnabled(flag);
        modificaTarifActual.setEnabled(flag);
        tarifActual.setEnabled(flag);

        meseTable.setEnabled(flag);

        // flag true means the tariff is unlocked, so the button's tooltip offers to lock it;
        // otherwise it offers to unlock.
        if ( flag )
        {
            blocheazaTarif.setToolTipText("Blocheaza Tarif");
        }
        else
        {
            blocheazaTarif.setToolTipText("Deblocheaza Tarif");
        }
    }

    @Override
	public final void finishOrderSession()
    {
        // After the base class ends the session, the client and gender selections are cleared so
        // that the next room starts without a client.
        super.finishOrderSession();

        clienti.setSelectedItem(null);
        sex.setSelectedIndex(0);
    }

    /**
     * Adauga un produs pe comanda camerei.
     */
    @Override
	public final void addProductSync(
        Product product,
        Component component
    )
    {

        // Products can be added only when the tariff is locked. While tarifFieldsEnabled is true,
        // the method shows "Tarif neblocat" and adds nothing.
        if ( tarifFieldsEnabled )
        {
            Dialogs.showNimbusMessage(
                this, "Tarif neblocat", Messages.nuPotContinua
            );
            return;
        }
        else
        {
            // Default price from the product list. It is replaced below when the product belongs
            // to the tariff product's category.
            double price = logic.getPriceSafe(product.getId());
            String name  = "";
            long   time  = System.currentTimeMillis();

            boolean mustUseDefaultTariff = false;

            Product rezervareProdus =
                (Product) produse.getSelectedItem();

            // A product in the same category as the selected tariff product counts as a stay day.
            // Such days are booked one at a time against the room calendar.
            if ( rezervareProdus.getIdCategorie() ==
                product.getIdCategorie() )
            {
                mustUseDefaultTariff = true;
                int zeroTariffCode =
                    config.zeroPriceCode;

                // A product whose code equals config.zeroPriceCode keeps its own identity but
                // costs 0. Any other product of the category is replaced by the selected tariff
                // product, priced from tarifActual.
                if ( product.getCod() == zeroTariffCode )
                {
                    price = 0d;
                }
                else
                {
                    product = rezervareProdus;

                    price =
                        NumberParser.parseAmount(tarifActual.getText());
                }
            }

            // The quantity comes from the value held by kp when it is positive, otherwise 1. kp is
            // cleared right after, so the next addition does not reuse the value.
            double multiplier = 1d;
            if ( kp.value > 0d )
            {
                multiplier = kp.value;
            }

            kp.clear();

            if ( mustUseDefaultTariff )
            {
                // The quantity is split into whole days plus a final fraction, each booked at its
                // own slot. For example, 2.5 adds 1, 1 and 0.5 at three consecutive allocations.
                // The loop stops early when no slot is allocated.
                while ( multiplier > 0d )
                {
                    double m2 = multiplier >= 1.0d ? 1.0d : multiplier;
                    // se adauga cate o zi pe rand
                    try
                    {
                        // allocateSlot returns a slot index, or a negative value when no slot is
                        // available or the dates cannot be parsed.
                        int minutes =
                            allocateSlot(product);

                        if ( minutes >= 0 )
                        {
                            // The slot index is turned into a timestamp relative to the arrival
                            // date. That timestamp dates the line, and its formatted date goes
                            // into the line's info text.
                            long when =
                                slotMillis(minutes);

                            String info2 =
                                " " + Formatters.DATE_FORMAT_RO.format(new Date(when)) +
                                " ";

                            addProductAtTime(
                                product, m2, price, component, info2, when
                            );

                            // Only the booked amount is subtracted, so the loop always ends after
                            // at most ceil(multiplier) iterations.
                            multiplier -= m2;
                        }
                        else
                        {
                            break;
                        }
                    }
                    catch (Exception sdme)
                    {
                        // An exception while booking is passed to HotelManager.showMissingDays as
                        // a RoomDaysMissingException, and no further days are booked. Days booked
                        // before the failure stay on the order.
                        HotelManager.showMissingDays((RoomDaysMissingException) sdme);
                        break;
                    }
                }

            }
            else
            {
                // Products outside the tariff category are added once, with the full quantity, at
                // the current time and with an empty info text.
                addProductAtTime(
                    product, multiplier, price, component, name, time
                );
            }

        }
    }

    /**
     * Asks HotelManager for the next room slot, based on the order, the stay dates, the pending
     * preorder items and the room. It returns -1 when either date field cannot be parsed.
     */
    private int allocateSlot(Product product)
    {
        try
        {
            return HotelManager.getInstance().allocateRoom(
                product,
                order,
                _startDayTextField.getValue(),
                _stopDayTextField.getValue(),
                preorderTm.getItems(),
                table
            );
        }
        catch (ParseException pe)
        {
            Logger.logException(this, pe);
            return -1;
        }
    }

    /**
     * Converts a slot index into milliseconds relative to the arrival date. It returns -1 when
     * that date cannot be parsed.
     */
    private long slotMillis(int index)
    {
        try
        {
            return HotelManager.getInstance().slotTime(
                index, _startDayTextField.getValue()
            );
        }
        catch (ParseException pe)
        {
            Logger.logException(this, pe);
            return -1;
        }
    }

    /**
     * Resets the printed flag for all the order lines
     */
    private void clearPrintedFlags()
    {
        // isPrinted serves as the per-line selection flag: refreshOrderTotals sums it as
        // "Selectat" and collectLines picks by it. Clearing it after every reload starts each view
        // with nothing selected.
        Iterator i = orderTm.getItems().iterator();
        while (i.hasNext())
        {
            ((OrderLine) i.next()).isPrinted = false;
        }
    }

    @Override
	public final void buildLayout()
    {

        // One column, with a row for the info panel and a growing row for the split pane below it.
        setLayout(
            new MigLayout(
                "ins 0, gap 1px 3px", "grow", "[] [grow]"
            )
        );

        // createInfoPanel also creates the inherited labels for operator, room, client and
        // promotion.
        add(createInfoPanel(), "wrap");

        JComponent tabs = createTabs();

        JPanel topPanel =
            new JPanel(
                new MigLayout(
                    "ins 0, gap 1px 3px", "[grow] [shrink 0]"
                )
            );

        // Shared by the client edit and add listeners, which both build their forms from this
        // factory.
        final ClientPanelFactory3 mcfl = new ClientPanelFactory3();

        JPanel infoPanel =
            new JPanel(
                new MigLayout("ins 0, gap 1px 3px", "[grow][][]", "")
            );

        ImageIcon editIcon = NumberFormatter.loadResourceIcon("edit16px.png");

        ImageIcon addIcon  = NumberFormatter.loadResourceIcon("add16px.png");

        ImageIcon copyIcon = NumberFormatter.loadResourceIcon("exportAs16px.gif");

        {
            infoPanel.add(new JLabel(Messages.grup), "wrap");

            grup = new JComboBox();
            infoPanel.add(grup, "grow");

            JButton editareButton    = new JButton();
            editareButton.setIcon(editIcon);
            editareButton.setMargin(buttonMargins);
            editareButton.addActionListener(
                new GroupComboListener(this)
            );

            JButton addGroupButton = new JButton();
            addGroupButton.setIcon(addIcon);
            addGroupButton.setMargin(buttonMargins);
            addGroupButton.addActionListener(
                new GroupComboNewListener(this)
            );

            infoPanel.add(addGroupButton, "");
            infoPanel.add(editareButton, "wrap");

            infoPanel.add(new JLabel(Messages.client), "wrap");

            // Natural-person clients feed the client combo. The model is filled again with the
            // same list after the listeners are registered at the end of this method.
            clientsComboModel =
                new FilterableListModel(
                    ClientManager.getInstance().getPersFizice()
                );

            clienti =
                new SearchComboBox(
                    clientsComboModel, true
                );

            // The prototype value fixes the combo width, so long client names do not resize the
            // panel.
            clienti.setPrototypeDisplayValue("111111111111111111111111111111111");
            clienti.addFocusListener(new ClientFocusListener(this));
            infoPanel.add(clienti, "grow");

            JButton clienteEditButton = new JButton(editIcon);
            clienteEditButton.setMargin(buttonMargins);
            clienteEditButton.addActionListener(
                new ClientEditListener(this, mcfl)
            );

            JButton clientNouButton = new JButton();
            clientNouButton.setIcon(addIcon);
            clientNouButton.setMargin(buttonMargins);
            clientNouButton.addActionListener(
                new ClientAddListener(this, mcfl)
            );

            infoPanel.add(clientNouButton, "");
            infoPanel.add(clienteEditButton, "wrap");

            sex = new JComboBox();

            infoPanel.add(new JLabel("Adresa"), "wrap");

            adresa = new JTextField(10);
            adresa.setEditable(false);
            infoPanel.add(adresa, "grow, span 2");

            JButton hisotyButton = new JButton();

            hisotyButton.setToolTipText("Istoric");
            hisotyButton.setIcon(copyIcon);
            hisotyButton.addActionListener(
                new ClientHistoryListener(this, this)
            );

            infoPanel.add(hisotyButton, "grow");
        }

        // Registered after the client block has built every widget the listener may touch.
        clienti.addActionListener(
            new ClientSelectListener(this)
        );

        clienti.requestFocus();

        infoPanel.setBorder(new TitledBorder(Messages.client));

        topPanel.add(infoPanel, "grow");

        {
            JTabbedPane pane = new JTabbedPane();

            {
                JPanel panelPerioada = new JPanel(new MigLayout("ins 0, gap 1px 3px"));
                JLabel labelSosire   = new JLabel("Sosire: ");

                // Both date fields use the short Romanian date format and start at today. Their
                // minimum comes from DateUtils.minDate().
                _startDayTextField = new MDateEntryField(Formatters.SHORT_DATE_FORMAT_RO);
                _startDayTextField.setValue(new Date());
                _startDayTextField.setEditable(true);

                MDefaultPullDownConstraints constraints = new MDefaultPullDownConstraints();
                // The same pull-down settings are applied to the arrival and the departure
                // calendar.
                constraints.firstDay = 2;
                constraints.changerStyle = 2;

                _startDayTextField.setConstraints(constraints);

                _startDayTextField.setToolTipText("Alege data sosire");
                _startDayTextField.setMinimum(DateUtils.minDate());
                _startDayTextField.setShowTodayButton(true);

                JLabel labelPlecare = new JLabel("Plecare: ");

                _stopDayTextField = new MDateEntryField(Formatters.SHORT_DATE_FORMAT_RO);
                _stopDayTextField.setValue(new Date());
                _stopDayTextField.setEditable(true);

                MDefaultPullDownConstraints constraintsStop = new MDefaultPullDownConstraints();
                constraintsStop.firstDay = 2;
                constraintsStop.changerStyle = 2;

                _stopDayTextField.setConstraints(constraintsStop);

                // ------------------------------
                // Field for end date
                // ------------------------------
                _stopDayTextField.setToolTipText("Alege data plecare");
                _stopDayTextField.setMinimum(DateUtils.minDate());
                _stopDayTextField.setShowTodayButton(true);


                numarPersoane = new JTextField(5);

                panelPerioada.add(labelSosire);
                panelPerioada.add(_startDayTextField, "wrap");
                panelPerioada.add(labelPlecare);
                panelPerioada.add(_stopDayTextField, "wrap");
                panelPerioada.add(new JLabel("Persoane:"));
                panelPerioada.add(numarPersoane, "growx,wrap");
                panelPerioada.setBorder(new TitledBorder("Sejur"));
                pane.addTab("Perioada", panelPerioada);
            }

            {
                JPanel panelServiciu = new JPanel(new MigLayout());

                String names[]       =
                    new String[] {"Serviciu", "Nr persoane"};

                // Two string columns, "Serviciu" and "Nr persoane"; ServiceRowAdapter maps each
                // row to those cells. The table starts empty and is replaced on every reservation
                // load.
                meseTm =
                    new ListTableModel(
                        names,
                        NumberFormatter.stringClasses(2),
                        new ServiceRowAdapter()
                    );

                meseTable = new JTable(meseTm);

                meseTm.setData(new Vector());

                JScrollPane scrollPane =
                    new JScrollPane(meseTable);

                panelServiciu.add(scrollPane, "w 200!, h 100!");
                pane.addTab("Servicii", panelServiciu);
            }
            topPanel.add(pane, "wrap");
        }

        {
            ImageIcon editIcon2 =
                NumberFormatter.loadResourceIcon("edit16px.png");

            ImageIcon addIcon2 =
                NumberFormatter.loadResourceIcon("add16px.png");

            // iconita butonului de blocare a tarifului
            ImageIcon lockIcon = NumberFormatter.loadResourceIcon("key16px.png");

            // Shared by the agency edit and add listeners, which both build their forms from this
            // factory.
            PersonPanelFactory personPanelFactory =
                new PersonPanelFactory();

            JPanel agencyPanel =
                new JPanel(
                    new MigLayout("ins 0, gap 1px 3px", "[grow][][]", "")
                );

            agencyPanel.add(new JLabel("Tip Tarif"), "wrap");
            produse = new JComboBox();
            agencyPanel.add(produse, "growx,wrap");

            // TariffFocusListener is given this panel together with agencyPanel.
            produse.addFocusListener(
                new TariffFocusListener(this, agencyPanel)
            );

            agencyPanel.add(new JLabel("Agentie / Societate"), "wrap");

            agentiiComboModel =
                new FilterableListModel(
                    ClientManager.getInstance().getPersJuridice()
                );

            agentii =
                new SearchComboBox(
                    agentiiComboModel, true
                );

            agentii.setPrototypeDisplayValue("111111111111111111111111111111111");
            agentii.addFocusListener(
                new AgentFocusListener2(this)
            );

            agencyPanel.add(agentii, "growx");

            // The Tarife button takes part in setFieldsEnabled, but its listener is a
            // NoOpActionListener.
            tarife = new JButton("Tarife");
            tarife.setMargin(buttonMargins);
            tarife.addActionListener(new NoOpActionListener());

            modificaAgentie = new JButton();
            modificaAgentie.setIcon(editIcon2);
            modificaAgentie.setToolTipText(Messages.modifica);
            modificaAgentie.setMargin(buttonMargins);
            modificaAgentie.addActionListener(
                new AgentAddListener(this, personPanelFactory)
            );

            addAgentieButton = new JButton();
            addAgentieButton.setIcon(addIcon2);
            addAgentieButton.setMargin(buttonMargins);
            addAgentieButton.addActionListener(
                new AgentNewListener(this, personPanelFactory)
            );

            agencyPanel.add(addAgentieButton, "");
            agencyPanel.add(modificaAgentie, "wrap");

            agencyPanel.add(new JLabel(Messages.promotie), "wrap");
            promotie = new JComboBox();
            agencyPanel.add(promotie, "growx");

            promoNou = new JButton();
            promoNou.setIcon(addIcon2);
            promoNou.setMargin(buttonMargins);
            promoNou.addActionListener(
                new EmptyActionListener()
            );

            agencyPanel.add(promoNou, "wrap 10");

            agencyPanel.add(new JLabel("Tarif actual"), "wrap");
            tarifActual = new JTextField(10);
            agencyPanel.add(tarifActual, "grow");

            modificaTarifActual = new JButton(Messages.modifica + " (*)");
            modificaTarifActual.setMargin(buttonMargins);

            blocheazaTarif = new JButton();
            blocheazaTarif.setIcon(lockIcon);
            blocheazaTarif.setMargin(buttonMargins);
            // CalendarActionListener handles the lock button, whose tooltip setFieldsEnabled
            // switches between lock and unlock.
            blocheazaTarif.addActionListener(
                new CalendarActionListener(this)
            );

            agencyPanel.add(blocheazaTarif, "span 2,wrap");

            agencyPanel.setBorder(new TitledBorder("Tarif"));

            // Focus handling for the tariff amount is delegated to ComponentFocusListener, with
            // this panel as both arguments.
            tarifActual.addFocusListener(
                new ComponentFocusListener(this, this)
            );

            topPanel.add(agencyPanel, "spany 2, grow");
        }

        {
            JPanel pnl = new JPanel(new MigLayout(""));
            detaliiRezervareTA = new JTextArea(9, 20);
            detaliiRezervareTA.setLineWrap(true);
            detaliiRezervareTA.setWrapStyleWord(false);

            JPanel wrapperPanel =
                MainWindow.createWrappedPanel(
                    detaliiRezervareTA
                );

            JScrollPane scrollPane1 = new JScrollPane(wrapperPanel);

            pnl.add(scrollPane1, "growx,growy");
            pnl.setBorder(new TitledBorder("Detalii"));
            topPanel.add(pnl, "wrap");

            // createActionPanel creates the action buttons, including imparte. Every later use of
            // those buttons, such as the listener added near the end, depends on this call having
            // run first.
            topPanel.add(createActionPanel(), "skip 1, wrap");

        }

        {
            JPanel panel = new JPanel(new MigLayout());
            comentarii = new JTextArea();
            comentarii.setText("");
            comentarii.setEditable(false);
            JScrollPane scrollPane2 = new JScrollPane(comentarii, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
            panel.add(scrollPane2, "wrap");
            JButton clientInfoButton = new JButton("Adauga comentarii");
            clientInfoButton.addActionListener(
                new ClientCommentAction(this)
            );
            panel.add(clientInfoButton);
            panel.setBorder(new TitledBorder("Istoric"));
            topPanel.add(createQuickTablePanel(), "grow");
            // The keypad is stored both in the inherited keypad field and in kp. addProductSync
            // reads its value as the quantity.
            keypad = kp = new NumericKeypadPanel(AppSettings2.getInstance().keypadMode);
            topPanel.add(kp, "wrap");
        }
        // Order tables on the left, reservation form on the right, with the divider requested at
        // half width.
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tabs, topPanel);
        split.setDividerLocation(0.5d);
        add(split, "grow, growx, growy");
        final ClientManager lm = ClientManager.getInstance();
        // ClientsModelRefresher and AgentComboRefreshTask are registered with ClientManager under
        // the values 41 and 42, so that client changes refresh the client and agency combos.
        lm.addListener(new ClientsModelRefresher(this), 41);
        lm.addListener(new AgentComboRefreshTask(this), 42);

        clientsComboModel.setItems(ClientManager.getInstance().getPersFizice());
        agentiiComboModel.setItems(ClientManager.getInstance().getPersJuridice());
        LoggerFactory$1.replaceItemsForCombo(sex, HotelManager.getInstance().genderOptions(),
            false);
        LoggerFactory$1.replaceItemsForCombo(
            promotie, PromotionManager.getInstance().listActivePromotions()
        );
        // The tariff combo is filled from the subcategory named by defaultCategoryCode. If no such
        // subcategory is found, the combo stays empty and saveReservation refuses with
        // "Configurati cel putin un tarif hotelier!".
        String tariffCategoryName =
            AppSettings2.getInstance().defaultCategoryCode;

        ColoredItem c =
            ProductManager.getInstance().findSubCategoryByName(tariffCategoryName);

        if ( c != null )
        {
            LoggerFactory$1.replaceItemsForCombo(
                this.produse,
                ProductManager.getInstance().getProductsInSubCategory(c),
                false
            );
        }

        // Initial service list for a room without a reservation, the same call setTableAndWaiter
        // makes for a free room.
        meseTm.setData(
            HotelManager.getInstance().getRoomServices(-1)
        );
        LoggerFactory$1.replaceItemsForCombo(
            grup,
            HotelManager.getInstance().getAgencies()
        );

        // Possible only here: imparte is created by createActionButtons, which createActionPanel
        // called earlier in this method.
        imparte.addActionListener(new OrderSaveListener(this));
        // Shrinks the first column of both the preorder and the order table to zero width, which
        // hides it.
        preorderJTable.getColumnModel().getColumn(0).setMaxWidth(0);
        orderJTable.getColumnModel().getColumn(0).setMaxWidth(0);
    }

    /**
     * Reincarca liniile comenzii; la mai multe camere pe rezervare
     * le aduna pe toate.
     */
    @Override
	public final void reloadOrderTable()
    {
        // With no linked rooms, lines come from the current order alone, which must not be null
        // here. Otherwise buildItemsForRooms gathers the lines of every linked room's order. In
        // both cases the selection flags are cleared after the table is filled.
        Vector<OrderLine> BeanList = new Vector<OrderLine>();

        if ( camereMultiple.size() <= 0 )
        {
            BeanList =
                logic.getSortedOrders(
                    order.getId(),
                    cumulat,
                    -1,
                    new StrictItemFinder(),
                    clientFilter1
                );

            for ( OrderLine item : BeanList )
            {
                // In grouped mode line names are dropped, so that identical products appear as one
                // line.
                if ( cumulat )
                {
                    item.name = null;
                }

                // Each line's status is stamped with the reservation id, the same tag
                // buildItemsForRooms gives to lines of linked rooms.
                if ( currentRezervareBean != null )
                {
                    item.status = currentRezervareBean.id;
                }
            }
        }
        else
        {
            BeanList = buildItemsForRooms(camereMultiple);
        }

        orderTm.setItems(BeanList);
        clearPrintedFlags();
    }

    /**
     * Collects the lines of each room's order and names each line after that room's client. In
     * detailed mode the line's own name is appended: client "Pop" with line "Apa" gives "Pop -
     * Apa", while grouped mode gives just "Pop". Each line's status is set to its room's
     * reservation id, and the merged list is sorted with OrderLineComparator.
     */
    private Vector<OrderLine> buildItemsForRooms(
        Vector<ReservationDetails> rezervareci
    )
    {
        Vector<OrderLine> result = new Vector<OrderLine>();
        for ( ReservationDetails anaBean : rezervareci )
        {
            Vector<OrderLine> BeanList =
                logic.getSortedOrders(
                    anaBean.orderId,
                    cumulat,
                    -1,
                    new StrictItemFinder(),
                    -1
                );
            for ( OrderLine item : BeanList )
            {
                String name  = anaBean.clientName;
                String preorderName = item.name;
                if ( !cumulat )
                {
                    // The line name is appended only when it passes correctString, so blank names
                    // leave just the client name.
                    if ( Validators.correctString(preorderName) )
                    {
                        name += " - " + preorderName;
                    }
                }
                item.name = name;
                item.status = anaBean.id;
            }
            result.addAll(BeanList);
        }
        Collections.sort(result, new OrderLineComparator());
        return result;
    }

    @Override
	public final JPanel createInfoPanel()
    {
        // Builds the header row. Operator, room, client and promotion values are shown in bold
        // red, sized by labelFontSize; the labels are stored in inherited fields.
        JPanel panel =
            new JPanel(new MigLayout(""));

        Font font =
            new Font(
                null, Font.BOLD, AppSettings2.getInstance().labelFontSize
            );

        panel.add(new JLabel(Messages.operator + ": "));

        ospatarText = new JLabel();
        add(ospatarText, "");
        ospatarText.setForeground(Color.RED);
        ospatarText.setFont(font);
        panel.add(ospatarText, "");
        panel.add(new JLabel("Camera: "));

        tableText = new JLabel();
        add(tableText, "");
        tableText.setForeground(Color.RED);
        tableText.setFont(font);
        panel.add(tableText, "");
        panel.add(new JLabel(Messages.client + ": "));

        clientText = new JLabel();
        add(clientText, "");
        clientText.setForeground(Color.RED);
        clientText.setFont(font);
        panel.add(clientText, "");
        panel.add(new JLabel(Messages.promotie + ": "));
        promoText = new JLabel();
        add(promoText, "");
        promoText.setForeground(Color.RED);
        promoText.setFont(font);
        panel.add(promoText, "");

        return panel;
    }

    @Override
	public final void createActionButtons()
    {
        // Lets the base class create its buttons first, since the inherited ones are relabelled
        // below.
        super.createActionButtons();

        desfasuratButton = new JButton("Desfasurat");
        desfasuratButton.addActionListener(
            new CumulatToggleListener(this)
        );

        // ComponentActionListener2 handles the Checkin button, with this panel as both arguments.
        checkin = new JButton("Checkin");
        checkin.addActionListener(
            new ComponentActionListener2(this, this)
        );

        factura = new JButton(Messages.factura);
        factura.addActionListener(
            new ClientInvoiceAction(this, this)
        );

        proforma = new JButton(Messages.proforma);

        // Relabels the inherited buttons for the hotel flow. incasat becomes "Checkout", and
        // refreshOrderTotals enables it only when everything is paid.
        nota.setText("Incasat");
        incasat.setText("Checkout");
        marcaj.setText(Messages.salveaza);
        plan.setText(Messages.inapoi);
        optiuni.setText(Messages.optiuni);

        logout.setText(Messages.logout);

        // Only created here; its listener is attached at the end of buildLayout.
        imparte = new JButton(Messages.imparteNota);
    }

    /**
     * Creates the action buttons, then places them in two columns, so every button exists before
     * it is added.
     */
    private JPanel createActionPanel()
    {
        createActionButtons();

        JPanel panel =
            new JPanel(new MigLayout("ins 0, gap 1px 3px"));

        panel.setBorder(new TitledBorder(Messages.actiuni));

        panel.add(checkin, "grow");
        panel.add(marcaj, "wrap");

        panel.add(factura, "grow");
        panel.add(optiuni, "wrap");

        panel.add(desfasuratButton, "grow");

        panel.add(proforma, "wrap");

        panel.add(plan, "grow");
        panel.add(incasat, "wrap");

        return panel;
    }

    /**
     * Replaces the base class's serving button with a grouping button handled by
     * ServiceSelectListener2.
     */
    @Override
	public final JButton createServireButton()
    {
        JButton button =
            new JButton(Messages.grupare);
        button.addActionListener(
            new ServiceSelectListener2(this)
        );
        return button;
    }

    @Override
	public final JPopupMenu createPopupMenu()
    {

        // All menu items share one bold font, six points larger than the configured base size.
        Font menuFont =
            new Font(
                null, Font.BOLD, config.baseFontSize + 6
            );

        JPopupMenu popupmenu = new JPopupMenu();

        try
        {

            JMenuItem addItem =
                new JMenuItem("Plateste si alte camere");
            addItem.setFont(menuFont);
            popupmenu.add(addItem);
            addItem.addActionListener(
                new AddRoomsListener(this, this)
            );

            // Each account gets a load item here and a "collect difference" item in the next loop.
            // For n accounts that adds 2n items.
            Vector conturi = ClientManager.getInstance().getAccounts();
            for ( int i = 0; i < conturi.size(); i++ )
            {
                IdentifiedLabel conturi2 = (IdentifiedLabel) conturi.elementAt(i);

                JMenuItem loadItem =
                    new JMenuItem(
                        Messages.incarca + " " + conturi2.label
                    );
                loadItem.setFont(menuFont);
                popupmenu.add(loadItem);
                loadItem.addActionListener(
                    new PayDebtOrAdvanceListener(
                        this, this, conturi2
                    )
                );
                loadItem.setFocusable(false);
            }

            for ( int i = 0; i < conturi.size(); i++ )
            {
                IdentifiedLabel conturi2 = (IdentifiedLabel) conturi.elementAt(i);

                JMenuItem loadItem =
                    new JMenuItem(
                        "Incaseaza diferenta " + conturi2.label
                    );
                loadItem.setFont(menuFont);
                popupmenu.add(loadItem);
                loadItem.addActionListener(
                    new BalanceSettleListener(
                        this, this, conturi2
                    )
                );
            }

            // The protocol item appears only when showProtocol is enabled.
            if ( AppSettings2.getInstance().showProtocol )
            {
                JMenuItem protocolItem =
                    new JMenuItem(Messages.protocol);
                protocolItem.setFont(menuFont);
                popupmenu.add(protocolItem);
                protocolItem.addActionListener(
                    new ProtocolToggleListener3(this)
                );
            }

            // The item for loading cash is added only when the receipt printer supports cash.
            if ( logic.receiptPrinter.supportsCash() )
            {
                JMenuItem defraiInvitati =
                    new JMenuItem(Messages.incarcaCasa);

                popupmenu.add(defraiInvitati);
                defraiInvitati.setFont(menuFont);
                defraiInvitati.addActionListener(
                    new LoadHouseValueListener(this, this)
                );
            }

            // The transfer item is labelled as a start while no transfer source is set, and as a
            // stop while one is pending.
            JMenuItem actionItem =
                new JMenuItem(
                    transferSource == null ? transferString : transferStringStop
                );

            actionItem.setFont(menuFont);
            popupmenu.add(actionItem);
            actionItem.addActionListener(
                new TableTransferListener(this, this)
            );

            logic.getTableFromCache(table.quantity);

            JMenuItem authCodeItem =
                new JMenuItem(Messages.asociereCard);
            authCodeItem.setFont(menuFont);
            popupmenu.add(authCodeItem);
            authCodeItem.addActionListener(
                new AuthCodeListener(this, this)
            );

            JMenuItem printItems =
                new JMenuItem(Messages.printCoduriCamere);
            printItems.setFont(menuFont);
            popupmenu.add(printItems);
            printItems.addActionListener(
                new AuthorizedRefreshListener(this)
            );

            JMenuItem clientCommentItem =
                new JMenuItem("Adauga comentariu");
            clientCommentItem.addActionListener(
                new ClientCommentListener(this)
            );
            clientCommentItem.setFont(menuFont);
            popupmenu.add(clientCommentItem);

            JMenuItem orderDetails =
                createDetailsItem(this);

            orderDetails.setFont(menuFont);
            popupmenu.add(orderDetails);

            final int reductionType =
                AppSettings2.getInstance().reductionType;

            // The value discount item appears only for reduction types 1 and 2; its listener
            // receives the type.
            if ( reductionType == 1 ||
                reductionType == 2 )
            {
                JMenuItem reducereItem =
                    new JMenuItem(NumberFormatter.identity(Messages.reducereValorica));
                reducereItem.addActionListener(
                    new OrderItemListener(
                        this, this, reductionType
                    )
                );
                reducereItem.setFont(menuFont);
                popupmenu.add(reducereItem);
            }
        }
        catch (Exception ex)
        {
            // Any exception while building is logged, and the menu is returned with the items
            // added up to that point.
            Logger.logException(this, ex);
        }
        return popupmenu;
    }

    @Override
	public final void openMainMenuView()
    {
        // Clears the serving id before returning the current order to the main view.
        idServire = -1;
        main.resetOrder(order);
    }
    
    @Override
    public final JPanel layoutOrderPanel(
        final JScrollPane scrollpane1,
        final JLabel      label,
        final JPanel      northPanel
    )
    {
        // Table on top in a growing row, then the totals label and totalOrder, then the north
        // panel. The last two rows do not shrink.
        JPanel panel =
            new JPanel(new MigLayout("", "", "[grow] [shrink 0] [shrink 0]"));

        panel.add(scrollpane1, "span 2,growx,growy,wrap");
        panel.add(label, "");
        panel.add(totalOrder, "wrap,growx");

        panel.add(northPanel, "span 2,growx, wrap");

        return panel;
    }

    /**
     * Aranjeaza panelul pt. preorder.
     */
    @Override
	public final JPanel layoutPreorderPanel(
        final JLabel      label,
        final JScrollPane scrollpane1
    )
    {
        // Table in a growing row, with the label and totalPreorder beneath it.
        JPanel panel =
            new JPanel(new MigLayout("", "", "[grow] [shrink 0]"));

        panel.add(scrollpane1, "span 2, growx, growy, wrap");
        panel.add(label, "");
        panel.add(totalPreorder, "wrap");

        return panel;
    }

    /**
     * Aduce vanzarile tuturor camerelor din rezervare,
     * sau ale comenzii curente daca nu sunt mai multe camere.
     */
    final Vector<Payment2> getRoomCharges()
    {
        // Gathers the sales of every linked room's order when linked rooms exist, otherwise only
        // those of the current order. The result is empty when there is no order, and both paths
        // use clientFilter1.
        Vector<Payment2> acls = new Vector<Payment2>();

        if ( camereMultiple != null &&
            camereMultiple.size() > 0 )
        {

            for ( ReservationDetails anaBean : camereMultiple )
            {
                acls.addAll(
                    logic.getSalesItems(
                        anaBean.orderId, clientFilter1
                    )
                );
            }
        }
        else
        {

            Vector<Payment2> acls2 = new Vector<Payment2>();
            if ( order != null )
            {
                acls2 =
                    logic.getSalesItems(
                        order.getId(),
                        clientFilter1
                    );
            }

            acls.addAll(acls2);
        }

        return acls;
    }

    @Override
	public final void closeOrder(boolean doSync)
    {
        // When requireAuthOnClose is set, closing needs an authorization for authRole; a refusal
        // returns before anything changes.
        boolean        ok  = true;

        if ( config.requireAuthOnClose )
        {
            ok =
                AccessManager.getInstance().authorize(MainWindow.mainFrame, AppSettings2.getInstance().authRole) != null;
        }

        if ( !ok )
        {
            return;
        }

        // A reservation whose order has no lines left after filtering is deleted. The delete is
        // committed on its own, rolled back on SQLException and released in every case.
        if (
            currentRezervareBean != null &&
            this.logic.getOrdersFiltered(
                currentRezervareBean.orderId,
                true,
                -1,
                new RowFilter()
            ).size() == 0
        )
        {
            // sterg rezervarea
            HotelManager registry = HotelManager.getInstance();
            int reservationId = currentRezervareBean.id;

            try
            {
                registry.getDao().deleteReservation(reservationId);
                registry.transaction.commit();
            }
            catch (SQLException e)
            {
                Logger.logException(registry, e);
                try
                {
                    registry.transaction.rollback();
                }
                catch (SQLException e1)
                {
                    Logger.logException(registry, e1);
                }
            }
            finally
            {
                registry.transaction.release();
            }
        }

        // The order is made fiscal in a separate transaction on RestLogic.counter(). It is
        // committed, rolled back on failure and always released.
        RestLogic restLogic = RestLogic.counter();
        try
        {
            restLogic.setOrderFiscal(this.order, doSync);
            restLogic.transaction.commit();
        }
        catch (SQLException e)
        {
            Logger.logException(restLogic, e);
            try
            {
                restLogic.transaction.rollback();
            }
            catch (SQLException e1)
            {
                Logger.logException(restLogic, e1);
            }
        }
        finally
        {
            restLogic.transaction.release();
        }

        // processOrder is given a ReservationReleaseTask for this panel along with the order.
        this.logic.processOrder(
            this.order,
            new ReservationReleaseTask(this)
        );

        // Resets the panel to "no order": save enabled, checkout disabled, order and serving id
        // cleared, payments reset, no order selected, quick tables refreshed.
        marcaj.setEnabled(true);
        incasat.setEnabled(false);
        this.order = null;
        idServire = -1;

        platiPanel.reset();
        RestLogic.counter().selectOrder(-1);
        refreshQuickTables();
    }

    /**
     * verificam sa nu avem produse inca neachitate
     */
    @Override
	public final boolean checkPaymentTypesCovered(final Component component)
    {
        // True only when every line is marked isVoid, which refreshOrderTotals counts as
        // collected. An empty table passes. Otherwise the "Exista produse neachitate" message is
        // shown and false is returned.
        boolean eok = true;

        Iterator i = orderTm.getItems().iterator();
        while (i.hasNext())
        {
            OrderLine item = (OrderLine) i.next();
            eok = eok && item.isVoid;
        }

        if ( !eok )
        {
            Dialogs.showNimbusMessage(
                component,
                "Exista produse neachitate",
                Messages.nuPotContinua
            );
        }

        return eok;
    }

    /**
     * Creaza renderer-ul pentru celulele comenzii.
     */
    @Override
	public final DefaultTableCellRenderer createOrderCellRenderer()
    {
        // Cells of the order table are drawn by OrderCellRenderer, built with this panel.
        return new OrderCellRenderer(this);
    }

    /**
     * Mouse listener pentru tabela.
     */
    @Override
	public final MouseAdapter createOrderMouseListener(
        final Component component
    )
    {
        // Clicks on the order table are handled by OrderTableMouseListener, built with this panel
        // and the given component.
        return new OrderTableMouseListener(this, component);
    }

    /**
     * Mouse listener pentru preorderul acesta.
     */
    @Override
	public final MouseAdapter createPreorderMouseListener()
    {
        // Clicks on the preorder table are handled by PreorderTableMouseListener, built with this
        // panel.
        return new PreorderTableMouseListener(this);
    }

    /**
     * Reimprospateaza totalurile
     */
    @Override
	public final void refreshOrderTotals()
    {
        // Totals every line into all, collected (isVoid), not collected and selected (isPrinted).
        // Checkout is enabled only when nothing is left unpaid. For lines of 100 (void, selected)
        // and 50 (not void) the text reads ": 150 / Incasat: 100 / Neincasat: 50 / Selectat: 100",
        // with amounts formatted by formatMoney2, and checkout stays disabled.
        double amountAll        = 0;
        double amountIncasat    = 0;
        double amountNeIncasat  = 0;
        double amountSelectate  = 0;

        boolean fullyCheckedOut = true;

        // If the configured room product cannot be found, a message is shown and neither the
        // totals text nor the checkout button is updated.
        if ( ProductManager.getInstance().getProductSafe(
            AppSettings2.getInstance().roomProductId ) == null )
        {

            Dialogs.showNimbusMessage(
                this,
                "Produs Cazare neconfigurat",
                Messages.nuPotContinua
            );

            return;
        }

        for ( OrderLine item : (Vector<OrderLine>) orderTm.getItems() )
        {
            amountAll += item.getTotalValue();

            if ( item.isVoid )
            {
                amountIncasat += item.getTotalValue();
            }
            else
            {
                amountNeIncasat += item.getTotalValue();
                fullyCheckedOut = false;
            }

            if ( item.isPrinted )
            {
                amountSelectate += item.getTotalValue();
            }
        }

        // When all lines are paid, the client's account entries are summed too. A balance that
        // isFullyPaid rejects can still block checkout.
        if ( this.order != null &&
            fullyCheckedOut )
        {
            int clientId = this.order.getIdClient();

            if ( clientId > 0 )
            {
                Vector entries =
                    ClientManager.getInstance().loadAccountValues(
                        clientId,
                        -1
                    );

                double totalEntries = 0;
                for ( int i = 0; i < entries.size(); i++ )
                {
                    ValueEntry entry =
                        (ValueEntry) entries.elementAt(i);
                    totalEntries += entry.amount;
                }

                if ( !NumberParser.isFullyPaid(totalEntries) )
                {
                    // A balance that counts as partially paid keeps checkout enabled only while
                    // allowPartialPayment is false. Any other unsettled balance disables it.
                    if ( NumberParser.isPartiallyPaid(totalEntries) )
                    {
                        // allowPartialPayment holds the hotelRequestSoldZero setting: a credit
                        // left on the account blocks checkout only when a zero balance is required.
                        if ( !AppSettings2.getInstance().allowPartialPayment )
                        {
                            fullyCheckedOut = true;
                        }
                        else
                        {
                            fullyCheckedOut = false;
                        }
                    }
                    else
                    {
                        fullyCheckedOut = false;
                    }
                }
            }
        }

        String info =
            ": " + NumberFormatter.formatMoney2(amountAll);

        info += " / Incasat: " + NumberFormatter.formatMoney2(amountIncasat);

        info += " / Neincasat: " + NumberFormatter.formatMoney2(amountNeIncasat);

        info += " / Selectat: " + NumberFormatter.formatMoney2(amountSelectate);

        totalOrder.setText(info);
        incasat.setEnabled(fullyCheckedOut);
    }

    protected final void refreshTotals()
    {
        refreshOrderTotals();
    }

    /**
     * Incarca comentariile clientului.
     */
    final void loadComments(int clientId)
    {
        // Fills the read-only history area with the strings from listCardNumbers for this client.
        // Each string is followed by a blank-line "----" separator, the last one included. With no
        // strings the area is cleared.
        StringBuffer       sb = new StringBuffer();
        Vector carduri =
            SubscriptionService.getInstance().listCardNumbers(clientId);

        for ( int i = 0; i < carduri.size(); i++ )
        {
            String ciString = (String) carduri.elementAt(i);
            sb.append(ciString);
            sb.append("\n\n----\n\n");
        }

        comentarii.setText(sb.toString());
    }

    /**
     * Tipareste fisa de tratament si legitimatia de masa.
     */
    private void printForms(
        final Client client,
        final String      roomName,
        final boolean     fillCheckinForm,
        final boolean     fillMealVoucher
    )
    {
        // The printed identifier is the CNP from the identity card for a natural person, or left
        // empty when no card is found. Any other client is cast to ClientPersJuridica and gives
        // its CUI. Both forms share one sheet number from nextSheetNumber. Each is filled from a
        // template under conf in the current directory and written to the temp directory. A date
        // that cannot be parsed is logged and nothing is printed.
        try
        {
            Date checkinDate  = _startDayTextField.getValue();
            Date checkoutDate = _stopDayTextField.getValue();
            String         invoiceUniqueIdentifier = "";

            if ( client instanceof ClientPersFizica )
            {
                int idIdentityCardHasMe =
                    ((ClientPersFizica) client).getIdBuletin();

                BiCi identityCard =
                    ClientManager.getInstance().loadIdentityCard(
                        idIdentityCardHasMe
                    );

                if ( identityCard != null )
                {
                    invoiceUniqueIdentifier = identityCard.getCnp();
                }
            }
            else
            {
                ClientPersJuridica bestCompany =
                    (ClientPersJuridica) client;
                invoiceUniqueIdentifier =
                    bestCompany.getCui();
            }

            int innerReservationId =
                HotelManager.getInstance().nextSheetNumber(idCalendar);

            if ( fillCheckinForm )
            {
                HotelManager.getInstance().printInvoice(
                    innerReservationId,
                    new Date(),
                    roomName,
                    client.toString(),
                    invoiceUniqueIdentifier,
                    checkinDate,
                    checkoutDate,
                    client.getId(),
                    FileUtils.getCurrentDir() +
                        File.separator +
                        "conf" +
                        File.separator +
                        "template_fisa_tratament.odt",
                    FileUtils.getTempDir() +
                        File.separator +
                        "fisa_tratament.odt"
                );
            }

            if ( fillMealVoucher )
            {
                HotelManager.getInstance().printInvoice(
                    innerReservationId,
                    new Date(),
                    roomName,
                    client.toString(),
                    invoiceUniqueIdentifier,
                    checkinDate,
                    checkoutDate,
                    client.getId(),
                    FileUtils.getCurrentDir() +
                        File.separator +
                        "conf" +
                        File.separator +
                        "template_legitimatie_masa.odt",
                    FileUtils.getTempDir() +
                        File.separator +
                        "legitimatie_masa.odt"
                );
            }
        }
        catch (ParseException pe)
        {
            Logger.logException(this, pe);
        }
    }

    private String readCardCode()
    {
        // Returns a non-empty message when the room already has an order, and an empty string
        // otherwise. saveReservation treats a non-empty result as a reason to refuse check-in.
        String codeList = "";

        if ( RestLogic.counter().findOrderForRow(table) != null )
        {
            codeList += " Camera " + table.name + " ocupata; ";
        }

        return codeList;
    }

    /**
     * Salveaza rezervarea camerei curente; la checkin face
     * si verificarile specifice checkin-ului.
     */
    private void saveReservation(
        Component component,
        boolean   checkin
    )
    {
        // Validates the form and writes the reservation. Check-in first runs its own status and
        // occupancy checks; a plain save refuses status 6. The client, both dates, their order and
        // the tariff product are then validated. Changes to a checked-in stay may need
        // confirmation and authorization. An existing reservation is updated and a new one
        // created. After a check-in the forms may be printed, and in every successful case the
        // room is reloaded through setTableAndWaiter.
        if ( checkin )
        {
            switch ( previousStatus )
            {
                case 4:
                case 5:
                case 6:

                    Dialogs.showNimbusMessage(
                        component,
                        "Nu pot efectua Checkin.",
                        Messages.nuPotContinua
                    );

                    return;
            }

            // Check-in also needs a room without an order; readCardCode returns the refusal text
            // when it has one.
            String str = readCardCode();

            if ( Validators.correctString(str) )
            {
                Dialogs.showNimbusMessage(
                    component, str, Messages.nuPotContinua
                );
                return;
            }

        }
        else
        {
            switch ( previousStatus )
            {
                case 6:
                    Dialogs.showNimbusMessage(
                        component,
                        "Nu puteti modifica in istoric",
                        Messages.nuPotContinua
                    );
                    return;
            }
        }

        // A client must be selected; anythingButAllSelected decides whether the combo holds a real
        // choice.
        if ( !LoggerFactory$1.anythingButAllSelected(
            clienti
        ) )
        {
            Dialogs.showNimbusMessage(
                component,
                Messages.alegetiUnClient,
                Messages.nuPotContinua
            );
            return;
        }

        Date simpleStartDate;
        try
        {
            simpleStartDate = _startDayTextField.getValue();
        }
        catch (ParseException pe)
        {
            Dialogs.showNimbusMessage(
                component,
                "Format data incorect",
                Messages.nuPotContinua
            );
            // An unparsable date is cleared and focused, so the user can retype it.
            _startDayTextField.setText("");
            _startDayTextField.requestFocus();
            return;
        }

        Date simpleEndDate;
        try
        {
            simpleEndDate = _stopDayTextField.getValue();
        }
        catch (ParseException pe)
        {
            Dialogs.showNimbusMessage(
                component,
                "Format data incorect",
                Messages.nuPotContinua
            );
            _stopDayTextField.setText("");
            _stopDayTextField.requestFocus();
            return;
        }

        // A stay runs from 12:00 on the arrival date to 11:59:59.999 on the departure date, which
        // makes consecutive stays on the same room meet without overlapping.
        Date startDate =
            DateUtils.withTime(
                simpleStartDate,
                12, 0, 0, 0
            );

        Date endDate =
            DateUtils.withTime(
                simpleEndDate,
                11, 59, 59, 999
            );

        // True when the departure date equals the arrival date. Both dates on one day give start
        // 12:00 and end 11:59:59.999 of that day, so start is after end. That case is let through
        // only when the room is active; an earlier departure date is always refused.
        boolean nrebuildLoftings =
            DateUtils.withTime(
                endDate,
                12, 0, 0, 0
            ).equals(startDate);

        Timestamp startT =
            new Timestamp(startDate.getTime());

        Timestamp stopT =
            new Timestamp(endDate.getTime());

        if ( startDate.after(endDate) )
        {
            if ( !table.active || !nrebuildLoftings )
            {
                Dialogs.showNimbusMessage(
                    component,
                    "Data de stop trebuie sa fie mai mare decat data de start",
                    Messages.nuPotContinua
                );
                return;
            }
        }

        // Conflict check for this room over the new interval, excluding the reservation itself
        // through idCalendar.
        Vector cams =
            new Vector();
        cams.add(table);

        HotelManager.getInstance().conflictMessage(
            cams,
            startT,
            stopT,
            idCalendar,
            "<br><li>"
        );

        Product product =
            (Product) this.produse.getSelectedItem();

        int productId;
        if ( product == null )
        {
            Dialogs.showNimbusMessage(
                component,
                "Configurati cel putin un tarif hotelier!",
                Messages.nuPotContinua
            );
            return;
        }
        else
        {
            productId = product.getId();
        }

        // Safe to dereference: the client check above already returned when nothing real was
        // selected.
        Client cls =
            (Client) this.clienti.getSelectedItem();
        int clientId = cls.getId();

        int agencyId = -1;
        if ( LoggerFactory$1.anythingButAllSelected(agentii) )
        {
            agencyId =
                ((Client) agentii.getSelectedItem()).getId();
        }

        // An invalid guest count is stored as 0, and an invalid tariff below as 0.0.
        int guestCount =
            0;

        if ( Validators.correctInteger(
            numarPersoane.getText()
        ) )
        {
            guestCount =
                Integer.parseInt(numarPersoane.getText());
        }

        double tariff =
            0.0;

        if ( Validators.correctDouble(
            tarifActual.getText()
        ) )
        {
            tariff =
                NumberParser.parseAmount(tarifActual.getText());
        }

        int groupId = 0;
        if ( LoggerFactory$1.anythingButAllSelected(grup) )
        {
            groupId =
                ((Agency) this.grup.getSelectedItem()).id;
        }

        if ( checkin )
        {
            // A check-in whose start differs from today's day start, as HotelManager.getDayStart
            // gives it, must be confirmed. It also needs an authorization when
            // requireAuthOnDateChange is set; the authorizing user is logged.
            Date today =
                HotelManager.getDayStart(new Date());
            if ( startT.getTime() != today.getTime() )
            {
                if ( !Dialogs.confirm(
                    component,
                    "Data de start checkin este diferita de data curenta. Continuam",
                    Messages.confirmare ) )
                {

                    Dialogs.showNimbusMessage(
                        component,
                        "Operatie anulata",
                        Messages.nuPotContinua
                    );
                    return;
                }
                else
                {
                    if ( AppSettings2.getInstance().requireAuthOnDateChange )
                    {
                        User2 usr =
                            AccessManager.getInstance().authorize(
                                MainWindow.mainFrame,
                                AppSettings2.getInstance().authRole
                            );

                        if ( usr == null )
                        {

                            Dialogs.showNimbusMessage(
                                component,
                                "Operatia necesita autorizare",
                                Messages.nuPotContinua
                            );
                            return;
                        }
                        else
                        {
                            AccessManager.getInstance().logAuthorization(
                                usr.id, "Data checkin diferita de data curenta"
                            );
                        }
                    }
                }
            }

            // setVisibleMode(true) is called before the reservation is written, so this.order is
            // available for the order id passed below.
            setVisibleMode(true);
        }
        else
        {
            // For statuses 4 and 5, moving the checkout earlier than the loaded one, or changing
            // the client or the start, must be confirmed. Each change needs an authorization when
            // its setting (requireAuthOnCheckoutReduce or requireAuthOnDetailChange) is on, and
            // every authorization is logged.
            if ( previousStatus == 4 ||
                previousStatus == 5 )
            {
                if ( toEditStopT != null &&
                    stopT.before(toEditStopT) )
                {
                    if ( !Dialogs.confirm(
                        component,
                        "Micsoram data de checkout",
                        Messages.confirmare ) )
                    {

                        Dialogs.showNimbusMessage(
                            component,
                            "Operatie anulata",
                            Messages.nuPotContinua
                        );
                        return;
                    }
                    else
                    {
                        if ( AppSettings2.getInstance().requireAuthOnCheckoutReduce )
                        {
                            User2 usr =
                                AccessManager.getInstance().authorize(
                                    MainWindow.mainFrame,
                                    AppSettings2.getInstance().authRole
                                );

                            if ( usr == null )
                            {
                                Dialogs.showNimbusMessage(
                                    component,
                                    "Operatia necesita autorizare",
                                    Messages.nuPotContinua
                                );
                                return;
                            }
                            else
                            {
                                AccessManager.getInstance().logAuthorization(
                                    usr.id, "Modificare cazare checkout in minus"
                                );
                            }
                        }
                    }
                }

                if ( (toEditClient != null && !toEditClient.equals(cls)) ||
                    (toEditStartT != null && !startT.equals(toEditStartT)) )
                {
                    if ( !Dialogs.confirm(
                        component,
                        "Modificam detalii checkin",
                        Messages.confirmare ) )
                    {

                        Dialogs.showNimbusMessage(
                            component,
                            "Operatie anulata",
                            Messages.nuPotContinua
                        );
                        return;
                    }
                    else
                    {
                        if ( AppSettings2.getInstance().requireAuthOnDetailChange )
                        {
                            User2 usr =
                                AccessManager.getInstance().authorize(
                                    MainWindow.mainFrame,
                                    AppSettings2.getInstance().authRole
                                );

                            if ( usr == null )
                            {
                                Dialogs.showNimbusMessage(
                                    component,
                                    "Operatia necesita autorizare",
                                    Messages.nuPotContinua
                                );
                                return;
                            }
                            else
                            {
                                AccessManager.getInstance().logAuthorization(
                                    usr.id, "Modificare detalii checkin"
                                );
                            }
                        }
                    }
                }
            }
        }

        int promoId = -1;
        if ( LoggerFactory$1.anythingButAllSelected(this.promotie) )
        {
            promoId =
                ((Promotion) this.promotie.getSelectedItem()).id;
        }

        // Client and promotion are written to the order before the reservation itself.
        RestLogic.counter().assignClientAndPromotionSafe(this.order, clientId, promoId);

        String gender =
            (String) this.sex.getSelectedItem();
        // The gender label selected in the combo is converted to the code stored on the
        // reservation.
        int sexCode =
            HotelManager.getInstance().genderFromLabel(
                gender
            );

        Vector serviceItems =
            meseTm.data;

        String desc =
            detaliiRezervareTA.getText();

        // An existing reservation must still exist in the calendar. Its update keeps the stored
        // extraAmount and passes whether the loaded status was 4 or 5. A new reservation starts
        // with an extra amount of 0.
        if ( idCalendar != -1 )
        {
            ReservationDetails calendar =
                HotelManager.getInstance().getCalendar(idCalendar);

            if ( calendar == null )
            {
                Dialogs.showNimbusMessage(
                    component,
                    "Nu am gasit rezervarea cu id-ul " + idCalendar,
                    Messages.nuPotContinua
                );
                return;
            }

            HotelManager.getInstance().updateReservation(
                idCalendar,
                startT,
                stopT,
                clientId,
                productId,
                promoId,
                serviceItems,
                checkin,
                table.id.intValue(),
                previousStatus == 5 ||
                    previousStatus == 4,
                sexCode,
                this.order.getId(),
                agencyId,
                guestCount,
                tariff,
                groupId,
                desc,
                calendar.extraAmount
            );
        }
        else
        {
        	HotelManager.getInstance().saveReservation(
                    table.id.intValue(), 
                    desc, 
                    clientId, 
                    startT, 
                    stopT, 
                    productId,
                    promoId, 
                    serviceItems, 
                    checkin,
                    sexCode, 
                    tariff, 
                    agencyId, 
                    guestCount, 
                    groupId, 
                    this.order.getId(), 
                    0.0d
            );
        }

        if ( checkin )
        {
            // With printTreatmentForms enabled, a confirmation is asked for each form, and
            // printForms runs only if at least one was accepted.
            if ( AppSettings2.getInstance().printTreatmentForms )
            {
                boolean fillCheckinForm =
                    Dialogs.confirm(
                        component,
                        "Tiparim fisa tratament",
                        Messages.confirmare
                    );

                boolean fillMealVoucher =
                    Dialogs.confirm(
                        component,
                        "Tiparim legitimatie masa",
                        Messages.confirmare
                    );

                if ( fillCheckinForm ||
                    fillMealVoucher )
                {
                    printForms(
                        cls,
                        table.name,
                        fillCheckinForm,
                        fillMealVoucher
                    );
                }
            }

        }

        // Reloads the room so that the form, snapshots, lock state and linked rooms reflect what
        // was just stored.
        setTableAndWaiter(table, waiter);
    }

    @Override
	public final PaymentHandler2 createPaymentFilter()
    {
        // Payments are filtered through a PaymentHandler built with this panel.
        return new PaymentHandler(this);
    }

    @Override
    public final JComponent createActionsPanel()
    {
        // Returns the same two-column action panel that buildLayout places.
        return createActionPanel();
    }

    /**
     * Entry point for the Checkin button: saveReservation in check-in mode.
     */
    static void doCheckin(RoomCheckinPanel panel, Component component)
    {
        panel.saveReservation(component, true);
    }

    /**
     * Aduna liniile selectate acceptate de selector; daca nu e nimic
     * selectat, le ia pe toate cele acceptate.
     */
    static void collectLines(
        RoomCheckinPanel panel,
        Vector saleIds,
        Vector lines,
        AmountHolder total,
        OrderLineSelector selector
    )
    {
        // Gathers lines into saleIds, lines and total, using only those selector accepts. The
        // first pass looks at the selected (isPrinted) lines. If some are selected but none is
        // accepted, a message is shown and nothing more is gathered. While saleIds is still empty
        // after that, every accepted line is taken. A declined confirmation returns at once and
        // leaves what was already gathered in the vectors.
        boolean anySelected = false;
        for ( int i = 0; i < panel.orderTm.getItems().size(); i++ )
        {
            OrderLine line = (OrderLine) panel.orderTm.getItems().elementAt(i);
            if ( line.isPrinted )
            {
                anySelected = true;
                if ( selector.accepts(line) )
                {
                    String question = selector.confirmationFor(line);
                    if ( question != null &&
                        !Dialogs.confirm(panel, question, Messages.confirmare) )
                    {
                        return;
                    }
                    // The sale ids of a line are its modifierIds, and total.amount accumulates the
                    // line totals.
                    saleIds.addAll(line.modifierIds);
                    lines.add(line);
                    total.amount += line.getTotalValue();
                }
            }
        }

        if ( anySelected && lines.size() <= 0 )
        {
            Dialogs.showNimbusMessage(
                panel, selector.noMatchMessage(), Messages.nuPotContinua
            );
            return;
        }

        // The second pass runs whenever the first one added no sale ids, which includes the case
        // where no line was selected.
        if ( saleIds.size() == 0 )
        {
            for ( int i = 0; i < panel.orderTm.getItems().size(); i++ )
            {
                OrderLine line = (OrderLine) panel.orderTm.getItems().elementAt(i);
                if ( selector.accepts(line) )
                {
                    String question = selector.confirmationFor(line);
                    if ( question != null &&
                        !Dialogs.confirm(panel, question, Messages.confirmare) )
                    {
                        return;
                    }
                    saleIds.addAll(line.modifierIds);
                    lines.add(line);
                    total.amount += line.getTotalValue();
                }
            }
        }
    }

    static String periodText(RoomCheckinPanel panel)
    {
        // Uses the raw text of both date fields, so it returns exactly what is typed, for example
        // "(01.02 - 03.02)".
        String start = panel._startDayTextField.getText();
        String stop  = panel._stopDayTextField.getText();
        return "(" + start + " - " + stop + ")";
    }

    /**
     * Totalurile achitate pe tipuri de plata si restul neachitat.
     */
    static String paymentSummary(RoomCheckinPanel panel, Vector lines)
    {
        // Sums the given lines, then looks up the payment of each sale belonging to a paid
        // (isVoid) line and totals the payments by type. Lines of 300 with payments CASH 100 and
        // CARD 50 give "CASH=100 CARD=50 Neachitat=150" (amounts formatted by formatMoney2). Types
        // follow Hashtable key order. With nothing paid, only the type text is returned, which is
        // then empty.
        Hashtable<String, AmountHolder> totalsByType = new Hashtable<String, AmountHolder>();
        double total = 0.0;
        Vector<Integer> paidSaleIds = new Vector<Integer>();
        double paid = 0.0;

        for ( OrderLine line : (Vector<OrderLine>) lines )
        {
            total += line.getTotalValue();
            if ( line.isVoid )
            {
                paidSaleIds.addAll(line.modifierIds);
            }
        }

        if ( paidSaleIds.size() > 0 )
        {
            Hashtable payments = panel.logic.getPaymentsBySale(paidSaleIds);
            for ( Integer saleId : paidSaleIds )
            {
                SalePayment payment = (SalePayment) payments.get(saleId);
                if ( payment != null )
                {
                    paid += payment.amount;
                    String type = payment.paymentType;
                    AmountHolder holder = totalsByType.get(type);
                    if ( holder == null )
                    {
                        holder = new AmountHolder();
                        totalsByType.put(type, holder);
                    }
                    holder.amount += payment.amount;
                    continue;
                }
                // A paid line whose sale has no payment record is not counted as paid, and a
                // warning names the sale id.
                Logger.logWarning(
                    panel,
                    "WARNING : TipPlata negasit dar sale marcat ca printat pt idsale : "
                        .concat(String.valueOf(saleId))
                );
            }
        }

        double unpaid = total - paid;
        String text = "";
        for ( String type : totalsByType.keySet() )
        {
            text = text + type + "=" + NumberFormatter.formatMoney2(totalsByType.get(type).amount) + " ";
        }

        // Drops the trailing space left after the last type.
        if ( text.length() > 1 )
        {
            text = text.substring(0, text.length() - 1);
        }

        if ( paid > 0.0 )
        {
            text = text + " Neachitat=" + NumberFormatter.formatMoney2(unpaid);
        }

        return text;
    }

    /**
     * Leaga camerele date de rezervarea curenta.
     */
    static void linkRooms(RoomCheckinPanel panel, Vector<ReservationDetails> rooms)
    {
        // The panel uses the new room list immediately, even if the database write below fails.
        // All links of the current reservation are deleted, then one link row per given room is
        // inserted. The whole change is committed together, rolled back on SQLException and always
        // released.
        panel.camereMultiple = rooms;
        HotelManager registry = HotelManager.getInstance();
        int calendarId = panel.idCalendar;

        try
        {
            RezervariDao dao = registry.getDao();
            dao.deleteAssociatedRooms.setInt(1, calendarId);
            dao.deleteAssociatedRooms.execute();

            for ( ReservationDetails room : rooms )
            {
                RezervariDao roomDao = registry.getDao();
                int roomCalendarId = room.id;
                roomDao.insertAssociatedRooms.setInt(1, calendarId);
                roomDao.insertAssociatedRooms.setInt(2, roomCalendarId);
                roomDao.insertAssociatedRooms.execute();
            }

            registry.transaction.commit();
        }
        catch (SQLException e)
        {
            Logger.logException(registry, e);
            try
            {
                registry.transaction.rollback();
                return;
            }
            catch (SQLException e1)
            {
                Logger.logException(registry, e);
                return;
            }
        }
        finally
        {
            registry.transaction.release();
        }
    }

    static boolean executeForTable(
        Component component,
        int tableId,
        double value,
        PriceInfo targetTable,
        int first,
        int second,
        List items,
        StringBuffer buffer
    )
    {
        // Passes the arguments through to addPaymentLine, with null in the seventh position.
        return addPaymentLine(component, tableId, value, targetTable, first, second, null, items, buffer);
    }

    static void addSingleProduct(
        RoomCheckinPanel panel,
        Product product,
        double price,
        Component component,
        String info
    )
    {
        // Adds the product once, at quantity 1.0 and the given price and info.
        panel.addProductWithPrice(product, 1.0, price, component, info);
    }

    static Order checkinOrder(RoomCheckinPanel panel)
    {
        // Returns the order that setVisibleMode(true) gives, the same call saveReservation makes
        // during check-in.
        return panel.setVisibleMode(true);
    }

    static void modifyLine(
        RoomCheckinPanel panel,
        double value,
        Component component,
        OrderLine line,
        int type
    )
    {
        // Forwards to returnItem with true as the last argument.
        panel.returnItem(value, component, line, type, true);
    }

    final void handleFocus(RoomCheckinPanel panel, Component component)
    {
        // Focus handling only checks that a client is selected, through requireClient.
        requireClient(panel, component);
    }

    static void refreshView(RoomCheckinPanel panel)
    {
        // Clearing the transfer source makes the next popup menu label the transfer item as a
        // start.
        panel.transferSource = null;
    }

    static void requireClient(RoomCheckinPanel panel, Component component)
    {
        // Without a selected client, the "choose a client" message is shown and focus goes back to
        // the client combo.
        if ( panel.clienti.getSelectedItem() == null )
        {
            Dialogs.showNimbusMessage(
                component, Messages.alegetiUnClient, Messages.nuPotContinua
            );
            panel.clienti.requestFocus();
        }
    }

    /**
     * Transforma sumarele de vanzari in linii de comanda.
     */
    static Vector toOrderLines(Vector summaries)
    {
        // Builds one OrderLine from each sale summary. The unit price is the summary total divided
        // by its quantity, so a total of 90 over 3 gives 30. The line keeps the summary's sale ids
        // as modifierIds, and its time is the sale date, or 0 when there is none.
        Vector<OrderLine> lines = new Vector<OrderLine>();
        for ( SaleSummary summary : (Vector<SaleSummary>) summaries )
        {
            OrderLine line = new OrderLine();
            line.basePrice = summary.quantity;
            line.productId = summary.productId;
            double unitPrice = summary.total / summary.quantity;
            line.unitPrice = unitPrice;
            line.unitPrice = unitPrice;
            line.vatGroup = summary.vatGroup;
            Vector saleIds = summary.saleIds;
            if ( saleIds != null )
            {
                line.modifierIds.addAll(saleIds);
            }
            line.createdAt = summary.saleDate != null ? summary.saleDate.getTime() : 0;
            lines.add(line);
        }
        return lines;
    }

    static int positiveOrZero(int value)
    {
        // Returns the value when it is positive and 0 otherwise, so -3 gives 0 and 5 gives 5.
        if ( value > 0 )
        {
            return value;
        }
        return 0;
    }

    static int clampToZero(int value)
    {
        // Returns the value when it is positive and 0 otherwise, so 0 and any negative give 0.
        if ( value > 0 )
        {
            return value;
        }
        return 0;
    }
}
