/*
 * Links POS orders to reservations held by a remote reservation service reached through
 * remoteService. The singleton registers itself as an order listener. On OPEN it asks the remote
 * side for a walk-in reservation on the order's mapped table and stores it if seated. On CLOSE it
 * loads the stored reservation for the order and closes it remotely. Local-to-remote table links
 * are TABLE mappings in ProductSyncService, filled by associateRemoteTables through a sequence of
 * dialogs, and reservations are saved as JSON rows through TableReservationDao statements on the
 * pooled connection.
 */
package unnamed;

import java.awt.Component;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;
import java.util.stream.Collectors;

import ro.ixsanix.nomenclatura.ProductSyncResourceType;
import ro.ixsanix.nomenclatura.db.ProductSyncBean;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.modules.tablereservationsintegrations.dao.TableReservationDao;
import ro.ixsanix.restaurant.modules.tablereservationsintegrations.ddd.Reservation;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

//@formatter:off
public final class TableReservationManager implements
        EventListener {

    private static TableReservationManager instance;
    /**
     * Gateway to the remote reservation service, assigned from outside; it stays null until then,
     * and only the OPEN handler checks for that.
     */
    public ReservationGateway remoteService;
    private ConnectionPool transactions = ConnectionPool.peekInstance();

    public synchronized static TableReservationManager getInstance() {
        if (instance == null) {
            instance = new TableReservationManager();
        }
        return instance;
    }

    /**
     * Takes a connection from the pool and loops until the pool returns the prepared
     * TableReservationDao for it. Whenever the lookup comes back null, it registers that class's
     * statements on the connection.
     */
    private synchronized TableReservationDao getReservationDao() {
        PooledConnection connection = transactions.getConnection();
        TableReservationDao dao = null;
        while (dao == null) {
            dao = (TableReservationDao) transactions.getStatement(TableReservationDao.class, connection);
            if (dao == null) {
                transactions.registerStatements(TableReservationDao.class.getName(), connection);
            }
        }
        return dao;
    }

    private TableReservationManager() {
        // Registering here is what routes order OPEN and CLOSE events to onEvent.
        RestLogic.counter().addOrderListener(this);
    }

    /**
     * Stores the reservation against the order only when the remote side reports it seated;
     * otherwise it just logs a warning. Returns false only when the gateway throws IOException, so
     * an unseated reservation still yields true.
     */
    public final boolean addLocalReservationToOrder(Reservation reservation, Order order, UUID reservationUUID) {
        try {
            if (remoteService.isSeatedByRemote(reservation)) {
                SqlUtils.executeAction(() -> {
                    saveReservationForOrder(reservation, true, reservationUUID, order.getId());
                });
            } else {
                int table = order.getTable();
                Logger.logWarning(this, "RESERVATION : Local table " + table + " / order " + order.getId()
                        + " NOT SEATED BY REMOTE PARTY !! ");
            }
        } catch (IOException e) {
            Logger.logWarning(this, "RESERVATION : addLocalReservationToOrder ioException see below");
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private void saveReservationForOrder(Reservation reservation, boolean seatedByRemote, UUID reservationUUID,
            int orderId) throws SQLException {
        // Binds the order id, the reservation as pretty JSON (as Types.OTHER), the seated flag and
        // the UUID text, in that order, then inserts one row.
        TableReservationDao dao = getReservationDao();
        dao.insertStatement.setInt(1, orderId);
        dao.insertStatement.setObject(2, AppUtils.toJsonPretty(reservation), Types.OTHER);
        dao.insertStatement.setBoolean(3, seatedByRemote);
        dao.insertStatement.setString(4, reservationUUID.toString());
        dao.insertStatement.execute();
    }

    /**
     * @param orderId order table
     * @return true if a reservation was associated with order and closed or false otherwise 
     */
    private boolean closeTableFlow(int orderId) {
        // Returns false when the order is unknown, when no reservation row exists for it, or when
        // the gateway throws. Once closeReservation has been called, it returns true whatever that
        // call answers.
        try {
            Order order = RestLogic.counter().findOrderById(orderId);
            if(order == null) {
                return false;
            }
            int id = order.getId();
            Reservation reservation = null;
            if((reservation = SqlUtils.executeActionWithResult(() -> {
                Reservation rez = null;
                TableReservationDao dao = getReservationDao();
                dao.selectStatement.setInt(1, id);
                ResultSet resultSet;
                // Only the first row for the order is read, and its reservation column is parsed
                // back from JSON.
                if ((resultSet = dao.selectStatement.executeQuery()).next()) {
                    rez = StringUtils.parseJson(resultSet.getString("reservation"), Reservation.class);
                }
                resultSet.close();
                return rez;
            })) == null) {
                return false;
            }
            remoteService.closeReservation(reservation.getRemoteReservationId());
        } catch (IOException e) {
            Logger.logWarning(this, "RESERVATION : closeTableFlow ioException see below");
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public final List<Reservation> getAvailableReservationsAtTable(int localTableId) {
        try {
            // The search window runs from one hour before now to one hour after, so at 14:00 it
            // covers 13:00 to 15:00.
            Date minDate = DateUtils.addMinutes(new Date(), -60);
            Date maxDate = DateUtils.addMinutes(new Date(), 60);

            // A table id of -1 asks for reservations at every table.
            if (localTableId == -1) {
                return remoteService.getReservations(minDate, maxDate);
            }
            String remoteTableId;
            // A local table with no remote mapping, like an IOException, ends in the empty list
            // below.
            if (Validators.correctString((remoteTableId = getRemoteTableId(localTableId)))) {
                return remoteService.getReservationsForTable(remoteTableId, minDate, maxDate);
            }
        } catch (IOException e) {
            Logger.logWarning(this, "RESERVATION : getAvailableReservationsAtTable ioException see below");
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Looks up the remote code mapped to this local table under the current remote location id.
     */
    private String getRemoteTableId(int localTableId) {
        return SqlUtils.executeActionWithResult(() -> {
            return ProductSyncService.getInstance().getCodeForResource(remoteService.getRemoteLocationId(),
                    ProductSyncResourceType.TABLE, localTableId);
        });
    }

    /**
     * Lets the user pick a remote zone, then works out which of its remote tables, and which local
     * tables of the named local zone, are still unmapped. It then shows one dialog per unmapped
     * remote table until the user stops or none remain.
     */
    public final void associateRemoteTables(Component comp, String zone) {
        List tableNames = null;
        String zoneName;
        try {
            Map<String, List<RemoteTable>> remoteTablesByZone = remoteService.getRemoteTables().stream()
                    .collect(Collectors.groupingBy(RemoteTable::getZoneName));

            // An empty or invalid zone choice returns without changes.
            if (!Validators.correctString(zoneName = (String) DialogUtils.pickFromVector(new Vector(remoteTablesByZone.keySet()), 1,
                    false))) {
                return;
            }
            List<RemoteTable> remoteTables = remoteTablesByZone.get(zoneName);
            ListItem2 zoneListItem = RestLogic.counter().fetchLocationByName(zone);
            Vector<PriceInfo> localTables = RestLogic.counter().getTablesList(zoneListItem.getId());
            // Holds local tables keyed by id, in list order; AssociationCallback removes entries
            // from this map and from the remote one.
            Map<Integer, ItemKey> remaininLocal = Collections.synchronizedMap(new LinkedHashMap<>());
            localTables.stream().forEach(u -> {
                remaininLocal.put(u.id, u);
            });
            Map<RemoteTable, RemoteTable> remaininRemote = Collections.synchronizedMap(new LinkedHashMap<>());

            for (RemoteTable remoteTable : remoteTables) {
                String remoteTableId = remoteTable.tableId;
                int localTableId;
                // The mapping lookup yields the local table id, or -1 when the remote table has
                // none; any id of 0 or below counts as unmapped.
                if ((localTableId = (int)SqlUtils.executeActionWithResult(() -> {
                    ProductSyncBean mapping = null;
                    if ((mapping = ProductSyncService.getInstance().findProducts(remoteService.getRemoteLocationId(),
                            ProductSyncResourceType.TABLE, StringUtils.toList(remoteTableId)).get(remoteTableId)) != null) {
                        return mapping.getLocalResource();
                    } else {
                        return - 1;
                    }
                })) <= 0) {
                    remaininRemote.put(remoteTable, remoteTable);
                } else {
                    // A local table that is already linked is removed so it cannot be offered
                    // again.
                    remaininLocal.remove(localTableId);
                }
            }

            tableNames = new ArrayList<>();
            // The seed entry makes the loop run at least once. Each pass clears the list and only
            // okPressed adds to it, so the loop ends after a pass where okPressed did not run or
            // once no unmapped remote table is left.
            tableNames.add("1");
            while (tableNames.size() > 0) {
                tableNames.clear();
                // Iterates a copy because the callback removes entries from remaininRemote; only
                // the first remaining remote table is shown per pass.
                Iterator<RemoteTable> it = new ArrayList<>(remaininRemote.values()).iterator();
                if (it.hasNext()) {
                    RemoteTable remoteTableLeft = it.next();
                    RemoteTablePanel dialog = new RemoteTablePanel(new ArrayList<>(remaininLocal.values()),
                            remoteTableLeft);
                    AssociationCallback callback = new AssociationCallback(this, dialog, remoteTableLeft, tableNames,
                            remaininRemote, remaininLocal);
                    DialogUtils
                            .createCallbackDialog(
                                    dialog, UiUtils.mainFrame,
                                    "Asociaza masa Remote " + remoteTableLeft.toString() + " la o masa locala",
                                    1.5, callback, null)
                            .setVisible(true);
                }
            }
            // The success message is shown only when every remote table of the chosen zone is
            // mapped.
            if(remaininRemote.size() > 0) {
                DialogUtils.showNimbusMessage(comp, "Au ramas mese remote neasociate pentru zona " + zone + ". Puteti repeta operatia mai tarziu", UiStrings.atentie);
                return;
            }
            DialogUtils.showError(comp, UiStrings.operatieExecutata, UiStrings.succes);
        } catch (IOException e) {
            Logger.logException(this, e);
        }
    }

    @Override
    public final void onEvent(Event event) {
        switch(event.type) {
        case OPEN: {
            // The event data carries the order id as text; a non-numeric value throws
            // NumberFormatException.
            int orderId = Integer.parseInt((String)event.data);
            if(this.remoteService != null) {
                try {
                    Order order = RestLogic.counter().findOrderById(orderId);
                    int localTableId = order.getTable();
                    String remoteTableId;
                    if (Validators.correctString((remoteTableId = getRemoteTableId(localTableId)))) {
                        // When remoteService is set, each order opened on a mapped table gets a
                        // walk-in reservation id. That id is saved with a fresh UUID only when the
                        // remote side reports it seated.
                        String remoteReservationId = remoteService.createWalkInReservationId(remoteTableId);
                        if (remoteService.isRemoteReservationSeated(remoteReservationId)) {
                            SqlUtils.executeAction(() -> {
                                Reservation reservation = new Reservation();
                                reservation.setRemoteReservationId(remoteReservationId);
                                saveReservationForOrder(reservation, true, UUID.randomUUID(), orderId);
                            });
                        } else {
                            Logger.logWarning(this, "RESERVATION : Local table " + localTableId + " / order " + orderId
                                    + " NOT SEATED BY REMOTE PARTY !! ");
                        }
                    } else {
                        Logger.logWarning(this, "RESERVATION : Local table " + localTableId
                                + " NOT ASSOCIATED WITH A REMOTE TABLE");
                    }
                } catch (IOException e) {
                    Logger.logWarning(this, "RESERVATION : walkInFlow ioException see below");
                    e.printStackTrace();
                }
            }
            
            break;
        }
        case CLOSE: {
            int orderId = Integer.parseInt((String) event.data);
            // The result of closeTableFlow is not used here.
            this.closeTableFlow(orderId);
            break;
        }
        default:
            break;
        }
    }
}
