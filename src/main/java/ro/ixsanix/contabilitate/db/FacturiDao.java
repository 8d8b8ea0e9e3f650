/*
 * Reads and writes rows of the facturi table through statements prepared once, in the constructor,
 * on a shared pooled connection. Each call rebinds all parameters of its statement and runs it.
 * Single invoices are loaded by id into Factura objects, with comanda_type taken from documente,
 * and are updated or deleted by id. listFacturi and listUnpaid build list rows for a period or a
 * supplier, turning the fiscal status code into a documente.fiscal value, or into -1 meaning no
 * filter. vatReport is static and prepares its own statement on a Connection the caller passes in,
 * summing purchase and sale values and VAT per invoice.
 */
package ro.ixsanix.contabilitate.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Vector;

import ro.ixsanix.contabilitate.Factura;
import ro.ixsanix.stocks.StockLogic;
import ro.prinezo.utils.noarch.Formatters;

import unnamed.AccountEntry;
import unnamed.PooledConnection;
import unnamed.StatementBuilder;
import unnamed.SqlUtils;
import unnamed.TvaRate;
import unnamed.NirService;
import unnamed.Invoice3;
import unnamed.IntrariFurnizoriRow;

public class FacturiDao implements StatementBuilder {

    public PreparedStatement insertStatement;
    private PreparedStatement deleteStatement;
    private PreparedStatement updateStatement;
    private PreparedStatement selectByIdStatement;
    private PreparedStatement selectReportStatement;
    private PreparedStatement selectUnpaidStatement;
    public PreparedStatement updatePaidStatement;
    public PreparedStatement markPaidStatement;
    private PooledConnection db;

    public FacturiDao(PooledConnection db) {
        this.db = db;
        // The statements must exist before any other method runs, because every method binds
        // parameters on these fields.
        buildPreparedStatements();
    }

    @Override
    public void buildPreparedStatements() {
        db.prepare("select id_furnizor from regcasa inner join fisa_plati on regcasa.id = fisa_plati.id_regcasa inner join facturi on fisa_plati.id_factura = facturi.id where regcasa.id = ?");
        updatePaidStatement = db.prepare("update facturi set platit = ? where id = ?");
        // Both fields point to the same statement object, so parameters bound through one are seen
        // through the other.
        markPaidStatement = updatePaidStatement;
        // The database sets data to CURRENT_DATE and status to 1, the value the listing queries
        // require. The twelve placeholders follow the column order from id_furnizor to
        // reverse_charge, skipping data and status.
        insertStatement = db.prepare("insert into facturi ( id_furnizor, serie_factura, data, dateadd, auto, status, transfer_based, id_tip_cheltuiala, id_societatea_noastra, tip_factura,data_scadenta, id_valuta, curs, reverse_charge ) values ( ?, ?, CURRENT_DATE, ?, ?, 1, ?, ?, ?, ?, ?, ?, ?, ?)");
        db.prepare("select * from facturi where status = 1");
        // Each filter is written as "column = ? or ? = -1", so each value is bound twice and -1
        // turns that filter off. The series test applies only when its parameter is non-null. The
        // inner joins with niruri and documente drop invoices that lack either one, and they
        // repeat an invoice once for each matching pair.
        selectReportStatement = db.prepare("select facturi.serie_factura as serie, facturi.dateadd as dateadd, facturi.totalgeneral_nou, " +
                                           "facturi.id as id_factura, facturi.id_furnizor, facturi.id_tip_cheltuiala, facturi.id_societatea_noastra, " +
                                           "facturi.tip_factura, facturi.data_scadenta, facturi.id_valuta, facturi.curs, facturi.reverse_charge, niruri.nr_nir as numar_nir " +
                                           "from facturi " +
                                           "inner join niruri on facturi.id = niruri.id_factura " +
                                           "inner join documente on facturi.id = documente.id_factura " +
                                           "where (documente.fiscal = ? or ? = -1) AND (id_furnizor = ? OR ? = -1 ) " +
                                           "AND facturi.status = 1 AND facturi.dateadd >= ? and facturi.dateadd < ? AND (facturi.id_societatea_noastra = ? or ? = -1) AND (facturi.tip_factura = ? or ? = -1 ) " +
                                           "AND (documente.comanda_type = ? or ? = -1 ) AND ( " +
                                           "       ((? IS NOT NULL) AND (lower(facturi.serie_factura) like ?)) " +
                                           "       OR (? IS NULL) " +
                                           "    ) " +
                                           "order by facturi.dateadd, id_furnizor");
        // Unpaid means platit = 0. suma_achitata adds up the invoice's fisa_plati amounts and is 0
        // when there are none. Unlike the report query, the supplier filter here has no -1 escape.
        selectUnpaidStatement = db.prepare("select facturi.*, " +
                                        " coalesce( ( select sum(suma) from fisa_plati where fisa_plati.id_factura = facturi.id ), 0) as suma_achitata from facturi inner join documente on facturi.id = documente.id_factura where (documente.fiscal = ? or ? = -1) and facturi.platit = 0 and id_furnizor = ? order by facturi.dateadd, facturi.id");
        // Because of the inner join with documente, an invoice with no documente row is not found
        // and getById returns null.
        selectByIdStatement = db.prepare("select facturi.*, documente.comanda_type  from facturi " +
                                        " inner join documente on facturi.id = documente.id_factura " +
                                        " where facturi.id = ?");
        deleteStatement = db.prepare("delete from facturi where id = ?");
        // Fifteen parameters with the id last. The auto and status columns are never changed by
        // update.
        updateStatement = db.prepare("update facturi set total_nou = ?, totaltva_nou = ? , totalgeneral_nou = ?, dateadd = ?, serie_factura = ?, id_furnizor = ?, id_tip_cheltuiala = ?, transfer_based = ?, id_societatea_noastra = ?, tip_factura = ?, data_scadenta = ?, id_valuta = ?, curs = ?, reverse_charge = ? where id = ?");
        db.prepare("delete from facturi");
    }

