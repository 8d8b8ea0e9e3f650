/*
 * Shows a room-by-time-slot reservation grid as a report panel and lets the user open, move or
 * extend reservations and stays from it. buildCriteria turns the date range and the location,
 * client and status combos into a Hashtable, and queryData reads its start and stop keys to build
 * the time slots and the room rows. queryData also rewrites the static columnNames and
 * columnClasses, which createTableModel, getComparator and applyColumnRenderers then read.
 * createCustomParamsPanel must run before buildCriteria and doStuff, because it creates the combos
 * and the client model they use. Each dialog method calls loadData once setVisible returns, so the
 * grid shows any change made in the dialog.
 */
package ro.ixsanix.restaurant.modules.rezervari;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import jxl.write.WriteException;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.gui.hotel.HotelCamerePanel;
import ro.ixsanix.restaurant.gui.touch2.TouchMain2;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.RoomCheckinPanel;
import unnamed.ReservationPanel;
import unnamed.ClientManager;
import unnamed.ReservationCell;
import unnamed.ReservationCellRenderer;
import unnamed.RoomRow;
import unnamed.ColumnWeights;
import unnamed.ReservationMouseHandler;
import unnamed.RoomRefreshListener;
import unnamed.ReservationRefreshListener;
import unnamed.ColumnComparator;
import unnamed.RoomNameComparator;
import unnamed.ScoreComparator;
import unnamed.PinnedFirstComparator;
import unnamed.DirtyFirstComparator;
import unnamed.RoomOccupancyReportRow;
import unnamed.ReservationTableModel;
import unnamed.ShiftOpenListener;
import unnamed.CheckedRoomsActionListener;
import unnamed.AddRoomServiceProductListener;
import unnamed.PrintServiceListListener;
import unnamed.ShiftCloseListener;
import unnamed.PanelFocusListener2;
import unnamed.DatedEntry;
import unnamed.ReservationDetails;
import unnamed.HotelManager;
import unnamed.StockRecord;
import unnamed.User2;
import unnamed.ListItem2;
import unnamed.Action;
import unnamed.DisplayKeys;
import unnamed.DateUtils;
import unnamed.AppUtils;
import unnamed.ExcelExporter;
import unnamed.UiUtils;
import unnamed.LegendPanel;
import unnamed.DateRangePanel;
import unnamed.DateRangeSource;
import unnamed.DialogUtils;
import unnamed.ListTableModel;
import unnamed.FilterableListModel;
import unnamed.SearchComboBox;
import unnamed.UiStrings;
import unnamed.ProductManager;
import unnamed.Promotion;
import unnamed.PromotionManager;
import unnamed.ItemKey;
import unnamed.PriceInfo;
import unnamed.AppSettings3;

public class ListaRezervariPanel extends AbstractReportPanel implements Action
{
	private JComboBox locatii;
	private JComboBox status;
	private SearchComboBox clienti;
	private RestLogic logic;
    /**
     * Human-readable copy of the active filters, passed to the Excel export; an entry is removed
     * when its filter is cleared, so an earlier selection is not reported.
     */
    private Hashtable printCriteria = new Hashtable();
    /**
     * Static, so every instance shares it; it holds a single blank column until queryData replaces
     * it with the room, flag, occupancy and slot headers.
     */
    private static String[] columnNames = { " " };

    public static String[] getColumnNames() {
        return columnNames;
    }

    /**
     * These static accessors hand private state to code that holds only a panel reference.
     */
    public static Vector getIntervals(ListaRezervariPanel panel) {
        return panel.intervals;
    }

    public static FilterableListModel getClientsComboModel(ListaRezervariPanel panel) {
        return panel.clientsComboModel;
    }

    public static SearchComboBox getClientsCombo(ListaRezervariPanel panel) {
        return panel.clienti;
    }

    /**
     * Parallel to columnNames; after queryData both arrays have the same length.
     */
    private static Class[] columnClasses = { String.class };
    private JLabel total;

    private FilterableListModel clientsComboModel;
    private JComponent parent;
    /**
     * Time slots from the last queryData; slot j is shown in column 4+j and read from row.cells
     * index j.
     */
    private Vector intervals;

