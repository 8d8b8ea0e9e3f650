/*
 * Runs SQL against the units table, whose labels live in messages rows tied to a keys row. The
 * constructor prepares every statement once on the given PooledConnection, and the methods reuse
 * them, each setting all its parameters before executing. Lookups bind language id 1 and return
 * the first matching row mapped by readUnit, or null when there is none. Inserts and deactivate
 * declare SQLException, while the lookups rethrow it undeclared.
 */
package ro.ixsanix.utils.units.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import unnamed.KeyedItem;
import unnamed.PooledConnection;
import unnamed.StatementBuilder;

public class UnitsImpl implements StatementBuilder {
    public PreparedStatement selectAllStatement;
    private PreparedStatement selectByIdStatement;
    private PreparedStatement selectByLabelStatement;
    private PreparedStatement insertUnitStatement;
    private PreparedStatement insertKeyStatement;
    private PreparedStatement insertMessageStatement;
    private PreparedStatement deactivateStatement;
    private PooledConnection connection;

    public UnitsImpl(PooledConnection c) {
        connection = c;
        buildPreparedStatements();
    }

    @Override
    public void buildPreparedStatements() {
        // The label lookup only matches units with status 1, so a unit changed by deactivate
        // (status 2) is no longer found by label or listed by selectAllStatement.
        selectByLabelStatement = connection.prepare("select units.id as id, messages.label as label from units inner join keys on units.id_key = keys.id inner join messages on keys.id = messages.id_key where messages.label = ? and messages.id_lang = ? and units.status = 1");
        // Unlike the label lookup, the id lookup has no status filter and still returns
        // deactivated units.
        selectByIdStatement = connection.prepare("select units.id as id, messages.label as label from units inner join keys on units.id_key = keys.id inner join messages on keys.id = messages.id_key where units.id = ? and messages.id_lang = ?");

        selectAllStatement = connection.prepare("select units.id as id, messages.label as label from units inner join keys on units.id_key = keys.id inner join messages on keys.id = messages.id_key where messages.id_lang = ? and units.status = 1");
        insertKeyStatement = connection.prepare("insert into keys ( label ) values ( ? )");

        insertMessageStatement = connection.prepare("insert into messages ( id_key, id_lang, label ) values ( ?, ?, ? )");

        insertUnitStatement = connection.prepare("insert into units ( id_key ) values ( ? )");

        deactivateStatement = connection.prepare("update units set status = 2 where id = ?");
    }

    public static KeyedItem readUnit(ResultSet rs) throws SQLException {
        KeyedItem r = new KeyedItem();
        // The units id is stored in the item's version field and the message label in name.
        r.version = rs.getInt("id");
        r.name = rs.getString("label");
        return r;
    }

    public final KeyedItem findById(int id) {
        // The second parameter is the language id, fixed at 1 for every lookup here.
        try {
            selectByIdStatement.setInt(1, id);
            selectByIdStatement.setInt(2, 1);

            ResultSet rs = selectByIdStatement.executeQuery();

            KeyedItem r = null;

            if (rs.next()) {
                r = readUnit(rs);
            }

            rs.close();

            return r;
        } catch (Throwable $ex) {
            throw rethrow($ex);
        }
    }

    public final KeyedItem findByLabel(String label) {
        try {
            selectByLabelStatement.setString(1, label);
            selectByLabelStatement.setInt(2, 1);

            ResultSet rs = selectByLabelStatement.executeQuery();

            KeyedItem r = null;

            if (rs.next()) {
                r = readUnit(rs);
            }

            rs.close();

            return r;
        } catch (Throwable $ex) {
            throw rethrow($ex);
        }
    }

    /**
     * No generated key is returned, so the caller must obtain the new keys row id itself before
     * passing it to insertUnit.
     */
    public final void insertKey(String unitLabel) throws SQLException {
        insertKeyStatement.setString(1, unitLabel);
        insertKeyStatement.execute();
    }

    /**
     * Writes the label as a messages row under language id 1 first, then the units row; both
     * reference keyId.
     */
    public final void insertUnit(String unitLabel, int keyId) throws SQLException {
        insertMessageStatement.setInt(1, keyId);
        insertMessageStatement.setInt(2, 1);
        insertMessageStatement.setString(3, unitLabel);
        insertMessageStatement.execute();

        insertUnitStatement.setInt(1, keyId);
        insertUnitStatement.execute();
    }

    /**
     * Sets status to 2, which drops the unit from the status 1 filters of selectAllStatement and
     * the label lookup; the row itself stays.
     */
    public final void deactivate(int unitId) throws SQLException {
        deactivateStatement.setInt(1, unitId);
        deactivateStatement.execute();
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T { throw (T) t; }
}
