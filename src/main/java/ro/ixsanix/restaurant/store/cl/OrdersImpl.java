/*
 * Reads and writes rows of the orders table and the sales rows attached to them, through a
 * PooledConnection. The constructor stores the connection and prepares every statement once.
 * Instance methods then bind parameters on those shared PreparedStatement fields and execute them,
 * so two threads using one instance can overwrite each other's bound values; only
 * getFilteredOrders is synchronized. readOrder turns an orders row into an Order, and readSale
 * turns a sales row joined with products and subcategories into an OrderLine. The static sale and
 * payment lookups build SQL text by concatenation, run it through AsyncRunner on a Connection the
 * caller passes in, and can merge matching lines through an ItemFinder.
 */
package ro.ixsanix.restaurant.store.cl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import ro.ixsanix.utils.Order;
import ro.ixsanix.utils.TIP_ORDER;
import ro.ixsanix.utils.users.db.UsersImpl;

import unnamed.PooledConnection;
import unnamed.ItemFinder;
import unnamed.LabelledAmount;
import unnamed.NumberFormatter;
import unnamed.OrderLine;
import unnamed.StatementBuilder;
import unnamed.AsyncRunner;
import unnamed.User2;

/**
 * <p/>
 * Class for storing orders
 */
public class OrdersImpl implements StatementBuilder {
    /**
     * Every statement field is filled in buildPreparedStatements. A prepared statement keeps its
     * bound parameters between executions, so each method sets all of its placeholders before it
     * executes.
     */
    private PreparedStatement openOrdersByUserQuery;
    private PreparedStatement ordersByIdsQuery;
    public PreparedStatement maxClientIndexQuery;
    public PreparedStatement personsByOrderQuery;
    public PreparedStatement maxPlatouByOrderQuery;
    public PreparedStatement clientIndexesQuery;
    public PreparedStatement shiftsForOrdersQuery;
    private PreparedStatement closeDateByOrderQuery;
    private PreparedStatement openOrderByTableQuery;
    public PreparedStatement bonFiscalByOrderQuery;
    private PreparedStatement filteredOrdersQuery;
    private PreparedStatement closedAfterQuery;
    private PreparedStatement insertOrderStatement;
    private PreparedStatement deleteOrderStatement;
    private PreparedStatement deleteSalesByOrder;
    public PreparedStatement deleteUnfiscalOrders;

    private PreparedStatement byExternalIdQuery;
    private PreparedStatement closeOrderStatement;
    private PreparedStatement fiscalUpdate;

    private PreparedStatement fiscalCodeUpdate;
    private PreparedStatement closeDateUpdate;
    private PreparedStatement externalIdUpdate;
    private PreparedStatement statusFiveUpdate;
    public PreparedStatement discountUpdate;
    private PreparedStatement tipOrderUpdate;
    public PreparedStatement statusThreeUpdate;
    private PreparedStatement tableUpdate;
    private PreparedStatement protocolUpdate;
    private PreparedStatement userUpdate;
    private PreparedStatement personsUpdate;
    private PreparedStatement userByOrderQuery;
    private PreparedStatement openDateUpdate;
    private PreparedStatement detailsUpdate;
    public PreparedStatement delayedUpdate;
    private PreparedStatement deliveryAddressUpdate;
    private PreparedStatement clientUpdate;
    private PreparedStatement promotionUpdate;
    public PreparedStatement exportStatusUpdate;
    public PreparedStatement barcodeUpdate;

    public PreparedStatement ordersByPaymentTypeQuery;
    public PreparedStatement countItemsStatement;


    /**
     * All instance statements are prepared on this connection. It must be assigned before
     * buildPreparedStatements runs, which is the order the constructor uses.
     */
    public PooledConnection database;

