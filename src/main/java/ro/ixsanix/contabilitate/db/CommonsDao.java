/*
 * Runs reporting and lookup queries on the accounting tables through statements prepared on a
 * shared PooledConnection. The constructor stores the connection and calls
 * buildPreparedStatements, so the stored statement fields are set before any query method runs.
 * Methods using a stored statement bind their parameters, walk the ResultSet into a Vector or
 * Hashtable, and close the result set. The statements are instance fields reused across calls, so
 * each call rebinds them and concurrent calls on one instance would share them. getSalesReport
 * builds its SQL per call and getPaymentTotals prepares its statement per call.
 */
package ro.ixsanix.contabilitate.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import ro.ixsanix.contabilitate.NirEntryFull;

import unnamed.PooledConnection;
import unnamed.StatementBuilder;
import unnamed.SqlUtils;
import unnamed.MathUtils;
import unnamed.AppSettings3;
import unnamed.ReportRow3;
import unnamed.CostTypeItem;
import unnamed.IncomeTypeItem;
import unnamed.ExportRecord;

public class CommonsDao extends java.lang.Object implements StatementBuilder {
	/**
	 * Public statements are only prepared here; callers bind and run them. expenseTypeByIdQuery
	 * takes a tip_cheltuiala id as its only parameter.
	 */
	public PreparedStatement expenseTypeByIdQuery;
	private PreparedStatement expenseTypesQuery;
	private PreparedStatement incomeTypesQuery;
	public PreparedStatement insertExpenseTypeStatement;
	public PreparedStatement addExpenseTypeStatement;
	public PreparedStatement insertIncomeTypeStatement;
	private PreparedStatement invoiceTotalsQuery;
	private PreparedStatement nirEntriesQuery;
	public PreparedStatement purchasePriceQuery;
	public PreparedStatement stocksBySupplierQuery;
	public PreparedStatement stockOutValueQuery;
	public PreparedStatement issuedInvoiceValueQuery;
	private PreparedStatement tvaReceptionQuery;
	/**
	 * Both prepares every statement of this class and is handed to SqlUtils.executeQuery2 for the
	 * per-call sales report SQL.
	 */
	public PooledConnection statementFactory;

    /**
     * Preparation happens here, so the statement fields are filled before any query method can be
     * called.
     */
    public CommonsDao(PooledConnection statementFactory) {
    	super();
    	this.statementFactory = statementFactory;
    	buildPreparedStatements();
    }