    public final void deleteById(int idFactura) throws SQLException {
        deleteStatement.setInt(1, idFactura);
        deleteStatement.execute();
    }

    public final void update(Factura factura) throws SQLException {
        updateStatement.setDouble(1, factura.getTotal());
        updateStatement.setDouble(2, factura.getTotalTva());
        updateStatement.setDouble(3, factura.getTotalGeneral());
        updateStatement.setTimestamp(4, factura.getDateadd());
        updateStatement.setString(5, factura.getSerieFactura());
        updateStatement.setInt(6, factura.getIdFurnizor());
        int idTipCheltuiala = factura.getIdTipCheltuiala();
        // An id of 0 or below is written as SQL NULL rather than stored as 0 or -1, so an unset
        // expense type clears the column.
        if (idTipCheltuiala > 0)
            updateStatement.setInt(7, idTipCheltuiala);
        else
            updateStatement.setNull(7, Types.INTEGER);
        // Stored as an integer 1 or 0; mapFactura reads it back as true only for 1.
        updateStatement.setInt(8, factura.isTransferBased() ? 1 : 0);
        int idSocietateProprie = factura.getIdSocietateProprie();
        // Same rule for the own company. The -1 that mapFactura produces for a NULL column goes
        // back to the database as NULL.
        if (idSocietateProprie > 0)
            updateStatement.setInt(9, idSocietateProprie);
        else
            updateStatement.setNull(9, Types.INTEGER);
        updateStatement.setInt(10, factura.getTipFactura());
        updateStatement.setTimestamp(11, factura.getDataScadenta());
        updateStatement.setInt(12, factura.getIdValuta());
        updateStatement.setDouble(13, factura.getCurs());
        updateStatement.setBoolean(14, factura.isReverseCharge());
        updateStatement.setInt(15, factura.getId());
        updateStatement.execute();
    }

    /**
     * Same as deleteById.
     */
    public final void deleteInvoice(int idFactura) throws SQLException {
        deleteById(idFactura);
    }

    /**
     * findFactura and findById both return exactly what getById returns.
     */
    public final Factura findFactura(int idFactura) throws SQLException {
        return getById(idFactura);
    }

    public final Factura findById(int idFactura) throws SQLException {
        return getById(idFactura);
    }

    /**
     * Returns null when no row matches. If several documente rows join to the invoice, only the
     * first row is mapped.
     */
    public final Factura getById(int idFactura) throws SQLException {
        selectByIdStatement.setInt(1, idFactura);
        ResultSet rsFactura = selectByIdStatement.executeQuery();
        Factura factura = null;
        if (rsFactura.next()) {
        	factura = mapFactura(rsFactura);
        }
        rsFactura.close();
        return factura;
    }

