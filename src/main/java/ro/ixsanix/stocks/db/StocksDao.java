/*
 * Reads and writes the stock data kept in PostgreSQL tables such as stocks, magazii, fisa_magazie,
 * fise_active, faptic, corectii, bonuri_consum, stock_transfer and modificari_pret. Instance
 * methods bind their arguments to prepared statements that buildPreparedStatements creates once on
 * the PooledConnection and stores in fields, so it must run before them. Each statement is reused,
 * and its parameters stay bound until the next call sets them again. Static methods instead
 * assemble SQL text from their arguments and run it through AsyncRunner on a Connection passed in.
 * Stock levels are computed by summing fisa_magazie rows as intrata minus iesita, and many readers
 * copy columns into shared bean types whose field names differ from the columns, so each reader's
 * mapping is what callers depend on.
 */
package ro.ixsanix.stocks.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import ro.ixsanix.stocks.SYNC_DATA_TYPE;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.StockLogic.COMANDA_TYPE;
import ro.ixsanix.stocks.StockMomentanBean;
import ro.ixsanix.stocks.StockTransferItem;
import ro.ixsanix.stocks.TIP_STOCK_DEVER;
import ro.ixsanix.utils.TIP_ORDER;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AppSettings2;
import unnamed.ArticleInfo;
import unnamed.ArticleType;
import unnamed.AsyncRunner;
import unnamed.CodeKey;
import unnamed.CommandTotals;
import unnamed.ConsumptionItem;
import unnamed.StockMovement;
import unnamed.PriceRecord;
import unnamed.CorectieDiff;
import unnamed.CostRecord;
import unnamed.PlacedItem;
import unnamed.DatedAmount2;
import unnamed.PooledConnection;
import unnamed.FisaMagazieRow;
import unnamed.LocationRecord;
import unnamed.MathUtils;
import unnamed.NumberFormatter;
import unnamed.NumberParser;
import unnamed.OrderLine;
import unnamed.OrderRecord2;
import unnamed.PriceChange;
import unnamed.QuantityPoint;
import unnamed.DisplayKeys;
import unnamed.SizedItem;
import unnamed.StatementBuilder;
import unnamed.StockItem;
import unnamed.Warehouse;
import unnamed.StockLabel;
import unnamed.StockLevelRow;
import unnamed.StockLevelRowComparator;
import unnamed.StockMovement2;
import unnamed.StockMovementTotals;
import unnamed.StockPriceTagListToken;
import unnamed.StockWindow;
import unnamed.TagEntry;
import unnamed.TimedEntry;
import unnamed.VatRate;

/**
 * The annotation silences boxing warnings raised where ints and doubles move in and out of Integer
 * and Double maps and fields, as in mapQtyByStock and getAvailableStock; StatementBuilder is
 * satisfied by buildPreparedStatements.
 */
@SuppressWarnings("boxing")
public class StocksDao implements StatementBuilder {
    
    /**
     * Pool that every prepared statement comes from; its connection field is also used directly
     * for createArrayOf and for the per-call statement in listStockMomentan. Statements already
     * built are not rebuilt if this field is replaced.
     */
    public PooledConnection database;
    
    /*
     * magazii
     */
    private PreparedStatement activeWarehouses, warehouseByLabel, warehouseById;
    /**
     * Lookups on consumption_reason by id and of rows with status 1; callers bind parameter 1 of
     * consumptionReasonById and run both themselves.
     */
    public PreparedStatement consumptionReasonById, activeConsumptionReasons;
    
    /**
     * Ten parameters in the order label, the five account columns from cont_materii_prime to
     * cont_adaos_comercial, is_marfa, centru_cost, centru_profit, then the magazii id last;
     * cont_tva_deductibil is among the bound columns here, unlike in insertWarehouse.
     */
    public PreparedStatement updateWarehouseStmt;
    private PreparedStatement insertWarehouseStmt;
    
    /*
     * products 
     */
    private PreparedStatement stockIdsByProducts, deactivateProductStmt,
    deactivateFiniteByStockStmt, deleteFiniteByProductStmt, insertFiniteProductStmt, stockProductMappingStmt;
    // corectii section
    private PreparedStatement insertCorectieItemStmt, corectieByIdStmt, corectieItemsFilteredStmt, corectiiFilteredStmt;
    /**
     * Statements on corectii, corectii_items and inventar_files that callers bind and run
     * themselves; inventarFilesFilteredStmt takes status twice (-1 for any) and then the warehouse
     * id, and returns files newest first.
     */
    public PreparedStatement deleteCorectieItemsStmt, updateCorectieDateStmt, insertCorectieStmt, updateInventarFileStatusStmt,
    inventarFilesFilteredStmt, deleteCorectieStmt, insertInventarFileStmt;        
    // tip articol
    private PreparedStatement articleTypeByIdStmt, articleTypeByNameStmt, updateStockArticleTypeStmt;
    /**
     * Takes no parameters; each row it returns can be turned into an ArticleType with
     * readArticleType.
     */
    public PreparedStatement allArticleTypesStmt;
    
    /**
     * Statements callers bind and run directly; their parameter order is the column order of the
     * SQL in buildPreparedStatements, with the row id last in each update. updateStockLevelsStmt
     * finds its stock through a product code (products.cod) instead of a stock id.
     */
    public PreparedStatement insertStockTransferStmt, transferByIdStmt, updateTransferItemBuyPriceStmt, deleteStockTransferStmt, updateStockTransferStmt,
    insertConsumptionVoucherStmt, deleteConsumptionItemStmt, updateSupplyRequestStmt, insertSupplyRequestStmt,
    deleteConsumptionVoucherStmt, updateConsumptionVoucherStmt, addItemValueStmt, resetItemValueStmt, updateConsumptionTotalStmt,
    updateStockLevelsStmt, updateCurrencyStmt, productIdsByStockStmt, deleteFapticByStockWarehouseStmt,
    priceChangeByIdStmt, updatePriceChangeStmt, deletePriceChangeStmt, insertStockCmpStmt, deleteStockCmpFromStmt,
    updateStockCmpStmt, deleteStockConsumAfterStmt, deleteStockConsumStmt,
    stockConsumByFisaStmt, fisaTotalsStmt, deleteFisaIntervalStmt, transferItemByIdStmt, consumptionVoucherByIdStmt;
    /**
     * Keeps only the pool; no statement exists until buildPreparedStatements runs, so that call
     * must come before any instance method that uses a statement field, or the method fails with
     * NullPointerException.
     */
    public StocksDao(PooledConnection database) {
        this.database = database;
    }
    
    private PreparedStatement fisaByTimeStmt, deleteStockConsumByTimeStmt, fiseFifoStmt,
    insertTransferItemStmt, transferItemsByTransferStmt, transfersFilteredStmt, upsertSyncTriggerStmt,
    stockCmpBeforeStmt, sellsFromWarehouseStmt, commandedStockStmt, commandedSalesStmt,
    deleteTransferItemStmt, stockPriceInfoStmt, updateEtaStmt, deactivateStockStmt,
    updateUniqueCodeStmt, updateTransferValueStmt, purchaseLotsByStockStmt, updateSellPriceStmt;
    private PreparedStatement priceBeforeStmt, insertPriceChangeStmt, priceAfterStmt, priceChangesFilteredStmt, invoiceOwnersByFisaStmt;
    /*
     * stocks
     */
    private PreparedStatement insertStockStmt, updateStockStmt, stocksByIds, stockByLabel,
    stockByUniqueCode, allStocks;
    /*
     * bonuri consum
     */
    private PreparedStatement consumptionItemsByVoucherStmt, consumptionVouchersFilteredStmt, insertConsumptionItemStmt;
    /*
     * faptic
     */
    private PreparedStatement maxFapticNrStmt, fapticQtyByStockStmt, fapticCountByStockStmt, 
    deleteFapticByWarehouseStmt, insertFapticStmt;
    /*
     * fise active
     */
    private PreparedStatement activeFiseByStocks;
    /*
     * stock_consum
     */
    private PreparedStatement insertStockConsumStmt;
    /*
     * fisa_magazie
     */
    private PreparedStatement deleteFisaByTimeStmt, fisaFilteredStmt, insertFisaStmt, availableStockStmt,
    invoiceSalesReportStmt, stockSummaryStmt, deleteFisaByStockTimeStmt;
    /*
     *  stock_transfer
     */

	public PreparedStatement transferredStockListStmt;
	/**
	 * Binds four parameters: start and end of the transfer time as a half-open range, a pattern
	 * matched against the upper-cased stock label, and a value that turns the label filter off
	 * when it equals 'All'. Rows come newest first, with source and destination labels and the
	 * user login, NULL when the transfer has no user.
	 */
	public PreparedStatement transferReportStmt;
    
    /**
     * Sets id_tip_articol of one stock and touches last_updated; an id with no stocks row changes
     * nothing and raises no error.
     */
    public final void updateStockArticleType(int articleTypeId, int stockId) throws SQLException {
        updateStockArticleTypeStmt.setInt(1, articleTypeId);
        updateStockArticleTypeStmt.setInt(2, stockId);
        updateStockArticleTypeStmt.execute();
    }
    
    /**
     * tip_stock_dever must hold the exact name of a TIP_STOCK_DEVER constant, since Enum.valueOf
     * throws IllegalArgumentException on any other text and NullPointerException on NULL.
     */
    public static ArticleType readArticleType(ResultSet rs) throws SQLException {
        final ArticleType type = new ArticleType();
        type.code = rs.getString("cod");
        type.account = rs.getString("cont");
        type.debitAccount = rs.getString("cont_debit");
        type.consumptionAccount = rs.getString("cont_consum");
        type.name = rs.getString("nume");
        type.id = rs.getInt("id");
        type.stockDeverType = TIP_STOCK_DEVER.valueOf(rs.getString("tip_stock_dever"));
        return type;
    }
    
