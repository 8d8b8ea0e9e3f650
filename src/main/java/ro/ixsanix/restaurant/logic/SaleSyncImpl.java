/*
 * Prepares, once at construction, a query for all orders with a given close date. Callers bind
 * parameter 1 on the public statement and execute it themselves.
 */
package ro.ixsanix.restaurant.logic;

import java.sql.PreparedStatement;

import unnamed.PooledConnection;
import unnamed.StatementBuilder;

public class SaleSyncImpl implements StatementBuilder {
    private PooledConnection connection;
    public  PreparedStatement closedOrdersStatement;

    public SaleSyncImpl (PooledConnection connection){
        this.connection = connection;
        buildPreparedStatements();
    }


    @Override
    public void buildPreparedStatements() {
        closedOrdersStatement = connection.prepare("select * from orders where closedate = ?");
    }
}