    @Override
    public void buildPreparedStatements() {
        // Parameter 1 is id_factura, 2 is id_magazie; with no matching rows the SUM is SQL NULL,
        // which JDBC getDouble reads as 0.
        issuedInvoiceValueQuery = this.statementFactory.prepare(
                "select sum(quantity * sell_price) as valoare from facturi_emise_items where id_factura = ? and id_magazie = ?"
        );
        // Matches time_document exactly, not a range, for the given id_magazie.
        stockOutValueQuery = this.statementFactory.prepare(
                "select sum(val_iesita_pa) from fisa_magazie where id_magazie = ? and time_document = ?"
        );

        expenseTypeByIdQuery = this.statementFactory.prepare(
                "select * from tip_cheltuiala where id = ?"
        );

        expenseTypesQuery = this.statementFactory.prepare(
                "select * from tip_cheltuiala"
        );

        incomeTypesQuery = this.statementFactory.prepare(
                "select * from tip_venit"
        );
        
        // Parameter 1 is analitic, 2 is label.
        insertExpenseTypeStatement = this.statementFactory.prepare(
                "insert into tip_cheltuiala ( analitic, label ) values ( ? , ? )"
        );
        addExpenseTypeStatement = insertExpenseTypeStatement;
        insertIncomeTypeStatement = this.statementFactory.prepare(
                "insert into tip_venit ( analitic, label ) values ( ? , ? )"
        );
        String queryStringUsanno =  "select count(id) from facturi where status = 1 and id_furnizor = ? and dateadd >= ? and dateadd < ?";
        String queryStringVanzan = "select count(id) from facturi_emise where status = 1 and id_client = ? and dateadd >= ? and dateadd < ?";
        this.statementFactory.prepare(queryStringUsanno);
        this.statementFactory.prepare(queryStringVanzan);

        // Parameter 1 binds messages.id_lang and 2 binds niruri.id. The left outer joins from
        // produse_finite down to tva_v leave tvaNoi NULL for stocks with no produse_finite row.
        String queryString = 
        	"select nir_entries.adaos_nou as adaos, " +
        	"nir_entries.nr_crt, " +
        	"nir_entries.parent_nr_crt, " +
        	"nir_entries.is_child_line, " +
        	"nir_entries.is_correction_child_line,  "  +
        	"nir_entries.ppuvtva_nou as ppuvtva, " +
        	"nir_entries.ppuv_nou as ppuv, " +
        	"messages.label as UM, " +
        	"stocks.label as denumire, " +
        	"stocks.id as ingredientId, " +
        	"factura_entries.cantitate_2 as cantitate, " +
        	"factura_entries.ppuc_nou as ppuc, " +
        	"tva.cota as cota, " +
        	"nir_entries.id as id_nir_entry, " +
        	"magazii.label as magazie, " +
        	"factura_entries.id as id_factura_entry, " +
        	"units.id as id_unit, " +
        	"tva_v.cota as tvaNoi, " +
        	"nir_entries.id_magazie, " +
        	"nir_entries.barcode, " +        	
        	"factura_entries.id_tva " +	        	
        	"from niruri inner join nir_entries on niruri.id = nir_entries.id_nir " +
        	"inner join factura_entries on nir_entries.id_factura_entry = factura_entries.id " +
        	" inner join units on factura_entries.um = units.id " +
        	" inner join stocks on (factura_entries.id_ingredient = stocks.id ) " +
        	"inner join facturi on factura_entries.id_factura = facturi.id " +
        	" inner join tva on factura_entries.id_tva = tva.id " +
        	" inner join keys on units.id_key = keys.id " +
        	"inner join messages on ( keys.id = messages.id_key and messages.id_lang = ? ) " +
        	"inner join magazii on nir_entries.id_magazie = magazii.id " +
        	"left outer join produse_Finite on factura_entries.id_ingredient = produse_finite.id_stock " +
        	"left outer join products on produse_finite.id_product = products.id " +
        	"left outer join subcategories on products.id_subcategory = subcategories.id " +
        	"left outer join tva tva_v on tva_v.id = subcategories.id_tva " +
        	"where niruri.id = ? " +
        	"order by nir_entries";
        
    	nirEntriesQuery = this.statementFactory.prepare(queryString);
    	
        // Passing -1 for both parameter 1 and parameter 2 turns the id_ingredient test into "or -1
        // = -1", so every stock matches. The date range includes both ends (<=), unlike the
        // half-open ranges elsewhere. Rows come newest dateadd first, which getTvaRatesByStock
        // relies on.
        String query2String
                = "select ppuc_nou as ppuc, cantitate_2 as cantitate, ppuvtva_nou as ppuvtva, tva.cota as tvareceptie, factura_entries.id_ingredient as stock_id from factura_entries inner join facturi on "
                + "factura_entries.id_factura = facturi.id inner join nir_entries on factura_entries.id = nir_entries.id_Factura_entry inner join tva on factura_entries.id_tva = tva.id where (id_ingredient = ? or ? = -1) and dateadd >= ? and "
                + "dateadd <= ?  and facturi.status = 1 order by dateadd desc";
        
        tvaReceptionQuery = this.statementFactory.prepare(query2String);
        
        // One row per VAT rate, facturi.id, warehouse, date and nr_nir in [?, ?); sums run over
        // cantitate_2 times the purchase (ppuc_nou) and VAT-inclusive sale (ppuvtva_nou) unit
        // prices.
        String invoiceTotalsQueryString
                = "select sum(ppuc_nou * cantitate_2) as valoare_f_tva, sum(ppuvtva_nou * cantitate_2) as total_vz, tva.cota as cota_tva, facturi.id as id_Factura, magazii.label as magazie, magazii.id as "
                + "id_magazie, facturi.dateadd as data_factura, niruri.nr_nir as nr_nir, id_furnizor, tva.id as id_tva from facturi inner join factura_entries on facturi.id = "
                + "factura_entries.id_factura inner join niruri on niruri.id_factura = facturi.id inner join nir_entries on factura_entries.id = nir_entries.id_factura_entry inner join "
                + "magazii on nir_entries.id_magazie = magazii.id inner join tva on factura_entries.id_tva = tva.id where facturi.dateadd >= ? and facturi.dateadd < ? "
                + "group by tva.cota , facturi.id, magazii.label, magazii.id, facturi.dateadd, niruri.nr_nir, tva.id order by facturi.dateadd, facturi.id, niruri.nr_nir, magazii.label";
        invoiceTotalsQuery = this.statementFactory.prepare(invoiceTotalsQueryString);
         
        String purchaseValueQueryString = " select sum(ppuc_nou * cantitate_2) as total_f_tva "
                + "from factura_entries inner join nir_entries on factura_entries.id = nir_entries.id_factura_entry where id_factura = ? and nir_entries.id_magazie = ?";        
        this.statementFactory.prepare(purchaseValueQueryString);
        String saleValueQueryString = "select sum(ppuvtva_nou * cantitate_2) as total_vz "
                + "from nir_entries inner join factura_entries on nir_entries.id_factura_entry = factura_entries.id where factura_entries.id_factura = ? and nir_entries.id_magazie = ?";
        this.statementFactory.prepare(saleValueQueryString);
        // Parameters 1 and 2 both take the supplier id, 3 and 4 both take the ingredient id; -1 in
        // a pair disables that filter. Only stocks with status 1 are returned.
        String stocksBySupplierQueryString = "select distinct id_ingredient, stocks.label from facturi inner join factura_entries on facturi.id = factura_entries.id_factura "
                + "inner join stocks on factura_entries.id_ingredient = stocks.id where (id_furnizor = ? or ? = -1) and (id_ingredient = ? or ? = -1 ) and stocks.status = 1";
        stocksBySupplierQuery = this.statementFactory.prepare(stocksBySupplierQueryString);

        // Takes the earliest fisa_magazie row strictly after the given time with positive intrata
        // and val_intrata_pa, and divides value by quantity: val_intrata_pa 150 over intrata 10
        // gives 15.
        String purchasePriceQueryString = "select val_intrata_pa / intrata as pret_achizitie from fisa_magazie where id_stock = ? and time_document > ? and intrata > 0 and val_intrata_pa > 0 order by time_document limit 1";
        purchasePriceQuery = this.statementFactory.prepare(purchasePriceQueryString);
    }
    
