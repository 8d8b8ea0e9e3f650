/*
 * Reads and writes the niruri table and its niruri_diferente rows with statements prepared once,
 * in the constructor, on a pooled connection. A NIR is looked up by its own id or by the id of its
 * invoice, and each row is turned into a Nir by mapNir. Six statements are public fields that no
 * method here binds or runs. replaceDiferente keeps the difference amounts for a NIR by deleting
 * its rows and inserting one new row.
 */
package ro.ixsanix.contabilitate.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import ro.ixsanix.contabilitate.Nir;

import unnamed.PooledConnection;
import unnamed.StatementBuilder;

public class NiruriDao implements StatementBuilder {

    public PreparedStatement insertStatement;
    public PreparedStatement deleteStatement;
    public PreparedStatement updateStatement;
    private PreparedStatement selectFacturaIdStatement;
    private PreparedStatement selectByIdStatement;
    public PreparedStatement selectMaxNrNirStatement;
    private PreparedStatement selectByFacturaStatement;
    private PreparedStatement insertDiferentaStatement;
    private PreparedStatement deleteDiferentaStatement;
    public PreparedStatement selectByNumberStatement;
    public PreparedStatement selectByNrNirStatement;
	private PooledConnection db;

    public NiruriDao(PooledConnection db) {
        this.db = db;
        buildPreparedStatements();
    }

    @Override
    public void buildPreparedStatements() {
        // nr_nir is compared as a number: NULL counts as '0', and to_number reads up to eight
        // digits, so "007" matches 7. The company id is bound twice, and -1 matches every company.
        selectByNumberStatement = this.db.prepare("select niruri.* "
                     + "from niruri inner join facturi on niruri.id_factura = facturi.id "
                     + "where to_number(coalesce(nr_nir,'0'), '99999999') = ? and (id_societatea_noastra = ? or ? = -1)");
        insertDiferentaStatement = db.prepare("insert into niruri_diferente ( id_nir, diff_valoare, diff_tva ) values ( ?, ?, ?) ");
        this.db.prepare("select * from niruri_diferente where id_nir = ?");
        deleteDiferentaStatement = db.prepare("delete from niruri_diferente where id_nir = ?");
        // New NIRs start with status 1, the value the listing query selects.
        insertStatement = this.db.prepare("insert into niruri ( id_factura, nr_nir, status ) values ( ?, ?, 1)");
        this.db.prepare("select * from niruri where status = 1");
        selectByIdStatement = this.db.prepare("select * from niruri where id = ?");
        selectByNrNirStatement = this.db.prepare("select * from niruri where nr_nir = ?");
        selectFacturaIdStatement = this.db.prepare("select id_factura from niruri where id = ?");
        deleteStatement = this.db.prepare("delete from niruri where id = ?");
        // Seven parameters with the id last; this statement can also change status and nr_nir.
        updateStatement = this.db.prepare("update niruri set total_nou = ?, totaltva_nou = ?, totalgeneral_nou = ?, status = ?, nr_nir = ? , have_nrcrt_set = ? where id = ?");
        // NIR numbers of one company (or of all companies when -1), newest invoice first
        selectMaxNrNirStatement = this.db.prepare("select to_number(coalesce(nr_nir,'0'), '99999999') as nr_nir_integer "
        		 + "from niruri inner join facturi on niruri.id_factura = facturi.id "
        		 + "where facturi.id_societatea_noastra = ? or ? = -1 order by dateadd desc");

        selectByFacturaStatement = db.prepare("select * from niruri where id_factura = ?");
        db.prepare("delete from niruri");
    }

    /**
     * Replaces the record in niruri_diferente with the values provided
     */
    public final void replaceDiferente(int idNIR, double sumaDiferenta, double tvaDiferenta) throws SQLException {
        // Deleting first means repeated calls leave one row for the NIR instead of adding rows. If
        // the insert then fails, the delete has already run, and the NIR has no row unless the
        // caller's transaction rolls back.
        deleteDiferentaStatement.setInt(1, idNIR);
        deleteDiferentaStatement.execute();
        insertDiferente(idNIR, sumaDiferenta, tvaDiferenta);
    }

    private void insertDiferente(int i, double sumaDiferenta, double tvaDiferenta) 
            throws SQLException {
        insertDiferentaStatement.setInt(1, i);
        insertDiferentaStatement.setDouble(2, sumaDiferenta);
        insertDiferentaStatement.setDouble(3, tvaDiferenta);
        insertDiferentaStatement.execute();
    }

    /**
     * findByInvoice, findByFacturaId and findNir all take an invoice id, not a NIR id, and return
     * what getByFactura returns.
     */
    public final Nir findByInvoice(int idFactura) throws SQLException {
        return getByFactura(idFactura);
    }

    public final Nir findByFacturaId(int idFactura) throws SQLException {
        return getByFactura(idFactura);
    }

    public final Nir findNir(int idFactura) throws SQLException {
        return getByFactura(idFactura);
    }

    public final Nir getById(int idNir) throws SQLException {
        selectByIdStatement.setInt(1, idNir);
        ResultSet rsNir = selectByIdStatement.executeQuery();
        Nir nir = null;
        if (rsNir.next()) {
        	nir = mapNir(rsNir);
        }
        rsNir.close();
        
        return nir;
    }

    /**
     * Returns the first niruri row for the invoice, or null. The query has no order by, so when an
     * invoice has several NIRs, which one comes first is not fixed.
     */
    public final Nir getByFactura(int id) throws SQLException {
		selectByFacturaStatement.setInt(1, id);
		Nir nir = null;
		ResultSet rsNir = selectByFacturaStatement.executeQuery();
		if (rsNir.next()) {
			nir = mapNir(rsNir);
		}
		rsNir.close();
		return nir;
		
    }
    
	/**
	 * Expects every niruri column read here to be present in the row, as with select *. A NULL
	 * have_nrcrt_set reads as false.
	 */
	public static Nir mapNir(ResultSet rsNir) throws SQLException {
		return new Nir(rsNir.getInt("id"),
					rsNir.getInt("id_factura"),
					rsNir.getInt("nr_nir"),
					rsNir.getDouble("total_nou"),
					rsNir.getDouble("totaltva_nou"),
					rsNir.getDouble("totalgeneral_nou"),
					rsNir.getInt("status"),
					rsNir.getBoolean("have_nrcrt_set")
					);
	}
    /**
     * Returns -1 when no NIR has that id. A NIR whose id_factura is NULL gives 0, because getInt
     * returns 0 for NULL.
     */
    public final int getFacturaId(int idNir) throws SQLException {
        selectFacturaIdStatement.setInt(1, idNir);
        ResultSet rsFacturaId = selectFacturaIdStatement.executeQuery();
        int res = -1;
        if (rsFacturaId.next()) {
            res = rsFacturaId.getInt(1);
        }

        rsFacturaId.close();

        return res;
    }

}
