/*
 * Data access for reservation rows in the calendar table, their product lines in rezervari_mese,
 * associated rooms and hotel groups. The constructor keeps the pooled connection and prepares each
 * statement once. Every method then rebinds and executes those same statement objects, so
 * parameters set by one call are replaced by the next call on the instance. The public statement
 * fields are bound and run directly by callers. readReservation turns a row of the shared base
 * select into ReservationDetails for the by-id and overlap lookups. querySalesReport and
 * findProductsByCalendarIds instead build their SQL as text at call time.
 */
package ro.ixsanix.restaurant.modules.rezervari;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import ro.ixsanix.utils.Client;
import unnamed.AppUtils;
import unnamed.CazariEntry;
import unnamed.ClientManager;
import unnamed.Counter;
import unnamed.IntPair;
import unnamed.ItemInfo;
import unnamed.PooledConnection;
import unnamed.ProductLine;
import unnamed.ReservationDetails;
import unnamed.ServiceRow;
import unnamed.SqlUtils;
import unnamed.StatementBuilder;

public class RezervariDao implements unnamed.StatementBuilder {

    private PreparedStatement deleteCalendar;
    /**
     * Public statements are bound and executed by outside callers; their placeholder order is the
     * order in the SQL text assigned in buildPreparedStatements.
     */
    public PreparedStatement insertCalendar;
    private PreparedStatement updateStatus;
    public PreparedStatement updateStart;
    public PreparedStatement updateStop;
    private PreparedStatement selectConflicting;
    /**
     * Runs the base select for status 4 or 5 with an order id above zero; both placeholders take
     * the client id, and -1 in both drops the client filter.
     */
    public PreparedStatement selectByStatusStmt;
    public PreparedStatement updateClient;
    public PreparedStatement updateProduct;
    public PreparedStatement updatePromotion;
    private PreparedStatement insertReservationProduct;
    public PreparedStatement deleteReservationProducts;
    private PreparedStatement selectReservationProducts;
    public PreparedStatement releaseTableStatus;
    private PreparedStatement selectByStatus;
    private PreparedStatement selectStart;
    private PreparedStatement selectStop;
    private PreparedStatement selectStatus;
    private PreparedStatement updateTable;
    public PreparedStatement selectNrFisa;
    public PreparedStatement updateNrFisa;
    public PreparedStatement updateSex;
    private PreparedStatement selectCameraOverview;
    public PreparedStatement selectActiveGroups;
    public PreparedStatement updateTarif;
    public PreparedStatement updateAgency;
    public PreparedStatement updateGuestCount;
    public PreparedStatement updateGroup;
    public PreparedStatement updateOrder;
    private PreparedStatement updateBlockedTarif;
    public PreparedStatement insertAssociatedRooms;
    public PreparedStatement deleteAssociatedRooms;
    private PreparedStatement selectAssociatedRooms;
    private PreparedStatement selectReservationById;
    public PreparedStatement updateDetails;
    public PreparedStatement updateAdvance;
    public PreparedStatement updateCancelledAdvance;
    public PreparedStatement updateCancelledAdvanceBf;
    /**
     * The pool every statement is prepared on; it is set before buildPreparedStatements runs,
     * which relies on it.
     */
    private PooledConnection statements;

    public RezervariDao(PooledConnection pool) {
        statements = pool;
        buildPreparedStatements();
    }

    /**
     * Stores the flag as 1 or 0, which readReservation reads back as true only for exactly 1.
     */
    public final void setBlockedTarif(boolean b, int rezervareid) throws SQLException {
        updateBlockedTarif.setInt(1, (b ? 1 : 0));
        updateBlockedTarif.setInt(2, rezervareid);
        updateBlockedTarif.execute();
    }

    /**
     * Returns the guest room ids associated with host reservation rid, each wrapped in a Counter's
     * count field; an empty Vector means no associations.
     */
    public final Vector<Counter> findAssociatedRooms(int rid) throws SQLException {
        Vector v = new Vector();
        selectAssociatedRooms.setInt(1, rid);
        ResultSet rs = selectAssociatedRooms.executeQuery();
        while (rs.next()) {
            Counter guest = new Counter();
            guest.count = rs.getInt("id_guest");
            int id_host = rs.getInt("id_host");
            v.add(guest);
        }
        rs.close();
        return v;
    }

