/*
 * Runs hotel reservations over the shared connection pool and RezervariDao; its single instance
 * starts a ReservationExpiryTask thread. It lays rooms against time slots, checks booking
 * conflicts, saves and edits reservations with services, and advances status codes once a start or
 * stop is under a day away. The daily close may add one accommodation day to each occupied room's
 * order, and the shift close prints an ODT report and stores its final balance for the next shift.
 * Order lines become invoice lines split into accommodation, tax and service lines. Most public
 * methods end by committing or rolling back and releasing the connection themselves.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import net.sf.jooreports.templates.DocumentTemplateFactory;

import ro.ixsanix.clienti.AltAct;
import ro.ixsanix.clienti.BiCi;
import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.modules.rezervari.RezervariDao;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class HotelManager {
    /**
     * Map key under which buildOccupancyRows expects an Integer status code to filter on. It holds
     * the same value as UiStrings.status, so screens may use either name.
     */
    public static final String statusKey = UiStrings.status;
    /**
     * The single manager, created on the first getInstance call and kept from then on; creating it
     * also starts the status thread.
     */
    private static HotelManager instance;
    /**
     * Pool shared by every database method here. Methods borrow its connection mostly through
     * getDao, and most finish by committing or rolling back and then releasing it.
     */
    public ConnectionPool dbSessions = ConnectionPool.peekInstance();
    /** The pool, under the name the check-in screen commits and releases through. */
    public ConnectionPool transaction = dbSessions;

    /**
     * Returns the RezervariDao statement set bound to the pool's current connection. When the pool
     * has none for that connection, the statements are registered under the class name and the
     * lookup repeats until a dao comes back. Being synchronized on the manager, two threads cannot
     * register at the same time. It never commits or releases, so the caller must.
     */
    public final synchronized RezervariDao getDao() {
        PooledConnection connection = this.dbSessions.getConnection();
        RezervariDao dao = null;
        while (dao == null) {
            if ((dao = (RezervariDao) this.dbSessions.getStatement(RezervariDao.class, connection)) == null) {
                this.dbSessions.registerStatements(RezervariDao.class.getName(), connection);
            }
        }
        return dao;
    }

    private HotelManager() {
        // ReservationExpiryTask receives this manager directly, and its thread starts while the
        // constructor is still running, before getInstance has stored the instance.
        Thread thread = new Thread(new ReservationExpiryTask(this));
        thread.setName("Status update thread");
        thread.start();
    }

    /**
     * Synchronized so concurrent first calls build only one manager and therefore start only one
     * status thread.
     */
    public static synchronized HotelManager getInstance() {
        if (instance == null) {
            instance = new HotelManager();
        }
        return instance;
    }

    /**
     * Cuts the range from timeStart up to lastDay into DatedEntry slots, each holding its own
     * start and, in endDate, the start of the next slot. A range under one day uses slots of the
     * AppSettings3 slotMinutes length labelled with TIME_FORMAT; a longer range uses whole days
     * labelled with REZERVARI_FORMAT. Example: 08:00 to 10:00 with 30-minute slots gives four
     * entries, 08:00-08:30 through 09:30-10:00. A start at or after lastDay yields an empty
     * vector.
     */
    public static Vector buildTimeSlots(Date timeStart, Date lastDay) {
        Vector slots = new Vector<>();
        if (lastDay.getTime() - timeStart.getTime() < DateUtils.dayMillis) {
            while (timeStart.compareTo(lastDay) < 0) {
                DatedEntry entry = new DatedEntry(Formatters.TIME_FORMAT.format(timeStart), timeStart);
                // The last slot is not clipped to lastDay: with 45-minute slots from 08:00 to
                // 10:00 the third entry runs 09:30-10:15. The slot length has to be positive for
                // the loop to advance.
                timeStart = DateUtils.addMinutes(timeStart, AppSettings3.getInstance().slotMinutes);
                entry.endDate = timeStart;
                slots.add(entry);
            }
        } else {
            while (timeStart.compareTo(lastDay) < 0) {
                DatedEntry entry = new DatedEntry(Formatters.REZERVARI_FORMAT.format(timeStart), timeStart);
                timeStart = DateUtils.addDaysFixed(timeStart, 1);
                entry.endDate = timeStart;
                slots.add(entry);
            }
        }
        return slots;
    }

    /**
     * Reorders its arguments for findOverlappingReservation, which takes start, stop, room and
     * order. It neither commits nor releases; its callers handle both.
     */
    private ReservationDetails findCalendar(int roomId, Timestamp start, Timestamp stop, int orderId) throws SQLException {
        return getDao().findOverlappingReservation(start, stop, roomId, orderId);
    }

    /**
     * Public entry to loadCalendar. Any SQLException is logged and null returned, so null means
     * either no match or a failed query. The finally block commits and releases in both cases,
     * ending the transaction even though nothing was written.
     */
    public final ReservationDetails fetchCalendar(int orderId, int roomId) {
        try {
            return this.loadCalendar(orderId, roomId);
        } catch (SQLException e) {
            Logger.logException(this, e);
            return null;
        } finally {
            try {
                this.dbSessions.commitConnection();
            } catch (SQLException e) {
                Logger.logException(this, e);
            }
            this.dbSessions.releaseConnection();
        }
    }

    /**
     * Searches from epochTimestamp to futureTimestamp, so the date range rules nothing out and the
     * match rests on the room and on the orderId passed through to the query.
     */
    private ReservationDetails loadCalendar(int orderId, int roomId) throws SQLException {
        return this.findCalendar(roomId, DateUtils.epochTimestamp(), DateUtils.futureTimestamp(), orderId);
    }

    /**
     * Builds one RoomRow per room for the occupancy grid, with one ReservationCell per entry of
     * days, which must hold DatedEntry objects such as buildTimeSlots returns. Optional filters
     * come from params: a location (ListItem2), one room (ItemKey), a client and a status code
     * under statusKey. Rows that fail the client or status filter are left out; the rest carry an
     * occupancy percentage over the slots.
     */
    public final Vector<RoomRow> buildOccupancyRows(Hashtable params, Vector days) {
        Vector rows = new Vector<>();
        Vector rooms;
        ListItem2 location = (ListItem2) params.get(DisplayKeys.locationKey);
        // With a location chosen, only its rooms are shown, in the order getSortedTables returns
        // them.
        if (location != null) {
            rooms = RestLogic.counter().getSortedTables(location.getId());
        } else {
            // every room of the reception locations (locations.tip 2), as the location combo lists them
            Vector closedTables = new Vector<>();
            for (ListItem2 reception : RestLogic.counter().getOrderItems(2)) {
                closedTables.addAll(RestLogic.counter().getSortedTables(reception.getId()));
            }
            // Each location's list arrives sorted on its own, so the merged list is sorted again
            // with WuNameIgnoreCaseComparator to give a single order across locations.
            Collections.sort(closedTables, new WuNameIgnoreCaseComparator());
            rooms = closedTables;
        }

        ItemKey selectedRoom = (ItemKey) params.get(DisplayKeys.tableKey);
        // A chosen room replaces the room list outright, even when it does not belong to the
        // chosen location.
        if (selectedRoom != null) {
            rooms.clear();
            rooms.add(selectedRoom);
        }

        // -1 stands for no client filter; the row test after the slot loop ignores clientFound in
        // that case.
        int clientId = -1;
        Client client = (Client) params.get(DisplayKeys.clientKey);
        if (client != null) {
            clientId = client.getId();
        }

        // -1 stands for no status filter.
        int statusFilter = -1;
        Integer status = (Integer) params.get(statusKey);
        if (status != null) {
            statusFilter = status;
        }

        boolean filterByStatus = statusFilter != -1;

        try {
            for (int roomIndex = 0; roomIndex < rooms.size(); roomIndex++) {
                ItemKey room = (ItemKey) rooms.elementAt(roomIndex);
                Vector cells = new Vector<>();
                boolean clientFound = false;
                boolean statusFound = false;
                double occupiedSlots = 0.0;

                for (int dayIndex = 0; dayIndex < days.size(); dayIndex++) {
                    DatedEntry day = (DatedEntry) days.elementAt(dayIndex);
                    String label = "";
                    ReservationCell cell = new ReservationCell();
                    // One overlapping-reservation query per room and slot, with no order given: 20
                    // rooms over 30 day slots issue 600 lookups.
                    ReservationDetails details = findCalendar(room.id.intValue(), new Timestamp(day.date.getTime()),
                            new Timestamp(day.endDate.getTime()), -1);
                    // An empty slot gets a synthetic record with status 1 and client -1, so the
                    // code below treats it like any other free slot.
                    if (details == null) {
                        details = new ReservationDetails();
                        details.status = 1;
                        details.clientId = -1;
                    }

                    int cellStatus = details.status;
                    int cellClientId = details.clientId;
                    // clientFound records that the filtered client holds at least one cell of this
                    // row; with a real client filter those cells are marked with an asterisk.
                    if (clientId == cellClientId) {
                        clientFound = true;
                        if (clientId != -1) {
                            label = "*";
                        }
                    }

                    // Every status other than 1 counts as occupied: the cell takes the
                    // reservation's client, id, dates, tariff product and promo id, and one
                    // occupied slot is counted.
                    if (cellStatus != 1) {
                        cell.client = ClientManager.getInstance().getClient(cellClientId);
                        cell.reservationId = details.id;
                        cell.startDate = details.start;
                        cell.endDate = details.stop;
                        cell.tableIndex = details.tariffProductId;
                        cell.seatIndex = details.promoId;
                        int gender = details.gender;
                        cell.sex = gender;
                        // The gender letter follows the asterisk after " / ": a matched client
                        // with gender 2 shows "* / F", an unmatched one just "F", and an unknown
                        // gender after a match leaves "* / ".
                        if (Validators.correctString(label)) {
                            label = label + " / " + genderCode(gender);
                        } else {
                            label = genderCode(gender);
                        }
                        occupiedSlots += 1.0;
                    }

                    cell.status = cellStatus;
                    cell.label = label;
                    cell.details = details;
                    // Colours and sortKey come from statusStyle; a code outside 1 to 6 leaves them
                    // as a new ReservationCell has them.
                    ReservationCell style = statusStyle(cellStatus);
                    cell.background = style.background;
                    cell.foreground = style.foreground;
                    cell.sortKey = style.statusName;
                    // A cell whose status differs from the filter is swapped for a blank white
                    // cell sorted under "Libere" that keeps only the label, though it has already
                    // been counted in occupiedSlots. statusFound means at least one cell of the
                    // row matched the filter, or that there is no filter.
                    if (statusFilter != -1 && statusFilter != cellStatus) {
                        cell = new ReservationCell();
                        cell.background = Color.WHITE;
                        cell.foreground = Color.BLACK;
                        cell.sortKey = "Libere";
                        cell.label = label;
                    } else {
                        statusFound = true;
                    }

                    cells.add(cell);
                }

                // Occupied slots as a percentage of all slots, rounded to 2 decimals: 7 occupied
                // of 30 gives 23.33. An empty days vector divides zero by zero and yields NaN.
                double occupancy = MathUtils.round(occupiedSlots / days.size() * 100.0, 2);
                // A row is dropped when a client filter found no cell of that client, or when a
                // status filter matched none of its cells; the drop is only printed to standard
                // output.
                if (!clientFound && clientId != -1 || filterByStatus && !statusFound) {
                    System.out.println("Not adding LCV");
                } else {
                    RoomRow row = new RoomRow(cells, room.name + " - " + room.level, room.level, room.id, occupancy);
                    row.flagged = room.visible;
                    row.pinned = room.locked;
                    rows.add(row);
                }
            }
        } catch (SQLException e) {
            Logger.logException(this, e);
            return rows;
        } finally {
            try {
                this.dbSessions.commitConnection();
            } catch (SQLException e) {
                Logger.logException(this, e);
            }
            this.dbSessions.releaseConnection();
        }

        return rows;
    }

    /**
     * Gives the colour pair and group name for a status code: 1 white, 2 blue, 3 green, 4 orange,
     * 5 red, 6 light grey, always with black text. Only background, foreground and statusName are
     * set, and any other code returns a ReservationCell with none of them set.
     */
    public static ReservationCell statusStyle(int code) {
        ReservationCell style = new ReservationCell();
        switch (code) {
            case 1:
                style.background = Color.WHITE;
                style.foreground = Color.BLACK;
                style.statusName = "Libere";
                break;
            case 2:
                style.background = Color.BLUE;
                style.foreground = Color.BLACK;
                style.statusName = "Rezervari";
                break;
            case 3:
                style.background = Color.GREEN;
                style.foreground = Color.BLACK;
                style.statusName = "Sosiri";
                break;
            case 4:
                style.background = Color.ORANGE;
                style.foreground = Color.BLACK;
                style.statusName = "Cazari";
                break;
            case 5:
                style.background = Color.RED;
                style.foreground = Color.BLACK;
                style.statusName = "Checkout";
                break;
            case 6:
                style.background = Color.LIGHT_GRAY;
                style.foreground = Color.BLACK;
                style.statusName = "Istoric";
                break;
            default:
                break;
        }

        return style;
    }

    /**
     * One-letter form of the gender code for grid labels: 1, 2 and 3 give M, F and C; any other
     * code, including -1 from genderFromLabel, gives an empty string.
     */
    private static String genderCode(int gender) {
        switch (gender) {
            case 1:
                return "M";
            case 2:
                return "F";
            case 3:
                return "C";
            default:
                return "";
        }
    }

    /**
     * Full gender label for forms; codes other than 1 to 3 give "Necompletat", the first entry of
     * genderOptions.
     */
    public static String genderLabel(int gender) {
        switch (gender) {
            case 1:
                return "Masculin";
            case 2:
                return "Feminin";
            case 3:
                return "Cuplu";
            default:
                return "Necompletat";
        }
    }

    /**
     * Lists the labels so that positions 1 to 3 equal gender codes 1 to 3 and position 0 holds the
     * unfilled label.
     */
    public static Vector genderOptions() {
        Vector options = new Vector<>();
        options.add("Necompletat");
        options.add("Masculin");
        options.add("Feminin");
        options.add("Cuplu");
        return options;
    }

    /**
     * Inverse of genderLabel, ignoring case. "Necompletat" and any unknown text give -1, not 0,
     * and a null label throws NullPointerException.
     */
    public static int genderFromLabel(String label) {
        if (label.equalsIgnoreCase("Masculin")) {
            return 1;
        }
        if (label.equalsIgnoreCase("Feminin")) {
            return 2;
        }
        if (label.equalsIgnoreCase("Cuplu")) {
            return 3;
        }
        return -1;
    }

    /**
     * Turns grid rows back into room keys, reading each row's floor field as the room id for
     * getTableSafe. Any exception, not only SQLException, is logged and ends the loop, returning
     * the rooms found so far; the connection is committed and released either way.
     */
    public final Vector<ItemKey> roomsFromRows(Vector<RoomRow> rows) {
        Vector rooms = new Vector<>();

        try {
            for (RoomRow row : rows) {
                int roomId = row.floor;
                rooms.add(RestLogic.counter().getTableSafe(Integer.valueOf(roomId)));
            }
        } catch (Exception e) {
            Logger.logException(this, e);
            return rooms;
        } finally {
            try {
                this.dbSessions.commitConnection();
            } catch (SQLException e) {
                Logger.logException(this, e);
            }
            this.dbSessions.releaseConnection();
        }

        return rooms;
    }

    /**
     * Checks every room for a reservation overlapping start to stop and builds one message listing
     * the rooms that are taken. A room passes when nothing overlaps, the overlap has status 1, or
     * the overlap is the reservation being edited, given as reservationId. Returns null when all
     * rooms pass; each conflict line starts with the camera prefix and the room name. On
     * SQLException the text gathered so far is returned.
     */
    public final String conflictMessage(Vector<ItemKey> rooms, Timestamp start, Timestamp stop, int reservationId, String camera) {
        String result = null;

        try {
            for (ItemKey room : rooms) {
                int roomId = room.id;
                ReservationDetails details;
                String conflict;
                if ((details = this.getDao().findOverlappingReservation(start, stop, roomId, -1)) == null) {
                    conflict = null;
                } else if (details.status == 1) {
                    conflict = null;
                } else if (details.id == reservationId) {
                    conflict = null;
                } else {
                    Timestamp busyStart = details.start;
                    Timestamp busyStop = details.stop;
                    conflict = "ocupata intre ".concat(String.valueOf(Formatters.DATE_AND_TIME_FORMAT.format(busyStart)
                            + " - " + Formatters.DATE_AND_TIME_FORMAT.format(busyStop)));
                }

                // Later conflicts are appended directly after the previous one, with no separator
                // between them.
                if (conflict != null) {
                    String line = camera + room.name + ": " + conflict;
                    if (result == null) {
                        result = line;
                        continue;
                    }
                    result = result + line;
                }
            }
        } catch (SQLException e) {
            Logger.logException(this, e);
            return result;
        } finally {
            try {
                this.dbSessions.commitConnection();
            } catch (SQLException e) {
                Logger.logException(this, e);
            }
            this.dbSessions.releaseConnection();
        }

        return result;
    }

    /**
     * Lists agencies from selectActiveGroups, taking each name from nume_group and each id from
     * id. Returns an empty vector on failure, which a caller cannot tell apart from having no
     * agencies; the connection is committed and released in both cases.
     */
    public final Vector<Agency> getAgencies() {
        try {
            RezervariDao dao = this.getDao();
            Vector agencies = new Vector<>();
            ResultSet set = dao.selectActiveGroups.executeQuery();

            while (set.next()) {
                Agency agency = new Agency();
                agency.name = set.getString("nume_group");
                set.getInt("id_agentie");
                agency.id = set.getInt("id");
                set.getInt("status");
                agencies.add(agency);
            }

            set.close();
            return agencies;
        } catch (SQLException e) {
            Logger.logException(this, e);
            return new Vector<>();
        } finally {
            try {
                this.dbSessions.commitConnection();
            } catch (SQLException e) {
                Logger.logException(this, e);
            }
            this.dbSessions.releaseConnection();
        }
    }

    /**
     * Inserts a reservation with its services in one transaction. Non-positive persons, agency,
     * check-in option and source are stored as SQL NULL.
     */
    public final void saveReservation(int roomId, String beneficiar, int clientId, Timestamp start, Timestamp stop,
            int categoryId, int nrPersoane, Vector services, boolean checkIn, int sex, double price, int agencyId,
            int tariffId, int checkInOption, int sourceId, double advance) {
        try {
            RezervariDao dao = this.getDao();
            // Parameter order of insertCalendar: room, beneficiary, client, start, stop, category,
            // persons, sex, price, agency, tariff, check-in option, source, advance.
            dao.insertCalendar.setInt(1, roomId);
            dao.insertCalendar.setString(2, beneficiar);
            dao.insertCalendar.setInt(3, clientId);
            dao.insertCalendar.setTimestamp(4, start);
            dao.insertCalendar.setTimestamp(5, stop);
            dao.insertCalendar.setInt(6, categoryId);
            if (nrPersoane > 0) {
                dao.insertCalendar.setInt(7, nrPersoane);
            } else {
                dao.insertCalendar.setNull(7, Types.INTEGER);
            }
            dao.insertCalendar.setInt(8, sex);
            dao.insertCalendar.setDouble(9, price);
            if (agencyId > 0) {
                dao.insertCalendar.setInt(10, agencyId);
            } else {
                dao.insertCalendar.setNull(10, Types.INTEGER);
            }
            dao.insertCalendar.setInt(11, tariffId);
            if (checkInOption > 0) {
                dao.insertCalendar.setInt(12, checkInOption);
            } else {
                dao.insertCalendar.setNull(12, Types.INTEGER);
            }
            if (sourceId > 0) {
                dao.insertCalendar.setInt(13, sourceId);
            } else {
                dao.insertCalendar.setNull(13, Types.INTEGER);
            }
            dao.insertCalendar.setDouble(14, advance);
            dao.insertCalendar.execute();
            // The new reservation id comes from lastInsertId on the pool connection, read straight
            // after the insert and before the service rows, the status change and refreshStatus,
            // which all key on it.
            int reservationId = this.dbSessions.getConnection().lastInsertId();
            for (int i = 0; i < services.size(); i++) {
                ProductLine line = (ProductLine) services.elementAt(i);
                this.getDao().addReservationProduct(reservationId, line.productId, line.amount);
            }
            // Checking in at creation sets status 4 at once; otherwise the status stays as the
            // insert left it. refreshStatus may then move 2 to 3 or 4 to 5 when the dates are
            // already under a day away.
            if (checkIn) {
                this.getDao().setStatus(reservationId, 4);
            }
            this.refreshStatus(reservationId);
            // One commit covers the insert, the services and the status; any SQLException rolls
            // all of it back and is logged, not thrown.
            this.dbSessions.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                this.dbSessions.rollbackConnection();
            } catch (SQLException e1) {
                Logger.logException(this, e1);
            }
        }
    }

    /**
     * Rewrites every column of reservation salt with one statement per column, each taking the new
     * value first and salt second, then replaces its services, applies check-in or order changes
     * and refreshes the status. All steps share one transaction: any SQLException rolls back the
     * lot, and the connection is released in every case.
     */
    public final void updateReservation(int salt, Timestamp start, Timestamp stop, int clientId, int categoryId,
            int nrPersoane, Vector services, boolean checkIn, int roomId, boolean updateOrder, int sex,
            int checkInOption, int agencyId, int tariffId, double price, int sourceId, String beneficiar,
            double advance) {
        try {
            RezervariDao dao = this.getDao();
            dao.updateStart.setTimestamp(1, start);
            dao.updateStart.setInt(2, salt);
            dao.updateStart.execute();
            dao = this.getDao();
            dao.updateStop.setTimestamp(1, stop);
            dao.updateStop.setInt(2, salt);
            dao.updateStop.execute();
            this.getDao().moveToTable(salt, roomId);
            dao = this.getDao();
            dao.updateClient.setInt(1, clientId);
            dao.updateClient.setInt(2, salt);
            dao.updateClient.execute();
            // Values go to statements by position rather than by statement name: updateProduct
            // takes categoryId, updatePromotion nrPersoane, updateGuestCount tariffId, updateGroup
            // sourceId and updateDetails the beneficiary.
            dao = this.getDao();
            dao.updateProduct.setInt(1, categoryId);
            dao.updateProduct.setInt(2, salt);
            dao.updateProduct.execute();
            dao = this.getDao();
            // Non-positive persons, agency and source are stored as SQL NULL, the same rule
            // saveReservation applies.
            if (nrPersoane > 0) {
                dao.updatePromotion.setInt(1, nrPersoane);
            } else {
                dao.updatePromotion.setNull(1, Types.INTEGER);
            }
            dao.updatePromotion.setInt(2, salt);
            dao.updatePromotion.execute();
            dao = this.getDao();
            dao.updateSex.setInt(1, sex);
            dao.updateSex.setInt(2, salt);
            dao.updateSex.execute();
            dao = this.getDao();
            if (agencyId > 0) {
                dao.updateAgency.setInt(1, agencyId);
            } else {
                dao.updateAgency.setNull(1, Types.INTEGER);
            }
            dao.updateAgency.setInt(2, salt);
            dao.updateAgency.execute();
            dao = this.getDao();
            dao.updateGuestCount.setInt(1, tariffId);
            dao.updateGuestCount.setInt(2, salt);
            dao.updateGuestCount.execute();
            dao = this.getDao();
            dao.updateTarif.setDouble(1, price);
            dao.updateTarif.setInt(2, salt);
            dao.updateTarif.execute();
            dao = this.getDao();
            if (sourceId > 0) {
                dao.updateGroup.setInt(1, sourceId);
            } else {
                dao.updateGroup.setNull(1, Types.INTEGER);
            }
            dao.updateGroup.setInt(2, salt);
            dao.updateGroup.execute();
            dao = this.getDao();
            // Services are replaced, not merged: all stored rows are deleted and the passed vector
            // is added again, so it must hold the full list, and an empty vector clears them all.
            dao.deleteReservationProducts.setInt(1, salt);
            dao.deleteReservationProducts.execute();
            dao = this.getDao();
            dao.updateDetails.setString(1, beneficiar);
            dao.updateDetails.setInt(2, salt);
            dao.updateDetails.execute();
            dao = this.getDao();
            dao.updateAdvance.setDouble(1, advance);
            dao.updateAdvance.setInt(2, salt);
            dao.updateAdvance.execute();
            for (int i = 0; i < services.size(); i++) {
                ProductLine line = (ProductLine) services.elementAt(i);
                this.getDao().addReservationProduct(salt, line.productId, line.amount);
            }

            // Check-in takes precedence over updateOrder: it sets status 4 and stores
            // checkInOption, NULL when not positive, and leaves the open order alone.
            // checkInOption is written only on this branch.
            if (checkIn) {
                this.getDao().setStatus(salt, 4);
                dao = this.getDao();
                if (checkInOption > 0) {
                    dao.updateOrder.setInt(1, checkInOption);
                } else {
                    dao.updateOrder.setNull(1, Types.INTEGER);
                }
                dao.updateOrder.setInt(2, salt);
                dao.updateOrder.execute();
            } else if (updateOrder) {
                ItemKey room = RestLogic.counter().getTableSafe(Integer.valueOf(roomId));
                Order order;
                if ((order = RestLogic.counter().findOrderForRow(room)) != null) {
                    RestLogic.counter().assignClientPromo(order, clientId, nrPersoane);
                }
            }

            // The status is derived again from the new dates before the single commit.
            this.refreshStatus(salt);
            this.dbSessions.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                this.dbSessions.rollbackConnection();
            } catch (SQLException e1) {
                Logger.logException(this, e1);
            }
        } finally {
            this.dbSessions.releaseConnection();
        }
    }

    /**
     * Collects the full reservation records linked to reservation salt: findAssociatedRooms yields
     * Counter links whose count field is the id passed to findReservation. A failure returns the
     * records read so far.
     */
    public final Vector<ReservationDetails> getRoomCalendars(int salt) {
        Vector calendars = new Vector<>();

        try {
            for (Counter link : this.getDao().findAssociatedRooms(salt)) {
                calendars.add(this.getDao().findReservation(link.count));
            }
        } catch (SQLException e) {
            Logger.logException(this, e);
            return calendars;
        } finally {
            try {
                this.dbSessions.commitConnection();
            } catch (SQLException e) {
                Logger.logException(this, e);
            }
            this.dbSessions.releaseConnection();
        }

        return calendars;
    }

    /**
     * With a stored reservation (roomSalt above 0) returns its saved service lines, naming each
     * through getCachedProductSafe. Otherwise returns a blank form, one line per configured
     * service product with amount 0. Only the first branch touches the database, so only it
     * commits and releases.
     */
    public final Vector<ProductLine> getRoomServices(int roomSalt) {
        Vector result = new Vector<>();
        if (roomSalt > 0) {
            try {
                result = this.getDao().findReservationProducts(roomSalt);
                for (int i = 0; i < result.size(); i++) {
                    ProductLine line = (ProductLine) result.elementAt(i);
                    line.label = ProductManager.getInstance().getCachedProductSafe(line.productId).getName();
                }
            } catch (SQLException e) {
                Logger.logException(this, e);
            } finally {
                try {
                    this.dbSessions.commitConnection();
                } catch (SQLException e) {
                    Logger.logException(this, e);
                }
                this.dbSessions.releaseConnection();
            }
        } else {
            Vector products = getServiceProducts();
            for (int i = 0; i < products.size(); i++) {
                Product product = (Product) products.elementAt(i);
                ProductLine line = new ProductLine();
                line.productId = product.getId();
                line.amount = 0;
                line.label = product.getName();
                result.add(line);
            }
        }

        return result;
    }

    /**
     * Collects the products of every subcategory named in the comma-separated serviceCategories
     * setting. Unknown names are skipped and a name listed twice adds its products twice; a
     * setting that fails correctString gives an empty vector.
     */
    private static Vector<Product> getServiceProducts() {
        Vector products = new Vector<>();
        String categoryNames = AppSettings3.getInstance().serviceCategories;
        if (Validators.correctString(categoryNames)) {
            Vector names = StringUtils.split(categoryNames, ',');
            for (int i = 0; i < names.size(); i++) {
                String name = (String) names.elementAt(i);
                ColoredItem subCategory;
                if ((subCategory = ProductManager.getInstance().findSubCategoryByName(name)) != null) {
                    products.addAll(ProductManager.getInstance().getProductsInSubCategory(subCategory));
                }
            }
        }

        return products;
    }

    /**
     * Daily hotel close. For every reservation in status 4 or 5 it marks the room's table,
     * optionally adds that day's accommodation line to the room's open order, and moves the stay
     * to status 5 when its stop is under a day away; then reservations in status 2 starting within
     * a day move to 3. Everything commits together; missing earlier days or any SQLException roll
     * back the whole run and return false.
     */
    public final boolean closeHotelDay(boolean addAccommodation) {
        Date noon = DateUtils.withTime(new Date(), 12, 0, 0, 0);
        DateUtils.withTime(DateUtils.nextDay(noon), 11, 59, 59, 999);
        DateUtils.addDaysFixed(noon, -1);

        try {
            // findByStatus returns IntPair values whose x is used as the reservation id and y as
            // the room's table id.
            Vector checkedIn = this.getDao().findByStatus(4);
            Vector checkingOut = this.getDao().findByStatus(5);
            // Both lists are merged into a Hashtable keyed by the pair, and its values are walked
            // in the table's own order, not in list order.
            Hashtable<IntPair, IntPair> occupied = new Hashtable<>();
            for (IntPair pair : (Vector<IntPair>) checkedIn) {
                occupied.put(pair, pair);
            }
            for (IntPair pair : (Vector<IntPair>) checkingOut) {
                occupied.put(pair, pair);
            }

            for (IntPair pair : occupied.values()) {
                // The table state is set for every occupied pair, even when addAccommodation is
                // false or the room is skipped below.
                RestLogic.counter().setTableState(pair.y, true);
                if (addAccommodation) {
                    int tableId = pair.y;
                    ItemKey room = RestLogic.counter().getTableFromCache(tableId);
                    Order order;
                    // A room with no open order, or whose reservation is not found, is only logged
                    // and skipped; it does not stop the close.
                    if ((order = RestLogic.counter().getOrderForRow(room)) == null) {
                        Logger.logInfo(this, "InchidereZiHoteliera: Camera " + room.name + " e goala ! Skipping!");
                    } else {
                        ReservationDetails details;
                        if ((details = getInstance().loadCalendar(order.getId(), room.id.intValue())) == null) {
                            Logger.logError(this,
                                    "InchidereZiHoteliera: Camera " + room.name + " nu are calendar asociat ! Skipping!");
                        } else {
                            double price = 0.0;
                            Product product;
                            // A virtual room bills the configured interruption product at price 0;
                            // a real room bills the reservation's tariff product at the
                            // reservation price.
                            if (room.virtual) {
                                Logger.logInfo(this, "InchidereZiHoteliera: Camera " + room.name
                                        + " e virtuala ! Adaugam intrerupere sejur !");
                                int interruptionProductId = AppSettings3.getInstance().interruptionProductId;
                                product = ProductManager.getInstance().fetchProduct(interruptionProductId);
                            } else {
                                product = ProductManager.getInstance().getCachedProduct(details.tariffProductId);
                                price = details.price;
                            }

                            if (product == null) {
                                Logger.logError(this,
                                        "InchidereZiHoteliera: Camera " + room.name + " nu are TARIF asociat ! Skipping!");
                            } else {
                                CategoryItem category = ProductManager.getInstance()
                                        .findParentCategory(Integer.valueOf(product.getIdCategorie()));
                                // Stay bounds are cut to the start of day so tryAllocate counts
                                // whole days from check-in.
                                Date checkInDay = DateUtils.startOfDay(details.start);
                                Date checkOutDay = DateUtils.startOfDay(details.stop);
                                Vector newLines = new Vector<>();
                                int slot;
                                // With minDays 1, tryAllocate throws RoomDaysMissingException when
                                // a past day before the last has no line, and otherwise returns
                                // the first day with no accommodation line, or -1 when every day
                                // is filled.
                                if ((slot = this.tryAllocate(product, order, checkInDay, checkOutDay, newLines, 1, room)) >= 0) {
                                    // slotTime places the line at noon of that day: slot 2 of a
                                    // stay starting on day D is D+2 at 12:00. A noon still ahead
                                    // of the clock is left for a later run, so each run adds at
                                    // most one day per room.
                                    long slotMillis = slotTime(slot, checkInDay);
                                    if (slot >= 0) {
                                        if (slotMillis > System.currentTimeMillis()) {
                                            Logger.logInfo(this, "InchidereZiHoteliera: Camera " + room.name
                                                    + " nu adaug inainte de ora 12 ! Skipping!");
                                        } else {
                                            // slotMillis is passed to createOrderLine with the day
                                            // label, quantity 1 and the chosen price, and the
                                            // one-line vector is printed to the room's order with
                                            // the order's protocol flag and user.
                                            String label = " " + Formatters.DATE_FORMAT_RO.format(new Date(slotMillis)) + " ";
                                            OrderLine line = RestLogic.counter().createOrderLine(product, 0.0, 1.0, label,
                                                    -1, -1, -1, -1, -1, slotMillis, price, "", 0);
                                            newLines.add(line);
                                            RestLogic.counter().printOrder(newLines, order, room, category,
                                                    order.isProtocol(), null, order.getUser());
                                            Logger.logInfo(this, "InchidereZiHoteliera: Camera " + room.name
                                                    + ": Adaugat produs " + product.getName() + " la "
                                                    + AppUtils.formatAmount(details.price) + " lei cu data "
                                                    + line.name);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // After billing, a stay whose stop is less than a day away, or already past, moves
                // to status 5.
                int reservationId = pair.x;
                if (this.getDao().findStop(reservationId).getTime() - System.currentTimeMillis() < DateUtils.dayMillis) {
                    this.getDao().setStatus(reservationId, 5);
                }
            }

            // Reservations in status 2 whose start is under a day away, or already past, move to
            // status 3.
            Vector reserved = this.getDao().findByStatus(2);
            for (int i = 0; i < reserved.size(); i++) {
                int reservationId = ((IntPair) reserved.elementAt(i)).x;
                if (this.getDao().findStart(reservationId).getTime() - System.currentTimeMillis() < DateUtils.dayMillis) {
                    this.getDao().setStatus(reservationId, 3);
                }
            }

            // A single commit for all rooms, so a failure anywhere rolls back everything written
            // on this connection during the run.
            this.dbSessions.commitConnection();
        } catch (RoomDaysMissingException e) {
            showMissingDays(e);
            try {
                this.dbSessions.rollbackConnection();
            } catch (SQLException e1) {
                Logger.logException(this, e1);
            }
            return false;
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                this.dbSessions.rollbackConnection();
            } catch (SQLException e1) {
                Logger.logException(this, e1);
            }
            return false;
        } finally {
            this.dbSessions.releaseConnection();
        }

        return true;
    }

    /**
     * Shows the missing days of one room as an HTML ordered list, one item per entry of zileLipsa,
     * in a dialog on the main frame.
     */
    public static void showMissingDays(RoomDaysMissingException ex) {
        String message = "Cazari Lipsa la camera " + ex.camera + ":<ol>";
        for (String day : ex.zileLipsa) {
            message = message + "<li>" + day + "</li>";
        }
        String html = message + "</ol>";
        DialogUtils.showHtmlMessage(UiUtils.mainFrame, html, "Corectati cazarile lipsa intai!");
    }

    /**
     * Closes or previews the hotel shift from the stored start of shift 2, or epoch when none, up
     * to now. The initial balance is read first because generateTurnReport stores the report's
     * final balance under hotelSoldInitial; for a preview the finally block writes the saved value
     * back, so only a real close carries the balance forward. A real close also closes and reopens
     * shift 2 and, after the commit, notifies listeners with code 6.
     */
    public final void closeTurn(StockRecord operator, boolean realClose) {
        double initialBalance = getInitialBalance();
        try {
            Timestamp start;
            if ((start = AppSettings2.getInstance().getShiftStart(2)) == null) {
                start = DateUtils.epochTimestamp();
            }

            this.generateTurnReport(start, DateUtils.nowTimestamp(), operator);
            // The shift is switched only after the report is built, so a report that fails leaves
            // the shift open.
            if (realClose) {
                AppSettings2.getInstance().closeShift(2);
                AppSettings2.getInstance().openShift(2);
            }

            this.dbSessions.commitConnection();
            if (realClose) {
                RestLogic.counter().notifyListeners(6);
            }
        } catch (Exception e) {
            Logger.logException(this, e);
            try {
                this.dbSessions.rollbackConnection();
            } catch (SQLException e1) {
                Logger.logException(this, e);
            }
        } finally {
            if (!realClose) {
                ConfigManager.getInstance().setConfigValueSafe("hotelSoldInitial", AppUtils.formatAmount(initialBalance));
            }
            this.dbSessions.releaseConnection();
        }
    }

    /**
     * Fills the inchidere_tura_hoteliera.odt template from conf with the shift's tables and prints
     * it. Call order matters: the first buildGuestRows fills the service, payment and VAT totals
     * that rows_servicii, rows_plati and rows_tva sum up, and buildCategoryRows fills
     * categoryTotals before buildCashRows reads them. The second buildGuestRows shares vatTotals
     * but runs after rows_tva is built, so its amounts never reach that table.
     */
    private boolean generateTurnReport(Timestamp start, Timestamp stop, StockRecord operator) throws SQLException {
        Hashtable values = new Hashtable<>();
        values.put("tura_start", Formatters.currentDateAndTimeForFileSystem.format(start));
        values.put("tura_stop", Formatters.currentDateAndTimeForFileSystem.format(stop));
        String templatePath = FileUtils.getCurrentDir() + File.separator + "conf" + File.separator + "inchidere_tura_hoteliera.odt";
        // The output file name carries the formatted stop time and is written to the temp
        // directory.
        String outputPath = FileUtils.getTempDir() + File.separator + "inchidere_tura_hoteliera_"
                + Formatters.DATE_TIME_AND_SECONDS_FORMAT.format(stop) + ".odt";
        Hashtable<String, Double> serviceTotals = new Hashtable<>();
        Hashtable<String, Double> paymentTotals = new Hashtable<>();
        Hashtable<String, Double> vatTotals = new Hashtable<>();
        Hashtable<ColoredItem, Double> categoryTotals = new Hashtable<>();
        values.put("rows_detaliat", this.buildGuestRows(start, stop, serviceTotals, paymentTotals,
                new Vector<ItemInfo>(), true, new Counter2(), vatTotals));
        values.put("rows_servicii", buildServiceRows(serviceTotals));
        values.put("rows_plati", buildSummaryRows(paymentTotals));
        values.put("rows_tva", buildSummaryRows(vatTotals));
        values.put("rows_facturi", buildInvoiceRows(start, stop));
        values.put("grad_ocupare", this.occupancyReport(start, stop));
        values.put("tiparit_de", operator.code);
        values.put("rows_prestatii", this.buildCategoryRows(start, stop, categoryTotals));
        values.put("rows_ocupare", buildCapacityRows());
        values.put("rows_persoane", buildPersonRows());
        values.put("rows_sold", this.buildGuestRows(start, stop, new Hashtable<String, Double>(),
                new Hashtable<String, Double>(), new Vector<ItemInfo>(), false, new Counter2(), vatTotals));
        values.put("rows_rapgestiune", buildCashRows(paymentTotals, categoryTotals));
        String document = renderTemplate(templatePath, values, outputPath);
        Logger.logDebug(this, "am generat documentul odt");
        // Returns the print result; closeTurn does not read it.
        return PrinterManager.getInstance().printOpenOffice(document, "printer_items_facturi");
    }

    /**
     * Lists the sales with StatusNota 3 of one category for the period, one six-column row per
     * product: code, name, unit, quantity, costs and total. Each total is added both to the shared
     * Counter2 and to totals under the product's subcategory, so repeated calls build running
     * sums. Commits and releases on its own and returns the rows so far on failure.
     */
    private ArrayList buildProductRows(Timestamp startDate, Timestamp stopDate, CategoryItem category, Counter2 total,
            Hashtable<ColoredItem, Double> totals) {
        ArrayList rows = new ArrayList<>();
        Hashtable params = new Hashtable<>();
        params.put(DisplayKeys.startKey, startDate);
        params.put(DisplayKeys.stopKey, stopDate);
        params.put("category", category);
        params.put("tip_produs_key", "All");
        params.put("StatusNota", 3);

        try {
            for (ProductDocument document : RestLogic.counter().loadSaleLines(params, 2)) {
                ArrayList row = new ArrayList<>();
                row.add(document.code);
                row.add(document.name);
                row.add(document.unit);
                row.add(Double.valueOf(document.quantity));
                row.add(Double.valueOf(document.costs));
                row.add(Double.valueOf(document.total));
                total.value += document.total;
                int categoryId = ProductManager.getInstance().getCachedProduct(document.productId).getIdCategorie();
                ColoredItem subCategory = ProductManager.getInstance().getSubCategoryById(categoryId);
                Double sum;
                if ((sum = totals.get(subCategory)) == null) {
                    sum = 0.0;
                }
                totals.put(subCategory, sum + document.total);
                rows.add(row);
            }
        } catch (SQLException e) {
            Logger.logException(this, e);
            return rows;
        } finally {
            try {
                this.dbSessions.commitConnection();
            } catch (SQLException e) {
                Logger.logException(this, e);
            }
            this.dbSessions.releaseConnection();
        }

        return rows;
    }

    /**
     * Builds the accommodation sales first, then those of each configured service category, all
     * summed into one Counter2 and a final TOTAL row. Categories are found by name and opened by
     * their sortKey; sortKeys already listed are skipped, so a service category equal to the
     * accommodation one, or named twice, is counted once. If the accommodation category is not
     * found, only a TOTAL of 0 is returned.
     */
    private ArrayList buildCategoryRows(Timestamp start, Timestamp stop, Hashtable<ColoredItem, Double> totals) {
        ArrayList rows = new ArrayList<>();
        Counter2 total = new Counter2();
        String accommodationName = AppSettings3.getInstance().accommodationCategory;
        ColoredItem accommodation;
        if ((accommodation = ProductManager.getInstance().findSubCategoryByName(accommodationName)) != null) {
            rows.addAll(buildProductRows(start, stop,
                    ProductManager.getInstance().getCachedCategory(Integer.valueOf(accommodation.sortKey)), total, totals));
            String serviceNames = AppSettings3.getInstance().serviceCategories;
            if (Validators.correctString(serviceNames)) {
                Vector<Integer> listed = new Vector<>();
                listed.add(Integer.valueOf(accommodation.sortKey));
                for (Object serviceName : StringUtils.split(serviceNames, ',')) {
                    ColoredItem services;
                    if ((services = ProductManager.getInstance().findSubCategoryByName((String) serviceName)) != null
                            && !listed.contains(Integer.valueOf(services.sortKey))) {
                        listed.add(Integer.valueOf(services.sortKey));
                        rows.addAll(buildProductRows(start, stop,
                                ProductManager.getInstance().getCachedCategory(Integer.valueOf(services.sortKey)), total, totals));
                    }
                }
            }
        }

        ArrayList totalRow = new ArrayList<>();
        totalRow.add("-");
        totalRow.add("-");
        totalRow.add("TOTAL");
        totalRow.add("-");
        totalRow.add("-");
        totalRow.add(AppUtils.formatAmount(total.value));
        rows.add(totalRow);
        return rows;
    }

    /**
     * Four label rows for the capacity table, with their two value columns left blank for the
     * template.
     */
    private static ArrayList buildCapacityRows() {
        ArrayList rows = new ArrayList<>();
        ArrayList inventory = new ArrayList<>();
        inventory.add("Capacitate inventar");
        inventory.add("");
        inventory.add("");
        rows.add(inventory);
        ArrayList extraBeds = new ArrayList<>();
        extraBeds.add("Inchirieri pat suplimentar");
        extraBeds.add("");
        extraBeds.add("");
        rows.add(extraBeds);
        ArrayList used = new ArrayList<>();
        used.add("Capacitate efectiv utilizata");
        used.add("");
        used.add("");
        rows.add(used);
        ArrayList occupancy = new ArrayList<>();
        occupancy.add("Grad ocupare");
        occupancy.add("");
        occupancy.add("");
        rows.add(occupancy);
        return rows;
    }

    /**
     * Two label rows for the persons table, with three blank value columns.
     */
    private static ArrayList buildPersonRows() {
        ArrayList rows = new ArrayList<>();
        ArrayList existing = new ArrayList<>();
        existing.add("Existente");
        existing.add("");
        existing.add("");
        existing.add("");
        rows.add(existing);
        ArrayList arrived = new ArrayList<>();
        arrived.add("Intrate");
        arrived.add("");
        arrived.add("");
        arrived.add("");
        rows.add(arrived);
        return rows;
    }

    /**
     * Reads the stored opening balance; a missing or non-numeric value is reset to "0" in the
     * configuration and 0 is returned.
     */
    private static double getInitialBalance() {
        String balance;
        if (!Validators.correctDouble(balance = ConfigManager.getInstance().getStringOrDefault("hotelSoldInitial", null))) {
            ConfigManager.getInstance().setConfigSafe("hotelSoldInitial", "0");
            balance = "0";
        }

        return StringUtils.parseDouble(balance);
    }

    /**
     * Builds the cash report and stores its final balance as the next opening balance. Example:
     * opening 100, category sales 300 and 200, payments 450 give realised 500, to collect 600 and
     * final 150. After the label, total collected sits in the first value column, each payment in
     * the second, balances and sales totals in the third, and each category in the fourth.
     */
    private static ArrayList buildCashRows(Hashtable<String, Double> payments, Hashtable<ColoredItem, Double> totals) {
        ArrayList rows = new ArrayList<>();
        double initial = getInitialBalance();
        ArrayList initialRow = new ArrayList<>();
        initialRow.add("Sold Initial");
        initialRow.add("");
        initialRow.add("");
        initialRow.add(AppUtils.formatAmount(initial));
        initialRow.add("");
        rows.add(initialRow);
        // Categories are sorted with NameComparator11, while payment types keep the Hashtable's
        // order.
        Vector categories = new Vector(totals.keySet());
        Collections.sort(categories, new NameComparator11());
        double realized = 0.0;
        for (ColoredItem category : (Vector<ColoredItem>) categories) {
            double value = totals.get(category).doubleValue();
            ArrayList row = new ArrayList<>();
            row.add(category.label);
            row.add("");
            row.add("");
            row.add("");
            row.add(AppUtils.formatAmount(value));
            rows.add(row);
            realized += value;
        }

        ArrayList realizedRow = new ArrayList<>();
        realizedRow.add("Total realizari hotel");
        realizedRow.add("");
        realizedRow.add("");
        realizedRow.add(AppUtils.formatAmount(realized));
        realizedRow.add("");
        rows.add(realizedRow);
        double toCollect = initial + realized;
        ArrayList toCollectRow = new ArrayList<>();
        toCollectRow.add("Total de incasat");
        toCollectRow.add("");
        toCollectRow.add("");
        toCollectRow.add(AppUtils.formatAmount(toCollect));
        toCollectRow.add("");
        rows.add(toCollectRow);
        double collected = 0.0;
        for (String paymentType : payments.keySet()) {
            double value = payments.get(paymentType).doubleValue();
            ArrayList row = new ArrayList<>();
            row.add(paymentType);
            row.add("");
            row.add(AppUtils.formatAmount(value));
            row.add("");
            row.add("");
            rows.add(row);
            collected += value;
        }

        ArrayList collectedRow = new ArrayList<>();
        collectedRow.add("Total incasari");
        collectedRow.add(AppUtils.formatAmount(collected));
        collectedRow.add("");
        collectedRow.add("");
        collectedRow.add("");
        rows.add(collectedRow);
        double finalBalance = toCollect - collected;
        ArrayList finalRow = new ArrayList<>();
        finalRow.add("Sold final");
        finalRow.add("");
        finalRow.add("");
        finalRow.add(AppUtils.formatAmount(finalBalance));
        finalRow.add("");
        rows.add(finalRow);
        // the final balance becomes the next initial balance
        ConfigManager.getInstance().setConfigValueSafe("hotelSoldInitial", AppUtils.formatAmount(finalBalance));
        return rows;
    }

    /**
     * Builds the occupancy line: non-virtual rooms of every location returned by
     * loadOrderItems(2), times the number of hotel days in the period, against the count of
     * overview entries per day. Example: 10 rooms over 3 days give capacity 30, and 12 entries
     * give 40.00 %. With no rooms or no days the capacity is 0 and the percentage is not a finite
     * number.
     */
    private String occupancyReport(Timestamp start, Timestamp stop) throws SQLException {
        int totalCamere = 0;
        for (ListItem2 location : RestLogic.counter().loadOrderItems(2)) {
            for (ItemKey room : RestLogic.counter().queryTablesSorted(location.getId())) {
                if (!room.virtual) {
                    totalCamere++;
                }
            }
        }

        Vector days = new Vector<>();
        Date day = start;
        Date end;
        // Only hotel days finished by stop are counted: getDayEnd(stop) is after stop unless stop
        // is exactly 11:59:59.999, and then end falls back a day. Example: stop on Thursday at
        // 10:00 makes end Wednesday 11:59:59.999, leaving out the day still running.
        if ((end = getDayEnd(stop)).after(stop)) {
            end = getDayEnd(DateUtils.addDaysFixed(end, -1));
        }

        // Each day runs noon to noon through getDayStart and getDayEnd, stepping with
        // DateUtils.nextDay.
        for (; day.before(end); day = DateUtils.nextDay(day)) {
            Date dayBegin = getDayStart(day);
            Date dayEnd = getDayEnd(day);
            DateRange range = new DateRange(dayBegin, dayEnd);
            days.add(range);
        }

        double capacitate = totalCamere * days.size();
        days.size();
        int ocupate = 0;
        for (DateRange range : (Vector<DateRange>) days) {
            Timestamp rangeStart = new Timestamp(range.start.getTime());
            Timestamp rangeEnd = new Timestamp(range.end.getTime());
            // Every overview entry within a day counts as one occupied room-day.
            for (CazariEntry cazare : this.getDao().findCameraOverview(rangeStart, rangeEnd)) {
                getInstance().loadCalendar(cazare.rooms, cazare.children);
                ocupate++;
            }
        }

        return "Total Camere = " + totalCamere + " , GRAD OCUPARE = " + AppUtils.formatAmount(ocupate / capacitate * 100.0) + " %";
    }

    /**
     * Lists the sales report rows between start and stop, seven columns each, ending in a TOTAL
     * row, and adds every amount into the maps passed in: serviceTotals by type, paymentTotals by
     * the entry's name and vatTotals by its formatted total. All entries are also appended to
     * invoices. openInvoices is passed straight to querySalesReport.
     */
    private ArrayList buildGuestRows(Timestamp start, Timestamp stop, Hashtable<String, Double> serviceTotals,
            Hashtable<String, Double> paymentTotals, Vector<ItemInfo> invoices, boolean openInvoices, Counter2 total,
            Hashtable<String, Double> vatTotals) {
        ArrayList rows = new ArrayList<>();

        try {
            // getDao is called to obtain the connection and its statements before the raw JDBC
            // connection is handed to the static query.
            getDao();
            Vector guests = RezervariDao.querySalesReport(start, stop, this.dbSessions.getConnection().connection, openInvoices);
            invoices.addAll(guests);
            for (ItemInfo guest : (Vector<ItemInfo>) guests) {
                // count is used as the client id and index as an optional second client, read only
                // when positive; each is looked up with getClientById first and getClient when
                // that returns null.
                int clientId = guest.count;
                Client client;
                if ((client = ClientManager.getInstance().getClientById(clientId)) == null) {
                    client = ClientManager.getInstance().getClient(clientId);
                }
                String name = client.toString();
                int secondClientId = guest.index;
                Client secondClient = null;
                if (secondClientId > 0 && (secondClient = ClientManager.getInstance().getClientById(secondClientId)) == null) {
                    secondClient = ClientManager.getInstance().getClient(secondClientId);
                }
                if (secondClient != null) {
                    // Two clients show as "first / second".
                    name = name + " / " + secondClient.toString();
                }
                guest.label = name;
            }

            double sum = 0.0;
            int index = 1;
            for (ItemInfo guest : (Vector<ItemInfo>) guests) {
                ArrayList row = new ArrayList<>();
                row.add(String.valueOf(index));
                // Entries without a timestamp show "-" in the date column.
                if (guest.timestamp != null) {
                    row.add(Formatters.DATE_FORMAT_RO.format(guest.timestamp));
                } else {
                    row.add("-");
                }
                row.add(guest.code);
                row.add(guest.label);
                row.add(guest.type);
                row.add(AppUtils.formatAmount(guest.amount));
                row.add(guest.getName());
                rows.add(row);
                index++;
                sum += guest.amount;
                Double serviceSum;
                if ((serviceSum = serviceTotals.get(guest.type)) == null) {
                    serviceSum = 0.0;
                }
                serviceTotals.put(guest.type, serviceSum + guest.amount);
                Double paymentSum;
                if ((paymentSum = paymentTotals.get(guest.getName())) == null) {
                    paymentSum = 0.0;
                }
                paymentTotals.put(guest.getName(), paymentSum + guest.amount);
                // VAT totals are keyed by the formatted text of the entry's total field and sum
                // its amount.
                String vatKey = AppUtils.formatAmount(guest.total);
                Double vatSum;
                if ((vatSum = vatTotals.get(vatKey)) == null) {
                    vatSum = 0.0;
                }
                vatTotals.put(vatKey, vatSum + guest.amount);
            }

            ArrayList totalRow = new ArrayList<>();
            totalRow.add("-");
            totalRow.add("-");
            totalRow.add("-");
            totalRow.add("TOTAL");
            totalRow.add("-");
            totalRow.add(AppUtils.formatAmount(sum));
            totalRow.add("-");
            rows.add(totalRow);
            // total receives the overall sum, replacing any earlier value rather than adding to
            // it.
            total.value = sum;
        } catch (SQLException e) {
            Logger.logException(this, e);
            return rows;
        } finally {
            try {
                this.dbSessions.commitConnection();
            } catch (SQLException e) {
                Logger.logException(this, e);
            }
            this.dbSessions.releaseConnection();
        }

        return rows;
    }

    /**
     * Numbers the entries of totals from 1 in Hashtable order, one row of index, name and amount
     * each, then a TOTAL row with their sum. An empty map gives only a TOTAL of 0.
     */
    private static ArrayList buildServiceRows(Hashtable<String, Double> totals) {
        ArrayList rows = new ArrayList<>();
        double total = 0.0;
        int index = 1;
        for (String name : totals.keySet()) {
            ArrayList row = new ArrayList<>();
            row.add(String.valueOf(index));
            row.add(name);
            double value = totals.get(name).doubleValue();
            row.add(AppUtils.formatAmount(value));
            rows.add(row);
            index++;
            total += value;
        }

        ArrayList totalRow = new ArrayList<>();
        totalRow.add("-");
        totalRow.add("TOTAL");
        totalRow.add(AppUtils.formatAmount(total));
        rows.add(totalRow);
        return rows;
    }

    /**
     * Same layout as buildServiceRows, used here for the payment and VAT tables.
     */
    private static ArrayList buildSummaryRows(Hashtable<String, Double> totals) {
        ArrayList rows = new ArrayList<>();
        double total = 0.0;
        int index = 1;
        for (String name : totals.keySet()) {
            ArrayList row = new ArrayList<>();
            row.add(String.valueOf(index));
            row.add(name);
            double value = totals.get(name).doubleValue();
            row.add(AppUtils.formatAmount(value));
            rows.add(row);
            index++;
            total += value;
        }

        ArrayList totalRow = new ArrayList<>();
        totalRow.add("-");
        totalRow.add("TOTAL");
        totalRow.add(AppUtils.formatAmount(total));
        rows.add(totalRow);
        return rows;
    }

    /**
     * Lists invoices in the period through searchInvoices with client, agent and closed status all
     * set to -1 and mode 1, one numbered row per invoice with date, client, number, net, VAT,
     * gross and status name.
     */
    private static ArrayList buildInvoiceRows(Timestamp start, Timestamp stop) {
        Hashtable params = new Hashtable<>();
        params.put(DisplayKeys.startKey, start);
        params.put(DisplayKeys.stopKey, stop);
        params.put(DisplayKeys.clientKey, -1);
        params.put("Agent", -1);
        params.put(DisplayKeys.closedStatusKey, -1);
        Vector invoices = InvoiceService.getInstance().searchInvoices(params, 1);
        ArrayList rows = new ArrayList<>();
        int index = 1;
        for (InvoiceRecord invoice : (Vector<InvoiceRecord>) invoices) {
            ArrayList row = new ArrayList<>();
            row.add(String.valueOf(index));
            row.add(Formatters.DATE_FORMAT_RO.format(invoice.date));
            row.add(invoice.getClientName());
            row.add(invoice.number);
            row.add(AppUtils.formatAmount(invoice.totalWithoutVat));
            row.add(AppUtils.formatAmount(invoice.totalVat));
            row.add(AppUtils.formatAmount(invoice.totalWithVat));
            InvoiceService.getInstance();
            row.add(InvoiceService.getStatusName(invoice.status));
            rows.add(row);
            index++;
        }

        return rows;
    }

    /**
     * Fills the template with JODReports and writes the document to outputPath, which it returns.
     * The stream is closed by try-with-resources, and any failure, checked or not, is rethrown
     * unchanged through sneakyThrow rather than wrapped.
     */
    private static String renderTemplate(String templatePath, Hashtable params, String outputPath) {
        try (FileOutputStream output = new FileOutputStream(outputPath)) {
            new DocumentTemplateFactory().getTemplate(new File(templatePath)).createDocument(params, output);
            return outputPath;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Index of the first empty day slot, or -1 when every slot holds a line.
     */
    private static int findFreeSlot(OrderLine[] slots) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Noon of the given day plus slot days: slot 2 for any time on day D gives D+2 at
     * 12:00:00.000.
     */
    public static long slotTime(int slot, Date date) {
        return DateUtils.addDaysFixed(DateUtils.withTime(date, 12, 0, 0, 0), slot).getTime();
    }

    /**
     * Finds the next free accommodation day for product in the order's stay without the
     * missing-day check, also placing the caller's pending items. Commits on success; an
     * SQLException is logged, rolled back and returned as -1, the same value as a stay with no
     * free day.
     */
    public final int allocateRoom(Product product, Order order, Date startDate, Date stopDate, Vector<OrderLine> items, ItemKey camera) {
        int slot;
        try {
            slot = this.tryAllocate(product, order, startDate, stopDate, items, -1, camera);
            this.dbSessions.commitConnection();
        } catch (RoomDaysMissingException e) {
            // not raised here: missing days are only checked when minDays is positive
            throw sneakyThrow(e);
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                this.dbSessions.rollbackConnection();
            } catch (SQLException e1) {
                Logger.logException(this, e);
            }
            return -1;
        } finally {
            this.dbSessions.releaseConnection();
        }

        return slot;
    }

    /**
     * Maps a stay onto day slots, one per day returned by getDaysBetween, and returns the first
     * empty one. Existing lines of the order and then the pending lines in added fill the slots
     * when their category equals the product's; a line that lands outside the stay or on a filled
     * day moves to the first empty slot and its createdAt is set to that day's noon. Returns -1
     * for a stay of no days or when lines outnumber days.
     */
    private int tryAllocate(Product product, Order order, Date startDate, Date stopDate, Vector<OrderLine> added,
            int minDays, ItemKey camera) throws SQLException, RoomDaysMissingException {
        stopDate.getTime();
        long startMillis = startDate.getTime();
        int nrZile = DateUtils.getDaysBetween(startDate, stopDate).size();
        OrderLine[] slots = new OrderLine[nrZile];
        if (nrZile <= 0) {
            return -1;
        }

        // Existing lines are sorted in OrderLine's natural order first, which decides which of two
        // lines on the same day keeps it and which is moved.
        Vector existing = RestLogic.counter().getOrdersFiltered(order.getId(), false, -1, new IndexOfItemFinder());
        Collections.sort(existing);
        for (OrderLine item : (Vector<OrderLine>) existing) {
            if (item.categoryId == product.getIdCategorie()) {
                // Whole days from startDate decide the slot. A line dated before startDate, or a
                // day or more past the stay, gives an index outside the array and is moved like a
                // collision.
                int index = (int) ((item.createdAt - startMillis) / DateUtils.dayMillis);
                if (index < 0 || index >= slots.length || slots[index] != null) {
                    if ((index = findFreeSlot(slots)) < 0) {
                        return -1;
                    }
                    // The moved line's time changes only on the object; nothing in this method
                    // writes it back.
                    item.createdAt = slotTime(index, startDate);
                    Logger.logWarning(this, "Casuta ocupata ilegal ! Ajutooor !");
                }
                slots[index] = item;
            }
        }

        Vector missingDays = new Vector<>();
        // The missing-day check runs only for positive minDays and stays longer than minDays,
        // covering the first nrZile - minDays slots: 5 days with minDays 1 checks slots 0 to 3. It
        // stops at the first empty slot whose noon is less than a day in the past, so recent and
        // future days are never reported.
        if (minDays > 0 && nrZile > minDays) {
            for (int i = 0; i < nrZile - minDays; i++) {
                if (slots[i] == null) {
                    Date day = new Date(slotTime(i, startDate));
                    if (day.getTime() > System.currentTimeMillis() - DateUtils.dayMillis) {
                        System.out.println("Nu verific mai mult de data de " + Formatters.DATE_AND_TIME_FORMAT.format(day));
                        break;
                    }
                    String dayText = Formatters.DATE_FORMAT_RO.format(day);
                    missingDays.add("Ziua de " + dayText + " lipsa ! ");
                }
            }
        }

        // All missing days of the room are reported together in one exception.
        if (missingDays.size() > 0) {
            throw new RoomDaysMissingException(missingDays, camera.name);
        }

        // Pending lines are placed after the check, so they cannot fill a gap that would have been
        // reported.
        for (OrderLine item : added) {
            if (item.categoryId == product.getIdCategorie()) {
                int index = (int) ((item.createdAt - startMillis) / DateUtils.dayMillis);
                if (index < 0 || index >= slots.length || slots[index] != null) {
                    if ((index = findFreeSlot(slots)) < 0) {
                        Logger.logWarning(this, "Nu mai am sloturi libere DESI AR TREBUI ! Ajutooor !");
                        return -1;
                    }
                    item.createdAt = slotTime(index, startDate);
                }
                slots[index] = item;
            }
        }

        // The first empty slot after both passes is the day to bill next.
        return findFreeSlot(slots);
    }

    /**
     * Moves reservation salt forward by its dates: status 2 with a start under a day away, or
     * past, becomes 3, and status 4 with a stop under a day away becomes 5 through markCheckout.
     * Other statuses are left as they are, and nothing is committed here.
     */
    private void refreshStatus(int salt) throws SQLException {
        int status;
        if ((status = this.getDao().findStatus(salt)) == 2) {
            if (this.getDao().findStart(salt).getTime() - System.currentTimeMillis() < DateUtils.dayMillis) {
                this.getDao().setStatus(salt, 3);
            }
            return;
        }
        if (status == 4 && this.getDao().findStop(salt).getTime() - System.currentTimeMillis() < DateUtils.dayMillis) {
            this.markCheckout(salt);
        }
    }

    /**
     * Stores the blocked-tariff flag ok on reservation salt in its own transaction, rolling back
     * on failure.
     */
    public final void setFlag(int salt, boolean ok) {
        try {
            this.getDao().setBlockedTarif(ok, salt);
            this.dbSessions.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                this.dbSessions.rollbackConnection();
            } catch (SQLException e1) {
                Logger.logException(this, e);
            }
        } finally {
            this.dbSessions.releaseConnection();
        }
    }

    /**
     * Sets status 5 without committing; refreshStatus and markOccupied rely on their caller's
     * transaction.
     */
    final void markCheckout(int salt) throws SQLException {
        this.getDao().setStatus(salt, 5);
    }

    /** A stay whose check-out is less than a day away becomes occupied (status 5). */
    final void markOccupied(int salt) throws SQLException {
        markCheckout(salt);
    }

    /**
     * Fills the template's placeholders from the arguments, with dates in DATE_FORMAT_RO and
     * numbers as text, generates the document at outputPath and passes it to printOpenOffice with
     * printer_items_facturi, returning that result.
     */
    public static boolean printInvoice(int nr, Date data, String camera, String client, String cnp, Date checkin,
            Date checkout, int clientCode, String templatePath, String outputPath) {
        Hashtable items = new Hashtable<>();
        items.put("data", Formatters.DATE_FORMAT_RO.format(data));
        items.put("camera", camera);
        items.put("client", client);
        items.put("codclient", String.valueOf(clientCode));
        items.put("cnp", cnp);
        items.put("checkin", Formatters.DATE_FORMAT_RO.format(checkin));
        items.put("checkout", Formatters.DATE_FORMAT_RO.format(checkout));
        items.put("nr", String.valueOf(nr));
        String document = PrinterManager.getInstance().generateDocument(templatePath, items, outputPath);
        return PrinterManager.getInstance().printOpenOffice(document, "printer_items_facturi");
    }

    /**
     * Returns the sheet number of reservation salt, assigning one on first use. A stored value of
     * 0 or below takes the configuration counter numarFisaTratament plus one, writes it back to
     * both the configuration and the reservation, and commits. Example: counter 41 and no stored
     * number give 42 for the reservation and 42 in the configuration. Any SQLException rolls back
     * and returns -1.
     */
    public final int nextSheetNumber(int salt) {
        try {
            RezervariDao dao = this.getDao();
            int stored = 0;
            dao.selectNrFisa.setInt(1, salt);
            ResultSet rs;
            if ((rs = dao.selectNrFisa.executeQuery()).next()) {
                stored = rs.getInt(1);
            }
            rs.close();
            int nr;
            if ((nr = stored < 0 ? 0 : stored) <= 0) {
                nr = ConfigManager.getInstance().getInt("numarFisaTratament");
                nr++;
                ConfigManager.getInstance().setConfigValue("numarFisaTratament", String.valueOf(nr));
                dao = this.getDao();
                dao.updateNrFisa.setInt(1, nr);
                dao.updateNrFisa.setInt(2, salt);
                dao.updateNrFisa.execute();
            }
            this.dbSessions.commitConnection();
            return nr;
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                this.dbSessions.rollbackConnection();
            } catch (SQLException e1) {
                Logger.logException(this, e1);
            }
            return -1;
        } finally {
            this.dbSessions.releaseConnection();
        }
    }

    /**
     * Searches guests staying between the start and stop in params, both of which must be
     * non-null, and filters them by name, address and room text. Each overview entry is filled in
     * place: phone gets the stay as "check-in - check-out (days)", name and address come from the
     * client, and type lists identity documents for a person or the CUI for a company. Only
     * releases the connection, with no commit.
     */
    public final Vector<CazariEntry> searchGuests(Hashtable params) {
        Vector result = new Vector<>();
        Date start = (Date) params.get(DisplayKeys.startKey);
        Date stop = (Date) params.get(DisplayKeys.stopKey);
        String nume = (String) params.get("Nume");
        String address = (String) params.get("Adresa");
        String camera = (String) params.get("Camera");

        try {
            for (CazariEntry cz : this.getDao().findCameraOverview(new Timestamp(start.getTime()), new Timestamp(stop.getTime()))) {
                String startText = Formatters.DATE_FORMAT_RO.format(cz.checkIn);
                String stopText = Formatters.DATE_FORMAT_RO.format(cz.checkOut);
                int nrZile = DateUtils.millisToDays(cz.checkOut.getTime() - cz.checkIn.getTime() + 2L);
                cz.phone = startText + " - " + stopText + " (" + nrZile + ")";
                // The entry's days field is used as the client id here.
                int idClient = cz.days;
                Client client;
                if ((client = ClientManager.getInstance().getClient(idClient)) != null) {
                    cz.name = client.toString();
                    cz.address = client.getCity() + " " + client.getAddress1();
                    if (client instanceof ClientPersFizica) {
                        ClientPersFizica person = (ClientPersFizica) client;
                        String documents = "";
                        if (person.getIdBuletin() > 0) {
                            BiCi card = ClientManager.getInstance().getIdentityCard(person.getIdBuletin());
                            documents = documents + " BiCi: " + card.getSeria() + " " + card.getNumarul();
                        }
                        if (person.getIdPassport() > 0) {
                            AltAct passport = ClientManager.getInstance().getPassport(person.getIdPassport());
                            documents = documents + " " + passport.getTipAct() + ": " + passport.getSeria() + " ";
                        }
                        cz.type = documents;
                    } else {
                        ClientPersJuridica company = (ClientPersJuridica) client;
                        cz.type = "CUI: " + company.getCui();
                    }
                }

                // Filters are case-insensitive substring tests, and a filter that fails
                // correctString keeps every entry. The room filter is matched against the notes
                // field.
                boolean ok = true;
                if (Validators.correctString(nume) && !cz.name.toLowerCase().contains(nume.toLowerCase())) {
                    ok = false;
                }
                if (Validators.correctString(address) && !cz.address.toLowerCase().contains(address.toLowerCase())) {
                    ok = false;
                }
                if (Validators.correctString(camera) && !cz.notes.toLowerCase().contains(camera.toLowerCase())) {
                    ok = false;
                }
                if (ok) {
                    result.add(cz);
                }
            }
            return result;
        } catch (SQLException e) {
            Logger.logException(this, e);
            return new Vector<>();
        } finally {
            this.dbSessions.releaseConnection();
        }
    }

    /**
     * Reads every reservation matched by selectByStatusStmt, which takes the same status in both
     * of its parameters, building each with readReservation. Failure returns an empty vector; the
     * connection is committed and released either way.
     */
    public final Vector<ReservationDetails> getCalendarsByStatus(int status) {
        try {
            RezervariDao dao = this.getDao();
            Vector calendars = new Vector<>();
            dao.selectByStatusStmt.setInt(1, status);
            dao.selectByStatusStmt.setInt(2, status);
            ResultSet rs = dao.selectByStatusStmt.executeQuery();
            while (rs.next()) {
                calendars.add(RezervariDao.readReservation(rs));
            }
            rs.close();
            return calendars;
        } catch (SQLException e) {
            Logger.logException(this, e);
            return new Vector<>();
        } finally {
            try {
                this.dbSessions.commitConnection();
            } catch (SQLException e) {
                Logger.logException(this, e);
            }
            this.dbSessions.releaseConnection();
        }
    }

    /**
     * Start of the hotel day holding date, since hotel days run noon to noon: 09:00 on day D gives
     * D-1 at 12:00, while 12:00 or 15:00 on D give D at 12:00.
     */
    public static Date getDayStart(Date date) {
        Date noon = DateUtils.withTime(date, 12, 0, 0, 0);
        if (date.before(noon)) {
            return DateUtils.addDaysFixed(noon, -1);
        }
        return noon;
    }

    /**
     * Last millisecond of that hotel day: 15:00 on day D gives D+1 at 11:59:59.999, and 09:00 on D
     * gives D at 11:59:59.999.
     */
    public static Date getDayEnd(Date date) {
        return DateUtils.addMillis(DateUtils.addDaysFixed(getDayStart(date), 1), -1L);
    }

    /**
     * Variant of getServiceProducts that looks names up through findSubCategoryByCodes with a null
     * second argument and reads products through fetchProductsInSubCategory. It uses no connection
     * here and lets any SQLException from those calls propagate.
     */
    public static Vector<Product> getServiceProductsByName() throws SQLException {
        Vector products = new Vector<>();
        String categoryNames = AppSettings3.getInstance().serviceCategories;
        if (Validators.correctString(categoryNames)) {
            Vector names = StringUtils.split(categoryNames, ',');
            for (int i = 0; i < names.size(); i++) {
                String name = (String) names.elementAt(i);
                ColoredItem subCategory;
                if ((subCategory = ProductManager.getInstance().findSubCategoryByCodes(name, (String) null)) != null) {
                    products.addAll(ProductManager.getInstance().fetchProductsInSubCategory(subCategory));
                }
            }
        }

        return products;
    }

    /**
     * True only for an exact category id match, with no equivalent categories considered.
     */
    private static boolean isSameCategory(OrderLine item, Product product) {
        if (item.categoryId == product.getIdCategorie()) {
            return true;
        }
        return false;
    }

    /**
     * Category test for service items: an exact match, or an item category equal to the id of any
     * subcategory named in extraCategories. The names are split and looked up again on every call.
     */
    private static boolean matchesCategory(OrderLine item, Product product) {
        int categoryId = item.categoryId;
        if (categoryId == product.getIdCategorie()) {
            return true;
        }
        // categories configured as equivalent also match
        for (Object name : StringUtils.split(AppSettings3.getInstance().extraCategories, ',')) {
            ColoredItem subCategory;
            if ((subCategory = ProductManager.getInstance().findSubCategoryByName((String) name)) != null
                    && categoryId == subCategory.id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns an order's items into invoice lines. Setup values are checked first: a missing tax or
     * accommodation product, a malformed serviceProductCodes entry, or an unknown product code or
     * VAT rate shows a message and returns an empty vector. The user is then asked how to group
     * services and accommodation, the lines are built, and a positive advance may be deducted as a
     * negative line. An SQLException returns null instead.
     */
    public final Vector<ReportRow2> buildInvoiceLines(int orderId, Vector<OrderLine> items, Component component,
            ReservationDetails details, ItemMatcher matcher, StringValidator validator) {
        try {
            Product taxProduct;
            if ((taxProduct = ProductManager.getInstance().getProductSafe(AppSettings3.getInstance().taxProductCode)) == null) {
                DialogUtils.showNimbusMessage(component, "Produs Taxe neconfigurat", UiStrings.nuPotContinua);
                return new Vector<>();
            }

            Product accommodationProduct;
            if ((accommodationProduct = ProductManager.getInstance()
                    .getProductSafe(AppSettings3.getInstance().accommodationProductCode)) == null) {
                DialogUtils.showNimbusMessage(component, "Produs Cazare neconfigurat", UiStrings.nuPotContinua);
                return new Vector<>();
            }

            String codes = AppSettings3.getInstance().serviceProductCodes;
            Hashtable<TvaRate, Product> serviceProducts = new Hashtable<>();
            // serviceProductCodes maps VAT rates to service products as comma-separated rate=code
            // pairs; the entry 9=1001 maps the TvaRate found by getByValue(9.0) to product code
            // 1001. Each pair must split into exactly two parts with an integer code.
            for (Object entry : StringUtils.split(codes, ',')) {
                Vector parts;
                if ((parts = StringUtils.split((String) entry, '=')).size() != 2) {
                    DialogUtils.showNimbusMessage(component,
                            "hotelCodProdusServicii : configurare incorecta !! (cotaTva=codProdus)", UiStrings.nuPotContinua);
                    return new Vector<>();
                }
                String rate = (String) parts.get(0);
                String code;
                if (!Validators.correctInteger(code = (String) parts.get(1))) {
                    DialogUtils.showNimbusMessage(component, "hotelOrder: codProdus " + code + " nu e un numar !!",
                            UiStrings.nuPotContinua);
                    return new Vector<>();
                }
                int productCode = Integer.parseInt(code);
                Product serviceProduct;
                if ((serviceProduct = ProductManager.getInstance().getProductSafe(productCode)) == null) {
                    DialogUtils.showNimbusMessage(component,
                            "hotelOrder: nu am gasit produsul cu codul ".concat(String.valueOf(productCode)),
                            UiStrings.nuPotContinua);
                    return new Vector<>();
                }
                TvaRate vat;
                if ((vat = TvaService.getInstance().getByValue(StringUtils.parseDouble(rate))) == null) {
                    DialogUtils.showNimbusMessage(component, "hotelOrder: Nu am gasit cota TVA ".concat(String.valueOf(rate)),
                            UiStrings.nuPotContinua);
                    return new Vector<>();
                }
                serviceProducts.put(vat, serviceProduct);
            }

            // hasAccommodation is true when any item shares the accommodation product's exact
            // category.
            boolean hasAccommodation = false;
            for (OrderLine item : items) {
                if (isSameCategory(item, accommodationProduct)) {
                    hasAccommodation = true;
                    break;
                }
            }

            // hasServices is true when any item matches the category of any configured service
            // product, extra categories included.
            boolean hasServices = false;
            for (OrderLine item : items) {
                for (Product serviceProduct : serviceProducts.values()) {
                    if (matchesCategory(item, serviceProduct)) {
                        hasServices = true;
                        break;
                    }
                }
            }

            boolean includeServices;
            boolean cumulateAccommodation;
            boolean cumulateServices;
            // With both kinds, agreeing to include services folds them into accommodation and
            // cumulates both, while declining asks about services and accommodation separately.
            // With services only, one question decides cumulating them. With accommodation only,
            // validator decides from the accommodation product's name without a dialog. With
            // neither, every item gets its own line.
            if (hasServices && hasAccommodation) {
                if (includeServices = DialogUtils.confirm(component, "Includem serviciile in cazare", UiStrings.confirmare)) {
                    cumulateAccommodation = true;
                    cumulateServices = true;
                } else {
                    cumulateServices = DialogUtils.confirm(component, "Cumulam SERVICIILE ", UiStrings.confirmare);
                    cumulateAccommodation = DialogUtils.confirm(component,
                            "Cumulam toate CAZARILE pe produsul \"" + accommodationProduct.getName() + "\"",
                            UiStrings.confirmare);
                }
            } else if (hasServices) {
                includeServices = false;
                cumulateAccommodation = false;
                cumulateServices = DialogUtils.confirm(component, "Cumulam SERVICIILE ", UiStrings.confirmare);
            } else if (hasAccommodation) {
                includeServices = false;
                cumulateServices = false;
                cumulateAccommodation = validator.isValid(accommodationProduct.getName());
            } else {
                includeServices = false;
                cumulateAccommodation = false;
                cumulateServices = false;
            }

            Vector<ReportRow2> lines = buildLines(includeServices, cumulateServices, cumulateAccommodation, orderId, items,
                    accommodationProduct, serviceProducts, taxProduct, component);
            double sum = 0.0;
            for (ReportRow2 line : lines) {
                sum += line.value;
            }

            // The line total is rounded to 2 decimals before being compared with the advance.
            double total = MathUtils.round(sum, 2);
            double advance = details.advance;
            // The advance is deducted only when the order has accommodation, the advance is
            // positive and matcher.matches(details) is false, and only if matcher.isWithin accepts
            // it against the total. It becomes a line of quantity -1 and value minus the rounded
            // advance, with orderId -1, on the configured advance product; otherwise a message
            // explains why nothing was deducted and the lines are returned without it.
            if (hasAccommodation && advance > 0.0 && !matcher.matches(details)) {
                double roundedAdvance = MathUtils.round(advance, 2);
                if (!matcher.isWithin(roundedAdvance, total)) {
                    DialogUtils.showNimbusMessage(component,
                            "Avansul este mai mare decat total produse ! Nu pot storna avans !", UiStrings.confirmare);
                } else {
                    int advanceCode;
                    if ((advanceCode = AppSettings3.getInstance().advanceProductCode) > 0) {
                        Product advanceProduct;
                        if ((advanceProduct = ProductManager.getInstance().fetchProduct(advanceCode)) != null) {
                            ReportRow2 advanceLine = new ReportRow2();
                            advanceLine.quantity = -1.0;
                            advanceLine.name = advanceProduct.getName();
                            advanceLine.productId = advanceProduct.getId();
                            advanceLine.value = -roundedAdvance;
                            advanceLine.orderId = -1;
                            advanceLine.categoryId = advanceProduct.getIdCategorie();
                            lines.add(advanceLine);
                        } else {
                            DialogUtils.showNimbusMessage(component, "Produsul cu codul intern " + advanceCode
                                    + " nu a fost gasit ! Nu pot storna avans !", UiStrings.confirmare);
                        }
                    } else {
                        DialogUtils.showNimbusMessage(component,
                                "Configurati codul de produs pentru avans ! Nu pot storna avansul !", UiStrings.confirmare);
                    }
                }
            }

            return lines;
        } catch (SQLException e) {
            Logger.logException(this, e);
            return null;
        } finally {
            try {
                this.dbSessions.commitConnection();
            } catch (SQLException e) {
                Logger.logException(this, e);
            }
            this.dbSessions.releaseConnection();
        }
    }

    /**
     * Builds the invoice lines from the grouping choices. Interruption-product items are left out
     * entirely. Accommodation items become accommodation and tax lines, per item or grouped per
     * reservation; other items are folded into accommodation when includeServices is set and their
     * VAT rate equals the accommodation one, else summed per VAT rate when cumulateServices is
     * set, else listed one line each. Grouped lines follow the individual ones, then the per-VAT
     * service lines.
     */
    private static Vector<ReportRow2> buildLines(boolean includeServices, boolean cumulateServices,
            boolean cumulateAccommodation, int orderId, Vector<OrderLine> items, Product accommodationProduct,
            Hashtable<TvaRate, Product> serviceProducts, Product taxProduct, Component component) {
        int categoryId = accommodationProduct.getIdCategorie();
        // The accommodation VAT rate is the rate whose id is the priority field of the
        // accommodation product's subcategory.
        int vatId = ProductManager.getInstance().getSubCategoryByIdSafe(categoryId).priority;
        TvaRate accommodationVat = TvaService.getInstance().fetchById(vatId);
        Vector lines = new Vector<>();
        Hashtable<TvaRate, Double> valueByVat = new Hashtable<>();
        Hashtable<TvaRate, Double> quantityByVat = new Hashtable<>();
        double taxPercent = AppSettings3.getInstance().taxPercent;
        Hashtable<Integer, Vector<ProductLine>> servicesByReservation = new Hashtable<>();
        Hashtable<String, ServiceTotals> grouped = new Hashtable<>();
        Hashtable<TvaRate, Vector> idsByVat = new Hashtable<>();
        for (OrderLine item : items) {
            if (item.getProductId() != AppSettings3.getInstance().interruptionProductId) {
                if (isSameCategory(item, accommodationProduct)) {
                    if (cumulateAccommodation) {
                        accumulateServices(item, servicesByReservation, grouped, accommodationProduct);
                        continue;
                    }
                    // sortIndex is used as the reservation id; its services are fetched once per
                    // reservation and reused.
                    int reservationId = item.sortIndex;
                    Vector<ProductLine> services;
                    if ((services = servicesByReservation.get(reservationId)) == null) {
                        services = getInstance().getRoomServices(reservationId);
                        servicesByReservation.put(reservationId, services);
                    }
                    double servicesValue = 0.0;
                    for (ProductLine line : services) {
                        int amount = line.amount;
                        int productId = line.productId;
                        // Each service counts per unit of the item: price times amount times the
                        // item quantity, so a service priced 20 with amount 2 on an item of
                        // quantity 3 adds 120.
                        servicesValue += RestLogic.counter().getPriceSafe(productId) * amount * (item.basePrice + item.extraPrice);
                    }
                    // basePrice plus extraPrice serves as the quantity and is cut to an int here,
                    // so 2.5 becomes 2.
                    lines.addAll(buildVatLines((int) (item.basePrice + item.extraPrice), item.getTotalValue(), servicesValue, taxPercent,
                            accommodationVat, accommodationProduct, taxProduct, item.modifierIds, orderId));
                    continue;
                }

                Product itemProduct = ProductManager.getInstance().getCachedProductSafe(item.getProductId());
                int itemVatId = ProductManager.getInstance().getSubCategoryByIdSafe(itemProduct.getIdCategorie()).priority;
                TvaRate itemVat = TvaService.getInstance().fetchById(itemVatId);
                // Rates are compared after MathUtils.toRate, with isZero deciding equality.
                if (includeServices && StringUtils.isZero(MathUtils.toRate(itemVat.rate) - MathUtils.toRate(accommodationVat.rate))) {
                    accumulateServices(item, servicesByReservation, grouped, accommodationProduct);
                    continue;
                }
                // Cumulated services sum value, quantity and modifier ids per VAT rate, giving one
                // line per rate below.
                if (cumulateServices) {
                    Double value;
                    if ((value = valueByVat.get(itemVat)) == null) {
                        value = 0.0;
                    }
                    valueByVat.put(itemVat, value + item.getTotalValue());
                    Double quantity;
                    if ((quantity = quantityByVat.get(itemVat)) == null) {
                        quantity = 0.0;
                    }
                    quantityByVat.put(itemVat, quantity + item.basePrice + item.extraPrice);
                    Vector ids;
                    if ((ids = idsByVat.get(itemVat)) == null) {
                        ids = new Vector<>();
                        idsByVat.put(itemVat, ids);
                    }
                    ids.addAll(item.modifierIds);
                    continue;
                }
                // Otherwise the item is copied into its own line under the order id.
                ReportRow2 line = new ReportRow2();
                line.quantity = item.basePrice + item.extraPrice;
                line.value = item.getTotalValue();
                line.name = item.name;
                line.productId = item.getProductId();
                line.orderId = orderId;
                line.itemIds = item.modifierIds;
                line.categoryId = item.categoryId;
                lines.add(line);
            }
        }

        if (grouped.size() > 0) {
            lines.addAll(buildGroupedLines(accommodationProduct, taxProduct, accommodationVat, taxPercent, orderId, grouped));
        }

        for (TvaRate vat : valueByVat.keySet()) {
            double value;
            // Only VAT groups with a positive sum get a line, its quantity rounded to 4 decimals.
            // A rate with no configured service product shows a message and returns an empty
            // vector, dropping the lines already built.
            if ((value = valueByVat.get(vat)) > 0.0) {
                ReportRow2 line = new ReportRow2();
                Product serviceProduct;
                if ((serviceProduct = serviceProducts.get(vat)) == null) {
                    DialogUtils.showNimbusMessage(component,
                            "Produs servicii neconfigurat pentru TVA " + MathUtils.toRate(vat.rate), UiStrings.nuPotContinua);
                    return new Vector<>();
                }
                line.name = serviceProduct.getName();
                line.quantity = MathUtils.round(quantityByVat.get(vat), 4);
                line.value = value;
                line.productId = serviceProduct.getId();
                line.orderId = orderId;
                line.itemIds = idsByVat.get(vat);
                line.categoryId = serviceProduct.getIdCategorie();
                lines.add(line);
            }
        }

        return lines;
    }

    /**
     * Emits one accommodation and tax pair per grouping key, all at the accommodation VAT rate,
     * using each group's unit count, totals and collected item ids. Keys are walked in Hashtable
     * order and echoed to standard output.
     */
    private static Vector<ReportRow2> buildGroupedLines(Product accommodationProduct, Product taxProduct, TvaRate vat,
            double taxPercent, int orderId, Hashtable<String, ServiceTotals> grouped) {
        Vector lines = new Vector<>();
        for (String key : grouped.keySet()) {
            System.out.println("key : ".concat(String.valueOf(key)));
            ServiceTotals totals = grouped.get(key);
            double servicesValue = totals.servicesValue;
            double totalValue = totals.totalValue;
            lines.addAll(buildVatLines(totals.count, totalValue, servicesValue, taxPercent, vat, accommodationProduct,
                    taxProduct, totals.itemIds, orderId));
        }
        return lines;
    }

    /**
     * Splits a gross accommodation total into an accommodation line and a per-unit tax line. The
     * tax is removed first as a percentage surcharge, then VAT is removed, then the tax percent is
     * applied to that net base, rounding to 2 decimals at each step. Example: total 330, services
     * 0, count 3, tax 10%, VAT 0.09 gives 110/1.1 = 100, then 100/1.09 = 91.74, then 9.17 per
     * unit, so the tax line is 27.51 and the accommodation line is 302.49 (330 with no tax line).
     */
    private static Vector<ReportRow2> buildVatLines(int count, double totalValue, double servicesValue, double taxPercent,
            TvaRate vat, Product accommodationProduct, Product taxProduct, Vector<Integer> itemIds, int orderId) {
        Vector lines = new Vector<>();
        // tax per unit, computed from the net accommodation price without services
        double taxPerUnit = MathUtils.roundTo(MathUtils.roundTo(MathUtils.roundTo(
                (totalValue - servicesValue) / count / (1.0 + taxPercent / 100.0), 2)
                / (1.0 + MathUtils.toRate(vat.rate)), 2) * taxPercent / 100.0, 2);
        ReportRow2 taxLine = new ReportRow2();
        taxLine.name = taxProduct.getName();
        taxLine.quantity = count;
        taxLine.value = taxPerUnit * count;
        taxLine.productId = taxProduct.getId();
        taxLine.orderId = orderId;
        taxLine.categoryId = taxProduct.getIdCategorie();
        // The accommodation line keeps the gross total minus the tax when the tax line is emitted,
        // so the invoice always adds up to totalValue.
        double accommodationValue = totalValue - (AppSettings3.getInstance().addTaxLine ? taxPerUnit * count : 0.0);
        ReportRow2 accommodationLine = new ReportRow2();
        accommodationLine.name = accommodationProduct.getName();
        accommodationLine.quantity = count;
        accommodationLine.value = accommodationValue;
        accommodationLine.productId = accommodationProduct.getId();
        accommodationLine.orderId = orderId;
        accommodationLine.itemIds = itemIds;
        accommodationLine.categoryId = accommodationProduct.getIdCategorie();
        lines.add(accommodationLine);
        // The accommodation line always comes first; the tax line follows only when addTaxLine is
        // set, the same flag that decides whether its value was taken off the accommodation line.
        if (AppSettings3.getInstance().addTaxLine) {
            lines.add(taxLine);
        }
        return lines;
    }

    /**
     * Adds one item to the running totals of its reservation, keyed by sortIndex as a string.
     * Every item adds its value and modifier ids, but only items in the accommodation product's
     * exact category add services value and units, so folded service items raise the total without
     * adding units. Services are fetched once per reservation through getRoomServices and kept in
     * servicesByReservation.
     */
    private static void accumulateServices(OrderLine item, Hashtable<Integer, Vector<ProductLine>> servicesByReservation,
            Hashtable<String, ServiceTotals> grouped, Product product) {
        int reservationId = item.sortIndex;
        Vector<ProductLine> services;
        if ((services = servicesByReservation.get(reservationId)) == null) {
            services = getInstance().getRoomServices(reservationId);
            servicesByReservation.put(reservationId, services);
        }

        boolean accommodation = isSameCategory(item, product);
        double servicesValue = 0.0;
        for (ProductLine line : services) {
            int amount = line.amount;
            int productId = line.productId;
            servicesValue += RestLogic.counter().getPriceSafe(productId) * amount * (item.basePrice + item.extraPrice);
        }

        String key = String.valueOf(item.sortIndex);
        ServiceTotals totals;
        if ((totals = grouped.get(key)) == null) {
            totals = new ServiceTotals();
            grouped.put(key, totals);
        }

        totals.totalValue += item.getTotalValue();
        if (accommodation) {
            totals.servicesValue += servicesValue;
            totals.count += (int) (item.basePrice + item.extraPrice);
        }

        Vector ids = item.modifierIds;
        totals.itemIds.addAll(ids);
    }

    /**
     * Loads the reservation record for orderId; null means none was found or a failure was logged.
     * Commits and releases in both cases.
     */
    public final ReservationDetails getCalendar(int orderId) {
        try {
            return this.getDao().findReservation(orderId);
        } catch (SQLException e) {
            Logger.logException(this, e);
            return null;
        } finally {
            try {
                this.dbSessions.commitConnection();
            } catch (SQLException e) {
                Logger.logException(this, e);
            }
            this.dbSessions.releaseConnection();
        }
    }

    /**
     * Rethrows any throwable unchanged, checked ones included, without declaring it: the unchecked
     * cast to T lets the throw compile. The RuntimeException return type lets callers write throw
     * sneakyThrow(t) to end a branch.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