    private RezervariPanel mainPanel;

    public ListaRezervariPanel(JComponent parent, RezervariPanel rezervariPanel)
    {
        // In the code shown here this is read only by doStuff, to fill the location combo.
        logic = RestLogic.copyCount();
        this.parent = parent;
        this.mainPanel = rezervariPanel;
    }

    @Override
    public final Hashtable buildCriteria(Date start, Date stop)
    {
        Hashtable hashtable = new Hashtable();
        // Both ends are pinned to noon boundaries, so whole noon-to-noon days are covered; for
        // example, picking the 3rd to the 5th gives the 3rd at 12:00:00.000 to the 5th at
        // 11:59:59.999.
        start = DateUtils.withTime(start, 12, 0, 0, 0);
        stop = DateUtils.withTime(stop, 11, 59, 59, 999);
        hashtable.put(DisplayKeys.startKey, start);
        hashtable.put(DisplayKeys.stopKey, stop);
        // The query keeps the Date objects, while printCriteria stores formatted text for the
        // exported report.
        printCriteria.put(UiStrings.start, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(start));
        printCriteria.put(UiStrings.stop, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(stop));

        Object selectedLocation;
        // Only a ListItem2 selection counts as a location; any other selected item leaves the key
        // out, so the query is not filtered by location.
        if((selectedLocation = locatii.getSelectedItem()) instanceof ListItem2)
        {
            hashtable.put(DisplayKeys.locationKey, selectedLocation);
            printCriteria.put(DisplayKeys.locationKey, selectedLocation);
        } else
        {
            printCriteria.remove(DisplayKeys.locationKey);
        }

        Object selectedClient;
        // A selection that is not a Client, including null, puts no client filter on the query.
        if((selectedClient = clienti.getSelectedItem()) instanceof Client)
        {
            hashtable.put(DisplayKeys.clientKey, selectedClient);
            printCriteria.put(DisplayKeys.clientKey, selectedClient);
        } else {
            printCriteria.remove(DisplayKeys.clientKey);
        }

        // The status filter is added only when this helper returns true for the combo. The text
        // then maps to a code: Cazari 4, Rezervari 2, Sosiri 3, Checkout 5, Istoric 6, and any
        // other text keeps 1. For example, choosing Sosiri puts 3 in the query and the word Sosiri
        // in printCriteria.
        if(LoggerFactory$1.anythingButAllSelected(status))
        {
            int statusCode = 1;
            String selectedStatus;
            if((selectedStatus = (String)status.getSelectedItem()).equalsIgnoreCase("Cazari"))
                statusCode = 4;
            else
            if(selectedStatus.equalsIgnoreCase("Rezervari"))
                statusCode = 2;
            else
            if(selectedStatus.equalsIgnoreCase("Sosiri"))
                statusCode = 3;
            else
            if(selectedStatus.equalsIgnoreCase("Checkout"))
                statusCode = 5;
            else
            if(selectedStatus.equalsIgnoreCase("Istoric"))
                statusCode = 6;
            hashtable.put(HotelManager.statusKey, statusCode);
            printCriteria.put(HotelManager.statusKey, selectedStatus);
        } else {
            printCriteria.remove(HotelManager.statusKey);
        }

        return hashtable;
    }

    @Override
    public final void printReport()
    {
    	DialogUtils.showNimbusMessage(UiUtils.mainFrame, UiStrings.functieNeimplementata, UiStrings.nuPotContinua);
    }

    @Override
    public final void previewReport()
    {
    	DialogUtils.showNimbusMessage(UiUtils.mainFrame, UiStrings.functieNeimplementata, UiStrings.nuPotContinua);
    }