    /**
     * Builds one record per invoice, warehouse and VAT rate group in [startDate, endDate). The
     * generic record fields carry other meanings here: number is the invoice id, itemName the NIR
     * number, unit the warehouse name, warehouse its id (barcode empty), discount the VAT rate, quantity the VAT id, sequence the supplier, unitPrice the
     * value without VAT, and vatAmount the sale total.
     */
    public final Vector<ExportRecord> getInvoiceSummaries(Timestamp startDate, Timestamp endDate)
        throws SQLException {
        Vector<ExportRecord> result = new Vector<ExportRecord>();
        // The range is half-open: dateadd >= startDate and < endDate.
        this.invoiceTotalsQuery.setTimestamp(1, startDate);
        this.invoiceTotalsQuery.setTimestamp(2, endDate);
        ResultSet query2 = this.invoiceTotalsQuery.executeQuery();
        while (query2.next()) {
            ExportRecord record = new ExportRecord();
            record.number = query2.getInt("id_factura");
            record.unit = query2.getString("magazie");
            int unitId = query2.getInt("id_magazie");
            record.warehouse = String.valueOf(unitId);
            record.barcode = "";
            record.itemName = query2.getString("nr_nir");
            record.discount = query2.getDouble("cota_tva");
            // The invoice timestamp becomes a java.sql.Date stored as both startDate and endDate
            // of the record.
            java.sql.Date sqlDate = new java.sql.Date(query2.getTimestamp("data_factura").getTime());
            record.startDate = sqlDate;
            record.endDate = sqlDate;
            record.quantity = query2.getInt("id_tva");
            record.sequence = query2.getInt("id_furnizor");
            double purchaseNoVat = query2.getDouble("valoare_f_tva");
            // Both sums are rounded to 2 decimals before storing, so totalValue below is computed
            // from rounded values.
            purchaseNoVat = MathUtils.round(purchaseNoVat, 2);
            record.unitPrice = purchaseNoVat;
            double purchaseVat = query2.getDouble("total_vz");
            purchaseVat = MathUtils.round(purchaseVat, 2);
            record.vatAmount = purchaseVat;
            result.add(record);
        }
        query2.close();
        // Second pass after the result set is closed: totalValue is the VAT rate (discount) times
        // the value without VAT (unitPrice), rounded to 2 decimals; 0.19 times 100.00 gives 19.00.
        for (int i = 0; i < result.size(); i++) {
            ExportRecord er = result.elementAt(i);
            er.totalValue = MathUtils.round(er.discount * er.unitPrice, 2);
        }
        return result;
    }