    @Override
    public void buildPreparedStatements() {
        selectAssociatedRooms = statements.prepare("select * from hotel_camere_asociate where id_host = ?");
        deleteAssociatedRooms = statements.prepare("delete from hotel_camere_asociate where id_host = ?");
        insertAssociatedRooms = statements.prepare("insert into hotel_camere_asociate ( id_host, id_guest ) values (?,?)");
        updateBlockedTarif = statements.prepare("update calendar set tarif_blocat = ? where id = ?");
        updateTarif = statements.prepare("update calendar set tarif = ? where id = ?");
        updateAgency = statements.prepare("update calendar set id_agentie = ? where id = ?");
        updateGuestCount = statements.prepare("update calendar set numar_persoane = ? where id = ?");
        updateGroup = statements.prepare("update calendar set id_grup = ? where id = ?");
        updateOrder = statements.prepare("update calendar set id_order = ? where id = ?");
        updateSex = statements.prepare("update calendar set sex = ? where id = ?");
        updateNrFisa = statements.prepare("update calendar set nr_fisa = ? where id = ?");
        selectNrFisa = statements.prepare("select nr_fisa from calendar where id = ?");
        selectStatus = statements.prepare("select status from calendar where id = ?");
        // Marks every reservation on the given table that is in status 4 or 5 as status 6,
        // regardless of its dates.
        releaseTableStatus = statements.prepare("update calendar set status = 6 where id_table = ? and (status = 4 or status = 5)");
        selectStart = statements.prepare("select start from calendar where id = ?");
        selectStop = statements.prepare("select stop from calendar where id = ?");
        // The second and third placeholders both take the same id; binding -1 to both turns the id
        // filter off, which is how findByStatus lists every row with a status.
        selectByStatus = statements.prepare("select id, id_table, id_product from calendar where status = ? and (id = ? or ? = -1)");
        selectReservationProducts = statements.prepare("select * from rezervari_mese where id_calendar = ?");
        insertReservationProduct = statements.prepare("insert into rezervari_mese ( id_calendar, id_product, persoane ) values ( ?,?,? ) ");
        deleteReservationProducts = statements.prepare("delete from rezervari_mese where id_calendar = ?");
        updateClient = statements.prepare("update calendar set id_client = ? where id = ?");
        updateProduct = statements.prepare("update calendar set id_product = ? where id = ?");
        updatePromotion = statements.prepare("update calendar set id_promotie = ? where id = ?");
        // New rows always get status 2. The 14 placeholders follow the column list in order, from
        // id_table to avans, with status skipped.
        insertCalendar = statements.prepare("insert into calendar(id_table, detalii, id_client, status, start, stop, id_product, id_promotie, sex, tarif, id_agentie, numar_persoane, id_grup, id_order , avans ) values (?, ?, ?, 2, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
        updateStatus = statements.prepare("update calendar set status = ? where id = ?");
        updateStart = statements.prepare("update calendar set start = ? where id = ?");
        updateStop = statements.prepare("update calendar set stop = ? where id = ?");
        updateDetails = statements.prepare("update calendar set detalii = ? where id = ?");
        updateAdvance = statements.prepare("update calendar set avans = ? where id = ?");
        updateCancelledAdvance = statements.prepare("update calendar set stornat_avans = ? where id = ?");
        // Nullable foreign keys are coalesced to -1 because ResultSet.getInt returns 0 for NULL.
        // This lets readers tell "none" (-1) from id 0, and the aliases (id_promo, id_agen,
        // id_grp, id_ord) are what readReservation reads.
        String baseSelect = "select calendar.status, id_client, calendar.id, start, stop, id_product, coalesce(id_promotie, -1) as id_promo, sex, tarif, coalesce(id_agentie, -1) as id_agen, numar_persoane, tarif_blocat, coalesce(id_grup, -1) as id_grp, coalesce(id_order, -1) as id_ord, tables.label as nume_camera, avans, stornat_avans, stornat_avans_bf, calendar.detalii as detalii_rezervare" +
                " from calendar inner join tables " +
                "on calendar.id_Table = tables.id";
        // Intervals overlap when the existing start is before the new stop and the existing stop
        // is at or after the new start. For example, an existing 10:00 to 12:00 booking conflicts
        // with a new 12:00 to 14:00 one (10:00 < 14:00 and 12:00 >= 12:00), so touching endpoints
        // count. Order -1 in both last placeholders matches any order.
        selectConflicting = statements.prepare(baseSelect + " where id_table = ? and start < ? and stop >= ? and (id_order = ? or ? = -1)");
        selectReservationById = statements.prepare(baseSelect + " where calendar.id = ?");
        selectByStatusStmt = statements.prepare(baseSelect + " where calendar.status in (4, 5) and ( id_client = ? or ? = -1) and id_order > 0 ");
        deleteCalendar = statements.prepare("delete from calendar where id = ?");
        updateTable = statements.prepare("update calendar set id_table = ? where id = ?");
        // Lists stays in status 6, 4 or 5 whose interval intersects the requested range, labelled
        // "room - location" and sorted by start then that label.
        selectCameraOverview = statements.prepare("select calendar.sex, tables.label || ' - ' || locations.name as camera, id_client, calendar.id as id_calendar, tables.id as id_table, id_order, tables.virtuala,  start, stop, tarif " +
                "from calendar inner join tables " +
                "on calendar.id_table = tables.id " +
                "inner join locations on tables.id_locatie = locations.id " +
                "where start <= ? and stop >= ? and calendar.status in ( 6,4,5) " +
                "order by start, camera");
        statements.prepare("insert into hotel_groups(nume_group, id_agentie, status) values ( ?, ?, 1)");
        selectActiveGroups = statements.prepare("select * from hotel_groups where status = 1");
        // This reassigns the field prepared above, so updateCancelledAdvance takes only the
        // reservation id and always sets stornat_avans to true.
        updateCancelledAdvance = statements.prepare("update calendar set stornat_avans = true where id = ?");
        updateCancelledAdvanceBf = statements.prepare("update calendar set stornat_avans_bf = true where id = ?");
    }

    /**
     * Returns one CazariEntry per room stay intersecting start..stop.
     */
    public final Vector<CazariEntry> findCameraOverview(Timestamp start, Timestamp stop) throws SQLException {
        Vector v = new Vector();
        // The first placeholder is "start <= ?", so it takes the range end, and the second, "stop
        // >= ?", takes the range start.
        selectCameraOverview.setTimestamp(1, stop);
        selectCameraOverview.setTimestamp(2, start);
        ResultSet rs = selectCameraOverview.executeQuery();
        while (rs.next()) {
            String nameAndRoom = rs.getString("camera");
            Timestamp startDate = rs.getTimestamp("start");
            Timestamp stopDate = rs.getTimestamp("stop");
            CazariEntry ce = new CazariEntry();
            ce.checkOut = stopDate;
            ce.checkIn = startDate;
            // CazariEntry fields carry other values here: days holds the client id, adults the
            // calendar id, children the table id, rooms the order id, and paid is true for virtual
            // rooms.
            ce.days = rs.getInt("id_client");
            ce.notes = nameAndRoom;
            ce.adults = rs.getInt("id_calendar");
            ce.children = rs.getInt("id_table");
            ce.rooms = rs.getInt("id_order");
            ce.price = rs.getDouble("tarif");
            ce.paid = (rs.getInt("virtuala") != 0);
            v.add(ce);
        }
        rs.close();
        return v;
    }

    public final void moveToTable(int rezervareid, int table) throws SQLException {
        updateTable.setInt(1, table);
        updateTable.setInt(2, rezervareid);
        updateTable.execute();
    }

    public final void deleteReservation(int rezervareID) throws SQLException {
        deleteCalendar.setInt(1, rezervareID);
        deleteCalendar.execute();
    }

    public final void setStatus(int rezervareid, int status) throws SQLException {
        updateStatus.setInt(1, status);
        updateStatus.setInt(2, rezervareid);
        updateStatus.execute();
    }

    /**
     * Returns only the first overlapping reservation on the table, by whatever order the database
     * yields, or null when none overlaps; see the interval rule on selectConflicting.
     */
    public final ReservationDetails findOverlappingReservation(Timestamp start, Timestamp stop, int table, int order) throws SQLException {
        selectConflicting.setInt(1, table);
        // The statement's "start < ?" needs the new stop and its "stop >= ?" needs the new start,
        // hence the crossed binding.
        selectConflicting.setTimestamp(2, stop);
        selectConflicting.setTimestamp(3, start);
        selectConflicting.setInt(4, order);
        selectConflicting.setInt(5, order);
        ResultSet rs = selectConflicting.executeQuery();
        ReservationDetails to = null;
        if (rs.next()) {
            to = readReservation(rs);
        }
        rs.close();
        return to;
    }

    /**
     * Expects a row from a statement built on the base select, since it reads that select's column
     * aliases; other result sets lack columns such as id_promo or nume_camera.
     */
    public static ReservationDetails readReservation(ResultSet rs) throws SQLException {
        ReservationDetails conflicting = new ReservationDetails();
        conflicting.status = rs.getInt("status");
        conflicting.clientId = rs.getInt("id_client");
        // the client's name, which the check-in screen names the stay's lines after
        Client client = ClientManager.getInstance().getClient(conflicting.clientId);
        // When no client matches, clientName keeps whatever ReservationDetails initialises it to.
        if (client != null) {
            conflicting.clientName = client.toString();
        }
        conflicting.id = rs.getInt("id");
        conflicting.start = rs.getTimestamp("start");
        conflicting.stop = rs.getTimestamp("stop");
        conflicting.productId = rs.getInt("id_product");
        conflicting.promotionId = rs.getInt("id_promo");
        conflicting.sex = rs.getInt("sex");
        conflicting.agencyId = rs.getInt("id_agen");
        conflicting.orderId = rs.getInt("id_ord");
        conflicting.groupId = rs.getInt("id_grp");
        conflicting.guestCount = rs.getInt("numar_persoane");
        conflicting.tarif = rs.getDouble("tarif");
        // Only the stored value 1 counts as blocked; setBlockedTarif writes 1 or 0.
        conflicting.tarifBlocked = rs.getInt("tarif_blocat") == 1;
        conflicting.roomName = rs.getString("nume_camera");
        conflicting.details = rs.getString("detalii_rezervare");
        conflicting.advance = rs.getDouble("avans");
        conflicting.advanceCancelled = rs.getBoolean("stornat_avans");
        conflicting.advanceCancelledBf = rs.getBoolean("stornat_avans_bf");
        // the same values under the names the hotel screens read
        conflicting.calendarId = conflicting.id;
        conflicting.startTime = conflicting.start;
        conflicting.endTime = conflicting.stop;
        conflicting.tariff = conflicting.price = conflicting.tarif;
        conflicting.tariffBlocked = conflicting.tarifBlocked;
        conflicting.promoId = conflicting.promotionId;
        conflicting.sexCode = conflicting.gender = conflicting.sex;
        conflicting.tariffProductId = conflicting.productId;
        conflicting.numberOfPersons = conflicting.guestCount;
        conflicting.notes = conflicting.details;
        conflicting.extraAmount = conflicting.invoicedAdvance = conflicting.advance;
        return conflicting;
    }

    /**
     * Returns null when no calendar row has the id.
     */
    public final ReservationDetails findReservation(int rezervareid) throws SQLException {
        ReservationDetails to = null;
        selectReservationById.setInt(1, rezervareid);
        ResultSet rs = selectReservationById.executeQuery();
        if (rs.next()) {
            to = readReservation(rs);
        }
        rs.close();
        return to;
    }

    public final void addReservationProduct(int calendarid, int productid, int count) throws SQLException {
        insertReservationProduct.setInt(1, calendarid);
        insertReservationProduct.setInt(2, productid);
        insertReservationProduct.setInt(3, count);
        insertReservationProduct.execute();
    }

    /**
     * Returns the reservation's lines as ProductLine objects, with the persoane column as the
     * amount; labels are not filled here, unlike findProductsByCalendarIds.
     */
    public final Vector findReservationProducts(int id) throws SQLException {
        Vector v = new Vector();
        selectReservationProducts.setInt(1, id);
        ResultSet rs = selectReservationProducts.executeQuery();
        while (rs.next()) {
            ProductLine p = new ProductLine();
            p.productId = rs.getInt("id_product");
            p.amount = rs.getInt("persoane");
            v.add(p);
        }
        rs.close();
        return v;
    }

    /**
     * The service lines (rezervari_mese) of each reservation, keyed by calendar id.
     */
    public final Map<Integer, Vector<ServiceRow>> getServiceLines(Vector ids) throws SQLException {
        Map<Integer, Vector<ServiceRow>> result = new LinkedHashMap<>();
        // Each id runs its own query on the shared statement. Keys keep the order of ids, an id
        // with no lines maps to an empty Vector, and an element that is not an Integer throws
        // ClassCastException.
        for (Object id : ids) {
            Integer calendarId = (Integer) id;
            Vector<ServiceRow> v = new Vector<>();
            selectReservationProducts.setInt(1, calendarId.intValue());
            ResultSet rs = selectReservationProducts.executeQuery();
            while (rs.next()) {
                ServiceRow row = new ServiceRow();
                row.productId = rs.getInt("id_product");
                row.amount = rs.getInt("persoane");
                v.add(row);
            }
            rs.close();
            result.put(calendarId, v);
        }
        return result;
    }

    /**
     * Lists every reservation with the given status as pairs of x = calendar id and y = table id;
     * -1 in both id placeholders disables the id filter.
     */
    public final Vector<IntPair> findByStatus(int stat) throws SQLException {
        Vector v = new Vector();
        selectByStatus.setInt(1, stat);
        selectByStatus.setInt(2, -1);
        selectByStatus.setInt(3, -1);
        ResultSet rs = selectByStatus.executeQuery();
        while (rs.next()) {
            IntPair z = new IntPair();
            z.x = rs.getInt("id");
            int id_product = rs.getInt("id_product");
            z.y = rs.getInt("id_table");
            v.add(z);
        }
        rs.close();
        return v;
    }

    /**
     * Returns null when the reservation does not exist; findStop does the same.
     */
    public final Timestamp findStart(int rezervareid) throws SQLException {
        Timestamp c = null;
        selectStart.setInt(1, rezervareid);
        ResultSet rs = selectStart.executeQuery();
        if (rs.next()) {
            c = rs.getTimestamp(1);
        }
        rs.close();
        return c;
    }

    public final Timestamp findStop(int rezervareid) throws SQLException {
        Timestamp c = null;
        selectStop.setInt(1, rezervareid);
        ResultSet rs = selectStop.executeQuery();
        if (rs.next()) {
            c = rs.getTimestamp(1);
        }
        rs.close();
        return c;
    }

    /**
     * Returns -1 when no row has the id, so callers can tell a missing reservation from any stored
     * status.
     */
    public final int findStatus(int id) throws SQLException {
        int s = -1;
        selectStatus.setInt(1, id);
        ResultSet rs = selectStatus.executeQuery();
        if (rs.next()) {
            s = rs.getInt(1);
        }
        rs.close();
        return s;
    }

    public static Vector<ItemInfo> querySalesReport(Timestamp start, Timestamp stop, Connection databasename, boolean forhotel) throws SQLException {
        // forhotel: paid sales within the interval, with payment date and type; otherwise unpaid sales of open orders
        ResultSet rs = SqlUtils.executeQueryOn("select " + (forhotel ? " rest_incasari.dateadd as dataincasarii," : "")
                + (forhotel ? " tip_plata.name as tipplata_nume, tip_plata.id as tipplata_id, " : "")
                + " tables.label as camera_nume, tables.id as camera_id, calendar.id_client as id_cazat, coalesce(calendar.id_agentie, -1) as id_firma, products.label as produs_nume, products.id as produs_id, sum(sales.quantity_float * sales.ppu) as suma, tva.cota as cota_tva"
                + " from sales"
                + " inner join orders on sales.id_order = orders.id"
                + " inner join tables on tables.id = orders.id_table"
                + " inner join calendar on orders.id = calendar.id_order"
                + " inner join products on sales.id_product = products.id"
                + " inner join subcategories on products.id_subcategory = subcategories.id"
                + " inner join tva on subcategories.id_tva = tva.id "
                + (forhotel ? "inner join rest_incasari on sales.id_plata = rest_incasari.id " : "")
                + (forhotel ? "inner join tip_plata on rest_incasari.id_tip_plata = tip_plata.id " : "")
                + "where 1 = 1 "
                + (forhotel ? " AND rest_incasari.dateadd > '" + start + "' and rest_incasari.dateadd < '" + stop + "' "
                : " AND orders.status = 1")
                + (forhotel ? "" : " AND sales.id_plata is null")
                + " group by"
                + (forhotel ? " rest_incasari.dateadd ," : "")
                + (forhotel ? " tip_plata.name, tip_plata.id ," : "")
                + " tables.label, tables.id, calendar.id_client, calendar.id_agentie, products.label, products.id, tva.cota order by "
                + (forhotel ? "date(dateadd)," : "")
                + " tables.label, products.label", databasename);
        // Each row is one group: code holds the room label, count the client id, and index the
        // agency id (-1 when none). Type holds the product name, total the VAT rate, and amount
        // the sum of quantity times unit price. In hotel mode, timestamp and name also hold the
        // payment time and payment type name. Both date bounds are exclusive.
        Vector v = new Vector();
        while (rs.next()) {
            ItemInfo z = new ItemInfo();
            z.code = rs.getString("camera_nume");
            int camera_id = rs.getInt("camera_id");
            if (forhotel) {
                z.timestamp = rs.getTimestamp("dataincasarii");
                z.name = rs.getString("tipplata_nume");
                int tipplata_id = rs.getInt("tipplata_id");
            }

            z.count = rs.getInt("id_cazat");
            z.index = rs.getInt("id_firma");
            z.type = rs.getString("produs_nume");
            int produs_id = rs.getInt("produs_id");
            z.total = rs.getDouble("cota_tva");
            z.amount = rs.getDouble("suma");
            v.add(z);
        }
        rs.close();
        return v;
    }

    /**
     * Groups the lines of all given reservations in one query, with product labels from the
     * products join. Calendar ids without lines get no key at all.
     */
    public final Map<Integer, Vector<ProductLine>> findProductsByCalendarIds(Vector<Integer> ids) throws SQLException {
        Map rezervariprodus = Collections.synchronizedMap(new LinkedHashMap());
        // Returns before building an IN list, since an empty id list would leave nothing to match.
        if (ids.size() == 0) {
            return rezervariprodus;
        }
        ResultSet rs = SqlUtils.executeQuery2("select * from rezervari_mese inner join products on products.id = rezervari_mese.id_product where id_calendar in " + AppUtils.joinList(ids), statements);
        while (rs.next()) {
            ProductLine productLine = new ProductLine();
            productLine.productId = rs.getInt("id_product");
            productLine.amount = rs.getInt("persoane");
            productLine.label = rs.getString("label");
            int calendarId = rs.getInt("id_calendar");
            // The first line seen for a calendar id creates its Vector. Later lines append to it,
            // in the order the database returns them.
            Vector d = (Vector) rezervariprodus.get(calendarId);
            if (d == null) {
                d = new Vector();
                rezervariprodus.put(calendarId, d);
            }
            d.add(productLine);
        }
        rs.close();
        return rezervariprodus;

    }

}