    @Override
    public final Vector<RoomRow> queryData(Hashtable hashtable)
    {
        // The Hashtable must hold Date values under the start and stop keys, as buildCriteria puts
        // them.
        intervals = HotelManager.buildTimeSlots(((Date) hashtable.get(DisplayKeys.startKey)), (Date)hashtable.get(DisplayKeys.stopKey));
        // The layout is four fixed columns, one per slot, then the room name again at the end;
        // with 14 slots that makes 19 columns, with slot j at index 4+j and the trailing Camera at
        // 18.
        columnNames = new String[4 + intervals.size() + 1];
        columnNames[0] = "Camera";
        columnNames[1] = "Defecta";
        columnNames[2] = "Murdara";
        columnNames[3] = "Ocupare %";
        columnNames[columnNames.length - 1] = "Camera";

        // Defecta and Murdara hold Booleans and the occupancy column holds Doubles; every other
        // column, the slots included, stays String.
        columnClasses = AppUtils.stringClasses(columnNames.length);
        columnClasses[1] = Boolean.class;
        columnClasses[2] = Boolean.class;
        columnClasses[3] = Double.class;

        // Each returned row is expected to have at least one cell per interval, since the loop
        // below reads cells index j for every slot.
        Vector vector = HotelManager.getInstance().buildOccupancyRows(hashtable, intervals);

        // Maps each slot index to the number of rows whose cell in that slot has status 1; a
        // missing key means zero.
        Hashtable destCounts = new Hashtable();
        for(Iterator i = vector.iterator(); i.hasNext();)
        {
            RoomRow row = (RoomRow)i.next();
            for(int j = 0; j < intervals.size(); j++)
            {
                if(row.cells.get(j).status == 1)
                {
                    Integer peopleCount;
                    int count;
                    if((peopleCount = (Integer)destCounts.get(j)) == null)
                        count = 0;
                    else
                        count = peopleCount.intValue();
                    // The incremented count is what gets stored, so three matching rows leave 3
                    // under that slot.
                    destCounts.put(j, count += 1);
                }
            }
        }
        for(int j = 0; j < intervals.size(); j++)
        {
            DatedEntry interval = (DatedEntry)intervals.elementAt(j);
            Integer peopleInCol;
            if((peopleInCol = (Integer)destCounts.get(j)) == null)
                peopleInCol = 0;
            // Each slot header shows its count in brackets; a slot with 3 matching rows reads
            // label(3).
            columnNames[4 + j] = interval.label + "(" + peopleInCol + ")";
        }
        // The size, renderer and mouse listener below act on the table left in the field by
        // refreshTable, so they must come after it.
        refreshTable();
        Dimension size;
        (size = table.getSize()).setSize(2000, 10024);
        table.setPreferredSize(size);
        applyColumnRenderers(table, new ReservationCellRenderer(tableModel));
        // This runs on every query, on the new table refreshTable made above, so each table gets
        // one mouse handler.
        table.addMouseListener(new ReservationMouseHandler(this));
        return vector;
    }

    private static void applyColumnRenderers(JTable table, DefaultTableCellRenderer renderer)
    {
        // Columns are matched by header text, so every column except the three flag and occupancy
        // headers gets the reservation renderer, the two Camera columns included; renaming a
        // header in queryData means updating the test here.
        for(Enumeration columns = table.getColumnModel().getColumns(); columns.hasMoreElements();)
        {
            TableColumn column;
            if(!(column = (TableColumn)columns.nextElement()).getHeaderValue().equals("Defecta") && !column.getHeaderValue().equals("Murdara") && !column.getHeaderValue().equals("Ocupare %"))
                column.setCellRenderer(renderer);
        }

        // Widths are fitted only after the renderers are in place.
        UiUtils.fitColumnWidths(table, new ColumnWeights());
    }

    @Override
    public final void exportExcel(File file)
    {
        // The export uses the day start and end that HotelManager computes for the current moment,
        // not the selected range, together with the rows from the last query.
        Date now = new Date();
        Date dayStart = HotelManager.getInstance().getDayStart(now);

        Date dayEnd = HotelManager.getInstance().getDayEnd(now);
        // Write and I/O failures are only logged, so the caller gets no sign that the file was not
        // written.
        try{
        	ExcelExporter.exportReport(file, data, new RoomOccupancyReportRow(this, dayEnd, dayStart), printCriteria);
        }catch (WriteException e) {
			Logger.logException(this, e);
        }catch (IOException ex) {
        	Logger.logException(this, ex); 
        }
    }

