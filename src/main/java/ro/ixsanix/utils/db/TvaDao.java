/*
 * Reads and writes VAT rates (cota) in the tva table through statements prepared once, when the
 * object is built, on the given pooled connection. Each result row is turned into a TvaRate by
 * mapRow, including its last_updated timestamp. findAll declares SQLException, while findById and
 * findByCotaRange rethrow it unchecked through sneakyThrow. The insert, update and delete
 * statements are public for callers to bind and run. Each lookup binds its parameters on a shared
 * statement before running it, so calls on one instance must not interleave.
 */
package ro.ixsanix.utils.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import unnamed.PooledConnection;
import unnamed.StatementBuilder;
import unnamed.TvaRate;

public class TvaDao implements StatementBuilder {

    @Override
    public void buildPreparedStatements(){
        insertStmt =  database.prepare(
                "insert into tva ( cota, casa_marcat ) values ( ?, ? )" );
        selectAllStmt = database.prepare("select * from tva");
        deleteStmt = database.prepare("delete from tva where id = ?");
        // Besides the two values, each update also sets last_updated to the database's current
        // time.
        updateStmt = database.prepare( "update tva set cota = ?, casa_marcat = ?, last_updated = CURRENT_TIMESTAMP where id = ?");
        selectByIdStmt = database.prepare("select * from tva where id = ?");
        // Both bounds are inclusive: a rate equal to minMargin or maxMargin matches.
        selectByRangeStmt = database.prepare("select * from tva where cota >= ? and cota <= ?");
    }

    private static TvaRate mapRow(ResultSet rs) throws SQLException {
        TvaRate model = new TvaRate(rs.getInt("id"),
                rs.getDouble("cota"),
                rs.getString("casa_marcat"));
        // getTimestamp gives null when the column is SQL NULL, so date can be null.
        model.date = rs.getTimestamp("last_updated");
        return model;
    }

    public final Vector<TvaRate> findAll() throws SQLException {
        Vector<TvaRate> cote = new Vector<TvaRate>();
        ResultSet rs = selectAllStmt.executeQuery();
        while ( rs.next() ){
            TvaRate entry = mapRow(rs);
            cote.add( entry );
        }
        rs.close();
        return cote;
    }

    /**
     * Returns only the first matching row, or null when none is in range. The query has no ORDER
     * BY, so with several matches the database decides which one comes first.
     */
    public final TvaRate findByCotaRange(double minMargin, double maxMargin){
        ResultSet rs;
        TvaRate tva = null;
        try {
            selectByRangeStmt.setDouble(1, minMargin);
            selectByRangeStmt.setDouble(2, maxMargin);
            rs = selectByRangeStmt.executeQuery();
            if ( rs.next() ){
                tva = mapRow(rs);
            }
            rs.close();
        } catch (SQLException e) {
            throw sneakyThrow(e);
        }
        return tva;
    }

    /**
     * Returns null when no row has the given id.
     */
    public final TvaRate findById(int id){
        ResultSet rs;
        TvaRate tva = null;
        try {
            selectByIdStmt.setInt(1, id);
            rs = selectByIdStmt.executeQuery();
            if ( rs.next() ){
                tva = mapRow(rs);
            }
            rs.close();
        } catch (SQLException e) {
            throw sneakyThrow(e);
        }
        return tva;
    }

    // propaga exceptia verificata fara a o declara in semnatura
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Casts to a type parameter, which has no effect at run time, so the original checked
        // exception is thrown unchanged. The RuntimeException return type only lets callers write
        // "throw sneakyThrow(e)" so that their catch block ends in a throw.
        throw (T) thrown;
    }

    private PooledConnection database;

    public TvaDao(PooledConnection aDb){
        // The connection must be set before the statements are prepared, because
        // buildPreparedStatements uses it.
        this.database = aDb;
        buildPreparedStatements();
    }


    public PreparedStatement insertStmt;
    private PreparedStatement selectAllStmt;
    public PreparedStatement deleteStmt;
    public PreparedStatement updateStmt;
    private PreparedStatement selectByIdStmt;
    private PreparedStatement selectByRangeStmt;
}