    /**
     * Prepares each statement once on database. The methods below only bind values and execute, so
     * a statement whose SQL changes here must keep the same placeholder order its caller binds.
     */
    @Override
    public void buildPreparedStatements() {
        // For each order, the lateral subquery picks the first regular shift whose shift_close is
        // later than the order's closedate, taking the earliest by shift_close. An order with a
        // null closedate, or with no later shift, gets no row from the inner join and is left out.
        shiftsForOrdersQuery = database.prepare("select o.id as order_id, shift.* from orders o inner join lateral (select * from shifts_regular s where o.closedate < s.shift_close order by shift_close limit 1) as shift on true where o.id = ANY (?) ");
        countItemsStatement = database.prepare("select count(*) from sales where id_order = ?");
        delayedUpdate = database.prepare("update orders set delayed = ? where id = ?");
        bonFiscalByOrderQuery = database.prepare("select * from bonfiscal_numbers where id_order = ?");
        tipOrderUpdate = database.prepare("update orders set tip_order = ? where id = ?");
        tableUpdate = database.prepare("update orders set id_table = ? where id = ?");
        externalIdUpdate = database.prepare("update orders set external_id = ? where id = ?");
        byExternalIdQuery = database.prepare("select * from orders where external_id = ?");
        personsUpdate = database.prepare("update orders set nr_persoane = ? where id = ?");
        userUpdate = database.prepare("update orders set id_user = ? where id = ?");
        exportStatusUpdate = database.prepare("update orders set export_status = ? where id = ?");
        database.prepare("select * from orders where status = ? order by closedate desc");
        database.prepare("select * from orders where status = ? and opendate >= ? and closedate <= ?");
        // Each filter is written as (column = ? or ? = -1), so binding -1 into both slots turns
        // that filter off. For example, binding 7 and 7 for the client keeps only id_client 7,
        // while -1 and -1 accepts any client. Rows must also be at a location with tip 1 and have
        // status 1 or 5.
        filteredOrdersQuery = database.prepare("select * from orders inner join tables on orders.id_table = tables.id inner join locations on tables.id_locatie = locations.id where locations.tip = 1 and (orders.status in (1,5) ) and (orders.id_client = ? or ? = " + -1 + ") and (orders.id_user = ? or ? = " + -1 + ") and (tables.id_locatie = ? or ? = " + -1 + ") and (orders.delayed = ? or ? = " + -1 + ")");
        // Sorting by opendate makes the first row the earliest-opened order at status 1 or 5 on
        // that table.
        openOrderByTableQuery = database.prepare("select * from orders where (status = 1 OR status = 5) AND id_table = ? order by opendate");
        openDateUpdate = database.prepare("update orders set opendate = ? where id = ?");
        openOrdersByUserQuery = database.prepare("select * from orders where (status = 1 OR status = 5) AND id_user = ?");
        ordersByIdsQuery = database.prepare("select * from orders where id = ANY(?)");
        // The database supplies opendate through CURRENT_TIMESTAMP and sets status to 1. The
        // generated id is not read back, so a caller learns it only through a later query.
        insertOrderStatement = database.prepare("insert into orders (id_table, id_user, persoane, opendate, protocol, detalii, status, human_orderid ) values ( ? , ? , ? , CURRENT_TIMESTAMP, ?, ?, 1, ?)");
        deleteOrderStatement = database.prepare("delete from orders where id = ?");
        closeDateUpdate = database.prepare("update orders set closedate = ? where id = ?");
        closeDateByOrderQuery = database.prepare("select closedate from orders where id = ?");
        // A single update stamps closedate with the database clock, sets status 4 and stores the
        // barcode.
        closeOrderStatement = database.prepare("update orders set closedate = current_timestamp, status = 4, barcode = ?  where id = ?");
        statusFiveUpdate = database.prepare("update orders set status = 5 where id = ?");
        // This statement has no parameters and moves every order that is at status 4 to status 3.
        statusThreeUpdate = database.prepare("update orders set status = 3 where status = 4");
        database.prepare("update orders set id_table = ? where id = ? ");
        detailsUpdate = database.prepare("update orders set detalii = ? where id = ?");
        barcodeUpdate = database.prepare("update orders set barcode = ? where id = ?");
        fiscalUpdate = database.prepare("update orders set fiscal = ? where id = ? ");
        deleteSalesByOrder = database.prepare("delete from sales where id_order = ?");
        // Joins users to orders on id_user and aliases the user columns, so the result holds at
        // most the one user of the given order.
        userByOrderQuery = database.prepare("select users.id as id, users.name as name, users.login as login, users.password as password," +
                " users.id_language as id_language, users.cod_autentificare as cod_autentificare, users.cod_unic, users.is_god, users.virtual," +
                " users.last_updated, email from users JOIN orders on users.id = orders.id_user where orders.id = ?");
        maxPlatouByOrderQuery = database.prepare("select max(id_platou) from sales where id_order = ?");
        closedAfterQuery = database.prepare("select * from orders where closedate > ? ");
        clientUpdate = database.prepare("update orders set id_client = ? where id = ?");
        promotionUpdate = database.prepare("update orders set id_promotie = ? where id = ?");
        protocolUpdate = database.prepare("update orders set protocol = ? where id = ?");
        database.prepare("delete from orders");
        // fiscal is stored as the text true or false, so this deletes status 3 and 4 orders whose
        // fiscal text is null or exactly 'false'.
        deleteUnfiscalOrders = database.prepare("delete from orders where (fiscal is null or fiscal = 'false') and (orders.status = 3 or orders.status = 4) ");
        personsByOrderQuery = database.prepare("select nr_persoane from orders where id = ?");
        deliveryAddressUpdate = database.prepare("update orders set adresa_livrare = ? where id = ?");
        maxClientIndexQuery = database.prepare("select max(client_index) from sales where id_order = ?");
        // There is no distinct, so an order with several payments of the named type appears once
        // for each matching payment row.
        ordersByPaymentTypeQuery = database.prepare("select orders.id from orders inner join rest_incasari on orders.id = rest_incasari.id_order inner join tip_plata on rest_incasari.id_tip_plata = tip_plata.id where (orders.status = 3 or orders.status = 4 ) and tip_plata.name = ?");
        clientIndexesQuery = database.prepare("select distinct client_index from sales where id_order = ?");
        // The first placeholder takes the value discount and the second the points consumed,
        // before the order id.
        discountUpdate = database.prepare("update orders set reducere_valorica = ?, puncte_consumate = ? where id = ?");
        fiscalCodeUpdate = database.prepare("update orders set cod_fiscal = ? where id = ?");
    }