    @Override
    public String getName()
    {
        return "Filtru";
    }

    @Override
    public final ListTableModel createTableModel() {
        // The new model is stored in tableModel and built from whatever column arrays the last
        // queryData left.
        return (tableModel = new ListTableModel(columnNames, columnClasses, new ReservationTableModel(this)));
    }

    @Override
    public final JPanel createTotalPanel()
    {
    	// Components sit on one row, and gridx is bumped before each, so their order on screen is
    	// the order of the add calls.
    	JPanel createPanel = new JPanel(new GridBagLayout());
    	GridBagConstraints constraints;
        (constraints = new GridBagConstraints()).insets = new Insets(2, 2, 2, 2);
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.weightx = 1.0D;
        constraints.weighty = 1.0D;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridy = 0;
        constraints.gridx = 0;
        total = new JLabel("");
        createPanel.add(total, constraints);
        constraints.gridx++;
        JButton button;
        (button = new JButton("Raport tura in curs")).addActionListener(new ShiftOpenListener(this));
        createPanel.add(button, constraints);
        constraints.gridx++;
        JButton button0;
        (button0 = new JButton("Rezervare noua")).addActionListener(new CheckedRoomsActionListener(this, this));
        createPanel.add(button0, constraints);
        // With hotel features off, this button and the shift-closing one are not created, and the
        // buttons after it take the next grid positions.
        if(AppSettings3.getInstance().hotelFeaturesEnabled)
        {
            constraints.gridx++;
            JButton button1;
            (button1 = new JButton("Adauga cazari")).addActionListener(new AddRoomServiceProductListener(this));
            createPanel.add(button1, constraints);
        }
        constraints.gridx++;
        JButton button2;
        (button2 = new JButton("Lista servicii")).addActionListener(new PrintServiceListListener(this));
        createPanel.add(button2, constraints);
        if(AppSettings3.getInstance().hotelFeaturesEnabled)
        {
            constraints.gridx++;
            JButton button3;
            (button3 = new JButton("Inchidere tura hoteliera")).addActionListener(new ShiftCloseListener(this, this));
            createPanel.add(button3);
        }
        return createPanel;
    }

    public final void openEditReservationDialog(Vector<RoomRow> rooms, ReservationCell reservationCell)
    {
        ReservationPanel reservationPanel;
        // The ReservationPanel gets the logged-in user from the rooms panel and its parent dialog,
        // and it is filled in only after buildLayout has run.
        JDialog dialog = DialogUtils.createSizedDialog(reservationPanel = new ReservationPanel((User2) mainPanel.camerePanel.currentUser), UiUtils.mainFrame, "Modifica rezervare", 1.2);
        reservationPanel.parent = dialog;
        reservationPanel.buildLayout();
        reservationPanel._startDayTextField.setValue(reservationCell.startDate);
        reservationPanel._stopDayTextField.setValue(reservationCell.endDate);
        Client client;
        // Comments are loaded only for a non-null client.
        reservationPanel.clienti.setSelectedItem(client = reservationCell.client);
        if(client != null)
            reservationPanel.loadComments(client.getId());
        // The reservation id is set on the panel before the room services are loaded for it.
        reservationPanel.idCalendar = reservationCell.reservationId;

        reservationPanel.meseTm.setData(HotelManager.getInstance().getRoomServices(reservationPanel.idCalendar));
        Product product;
        // The cell's tableIndex is looked up as a product id, and seatIndex is used below as a
        // promotion id.
        reservationPanel.produse.setSelectedItem(product = ProductManager.getInstance().getCachedProductSafe(reservationCell.tableIndex));

        int promotionId;
        // A positive id selects that promotion; 0 or a negative id selects the first combo entry.
        if((promotionId = reservationCell.seatIndex) > 0)
        {
            Promotion promotion;
            reservationPanel.promotie.setSelectedItem(promotion = PromotionManager.getInstance().getPromotion(promotionId));
        } else
        {
            reservationPanel.promotie.setSelectedIndex(0);
        }
        ReservationDetails rezervareBeanToEdit;
        reservationPanel.rezervareBeanToEdit = (rezervareBeanToEdit = reservationCell.details);
        reservationPanel.numarPersoane.setText((new StringBuilder()).append(rezervareBeanToEdit.numberOfPersons).toString());
        reservationPanel.tarifActual1.setText(AppUtils.formatMoney2(rezervareBeanToEdit.tariff));
        // A positive agency id loads that client into the agency combo; otherwise the agency is
        // cleared.
        if(rezervareBeanToEdit.agencyId > 0)
        {
            Client agency;
            reservationPanel.agentii.setSelectedItem(agency = ClientManager.getInstance().loadClient(rezervareBeanToEdit.agencyId));
        } else
        {
            reservationPanel.agentii.setSelectedItem(null);
        }
        // The selected rooms are replaced with exactly the rows passed in.
        reservationPanel.camereSelectate.clear();
        reservationPanel.camereSelectate.addAll(rooms);
        reservationPanel.updateSelectedRoomsLabel();
        reservationPanel.setTariffControlsEnabled(reservationPanel.tarifFieldsEnabled);
        reservationPanel.detaliiRezervareTA.setText(rezervareBeanToEdit.notes);
        reservationPanel.avansFacturat = reservationCell.details.invoicedAdvance;
        dialog.pack();
        dialog.setVisible(true);
        loadData();
    }