	private static Factura mapFactura(ResultSet rsFactura)
			throws SQLException {
		// getInt returns 0 for SQL NULL, so both NULL and 0 become -1 in the Factura.
		int idSocietateProprie = rsFactura.getInt("id_societatea_noastra");
		Factura factura = new Factura(
			rsFactura.getInt("id"),
			rsFactura.getInt("id_furnizor"),
			rsFactura.getString("serie_factura"),
			rsFactura.getTimestamp("dateadd"),
			rsFactura.getString("auto"),
			rsFactura.getInt("transfer_based") == 1,
			rsFactura.getInt("id_tip_cheltuiala"),
			idSocietateProprie > 0 ? idSocietateProprie : -1,
			rsFactura.getInt("tip_factura"),
			rsFactura.getTimestamp("data_scadenta"));
		factura.setTotal(rsFactura.getDouble("total_nou"));
		factura.setTotalTva(rsFactura.getDouble("totaltva_nou"));
		factura.setTotalGeneral(rsFactura.getDouble("totalgeneral_nou"));
		// comanda_type comes from the documente join, so this mapper needs rows shaped like those
		// of selectByIdStatement, not plain facturi rows.
		factura.setComandaType(StockLogic.getInstance().getComandaType(rsFactura.getInt("comanda_type")));
		factura.setIdValuta(rsFactura.getInt("id_valuta"));
		factura.setCurs(rsFactura.getDouble("curs"));
		factura.setReverseCharge(rsFactura.getBoolean("reverse_charge"));
		return factura;
	}

