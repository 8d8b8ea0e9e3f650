package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import ro.ixsanix.utils.valute.ValuteImpl;
import ro.prinezo.utils.noarch.Logger;

/**
 * The currencies (table valute) for the combos and documents: all of them, the main one, one by id
 * and the one of a stock (stocks.id_valuta).
 */
public final class ValuteDao {
    private static ValuteDao instance = null;

    public ConnectionPool database;

    private ValuteDao() {
        database = ConnectionPool.peekInstance();
    }

    public static synchronized ValuteDao getInstance() {
        if (instance == null) {
            instance = new ValuteDao();
        }
        return instance;
    }

    /**
     * The ValuteImpl statements of the current pooled connection, registered on first use.
     */
    private synchronized ValuteImpl getDao() {
        PooledConnection connection = database.getConnection();
        ValuteImpl dao = null;
        while (dao == null) {
            dao = (ValuteImpl) database.getStatement(ValuteImpl.class, connection);
            if (dao == null) {
                database.registerStatements(ValuteImpl.class.getName(), connection);
            }
        }
        return dao;
    }

    private void endQuietly() {
        try {
            database.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
        } finally {
            database.releaseConnection();
        }
    }

    private Vector readAll(PreparedStatement statement) throws SQLException {
        Vector result = new Vector();
        ResultSet rs = statement.executeQuery();
        try {
            while (rs.next()) {
                result.add(ValuteImpl.mapValute(rs));
            }
        } finally {
            rs.close();
        }
        return result;
    }

    /** every currency, by id */
    public final synchronized Vector findAll() {
        try {
            return readAll(getDao().selectAllStatement);
        } catch (SQLException e) {
            Logger.logException(this, e);
            return new Vector();
        } finally {
            endQuietly();
        }
    }

    /** the main currency (principala = 1), null when none is marked */
    public final synchronized Currency findFirst() {
        try {
            Vector main = readAll(getDao().selectActiveStatement);
            return main.isEmpty() ? null : (Currency) main.get(0);
        } catch (SQLException e) {
            Logger.logException(this, e);
            return null;
        } finally {
            endQuietly();
        }
    }

    public final synchronized Currency findById(int id) {
        try {
            return getDao().findById(id);
        } finally {
            endQuietly();
        }
    }

    public final Currency findByKey(Integer id) {
        return id == null ? null : findById(id.intValue());
    }

    /** the currency of a stock, null when the stock has none */
    public final synchronized Currency resolveByStock(int stockId) {
        PooledConnection connection = database.getConnection();
        PreparedStatement statement = null;
        try {
            statement = connection.prepare("select valute.* from valute inner join stocks on stocks.id_valuta = valute.id where stocks.id = ?");
            statement.setInt(1, stockId);
            Vector found = readAll(statement);
            return found.isEmpty() ? null : (Currency) found.get(0);
        } catch (SQLException e) {
            Logger.logException(this, e);
            return null;
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException e) {
                Logger.logException(this, e);
            }
            endQuietly();
        }
    }

    /** the name of the currency of a stock, empty when it has none */
    public final String findByStockId(int stockId) {
        Currency currency = resolveByStock(stockId);
        return currency == null ? "" : currency.toString();
    }
}