    public final void openEditStayDialog(RoomRow row)
    {
        HotelCamerePanel camerePanel;
        // A fresh check-in panel is built for each edit; the room's floor value is the key used to
        // find the table and its open order.
        RoomCheckinPanel checkinPanel = new RoomCheckinPanel(RestLogic.copyCount(), (camerePanel = new HotelCamerePanel()), AppSettings3.getInstance(), TouchMain2.orderTypes, TouchMain2.defaultWaiter);
        int floor = row.floor;
        ItemKey tableSafe = RestLogic.copyCount().getTableSafe(Integer.valueOf(floor));
        Order order = RestLogic.copyCount().findOrderForRow(tableSafe);
        StockRecord currentUser;
        // Without a logged-in user, a message is shown and no dialog opens.
        if((currentUser = mainPanel.camerePanel.currentUser) == null)
        {
        	DialogUtils.showNimbusMessage(parent, UiStrings.neautentificat, UiStrings.nuPotContinua);
        	return;
        }
        checkinPanel.openTable((PriceInfo) tableSafe, (User2) currentUser, order);
        JDialog dialog = DialogUtils.createSizedDialog(checkinPanel, UiUtils.mainFrame, "Modifica Cazare", 1.5D);
        dialog.pack();
        dialog.setVisible(true);
        loadData();
    }

    public final void openCheckinDialog(RoomRow row, ReservationCell cell)
    {
        HotelCamerePanel camerePanel;
        RoomCheckinPanel checkinPanel = new RoomCheckinPanel(RestLogic.copyCount(), (camerePanel = new HotelCamerePanel()), AppSettings3.getInstance(), TouchMain2.orderTypes, TouchMain2.defaultWaiter);
        int floor = row.floor;
        ItemKey tableSafe = RestLogic.copyCount().getTableSafe(Integer.valueOf(floor));
        Order order = RestLogic.copyCount().findOrderForRow(tableSafe);
        StockRecord currentUser;
        if((currentUser = mainPanel.camerePanel.currentUser) == null)
        {
        	DialogUtils.showNimbusMessage(parent, UiStrings.neautentificat, UiStrings.nuPotContinua);
        	return;
        }
        // another stay is already open on this room
        if(order != null && HotelManager.getInstance().fetchCalendar(order.getId(), floor).calendarId != cell.reservationId)
        {
        	DialogUtils.showNimbusMessage(parent, "Exista deja o cazare pe camera " + row.roomName + ". Faceti CheckOut intai", UiStrings.nuPotContinua);
        	return;
        }
        checkinPanel.openTable((PriceInfo) tableSafe, (User2) currentUser, order);
        // The reservation is loaded only after openTable has attached the table, user and order.
        checkinPanel.loadReservation(cell);
        JDialog dialog = DialogUtils.createSizedDialog(checkinPanel, UiUtils.mainFrame, "Checkin", 1.1D);
        dialog.pack();
        dialog.setVisible(true);
        loadData();
    }
    