    /**
     * Builds the SQL text per call by appending one condition per filter. stockFilter,
     * supplierFilter, companyFilter, orderTypeFilter and tagFilter add a condition only when
     * greater than 0; warehouseFilter is always appended and -1 matches every warehouse. Rows are
     * ordered by stock label then supplier.
     */
    public final Vector<ReportRow3> getSalesReport(
            int stockFilter,
            int supplierFilter,
            Timestamp startDate,
            Timestamp endDate,
            int documentType,
            int companyFilter,
            int orderTypeFilter,
            int tagFilter,
            int warehouseFilter) throws SQLException {

        Vector<ReportRow3> result = new Vector<ReportRow3>();

        // Only documentType 2 yields a positive fixedDocType and so adds the documente.fiscal = 1
        // condition; 3 yields 0, which fails the > 0 test, so 1, 3 and any other value all leave
        // the fiscal filter off.
        int fixedDocType = -1;
        switch (documentType) {
            case 1: {
                break;
            }

            case 2: {
                fixedDocType = 1;
                break;
            }

            case 3: {
                fixedDocType = 0;
                break;
            }

            default:
                break;
        }

        StringBuilder queryBuilder = new StringBuilder();
        // tva_vanzare extracts the VAT from the VAT-inclusive sale value, counting a negative
        // ppuvtva_nou as 0 and using 0 when tva_v is NULL. adaos is sale value minus that VAT
        // minus purchase value. With ppuvtva_nou 11.9, cantitate_2 10, cota 0.19 and ppuc_nou 8:
        // 119 / 1.19 * 0.19 = 19, and 119 - 19 - 80 = 20.
        queryBuilder.append(
                "select facturi.dateadd as data_factura, facturi.serie_factura as factura, niruri.nr_nir as nr_nir, factura_entries.ppuc_nou as pret_cumparare, "
                + "nir_entries.ppuvtva_nou as pret_vanzare, stocks.label as nume_stock, factura_entries.ppuc_nou * factura_entries.cantitate_2 as valoare_cumparare, "
                + "(factura_entries.ppuc_nou * factura_entries.cantitate_2 *tva_c.cota) as tva_cumparare, nir_entries.ppuvtva_nou * factura_entries.cantitate_2 as valoare_vanzare, "
                + "factura_entries.cantitate_2 as cantitate,"
                + " produse_finite.id as id_produs_finit,"
                + " coalesce( (case when nir_entries.ppuvtva_nou < 0 then 0 else nir_entries.ppuvtva_nou end) * factura_entries.cantitate_2 / (1 + tva_v.cota) * tva_v.cota , 0) as tva_vanzare,"
                + " (nir_entries.ppuvtva_nou * factura_entries.cantitate_2 - coalesce( (case when nir_entries.ppuvtva_nou < 0 then 0 else nir_entries.ppuvtva_nou end) * factura_entries.cantitate_2 / (1 + tva_v.cota) * tva_v.cota , 0)) - (factura_entries.ppuc_nou * factura_entries.cantitate_2) as adaos, "
                + " stocks.id as id_stock, id_furnizor, magazii.label as magazie from nir_entries inner join niruri on nir_entries.id_nir = niruri.id"
                + " inner join factura_entries on nir_entries.id_factura_entry = factura_entries.id"
                + " inner join facturi on factura_entries.id_factura = facturi.id"
                + " inner join tva tva_c on factura_entries.id_tva = tva_c.id"
                + " inner join stocks on factura_entries.id_ingredient = stocks.id"
                + " inner join documente on facturi.id = documente.id_factura"
                + " inner join magazii on magazii.id = nir_entries.id_magazie"
                + " left outer join produse_finite on stocks.id = produse_finite.id_stock"
                + " left outer join products on produse_finite.id_product = products.id "
                + " left outer join subcategories on products.id_subcategory = subcategories.id "
                + " left outer join tva tva_v on tva_v.id = subcategories.id_tva "
                + " where 1 = 1 "
        );

        String fiscalFilter = "";
        if (fixedDocType > 0) {
            fiscalFilter = " and documente.fiscal = 1";
        }

        String stockFilterString = "";
        if (stockFilter > 0) {
            stockFilterString = " and stocks.id = " + stockFilter;
        }

        String supplierFilterString = "";
        if (supplierFilter > 0) {
            supplierFilterString = " and id_furnizor = " + supplierFilter;
        }

        String companyFilterString = "";
        if (companyFilter > 0) {
            companyFilterString = " and facturi.id_societatea_noastra = " + companyFilter;
        }

        String orderTypeFilterString = "";
        if (orderTypeFilter > 0) {
            orderTypeFilterString = " and documente.comanda_type = " + orderTypeFilter;
        }

        String tagFilterString = "";
        if (tagFilter > 0) {
            // Keeps only stocks that have a stocks_tags row with the given id_Tag.
            tagFilterString = " and stocks.id in ( select id_stock from stocks_Tags where stocks_tags.id_Tag = " + tagFilter + " and stocks_tags.id_stock = stocks.id ) ";
        }
        // The timestamps are written into the SQL through Timestamp.toString inside quotes; the
        // range is half-open like getInvoiceSummaries.
        String dateFilterString = " and facturi.dateadd >= '" + startDate + "' and facturi.dateadd < '" + endDate + "'";
        String warehouseFilterString = " and ( nir_entries.id_magazie = " + warehouseFilter + " or " + warehouseFilter + " = -1) ";

        queryBuilder.append(fiscalFilter);
        queryBuilder.append(stockFilterString);
        queryBuilder.append(supplierFilterString);
        queryBuilder.append(companyFilterString);
        queryBuilder.append(orderTypeFilterString);
        queryBuilder.append(tagFilterString);
        queryBuilder.append(dateFilterString);
        queryBuilder.append(warehouseFilterString);

        queryBuilder.append(" order by stocks.label, id_furnizor");

        String salesReportQueryString = queryBuilder.toString();
        // Runs the assembled string through SqlUtils.executeQuery2 with the shared connection
        // instead of a stored prepared statement.
        ResultSet query2 = SqlUtils.executeQuery2(salesReportQueryString, this.statementFactory);
        while (query2.next()) {
            ReportRow3 row = new ReportRow3();
            row.invoiceDate = query2.getString("data_factura");
            row.invoiceTimestamp = query2.getTimestamp("data_factura");
            row.invoiceNumber = query2.getString("factura");
            row.nirNumber = query2.getString("nr_nir");
            row.supplierId = query2.getInt("id_furnizor");
            int stockId = query2.getInt("id_stock");
            row.purchasePrice = query2.getDouble("pret_cumparare");
            row.stockName = query2.getString("nume_stock");
            double purchaseValue = query2.getDouble("valoare_cumparare");
            row.purchaseValue = purchaseValue;
            row.quantity = query2.getDouble("cantitate");
            row.purchaseVat = query2.getDouble("tva_cumparare");
            row.warehouseName = query2.getString("magazie");
            // getInt returns 0 for a NULL id, so stocks with no produse_finite row give 0 here.
            int finInd = query2.getInt("id_produs_finit");

            double salePrice = 0;
            double saleValue = 0;
            double vatPrice = 0;
            double markup = 0;

            // Sale columns are copied only for rows with a produse_finite match; for other rows
            // sale price, value, VAT and markup stay 0 even though the query computed them.
            if (finInd > 0) {
                salePrice = query2.getDouble("pret_vanzare");
                saleValue = query2.getDouble("valoare_vanzare");
                vatPrice = query2.getDouble("tva_vanzare");
                markup = query2.getDouble("adaos");

            }
            row.saleValue = saleValue;
            row.salePrice = salePrice;
            row.saleVat = vatPrice;
            row.markup = markup;

            result.add(row);
        }
        query2.close();
        return result;
    }
    /**
     * Returns the entries of one niruri row, ordered as the query orders them, with purchase VAT
     * and value computed per row.
     */
    public final Vector<NirEntryFull> getNirEntries(int nirId) throws SQLException {
        Vector<NirEntryFull> entries = new Vector<NirEntryFull>();
        // Parameter 1 is messages.id_lang, fixed to 1; parameter 2 selects the niruri row.
        this.nirEntriesQuery.setInt(1, 1);
        this.nirEntriesQuery.setInt(2, nirId);
        ResultSet set = this.nirEntriesQuery.executeQuery();
        while (true) {
            if (!set.next()) {
                break;
            }

            double quantity = set.getDouble("cantitate");
            double unitPrice = set.getDouble("ppuc");
            double tva = set.getDouble("cota");
            // Unrounded purchase VAT: cota 0.19, quantity 10 and ppuc 8 give 15.2.
            double tvaReceived = tva * quantity * unitPrice;
            NirEntryFull nirEntry = new NirEntryFull(
                    set.getInt("id_nir_entry"),
                    set.getInt("id_factura_entry"),
                    set.getInt("ingredientId"),
                    set.getString("denumire"),
                    set.getString("UM"),
                    quantity,
                    unitPrice,
                    set.getDouble("adaos"),
                    set.getDouble("ppuv"),
                    set.getDouble("ppuvtva"),
                    tvaReceived,
                    set.getInt("id_unit"),
                    MathUtils.round(set.getDouble("tvaNoi"), 2),
                    set.getInt("id_magazie"),
                    set.getString("magazie"),
                    set.getInt("id_tva"),
                    set.getString("barcode")
            );

            // Purchase value is rounded to the decimals set in AppSettings3, while tvaReceived
            // above stays unrounded.
            nirEntry.setValoareCumparare(MathUtils.round(quantity * unitPrice, AppSettings3.getInstance().decimals));
            nirEntry.setNrCrt(set.getInt("nr_crt"));
            nirEntry.setParentNrCrt(set.getInt("parent_nr_crt"));
            nirEntry.setChildLine(set.getBoolean("is_child_line"));
            nirEntry.setCorrectionChildLine(set.getBoolean("is_correction_child_line"));
            entries.add(nirEntry);
        }
        set.close();

        return entries;
    }

