/*
 * Prepares the insert and lookup statements for the reservations_orders table once, from the
 * pooled connection given to the constructor. It exposes them as public fields that callers bind
 * and execute.
 */
package ro.ixsanix.restaurant.modules.tablereservationsintegrations.dao;

import java.sql.PreparedStatement;

import unnamed.PooledConnection;
import unnamed.StatementBuilder;

public class TableReservationDao implements StatementBuilder {

    private PooledConnection connection;
    public PreparedStatement insertStatement;
    public PreparedStatement selectStatement;

    public TableReservationDao(PooledConnection connection) {
        this.connection = connection;
        this.buildPreparedStatements();
    }

    @Override
    public void buildPreparedStatements() {
        // Bind order is id_order, reservation, group_leader, group_uuid; the select statement
        // takes only id_order.
        insertStatement = this.connection.prepare("insert into reservations_orders(id_order, reservation, group_leader, group_uuid) values (?,?,?,?)");
        selectStatement = this.connection.prepare("select * from reservations_orders where id_order = ?");
    }
}