    public final void openNewReservationDialog(Vector rooms, Date start, Date stop)
    {
        ReservationPanel reservationPanel;
        JDialog dialog = DialogUtils.createSizedDialog(reservationPanel = new ReservationPanel((User2) mainPanel.camerePanel.currentUser), UiUtils.mainFrame, "Rezervare noua", 1.5D);
        reservationPanel.parent = dialog;
        reservationPanel.buildLayout();
        // Dates, rooms and blank fields are preset only when at least one room is passed; with an
        // empty list the dialog opens as laid out by buildLayout.
        if(rooms.size() > 0)
        {
        	reservationPanel._startDayTextField.setValue(start);
        	reservationPanel._stopDayTextField.setValue(stop);
            reservationPanel.camereSelectate.clear();
            reservationPanel.camereSelectate.addAll(rooms);

            // Room services are requested with id -1 because the reservation has no id yet.
            reservationPanel.meseTm.setData(HotelManager.getInstance().getRoomServices(-1));
            reservationPanel.updateSelectedRoomsLabel();
            reservationPanel.numarPersoane.setText("");
            reservationPanel.promotie.setSelectedIndex(0);
            reservationPanel.clienti.setSelectedItem(null);
            reservationPanel.agentii.setSelectedItem(null);
        }
        dialog.pack();
        dialog.setVisible(true);
        loadData();
    }

    @Override
    public final JPanel createCustomParamsPanel()
    {
        JPanel createPanel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints;
        (constraints = new GridBagConstraints()).insets = new Insets(2, 2, 2, 2);
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.weightx = 0.0D;
        constraints.weighty = 1.0D;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridheight = 3;
        // Legend order and colours: Libera white, Rezervari blue, Sosiri green, Cazari orange,
        // Checkout red, Istoric light gray.
        LegendPanel legendPanel = new LegendPanel(new String[] { "Libera", "Rezervari", "Sosiri", "Cazari", "Checkout", "Istoric" }, new Color[] { Color.WHITE, Color.BLUE, Color.GREEN, Color.ORANGE, Color.RED, Color.LIGHT_GRAY}, 2);
        createPanel.add(legendPanel, constraints);
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridheight = 1;
        constraints.gridy = 0;
        constraints.gridx = 1;
        createPanel.add(new JLabel(UiStrings.locatie), constraints);
        constraints.weightx = 1.0D;
        constraints.gridx++;
        locatii = new JComboBox();
        createPanel.add(locatii, constraints);
        constraints.gridx = 1;
        constraints.gridy++;
        constraints.weightx = 0.0D;
        createPanel.add(new JLabel(UiStrings.client), constraints);
        constraints.gridx++;
        constraints.weightx = 1.0D;
        // The client list is loaded here and loaded again in doStuff.
        clientsComboModel = new FilterableListModel(ClientManager.getInstance().getAllClients());
        clienti = new SearchComboBox(clientsComboModel, true);
        // The prototype string sets the combo width to 33 characters, whatever the client names
        // are.
        clienti.setPrototypeDisplayValue("111111111111111111111111111111111");
        clienti.addFocusListener(new PanelFocusListener2(this));
        createPanel.add(clienti, constraints);
        constraints.gridx = 1;
        constraints.gridy++;
        constraints.weightx = 0.0D;
        createPanel.add(new JLabel(UiStrings.status), constraints);
        constraints.gridx++;
        constraints.weightx = 1.0D;
        status = new JComboBox();
        createPanel.add(status, constraints);
        return createPanel;
    }
    @Override
    public final void refreshTotals()
    {
        // Sums capacity over all rows and over the selected rows; rows of capacity 2 (selected)
        // and 3 give Camere: 1 / 2 ; Locuri: 2 / 5.
        int selectedPlaces = 0;
        int selectedRooms = 0;
        int totalPlaces = 0;
        int totalRooms = 0;
        RoomRow row;
		for(Iterator i = data.iterator(); i.hasNext();)
        {
		    if((row = (RoomRow)i.next()).selected)
		    {
		        selectedPlaces+=row.capacity;
		        selectedRooms++;
		    }
		    totalPlaces+=row.capacity;
		    totalRooms++;
        }

        total.setText("Camere: " + selectedRooms + " / " + totalRooms + " ; Locuri: " + selectedPlaces + " / " + totalPlaces);
    }