    /**
     * Maps stock id to the VAT rate of its most recent received entry in [startDate, endDate],
     * both ends included. Because rows arrive newest dateadd first and only the first rate seen
     * per stock is stored, later rows for that stock are ignored.
     */
    public final Map<Integer, Double> getTvaRatesByStock(Timestamp startDate, Timestamp endDate) throws SQLException {
        Map<Integer, Double> tvaMap = new Hashtable<Integer, Double>();
        // -1 in both slots disables the stock filter so every stock in the range is read.
        this.tvaReceptionQuery.setInt(1, -1);
        this.tvaReceptionQuery.setInt(2, -1);
        this.tvaReceptionQuery.setTimestamp(3, startDate);
        this.tvaReceptionQuery.setTimestamp(4, endDate);
        ResultSet tvaRateQuery = this.tvaReceptionQuery.executeQuery();
        while(tvaRateQuery.next()) {
            double tvaRate = tvaRateQuery.getDouble("tvareceptie");
            int stockId = tvaRateQuery.getInt("stock_id");
            Double maybeValue = tvaMap.get(stockId);
            if (maybeValue == null) {
            	Double newValue = tvaRate;
                tvaMap.put(stockId, newValue);
            }
        }
        tvaRateQuery.close();
        return tvaMap;
    }