    /**
     * Closes its own statement and result set but leaves dbCon open. A value of -1 in idMagazie,
     * idSocietateProprie, comandaType or supplierId turns that filter off, and a null tvaSelected
     * applies no VAT rate filter. dateFrom is inclusive and dateTo exclusive. Rows are grouped by
     * supplier, series and date, and also by purchase and sale VAT rate when
     * calculateWithVATPercentages is set.
     */
    public static Vector<IntrariFurnizoriRow> vatReport(int idMagazie,
   									   Timestamp dateFrom, 
   									   Timestamp dateTo, 
   									   int statusFiscal,
   									   int idSocietateProprie,
   									   String selectedProductList,
   									   Connection dbCon,
   									   int comandaType,
   									   TvaRate tvaSelected,
   									   boolean calculateWithVATPercentages,
   									   int supplierId
   									  ) throws SQLException {
        // statusFiscal 2 selects documente.fiscal = 1 and 3 selects fiscal = 0. Any other value
        // keeps -1, so the fiscal filter is off.
        int optStatusFiscal = -1;
        switch (statusFiscal) {
           case 2: optStatusFiscal = 1; break;
           case 3: optStatusFiscal = 0; break;
        }
        // A null list means no product filter. An empty list "()" matches no rows.
        long[] productIds = selectedProductList != null ? parseIdList(selectedProductList) : null;
        String productFilter = "";
        if (productIds != null && productIds.length == 0) {
            productFilter = " AND 1 = 0";
        } else if (productIds != null) {
            // Example: "(7, 9)" gives " AND factura_entries.id_ingredient in (?, ?)", and 7 and 9
            // are bound after the two dates.
            StringBuilder sb = new StringBuilder(" AND factura_entries.id_ingredient in (");
            for (int i = 0; i < productIds.length; i++) {
                if (i > 0)
                    sb.append(", ");
                sb.append('?');
            }
            sb.append(')');
            productFilter = sb.toString();
        }
        // The purchase VAT is value times cota, for example 100 at 0.19 gives 19. The sale value
        // uses ppuvtva_nou clamped at 0, times the quantity. The sale VAT is taken out of that
        // gross value, for example 119 / 1.19 * 0.19 = 19. The sale rate comes through left joins,
        // so entries without a rate add nothing, and coalesce gives 0 when no entry has one.
        String query = 
	    "select " +
	    "id_furnizor, facturi.serie_factura as serie,  facturi.dateadd as data, " +
	    "sum( factura_entries.ppuc_nou * factura_entries.cantitate_2 ) as valoare_furnizor, " +
	    "sum( factura_entries.ppuc_nou * factura_entries.cantitate_2 *tva_f.cota ) as valoare_tva_furnizor," + 
	    ( calculateWithVATPercentages ? " tva_f.cota as cota_tva_furnizor, tva_v.cota as cota_tva_vz," : "") +
	    " sum( (case when nir_entries.ppuvtva_nou < 0 then 0 else nir_entries.ppuvtva_nou end) * factura_entries.cantitate_2 ) as valoare_vz, " +
	    "coalesce(sum ( (case when nir_entries.ppuvtva_nou < 0 then 0 else nir_entries.ppuvtva_nou end) * factura_entries.cantitate_2 / (1 + tva_v.cota) * tva_v.cota ),0) as valoare_tva_vz "+
	    "from facturi " +
	    "inner join factura_entries on facturi.id = factura_entries.id_factura " +
	    "inner join nir_entries on factura_entries.id = nir_entries.id_factura_entry " +
	    "inner join tva tva_f on factura_entries.id_tva = tva_f.id " +
	    "inner join documente on facturi.id = documente.id_factura " +
	    "left outer join produse_Finite on factura_entries.id_ingredient = produse_finite.id_stock "+
	    "left outer join products on produse_finite.id_product = products.id "+
	    "left outer join subcategories on products.id_subcategory = subcategories.id "+
	    "left outer join tva tva_v on tva_v.id = subcategories.id_tva "+
	    "where (documente.fiscal = " + optStatusFiscal + " or " + optStatusFiscal + " = -1) and (id_furnizor = " + supplierId + " or " + supplierId + " = -1) " +
	    "and (id_magazie = " + idMagazie + " or " + idMagazie + " = -1) " +
	    "AND facturi.dateadd >= ? and facturi.dateadd < ? " +
	    "AND (facturi.id_societatea_noastra = " +
	    idSocietateProprie + " or " + idSocietateProprie + " = -1) " +
	    "AND (documente.comanda_type = " + comandaType + " or " + comandaType +  " = -1)" +
	    productFilter +
	    "" + (tvaSelected != null ? " AND tva_f.id = " + tvaSelected.id : "") +
	    " group by id_furnizor, serie_factura, dateadd" +
	    (calculateWithVATPercentages ? ", tva_f.cota, tva_v.cota" : "") +
	    " order by dateadd";

    	Vector<IntrariFurnizoriRow>  data = new Vector<IntrariFurnizoriRow>();
    	// In the query text the two date placeholders come before the product ids, so binding must
    	// follow that same order.
    	PreparedStatement ps = dbCon.prepareStatement(query);
    	int param = 1;
    	ps.setTimestamp(param++, dateFrom);
    	ps.setTimestamp(param++, dateTo);
    	if (productIds != null) {
    		for (long productId : productIds) {
    			ps.setLong(param++, productId);
    		}
    	}
    	ResultSet rs = ps.executeQuery();
		IntrariFurnizoriRow r;
    	while (rs.next()) {
    		r = new IntrariFurnizoriRow();
    		// rowIndex holds the supplier id, invoiceNumber holds the series, and invoiceSeries
    		// holds the date formatted with DATE_FORMAT_RO.
    		r.rowIndex = rs.getInt("id_furnizor");
    		r.invoiceNumber = rs.getString("serie");
    		r.invoiceSeries = Formatters.DATE_FORMAT_RO.format(rs.getTimestamp("data"));
    		rs.getDate("data");
    		double valFurn = rs.getDouble("valoare_furnizor");
    		r.quantity = valFurn;

    		if (calculateWithVATPercentages) {
    			// Only in this mode do purchaseValue and salePrice receive the purchase and sale
    			// VAT rates; otherwise they are left unset.
    			r.purchaseValue = rs.getDouble("cota_tva_furnizor");
        		r.salePrice = rs.getDouble("cota_tva_vz");        	
    		}
    		
    		// quantity holds the supplier value without VAT, unitPrice its VAT, and vatRate their
    		// sum, for example 100 + 19 = 119.
    		double tva = rs.getDouble("valoare_tva_furnizor");
    		r.unitPrice = tva;
    		r.vatRate = valFurn + tva;
    		double vz = rs.getDouble("valoare_vz");
    		r.netValue = vz;
    		double tva2 = rs.getDouble("valoare_tva_vz");
    		r.totalValue = tva2;
    		// vatValue is the sale value minus the sale VAT minus the supplier value, for example
    		// 119 - 19 - 80 = 20. A zero sale value gives 0 here instead of minus the supplier
    		// value.
    		double ad = 0;
    		if (vz != 0)
    		    ad = vz - tva2 - valFurn;
    		r.vatValue = ad;
    		data.add(r);
    	}
    	rs.close();
    	ps.close();
    	return data;
    }

    /**
     * Accepts a comma list with or without surrounding parentheses: "(3, 5)" and "3,5" both give
     * {3, 5}, while "()" or blanks give an empty array. Any part that is not a long, including an
     * empty part as in "3,,5", throws NumberFormatException.
     */
    private static long[] parseIdList(String list) {
        String body = list.trim();
        if (body.startsWith("(") && body.endsWith(")"))
            body = body.substring(1, body.length() - 1);
        if (body.trim().isEmpty())
            return new long[0];
        String[] parts = body.split(",");
        long[] ids = new long[parts.length];
        for (int i = 0; i < parts.length; i++)
            ids[i] = Long.parseLong(parts[i].trim());
        return ids;
    }