    @Override
    public void doStuff()
    {
    	Date now = new Date();
        // The default range starts three days ago at noon and runs 14 days; on the 10th that is
        // the 7th 12:00 to the 21st 12:00, which buildCriteria then turns into a stop of the 21st
        // 11:59:59.999.
        Date start = DateUtils.addDaysFixed(DateUtils.withTime(now, 12, 0, 0, 0), -3);
        Date stop = DateUtils.addDaysFixed(start, 14);
        dateSelector.setStart(start);
        dateSelector.setStop(stop);
        dateSelector.selectPeriod();
        // This needs locatii, clientsComboModel and status, which createCustomParamsPanel creates.
        LoggerFactory$1.replaceItemsForCombo(locatii, logic.getOrderItems(2), true);
        ClientManager clientManager;
        (clientManager = ClientManager.getInstance()).addListener(new RoomRefreshListener(this), 42);
        clientManager.addListener(new ReservationRefreshListener(this), 41);
        clientsComboModel.setItems(ClientManager.getInstance().getAllClients());
        setFocusable(true);
        customParamsPanel.setFocusCycleRoot(true);
        ListaRezervariPanel thisPanel;
        (thisPanel = this).status.addItem("All");
        thisPanel.status.addItem("Rezervari");
        thisPanel.status.addItem("Sosiri");
        thisPanel.status.addItem("Checkout");
        thisPanel.status.addItem("Cazari");
        thisPanel.status.addItem("Istoric");
    }

    /**
     * These comparators are static and shared by every instance.
     */
    private static Comparator cameraComparator = new RoomNameComparator();

    private static Comparator occupancyComparator = new ScoreComparator();

    private static Comparator defectaComparator = new PinnedFirstComparator();

    private static Comparator murdaraComparator = new DirtyFirstComparator();

    @Override
    public final Comparator getComparator(int index) {
        // Sorting follows the column layout from queryData. With 19 columns, index 18, the
        // trailing room column, sorts like column 0, and indexes 4 to 17 each get a new
        // ColumnComparator.
        switch(index)
        {
        case 0:
            return cameraComparator;

        case 1:
            return defectaComparator;

        case 2:
            return murdaraComparator;

        case 3:
            return occupancyComparator;

        default:
            return index != columnNames.length - 1 ? new ColumnComparator(index) : cameraComparator;
        }
    }

	@Override
	public final void execute() {
	}

	@Override
	public final DateRangeSource createDateSelector() {
		return new DateRangePanel();
	}