    /**
     * Statements are prepared inside the constructor, so currentDb must already be usable when the
     * object is created.
     */
    public OrdersImpl(PooledConnection currentDb) {
        database = currentDb;
        buildPreparedStatements();
    }

    /**
     * Returns, for each sale id, the payment type name and the amount ppu * quantity_float. For
     * example, ppu 12.5 with quantity 2.0 gives 25.0. The ids are written into the SQL text as an
     * in-list, and only sales linked to a payment through id_plata produce an entry.
     */
    public static Hashtable<Integer, LabelledAmount> getPaymentsBySaleIds(Vector<Integer> ids, Connection database) throws SQLException {
        Hashtable<Integer, LabelledAmount> result = new Hashtable<>();

        final ResultSet rs = AsyncRunner.executeQueryOn("select sales.id as id_sale, tip_plata.name as nume_tip_plata, " +
                "tip_plata.id as id_tip_plata, (sales.ppu * sales.quantity_float) as suma " +
                "from tip_plata inner join rest_incasari on tip_plata.id = rest_incasari.id_tip_plata " +
                "inner join sales on sales.id_plata = rest_incasari.id where sales.id in " + NumberFormatter.joinList((List) ids), database);

        while (rs.next()) {
            final LabelledAmount el = new LabelledAmount();
            el.label = rs.getString("nume_tip_plata");
            rs.getInt("id_tip_plata");
            el.amount = rs.getDouble("suma");

            // The table is keyed by sale id, so if a sale id comes back on more than one row, the
            // last row read wins.
            result.put(rs.getInt("id_sale"), el);

        }
        rs.close();
        return result;
    }

    public final void updateTable(int idTable, int idOrder) throws SQLException {
        tableUpdate.setInt(1, idTable);
        tableUpdate.setInt(2, idOrder);
        tableUpdate.execute();
    }

    public final void updatePersons(int persons, int idOrder) throws SQLException {
        personsUpdate.setInt(1, persons);
        personsUpdate.setInt(2, idOrder);
        personsUpdate.execute();
    }

    public final void updateDetails(int id, String detalii) throws SQLException {
        detailsUpdate.setString(1, detalii);
        detailsUpdate.setInt(2, id);
        detailsUpdate.execute();
    }

    public final void updateProtocol(boolean protocol, int idOrder) throws SQLException {
        // protocol is stored as the text true or false, which readOrder turns back into a boolean
        // with Boolean.valueOf.
        protocolUpdate.setString(1, String.valueOf(protocol));
        protocolUpdate.setInt(2, idOrder);
        protocolUpdate.execute();

    }

    public final void updatePromotion(int idPromotion, int idOrder) throws SQLException {
        promotionUpdate.setInt(1, idPromotion);
        promotionUpdate.setInt(2, idOrder);
        promotionUpdate.execute();
    }

    public final void updateClient(int idClient, int idOrder) throws SQLException {
        clientUpdate.setInt(1, idClient);
        clientUpdate.setInt(2, idOrder);
        clientUpdate.execute();

    }

    public final void updateTipOrder(TIP_ORDER tipOrder, int idOrder) throws SQLException {
        // Only the numeric tip of the enum value is stored. readOrder maps it back with
        // Order.getTipOrderByTip.
        tipOrderUpdate.setInt(1, tipOrder.tip);
        tipOrderUpdate.setInt(2, idOrder);
        tipOrderUpdate.execute();
    }

    public final void updateDeliveryAddress(String value, int idOrder) throws SQLException {
        deliveryAddressUpdate.setString(1, value);
        deliveryAddressUpdate.setInt(2, idOrder);
        deliveryAddressUpdate.execute();
    }