    /**
     * Returns the tip_articol row with this id, or null when there is none. Any failure,
     * SQLException included, is rethrown unchanged through sneakyThrow, so callers receive the
     * checked exception although the signature declares none.
     */
    public final ArticleType findArticleType(int id) {
        try {
            articleTypeByIdStmt.setInt(1, id);
            ArticleType result = null;
            ResultSet rs = articleTypeByIdStmt.executeQuery();
            if (rs.next()) {
                result = readArticleType(rs);
            }
            rs.close();
            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    
    /**
     * Looks up a tip_articol by exact name; when several rows share it, only the first one the
     * database returns is read, and null means no match.
     */
    public final ArticleType findArticleTypeByName(String name) throws SQLException {
        articleTypeByNameStmt.setString(1, name);
        ArticleType result = null;
        ResultSet rs = articleTypeByNameStmt.executeQuery();
        if (rs.next()) {
            result = readArticleType(rs);
        }
        rs.close();
        return result;
    }
    
    /**
     * Copies cantitate, valoare and id_stock of a stock_cmp row into a QuantityPoint; the row id
     * is not kept.
     */
    private static QuantityPoint readStockQuantity(ResultSet rs) throws SQLException {
        final QuantityPoint point = new QuantityPoint();
        point.quantity = rs.getDouble("cantitate");
        point.value = rs.getDouble("valoare");
        point.stockId = rs.getInt("id_stock");
        rs.getInt("id");
        return point;
    }
    
    /**
     * Returns the stock_cmp rows of one stock dated strictly before time, newest first, so element
     * 0 is the latest point before that moment; an empty vector means there is none.
     */
    public final Vector<QuantityPoint> listStockCmp(int stockId, Timestamp time) throws SQLException {
        Vector<QuantityPoint> result = new Vector<>();
        stockCmpBeforeStmt.setInt(1, stockId);
        stockCmpBeforeStmt.setTimestamp(2, time);
        ResultSet rs = stockCmpBeforeStmt.executeQuery();
        while (rs.next()) {
            result.add(readStockQuantity(rs));
        }
        rs.close();
        return result;
    }
    
    /**
     * withLabel must be true only when the query joined stocks.label, as priceChangesFilteredStmt
     * does; otherwise label and stockName stay null. date mirrors dateadd, and value and newPrice
     * both mirror pret_vz, so the three price fields agree after reading.
     */
    public static PriceChange readPriceChange(ResultSet rs, boolean withLabel) throws SQLException {
        final PriceChange change = new PriceChange();
        change.id = rs.getInt("id");
        change.dateAdded = rs.getTimestamp("dateadd");
        change.stockId = rs.getInt("id_stock");
        change.sellPrice = rs.getDouble("pret_vz");
        change.oldPrice = rs.getDouble("old_price");
        if (withLabel) {
            change.label = rs.getString("label");
        }
        change.date = change.dateAdded;
        change.value = change.newPrice = change.sellPrice;
        change.stockName = change.label;
        return change;
    }
    
    /**
     * Records a new sell price for a stock at the given time; old_price is not part of the insert,
     * so the row gets whatever the table gives an omitted column.
     */
    public final void addPriceChange(final int stockId, final Timestamp time, final double value) throws SQLException {
        this.insertPriceChangeStmt.setInt(1, stockId);
        this.insertPriceChangeStmt.setDouble(2, value);
        this.insertPriceChangeStmt.setTimestamp(3, time);
        this.insertPriceChangeStmt.execute();
    }
    
    /**
     * Returns {pret_vz, old_price} of the latest change strictly before dateadd, since the query
     * orders newest first and only the first row is read. With changes at 10:00 and 12:00, asking
     * at 11:00 gives the 10:00 prices and asking at 09:00 leaves {-1, -1}.
     */
    public final double[] getPriceBefore(final Timestamp dateadd, final int stockId) throws SQLException {
        double[] result = new double[] { -1, -1};
        this.priceBeforeStmt.setInt(1, stockId);
        this.priceBeforeStmt.setTimestamp(2, dateadd);
        ResultSet rs = this.priceBeforeStmt.executeQuery();
        if (rs.next()) {
            result[0] = rs.getDouble(1);
            result[1] = rs.getDouble(2);
        }
        rs.close();
        return result;
    }
    
    /**
     * Mirror of getPriceBefore: the earliest change strictly after dateadd, {-1, -1} when there is
     * none; a change at exactly dateadd is found by neither method.
     */
    public final double[] getPriceAfter(final Timestamp dateadd, final int stockId) throws SQLException {
        double[] result = new double[] { -1, -1};
        this.priceAfterStmt.setInt(1, stockId);
        this.priceAfterStmt.setTimestamp(2, dateadd);
        ResultSet rs = this.priceAfterStmt.executeQuery();
        if (rs.next()) {
            result[0] = rs.getDouble(1);
            result[1] = rs.getDouble(2);
        }
        rs.close();
        return result;
    }
    
    /**
     * params must hold an Integer under "id_stock_key" (-1 for every stock) and Dates under the
     * start and stop keys of DisplayKeys; a missing entry fails on unboxing or getTime. The window
     * includes start and excludes stop, and rows come sorted by stock label, then date.
     */
    public final Vector<PriceChange> listPriceChanges(final Hashtable params) throws SQLException {
        final int stockId = (Integer) params.get("id_stock_key");
        final Date start = (Date) params.get(DisplayKeys.startKey), stop = (Date) params.get(DisplayKeys.stopKey);
        priceChangesFilteredStmt.setInt(1, stockId);
        priceChangesFilteredStmt.setInt(2, stockId);
        priceChangesFilteredStmt.setTimestamp(3, new Timestamp(start.getTime()));
        priceChangesFilteredStmt.setTimestamp(4, new Timestamp(stop.getTime()));
        final ResultSet rs = priceChangesFilteredStmt.executeQuery();
        final Vector<PriceChange> resultList = new Vector<>();
        while (rs.next()) {
            resultList.add(readPriceChange(rs, true));
        }
        rs.close();
        return resultList;
    }
    
    /**
     * Prepares the statements on the pool and stores those this class uses in its fields; it must
     * run once before the instance methods. The pattern (x = ? or ? = -1) recurs throughout: the
     * same value is bound to both placeholders, so -1 makes the second test true and drops that
     * filter, while any other value leaves the first test in force.
     */
    @Override
    public void buildPreparedStatements() {
        database.prepareStatement("insert into stock_momentan_exported_events ( id_stock, qty_exported, export_date, exported_ok) values ( ?, ?, ?, false) ");
        database.prepareStatement("update stock_momentan_exported_events set exported_ok = true where id = ?");
        transferredStockListStmt = database.prepareStatement("select distinct(stocks.id), upper(stocks.label) as produs from transfer_items inner join stocks on stocks.id = transfer_items.id_stock order by upper(stocks.label)");
        transferReportStmt = database.prepareStatement("select transfer_items.id_stock, stocks.label, transfer_items.img_src, stock_transfer.time_transfer, transfer_items.quantity as cantitate, (select label from magazii where id = stock_transfer.id_sursa) as sursa, (select label from magazii where id = stock_transfer.id_dest) as destinatie, users.login as user from stock_transfer inner join transfer_items on transfer_items.id_transfer = stock_transfer.id inner join stocks on stocks.id = transfer_items.id_stock left outer join users on users.id = stock_transfer.id_user where stock_transfer.time_transfer >= ? and stock_transfer.time_transfer < ? and (upper(stocks.label) like ? or ? = 'All') order by stock_transfer.time_transfer desc ");
        insertSupplyRequestStmt = database.prepareStatement("insert into cereri_aprovizionare ( id_stock, id_operator, id_supervizor, id_magazie, id_furnizor, status, cantitate_ceruta, pret_negociat, nr_zile_comanda, cantitate_recomandata_minim, cantitate_recomandata_maxim, cantitate_iesita_referinta, cantitate_intrata_medie_per_comanda_referinta,  cantitate_existenta_magazie, cantitate_existenta_total, cantitate_deja_comandata, referinta_start, referinta_stop, data_cerere ) values ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP)");
        updateSupplyRequestStmt = database.prepareStatement("update cereri_aprovizionare set id_stock = ?, id_operator= ?, id_supervizor= ?, id_magazie= ?, id_furnizor= ?, status= ?, cantitate_ceruta = ?,pret_negociat = ?,nr_zile_comanda = ?,cantitate_recomandata_minim = ?,cantitate_recomandata_maxim= ?, cantitate_iesita_referinta = ?,cantitate_intrata_medie_per_comanda_referinta = ?, cantitate_existenta_magazie = ?,cantitate_existenta_total = ?,cantitate_deja_comandata= ?, referinta_start = ?,referinta_stop = ? where id = ?");
        // Both price lookups read only their first row, so the sort picks the nearest change:
        // descending for the one before, ascending for the one after.
        priceBeforeStmt = database.prepareStatement("select pret_vz, old_price from modificari_pret where id_stock = ? and dateadd < ? order by dateadd desc");
        priceAfterStmt = database.prepareStatement("select pret_vz, old_price from modificari_pret where id_stock = ? and dateadd > ? order by dateadd");
        insertPriceChangeStmt = database.prepareStatement("insert into modificari_pret (id_stock,pret_vz,dateadd) values (?,?,?)");
        priceChangeByIdStmt = database.prepareStatement("select * from modificari_pret where id = ?");
        database.prepareStatement("select * from modificari_pret where dateadd = ?");
        updatePriceChangeStmt = database.prepareStatement("update modificari_pret set pret_vz = ?, dateadd = ? where id = ?");
        deletePriceChangeStmt = database.prepareStatement("delete from modificari_pret where id = ?");
        // Filters on a stock id (bound twice, -1 for all) and a half-open date range; ordering by
        // label keeps each stock's changes together in date order.
        priceChangesFilteredStmt = database.prepareStatement("select modificari_pret.*,  stocks.label from modificari_pret inner join stocks on stocks.id = modificari_pret.id_stock  where (id_stock = ? or ? = -1) and dateadd >= ? and dateadd < ? order by label, dateadd");
        insertStockCmpStmt = database.prepareStatement("insert into stock_cmp(id_stock, time_document, valoare, cantitate) values ( ?, ?, ?, ?)");
        stockCmpBeforeStmt = database.prepareStatement("select * from stock_cmp where id_stock = ? and time_document < ? order by time_document desc");
        database.prepareStatement("select * from stock_cmp where id_stock = ? and time_document = ?");
        deleteStockCmpFromStmt = database.prepareStatement("delete from stock_cmp where id_stock = ? and time_document >= ? ");
        updateStockCmpStmt = database.prepareStatement("update stock_cmp set cantitate = ?, valoare = ? where id = ?");
        warehouseByLabel = database.prepareStatement("select *  from magazii where label = ?");
        database.prepareStatement("select * from alterare_pret where id = ?");
        database.prepareStatement("insert into alterare_pret (id_magazie, id_stock, dateadd, quantity, newSellPrice, oldSellPrice) values (?, ?, ?, ?, ?, ?)");
        database.prepareStatement("select time_document from fisa_magazie where id = ?");
        database.prepareStatement("select * from fisa_magazie where id = ?");
        fisaByTimeStmt = database.prepareStatement("select fisa_magazie.*, stocks.label as produs from fisa_magazie inner join stocks on fisa_magazie.id_stock = stocks.id where time_document = ?");
        database.prepareStatement("select intrata from fisa_magazie where id = ?");
        // Per-stock sums up to and including the given time for one warehouse; parameter 2 is an
        // int array matched with ANY, and parameters 3 and 4 carry the fiscal value 1, 0 or -1 for
        // all.
        stockSummaryStmt = database.prepareStatement("select id_stock, sum(intrata - iesita) as stock, sum(val_intrata_pa - val_iesita_pa) as valoare, sum(val_intrata_pv - val_iesita_pv) as valoare_vz from fisa_magazie where id_magazie = ? and id_stock = ANY(?) and (fiscal = ? or ? = -1) and time_document <= ? group by id_stock");
        deleteFisaByTimeStmt = database.prepareStatement("delete from fisa_magazie where time_document = ?");
        warehouseById = database.prepareStatement("select * from magazii where id = ?");
        consumptionReasonById = database.prepareStatement("select * from consumption_reason where id = ?");
        activeConsumptionReasons = database.prepareStatement("select * from consumption_reason where status = 1");
        updateSellPriceStmt = database.prepareStatement("update stocks set sell_price = ?, last_updated = CURRENT_TIMESTAMP where id = ?");
        updateEtaStmt = database.prepareStatement("update stocks set eta = ? , last_updated = CURRENT_TIMESTAMP where id = ?");
        updateStockLevelsStmt = database.prepareStatement("update stocks  set warning_level = ?, critical_level = ? , last_updated = CURRENT_TIMESTAMP where stocks.id =  (select stocks.id from stocks  inner join produse_finite on stocks.id = produse_finite.id_stock  inner join products on produse_finite.id_product = products.id  where products.cod = ?)");
        updateCurrencyStmt = database.prepareStatement("update stocks set id_valuta = ? , last_updated = CURRENT_TIMESTAMP where id = ?");
        database.prepareStatement("select id from products where id in ( select id_product from produse_finite)");
        deactivateFiniteByStockStmt = database.prepareStatement("update produse_finite set status = 2 where id_stock = ?");
        productIdsByStockStmt = database.prepareStatement("select id_product from produse_finite where id_stock = ?");
        insertFiniteProductStmt = database.prepareStatement("insert into produse_finite ( id_stock, id_product,status) values ( ?, ?, 1)");
        deactivateProductStmt = database.prepareStatement("update products set status = 2 where id = ? ");
        database.prepareStatement("delete from produse_finite");
        database.prepareStatement("delete from products where id = ?");
        // One row per active stock with its active product, or -1 as id_product_ when it has none;
        // a stock linked to several active products yields several rows.
        stockProductMappingStmt = database.prepareStatement("select stocks.id as id_stock_, coalesce(produse_finite.id_product, -1) as id_product_ from stocks left outer join produse_finite on (stocks.id = produse_Finite.id_stock and produse_finite.status = 1 ) where (stocks.id = ? or ? = -1) and stocks.status = 1");
        // Parameter 1 is an array of product ids; status is bound twice, and -1 takes every link
        // whatever its status.
        stockIdsByProducts = database.prepareStatement("select id_stock, id_product from produse_finite  where id_product = ANY(?) and (produse_finite.status = ? OR ? = -1)");
        insertWarehouseStmt = database.prepareStatement("insert into magazii(label, cont_materii_prime, cont_marfuri, cont_tva_deductibil, cont_tva_neexigibil, cont_adaos_comercial, is_marfa, status, centru_cost, centru_profit) values (?, ?, ?, ?, ?, ?, ?, 1, ?, ?)");
        updateWarehouseStmt = database.prepareStatement("update magazii set label = ? , cont_materii_prime = ?, cont_marfuri = ?, cont_tva_deductibil = ?, cont_tva_neexigibil = ?, cont_adaos_comercial = ?, is_marfa = ?, centru_cost = ?, centru_profit = ? where id = ?");
        database.prepareStatement("insert into magazii_sectii ( id_magazie, id_category ) values ( ?, ? )");
        database.prepareStatement("update magazii set label = ? where id = ?");
        database.prepareStatement("delete from magazii_sectii");
        activeWarehouses = database.prepareStatement("select * from magazii where status = 1");
        database.prepareStatement("delete from magazii_sectii");
        stocksByIds = database.prepareStatement("select * from stocks where id = ANY(?)");
        stockByLabel = database.prepareStatement("select * from stocks where label = ? and status = 1");
        stockByUniqueCode = database.prepareStatement("select * from stocks where unique_code = ? and status = 1");
        // Binding 1 keeps only status 1 rows, because 1 never equals -1; binding -1 makes the
        // second test true and returns every stock, ordered by label.
        allStocks = database.prepareStatement("select * from stocks where status = 1 or ? = -1 order by label");
        insertStockStmt = database.prepareStatement("insert into stocks ( label, id_unit, warning_level, critical_level, sell_price, status, descarca_stoc, eta) values ( ? , ?, ?, ?, ?, 1, ?, ?)");
        updateUniqueCodeStmt = database.prepareStatement("update stocks set unique_code = ? , last_updated = CURRENT_TIMESTAMP where id = ?");
        database.prepareStatement("select label from stocks where id = ?");
        deactivateStockStmt = database.prepareStatement("update stocks set status = 2 , last_updated = CURRENT_TIMESTAMP where id = ?");
        updateStockStmt = database.prepareStatement("update stocks set label = ?, id_unit = ?,  warning_level = ? , critical_level = ?, descarca_stoc = ?, last_updated = CURRENT_TIMESTAMP where id = ?");
        database.prepareStatement("delete from stocks");
        stockPriceInfoStmt = database.prepareStatement("select sell_price, last_updated from stocks where id = ?");
        insertCorectieStmt = database.prepareStatement("insert into corectii ( id_magazie, dateadd ) values ( ?, ? )");
        insertCorectieItemStmt = database.prepareStatement("insert into corectii_items ( id_corectie, id_stock, quantity, f_mode ) values (?,?,?,?)");
        corectieByIdStmt = database.prepareStatement("select * from corectii where id = ?");
        corectiiFilteredStmt = database.prepareStatement("select * from corectii where (id_magazie = ? or ? = -1 ) and dateadd >= ? and dateadd <= ?");
        corectieItemsFilteredStmt = database.prepareStatement("select * from corectii_items where id_corectie = ? and (id_stock = ANY(?) or ? = -1 )");
        deleteCorectieStmt = database.prepareStatement("delete from corectii where id = ?");
        deleteCorectieItemsStmt = database.prepareStatement("delete from corectii_items where id_corectie = ?");
        updateCorectieDateStmt = database.prepareStatement("update corectii set dateadd = ? where id = ?");
        insertInventarFileStmt = database.prepareStatement("insert into inventar_files(id_file, id_magazie, name, dateadded, status, source) values (?, ?, ?, ?, ?, ?)");
        updateInventarFileStatusStmt = database.prepareStatement("update inventar_files set status = ? where id = ?");
        inventarFilesFilteredStmt = database.prepareStatement("select * from inventar_files where (status = ? or ? = -1) and id_magazie = ? order by dateadded desc");
        database.prepareStatement("delete from fisa_magazie where id_stock = ? and id_magazie = ?");
        database.prepareStatement("delete from fisa_magazie where id = ?");
        deleteFisaIntervalStmt = database.prepareStatement("delete from fisa_magazie where time_document >= ? and time_document <= ?");
        // Ten parameters: the stock id array and a switch that is -1 to ignore it, the warehouse
        // twice, a half-open time range, the fiscal value twice and comanda_type twice. Sorting by
        // product label, time and row id sets the order in which listFisaFiltered accumulates its
        // running totals.
        fisaFilteredStmt = database.prepareStatement("select fisa_magazie.*, stocks.label as produs from fisa_magazie inner join stocks on fisa_magazie.id_stock = stocks.id where (fisa_magazie.id_stock = ANY(?) OR ? = -1) and (fisa_magazie.id_magazie = ? OR ? = -1) and time_document >= ? and time_document < ? and (fiscal=? or ?=-1) and (fisa_magazie.comanda_type = ? OR ? = -1) order by produs, time_document, fisa_magazie.id");
        insertFisaStmt = database.prepareStatement("insert into fisa_magazie ( id_stock, id_magazie, type_document, document, time_document, buy_price, intrata, iesita, val_intrata_pa, val_intrata_pv, val_iesita_pa, val_iesita_pv, denumire_la_furnizor, cod_bare, fiscal, comanda_type, id_document_item, id_document ) values ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )");
        // Only entries of type_document 2, newest add_time first, so findActiveFise sees the
        // latest one across all the given stocks.
        activeFiseByStocks = database.prepareStatement("select * from fise_active where id_stock = ANY(?) and fise_active.type_document = 2 order by add_time desc");
        fisaTotalsStmt = database.prepareStatement("select sum(intrata) as intrare, sum(iesita) as iesire, sum(val_intrata_pa) as val_intrare_pa, sum(val_intrata_pv) as val_intrare_pv, sum(val_iesita_pa) as val_iesire_pa, sum(val_iesita_pv) as val_iesire_pv from fisa_magazie where id_magazie = ? and time_document >= ? and time_document < ? and (id_stock = ? or ? = -1)");
        deleteFisaByStockTimeStmt = database.prepareStatement("delete from fisa_magazie where id_stock = ? and time_document = ?");
        // Net quantity of one stock over rows whose comanda_type id is at least the bound value;
        // the warehouse is bound twice, -1 for all.
        availableStockStmt = database.prepareStatement("select sum(intrata)-sum(iesita) as disponibil from fisa_magazie where id_stock = ? and comanda_type >= ? and (id_magazie = ? or ? = -1)");
        // The two nameExpression fragments sit between the select list and dateadd and must
        // produce the numepf and numepj columns that listInvoiceSales reads. Parameters are
        // product and client (each twice, -1 for all), an inclusive time range and comanda_type
        // twice.
        invoiceSalesReportStmt = database.prepareStatement(new StringBuilder("select facturi_emise.id as idfactura, facturi_emise.serie_factura,  facturi_emise.numar, products.label as produs, facturi_emise_items.quantity as quantity, facturi_emise_items.sell_price,  clienti.id as idclient, ")
                .append(AsyncRunner.nameExpression("persoane_fizice.nume", "persoane_fizice", "numepf", ","))
                .append(AsyncRunner.nameExpression("persoane_juridice.nume", "persoane_juridice", "numepj", ","))
                .append(" facturi_emise.dateadd, documente.comanda_type from facturi_emise inner join facturi_emise_items on facturi_emise_items.id_factura = facturi_emise.id inner join products on products.id = facturi_emise_items.id_product inner join documente on documente.id_factura_emisa = facturi_emise.id inner join clienti on facturi_emise.id_client = clienti.id left join persoane_fizice on persoane_fizice.id = clienti.idpersfizica left join persoane_juridice on persoane_juridice.id = clienti.idpersjuridica where (products.id = ? or ? = -1) and (clienti.id = ? or ? = -1) and (time_document between ? and ?) and (comanda_type = ? or ? = -1) order by dateadd desc")
                .toString());
        // Links a fisa_magazie row to its document through an equal time_document, then to the
        // client of an issued invoice or the supplier of a received one; the outer joins leave the
        // missing side NULL.
        invoiceOwnersByFisaStmt = database.prepareStatement("select facturi_emise.id_client, facturi.id_furnizor from fisa_magazie inner join documente on documente.time_document = fisa_magazie.time_document left join facturi_emise on facturi_emise.id = documente.id_factura_emisa left join facturi on facturi.id = documente.id_factura where fisa_magazie.id = ?");
        // The comanda_type ids are written into the SQL text when the statement is prepared, so
        // these three statements take only the stock id.
        sellsFromWarehouseStmt = database.prepareStatement("select sum(intrata - iesita) as magazie from fisa_magazie where id_stock = ? and comanda_type = "
                + COMANDA_TYPE.EFECTUAT.getIdTip());
        commandedSalesStmt = database.prepareStatement("select sum(iesita) as comenziferme from fisa_magazie where id_stock = ? and comanda_type = "
                + COMANDA_TYPE.COMANDA_FERMA.getIdTip());
        commandedStockStmt = database.prepareStatement("select sum(intrata) as comandat from fisa_magazie where id_stock = ? and comanda_type = "
                + COMANDA_TYPE.COMANDA_FERMA.getIdTip());
        // nr_crt is supplied by insertFapticItem from the current maximum.
        insertFapticStmt = database.prepareStatement("insert into faptic (id_stock, quantity, id_magazie, nr_crt) values ( ?, ?, ?, ? )");
        database.prepareStatement("delete from faptic where nr_crt = ?");
        database.prepareStatement("select faptic.*, stocks.label, magazii.label as magazie from faptic inner join stocks on faptic.id_stock = stocks.id inner join magazii on faptic.id_magazie = magazii.id where (id_stock = ? or (? = -1)) and (id_magazie = ? or (? = -1)) order by nr_crt desc");
        deleteFapticByWarehouseStmt = database.prepareStatement("delete from faptic where id_magazie = ? or ? = -1");
        maxFapticNrStmt = database.prepareStatement("select max(nr_crt) from faptic");
        // Sum and count of faptic quantity per stock for one warehouse; a stock without faptic
        // rows produces no result row.
        fapticQtyByStockStmt = database.prepareStatement("select id_stock, sum(quantity) as qty_ from faptic where id_stock = ANY(?) and id_magazie = ? group by id_stock");
        fapticCountByStockStmt = database.prepareStatement("select id_stock, count(quantity) as count_ from faptic where id_stock = ANY(?) and id_magazie = ? group by id_stock");
        deleteFapticByStockWarehouseStmt = database.prepareStatement("delete from faptic where id_stock = ANY(?) and id_magazie = ?");
        // Entries of one stock that still hold quantity (disponibil above the bound value) and
        // were added before a moment, oldest first with id_fisa breaking ties, which is the order
        // listFiseFifo hands them out in.
        fiseFifoStmt = database.prepareStatement("select * from fise_active where id_stock = ? and (id_magazie = ? or ? = -1) and add_time < ? and disponibil > ? order by add_time, id_fisa");
        database.prepareStatement("select sum(disponibil) from fise_Active where id_stock = ? and disponibil > 0 and (id_magazie = ? or ? = -1) and add_time < ?");
        database.prepareStatement("update fisa_magazie set intrata = ?, val_intrata_pa = ?, val_intrata_pv = ? where id = ?");
        // Inserts, or on a clash with the sync_trigger_unique constraint updates sync and
        // last_updated; parameter 4 is the value the update branch writes, so it must match
        // parameter 3.
        upsertSyncTriggerStmt = database.prepareStatement("insert into sync_trigger ( id_data, data_type, sync, last_updated ) values ( ?, ?, ?, current_timestamp ) on conflict on constraint sync_trigger_unique DO update set sync = ? , last_updated = current_timestamp ");
        deleteFiniteByProductStmt = database.prepareStatement("delete from produse_finite where id_product = ?");
        updateStockTransferStmt = database.prepareStatement("update stock_transfer set id_sursa = ?, id_dest = ?, time_transfer = ?, total_pv = ?, val_pa = ?, tip = ?, pret_acz_fix = ? where id = ?");
        updateTransferItemBuyPriceStmt = database.prepareStatement("update transfer_items set buy_price = ? where id = ?");
        deleteTransferItemStmt = database.prepareStatement("delete from transfer_items where id = ?");
        deleteStockTransferStmt = database.prepareStatement("delete from stock_transfer where id = ?");
        insertStockTransferStmt = database.prepareStatement("insert into stock_transfer ( id_sursa, id_dest, time_transfer, total_pv, val_pa, tip, pret_acz_fix, nr_bon, id_user ) values ( ?, ?, ?, ?, ?, ?, ?, ?, ?)");
        updateTransferValueStmt = database.prepareStatement("update stock_transfer set val_pa = ? where id = ?");
        insertTransferItemStmt = database.prepareStatement("insert into transfer_items ( id_transfer, id_stock, quantity, sell_price, buy_price, img_src, product_name ) values ( ?, ?, ?, ?, ?, ?, ?)");
        database.prepareStatement("delete from stock_transfer");
        // Shared select for transfers: the four scalar subqueries add source and destination
        // labels and ids, which readTransfer reads by these aliases.
        String transferQuery = "select stock_transfer.*, (select label from magazii where stock_transfer.id_sursa = magazii.id) as sursa, (select id from magazii where stock_transfer.id_sursa = magazii.id) as id_sursa, (select label from magazii where stock_transfer.id_dest = magazii.id) as destinatie, (select id from magazii where stock_transfer.id_dest = magazii.id) as id_destinatie from stock_transfer";
        transferByIdStmt = database.prepareStatement(transferQuery + " where id = ?");
        transfersFilteredStmt = database.prepareStatement(transferQuery
                + " where (id_sursa = ? or ? = -1)  and (id_dest = ?  or ? = -1)  and (time_transfer >= ? and time_transfer < ?) and (tip = ? or ? = -1) order by time_transfer, stock_transfer.id");
        // Shared select for transfer items; the inner joins through units, keys and messages drop
        // any item whose stock has no unit label.
        String transferItemQuery = "select transfer_items.*, stocks.label as nume_stock, messages.label as unitate_masura from transfer_items inner join stocks on transfer_items.id_stock = stocks.id inner join units on stocks.id_unit = units.id inner join keys on units.id_key = keys.id inner join messages on keys.id = messages.id_key";
        transferItemsByTransferStmt = database.prepareStatement(transferItemQuery + " where transfer_items.id_transfer = ?");
        transferItemByIdStmt = database.prepareStatement(transferItemQuery + " where transfer_items.id = ?");
        articleTypeByIdStmt = database.prepareStatement("select * from tip_articol where id = ?");
        articleTypeByNameStmt = database.prepareStatement("select * from tip_articol where nume = ?");
        updateStockArticleTypeStmt = database.prepareStatement("update stocks set id_tip_articol = ?, last_updated = CURRENT_TIMESTAMP where id = ?");
        allArticleTypesStmt = database.prepareStatement("select * from tip_articol");
        database.prepareStatement("select max(nr_bon_consum) from bonuri_consum");
        updateConsumptionTotalStmt = database.prepareStatement("update bonuri_consum set total = ? where id = ?");
        addItemValueStmt = database.prepareStatement("update bonuri_consum_items set val_pa = val_pa + ? where id = ?");
        resetItemValueStmt = database.prepareStatement("update bonuri_consum_items set val_pa = 0 where id = ? ");
        // Incoming rows (intrata > 0) of one stock and warehouse up to and including a time,
        // newest first.
        purchaseLotsByStockStmt = database.prepareStatement("select intrata, buy_price, id, time_document from fisa_magazie where id_stock = ? and id_magazie = ? and intrata > 0 and time_document <= ? order by time_document desc");
        database.prepareStatement("select intrata, buy_price, id, time_document from fisa_magazie where id_stock = ? and type_document = 2 and id_magazie = ? and intrata > 0 and time_document >= ? order by time_document desc");
        consumptionItemsByVoucherStmt = database.prepareStatement("select bonuri_consum_items.*, stocks.label as produs, messages.label as um  from bonuri_consum_items inner join stocks on bonuri_consum_items.id_stock = stocks.id inner join units on stocks.id_unit = units.id inner join keys on units.id_key = keys.id inner join messages on keys.id = messages.id_key where id_bon = ?");
        // coalesce turns a voucher without a reason into an empty motiv_consum instead of NULL.
        consumptionVoucherByIdStmt = database.prepareStatement("select bonuri_consum.*, magazii.label as magazie, coalesce(consumption_reason.label, '') as motiv_consum  from bonuri_consum inner join magazii on bonuri_consum.id_magazie = magazii.id left outer join consumption_reason on bonuri_consum.consumption_reason_id = consumption_reason.id where bonuri_consum.id = ?");
        consumptionVouchersFilteredStmt = database.prepareStatement("select bonuri_consum.*, magazii.label as magazie, coalesce(consumption_reason.label, '') as motiv_consum  from bonuri_consum inner join magazii on bonuri_consum.id_magazie = magazii.id left outer join consumption_reason on bonuri_consum.consumption_reason_id = consumption_reason.id where (id_magazie = ? or ? = -1) and (dateadd >= ? and dateadd < ?) and (consumption_reason_id = ? or ? = -1) order by dateadd");
        // descarcata is always inserted as 1; nr_bon_consum and the other columns come from the
        // caller.
        insertConsumptionVoucherStmt = database.prepareStatement("insert into bonuri_consum ( id_magazie, dateadd, descarcata, total, nr_bon_consum, observatii, consumption_reason_id ) values ( ?, ?, 1, ?, ?, ?, ? )");
        insertConsumptionItemStmt = database.prepareStatement("insert into bonuri_consum_items ( id_bon, id_stock, quantity ) values (?,?,?)");
        deleteConsumptionItemStmt = database.prepareStatement("delete from bonuri_consum_items where id = ?");
        deleteConsumptionVoucherStmt = database.prepareStatement("delete from bonuri_consum where id = ?");
        updateConsumptionVoucherStmt = database.prepareStatement("update bonuri_consum set  id_magazie = ?, dateadd = ?, total = ?, nr_bon_consum = ?, observatii = ?, consumption_reason_id = ? where id = ?");
        insertStockConsumStmt = database.prepareStatement("insert into stock_consum ( id_fisa_sursa, quantity, time_consum, id_fisa_consum) values ( ?, ?, ?, ?) ");
        deleteStockConsumStmt = database.prepareStatement("delete from stock_consum where id = ?");
        database.prepareStatement("delete from stock_consum");
        deleteStockConsumByTimeStmt = database.prepareStatement("delete from stock_consum where time_consum = ?");
        deleteStockConsumAfterStmt = database.prepareStatement("delete from stock_consum where time_consum > ?");
        database.prepareStatement("update stock_consum set quantity = ? where id = ? ");
        stockConsumByFisaStmt = database.prepareStatement("select * from stock_consum where id_fisa_sursa = ? order by time_consum desc");
    }
    
    /**
     * Returns faptic quantity totals per stock for one warehouse, in the order the database groups
     * them. Stocks in ids with no faptic rows are absent from the map, not mapped to zero: ids [5,
     * 7] where only 5 has rows of 2 and 3 give {5=5.0}.
     */
    public final Map<Integer, Double> mapQtyByStock(final int warehouseId, List<Integer> ids) throws SQLException {
        final Map<Integer, Double> result = Collections.synchronizedMap(new LinkedHashMap<Integer, Double>());
        fapticQtyByStockStmt.setArray(1, database.createArrayOf("int", ids.toArray()));
        fapticQtyByStockStmt.setInt(2, warehouseId);
        ResultSet rs = fapticQtyByStockStmt.executeQuery();
        while (rs.next()) {
            final int stockId = rs.getInt("id_stock");
            final double quantity = rs.getDouble("qty_");
            result.put(stockId, quantity);
        }
        rs.close();
        return result;
    }

    /**
     * Same shape as mapQtyByStock but counts the faptic rows of each stock, with the count
     * returned as a double.
     */
    public final Map<Integer, Double> mapCountByStock(final int warehouseId, List<Integer> ids) throws SQLException {
        final Map<Integer, Double> result = Collections.synchronizedMap(new LinkedHashMap<Integer, Double>());
        fapticCountByStockStmt.setArray(1, database.createArrayOf("int", ids.toArray()));
        fapticCountByStockStmt.setInt(2, warehouseId);
        ResultSet rs = fapticCountByStockStmt.executeQuery();
        while (rs.next()) {
            final int stockId = rs.getInt("id_stock");
            final double count = rs.getDouble("count_");
            result.put(stockId, count);
        }
        rs.close();
        return result;
    }

    /**
     * Computes the current stock of every active stock that has fisa_magazie rows, summed over all
     * warehouses unless warehouseId is positive. Rows of +10 and -4 in warehouse 2 and +3 in
     * warehouse 5 give 6 for warehouse 2, and 9 with 0 or -1. Stocks without rows do not appear
     * because of the inner join, rows come ordered by lower-cased label, and failures are rethrown
     * unchanged.
     */
    public final Vector<LocationRecord> listStockLevels(final int warehouseId) {
        try {
            String query = "select stocks.label as denumire, stocks.id, sum(intrata - iesita) as stoc_actual, warning_level, critical_level from fisa_magazie inner join stocks on fisa_magazie.id_Stock = stocks.id where stocks.status = 1";
            if (warehouseId > 0) {
                // The id is an int, so appending it to the text adds only digits.
                query +=  " and id_magazie = " + warehouseId;
            }
            query += " group by stocks.label, stocks.id, warning_level, critical_level order by lower(stocks.label)";
            final Vector<LocationRecord> result = new Vector<>();
            ResultSet rs = AsyncRunner.executeQuery2(query, database);
            while (rs.next()) {
                final double stock = rs.getDouble("stoc_actual");
                final double warn = rs.getDouble("warning_level");
                final double crit = rs.getDouble("critical_level");
                final String stockLabel = rs.getString("denumire");
                final LocationRecord mis = new LocationRecord();
                mis.name = stockLabel;
                mis.criticalLevel = crit;
                mis.warningLevel = warn;
                mis.index = rs.getInt("id");
                mis.stock = stock;
                result.add(mis);
            }
            rs.close();
            return result;
        } catch ( final Throwable t ) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Lists sales of products found in produse_reteta on VANZARE orders with status 3 or 4 whose
     * closedate lies between the two times, both ends included, one row per product and sale. The
     * correlated subquery sums the purchase value of fisa_magazie rows of type 3 or 13 that point
     * at the sale through id_document_item in the given warehouse, yielding -1 when there are
     * none.
     */
    public final Vector<SizedItem> listRecipeSales(final Timestamp dateFrom, final Timestamp dateTo, final int warehouseId) throws SQLException {
        final Vector<SizedItem> resultList = new Vector<>();
        String query = "select\n"
                + "sales.id_product as id_product_,\n"
                + "sum(sales.quantity_float) as cantitate_vanduta,\n"
                + "sales.id as id_sale_,\n"
                + "(\n"
                + "   select\n"
                + "   coalesce(sum(fm.val_iesita_pa), -1)\n"
                + "   from fisa_magazie fm\n"
                + "   where sales.id = fm.id_document_item\n"
                + "   and (fm.type_document = 3 or fm.type_document = 13 )and fm.id_magazie = " + warehouseId + "\n"
                + ")\n"
                + "as val_mat_prima\n"
                + "from sales\n"
                + "inner join produse_reteta on sales.id_product =produse_reteta.id_product\n"
                + "where id_order in\n"
                + "(\n"
                + "   select\n"
                + "   id\n"
                + "   from orders\n"
                + "   where tip_order = " + TIP_ORDER.VANZARE.tip + "\n"
                + "   and (orders.status = 3 or orders.status = 4)\n"
                + "   and closedate >= '" + dateFrom + "'\n"
                + "   and closedate <= '" + dateTo + "'\n"
                + ")\n"
                + "group by sales.id_product,sales.id"
                ;
        ResultSet rs = AsyncRunner.executeQuery2(query, database);
        while (rs.next()) {
            // Field mapping callers rely on: minPrice holds that material value (null when the
            // subquery found no row), id the product, count the sale id, maxPrice the quantity
            // sold, and label the SQL text that produced the row.
            final SizedItem item = new SizedItem();
            Double minPrice = rs.getDouble("val_mat_prima");
            // -1 is the coalesce default from the subquery, turned into null so callers can tell a
            // sale with no material rows from one of zero value.
            if (minPrice.doubleValue() == -1) {
                minPrice = null;
            }
            item.minPrice = minPrice;
            item.id = rs.getInt("id_product_");
            item.count = rs.getInt("id_sale_");
            item.maxPrice = rs.getDouble("cantitate_vanduta");
            item.label = query;
            resultList.add(item);
        }
        rs.close();
        return resultList;
    }

    /**
     * Every fisa_magazie row with exactly this time_document, with the stock label attached, in
     * database order.
     */
    public final Vector<FisaMagazieRow> listFisaByTime(Timestamp time) throws SQLException {
        Vector<FisaMagazieRow> result = new Vector<>();
        fisaByTimeStmt.setTimestamp(1, time);
        ResultSet rs = fisaByTimeStmt.executeQuery();
        while (rs.next()) {
            result.add(readFisaRow(rs));
        }
        rs.close();
        return result;
    }
    
    /** Deletes the stock row itself; its entries must be gone already. */
    public final void deleteById(int id) throws SQLException {
        // Prepared for this call and closed by try-with-resources, unlike the shared statement
        // fields.
        try (PreparedStatement deleteStmt = database.prepareStatement("delete from stocks where id = ?")) {
            deleteStmt.setInt(1, id);
            deleteStmt.execute();
        }
    }

    /**
     * Removes one transfer_items row by id; the totals on its stock_transfer row are not
     * recomputed here.
     */
    public final void deleteTransferItem(int id) throws SQLException {
        deleteTransferItemStmt.setInt(1, id);
        deleteTransferItemStmt.execute();
    }
    
    /**
     * Reads the items of one bonuri_consum with stock label and unit name. StockItem fields carry:
     * cost the quantity, count the stock id, priority the item id, maximum val_pa, minimum the
     * value per unit, description the unit. val_pa 30 on quantity 4 gives minimum 7.5; quantity 0
     * gives Infinity or NaN, as double division does not throw.
     */
    public final Vector listConsumptionItems(int voucherId) throws SQLException {
        final Vector<StockItem> resultList = new Vector<>();
        consumptionItemsByVoucherStmt.setInt(1, voucherId);
        ResultSet rs = consumptionItemsByVoucherStmt.executeQuery();
        while ( rs.next() ) {
            final StockItem item = new StockItem();
            item.cost = rs.getDouble("quantity");
            item.count = rs.getInt("id_stock");
            item.priority = rs.getInt("id");
            item.name = rs.getString("produs");
            item.maximum = rs.getDouble("val_pa");
            item.minimum = item.maximum / item.cost;
            item.description = rs.getString("um");
            resultList.add(item);
        }
        rs.close();
        return resultList;
    }

    /**
     * Removes stock_consum rows whose time_consum equals the time exactly; failures come back
     * unchecked through sneakyThrow.
     */
    public final void deleteStockConsumByTime(Timestamp time) {
        try {
            deleteStockConsumByTimeStmt.setTimestamp(1, time);
            deleteStockConsumByTimeStmt.execute();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    
    /**
     * Removes every fisa_magazie row with this exact time_document, across all stocks and
     * warehouses.
     */
    public final void deleteFisaByTime(Timestamp time) {
        try {
            deleteFisaByTimeStmt.setTimestamp(1, time);
            deleteFisaByTimeStmt.execute();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Deletes every produse_finite link of the product, whatever its status.
     */
    public final void deleteFiniteProducts(int productId) throws SQLException {
        deleteFiniteByProductStmt.setInt( 1, productId );
        deleteFiniteByProductStmt.execute();
    }
    
    /**
     * data_type is stored as the enum constant's name, and sync is bound twice because the
     * conflict-update branch writes it again; failures come back unchecked.
     */
    public final void upsertSyncTrigger(int dataId, SYNC_DATA_TYPE type, boolean sync) {
        try {
            upsertSyncTriggerStmt.setInt( 1, dataId );
            upsertSyncTriggerStmt.setString( 2, type.name() );
            upsertSyncTriggerStmt.setBoolean( 3, sync );
            upsertSyncTriggerStmt.setBoolean( 4, sync );
            upsertSyncTriggerStmt.execute();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final void insertCorectieItem(int corectieId, int stockId, double quantity, int f_mode) throws SQLException {
        insertCorectieItemStmt.setInt(1, corectieId);
        insertCorectieItemStmt.setInt(2, stockId);
        insertCorectieItemStmt.setDouble(3, quantity);
        insertCorectieItemStmt.setInt(4, f_mode);
        insertCorectieItemStmt.execute();
    }
    
    public final void insertConsumptionItem(int idBon, int stockId, double quantity) throws SQLException {
        insertConsumptionItemStmt.setInt(1, idBon);
        insertConsumptionItemStmt.setInt(2, stockId);
        insertConsumptionItemStmt.setDouble(3, quantity);
        insertConsumptionItemStmt.execute();
    }
    
    /**
     * max over an empty faptic table is NULL, which getInt reads as 0, so the first item gets
     * nr_crt 1.
     */
    private final int maxFapticNr() throws SQLException {
        int result = 0;
        ResultSet rs = maxFapticNrStmt.executeQuery();
        if (rs.next()) {
            result = rs.getInt(1);
        }
        rs.close();
        return result;
    }
    
    /**
     * Queues one faptic row with nr_crt one above the largest stored value and runs the batch only
     * when exec is true. maxFapticNr reads the table, not the pending batch, so items queued
     * before one executeBatch share an nr_crt: with max 7, three calls with exec false and one
     * with exec true all store 8.
     */
    public final void insertFapticItem(int stockId, int warehouseId, double quantity, boolean exec) throws SQLException {
        final int nr = maxFapticNr();
        insertFapticStmt.setInt(1, stockId);
        insertFapticStmt.setDouble(2, quantity);
        insertFapticStmt.setInt(3, warehouseId);
        insertFapticStmt.setInt(4, nr + 1);
        insertFapticStmt.addBatch();
        if (exec) {
            insertFapticStmt.executeBatch();
        }
    }
    
    /**
     * Inserts an active link (status 1); the statement takes the stock id first, so the arguments
     * are bound in the reverse of the signature order.
     */
    public final void insertFiniteProduct(int id_product, int stockId) throws SQLException {
        insertFiniteProductStmt.setInt(1, stockId);
        insertFiniteProductStmt.setInt(2, id_product);
        insertFiniteProductStmt.execute();
    }
    
    /**
     * warehouseId -1 clears every faptic row; any other value clears only that warehouse's rows.
     */
    public final void deleteFapticByWarehouse(int warehouseId) throws SQLException {
        deleteFapticByWarehouseStmt.setInt(1, warehouseId);
        deleteFapticByWarehouseStmt.setInt(2, warehouseId);
        deleteFapticByWarehouseStmt.execute();
    }

    /**
     * Reads the linked product ids first, then sets the links to status 2, sets each linked
     * product to status 2 and finally sets the stock's sell_price to -1. The ids are collected and
     * the result set closed before the other statements run. Links of every status are read, so
     * products behind links already at 2 are set to 2 again.
     */
    public final void deactivateFiniteProducts(int stockId) throws SQLException {
        productIdsByStockStmt.setInt(1, stockId);
        ResultSet rs = productIdsByStockStmt.executeQuery();
        Vector<Integer> ids = new Vector<Integer>();
        while (rs.next()) {
            ids.add(rs.getInt(1));
        }
        rs.close();
        deactivateFiniteByStockStmt.setInt(1, stockId);
        deactivateFiniteByStockStmt.execute();
        for (Integer id : ids) {
            deactivateProductStmt.setInt(1, id);
            deactivateProductStmt.execute();
        }
        updateSellPrice(stockId, -1);
    }

    /**
     * Returns the newest type-2 fise_active entry across all the given stocks, read through
     * readFise, or null when none exists.
     */
    public final OrderLine findActiveFise(Integer... ids) throws SQLException {
        OrderLine result = null;
        activeFiseByStocks.setArray(1, database.connection.createArrayOf("int", ids));
        ResultSet rs = activeFiseByStocks.executeQuery();
        if (rs.next()) {
            result = readFise(rs);
        }
        rs.close();
        return result;
    }
    
    /**
     * Builds a fisa_magazie listing for stocks and a warehouse over [from, to): first one
     * "Anterior" row per stock carrying its balance before from, then each row in range with
     * running quantity and values. The running totals are single sums over the whole result, not
     * per stock, starting from the total of all opening rows. conn serves only the opening
     * balances; the main query uses the pool.
     */
    public final Vector listFisaFiltered( List<Integer> ids, int warehouseId, Timestamp from, Timestamp to, int fiscal, Connection conn, COMANDA_TYPE commandType ) throws SQLException {
        Vector resultVector = new Vector();
        double totalStock = 0;
        double precAcz = 0, precV = 0;
        FisaMagazieRow mis;

        // A null list means all stocks and becomes the one-element list [-1] that the checks below
        // test at index 0.
        if (ids == null) {
            ids = NumberParser.asList(new Integer[] { -1 });
        }
        // Opening balances count only EFECTUAT rows strictly before from; passing null drops the
        // stock filter there, and warehouseId applies there only when positive.
        Hashtable costBalance = stockBalanceAt(ids.get(0) == -1 ? null : NumberFormatter.joinList(ids), warehouseId, from, fiscal, conn);

        // opening balance rows, one per stock
        Vector values = new Vector(costBalance.values());
        // Values of a Hashtable come in no defined order, so the opening rows are not sorted by
        // stock.
        for (int idx = 0; idx < values.size(); idx++) {
            CostRecord costRecord = (CostRecord) values.elementAt(idx);
            FisaMagazieRow entry;
            (entry = new FisaMagazieRow()).date = Formatters.DATE_AND_TIME_FORMAT.format(from);
            entry.productName = costRecord.note;
            entry.document = "Anterior";
            entry.quantityIn = 0.0;
            entry.quantityOut = 0.0;
            totalStock += (entry.runningQty = costRecord.cost);
            entry.stockId = costRecord.status;
            entry.valueInPa = 0.0;
            entry.valueInPv = 0.0;
            entry.valueOutPa = 0.0;
            entry.valueOutPv = 0.0;
            precAcz += (entry.runningPa = costRecord.total);
            precV += (entry.runningPv = costRecord.margin);
            // Average purchase price of the opening balance: value 50 over quantity 4 gives 12.5,
            // and a zero quantity gives NaN or Infinity.
            entry.buyPrice = costRecord.total / costRecord.cost;
            entry.commandType = COMANDA_TYPE.EFECTUAT;
            resultVector.add(entry);
        }

        fisaFilteredStmt.setArray(1, this.database.connection.createArrayOf("int", ids.toArray()));
        // The second placeholder is compared with -1: -1 turns the stock array filter off, while
        // Integer.MAX_VALUE, which never equals -1, keeps it on.
        fisaFilteredStmt.setInt(2, ids.get(0) == -1 ? -1 : Integer.MAX_VALUE);
        fisaFilteredStmt.setInt(3, warehouseId);
        fisaFilteredStmt.setInt(4, warehouseId);

        fisaFilteredStmt.setTimestamp(5, from);
        fisaFilteredStmt.setTimestamp(6, to);
        int iValConv = -1;

        // fiscal 2 selects fiscal rows 1, fiscal 3 selects rows 0, and 4 or any other value leaves
        // -1, which turns the filter off.
        switch (fiscal) {
        case 2:
            iValConv = 1;
            break;
        case 3:
            iValConv = 0;
            break;
        case 4:
            iValConv = -1;
            break;
        }

        fisaFilteredStmt.setInt(7, iValConv);
        fisaFilteredStmt.setInt(8, iValConv);

        // The command type filter applies only when a type is given and the AppSettings2 flag is
        // set; otherwise -1 lets every comanda_type through.
        if ((commandType != null) && AppSettings2.getInstance().filterByCommandType) {
            fisaFilteredStmt.setInt(9, commandType.getIdTip());
            fisaFilteredStmt.setInt(10, commandType.getIdTip());
        } else {
            fisaFilteredStmt.setInt(9, -1);
            fisaFilteredStmt.setInt(10, -1);
        }

        {
            final ResultSet rs = fisaFilteredStmt.executeQuery();
            while (rs.next()) {
                mis = readFisaRow(rs);
                resultVector.add(mis);
                // The sums are updated before being stored on the row, so each row shows totals
                // including itself: opening 10, then +5 and -3, give running quantities 15 and 12.
                precAcz += mis.valueInPa - mis.valueOutPa;
                precV += mis.valueInPv - mis.valueOutPv;
                totalStock += mis.quantityIn - mis.quantityOut;
                mis.runningQty = totalStock;
                mis.runningPa = precAcz;
                mis.runningPv = precV;
                {
                    // The owner is the client of an issued invoice; a 0 there, which a NULL reads
                    // as, falls back to the supplier of a received invoice, and -1 remains when no
                    // document row matches. This runs one extra query per row.
                    final int fisaId = mis.id;
                    Integer idFurnizor = -1;
                    this.invoiceOwnersByFisaStmt.setInt(1, fisaId);
                    ResultSet rs2 = this.invoiceOwnersByFisaStmt.executeQuery();
                    if (rs2.next()) {
                        idFurnizor = rs2.getInt("id_client");
                        if (idFurnizor == 0) {
                            idFurnizor = rs2.getInt("id_furnizor");
                        }
                    }
                    mis.ownerId = idFurnizor;
                }
            }
            rs.close();
        }
        return resultVector;
    }

    /**
     * Inserts one fisa_magazie row with its 18 columns in signature order. cmdType must not be
     * null, and item or document values of 0 or below are stored as SQL NULL rather than as
     * numbers.
     */
    public final void insertFisa(int stockId, int warehouseId, int type_doc, String doc, Timestamp time_document, double acz_price, double intrare, double iesire, double acz_intrare,
            double v_intrare_pv, double acz_iesire, double v_iesire_pv, String provider, String barcode, int fiscal, int item, int document, COMANDA_TYPE cmdType ) throws SQLException {
        
        insertFisaStmt.setInt(1, stockId);
        insertFisaStmt.setInt(2, warehouseId);
        insertFisaStmt.setInt(3, type_doc);
        insertFisaStmt.setString(4, doc);
        insertFisaStmt.setTimestamp(5, time_document);
        insertFisaStmt.setDouble(6, acz_price);
        insertFisaStmt.setDouble(7, intrare);
        insertFisaStmt.setDouble(8, iesire);
        insertFisaStmt.setDouble(9, acz_intrare);
        insertFisaStmt.setDouble(10, v_intrare_pv);
        insertFisaStmt.setDouble(11, acz_iesire);
        insertFisaStmt.setDouble(12, v_iesire_pv);
        insertFisaStmt.setString(13, provider);
        insertFisaStmt.setString(14, barcode);
        insertFisaStmt.setInt(15, fiscal);
        insertFisaStmt.setInt(16, cmdType.getIdTip());
        if (item > 0) {
            insertFisaStmt.setInt(17, item);
        } else {
            insertFisaStmt.setNull(17, java.sql.Types.INTEGER);
        }
        if (document > 0) {
            insertFisaStmt.setInt(18, document);
        } else {
            insertFisaStmt.setNull(18, java.sql.Types.INTEGER);
        }
        insertFisaStmt.execute();
    }

    /**
     * The query must also supply a produs column, which the statements here get by joining
     * stocks.label. The time is kept as text formatted with DATE_AND_TIME_FORMAT, and the numeric
     * comanda_type becomes a COMANDA_TYPE through StockLogic.
     */
    private static FisaMagazieRow readFisaRow(ResultSet rs) throws SQLException {
        final FisaMagazieRow mis = new FisaMagazieRow();
        final Timestamp td = rs.getTimestamp("time_document");
        final String document = rs.getString("document");
        final String produs = rs.getString("produs");
        final double intrare = rs.getDouble("intrata");
        final double iesire = rs.getDouble("iesita");
        final double v_intrare = rs.getDouble("val_intrata_pa");
        final double v_intrare_pv = rs.getDouble("val_intrata_pv");
        final double v_iesire = rs.getDouble("val_iesita_pa");
        final double v_iesire_pv = rs.getDouble("val_iesita_pv");
        final double buy_price = rs.getDouble("buy_price");
        final int id = rs.getInt("id");

        rs.getString("cod_bare");
        rs.getString("denumire_la_furnizor");
        final int cmdType = rs.getInt("comanda_type");

        mis.date = Formatters.DATE_AND_TIME_FORMAT.format(td);
        mis.productName = produs;
        mis.document = document;
        mis.quantityIn = intrare;
        mis.quantityOut = iesire;
        mis.stockId = rs.getInt("id_stock");
        mis.valueInPa = v_intrare;
        mis.valueInPv = v_intrare_pv;
        mis.valueOutPa = v_iesire;
        mis.valueOutPv = v_iesire_pv;
        mis.buyPrice = buy_price;
        mis.id = id;
        StockLogic.getInstance();
        mis.commandType = StockLogic.getComandaType(cmdType);

        mis.warehouseId = rs.getInt("id_magazie");

        return mis;
    }

    /**
     * Despite the parameter names, the values passed are matched against
     * produse_finite.id_product, and links of any status are returned. The map goes from product
     * id to stock id, so a product linked to two stocks keeps only the last row read.
     */
    public final Map<Integer, Integer> stockProductMap(int warehouseId, Integer... stockIds) throws SQLException {
        this.stockIdsByProducts.setArray(1, this.database.createArrayOf("int", stockIds));
        this.stockIdsByProducts.setInt(2, -1);
        this.stockIdsByProducts.setInt(3, -1);
        final ResultSet rs = this.stockIdsByProducts.executeQuery();
        final Map<Integer, Integer> result = Collections.synchronizedMap(new LinkedHashMap<Integer, Integer>());
        while (rs.next()) {
            result.put(rs.getInt("id_product"), rs.getInt("id_stock"));
        }
        rs.close();
        return result;
    }
    
    /**
     * The argument is compared with stocks.id, so it picks one active stock, or every active stock
     * with -1. The map goes from stock id to its active product id, -1 when it has none; a stock
     * with several active products keeps the last one read. Failures come back unchecked.
     */
    public final Map<Integer, Integer> stockProductMapping(int id_gestiune) {
        try {
            final Map<Integer, Integer> resMap = Collections.synchronizedMap(new LinkedHashMap<Integer, Integer>());
            this.stockProductMappingStmt.setInt(1, id_gestiune);
            this.stockProductMappingStmt.setInt(2, id_gestiune);
            final ResultSet rs = this.stockProductMappingStmt.executeQuery();
            while (rs.next()) {
                final int id_product = rs.getInt("id_product_");
                final int id_pret_stoc = rs.getInt("id_stock_");
                resMap.put(id_pret_stoc, id_product);
            }
            rs.close();
            return resMap;
        } catch ( final Throwable t ) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Records consumption of a quantity from a source fisa row. A source of -1 is stored as NULL
     * while 0 is stored as given; a consuming fisa id of 0 or below is stored as NULL.
     */
    public final void insertStockConsum(int id_fisa_sursa, double consum, Timestamp timp_consum, int id_fisa_consum) throws SQLException {
        if (id_fisa_sursa == -1) {
            this.insertStockConsumStmt.setNull(1, java.sql.Types.INTEGER);
        } else {
            this.insertStockConsumStmt.setInt(1, id_fisa_sursa);
        }
        this.insertStockConsumStmt.setDouble(2, consum);
        this.insertStockConsumStmt.setTimestamp(3, timp_consum);
        if (id_fisa_consum > 0) {
            this.insertStockConsumStmt.setInt(4, id_fisa_consum);
        } else {
            this.insertStockConsumStmt.setNull(4, java.sql.Types.INTEGER);
        }
        this.insertStockConsumStmt.execute();
    }
    
    /**
     * Overwrites val_pa of one stock_transfer; total_pv and the other columns stay as they are.
     */
    public final void updateTransferValue(int transferId, double newValue) throws SQLException {
        this.updateTransferValueStmt.setDouble(1, newValue);
        this.updateTransferValueStmt.setInt(2, transferId);
        this.updateTransferValueStmt.execute();
    }
    
    /**
     * A null imgSrc is bound as a typed VARCHAR NULL, and name goes into product_name, which
     * readTransferItem prefers over the stock label when Validators.correctString accepts it.
     */
    public final void insertTransferItem(int transferId, int stockId, double qty, double price, double basePrice, String imgSrc, String name) throws SQLException {
        insertTransferItemStmt.setInt(1, transferId);
        insertTransferItemStmt.setInt(2, stockId);
        insertTransferItemStmt.setDouble(3, qty);
        insertTransferItemStmt.setDouble(4, price);
        insertTransferItemStmt.setDouble(5, basePrice);
        if ( imgSrc != null ) {
            insertTransferItemStmt.setString(6, imgSrc);
        } else {
            insertTransferItemStmt.setNull(6, java.sql.Types.VARCHAR);
        }
        insertTransferItemStmt.setString(7, name);
        insertTransferItemStmt.execute();
    }
    
    /*
     * magazii
     */

    public static CodeKey readWarehouseLabel(ResultSet rs) throws SQLException {
        // Pairs the numeric magazii id with its label.
        final CodeKey mis = new CodeKey();
        mis.code = rs.getInt("id");
        mis.text = rs.getString("label");
        return mis;
    }

    /**
     * Despite the parameter name, this looks up magazii by id, any status, and returns null when
     * no row matches; failures come back unchecked.
     */
    public final ArticleInfo findWarehouseById(int id_stoc) {
        try {
            ArticleInfo result = null;
            warehouseById.setInt(1, id_stoc);
            ResultSet rs = warehouseById.executeQuery();
            if (rs.next()) {
                result = readWarehouse(rs);
            }
            rs.close();
            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    
    /**
     * Returns the first magazii row with this exact label, active or not, or null; failures come
     * back unchecked.
     */
    public final ArticleInfo findWarehouseByLabel(String label) {
        try {
            ArticleInfo result = null;
            warehouseByLabel.setString(1, label);
            ResultSet rs = warehouseByLabel.executeQuery();
            if ( rs.next() ) {
                result = readWarehouse(rs);
            }
            rs.close();
            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    
    /**
     * Every magazii row with status 1, in database order.
     */
    public final Vector<ArticleInfo> listActiveWarehouses() {
        try {
            final Vector<ArticleInfo> result = new Vector<>();
            ResultSet rs = activeWarehouses.executeQuery();
            while ( rs.next() ) {
                result.add(readWarehouse(rs));
            }
            rs.close();
            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    
    /**
     * Field mapping callers rely on: code holds cont_materii_prime, unit cont_marfuri, supplier
     * cont_tva_neexigibil, category cont_adaos_comercial, active is true only when is_marfa equals
     * 1, barcode holds centru_cost and note centru_profit. goodsPrefix and rawMaterialPrefix
     * repeat unit and code; cont_tva_deductibil is not read.
     */
    public static Warehouse readWarehouse(ResultSet rs) throws SQLException {
        Warehouse gest = new Warehouse();
        gest.id = rs.getInt("id");
        gest.name = rs.getString("label");
        gest.code = rs.getString("cont_materii_prime");
        gest.unit = rs.getString("cont_marfuri");
        gest.supplier = rs.getString("cont_tva_neexigibil");
        gest.category = rs.getString("cont_adaos_comercial");
        gest.active = rs.getInt("is_marfa") == 1;
        gest.barcode = rs.getString("centru_cost");
        gest.note = rs.getString("centru_profit");
        gest.goodsPrefix = gest.unit;
        gest.rawMaterialPrefix = gest.code;
        return gest;
    }

    /**
     * Inserts an active warehouse (status 1); cont_tva_deductibil is always written as an empty
     * string, and the marfa flag becomes 1 or 0.
     */
    public final void insertWarehouse(String warehouse_name, String cont_materii_prime, String cont_marfuri, String cont_tva_neexigibil, String cont_adaos_comercial, boolean marfa, String cost_center, String profit_center ) throws SQLException {
        insertWarehouseStmt.setString(1, warehouse_name);
        insertWarehouseStmt.setString(2, cont_materii_prime);
        insertWarehouseStmt.setString(3, cont_marfuri);
        insertWarehouseStmt.setString(4, "");
        insertWarehouseStmt.setString(5, cont_tva_neexigibil);
        insertWarehouseStmt.setString(6, cont_adaos_comercial);
        insertWarehouseStmt.setInt(7, marfa ? 1 : 0);
        insertWarehouseStmt.setString(8, cost_center);
        insertWarehouseStmt.setString(9, profit_center);
        insertWarehouseStmt.execute();
    }
    
    /**
     * Rewrites label, unit, levels and descarca_stoc of one stock and touches last_updated; sell
     * price, eta and unique code keep their values.
     */
    public final void updateStock(int stockId, String label, int measure_id, double warn_level, double crit_level, boolean descarca_stoc) throws SQLException {
        updateStockStmt.setString(1, label);
        updateStockStmt.setInt(2, measure_id);
        updateStockStmt.setDouble(3, warn_level);
        updateStockStmt.setDouble(4, crit_level);
        updateStockStmt.setInt(5, descarca_stoc ? 1 : 0);
        updateStockStmt.setInt(6, stockId);
        updateStockStmt.execute();
    }
    
    public final void updateStockEta(int stockId, int eta) throws SQLException {
        updateEtaStmt.setInt(1, eta);
        updateEtaStmt.setInt(2, stockId);
        updateEtaStmt.execute();
    }

    /**
     * Sets sell_price and last_updated; deactivateFiniteProducts passes -1 here, and
     * listStockMomentan leaves a negative price unset on its beans.
     */
    public final void updateSellPrice(int stockId, double sell_price) throws SQLException {
        updateSellPriceStmt.setDouble(1, sell_price);
        updateSellPriceStmt.setInt(2, stockId);
        updateSellPriceStmt.execute();
    }
    
    /**
     * Status 2 hides the stock from the status-1 lookups findStockByLabel, findStockByUniqueCode
     * and listStocks(false) while keeping the row.
     */
    public final void deactivateStock(int stock_id) throws SQLException {
        deactivateStockStmt.setInt(1, stock_id);
        deactivateStockStmt.execute();
    }
    
    /**
     * Inserts an active stock (status 1); unique_code and id_tip_articol are not set here, and
     * descarca_stoc is stored as 1 or 0.
     */
    public final void insertStock(String label, int idum, double warn_level, double crit_level, double sell_price, boolean descarca_stoc, int eta) throws SQLException {
        insertStockStmt.setString(1, label);
        insertStockStmt.setInt(2, idum);
        insertStockStmt.setDouble(3, warn_level);
        insertStockStmt.setDouble(4, crit_level);
        insertStockStmt.setDouble(5, sell_price);
        insertStockStmt.setInt(6, descarca_stoc ? 1 : 0);
        insertStockStmt.setInt(7, eta);
        insertStockStmt.execute();
    }
    
    /**
     * Returns active stocks, or every stock when includeInactive is true, sorted by label; 1 and
     * -1 switch the status filter as described at allStocks.
     */
    public final Vector<Stock> listStocks(boolean includeInactive) throws SQLException {
        Vector stocks = new Vector();
        if (includeInactive) {
            this.allStocks.setInt(1, -1);
        } else {
            this.allStocks.setInt(1, 1);
        }
        ResultSet rs = this.allStocks.executeQuery();
        while (rs.next()) {
            stocks.add(readStock(rs));
        }
        rs.close();
        return stocks;
    }

    /**
     * descarca_stoc counts as true only when it equals 1, and a NULL id_tip_articol reads as 0.
     */
    private static Stock readStock(ResultSet rs) throws SQLException {
        final Stock item = new Stock();
        final int id_stock = rs.getInt("id");
        final String label = rs.getString("label");
        final int um = rs.getInt("id_unit");
        final double warnlevel = rs.getDouble("warning_level");
        final double critlevel = rs.getDouble("critical_level");
        final int descarcare_stoc = rs.getInt("descarca_stoc");
        final String unique_code = rs.getString("unique_code");
        item.setCriticalLevel(critlevel);
        item.setId(id_stock);
        item.setLabel(label);
        item.setIdUnit(um);
        item.setWarningLevel(warnlevel);
        item.setUniqueCode(unique_code);
        item.setDescarcaStoc(descarcare_stoc == 1);
        item.setIdTipArticol(rs.getInt("id_tip_articol"));
        item.setStatus(rs.getInt("status"));
        return item;
    }
    
    /**
     * Maps id to Stock for the ids that exist, any status; missing ids are simply absent and the
     * order is whatever the database returns. Failures come back unchecked.
     */
    public final Map<Integer, Stock> findStocksByIds(Integer ... ids) {
        try {
            this.stocksByIds.setArray(1, this.database.connection.createArrayOf("int", ids));
            final ResultSet rs = this.stocksByIds.executeQuery();
            final Map<Integer, Stock> result = Collections.synchronizedMap(new LinkedHashMap<Integer, Stock>());
            while ( rs.next() ) {
                final Stock p = readStock(rs);
                result.put(p.getId(), p);
            }
            rs.close();
            return result;
        } catch (final Throwable t) {
            throw sneakyThrow(t);
        } 
    }
    
    /**
     * First active stock with this exact label, or null.
     */
    public final Stock findStockByLabel(String label) throws SQLException {
        stockByLabel.setString(1, label);
        ResultSet rs = stockByLabel.executeQuery();
        Stock result = null;
        if ( rs.next() ) {
            result = readStock(rs);
        }
        rs.close();
        return result;
    }
    
    /**
     * First active stock with this unique_code, or null.
     */
    public final Stock findStockByUniqueCode(String code) throws SQLException {
        stockByUniqueCode.setString(1, code);
        ResultSet rs = stockByUniqueCode.executeQuery();
        Stock result = null;
        if ( rs.next() ) {
            result = readStock(rs);
        }
        rs.close();
        return result;
    }
    
    /**
     * For one warehouse, returns per stock {quantity, purchase value, sale value} summed over rows
     * up to and including untilTime. vatCond 2 and 3 select fiscal 1 and 0, anything else all
     * rows. The warehouse is compared directly, with no -1 shortcut.
     */
    public final Map<Integer, double[]> stockValueMap(int warehouseId, List<Integer> ids, Timestamp untilTime, int vatCond) throws SQLException {
        final Map<Integer, double[]> result = Collections.synchronizedMap(new LinkedHashMap<Integer, double[]>());
        stockSummaryStmt.setInt(1, warehouseId);
        stockSummaryStmt.setArray(2, database.createArrayOf("int", ids.toArray()));
        int iValConv = -1;
        switch (vatCond) {
        case 2: iValConv = 1; break;
        case 3: iValConv = 0; break;
        case 4: iValConv = -1; break;
        }
        stockSummaryStmt.setInt(3, iValConv);
        stockSummaryStmt.setInt(4, iValConv);
        stockSummaryStmt.setTimestamp(5, untilTime);
        ResultSet rs = stockSummaryStmt.executeQuery();
        while (rs.next()) {
            final int id_stoc = rs.getInt("id_stock");
            final double[] values = new double[3];
            values[0] = rs.getDouble("stock");
            values[1] = rs.getDouble("valoare");
            values[2] = rs.getDouble("valoare_vz");
            result.put(id_stoc, values);
        }
        rs.close();
        // Every id asked for gets an entry: ids [3, 4] where only 3 has rows give 4 -> {0.0, 0.0,
        // 0.0}.
        for (Integer id : ids) {
            if (result.get(id) == null) {
                result.put(id, new double[3]);
            }
        }
        return result;
    }

    /**
     * Returns the ids of stocks passing the filters, each id as both key and value so the table
     * works as a set. A tag adds an inner join on stocks_tags; a VAT rate adds inner joins through
     * the product's subcategory, which keep only stocks linked to an active product of that rate.
     * includeInactive false keeps status 1 stocks only.
     */
    public static Hashtable<Integer, Integer> listStockIdsFiltered(boolean includeInactive, int productFilter, Connection connection, TagEntry tag, VatRate vat) throws SQLException {
        final ResultSet rs = AsyncRunner.executeQueryOn(new StringBuilder("select  stocks.id as id_stock, coalesce(products.id, -1) as id_product from stocks left outer join produse_finite on (stocks.id = produse_finite.id_stock and produse_finite.status = 1 ) left outer join products on (produse_finite.id_product = products.id  and products.status = 1 )")
                .append(tag != null
                        ? new StringBuilder(" inner join stocks_tags on (stocks.id = stocks_tags.id_stock and stocks_tags.id_tag = ")
                                .append(tag.id).append(")").toString() : "")
                .append(vat != null
                        ? new StringBuilder(" inner join subcategories on products.id_subcategory = subcategories.id inner join tva on (subcategories.id_tva = tva.id and tva.id = ")
                                .append(vat.id).append(")").toString() : "").append(" where 1 = 1")
                .append(!includeInactive ? " and stocks.status = 1" : "").toString(), connection);
        final Hashtable<Integer, Integer> result = new Hashtable<>();
        while (rs.next()) {
            final int stockId = rs.getInt("id_stock");
            final int productId = rs.getInt("id_product");
            // 2 keeps only stocks linked to a product, 1 only stocks without one
            if ((productId <= 0 && productFilter == 2) || (productId > 0 && productFilter == 1)) {
                continue;
            }
            // A stock can come back on several rows when it has several links; putting the same
            // key again makes repeats harmless.
            result.put(stockId, stockId);
        }
        rs.close();
        return result;
    }

    /**
     * Two stages: the first query picks the stocks that pass the filters and collects their
     * barcodes, loadStockLevelRows builds one row per stock and warehouse for them, and the result
     * is sorted with StockLevelRowComparator. kind 3 keeps stocks in preparate, kind 1 keeps
     * stocks in neither preparate nor an active produse_finite link. A warehouse other than -1
     * keeps only stocks with fisa_magazie rows there up to untilTime.
     */
    public static Vector<StockLevelRow> listStockLevelRows(int warehouseId, List<Integer> stockIds, int subcategoryId, boolean includeInactive, int vatCond, String stockIdFilter, int kind,
            Connection connection, double vatRate, String comandaTypes, Timestamp untilTime) throws SQLException {
        // Outer joins keep stocks with no product; a subcategory filter or kind 2 switches to
        // inner joins, which keep only stocks linked to an active product.
        final String joinType = (subcategoryId == -1 && kind != 2) ? " left outer " : " inner ";
        final ResultSet rs = AsyncRunner.executeQueryOn(new StringBuilder("select  stocks.id as id_stock, string_agg(distinct pb_.barcode , ', ' ) as cod_bare_  from stocks")
                .append(warehouseId != -1 ? " inner join fisa_magazie on stocks.id = fisa_magazie.id_stock" : "").append(joinType)
                .append(" join produse_finite on (stocks.id = produse_finite.id_stock and produse_finite.status = 1 )")
                .append(joinType)
                .append(" join products on (produse_finite.id_product = products.id  and products.status = 1 )")
                .append(kind == 3 ? " inner join preparate on stocks.id = preparate.id_stock" : "")
                .append(" left outer join products_barcodes pb_ on products.id = pb_.id_product where 1 = 1 ")
                .append(warehouseId != -1 ? " and fisa_magazie.id_magazie = " + warehouseId : "")
                .append(warehouseId != -1
                        ? new StringBuilder(" and fisa_magazie.time_document <= '").append(untilTime).append("'").toString()
                        : "").append(!includeInactive ? " and stocks.status = 1" : "")
                .append(stockIds != null && stockIds.size() > 0
                        ? new StringBuilder(" and (stocks.id in ").append(NumberFormatter.joinList(stockIds)).append(")").toString() : "")
                .append(subcategoryId != -1
                        ? new StringBuilder(" and (products.id_subcategory = ").append(subcategoryId).append(")").toString() : "")
                .append(stockIdFilter != null ? " and stocks.id in " + stockIdFilter : "")
                .append(kind == 1
                        ? " and stocks.id not in (select id_stock from preparate) and stocks.id not in (select id_stock from produse_finite pf_ where pf_.status = 1 )"
                        : "").append(" group by stocks.id ").toString(), connection);
        final Hashtable<Integer, String> barcodes = new Hashtable<>();
        while (rs.next()) {
            final int stockId = rs.getInt("id_stock");
            final String codes = rs.getString("cod_bare_");
            // A NULL or rejected barcode list is stored as an empty string, since Hashtable
            // refuses null values and every selected stock must get a key: the key set becomes the
            // id list.
            if (Validators.correctString(codes)) {
                barcodes.put(stockId, codes);
            } else {
                barcodes.put(stockId, "");
            }
        }
        rs.close();
        final String ids = NumberFormatter.joinList(new Vector(barcodes.keySet()));
        Vector rows = new Vector<>();
        // Below three characters the id text is treated as empty, so the second query is skipped
        // and an empty list is returned.
        if (ids.length() >= 3) {
            rows = loadStockLevelRows(warehouseId, ids, barcodes, vatCond, connection, vatRate, comandaTypes, untilTime);
        }
        final Vector sorted = new Vector(rows);
        Collections.sort(sorted, new StockLevelRowComparator());
        return sorted;
    }

    /**
     * stockIds goes after "in" and a non-empty comandaTypes after "comanda_type in", so both must
     * be ready-made SQL lists. The first query gathers per-stock details and the latest type-2
     * purchase, where rank over add_time descending keeps position 1; a stock with no purchase
     * still yields a row with price 0 and supplier '-'. The second sums quantity and values per
     * stock and warehouse, merged into rows keyed stockId_warehouse.
     */
    public static Vector<StockLevelRow> loadStockLevelRows(int warehouseId, String stockIds, Hashtable barcodes, int vatCond, Connection connection, double vatRate,
            String comandaTypes, Timestamp untilTime) throws SQLException {
        final Hashtable<Integer, StockLevelRow> infoById = new Hashtable<>();
        final ResultSet rs = AsyncRunner.executeQueryOn(new StringBuilder("select * from ( select stocks.id as id_stock, stocks.sell_price as pret_vz, stocks.label, stocks.critical_level, stocks.warning_level, stocks.id_unit, coalesce((tva.cota*100)::text, '') as tvaPercent,  messages.label as unit_name , coalesce(fa.buy_price , 0) as latest_price_,  coalesce ( ")
                .append(AsyncRunner.nameExpression("nume", "pj", null, ""))
                .append(", '-') as latest_supplier , rank() over (partition by fa.id_stock order by fa.add_time desc) as pos  from stocks inner join units on stocks.id_unit = units.id inner join keys on units.id_key = keys.id inner join messages on keys.id = messages.id_key left outer join produse_finite pf on stocks.id = pf.id_stock left outer join products p on pf.id_product = p.id left outer join subcategories sc on p.id_subcategory = sc.id left outer join tva on sc.id_tva = tva.id left outer join fise_active fa on (stocks.id = fa.id_stock and fa.type_document = 2 and fa.add_time < current_timestamp) left outer join fisa_magazie fm on fa.id_fisa = fm.id left outer join facturi f on fm.id_document = f.id left outer join clienti c on f.id_furnizor = c.id left outer join persoane_juridice pj on c.idpersjuridica = pj.id where stocks.id in ")
                .append(stockIds).append(") as ss where ss.pos = 1").toString(), connection);
        while (rs.next()) {
            final int stockId = rs.getInt("id_stock");
            final StockLevelRow info = new StockLevelRow();
            info.unitId = rs.getInt("id_unit");
            info.unitName = rs.getString("unit_name");
            info.warningLevel = rs.getDouble("warning_level");
            info.criticalLevel = rs.getDouble("critical_level");
            info.label = rs.getString("label");
            info.sellPrice = rs.getDouble("pret_vz");
            info.barcodes = (String) barcodes.get(stockId);
            info.vatPercent = rs.getString("tvaPercent");
            info.latestBuyPrice = rs.getDouble("latest_price_");
            info.latestSupplier = rs.getString("latest_supplier");
            infoById.put(stockId, info);
        }
        rs.close();
        String query = new StringBuilder("select sum(intrata - iesita) as stock_actual, sum(val_intrata_pa - val_iesita_pa) as val_pa, sum(val_intrata_pv - val_iesita_pv) as val_pv, fisa_magazie.id_magazie, coalesce(magazii.label, '') as magazie, stocks.id as id_stock from stocks")
                .append(warehouseId == -1 ? " left outer " : " inner ")
                .append(" join fisa_magazie on stocks.id = fisa_magazie.id_stock")
                .append(warehouseId == -1 ? " left outer " : " inner ")
                .append(" join magazii on fisa_magazie.id_magazie = magazii.id where stocks.id in ").append(stockIds)
                .append(warehouseId != -1 ? new StringBuilder(" and (fisa_magazie.id_magazie = ").append(warehouseId).append(")").toString()
                        : "")
                .append(comandaTypes != null && !comandaTypes.isEmpty() ? " and fisa_magazie.comanda_type in " + comandaTypes : "")
                .append(warehouseId != -1
                        ? new StringBuilder(" and fisa_magazie.time_document <= '").append(untilTime).append("'").toString()
                        : "").toString();
        if (vatCond == 2) {
            query += " and fiscal = 1";
        }
        if (vatCond == 3) {
            query += " and fiscal = 0";
        }
        query += " group by fisa_magazie.id_magazie, magazii.label, stocks.id";
        final Hashtable<String, StockLevelRow> rows = new Hashtable<>();
        final ResultSet rs2 = AsyncRunner.executeQueryOn(query, connection);
        while (rs2.next()) {
            final int stockId = rs2.getInt("id_stock");
            StockLevelRow info = infoById.get(stockId);
            // A stock missing from the details map gets an otherwise empty row labelled
            // IMPOSSIBLE!! so it still appears.
            if (info == null) {
                info = new StockLevelRow();
                info.label = "IMPOSSIBLE!!";
            }
            final StockLevelRow row = new StockLevelRow();
            row.unitId = info.unitId;
            row.unitName = info.unitName;
            row.warningLevel = info.warningLevel;
            row.criticalLevel = info.criticalLevel;
            row.label = info.label;
            row.sellPrice = info.sellPrice;
            final int warehouse = rs2.getInt("id_magazie");
            row.quantity = rs2.getDouble("stock_actual");
            row.warehouseId = warehouse;
            row.stockId = stockId;
            row.buyValue = MathUtils.round(rs2.getDouble("val_pa"), 6);
            row.warehouseName = rs2.getString("magazie");
            row.barcodes = (String) barcodes.get(stockId);
            row.vatPercent = info.vatPercent;
            // Sale value and margin are filled only when the stock has a positive sell price and a
            // non-zero sale value; otherwise the sale value stays empty and a negative sell price
            // is shown as 0.
            if (info.sellPrice > 0.0) {
                final double sellValue = rs2.getDouble("val_pv");
                if (!NumberParser.isZero(sellValue)) {
                    row.sellValue = MathUtils.round(sellValue, 6);
                    row.sellValueText = NumberFormatter.formatAmount(row.sellValue);
                    // vatRate is used as a fraction: sale value 121, vatRate 0.21 and purchase
                    // value 80 give 121 / 1.21 - 80 = 20 margin and 20 / 80 * 100 = 25 percent. A
                    // purchase value of 0 makes the percentage infinite or NaN.
                    final double margin = row.sellValue / (vatRate + 1.0) - row.buyValue;
                    row.margin = margin;
                    row.marginPercent = margin / row.buyValue * 100.0;
                } else {
                    row.sellValueText = "";
                    row.sellValue = 0.0;
                    if (NumberParser.isPositive(-info.sellPrice)) {
                        row.sellPrice = 0.0;
                    }
                }
            } else {
                row.sellValueText = "";
                row.sellValue = 0.0;
                if (NumberParser.isPositive(-info.sellPrice)) {
                    row.sellPrice = 0.0;
                }
            }
            row.latestSupplier = info.latestSupplier;
            row.latestBuyPrice = info.latestBuyPrice;
            StockLogic.getInstance();
            StockLogic.applyLevels(row);
            // Keyed by stock and warehouse, so with warehouseId -1 one stock yields one row per
            // warehouse it has rows in; Hashtable values come back unordered, hence the sort in
            // listStockLevelRows.
            rows.put(stockId + "_" + warehouse, row);
        }
        rs2.close();
        return new Vector<>(rows.values());
    }

    /**
     * For each stock linked to a product with at least one barcode, returns its barcodes, its
     * quantity from fisa_magazie up to and including untilTime rounded to decimals, its sell price
     * and the product's latest price tags. A non-empty warehouseLabels limits the quantity to
     * warehouses whose label is in the list; an empty one counts every warehouse. Failures come
     * back unchecked.
     */
    public final Vector<StockMomentanBean> listStockMomentan(Set<Integer> stockIds, int decimals, Timestamp untilTime, Vector<String> warehouseLabels) {
        try {
            final Vector<StockMomentanBean> result = new Vector<>();
            // priceTagList is assembled as JSON text inside PostgreSQL; when a product has no
            // price_tags_latest rows, string_agg yields NULL and concatenating with NULL gives
            // NULL, so the column is NULL.
            String query = "select  string_agg( distinct pb.barcode,',' ) as coduri_bare,  s.id as id_stock_, s.sell_price, coalesce(stock_actual,0) as stock_actual_ , '['|| string_Agg( '{\"tagname\":\"' || tagname || '\", \"price\":' || price || ', \"qty\":'||qty ||'}' , ',' order by tagname) || ']' as priceTagList  from products p  inner join produse_finite pf on p.id = pf.id_product inner join stocks s on pf.id_stock = s.id inner join products_barcodes pb on pb.id_product = pf.id_product  left outer join lateral ( select sum(intrata - iesita) as stock_actual, fm.id_Stock from fisa_magazie fm "
                    + " where fm.time_document <= '" + untilTime + "'";
            // The array placeholder exists only when labels are given, so it is bound below under
            // the same condition, as parameter 1.
            if (warehouseLabels.size() > 0) {
                query += " and fm.id_magazie in (select m.id from magazii m where m.label = ANY(?) )";
            }
            query += " group by fm.id_stock ) as ss_ on s.id = ss_.id_stock";
            query += " left outer join price_tags_latest ptl on p.id = ptl.product_id ";
            query += " where s.id in " + NumberFormatter.joinList(new ArrayList(stockIds));
            // Prepared on the raw connection for this call and closed after reading, since the
            // text changes with the arguments.
            final PreparedStatement stmt = database.connection.prepareStatement(query + " group by id_stock_,s.sell_price , stock_actual order by id_stock_ ");
            if (warehouseLabels.size() > 0) {
                stmt.setArray(1, database.connection.createArrayOf("text", warehouseLabels.toArray()));
            }
            final ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                final StockMomentanBean bean = new StockMomentanBean();
                bean.setIdStock(rs.getInt("id_stock_"));
                final String codes = rs.getString("coduri_bare");
                if (codes != null) {
                    // The barcodes were joined with commas, so splitting on a comma gives the
                    // individual codes back.
                    for (String code : codes.split(",")) {
                        bean.addCod(code);
                    }
                }
                bean.setQty(MathUtils.round(rs.getDouble("stock_actual_"), decimals));
                final double price = rs.getDouble("sell_price");
                // A negative sell price, such as the -1 written by deactivateFiniteProducts,
                // leaves the bean's price unset.
                if (price >= 0.0) {
                    bean.setPrice(price);
                }
                bean.setPriceTagList((List) NumberParser.fromJson(rs.getString("priceTagList"), new StockPriceTagListToken().getType()));
                result.add(bean);
            }
            rs.close();
            stmt.close();
            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns {purchase value, sale value} of the stocks over rows strictly before beforeTime,
     * across every comanda_type. vatCond 2 or 3 keeps fiscal 1 or 0, warehouseId 0 or below means
     * every warehouse, and stockIds is SQL list text. Without matching rows the sums are NULL and
     * read as 0.
     */
    public static double[] stockValueBefore(String stockIds, int warehouseId, Timestamp beforeTime, int vatCond, Connection connection) throws SQLException {
        final double[] result = new double[2];
        String query = "select sum(val_intrata_pa - val_iesita_pa) as val_pa, sum(val_intrata_pv - val_iesita_pv) as val_pv from fisa_magazie where id_stock in "
                + stockIds;
        if (vatCond == 2) {
            query += " and fiscal = 1";
        }
        if (vatCond == 3) {
            query += " and fiscal = 0";
        }
        if (warehouseId > 0) {
            query += " and id_magazie = " + warehouseId;
        }
        final ResultSet rs = AsyncRunner.executeQueryOn(query + " and time_document < '" + beforeTime + "'", connection);
        if (rs.next()) {
            result[0] = rs.getDouble("val_pa");
            result[1] = rs.getDouble("val_pv");
        }
        rs.close();
        return result;
    }

    /**
     * Returns each stock's balance strictly before beforeTime from EFECTUAT rows only, keyed by
     * stock id. CostRecord fields carry: cost the quantity, total the purchase value, margin the
     * sale value, note the stock label, status the stock id. A null stockIds, or one under three
     * characters, means every stock; warehouseId 0 or below means every warehouse.
     */
    public static Hashtable<Integer, CostRecord> stockBalanceAt(String stockIds, int warehouseId, Timestamp beforeTime, int vatCond, Connection connection)
            throws SQLException {
        final Hashtable<Integer, CostRecord> result = new Hashtable<>();
        String query = "select sum(intrata - iesita) as cantitate, sum(val_intrata_pa - val_iesita_pa) as val_pa, sum(val_intrata_pv - val_iesita_pv) as val_pv, id_stock, stocks.label as produs from fisa_magazie inner join stocks on fisa_magazie.id_stock = stocks.id where 1=1 ";
        if (stockIds != null && stockIds.length() >= 3) {
            query += " and id_stock in " + stockIds;
        }
        if (vatCond == 2) {
            query += " and fiscal = 1";
        }
        if (vatCond == 3) {
            query += " and fiscal = 0";
        }
        query += " and comanda_type = " + COMANDA_TYPE.EFECTUAT.getIdTip();
        if (warehouseId > 0) {
            query += " and id_magazie = " + warehouseId;
        }
        final ResultSet rs = AsyncRunner.executeQueryOn(query + " and time_document < '" + beforeTime + "' group by id_stock, stocks.label",
                connection);
        while (rs.next()) {
            final CostRecord record = new CostRecord();
            record.cost = rs.getDouble("cantitate");
            record.total = rs.getDouble("val_pa");
            record.margin = rs.getDouble("val_pv");
            record.note = rs.getString("produs");
            final int stockId = rs.getInt("id_stock");
            record.status = stockId;
            result.put(stockId, record);
        }
        rs.close();
        return result;
    }

    /**
     * Totals of one warehouse over [fromTime, toTime) for the listed document types: row 0 holds
     * entries and row 1 exits, columns quantity, purchase value and sale value. Entries of 10
     * units worth 50 and 70 and exits of 4 units worth 20 and 28 give {{10, 50, 70}, {4, 20, 28}};
     * no rows leaves zeros.
     */
    public static double[][] movementTotals(int warehouseId, Timestamp fromTime, Timestamp toTime, String documentTypes, Connection connection)
            throws SQLException {
        final String query = new StringBuilder("select sum(intrata) as intrare, sum(iesita) as iesire, sum(val_intrata_pa) as val_intrare_pa, sum(val_intrata_pv) as val_intrare_pv, sum(val_iesita_pa) as val_iesire_pa, sum(val_iesita_pv) as val_iesire_pv from fisa_magazie where id_magazie = ")
                .append(warehouseId).append(" and time_document >= '").append(fromTime).append("' and time_document < '")
                .append(toTime).append("' and type_document in (").append(documentTypes).append(")").toString();
        final double[][] result = new double[2][3];
        final ResultSet rs = AsyncRunner.executeQueryOn(query, connection);
        if (rs.next()) {
            result[0][0] = rs.getDouble("intrare");
            result[1][0] = rs.getDouble("iesire");
            result[0][1] = rs.getDouble("val_intrare_pa");
            result[0][2] = rs.getDouble("val_intrare_pv");
            result[1][1] = rs.getDouble("val_iesire_pa");
            result[1][2] = rs.getDouble("val_iesire_pv");
        }
        rs.close();
        return result;
    }

    /**
     * Outgoing quantity per stock from type 3 rows within [fromTime, toTime], both ends included;
     * warehouseId -1 covers every warehouse, and stocks without such rows are absent.
     */
    public static Hashtable<Integer, Double> consumptionByStock(String stockIds, int warehouseId, Timestamp fromTime, Timestamp toTime,
            Connection connection) throws SQLException {
        final Hashtable<Integer, Double> result = new Hashtable<>();
        String query = "select sum(iesita) as consum, id_stock from fisa_magazie where id_stock in " + stockIds;
        if (warehouseId != -1) {
            query += " and id_magazie = " + warehouseId;
        }
        final ResultSet rs = AsyncRunner.executeQueryOn(query + " and time_document >= '" + fromTime + "' and time_document <= '" + toTime
                + "' and type_document = 3 group by id_stock", connection);
        while (rs.next()) {
            result.put(rs.getInt("id_stock"), rs.getDouble("consum"));
        }
        rs.close();
        return result;
    }

    /**
     * Name, unit label of language 1 and comma-separated barcodes for every stock; a stock with no
     * barcodes keeps StockLabel's default, since string_agg over no values gives NULL.
     */
    public static Hashtable<Integer, StockLabel> listStockLabels(Connection connection) throws SQLException {
        final String query = "select stocks.label as nume_stoc, stocks.id as id_stock, messages.label as unitate_masura, string_agg(products_barcodes.barcode, ', ' order by barcode) as cod_bare from stocks inner join units on stocks.id_unit = units.id inner join keys on units.id_key = keys.id inner join messages on keys.id = messages.id_key left outer join produse_finite on stocks.id = produse_finite.id_stock left outer join products_barcodes on produse_Finite.id_product = products_barcodes.id_product where messages.id_lang = 1 group by stocks.label, stocks.id, messages.label";
        final Hashtable<Integer, StockLabel> result = new Hashtable<>();
        final ResultSet rs = AsyncRunner.executeQueryOn(query, connection);
        while (rs.next()) {
            final int stockId = rs.getInt("id_stock");
            final StockLabel label = new StockLabel();
            label.unitName = rs.getString("unitate_masura");
            label.name = rs.getString("nume_stoc");
            label.stockId = stockId;
            final String codes = rs.getString("cod_bare");
            if (codes != null) {
                label.barcodes = codes;
            }
            result.put(stockId, label);
        }
        rs.close();
        return result;
    }

    /**
     * One PlacedItem per calendar day of time_document, for EFECTUAT rows of one warehouse in
     * [fromTime, toTime), ordered by day. The constructor receives the text "Tranzactii", then
     * entry and exit purchase values, then entry and exit sale values, then the day.
     */
    public static Vector dailyTotals(String stockIds, int warehouseId, Timestamp fromTime, Timestamp toTime, String documentTypes, int vatCond,
            Connection connection) throws SQLException {
        final Vector result = new Vector<>();
        String query = "select sum(val_intrata_pa) as val_intrare_pa, sum(val_intrata_pv) as val_intrare_pv, sum(val_iesita_pa) as val_iesire_pa, sum(val_iesita_pv) as val_iesire_pv, date(time_document) as data from fisa_magazie where id_stock in "
                + stockIds;
        if (vatCond == 2) {
            query += " and fiscal = 1";
        }
        if (vatCond == 3) {
            query += " and fiscal = 0";
        }
        query += " and comanda_type = " + COMANDA_TYPE.EFECTUAT.getIdTip();
        final ResultSet rs = AsyncRunner.executeQueryOn(query + " and id_magazie = " + warehouseId + " and time_document >= '" + fromTime
                + "' and time_document < '" + toTime + "' and type_document in (" + documentTypes
                + ") group by date(time_document) order by date(time_document)", connection);
        while (rs.next()) {
            result.add(new PlacedItem("Tranzactii", rs.getDouble("val_intrare_pa"), rs.getDouble("val_iesire_pa"),
                    rs.getDouble("val_intrare_pv"), rs.getDouble("val_iesire_pv"), rs.getDate("data")));
        }
        rs.close();
        return result;
    }

    /**
     * Per-stock form of movementTotals, limited to EFECTUAT rows and the fiscal filter of vatCond;
     * stocks with no rows in range are absent.
     */
    public static Hashtable<Integer, StockMovementTotals> movementTotalsByStock(String stockIds, int warehouseId, Timestamp fromTime, Timestamp toTime, String documentTypes,
            int vatCond, Connection connection) throws SQLException {
        final Hashtable<Integer, StockMovementTotals> result = new Hashtable<>();
        String query = "select sum(intrata) as intrare, sum(iesita) as iesire, sum(val_intrata_pa) as val_intrare_pa, sum(val_intrata_pv) as val_intrare_pv, sum(val_iesita_pa) as val_iesire_pa, sum(val_iesita_pv) as val_iesire_pv, id_stock from fisa_magazie where id_stock in "
                + stockIds;
        if (vatCond == 2) {
            query += " and fiscal = 1";
        }
        if (vatCond == 3) {
            query += " and fiscal = 0";
        }
        query += " and comanda_type = " + COMANDA_TYPE.EFECTUAT.getIdTip();
        final ResultSet rs = AsyncRunner.executeQueryOn(query + " and id_magazie = " + warehouseId + " and time_document >= '" + fromTime
                + "' and time_document < '" + toTime + "' and type_document in (" + documentTypes + ") group by id_stock",
                connection);
        while (rs.next()) {
            final StockMovementTotals totals = new StockMovementTotals();
            totals.quantityIn = rs.getDouble("intrare");
            totals.quantityOut = rs.getDouble("iesire");
            totals.valueInPa = rs.getDouble("val_intrare_pa");
            totals.valueInPv = rs.getDouble("val_intrare_pv");
            totals.valueOutPa = rs.getDouble("val_iesire_pa");
            totals.valueOutPv = rs.getDouble("val_iesire_pv");
            result.put(rs.getInt("id_stock"), totals);
        }
        rs.close();
        return result;
    }

    /**
     * OrderLine fields do not match their names here: quantity holds buy_price, unitPrice holds
     * disponibil, orderId the stock id, lineNo id_fisa, unitName cod_bare and productName
     * denumire_la_furnizor.
     */
    private static OrderLine readFise(ResultSet rs) throws SQLException {
        final OrderLine avail = new OrderLine();
        avail.quantity = rs.getDouble("buy_price");
        rs.getInt("id_magazie");
        avail.unitPrice = rs.getDouble("disponibil");
        avail.orderId = rs.getInt("id_stock");
        avail.lineNo = rs.getInt("id_fisa");
        avail.unitName = rs.getString("cod_bare");
        avail.productName = rs.getString("denumire_la_furnizor");
        rs.getTimestamp("add_time");
        return avail;
    }

    /**
     * The sales of closed orders in a period, each with the purchase value its sale took out of the
     * warehouse (sale ledger rows of the sale); the value is null when the sale took nothing out of it.
     */
    public final Vector<ConsumptionItem> getSizedItems(final Timestamp from, final Timestamp to, final int warehouseId) throws SQLException {
        final Vector<ConsumptionItem> result = new Vector<>();
        // Sales are taken by saledate with both ends included, from orders with status 3 or 4,
        // sorted by sale id; the statement is built for this call and closed on exit.
        try (PreparedStatement ps = database.prepareStatement("select sales.id as id_sale, sales.id_product as id_product, sales.quantity_float as quantity, "
                + "(select sum(fisa_magazie.val_iesita_pa) from fisa_magazie where fisa_magazie.id_document_item = sales.id and fisa_magazie.type_document in (3, 13) and fisa_magazie.id_magazie = ?) as valoare "
                + "from sales inner join orders on sales.id_order = orders.id where (orders.status = 3 or orders.status = 4) and sales.saledate >= ? and sales.saledate <= ? order by sales.id")) {
            ps.setInt(1, warehouseId);
            ps.setTimestamp(2, from);
            ps.setTimestamp(3, to);
            final ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                final ConsumptionItem item = new ConsumptionItem();
                item.saleId = rs.getInt("id_sale");
                item.productId = rs.getInt("id_product");
                item.quantity = rs.getDouble("quantity");
                // getObject keeps a NULL sum apart from 0, which getDouble would merge.
                final Object value = rs.getObject("valoare");
                item.value = value == null ? null : ((Number) value).doubleValue();
                result.add(item);
            }
            rs.close();
        }
        return result;
    }

    /**
     * Sums stock_consum quantities in [start, end) by the source row's stock and buy price, so a
     * stock consumed from lots at two prices yields two rows. Consumption with no source fisa row
     * is dropped by the inner join. Each PriceRecord carries rate as quantity, discount as buy
     * price and total as their product: 3 at 12.5 gives 37.5.
     */
    public final Vector listConsumptionSummary(final Date _dateStart, final Date _dateEnd, final int idLang, final int id_gestiune, Connection connection) throws SQLException {
        
        String query = "select sum(stock_consum.quantity) as cantitate, fisa_magazie.id_stock as id_stock, fisa_magazie.buy_price as buy_price, stocks.label as denumire, messages.label as unitate_masura from stock_consum "
                + "inner join fisa_magazie on stock_consum.id_fisa_sursa = fisa_magazie.id "
                + "inner join stocks on fisa_magazie.id_stock = stocks.id "
                + "inner join units on stocks.id_unit = units.id "
                + "inner join keys on units.id_key = keys.id "
                + "inner join messages on keys.id = messages.id_key "
                + "where messages.id_lang = "
                + idLang;

        final Timestamp dateStart = new Timestamp(_dateStart.getTime());
        final Timestamp dateEnd = new Timestamp(_dateEnd.getTime());
        query += " and time_consum >= '" + dateStart + "'";
        query += " and time_consum < '" + dateEnd + "'";
        if (id_gestiune != -1) {
            query += " and fisa_magazie.id_magazie = " + id_gestiune;
        }
        query += " group by fisa_magazie.buy_price, fisa_magazie.id_stock, stocks.label, messages.label order by stocks.label";
        // Logs the full SQL text at verbose debug level.
        Logger.logDebugVerbose(this, "executing query : " + query);
        final ResultSet rs = AsyncRunner.executeQueryOn( query, connection );
        final Vector resultList = new Vector();
        while ( rs.next() ) {
            final PriceRecord mis = new PriceRecord();
            mis.rate = rs.getDouble("cantitate");
            mis.label = rs.getString("denumire");
            rs.getInt("id_stock");
            mis.discount = rs.getDouble("buy_price");
            rs.getString("unitate_masura");
            mis.total = mis.discount * mis.rate;
            resultList.add(mis);
        }
        rs.close();
        return resultList;
    }

    /**
     * Corectii of one warehouse, or all with -1, dated from fromTime to toTime with both ends
     * included; code holds the corectie id and index the warehouse id.
     */
    public final Vector<TimedEntry> listCorectii(final int warehouseId, final Timestamp fromTime, final Timestamp toTime) throws SQLException {
        final Vector<TimedEntry> result = new Vector<>();
        corectiiFilteredStmt.setInt(1, warehouseId);
        corectiiFilteredStmt.setInt(2, warehouseId);
        corectiiFilteredStmt.setTimestamp(3, fromTime);
        corectiiFilteredStmt.setTimestamp(4, toTime);
        final ResultSet rs = corectiiFilteredStmt.executeQuery();
        while (rs.next()) {
            final TimedEntry entry = new TimedEntry();
            entry.timestamp = rs.getTimestamp("dateadd");
            entry.code = rs.getInt("id");
            entry.index = rs.getInt("id_magazie");
            result.add(entry);
        }
        rs.close();
        return result;
    }

    /**
     * Returns the fise_active entries of a stock that still have quantity left (disponibil above
     * 0) and were added before tstamp, oldest first, so consuming them in list order is first in,
     * first out. warehouseId -1 covers every warehouse; the field mapping is that of readFise.
     */
    public final Vector<OrderLine> listFiseFifo(final Timestamp tstamp, final int stockId, final int warehouseId) throws SQLException {
        Vector<OrderLine> result = new Vector<>();
        fiseFifoStmt.setInt(1, stockId);
        fiseFifoStmt.setInt(2, warehouseId);
        fiseFifoStmt.setInt(3, warehouseId);
        fiseFifoStmt.setTimestamp(4, tstamp);
        fiseFifoStmt.setDouble(5, 0.0);
        ResultSet rs = fiseFifoStmt.executeQuery();
        while (rs.next()) {
            result.add(readFise(rs));
        }
        rs.close();
        return result;
    }
    
    /**
     * StockWindow fields carry: high the buy price, low the quantity entered, since the document
     * time and count the fisa_magazie id.
     */
    private static StockWindow readPurchaseLot(final ResultSet rs) throws SQLException {
        final StockWindow support = new StockWindow();
        support.high = rs.getDouble("buy_price");
        support.low = rs.getDouble("intrata");
        support.since = rs.getTimestamp("time_document");
        support.count = rs.getInt("id");
        return support;
    }
    
    /**
     * Incoming lots of one stock in one warehouse up to and including timp, newest first; there is
     * no -1 shortcut for the warehouse.
     */
    public final Vector listPurchaseLots(final int stockId, final int warehouseId, final Timestamp timp) throws SQLException {
        final Vector lots = new Vector();
        purchaseLotsByStockStmt.setInt(1, stockId);
        purchaseLotsByStockStmt.setInt(2, warehouseId);
        purchaseLotsByStockStmt.setTimestamp(3, timp);
        final ResultSet rs = purchaseLotsByStockStmt.executeQuery();
        while ( rs.next() ) {
            lots.add(readPurchaseLot(rs));
        }
        rs.close();
        return lots;
    }

    /**
     * Removes the rows of one stock at exactly that time, across all warehouses.
     */
    public final void deleteFisaByStockAndTime(final int id_pret_stoc, final Timestamp time_doc) throws SQLException {
        deleteFisaByStockTimeStmt.setInt(1, id_pret_stoc);
        deleteFisaByStockTimeStmt.setTimestamp(2, time_doc);
        deleteFisaByStockTimeStmt.execute();
    }
    
    /**
     * Net quantity of a stock over rows whose comanda_type id is at least that of topDocument, in
     * one warehouse or all with -1. The aggregate always returns one row, and its NULL sum without
     * matches reads as 0.
     */
    public final double getAvailableStock(final int id_stoc, final COMANDA_TYPE topDocument, final int id_gestiune) throws SQLException {
        Double result = null;
        this.availableStockStmt.setInt(1, id_stoc);
        this.availableStockStmt.setInt(2, topDocument.getIdTip());
        this.availableStockStmt.setInt(3, id_gestiune);
        this.availableStockStmt.setInt(4, id_gestiune);
        final ResultSet rs = this.availableStockStmt.executeQuery();
        if ( rs.next() ) {
            result = rs.getDouble("disponibil");
        }
        return result;
    }
    
    /**
     * Invoice lines with client names; product, client and comanda_type each take -1 for all, and
     * the time range includes both ends. amount is the quantity, change the unit price and paid
     * their product (3 at 10.5 gives 31.5); name and description hold the numepf and numepj names,
     * and type the COMANDA_TYPE of the document.
     */
    public final Vector<OrderRecord2> listInvoiceSales(final int id_produs, final int idclient, final Timestamp fromTime, final Timestamp untilTime, final int comanda_type) throws SQLException {
        Vector<OrderRecord2> result = new Vector<>();
        this.invoiceSalesReportStmt.setInt(1, id_produs);
        this.invoiceSalesReportStmt.setInt(2, id_produs);
        this.invoiceSalesReportStmt.setInt(3, idclient);
        this.invoiceSalesReportStmt.setInt(4, idclient);
        this.invoiceSalesReportStmt.setTimestamp(5, fromTime);
        this.invoiceSalesReportStmt.setTimestamp(6, untilTime);
        this.invoiceSalesReportStmt.setInt(7, comanda_type);
        this.invoiceSalesReportStmt.setInt(8, comanda_type);
        final ResultSet rs = this.invoiceSalesReportStmt.executeQuery();
        while (rs.next()) {
            final OrderRecord2 mis = new OrderRecord2();
            final double cant = rs.getDouble("quantity");
            final double sell_price = rs.getDouble("sell_price");
            mis.amount = cant;
            mis.change = sell_price;
            mis.code = rs.getString("serie_factura");
            mis.receiptNumber = rs.getInt("numar");
            mis.reference = rs.getString("produs");
            rs.getInt("idclient");
            rs.getInt("idfactura");
            mis.name = rs.getString("numepf");
            mis.description = rs.getString("numepj");
            mis.timestamp = rs.getTimestamp("dateadd");
            mis.paid = cant * sell_price;
            final int cTip = rs.getInt("comanda_type");
            StockLogic.getInstance();
            mis.type = StockLogic.getComandaType(cTip);
            result.add(mis);
        }
        return result;
    }

    /**
     * Returns the stock's sell price rounded to 8 places with its last_updated time; an unknown
     * stock gives a new DatedAmount2 left at its defaults, not null. Failures come back unchecked.
     */
    public final DatedAmount2 getStockPriceInfo(int stocKId) {
    	try {
    		DatedAmount2 result = new DatedAmount2();
	        stockPriceInfoStmt.setInt(1, stocKId);
	        ResultSet rs = stockPriceInfoStmt.executeQuery();
	        if ( rs.next() ) {
	            result.value = MathUtils.roundTo(rs.getDouble(1), 8);
	            result.date = rs.getTimestamp("last_updated");
	        }
	        rs.close();
	        return result;
        } catch (Throwable t) {
        	throw sneakyThrow( t );
        }
    }
    
    /**
     * Three sums for a stock over all warehouses: magazie is the net EFECTUAT quantity,
     * comenziFerme the COMANDA_FERMA exits and comandat the COMANDA_FERMA entries. Each sum is
     * NULL without rows and reads as 0.
     */
    public final CommandTotals getCommandSummary(int stockId) throws SQLException {
        sellsFromWarehouseStmt.setInt(1, stockId);
        commandedSalesStmt.setInt(1, stockId);
        commandedStockStmt.setInt(1, stockId);
        CommandTotals result = new CommandTotals();
        double magazie = 0;
        ResultSet rs = sellsFromWarehouseStmt.executeQuery();
        if (rs.next()) {
            magazie = rs.getDouble("magazie");
        }
        rs.close();
        
        double comenziferme = 0;
        rs = commandedSalesStmt.executeQuery();
        if (rs.next()) {
            comenziferme = rs.getDouble("comenziferme");
        }
        rs.close();
        
        double comandate = 0;
        rs = commandedStockStmt.executeQuery();
        if (rs.next()) {
            comandate = rs.getDouble("comandat");
        }
        rs.close();

        result.magazie = magazie;
        result.comenziFerme = comenziferme;
        result.comandat = comandate;
        return result;
    }
    
    /**
     * lotCount holds the item id, stockId and multiplier both hold the stock id, and
     * turnoverQuantity and turnoverPrice copy quantity and sell price. A product_name that
     * Validators.correctString accepts replaces the stock label as the name.
     */
    public static StockTransferItem readTransferItem(final ResultSet rs) throws SQLException {
        final StockTransferItem transfer = new StockTransferItem();
        transfer.quantity = rs.getDouble("quantity");
        transfer.unitPrice = rs.getDouble("sell_price");
        transfer.basePrice = rs.getDouble("buy_price");
        transfer.name = rs.getString("nume_stock");
        transfer.lotCount = rs.getInt("id");
        transfer.multiplier = transfer.stockId = rs.getInt("id_stock");
        transfer.turnoverQuantity = transfer.quantity;
        transfer.turnoverPrice = transfer.unitPrice;
        rs.getInt("id_transfer");
        transfer.unitName = rs.getString("unitate_masura");
        String pName;
        if ( Validators.correctString(pName = rs.getString("product_name")) ) {
        	transfer.name = pName;
        }
        return transfer;
    }

    /**
     * Field mapping callers rely on: stockId holds the transfer id, description and productId the
     * destination label and id, reference and type the source label and id, price val_pa, quantity
     * total_pv, flagged pret_acz_fix equal to 1, batchId nr_bon, and note the transfer type text
     * StockLogic gives for tip.
     */
    public static StockMovement2 readTransfer(final ResultSet rs) throws SQLException {
        final StockMovement2 transfer = new StockMovement2();
        transfer.date = rs.getTimestamp("time_transfer");
        transfer.description = rs.getString("destinatie");
        transfer.reference = rs.getString("sursa");
        transfer.stockId = rs.getInt("id");
        transfer.productId = rs.getInt("id_destinatie");
        transfer.type = rs.getInt("id_sursa");
        transfer.price = rs.getDouble("val_pa");
        transfer.quantity = rs.getDouble("total_pv");
        transfer.flagged = rs.getInt("pret_acz_fix") == 1;
        final int tip = rs.getInt("tip");
        transfer.batchId = rs.getInt("nr_bon");
        StockLogic.getInstance();
        transfer.note = StockLogic.getTransferType(tip);
        return transfer;
    }
    
    /**
     * Items of one transfer in database order, mapped by readTransferItem.
     */
    public final Vector<StockTransferItem> listTransferItems(int transferId) throws SQLException {
        final Vector<StockTransferItem>  transferred = new Vector<>();
        transferItemsByTransferStmt.setInt(1, transferId);
        ResultSet rs = transferItemsByTransferStmt.executeQuery();
        while (rs.next()) {
            transferred.add(readTransferItem(rs));
        }
        rs.close();
        return transferred;
    }
    
    /**
     * Returns the corectie's date and warehouse, with code set to the requested id, or null when
     * the row does not exist.
     */
    public final TimedEntry findCorectie(int corectieId) throws SQLException {
        TimedEntry result = null;
        corectieByIdStmt.setInt(1, corectieId);
        ResultSet rs = corectieByIdStmt.executeQuery();
        if ( rs.next() ) {
            result = new TimedEntry();
            result.timestamp = rs.getTimestamp("dateadd");
            result.index = rs.getInt("id_magazie");
            result.code = corectieId;
        }
        rs.close();
        return result;
    }

    /**
     * Returns the lines of one corectie as corectie id -> stock id -> StockItem, so the outer map
     * holds at most that one key. ids containing -1 take every stock; otherwise Integer.MAX_VALUE
     * keeps the array filter. In each StockItem priority is the line id, cost the quantity, status
     * f_mode and count the stock id; a stock listed twice keeps the last line read.
     */
    public final Map<Integer, Map<Integer, StockItem>> listCorectieItems(int corectieId, List<Integer> ids) throws SQLException {
    	final Map<Integer, Map<Integer, StockItem>> result = Collections.synchronizedMap(new LinkedHashMap<Integer, Map<Integer, StockItem>>());
        corectieItemsFilteredStmt.setInt(1, corectieId);
        corectieItemsFilteredStmt.setArray(2, database.createArrayOf("int", ids.toArray()));
        corectieItemsFilteredStmt.setInt(3, ids.contains(-1) ? -1 : Integer.MAX_VALUE);
        ResultSet rs = corectieItemsFilteredStmt.executeQuery();
        while (rs.next()) {
            final int corectieId2 = rs.getInt("id_corectie");
            // getOrDefault builds a new inner map only for the first row; later rows find the one
            // stored under corectieId and add to it.
            Map<Integer, StockItem> toUse = result.getOrDefault(corectieId2, Collections.synchronizedMap(new LinkedHashMap<Integer, StockItem>()));
            result.put(corectieId, toUse);
            final StockItem item = new StockItem();
            item.priority = rs.getInt("id");
            item.cost = rs.getDouble("quantity");
            final int stockId = rs.getInt("id_stock");
            item.status = rs.getInt("f_mode");
            item.count = stockId;
            toUse.put(stockId, item);
        }
        rs.close();
        return result;
    }

    /**
     * Consumption vouchers dated in [fromTime, toTime), filtered by warehouse and reason with -1
     * meaning any, ordered by date.
     */
    public final Vector<StockMovement> listConsumptionVouchers(final int warehouseId, final Timestamp fromTime, final Timestamp toTime, final int reason_id) throws SQLException {
        final Vector<StockMovement> rows = new Vector<StockMovement>();
        
        consumptionVouchersFilteredStmt.setInt(1, warehouseId);
        consumptionVouchersFilteredStmt.setInt(2, warehouseId);
        consumptionVouchersFilteredStmt.setTimestamp(3, fromTime);
        consumptionVouchersFilteredStmt.setTimestamp(4, toTime);
        consumptionVouchersFilteredStmt.setInt(5, reason_id);
        consumptionVouchersFilteredStmt.setInt(6, reason_id);
        final ResultSet rs = consumptionVouchersFilteredStmt.executeQuery();
        while ( rs.next() ) {
            rows.add(readConsumptionVoucher(rs));
        }
        rs.close();
        return rows;
    }

    /**
     * Transfers in [fromTime, toTime) ordered by time, then id; source, destination and type each
     * take -1 for any.
     */
    public final Vector<StockMovement2> listTransfers(int sourceId, final int destId, final Timestamp fromTime, final Timestamp toTime, final int typeFilter ) throws SQLException {
        Vector<StockMovement2> transfers = new Vector<>();

        transfersFilteredStmt.setInt(1, sourceId);
        transfersFilteredStmt.setInt(2, sourceId);
        transfersFilteredStmt.setInt(3, destId);
        transfersFilteredStmt.setInt(4, destId);
        transfersFilteredStmt.setTimestamp(5, fromTime);
        transfersFilteredStmt.setTimestamp(6, toTime);
        transfersFilteredStmt.setInt(7, typeFilter);
        transfersFilteredStmt.setInt(8, typeFilter);
        final ResultSet rs = transfersFilteredStmt.executeQuery();
        while (rs.next()) {
            final StockMovement2 transfer = readTransfer(rs);
            transfers.add(transfer);
        }
        rs.close();

        return transfers;
    }

    /**
     * StockMovement fields carry: type the warehouse id, amount total, name the warehouse label,
     * unit id nr_bon_consum, quantity the voucher id, code observatii, count the reason id (0 when
     * NULL) and label the reason text, empty when there is none.
     */
    public static StockMovement readConsumptionVoucher(final ResultSet rs) throws SQLException {
        final StockMovement mis = new StockMovement();
        mis.date = rs.getTimestamp("dateadd");
        mis.type = rs.getInt("id_magazie");
        mis.amount = rs.getDouble("total");
        mis.name = rs.getString("magazie");
        mis.setUnitId(rs.getInt("nr_bon_consum"));
        mis.quantity = rs.getInt("id");
        mis.code = rs.getString("observatii");
        mis.count = rs.getInt("consumption_reason_id");
        mis.label = rs.getString("motiv_consum");
        return mis;
    }

    /**
     * One row per corectie line: the counted faptic quantity next to the quantity and values of
     * fisa_magazie rows whose id_document is this corectie and whose stock matches, 0 when there
     * are none. index numbers the rows from 1 in label order.
     */
    public final Vector<CorectieDiff> listCorectieDiffs(final int corectieId) throws SQLException {
        final String query = new StringBuilder().append("select stocks.label, stocks.id, ci.quantity as faptic, coalesce(sum(intrata - iesita),0) as diff_cant, coalesce(sum(val_intrata_pa-val_iesita_pa),0) as diff_val_acz, coalesce(sum(val_intrata_pv-val_iesita_pv),0) as diff_val_vz, messages.label as um  from corectii c ")
                .append(" inner join corectii_items ci on ci.id_corectie = c.id")
                .append(" inner join stocks on ci.id_stock = stocks.id")
                .append(" inner join units on stocks.id_unit = units.id")
                .append(" inner join messages on units.id_key = messages.id_key ")
                .append(" left outer join fisa_magazie fm on (c.id = fm.id_document and ci.id_stock = fm.id_Stock) ")
                .append(" where id_corectie = ")
                .append(corectieId)
                .append(" group by stocks.label, stocks.id, ci.quantity, messages.label order by stocks.label")
                .toString();
        final Vector<CorectieDiff> resultList = new Vector<>();
        int rowNo = 1;
        final ResultSet rs = AsyncRunner.executeQuery2( query, database );
        while ( rs.next() ) {
            final CorectieDiff res = new CorectieDiff();
            res.index = rowNo++;
            res.label = rs.getString("label");
            final int stockId = rs.getInt("id");
            res.stockIdText = String.valueOf(stockId);
            res.stockId = stockId;
            res.unit = rs.getString("um");
            res.faptic = rs.getDouble("faptic");
            res.diffQty = rs.getDouble("diff_cant");
            res.diffCostValue = rs.getDouble("diff_val_acz");
            res.diffSaleValue = rs.getDouble("diff_val_vz");
            resultList.add(res);
        }
        rs.close();
        return resultList;
    }
    
    /**
     * Sets the unique_code that findStockByUniqueCode searches on, and touches last_updated.
     */
    public final void updateUniqueCode(int stockId, String uniqueCode) throws SQLException {
        updateUniqueCodeStmt.setString(1, uniqueCode);
        updateUniqueCodeStmt.setInt(2, stockId);
        updateUniqueCodeStmt.execute();
    }

    // rethrows any throwable unchanged, without wrapping checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no check happens and the throwable, checked or
        // not, leaves as it is; the RuntimeException return type lets callers write throw
        // sneakyThrow(t) so the compiler sees that branch end.
        throw (T) thrown;
    }
    
}
