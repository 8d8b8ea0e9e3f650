/*
 * Prepares the SQL for numbered registers on one pooled connection. registre_nomenclator maps a
 * unique key to a register, and registre_numere holds the numbers issued per register id. The
 * statements are public fields that callers bind and execute themselves.
 */
package ro.ixsanix.utils.registre;

import java.sql.PreparedStatement;

import unnamed.PooledConnection;
import unnamed.StatementBuilder;

public class RegistreDao implements StatementBuilder {

    public PreparedStatement insertNomenclatorStmt;
    public PreparedStatement selectByKeyStmt;
    public PreparedStatement insertNumberStmt;
    public PreparedStatement selectMaxNumberStmt;
    public PooledConnection database;
    public PreparedStatement deleteNumbersStmt;

    public RegistreDao(PooledConnection database) {
        this.database = database;
        buildPreparedStatements();
    }

    @Override
    public void buildPreparedStatements() {
        insertNomenclatorStmt = database.prepare("insert into registre_nomenclator ( nume_registru, uniquekey ) " +
            "values ( ?, ?)");
        selectByKeyStmt = database.prepare("select * from registre_nomenclator where uniquekey = ?");
        insertNumberStmt = database.prepare("insert into registre_numere ( id_registru, numar ) values ( ?, ? )");
        // max(numar) gives SQL NULL when the register has no numbers yet.
        selectMaxNumberStmt = database.prepare("select max(numar) from registre_numere where id_registru = ?");
        database.prepare("select * from registre_nomenclator");

        // Removes every number of one register and leaves its nomenclator row in place.
        deleteNumbersStmt = database.prepare("delete from registre_numere where id_registru = ?");
        database.prepare("select observatii from bonuri_consum where nr_bon_consum = " +
            "(select numar from registre_numere where id_registru=2 and id=?)");
    }
}