    /**
     * The average purchase price of each stock over the invoices of [startDate, endDate), by
     * stock id.
     */
    public final Map<Integer, Double> getPaymentTotals(Timestamp startDate, Timestamp endDate) throws SQLException {
        Map<Integer, Double> result = new Hashtable<Integer, Double>();
        // A new statement is prepared on every call. The average is weighted by quantity: 10 at 8
        // and 30 at 12 give (80 + 360) / 40 = 11. The HAVING clause drops stocks whose total
        // quantity is 0, so the division never runs on a zero total; only facturi with status 1
        // count.
        PreparedStatement ps = this.statementFactory.prepare("select fe.id_ingredient, sum(fe.cantitate_2 * fe.ppuc_nou) / sum(fe.cantitate_2) "
                + "from factura_entries fe inner join facturi f on fe.id_factura = f.id "
                + "where f.status = 1 and f.dateadd >= ? and f.dateadd < ? group by fe.id_ingredient having sum(fe.cantitate_2) <> 0");
        ps.setTimestamp(1, startDate);
        ps.setTimestamp(2, endDate);
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
            result.put(rs.getInt(1), rs.getDouble(2));
        }
        rs.close();
        return result;
    }

    /**
     * Returns a raw Vector of CostTypeItem built from id, analitic and label, in the order the
     * database returns rows.
     */
    public final Vector getExpenseTypes() throws SQLException {
        Vector expenses = new Vector();

        ResultSet query2 = this.expenseTypesQuery.executeQuery();

        while (query2.next()) {
            CostTypeItem n = new CostTypeItem(query2.getInt("id"), query2.getString("analitic"), query2.getString("label"));
            expenses.add(n);
        }

        query2.close();
        return expenses;
    }

    /**
     * Returns a raw Vector of IncomeTypeItem; each item is built from the label column alone.
     */
    public final Vector getIncomeTypes() throws SQLException {
        Vector incomeTypes = new Vector();
        ResultSet query2 = this.incomeTypesQuery.executeQuery();
        while (query2.next()) {
        	int id = query2.getInt("id");
        	String analytic = query2.getString("analitic");
        	String label = query2.getString("label");
            IncomeTypeItem item = new IncomeTypeItem(label);
            incomeTypes.add(item);
        }
        query2.close();
        return incomeTypes;
    }

    /**
     * Returns null for an SQL NULL, which getInt would report as 0. The value is parsed from its
     * toString form, so a non-integer text such as "3.5" throws NumberFormatException.
     */
    public static Integer getNullableInt(ResultSet tvaRateQuery, String columnName) throws SQLException {
        Object maybeResult = tvaRateQuery.getObject(columnName);
        if (maybeResult != null) {
            return Integer.parseInt (maybeResult.toString());
        } else {
            return null;
        }
    }

    /**
     * Same as getNullableInt but parses with Long.parseLong, for values beyond the int range.
     */
    public static Long getNullableLong(ResultSet tvaRateQuery, String columnName) throws SQLException {
        Object maybeResult = tvaRateQuery.getObject(columnName);
        if (maybeResult != null) {
            return Long.parseLong (maybeResult.toString());
        } else {
            return null;
        }
    }

}
