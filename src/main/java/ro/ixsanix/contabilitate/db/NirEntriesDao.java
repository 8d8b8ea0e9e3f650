/*
 * Prepares the statements for nir_entries on a pooled connection when it is built. It keeps the
 * insert, the delete by NIR and a warehouse lookup in fields. deleteByNir removes all entries of
 * one NIR with a single statement.
 */
package ro.ixsanix.contabilitate.db;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import unnamed.PooledConnection;
import unnamed.StatementBuilder;

public class NirEntriesDao implements StatementBuilder {

    public PreparedStatement insertStatement;
    private PreparedStatement deleteByNirStatement;
    public PreparedStatement selectMagazieIdStatement;
    public PooledConnection db;

    public NirEntriesDao(PooledConnection db) {
        this.db = db;
        buildPreparedStatements();
    }

    @Override
    public void buildPreparedStatements() {
        // Eleven parameters in column order, from id_nir to barcode.
        insertStatement = db.prepare("insert into nir_entries ( id_nir, id_factura_entry, adaos_nou, ppuv_nou, ppuvtva_nou, id_magazie, nr_crt, parent_nr_crt, is_child_line, is_correction_child_line, barcode) values ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?)");
        this.db.prepare("select * from nir_entries");
        this.db.prepare("delete from nir_entries where id = ?");
        this.db.prepare("select * from nir_entries where id_nir = ?");
        this.db.prepare("delete from nir_entries");
        this.deleteByNirStatement = db.prepare("delete from nir_entries where id_nir = ?");
        this.db.prepare("select * from nir_entries where id_factura_entry = ?");
        this.db.prepare("select * from nir_entries where id = ?");
        selectMagazieIdStatement = db.prepare("select id_magazie from nir_entries where id_factura_entry = (select max(id) from factura_entries where id_ingredient = ?)");
        // Finds the warehouse of the newest invoice, by dateadd, that contains the ingredient. A
        // second parameter of -1 drops the warehouse restriction; otherwise the third parameter
        // must be an SQL array of allowed warehouse ids. No row comes back when the ingredient
        // never appeared.
        selectMagazieIdStatement = db.prepare("select ne.id_magazie from nir_entries ne inner join factura_entries fe on ne.id_factura_entry = fe.id inner join facturi f on fe.id_factura = f.id where fe.id_ingredient = ? and ( ? = -1 OR ne.id_magazie = any (?) ) order by dateadd desc limit 1");
    }

    public final void deleteByNir(int idNir) throws SQLException {
        deleteByNirStatement.setInt(1, idNir);
        deleteByNirStatement.execute();
    }
}
