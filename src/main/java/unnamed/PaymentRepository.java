/*
 * Persists and queries order payments through PaymentImpl statements, exposed as a lazily created
 * singleton. Each database operation gets its statements from getStatements, which registers them
 * on the pooled connection when they are missing. savePayment, findItemsSafely and printItem then
 * commit (rolling back on failure) and release the connection. insertPayment, updateStatus,
 * savePaymentItems and findItems leave commit and release to their caller. As an
 * ItemPrintListener, the class also records print confirmations.
 */
package unnamed;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

import ro.ixsanix.restaurant.store.cl.PaymentImpl;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.Logger;

public final class PaymentRepository implements ItemPrintListener {
	
	private static PaymentRepository instance = null;

	/**
	 * This pool is used both to obtain statements and to commit, roll back and release
	 * connections.
	 */
	public ConnectionPool transactions = ConnectionPool.peekInstance();

	public final synchronized PaymentImpl getStatements() {
		PooledConnection connection;
		PaymentImpl retVal;

		connection = transactions.getConnection();
		retVal = null;
		// Retries until the pool yields a statement set, registering PaymentImpl statements on
		// this connection each time none is found.
		while (null == retVal) {
			retVal = (PaymentImpl) transactions.getStatement(PaymentImpl.class, connection);
			if (null == retVal)
				transactions.registerStatements(PaymentImpl.class.getName(), connection);
		}
		return retVal;
	}

	private PaymentRepository() {
	}

	public synchronized static  PaymentRepository getInstance() {
		if (null == instance) {
			instance = new PaymentRepository();
		}
		return instance;
	}

	public final void insertPayment(Order order, Payment2 item, Timestamp timestamp) {
		final PaymentImpl items;
	
		items = getStatements();
		// Records the payment with status 0, whereas savePaymentItems uses the item's own status.
		// No commit happens here.
		items.addPayment(order.getId(), item.id, item.amount, item.description, 0, item.remainingBefore, timestamp);
	}

	public final void updateStatus(final int orderId, final int status, final int lineId) {
		final PaymentImpl items;
	
		items = getStatements();
	
		items.updateStatus(orderId, status, lineId);
	}

	/**
	 * Runs savePaymentItems and then commits. If the commit raises SQLException, the error is
	 * logged and a rollback is attempted. The connection is released in every case.
	 */
	public final void savePayment(final Order order, final Payment2 item, final Timestamp timestamp) {
		try {
			savePaymentItems(order, item, timestamp);
			transactions.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				transactions.rollbackConnection();
			} catch (SQLException ex) {
				Logger.logException(this, ex);
			}
		} finally {
			transactions.releaseConnection();
		}
	}

	public final void savePaymentItems(final Order order, final Payment2 item, final Timestamp timestamp) {
		// The status update runs first. A payment row is added only when StringUtils.isNonZero
		// accepts the amount, so otherwise only the status changes.
		updateStatus(order.getId(), item.status, item.id);
		if (StringUtils.isNonZero(item.amount))
			getStatements().addPayment(order.getId(), item.id, item.amount, item.description, item.status, item.remainingBefore,
			                           timestamp);
	}

	public final Vector<Payment2> findItems(final int orderId) {
		// The single argument is forwarded as the first (client) id, with -1 as the second.
		return findItems(orderId, -1);
	}

	public final Vector<Payment2> findItems(final int clientId, final int orderId) {
		return getStatements().findPaymentTotals(clientId, orderId);
	}

	/**
	 * Returns an empty Vector if the lookup throws SQLException. It commits and releases the
	 * connection afterwards, so callers need no transaction handling of their own.
	 */
	public final Vector<Payment2> findItemsSafely(final int clientId, final int orderId) {
		Vector<Payment2> retVal;

		retVal = new Vector<Payment2>();
		try {
			// the statement may raise SQLException without declaring it
			if (false) {
				throw (SQLException) null;
			}
			retVal = findItems(clientId, orderId);
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			try {
				transactions.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			transactions.releaseConnection();
		}
		return retVal;
	}

	/**
	 * Sums the amounts of entries whose id is not -1. For example, 10.0 (id 3), 5.0 (id -1) and
	 * 2.5 (id 4) give 12.5. An empty Vector gives 0.0.
	 */
	public static double sumAmounts(final Vector<Payment2> items) {
		double retVal;

		retVal = 0.0;
		for (int i = 0; i < items.size(); i++)
			if (items.elementAt(i).id != -1)
				retVal += items.elementAt(i).amount;
		return retVal;
	}

	/**
	 * Confirms a print only when both the receipt number and the Z number are non-negative;
	 * otherwise it does nothing. The confirmation is committed at once, rolled back on
	 * SQLException, and the connection is released either way.
	 */
	@Override
	public final synchronized void printItem(final int orderId, final int nrBon, final int nrZ, final int idCasa,
	                                          final BonOutcome explain, final String uniqueOrderId,
	                                          final int nrBonWithinCurrentZ) {
		PaymentImpl impl;

		if (nrBon >= 0 && nrZ >= 0) {
			try {
				Logger.logDebug(this, "IdOrder: " + orderId + " idCasa: " + idCasa + " nrZ : " + nrZ + " nrBon: " + nrBon
				                      + " explain : " + explain + " UNIQUE ORDER ID : " + uniqueOrderId
				                      + " nrBonWithinCurrentZ " + nrBonWithinCurrentZ);
				impl = getStatements();
				impl.confirmPrint(orderId, nrBon, nrZ, idCasa, explain);
				transactions.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
				try {
					transactions.rollbackConnection();
				} catch (SQLException ex) {
					Logger.logException(this, e);
				}
			} finally {
				transactions.releaseConnection();
			}
		}
	}
}