    // Handles a cell dropped on the grid: a free cell opens a new reservation,
    // a reservation (status 2/3) is moved, a stay (status 4/5) gets a new end date
    public static void moveReservation(ListaRezervariPanel panel, ReservationCell cell, RoomRow sourceRow, RoomRow targetRow, Date start, Date end)
    {
        // A status-1 cell dropped on its own row opens a new reservation for that one room over
        // the dropped dates.
        if(sourceRow == targetRow && cell.status == 1)
        {
            Vector rooms;
            (rooms = new Vector()).add(sourceRow);
            panel.openNewReservationDialog(rooms, start, end);
            return;
        }
        int reservationId = cell.reservationId;
        // Room services are read before the update, so they are saved again unchanged with the
        // moved or extended reservation.
        Vector services = HotelManager.getInstance().getRoomServices(reservationId);
        Vector targetRooms = new Vector();
        targetRooms.add(targetRow);
        Vector roomIds = HotelManager.getInstance().roomsFromRows(targetRooms);
        switch(cell.status)
        {
        case 2:
        case 3:
            {
                // The new start is one day before the drop time, and the length is kept; a two-day
                // reservation dropped at time X runs from X minus one day to X plus one day.
                Timestamp dropTime = new Timestamp(end.getTime());
                Timestamp newStart = new Timestamp(DateUtils.addDaysFixed(dropTime, -1).getTime());
                Timestamp endDate = cell.endDate;
                Timestamp startDate = cell.startDate;
                // keep the reservation length
                Timestamp newStop = new Timestamp(newStart.getTime() + (endDate.getTime() - startDate.getTime()));
                String conflicts;
                // The conflict check skips this reservation's own id; any conflict is shown as
                // HTML and nothing is saved.
                if((conflicts = HotelManager.getInstance().conflictMessage(roomIds, newStart, newStop, reservationId, "<br><li>")) != null)
                {
                    DialogUtils.showHtmlMessage(panel.parent, conflicts, UiStrings.nuPotContinua);
                    return;
                }
                ReservationDetails details = cell.details;
                // Only the dates and the target room's floor change; the client, product,
                // promotion and every detail field are passed back as they were.
                HotelManager.getInstance().updateReservation(reservationId, newStart, newStop, cell.client.getId(), cell.tableIndex, cell.seatIndex, services, false, targetRow.floor, false,
                        cell.sex, details.orderId, details.agencyId, details.numberOfPersons, details.tariff, details.groupId, details.notes, details.invoicedAdvance);
                panel.loadData();
                break;
            }
        default:
            break;
        }
        // This second switch is separate from the first; statuses 2 and 3 reach its default and do
        // nothing more here.
        switch(cell.status)
        {
        case 4:
        case 5:
            // A stay is only extended when it is dropped on its own row; a drop on another row
            // changes nothing.
            if(sourceRow == targetRow)
            {
                Vector cells;
                // lastCell starts as the row's first cell; if the reservation's cells run to the
                // end of the row, the loop finishes without a break and lastCell keeps that first
                // cell.
                ReservationCell lastCell = (ReservationCell)(cells = sourceRow.cells).get(0);
                int i;
                // skip to the first cell of this reservation
                for(i = 0; i < cells.size() && ((ReservationCell)cells.elementAt(i)).reservationId != reservationId; i++) {}
                ReservationCell previous = null;
                // walk to the last cell of this reservation
                for(; i < cells.size(); i++)
                {
                    ReservationCell current;
                    if((current = (ReservationCell)cells.elementAt(i)).reservationId != reservationId)
                    {
                        lastCell = previous;
                        break;
                    }
                    previous = current;
                }
                // Only a drag that starts on the stay's last cell extends it; the test compares
                // object identity.
                if(lastCell == cell)
                {
                    // The stay can only grow: the new stop is one millisecond before the drop
                    // time, so a drop at 12:00 ends at 11:59:59.999, matching the noon boundaries
                    // used in buildCriteria.
                    if(lastCell.endDate.before(end))
                    {
                        Timestamp newStop = new Timestamp(end.getTime() - 1L);
                        String conflicts;
                        if((conflicts = HotelManager.getInstance().conflictMessage(roomIds, cell.startDate, newStop, reservationId, "<br><li>")) != null)
                        {
                            DialogUtils.showHtmlMessage(panel.parent, conflicts, UiStrings.nuPotContinua);
                            return;
                        }
                        ReservationDetails details = cell.details;
                        HotelManager.getInstance().updateReservation(reservationId, cell.startDate, newStop, cell.client.getId(), cell.tableIndex, cell.seatIndex, services, false, targetRow.floor, false,
                                cell.sex, details.orderId, details.agencyId, details.numberOfPersons, details.tariff, details.groupId, details.notes, details.invoicedAdvance);
                        panel.loadData();
                        return;
                    }
                    return;
                }
                // A drag from any other cell of the stay only prints this line.
                System.out.println("drag nothing to do 2");
            }
            break;
        default:
            break;
        }
    }

    public static JComponent getParentComponent(ListaRezervariPanel panel)
    {
        return panel.parent;
    }
}
