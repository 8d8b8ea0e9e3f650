/*
 * Prepares the statements for the furnizori table on a pooled connection when constructed. They
 * cover an insert, lookups by id, cui and nume, a listing of rows with status 1 ordered by nume,
 * an update that sets status to 2, a full update by id, and a delete of all rows.
 */
package ro.ixsanix.contabilitate.db;

import unnamed.PooledConnection;
import unnamed.StatementBuilder;

public class FurnizoriDao implements StatementBuilder {

    private PooledConnection db;

    public FurnizoriDao(PooledConnection db) {
        this.db = db;
        buildPreparedStatements();
    }

    @Override
    public void buildPreparedStatements() {
        db.prepare("insert into furnizori " +
                                       "( nume, cui, banca, iban, localitatea, adresa, j, autos, cod, analitic) " +
                                       "values ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
        db.prepare("select * from furnizori where status = 1 order by nume");
        db.prepare("select * from furnizori where id = ?");
        db.prepare("select * from furnizori where cui = ?");
        db.prepare("select * from furnizori where nume = ?");
        // Setting status to 2 removes a row from the status = 1 listing without deleting it.
        db.prepare("update furnizori set status = 2 where id = ?");
        db.prepare("update furnizori set nume = ?, j = ? , cui = ?, banca = ?, iban = ?, localitatea = ?, adresa =?, autos = ?, cod = ?, analitic = ? where id = ?");
        db.prepare("delete from furnizori");
    }
}
