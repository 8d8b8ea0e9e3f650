/*
 * Stores and reads the payments of an order in rest_incasari and the fiscal receipt numbers in
 * bonfiscal_numbers, using statements prepared once on the pooled connection. The constructor
 * keeps the connection and calls buildPreparedStatements right away, so each method below can bind
 * its parameters and execute with no further setup. Every method binds positional parameters into
 * a shared PreparedStatement field before executing it, so calls on one instance must not
 * interleave. Checked SQL exceptions from these methods escape unchecked through SneakyThrows.
 */
package ro.ixsanix.restaurant.store.cl;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Vector;

import lombok.SneakyThrows;

import unnamed.BonOutcome;
import unnamed.DateUtils;
import unnamed.PooledConnection;
import unnamed.Payment2;
import unnamed.StatementBuilder;

public class PaymentImpl implements StatementBuilder
{
	public PreparedStatement deleteFiscalPayments;
	public PreparedStatement updateSalePayment;
	private PreparedStatement insertPayment;
	public PreparedStatement deletePaymentsByOrder;
	private PreparedStatement selectPaymentTotals;
	public PreparedStatement insertFiscalNumber;
	private PooledConnection database;


	public PaymentImpl(final PooledConnection d)
	{
		database = d;
		// The statement fields must be filled before any other method runs, because each method
		// uses its statement without checking it.
		buildPreparedStatements();
	}

	/**
	 * Returns one Payment2 per group of comment, client index and payment type, with suma and
	 * suma_inainte_rest summed over the group, ordered by the payment type's is_default column.
	 * With clientIndex -1 the test "? = -1" is true, so every client of the order is included;
	 * with clientIndex 2 only rows whose client_index is 2 are summed.
	 */
	@SneakyThrows
	public final Vector<Payment2> findPaymentTotals(final int orderId, final int clientIndex)
	{
		final Vector<Payment2> payments = new Vector<Payment2>();
		selectPaymentTotals.setInt(1, orderId);
		// clientIndex is bound twice because the client filter uses two placeholders, one compared
		// to the column and one compared to -1.
		selectPaymentTotals.setInt(2, clientIndex);
		selectPaymentTotals.setInt(3, clientIndex);
		ResultSet rs = selectPaymentTotals.executeQuery();
		while (rs.next())
		{
			payments.add(new Payment2(rs.getInt("idTipPlata"), rs.getDouble("suma_"), rs.getString("map_ecr"), rs.getString("name"), rs.getString("comment"), rs.getInt("client_index"), rs.getDouble("suma_inainte_rest_")));
		}
		rs.close();
		return payments;
	}

	@Override
	public void buildPreparedStatements()
	{

		insertFiscalNumber = database.prepare("insert into bonfiscal_numbers(id_order,nr_casa,nr_z,nr_bon,cod_oper) values ( ?, ?, ?, ?, ?)");


		updateSalePayment = database.prepare("update sales set id_plata = ? where id = ?");

		// Deletes payments of orders that are not fiscal (fiscal null or 'false') and have status
		// 3 or 4. SalesImpl.deleteUnfiscalSales uses the same order condition on sales.
		deleteFiscalPayments = database
				.prepare("delete from rest_incasari where id_order in ( select id from orders where (fiscal is null or fiscal = 'false') and (orders.status = 3 or orders.status = 4) ) ");
		insertPayment = database
				.prepare("insert into rest_incasari (id_order, id_tip_plata, suma, comment, client_index, suma_inainte_rest, dateadd ) values ( ?, ?, ?, ?, ?, ?, ? )");
		// Both the client and the payment type filters treat -1 as "any". For example, order 10
		// with client -1 and type 3 deletes the type 3 payments of every client of order 10.
		deletePaymentsByOrder = database.prepare("delete from rest_incasari where id_order = ? and (client_index = ? or ? = -1) and (id_tip_plata = ? or ? = -1)");
		database.prepare("delete from rest_incasari");
		selectPaymentTotals = database
				.prepare("select sum(rest_incasari.suma) as suma_, sum(rest_incasari.suma_inainte_rest) as suma_inainte_rest_, rest_incasari.comment as comment, tip_plata.id as idTipPlata, tip_plata.map_ecr, tip_plata.name, rest_incasari.client_index from rest_incasari inner join tip_plata on rest_incasari.id_tip_plata = tip_plata.id where id_order = ? and (client_index = ? or ? = -1) group by rest_incasari.comment, rest_incasari.client_index, tip_plata.id, tip_plata.map_ecr, tip_plata.name, tip_plata.is_default order by tip_plata.is_default");
	}


	/**
	 * Removes the order's payments of the given client index and payment type, so the caller can
	 * store the new amount (a zero amount leaves none).
	 */
	@SneakyThrows
	public final void updateStatus(final int orderId, final int clientIndex, final int tipPlataId)
	{
		deletePaymentsByOrder.setInt(1, orderId);
		deletePaymentsByOrder.setInt(2, clientIndex);
		deletePaymentsByOrder.setInt(3, clientIndex);
		deletePaymentsByOrder.setInt(4, tipPlataId);
		deletePaymentsByOrder.setInt(5, tipPlataId);
		deletePaymentsByOrder.execute();
	}

	/**
	 * Stores the fiscal receipt numbers of a printed order; the outcome code goes to cod_oper.
	 */
	@SneakyThrows
	public final void confirmPrint(final int orderId, final int nrBon, final int nrZ, final int idCasa, final BonOutcome explain)
	{
		insertFiscalNumber.setInt(1, orderId);
		insertFiscalNumber.setInt(2, idCasa);
		insertFiscalNumber.setInt(3, nrZ);
		insertFiscalNumber.setInt(4, nrBon);
		// A null outcome is stored as code 0.
		insertFiscalNumber.setInt(5, explain != null ? explain.code : 0);
		insertFiscalNumber.execute();
	}

	@SneakyThrows
	public final void addPayment(final int orderId, final int tipPlataId, final double suma, final String comment, final int clientIndex, final double sumaClient, final Timestamp dateadd)
	{
		insertPayment.setInt(1, orderId);
		insertPayment.setInt(2, tipPlataId);
		insertPayment.setDouble(3, suma);
		insertPayment.setString(4, comment);
		insertPayment.setInt(5, clientIndex);
		insertPayment.setDouble(6, sumaClient);
		// When dateadd is null, the current time from DateUtils.nowTimestamp is stored, so each
		// inserted payment gets a date.
		insertPayment.setTimestamp(7, dateadd != null ? dateadd : DateUtils.nowTimestamp());
		insertPayment.execute();
	}


}
