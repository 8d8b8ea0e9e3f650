/*
 * Prepares statements on the factura_entries table once, from the PooledConnection given to the
 * constructor, and keeps them in fields for reuse. getLastPurchasePrice and deleteByInvoice bind
 * and run their own stored statements, while insertEntryStatement is public for callers to bind
 * and execute.
 */
package ro.ixsanix.contabilitate.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import unnamed.PooledConnection;
import unnamed.StatementBuilder;

/**
 *
 * Data source for factura entries
 */
public class FacturaEntriesDao
        extends java.lang.Object
        implements StatementBuilder {

    private PreparedStatement lastPurchasePriceQuery;
    private PreparedStatement deleteByInvoiceStatement;
    public PreparedStatement insertEntryStatement;
    private PooledConnection statementFactory;

    public FacturaEntriesDao(PooledConnection connectionPool) {
        super();
        this.statementFactory = connectionPool;
        buildPreparedStatements();
    }

    @Override
    public void buildPreparedStatements() {
        // Parameter order: id_factura, id_ingredient, um, cantitate_2, ppuc_nou, ingredient_name,
        // um_name, id_tva.
        insertEntryStatement = this.statementFactory.prepare(
                "insert into factura_entries ( id_factura, id_ingredient, um, cantitate_2, ppuc_nou, ingredient_name, um_name, id_tva ) values ( ?, ?, ?, ?, ?, ?, ?, ?)"
        );

        this.statementFactory.prepare(
                "select * from factura_entries where id_factura = ?"
        );

        this.statementFactory.prepare(
                "delete from factura_entries where id = ?"
        );

        this.statementFactory.prepare(
                "delete from factura_entries"
        );

        deleteByInvoiceStatement = this.statementFactory.prepare(
                "delete from factura_entries where id_factura = ?"
        );

        lastPurchasePriceQuery = this.statementFactory.prepare(
                "select ppuc_nou from factura_entries inner join facturi on factura_entries.id_factura = facturi.id where id_ingredient = ? order by dateadd desc"
        );
    }

    /**
     * Reads only the first row of a newest-dateadd-first list, so it returns the ppuc_nou of the
     * latest facturi row holding this stock, or 0 when there is none. Entries sharing the newest
     * dateadd come back in an order the query does not fix.
     */
    public final double getLastPurchasePrice(int stockId) throws SQLException {
        double price = 0;
        lastPurchasePriceQuery.setInt(1, stockId);
        ResultSet rs = lastPurchasePriceQuery.executeQuery();
        if (rs.next()) {
            price = rs.getDouble("ppuc_nou");
        }

        rs.close();
        return price;
    }

    /**
     * Removes every factura_entries row with this id_factura; the affected row count is not
     * checked.
     */
    public final void deleteByInvoice(int invoiceId) throws SQLException {
        deleteByInvoiceStatement.setInt(1, invoiceId);
        deleteByInvoiceStatement.execute();
    }

}