    /**
     * Passes the ids as one SQL int array to = ANY(?). Ids with no row are silently missing from
     * the result, and no ids means no rows. The result follows the database's row order, not the
     * argument order.
     */
    public final List<Order> getOrdersByIds(Integer... ordersIds) {
        List<Order> result = new ArrayList<Order>();
        try {
            ordersByIdsQuery.setArray(1, database.connection.createArrayOf("int", ordersIds));
            final ResultSet rs = ordersByIdsQuery.executeQuery();
            while (rs.next()) {
                result.add(OrdersImpl.readOrder(rs));
            }
            rs.close();
        } catch (Throwable e) {
            // sneakyThrow hands SQLException and other checked errors to the caller unchecked, so
            // this method does not declare them.
            throw sneakyThrow(e);
        }

        return result;


    }

    public final void insertOrder(Order order) {
        try {
            insertOrderStatement.setInt(1, order.getTable());
            insertOrderStatement.setInt(2, order.getUser());
            // getNrClienti is written to the persoane column, which readOrder reads back through
            // setNrClienti.
            insertOrderStatement.setInt(3, order.getNrClienti());
            // Concatenating the boolean with an empty string stores the text true or false.
            insertOrderStatement.setString(4, order.isProtocol() + "");
            insertOrderStatement.setString(5, order.getDetalii());
            insertOrderStatement.setInt(6, order.getHumanOrderId());

            insertOrderStatement.execute();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }


    public final void updateOpenDate(int idOrder, Timestamp orderDate) throws SQLException {
        openDateUpdate.setTimestamp(1, orderDate);
        openDateUpdate.setInt(2, idOrder);
        openDateUpdate.execute();
    }


    /**
     * Closes the order and sets the status 4
     *
     * @param order   Order to close
     * @param barcode identifier of this order
     */
    public final void closeOrder(Order order, String barcode) {
        try {
            closeOrderStatement.setString(1, barcode);
            closeOrderStatement.setInt(2, order.getId());
            closeOrderStatement.execute();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns null both when no order has this id and when the order has no closedate yet.
     */
    public final Timestamp getCloseDate(int idOrder) {
        try {
            Timestamp timestamp = null;
            closeDateByOrderQuery.setInt(1, idOrder);

            final ResultSet rs = closeDateByOrderQuery.executeQuery();
            if (rs.next()) {
                timestamp = rs.getTimestamp(1);
            }
            rs.close();
            return timestamp;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public final void updateCloseDate(int idOrder, Timestamp timestamp) {
        try {
            closeDateUpdate.setTimestamp(1, timestamp);
            closeDateUpdate.setInt(2, idOrder);
            closeDateUpdate.execute();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Sets status 5 on the order with this id; the Order object itself is not changed.
     */
    public final void setStatusFive(Order order) throws SQLException {
        statusFiveUpdate.setInt(1, order.getId());
        statusFiveUpdate.execute();

    }

    public final void updateFiscal(Order order) {
        try {
            // The flag is stored as text, matching how deleteUnfiscalOrders and readOrder read it.
            fiscalUpdate.setString(1, order.isFiscal() + "");
            fiscalUpdate.setInt(2, order.getId());
            fiscalUpdate.execute();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * synchronized keeps other calls to this method from rebinding the shared statement between
     * binding and executing. Pass -1 for any argument to turn that filter off.
     */
    public final synchronized Vector<Order> getFilteredOrders(final int idClient, final int idLocation, final int delayed) throws SQLException {
        Vector<Order> result = new Vector<>();

        filteredOrdersQuery.setInt(1, idClient);
        filteredOrdersQuery.setInt(2, idClient);

        // Both user slots are bound to -1, so this method never filters by user.
        filteredOrdersQuery.setInt(3, -1);
        filteredOrdersQuery.setInt(4, -1);

        filteredOrdersQuery.setInt(5, idLocation);
        filteredOrdersQuery.setInt(6, idLocation);

        filteredOrdersQuery.setInt(7, delayed);
        filteredOrdersQuery.setInt(8, delayed);


        final ResultSet rs = filteredOrdersQuery.executeQuery();
        while (rs.next()) {
            final Order order = readOrder(rs);
            result.add(order);
        }
        rs.close();

        return result;


    }

    /**
     * Obtain an open order for a table
     *
     * @param g_tableId id of the table
     * @return an open order or null
     */
    public final Order getOpenOrderByTable(int g_tableId) throws SQLException {
        // When several orders on the table match, only the earliest-opened one is mapped, because
        // the query sorts by opendate. Returns null when none match.
        Order order = null;

        openOrderByTableQuery.setInt(1, g_tableId);

        final ResultSet rs = openOrderByTableQuery.executeQuery();
        if (rs.next()) {
            order = readOrder(rs);
        }
        rs.close();

        return order;


    }

    /**
     * Obtain the open orders for a user
     *
     * @param g_userId id of the user
     * @return a list of orders
     */
    public final Vector getOpenOrdersByUser(int g_userId) throws SQLException {
        Vector<Order> result = new Vector<>();
        Order order = null;

        openOrdersByUserQuery.setInt(1, g_userId);

        final ResultSet rs = openOrdersByUserQuery.executeQuery();
        while (rs.next()) {
            order = readOrder(rs);
            result.add(order);
        }
        rs.close();

        return result;


    }

    /**
     * The comparison is strict, so orders closed exactly at timestamp are left out, and orders
     * with a null closedate never match.
     */
    public final Vector getOrdersClosedAfter(Timestamp timestamp) throws SQLException {
        Vector<Order> result = new Vector<>();
        Order order = null;

        closedAfterQuery.setTimestamp(1, timestamp);

        final ResultSet rs = closedAfterQuery.executeQuery();
        while (rs.next()) {
            order = readOrder(rs);
            result.add(order);
        }
        rs.close();

        return result;

    }


    /**
     * Columns are read by label. When a joined select * repeats a name such as id, JDBC returns
     * the first matching column, and the orders columns come first. opendate must not be null, or
     * getTime throws NullPointerException.
     */
    private static Order readOrder(ResultSet rs) throws SQLException {
        final int idOrder = rs.getInt("id");
        final int idTable = rs.getInt("id_table");
        final int idUser = rs.getInt("id_user");
        final int status = rs.getInt("status");
        final int persons = rs.getInt("persoane");
        // Boolean.valueOf yields true only for the text true in any letter case; null or any other
        // text gives false.
        final boolean fiscal = Boolean.valueOf(rs.getString("fiscal"));
        final boolean protocol = Boolean.valueOf(rs.getString("protocol"));
        // getInt returns 0 for SQL NULL, so an order without a client or promotion reads as id 0.
        final int idClient = rs.getInt("id_client");
        final int idPromotie = rs.getInt("id_promotie");
        final Timestamp timestampOpen = rs.getTimestamp("opendate");

        final Order order = new Order(idOrder, idTable, idUser);
        // Stop time starts equal to open time and is replaced below only when closedate is set. An
        // order opened at 10:00 and still open therefore shows a zero duration.
        order.setStartTime(timestampOpen.getTime());
        order.setStopTime(timestampOpen.getTime());
        order.setStatus(status);
        order.setFiscal(fiscal);
        order.setNrClienti(persons);
        order.setProtocol(protocol);
        order.setIdClient(idClient);
        order.setIdPromotie(idPromotie);
        order.setDetalii(rs.getString("detalii"));
        order.setBarcode(rs.getString("barcode"));
        order.setExternalId(rs.getString("external_id"));
        order.setAdresaLivrare(rs.getString("adresa_livrare"));
        order.setReducereValorica(rs.getDouble("reducere_valorica"), rs.getDouble("puncte_consumate"));
        order.setCodFiscal(rs.getString("cod_fiscal"));
        order.setHumanOrderId(rs.getInt("human_orderid"));

        final Timestamp timestampClose = rs.getTimestamp("closedate");
        if (timestampClose != null) {
            order.setStopTime(timestampClose.getTime());
        }

        // A null tip_order reads as 0 before it is mapped back to a TIP_ORDER.
        final int tipOrderInt = rs.getInt("tip_order");
        order.setTipOrder(Order.getTipOrderByTip(tipOrderInt));

        return order;
    }

    public final void updateExternalId(String externalId, int idOrder) throws SQLException {
        externalIdUpdate.setString(1, externalId);
        externalIdUpdate.setInt(2, idOrder);
        externalIdUpdate.execute();
    }


    /**
     * Sales rows are deleted before the order row, so no sale is left pointing at a removed order.
     * The two statements run separately, so if the second fails, the sales are already gone.
     */
    public final void deleteOrder(final int orderId) {
        try {
            deleteSalesByOrder.setInt(1, orderId);
            deleteSalesByOrder.execute();
            deleteOrderStatement.setInt(1, orderId);
            deleteOrderStatement.execute();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * This uses the same statement as deleteOrder, but leaves the orders row in place.
     */
    public final void deleteSales(Order order) throws SQLException {
        deleteSalesByOrder.setInt(1, order.getId());
        deleteSalesByOrder.execute();
    }


    /**
     * idTable is matched against id_order. A value of 0 or less for either id drops that filter.
     * Returns only the first row by category, or null when none match. For example, idTable 12
     * with idSale 0 gives the first sale of order 12 in category order.
     */
    public static OrderLine findSale(int idSale, int idTable, Connection db) throws SQLException {
        OrderLine result = null;

        // The clause where 1 = 1 lets each optional filter that follows begin with and.
        String query = "select sales.id as id, sales.id_product as id_product, sales.id_promotion as id_promotion, " +
                "sales.quantity_float as quantity_float, sales.saledate as saledate, sales.ppu as ppu, " +
                "sales.ppu_original as ppu_original, sales.discount as discount, sales.printed, sales.facturata, sales.cota_tva, " +
                "sales.mod_preparare as mod_preparare, sales.id_platou as id_platou, sales.freeS1, sales.freeS2, sales.freeD1, sales.freeD2, " +
                "sales.freeI1, sales.ppu_discounted_immutable, products.label as nume_produs, products.sectie_label as nume_sectie, " +
                "coalesce(sales.id_servire, -1) as id_servire, sales.ignore_promo, " +
                " subcategories.id as subcategoryId, subcategories.id_category as categoryId from sales " +
                "inner join products on sales.id_product = products.id inner join subcategories " +
                "on products.id_subcategory = subcategories.id where 1 = 1 ";
        query += (idTable > 0 ? " and id_order = " + idTable : "");
        query += (idSale > 0 ? " and sales.id = " + idSale : "");

        query += " order by subcategories.id_category";

        final ResultSet rs = AsyncRunner.executeQueryOn(query, db);

        if (rs.next()) {
            result = readSale(rs, idTable);
        }
        rs.close();

        return result;
    }

    /**
     * Lists an order's sales newest first. With idTable of 0 or less, sales of all orders are
     * returned.
     */
    public static Vector<OrderLine> findSales(int idTable, boolean collect, Connection db, ItemFinder itemFinder) throws SQLException {
        final String query = "select sales.id as id, sales.id_product as id_product, sales.id_promotion as id_promotion, " +
                "sales.quantity_float as quantity_float, sales.saledate as saledate, sales.ppu as ppu, " +
                "sales.ppu_original as ppu_original, sales.discount as discount, sales.printed, sales.facturata, sales.cota_tva, " +
                "sales.mod_preparare as mod_preparare, sales.id_platou as id_platou, sales.freeS1, sales.freeS2, sales.freeD1, sales.freeD2, " +
                "sales.freeI1, sales.ppu_discounted_immutable, products.label as nume_produs, products.sectie_label as nume_sectie, " +
                "coalesce(sales.id_servire, -1) as id_servire, sales.ignore_promo, " +
                " subcategories.id as subcategoryId, subcategories.id_category as categoryId from sales " +
                "inner join products on sales.id_product = products.id inner join subcategories " +
                "on products.id_subcategory = subcategories.id where 1 = 1 " +
                ((idTable > 0) ? " and id_order = " + idTable : "") +
                " order by saledate desc";

        return collectSales(idTable, collect, db, itemFinder, query);
    }


    /**
     * A clientIndex of -1 keeps every client index.
     */
    public static Vector<OrderLine> findSalesByClient(int idTable, boolean collect, int clientIndex, Connection db, ItemFinder itemFinder) throws SQLException {

        String query = "select sales.id as id, sales.id_product as id_product, sales.id_promotion as id_promotion, " +
                "sales.quantity_float as quantity_float, sales.saledate as saledate, sales.ppu as ppu, " +
                "sales.ppu_original as ppu_original, sales.discount as discount, sales.printed, sales.facturata, sales.cota_tva, " +
                "sales.mod_preparare as mod_preparare, sales.id_platou as id_platou, sales.freeS1, sales.freeS2, sales.freeD1, sales.freeD2, " +
                "sales.freeI1, sales.ppu_discounted_immutable, products.label as nume_produs, products.sectie_label as nume_sectie, " +
                "coalesce(sales.id_servire, -1) as id_servire, sales.ignore_promo, " +
                " subcategories.id as subcategoryId, subcategories.id_category as categoryId from sales " +
                "inner join products on sales.id_product = products.id inner join subcategories " +
                "on products.id_subcategory = subcategories.id where 1 = 1 " +
                ((idTable > 0) ? " and id_order = " + idTable : "");
        query += clientIndex == -1 ? "" : ("" + " and sales.client_index = " + clientIndex);
        // sign(ppu*quantity_float) descending puts positive-value lines first, then zero, then
        // negative lines, each group sorted by saledate ascending. A 5.0 line dated later still
        // comes before a -5.0 refund line.
        query += " order by sign(ppu*quantity_float) desc, saledate ";

        return collectSales(idTable, collect, db, itemFinder, query);
    }

    /**
     * When collect is true, ItemFinder decides whether a new line matches one already kept. A
     * match adds its basePrice (the quantity read by readSale) and extraPrice onto the first kept
     * line and passes the new line's firstModifierId to addModifier, instead of adding a row. For
     * example, matching lines with quantities 1 and 2 become one line of 3.
     */
    private static Vector<OrderLine> collectSales(int idTable, boolean collect, Connection db, ItemFinder itemFinder, final String query) throws SQLException {
        Vector<OrderLine> result = new Vector<>();

        final ResultSet rs = AsyncRunner.executeQueryOn(query, db);

        while (rs.next()) {
            final OrderLine orderLine = readSale(rs, idTable);

            if (collect) {
                final int saleIndex = itemFinder.indexOf(orderLine, result);
                if (saleIndex != -1) {
                    OrderLine el = result.elementAt(saleIndex);
                    el.basePrice += orderLine.basePrice;
                    el.extraPrice += orderLine.extraPrice;

                    el.addModifier(orderLine.firstModifierId());
                } else {
                    result.add(orderLine);
                }
            } else {
                result.add(orderLine);
            }
        }

        rs.close();

        return result;
    }

    /**
     * Builds the same query as findSales, plus a filter on sales.printed when printed is 0 or more
     * and on client_index unless it is -1. It then merges lines the same way collectSales does,
     * and rethrows failures unchecked.
     */
    public static Vector<OrderLine> findSalesPrinted(int idTable, boolean collect, int printed, int clientIndex, Connection db, ItemFinder itemFinder) {
        try {
            String query = "select sales.id as id, sales.id_product as id_product, sales.id_promotion as id_promotion, " +
                    "sales.quantity_float as quantity_float, sales.saledate as saledate, sales.ppu as ppu, " +
                    "sales.ppu_original as ppu_original, sales.discount as discount, sales.printed, sales.facturata, sales.cota_tva, " +
                    "sales.mod_preparare as mod_preparare, sales.id_platou as id_platou, sales.freeS1, sales.freeS2, sales.freeD1, sales.freeD2, " +
                    "sales.freeI1, sales.ppu_discounted_immutable, products.label as nume_produs, products.sectie_label as nume_sectie, " +
                    "coalesce(sales.id_servire, -1) as id_servire, sales.ignore_promo, " +
                    " subcategories.id as subcategoryId, subcategories.id_category as categoryId from sales " +
                    "inner join products on sales.id_product = products.id inner join subcategories " +
                    "on products.id_subcategory = subcategories.id where 1 = 1 " +
                    ((idTable > 0) ? " and id_order = " + idTable : "") +
                    ((printed >= 0) ? " and (sales.printed = " + printed + ")" : "");

            query += clientIndex == -1 ? "" : ("" + " and sales.client_index = " + clientIndex);

            query += " order by subcategories.id_category";

            final Vector<OrderLine> result = new Vector<>();

            final ResultSet rs = AsyncRunner.executeQueryOn(query, db);

            while (rs.next()) {
                final OrderLine orderLine = readSale(rs, idTable);

                if (collect) {
                    final int saleIndex = itemFinder.indexOf(orderLine, result);
                    if (saleIndex != -1) {
                        OrderLine el = result.elementAt(saleIndex);
                        el.basePrice += orderLine.basePrice;
                        el.extraPrice += orderLine.extraPrice;
                        el.addModifier(orderLine.firstModifierId());
                    } else {
                        result.add(orderLine);
                    }
                } else {
                    result.add(orderLine);
                }
            }
            rs.close();
            return result;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }

    }


    /**
     * idTable is copied into both tableId and orderId. The sale id is registered through
     * addModifier before any other field is set.
     */
    private static OrderLine readSale(ResultSet rs, int idTable) throws SQLException {
        final int id = rs.getInt("id");
        final int idProduct = rs.getInt("id_product");
        final int idPromotion = rs.getInt("id_promotion");
        final int idPlatou = rs.getInt("id_platou");
        final OrderLine orderLine = new OrderLine();
        orderLine.addModifier(id);

        orderLine.productId = idProduct;
        orderLine.tableId = idTable;
        orderLine.orderId = idTable;
        // quantity_float is kept in basePrice, the field that collectSales and findSalesPrinted
        // add together when merging.
        orderLine.basePrice = rs.getDouble("quantity_float");
        // saledate must not be null, or getTime throws NullPointerException.
        orderLine.createdAt = rs.getTimestamp("saledate").getTime();
        orderLine.unitPrice = rs.getDouble("ppu");
        orderLine.vat = rs.getDouble("ppu_original");
        orderLine.rowId = idPromotion;
        orderLine.name = rs.getString("mod_preparare");
        orderLine.courseId = idPlatou; // platouId
        orderLine.tip = rs.getDouble("discount");
        orderLine.printerId = rs.getInt("subcategoryId");
        orderLine.categoryId = rs.getInt("categoryId"); //categorie
        orderLine.position = rs.getInt("id_servire");
        orderLine.description = rs.getString("nume_produs");
        orderLine.notes = rs.getString("nume_sectie");

        orderLine.isVoid = rs.getInt("printed") == 1;
        // The chained assignment gives isTakeaway and invoiced the same value: true only when
        // facturata is 1.
        orderLine.isTakeaway = orderLine.invoiced = rs.getInt("facturata") == 1;
        orderLine.comment = rs.getString("freeS1");
        orderLine.sauce = rs.getString("freeS2");
        orderLine.minPrice = rs.getDouble("freeD1");
        orderLine.maxPrice = rs.getDouble("freeD2");

        orderLine.sortIndex = rs.getInt("freeI1");
        orderLine.isLegacy = rs.getInt("ignore_promo") != 0;
        orderLine.discount = rs.getDouble("cota_tva");

        // Reading the column as an Object lets a SQL NULL leave weight untouched instead of
        // turning it into 0. The cast requires the driver to return a Double for this column.
        final Object postButtonPpuObj = rs.getObject("ppu_discounted_immutable");
        if (postButtonPpuObj != null) {
            orderLine.weight = (Double) postButtonPpuObj;
        }


        return orderLine;
    }

    /**
     * Returns null when the order does not exist or no user has its id_user.
     */
    public final User2 getUserByOrder(int idOrder) throws SQLException {
        User2 result = null;

        userByOrderQuery.setInt(1, idOrder);

        final ResultSet rs = userByOrderQuery.executeQuery();
        if (rs.next()) {
            result = UsersImpl.readUser(rs);
        }
        rs.close();

        return result;


    }

    public final void updateUser(int idOrder, int idUser) throws SQLException {
        userUpdate.setInt(1, idUser);
        userUpdate.setInt(2, idOrder);
        userUpdate.execute();
    }


    /**
     * Returns -1 when no order has the external id. If several do, the query has no order by, so
     * which row's id comes back is up to the database.
     */
    public final int getIdByExternalId(String externalId) throws SQLException {
        int result = -1;

        byExternalIdQuery.setString(1, externalId);

        final ResultSet rs = byExternalIdQuery.executeQuery();
        if (rs.next()) {
            result = rs.getInt("id");
        }
        rs.close();

        return result;
    }

    /**
     * The affected row count from executeUpdate is ignored, so an unknown id updates nothing
     * without any error.
     */
    public final void updateFiscalCode(int id, String codFiscal) throws SQLException {
        fiscalCodeUpdate.setString(1, codFiscal);
        fiscalCodeUpdate.setInt(2, id);
        fiscalCodeUpdate.executeUpdate();
    }


    public final Vector<Order> searchOrders(int filterByStatus, int filterByClient, int filterByUser, Vector<Integer> filterLocations) throws SQLException {
        Vector<Order> result = new Vector<Order>();

        // a status of -1 selects the statuses 1, 5 and 6
        String query = "select * from orders inner join tables on orders.id_table = tables.id " +
                "inner join locations on tables.id_locatie = locations.id " +
                "where locations.tip = 1 and orders.status in (" +
                (filterByStatus == -1 ? "1,5,6" : String.valueOf(filterByStatus)) + ")";

        // Each optional filter is appended as an and clause; -1 disables the client and user
        // filters.
        StringBuffer sb = new StringBuffer(query);
        if (filterByClient != -1)
            sb.append(" and (orders.id_client = " + filterByClient + ")");

        if (filterByUser != -1)
            sb.append(" and (orders.id_user = " + filterByUser + ")");

        // A non-null list must hold at least one location, since get(0) throws on an empty Vector.
        // For example, locations 2 and 5 produce and (tables.id_locatie in (2,5)).
        if (filterLocations != null) {
            sb.append(" and (tables.id_locatie in (" + filterLocations.get(0));
            if (filterLocations.size() > 1) {
                for (int i = 1; i < filterLocations.size(); i++)
                    sb.append("," + filterLocations.get(i));
            }
            sb.append("))");
        }

        sb.append(" order by orders.id desc");


        ResultSet rs = AsyncRunner.executeQuery2(sb.toString(), database);
        while (rs.next()) {
            result.add(readOrder(rs));
        }


        return result;
    }


    /**
     * The status and id are written straight into the SQL text instead of using a prepared
     * statement.
     */
    public final void updateStatus(Order order, int status) throws SQLException {

        AsyncRunner.executeUpdate2("update orders set status = " + status + " where id = " + order.getId(), database);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At each call site T is inferred as an unchecked type, so the compiler asks for no throws
        // clause. The cast is erased at run time, so the original exception object propagates
        // unchanged. The method never returns, and writing throw sneakyThrow(e) lets callers
        // satisfy the compiler's return checks.
        throw (T) thrown;
    }
}