    /**
     * -1 disables the supplier, company, type and document-kind filters. start is inclusive and stop
     * exclusive. The invoice must have both an NIR and a documente row.
     */
    public final Vector<Invoice3> listFacturi(int idFurnizor, 
                                    Timestamp start, Timestamp stop, 
                                    int statusFiscal, 
                                    int idSocietateProprie, 
                                    int tipFactura,
                                    int comandaType,
                                    String serie) throws SQLException {
        Vector<Invoice3> result = new Vector<Invoice3>();

        // Same status mapping as vatReport: 2 gives fiscal 1, 3 gives fiscal 0, and anything else
        // gives -1, which means no filter.
        int optStatusFiscal = -1;

        switch (statusFiscal) {
            case 2: optStatusFiscal = 1; break;
            case 3: optStatusFiscal = 0; break;
        }
        
        // Each filter value goes into two placeholders, one compared with the column and one
        // compared with -1.
        selectReportStatement.setInt(1, optStatusFiscal); 
        selectReportStatement.setInt(2, optStatusFiscal); 
        selectReportStatement.setInt(3, idFurnizor); 
        selectReportStatement.setInt(4, idFurnizor); 
        selectReportStatement.setTimestamp(5, start);
        selectReportStatement.setTimestamp(6, stop);
        selectReportStatement.setInt(7, idSocietateProprie);
        selectReportStatement.setInt(8, idSocietateProprie);
        selectReportStatement.setInt(9, tipFactura);
        selectReportStatement.setInt(10, tipFactura);
        selectReportStatement.setInt(11, comandaType);
        selectReportStatement.setInt(12, comandaType);

        // The pattern is matched as given against the lowercased series, so it must be lowercase
        // and carry its own % wildcards. A null pattern turns the series test off.
        if (serie != null) {
            selectReportStatement.setString(13, serie);
            selectReportStatement.setString(14, serie);
            selectReportStatement.setString(15, serie);
        } else {
            selectReportStatement.setString(13, null);
            selectReportStatement.setString(14, null);
            selectReportStatement.setString(15, null);
        }
        ResultSet rs = selectReportStatement.executeQuery();
        
        Invoice3 fctu;
        while (rs.next()) {
            fctu = new Invoice3();
            fctu.dataEmiterii = rs.getTimestamp("dateadd");
            fctu.dataScadenta = rs.getTimestamp("data_scadenta");
            // Uses the date-and-time format, while vatReport uses a date-only format.
            fctu.dataEmiteriiString = Formatters.DATE_AND_TIME_FORMAT.format(fctu.dataEmiterii);
            fctu.idFactura = rs.getInt("id_factura");
            fctu.idFurnizor = rs.getInt("id_furnizor");
            fctu.nrFactura = rs.getString("serie");
            fctu.nrNir = rs.getString("numar_nir");
            fctu.totalGeneral = rs.getDouble("totalgeneral_nou");
            fctu.idSocietate = rs.getInt("id_societatea_noastra");
            fctu.tipFactura = NirService.getInstance().getDocumentTypeByTip(rs.getInt("tip_factura"));
            fctu.idValuta = rs.getInt("id_valuta");
            fctu.curs = rs.getDouble("curs");
            fctu.reverseCharge = rs.getBoolean("reverse_charge");
            result.add(fctu);
        }
        rs.close();

        return result;
    }

    /**
     * Returns AccountEntry objects in a raw Vector, ordered by dateadd and then id.
     */
    public final Vector listUnpaid(int idFurnizor, int statusFiscal) throws SQLException {
        Vector result = new Vector();

        int optStatusFiscal = -1;

        switch (statusFiscal) {
            case 2: optStatusFiscal = 1; break;
            case 3: optStatusFiscal = 0; break;
        }
        
        selectUnpaidStatement.setInt(1, optStatusFiscal); 
        selectUnpaidStatement.setInt(2, optStatusFiscal); 
        selectUnpaidStatement.setInt(3, idFurnizor); 
        
        ResultSet rs = selectUnpaidStatement.executeQuery();
        AccountEntry fctu;
        while (rs.next()) {
            fctu = new AccountEntry();
            fctu.startDate = rs.getTimestamp("dateadd");
            // paid is the sum of the payments and amount is the invoice total; both are set before
            // computeBalance is called.
            fctu.paid = rs.getDouble("suma_achitata");
            fctu.amount = rs.getDouble("totalgeneral_nou");
            fctu.computeBalance();
            fctu.name = rs.getString("serie_factura");
            // quantity carries the invoice id.
            fctu.quantity = rs.getInt("id");
            result.add(fctu);
        }
        rs.close();

        return result;

    }

}
