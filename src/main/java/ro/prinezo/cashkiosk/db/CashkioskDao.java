/*
 * Prepares three SQL statements on the pooled connection in the constructor and reuses them for
 * each call. queryAccountHistory binds a client, a time range and a product to exclude, and runs
 * one UNION query over closed orders and account entries. It turns each row into a Transaction and
 * sorts the list with TransactionComparator. The public sales and password statements are left for
 * callers to bind and execute.
 */
package ro.prinezo.cashkiosk.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.PooledConnection;
import unnamed.StatementBuilder;
import unnamed.Transaction;
import unnamed.TransactionComparator;

public class CashkioskDao implements StatementBuilder
{
    private PooledConnection database;

    public CashkioskDao(PooledConnection database)
    {
        this.database = database;
        buildPreparedStatements();
    }

    private PreparedStatement accountHistoryStatement;
    public PreparedStatement salesStatement;
    public PreparedStatement updatePasswordStatement;

    @Override
    public void buildPreparedStatements()
    {
        // The parameters are the new password, then the person id.
        updatePasswordStatement = database.prepare("update persoane_fizice set password = ? where id = ?");
        // @formatter:off
        accountHistoryStatement = database.prepare(""
                        + "select "
                        + "orders.id as id_order, orders.closedate as data, cont_client.detalii "
                        + ",-sum(sales.ppu*sales.quantity_float) as valoare, tip_plata.name as nume_tip_plata "
                        + "from orders "
                        + "inner join sales on sales.id_order = orders.id "
                        + "inner join rest_incasari ri on (ri.id_order = orders.id and ri.suma >= 0.01)"
                        + "inner join tip_plata on tip_plata.id = ri.id_tip_plata "
                        + "left outer join cont_client on cont_client.id_order = orders.id "
                        + "where orders.id_client = ? "
                        + "and orders.closedate is not null "
                        + "and orders.closedate >= ? and orders.closedate <= ? "
                        + "and not (sales.id_product = ? ) "
                        + "group by orders.id, orders.closedate, cont_client.detalii, tip_plata.name "
                        + "union "
                        + "select coalesce(cont_client.id_order,-1), data, detalii, valoare, 'incarcare_sau_corectie' as nume_tip_plata from cont_client "
                        + "where id_client = ? "
                        + "and (valoare > 0 "
                        + "or cont_client.id_order is null) "
                        + "and cont_client.data >= ? and cont_client.data <= ?"
                        + "order by data");
        // @formatter:on
        salesStatement = database.prepare("select sales.*, products.label from sales inner join products on products.id = sales.id_product where sales.id_order = ?");
    }

    public final List<Transaction> queryAccountHistory(int clientId, Timestamp start, Timestamp end,
            int depositProductId) throws SQLException
    {
        List<Transaction> result = new ArrayList<Transaction>();
        // Indexes 1 to 4 feed the order half and 5 to 7 the account half, so start and end bound
        // closedate and cont_client.data alike.
        accountHistoryStatement.setInt(1, clientId);
        accountHistoryStatement.setTimestamp(2, start);
        accountHistoryStatement.setTimestamp(3, end);
        accountHistoryStatement.setInt(4, depositProductId);
        accountHistoryStatement.setInt(5, clientId);
        accountHistoryStatement.setTimestamp(6, start);
        accountHistoryStatement.setTimestamp(7, end);
        ResultSet resultSet = accountHistoryStatement.executeQuery();
        while (resultSet.next())
        {
            final Timestamp timestamp = resultSet.getTimestamp("data");
            final Double value = resultSet.getDouble("valoare");
            final String details = resultSet.getString("detalii");
            String tipPlata = resultSet.getString("nume_tip_plata");
            final Integer id_order = (Integer) resultSet.getInt("id_order");
            Transaction current = new Transaction();
            current.id = id_order;
            current.amount = value;
            current.cardNumber = details;
            current.timestamp = timestamp;
            // A positive amount, as from a top-up entry, is labelled "Incarcare". Otherwise the
            // order number replaces the details, so a row of -10.0 for order 57 shows "Nota 57"
            // and keeps its payment type name.
            if (id_order != null)
            {
                if (value > 0)
                {
                    tipPlata = "Incarcare";
                }
                else
                {
                    current.cardNumber = "Nota " + id_order;
                }
            }
            else
                tipPlata = "Corectie Valorica";
            current.description = tipPlata;
            result.add(current);
        }
        resultSet.close();
        // SQL already orders rows by date, but the comparator's own rule sets the final order.
        Collections.sort(result, new TransactionComparator());
        return result;
    }

}
