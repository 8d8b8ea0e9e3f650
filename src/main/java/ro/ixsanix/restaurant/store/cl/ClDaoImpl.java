/*
 * Wraps a pooled database connection with prepared statements and SQL-text builders for a
 * restaurant back office. It covers menus and their option items, fabricare records, rows of the
 * documente table, price tags, export mappings, PDA assignments, vouchers, and sales and payment
 * reports. The constructor prepares the statements once, and the instance methods then bind
 * parameters into those shared statements and execute them, so calls that bind the same statement
 * must not overlap. Report methods turn a Hashtable of criteria into SQL text, and
 * buildOrderFilter yields the order-id subquery that countOrders, orderTotals, orderDuration and
 * orderLines embed inside an IN clause. Static helpers take a plain Connection and run bulk
 * maintenance such as merging stocks or deleting orders.
 */
package ro.ixsanix.restaurant.store.cl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;

import lombok.SneakyThrows;
import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.restaurant.gui.admin.prices.PriceQtyBean;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.TIP_ORDER;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.PriceEntry;
import unnamed.ClientManager;
import unnamed.SortKey;
import unnamed.StockRecord;
import unnamed.ListItem2;
import unnamed.ReportRow2;
import unnamed.DisplayKeys;
import unnamed.Param;
import unnamed.IdentifiedLabel;
import unnamed.AppUtils;
import unnamed.Document2;
import unnamed.PooledConnection;
import unnamed.StatementBuilder;
import unnamed.PaymentType;
import unnamed.UiStrings;
import unnamed.SqlUtils;
import unnamed.TvaRate;
import unnamed.MathUtils;
import unnamed.StringUtils;
import unnamed.CategoryItem;
import unnamed.ColoredItem;
import unnamed.ProductRecord2;
import unnamed.NamedItem;
import unnamed.NamedOption;
import unnamed.OrderLine2;
import unnamed.RangeTotals;
import unnamed.Discount;
import unnamed.ItemKey;
import unnamed.NamedItem2;
import unnamed.CategoryGroup;

/**
 * Implements StatementBuilder, whose buildPreparedStatements hook the constructor calls so that
 * every statement field below is ready before any method runs.
 */
public class ClDaoImpl implements StatementBuilder {
    /**
     * Source of prepare, createArrayOf and the raw connection; every statement field is prepared
     * on it, so statements stay tied to this one connection.
     */
    public PooledConnection db;

    /**
     * Upsert into sync_trigger bound as id_data, data_type, sync, and sync again; the fourth value
     * is the one written when the sync_trigger_unique constraint reports a conflict.
     */
    public PreparedStatement syncTriggerStatement;
    private PreparedStatement stocksByRecipeStatement;
    public PreparedStatement recipeProductsByStockStatement;
    public PreparedStatement insertPreparateStatement;
    private PreparedStatement insertFabricareStatement;
    public PreparedStatement fabricareByIdStatement;
    private PreparedStatement insertFabricareItemStatement;

    /**
     * Prepares all statements eagerly, so a connection problem shows up here and not on a later
     * call.
     */
    public ClDaoImpl(PooledConnection db) {
        this.db = db;
        buildPreparedStatements();

        // Parameter order is unique_id, expiry, value, barcode, issued; the used flag is written
        // separately through updateVoucherUsedStatement, bound as used then id.
        insertVoucherStatement  = db.prepare( "insert into vouchers ( unique_id, expiry, value, barcode, issued ) values ( ?, ?, ?, ?,? )" );
        voucherByBarcodeStatement = db.prepare( "select * from vouchers where barcode = ?" );
        updateVoucherUsedStatement = db.prepare( "update vouchers set used = ? where id = ?" );

    }
    /**
     * The sequence name is pasted into the SQL text, so it must be a plain sequence name; returns
     * -1 only if the query yields no row.
     */
    public final int nextSequenceValue( String sequenceName ) throws SQLException {
        int rvl = -1;
        String query = "select nextval('" + sequenceName + "')";
        ResultSet rs = SqlUtils.executeQuery2( query, db );
        if (rs.next()) {
            rvl = rs.getInt(1);
        }
        rs.close();

        return rvl;
    }

    /**
     * After this runs, the next nextval on either sequence returns 1; the second restart only runs
     * if the first one succeeds.
     */
    public final void restartIdSequences() throws SQLException {
        String q1 = "alter sequence sequence_receiptid_human restart with 1";
        String q2 = "alter sequence sequence_orderid_human restart with 1";

        SqlUtils.executeUpdate2( q1, db);
        SqlUtils.executeUpdate2( q2, db);
    }

    /**
     * Inserts a fabricare row but does not read back the generated id, which insertFabricareItem
     * and insertFabricareDocument need as id_fabricare.
     */
    public final void insertFabricare(int id_magazie, Timestamp dateAdd) throws SQLException {
        insertFabricareStatement.setInt         (1, id_magazie );
        insertFabricareStatement.setTimestamp   (2, dateAdd    );
        insertFabricareStatement.execute();
    }

    /**
     * Adds one line to a fabricare; the quantity goes to the quantity column that
     * loadFabricareItems reads back.
     */
    public final void insertFabricareItem(int id_fabricare, int id_produs_reteta, double cantitate) throws SQLException {
        insertFabricareItemStatement.setInt         (1, id_fabricare    );
        insertFabricareItemStatement.setInt         (2, id_produs_reteta);
        insertFabricareItemStatement.setDouble      (3, cantitate       );
        insertFabricareItemStatement.execute();
    }

    /**
     * Selects every fabricare_items column plus the product label, reached through produse_reteta,
     * for one id_fabricare.
     */
    private PreparedStatement fabricareItemsStatement;

    /**
     * Returns a raw Vector of NamedItem2 with the columns stored in differently named fields:
     * quantity in amount, id_fabricare in rank, id_produs_reteta in count and the product label in
     * label. With no items it returns an empty Vector.
     */
    public final Vector loadFabricareItems(int id_fabricare) throws SQLException {
        Vector fabricareItems = new Vector();
        fabricareItemsStatement.setInt( 1, id_fabricare );
        ResultSet rs = fabricareItemsStatement.executeQuery();
        while (rs.next()) {
            NamedItem2 fo = new NamedItem2();
            fo.amount = rs.getDouble( "quantity");
            fo.rank = rs.getInt( "id_fabricare");
            fo.count = rs.getInt( "id_produs_reteta");
            fo.label = rs.getString( "produs");
            fabricareItems.add( fo);
        }
        rs.close();

        return fabricareItems;
    }


    /**
     * Bound with two timestamps as a half-open range on fabricare.dateadd, start inclusive and end
     * exclusive, ordered by product label.
     */
    public PreparedStatement fabricareReportStatement;

    /**
     * Parameter order is id_magazie, dateadd, then the fabricare id.
     */
    public PreparedStatement updateFabricareStatement;
    /**
     * deleteFabricareItemsStatement clears only the lines; the fabricare row itself is removed by
     * deleteFabricareStatement, which takes the fabricare id.
     */
    private PreparedStatement deleteFabricareItemsStatement;
    public PreparedStatement deleteFabricareStatement;
    private PreparedStatement salesDocumentsByDateStatement;


    /**
     * Removes every line of one fabricare, for example before its lines are inserted again; the
     * fabricare row and its document stay.
     */
    public final void deleteFabricareItems(int id_fabricare) throws SQLException {
        deleteFabricareItemsStatement.setInt( 1, id_fabricare );
        deleteFabricareItemsStatement.execute();
    }

    /**
     * Uses the shared documentQuery column list, so its rows can be passed to construct.
     */
    public PreparedStatement documentByIdStatement;
    public PreparedStatement documentsByStatusStatement;
    /**
     * Bound as new status, an upper time bound that is inclusive, and the status a document must
     * currently have to be changed.
     */
    public PreparedStatement updateDocumentStatusTimeStatement;

    @SneakyThrows
    public static Document2 construct(ResultSet rs){
        Document2 record = new Document2();
        record.name = rs.getString( "nume");
        record.date = rs.getTimestamp( "time_document");
        record.status = rs.getInt( "status");
        record.nota = rs.getInt( "nota");
        record.consum = rs.getInt( "consum");
        record.transfer = rs.getInt( "transfer");
        record.fabricare = rs.getInt( "fabricare");
        record.facturaEmisa = rs.getInt( "factura_emisa");
        record.corectie = rs.getInt( "corectie");
        record.modifPret = rs.getInt( "modif_pret");
        record.factura = rs.getInt( "factura");
        record.fiscal = rs.getInt( "fiscal")==1;
        record.id     = rs.getInt( "id" );
        StockLogic.getInstance();
        record.comandaType = StockLogic.getComandaType( rs.getInt( "comanda_type" ));

        return record;
    }

    /**
     * Bound as status then document id; setDocumentStatus always binds status 1.
     */
    public PreparedStatement updateDocumentStatusStatement;
    /**
     * Bound as status then a timestamp; it changes every document whose time_document is strictly
     * later.
     */
    private PreparedStatement updateDocumentStatusByTimeStatement;

    /**
     * All documente insert statements write status 1 in the SQL itself; this one takes
     * time_document, nume, id_factura, fiscal and comanda_type.
     */
    public PreparedStatement insertInvoiceDocumentStatement;
    /**
     * Takes time_document, nume, id_modif_pret and fiscal.
     */
    public PreparedStatement insertDocumentStatement;
    private PreparedStatement insertOrderDocumentStatement;
    public PreparedStatement insertConsumDocumentStatement;
    public PreparedStatement insertCorrectionDocumentStatement;
    /**
     * Takes time_document, nume and id_transfer only; no fiscal value is written.
     */
    public PreparedStatement insertTransferDocumentStatement;
    public PreparedStatement insertInvoiceEmisaDocumentStatement;
    private PreparedStatement updateDocumentFieldsStatement;
    private PreparedStatement insertFabricareDocumentStatement;
    /**
     * Reads the latest time_document among documents with status 3.
     */
    private PreparedStatement maxDocumentTimeStatement;

    /**
     * A max() aggregate always yields one row, so when no status-3 document exists the row holds
     * null and the method returns null, not the epoch default.
     */
    public final Timestamp maxClosedDocumentTime() throws SQLException {
        Timestamp rvl = new Timestamp( 0L );
        ResultSet rs = maxDocumentTimeStatement.executeQuery();
        if (rs.next()){
            rvl = rs.getTimestamp( 1 );
        }
        rs.close();

        return rvl;
    }

    /**
     * deletePdaMeseStatement has no WHERE clause and empties the whole pda_mese table;
     * insertPdaMeseStatement is bound as id_table, pda.
     */
    public PreparedStatement deletePdaMeseStatement;
    public PreparedStatement insertPdaMeseStatement;
    private PreparedStatement pdaByTableStatement;

    /**
     * deletePdaUsersStatement is bound with the same pda value twice; passing -1 makes the second
     * test true and deletes every pda_users row.
     */
    public PreparedStatement deletePdaUsersStatement;
    public PreparedStatement insertPdaUsersStatement;
    public PreparedStatement pdaByUserStatement;

    /**
     * Collects the boxed pda numbers assigned to one table; an empty Vector means no PDA is linked
     * to it.
     */
    public final Vector loadPdaIds( int id_masa) throws SQLException {
        Vector pda_s = new Vector(  );
        pdaByTableStatement.setInt(1, id_masa);
        ResultSet rs = pdaByTableStatement.executeQuery();
        while (rs.next()){
            pda_s.add( rs.getInt( "pda"));
        }
        rs.close();

        return pda_s;
    }



    /**
     * Selects every optiuni_produse row with no filter and no ordering; loadAllMenuItems reads it.
     */
    private PreparedStatement allMenuItemsStatement;

    /**
     * Maps a meniuri row into ProductRecord2 by reusing its fields: label to name, activ equal to
     * 1 to active, zile to code, orastart to description, orastop to barcode, id to stockLevel,
     * cod_sync to category and status to position. Readers must use this mapping, for example
     * position holds the menu status.
     */
    public static ProductRecord2 construct_M( ResultSet rs) throws SQLException {
        ProductRecord2 meniu = new ProductRecord2();
        meniu.name = rs.getString( "label");
        meniu.active = rs.getInt( "activ")==1;
        meniu.code = rs.getString( "zile");
        meniu.description = rs.getString( "orastart");
        meniu.barcode = rs.getString( "orastop");
        meniu.stockLevel = rs.getInt( "id");
        meniu.category = rs.getString( "cod_sync");
        meniu.position = rs.getInt( "status");

        return meniu;
    }

    /**
     * Fetches one meniuri row by id, ready to be mapped with construct_M.
     */
    public PreparedStatement menuByIdStatement;
    private PreparedStatement optionsStatement;
    private PreparedStatement menusByActiveStatement;


    /**
     * Binding -1 twice makes "activ = ? or -1 = ?" true for every row, so the activ flag is
     * ignored and the filter happens in Java on status. For example, a menu with activ 0 and
     * status 1 is returned, while one that deactivateMenu set to status 2 is skipped.
     */
    public final Vector<ProductRecord2> loadActiveMenus() throws SQLException {
        // set status on -1 to activate ignore
        Vector<ProductRecord2> rvl = new Vector<>();
        menusByActiveStatement.setInt( 1, -1 );
        menusByActiveStatement.setInt( 2, -1 );
        ResultSet rs = menusByActiveStatement.executeQuery();
        while (rs.next()){
            ProductRecord2 meniu = construct_M( rs );
            if (meniu.position == 1) {
                rvl.add( meniu );
            }
        }
        rs.close();

        return rvl;
    }

    public PreparedStatement insertMenuStatement;
    private PreparedStatement deactivateMenuStatement;

    /**
     * Sets status 2, which hides the menu from loadActiveMenus and from the label and cod_sync
     * lookups, since those require status 1.
     */
    public final void deactivateMenu( int id_menu ) throws SQLException {
        deactivateMenuStatement.setInt( 1, id_menu );
        deactivateMenuStatement.execute();
    }

    private PreparedStatement updateMenuStatement;

    /**
     * Besides the fields, the statement also sets status back to 1, so updating a deactivated menu
     * makes it active again; activ is stored as 1 or 0.
     */
    public final void updateMenu(String nume, boolean activ, String zile, String oraStart, String oraStop, int id_menu ) throws SQLException {
        updateMenuStatement.setString( 1, nume      );
        updateMenuStatement.setInt   ( 2, activ?1:0 );
        updateMenuStatement.setString( 3, zile      );
        updateMenuStatement.setString( 4, oraStart  );
        updateMenuStatement.setString( 5, oraStop  );
        updateMenuStatement.setInt   ( 6, id_menu  );
        updateMenuStatement.execute();
    }

    private PreparedStatement insertMenuItemStatement;

    /**
     * Parameter order is menu, subcategory, product, option, price, quantity.
     */
    public final void insertMenuItem( int id_menu, int id_subcategory, int id_product, int id_option, double pret, double cantitate ) throws SQLException {
        insertMenuItemStatement.setInt( 1, id_menu );
        // missing subcategory or product is stored as null
        if (id_subcategory > 0) {
            insertMenuItemStatement.setInt( 2, id_subcategory );
        } else {
            insertMenuItemStatement.setNull( 2, Types.INTEGER );
        }
        if (id_product > 0) {
            insertMenuItemStatement.setInt( 3, id_product );
        } else {
            insertMenuItemStatement.setNull( 3, Types.INTEGER );
        }
        insertMenuItemStatement.setInt   ( 4, id_option );
        insertMenuItemStatement.setDouble( 5, pret      );
        insertMenuItemStatement.setDouble( 6, cantitate );
        insertMenuItemStatement.execute();
    }

    /**
     * Returns every optiuni row as a NamedItem carrying only id and label.
     */
    public final Vector loadOptions() throws SQLException {
        Vector rvl = new Vector();
        ResultSet rs = optionsStatement.executeQuery();
        while (rs.next()){
            NamedItem option = new NamedItem();
            option.id = rs.getInt( "id" );
            option.name = rs.getString( "label" );
            rvl.add( option );
        }
        rs.close();

        return rvl;
    }

    /**
     * Passing -1 as id_option makes "id_optiune = ? or ? = -1" true and returns items of every
     * option. Columns land in unrelated-looking fields: pret in quantity, cantitate in unitPrice,
     * id_subcategory in lineId, id_product in orderId, the subcategory label in notes, the option
     * label in unit and the row id in status. A missing product or subcategory reads as -1 with
     * the label "-".
     */
    public final Vector<OrderLine2> loadMenuItems( int id_menu, int id_option ) throws SQLException {
        Vector<OrderLine2> rvl = new Vector<>();
        menuItemsByMenuStatement.setInt( 1, id_menu );
        menuItemsByMenuStatement.setInt( 2, id_option );
        menuItemsByMenuStatement.setInt( 3, id_option );
        ResultSet rs = menuItemsByMenuStatement.executeQuery();
        while (rs.next()){
            OrderLine2 item = new OrderLine2();
            item.unit = rs.getString( "optiune" );
            int idProduct = rs.getInt( "id_product" );
            item.lineId = rs.getInt( "id_subcategory" );
            item.orderId = idProduct;
            item.quantity = rs.getDouble( "pret" );
            item.unitPrice = rs.getDouble( "cantitate" );
            item.productName = rs.getString( "product" );
            item.notes = rs.getString( "subcategory" );
            item.status = rs.getInt( "id" );
            rvl.add( item );
        }

        return rvl;
    }

    /**
     * Fetches every matching order id and counts them in Java, so the cost grows with the number
     * of orders.
     */
    public final int countOrders( Hashtable criteria, int platfilter ) throws SQLException {
        return loadOrderIds( criteria, platfilter ).size();
    }

    /**
     * Both flags passed to buildOrderFilter are false, so only orders with status 3 or 4 are
     * counted.
     */
    private Vector loadOrderIds( Hashtable criteria, int platfilter ) throws SQLException {
        String query = buildOrderFilter( criteria, platfilter, false, false );
        System.out.println( "executing query : "+query );
        Logger.logDebugVerbose( this, "executing query : "+query );
        ResultSet rs = SqlUtils.executeQuery2( query, db );
        Vector rvl = new Vector();
        while (rs.next()){
            rvl.add( rs.getInt( 1 ) );
        }

        return rvl;
    }

    /**
     * Both lookups only find menus with status 1.
     */
    public PreparedStatement menuIdByLabelStatement;
    public PreparedStatement menuIdByCodSyncStatement;

    /**
     * Bound with an optiuni id and returns its label.
     */
    public PreparedStatement optionLabelByIdStatement;

    private PreparedStatement updateMenuSyncStatement;

    /**
     * Binds the code first and the menu id second, matching the SQL parameter order, not the
     * method's argument order.
     */
    public final void updateMenuSync( int rank, String code ) throws SQLException {
        updateMenuSyncStatement.setString( 1, code );
        updateMenuSyncStatement.setInt   ( 2, rank );
        updateMenuSyncStatement.execute();
    }








    /**
     * Returns the id of a stock linked to the recipe through preparate whose stock status is 1, or
     * -1 when none exists; if several match, the query has no ORDER BY, so the first row returned
     * wins.
     */
    public final int findStockIdByRecipe(int id_reteta) throws SQLException {
        int rvl = -1;
        stocksByRecipeStatement.setInt( 1, id_reteta );
        ResultSet rs = stocksByRecipeStatement.executeQuery();
        if (rs.next()){
            rvl = rs.getInt( 1 );
        }
        rs.close();

        return rvl;
    }

    /**
     * For each id_stock keeps the buy price from the FISE_ACTIVE row with the latest add_time. If
     * two rows share that latest time, both come back and the one read last overwrites the map
     * entry.
     */
    public static Hashtable<Integer, Double> buyPricesByStock( Connection connection ) throws SQLException {
        Hashtable<Integer, Double> rvl = new Hashtable<>();
        String query = "select BUY_PRICE, id_stock, add_time from FISE_ACTIVE a where add_time = (select max(add_time) from FISE_ACTIVE b where a.id_stock = b.id_stock) order by id_stock";
        ResultSet rs = SqlUtils.executeQueryOn( query, connection);
        while (rs.next()){
            double price = rs.getDouble( "buy_price" );
            rvl.put( rs.getInt( "id_stock" ), price );
        }
        rs.close();

        return rvl;
    }


    /**
     * An Integer is returned as is; a String is split at ',' and its first piece trimmed and
     * parsed, so "12, 7" gives 12. Any other type, or null, gives -1, and a non-numeric first
     * piece throws NumberFormatException.
     */
    public static Integer asInteger( Object obj){
        int rvl = -1;
        if (obj instanceof Integer){
            rvl = (int)obj;
        } else if (obj instanceof String){
           rvl = Integer.parseInt( StringUtils.split( (String)obj, ',' ).get( 0 ).trim() );
        }

        return rvl;
    }
    /**
     * Works like asInteger with doubles: a Double passes through, a String gives its first
     * comma-separated piece parsed, and anything else gives -1.0.
     */
    public static Double asDouble( Object obj){
        double rvl = -1.00;
        if (obj instanceof Double){
            rvl = (double)obj;
        } else if (obj instanceof String){
            rvl = Double.parseDouble( StringUtils.split( (String)obj, ',' ).get( 0 ).trim() );
        }

        return rvl;
    }
    /**
     * A Boolean passes through; for a String only a first piece equal to "true", in any letter
     * case, gives true; everything else gives false.
     */
    public static Boolean asBoolean( Object obj){
        Boolean rvl = Boolean.FALSE ;
        if (obj instanceof Boolean){
            rvl = (boolean)obj;
        } else if (obj instanceof String){
            rvl = Boolean.parseBoolean( StringUtils.split( (String)obj, ',' ).get( 0 ).trim() );
        }

        return rvl;
    }

    /**
     * Returns a gross total in index 0 and a discount total in index 1, both as price or discount
     * times quantity over closed orders matching the criteria; with no matching sales the sums are
     * SQL null and getDouble reads them as 0.
     */
    public final double[] orderTotals(Hashtable criteria, int platfilter) throws SQLException {
        double[] rvl = new double[ 2 ];
        String query = "select sum(ppu * quantity_float), sum(discount * quantity_float) from sales where id_order in ( ";
        ResultSet rs = SqlUtils.executeQuery2( query + buildOrderFilter( criteria, platfilter, false, false ) + " )", db );
        if (rs.next()){
            rvl[0] = rs.getDouble( 1 );
            rvl[1] = rs.getDouble( 2 );
        }
        rs.close();

        return rvl;
    }

    /**
     * Adds up closedate minus opendate in milliseconds over the matching orders; an order opened
     * at 12:00 and closed at 12:45 adds 2,700,000.
     */
    public final long orderDuration(Hashtable criteria, int platfilter ) throws SQLException {
        long rvl = 0;
        String query = "select closedate, opendate from orders where id in ( ";
        ResultSet rs = SqlUtils.executeQuery2( query + buildOrderFilter( criteria, platfilter, false, false ) + " )", db );
        while (rs.next()){
            Timestamp ts1 = rs.getTimestamp( "closedate" );
            Timestamp ts2 = rs.getTimestamp( "opendate" );
            rvl += (ts1.getTime() - ts2.getTime() );
        }
        rs.close();

        return rvl;
    }


    /**
     * A null or empty list, or one whose first element is -1, binds -1 so "? = -1" disables the
     * product-id filter; otherwise Integer.MAX_VALUE is bound, which never equals -1, and only ids
     * in the array pass. A subcategory of -1 disables that filter, and the barcode filter is
     * skipped only when label is the text NULL.
     */
    public final Vector<PriceEntry> loadProducts(List<Integer> categorii, String label, int subcategory) throws SQLException {
        if (categorii==null) categorii = new ArrayList<>();
        boolean test = categorii.size()==0 || categorii.get( 0 )==-1;
        priceProductsStatement.setArray   ( 1, db.connection.createArrayOf("int", categorii.toArray() ));
        priceProductsStatement.setInt     ( 2, test ? -1:Integer.MAX_VALUE );
        priceProductsStatement.setInt     ( 3, subcategory );
        priceProductsStatement.setInt     ( 4, subcategory );
        priceProductsStatement.setString  ( 5, label );
        priceProductsStatement.setString  ( 6, label );

        // Keyed by product id in insertion order, so the SQL ordering by subcategory and label is
        // kept; if the joins return a product twice, the later row replaces the value but the
        // entry keeps its first position.
        Map<Integer, PriceEntry> products = Collections.synchronizedMap( new LinkedHashMap<>() );
        ResultSet rs = priceProductsStatement.executeQuery();
        while (rs.next()){
           PriceEntry pe = new PriceEntry();
           // getInt reads a null id_stoc as 0, so a product without a finished-stock link falls
           // through to its recipe id and recipe price.
           if (rs.getInt( "id_stoc" )>0) {
               pe.index = rs.getInt( "id_stoc");
               pe.price = rs.getDouble( "pret_finit" );
           } else {
               pe.position = rs.getInt( "id_reteta");
               pe.price    = rs.getDouble( "pret_reteta" );
           }
           pe.code    = rs.getString( "cod_intern" );
           rs.getString( "categorie"  );
           pe.name    = rs.getString( "label" );
           pe.selected = rs.getInt   ( "to_print" )==1;
           // Field names do not match the columns: categoryId holds the product id and is the map
           // key, productId holds the subcategory id, label holds the joined barcodes and code
           // holds products.cod.
           pe.categoryId = rs.getInt( "id_product");
           pe.label = rs.getString(  "cod_bare" );
           pe.productId = rs.getInt( "id_categorie" );

           products.put( pe.categoryId, pe );
        }
        rs.close();

        // Runs after the result set is closed, with the map keys being product ids, so tags are
        // matched per product.
        attachPriceTags( products );
        return new Vector<>(products.values());
    }

    /**
     * For every product that has tags, copies the newest price per tag name into its qtyPrices,
     * replacing an entry with the same tag name; products without tags are left untouched.
     */
    public final void attachPriceTags(Map<Integer, PriceEntry> pe_s) throws SQLException {
        Map<Integer, Map<String, PriceQtyBean>> tags = priceTagsByProduct( pe_s.keySet() );
        for (int x : pe_s.keySet()) {
            Map<String, PriceQtyBean> labelTags = tags.get( x);
            if (labelTags != null) {
                PriceEntry target = pe_s.get( x );
                for (String y : labelTags.keySet()) {
                    target.qtyPrices.put( y, labelTags.get( y));
                }
            }
        }
    }

    /**
     * The query ranks price_Tags rows per product and tag name by dateadded, newest first, and
     * keeps rank 1. Results go into a map of product id to a map of tag name to PriceQtyBean;
     * getOrDefault supplies a fresh inner map on a product's first row, and it is put back after
     * each row. Rows tied on the newest dateadded all have rank 1, and the last one read wins.
     */
    public final Map<Integer, Map<String, PriceQtyBean>> priceTagsByProduct(Collection<Integer> ids) throws SQLException {
        Map<Integer, Map <String, PriceQtyBean>> rvl = Collections.synchronizedMap( new LinkedHashMap<>(  ));
        priceTagsByProductStatement.setArray( 1, db.createArrayOf( "int", StringUtils.toArray( ids ) ));
        ResultSet rs = priceTagsByProductStatement.executeQuery();
        while (rs.next()){
            String tagNAme = rs.getString( "tagname" );
            PriceQtyBean pq = new PriceQtyBean( rs.getDouble( "price" ), rs.getDouble( "qty" ), rs.getInt( "product_id" ), tagNAme);

            int idProduct = rs.getInt( "product_id" );
            Map<String, PriceQtyBean> curSet =  rvl.getOrDefault( idProduct, Collections.synchronizedMap( new LinkedHashMap<>() ) );
            curSet.put( pq.getTagname(), pq);
            rvl.put( idProduct, curSet);
        }

        rs.close();

        return rvl;
    }

    private PreparedStatement priceTagsByProductStatement;
    private PreparedStatement insertPriceTagStatement;

    /**
     * Adds a new row instead of updating; older prices stay in price_Tags, and priceTagsByProduct
     * picks per tag by dateadded.
     */
    public final void insertPriceTag(PriceQtyBean price) throws SQLException {
        insertPriceTagStatement.setInt      (1, price.getIdProduct() );
        insertPriceTagStatement.setDouble   (2, price.getPrice());
        insertPriceTagStatement.setDouble   (3, price.getQty());
        insertPriceTagStatement.setString   (4, price.getTagname());
        insertPriceTagStatement.execute();
    }


    /**
     * All four share one column list in which null ids and VAT become -1; the three variants add a
     * filter on cod_extern, id_product or id_stock.
     */
    public PreparedStatement exportMappingsStatement;
    public PreparedStatement exportMappingByCodeStatement;
    public PreparedStatement exportMappingByProductStatement;
    public PreparedStatement  exportMappingByStockStatement;
    /**
     * Maps an export-mapping row as cod_extern to text, product_id to index, stock_id to type and
     * tva to number, each -1 when the column was null.
     */
    public static Param mapExportMapping(ResultSet rs) throws SQLException {
        Param param = new Param();
        param.text = rs.getString( "cod_extern" );
        param.index = rs.getInt( "product_id");
        param.type = rs.getInt( "stock_id");
        param.number = rs.getDouble( "tva");

        return param;
    }

    /**
     * Bound as id_stock, id_product, cod_extern; cota_tva is left unset and is then read back as
     * -1.
     */
    public PreparedStatement insertExportMappingStatement;

    /**
     * Bound as the new cod_extern then the mapping row id.
     */
    public PreparedStatement updateExportCodeStatement;

    /**
     * Bound as VAT rate then id_stock, so it changes every mapping row of that stock at once.
     */
    public PreparedStatement updateExportTvaStatement;

    /**
     * Always writes status 1; the argument is the documente id.
     */
    public final void setDocumentStatus(int rank) throws SQLException {
        updateDocumentStatusStatement.setInt( 1, 1);
        updateDocumentStatusStatement.setInt( 2, rank);
        updateDocumentStatusStatement.execute();
    }

    /**
     * Loads documents in the half-open range from docStart to docEnd; platFilter 3 binds fiscal 0,
     * 2 binds fiscal 1, and any other value binds -1, which makes "? = -1" true and returns both
     * kinds.
     */
    public final Vector loadDocumentsBetween(Timestamp docStart, Timestamp docEnd, int platFilter) throws SQLException {
        Vector rvl = new Vector();
        salesDocumentsByDateStatement.setTimestamp( 1, docStart );
        salesDocumentsByDateStatement.setTimestamp( 2, docEnd   );
        int pfv = (platFilter == 3)?0:
                (platFilter == 2)  ?1:-1;


        salesDocumentsByDateStatement.setInt( 3, pfv);
        salesDocumentsByDateStatement.setInt( 4, pfv);
        ResultSet rs = salesDocumentsByDateStatement.executeQuery();
        while( rs.next())
            rvl.add( construct( rs));
        rs.close();

        return rvl;
    }

    private PreparedStatement menuItemsByMenuStatement;

    /**
     * Returns each option used in the menu's items once, ordered by label.
     */
    public final Vector<NamedOption> loadMenuOptions(int idMenu) throws SQLException {
        Vector rvl = new Vector();
        optionsByMenuStatement.setInt( 1 , idMenu );
        ResultSet rs = optionsByMenuStatement.executeQuery();
        while (rs.next()){
            NamedOption no = new NamedOption();
            no.id = rs.getInt( "id_optiune");
            no.label = rs.getString( "optiune");
            rvl.add( no );
        }
        rs.close();

        return rvl;
    }

    private PreparedStatement optionsByMenuStatement;
    /**
     * Bound with the same menu id twice; -1 deletes the items of every menu.
     */
    private PreparedStatement deleteMenuItemsStatement;


    /**
     * Uses this instance's raw connection and the static overload's default order status.
     */
    public final double[] salesTotals(int subcategory, int user, int filter, List<Integer> locationIds ) throws SQLException {
        return salesTotals( subcategory, user, filter, locationIds, db.connection );

    }

    /**
     * Fixes the order status at 4.
     */
    public static double[] salesTotals( int subcategory, int user, int filter, List<Integer> locationIds, Connection conexiune) throws SQLException {
        return salesTotals( subcategory, user, filter, locationIds, conexiune, 4 );
    }

    /**
     * Any argument of -1 disables its filter, including orderStatus; note that subcategory is
     * compared with categories.id. A location list whose first element is -1 is ignored. Filter 2
     * keeps fiscal orders and 3 keeps non-fiscal or unset ones. The array holds total, discount
     * and commission; commission is price times quantity times the subcategory rate over 100, so 2
     * items at 50 with rate 10 give 10.
     */
    public static double[] salesTotals( int subcategory, int user, int filter, List<Integer> locationIds, Connection conexiune, int orderStatus ) throws SQLException {
        String query = "select sum(quantity_float * sales.ppu ) as total, sum(quantity_float * discount ) as discount, sum(quantity_float * sales.ppu * subcategories.comision / 100) as comision  from sales " +
                "JOIN products ON sales.id_product = products.id " +
                "JOIN subcategories ON products.id_subcategory = subcategories.id " +
                "JOIN categories ON subcategories.id_category = categories.id " +
                "inner join orders on sales.id_order = orders.id "+
                "inner JOIN tables ON orders.id_table = tables.id "+
                "where (orders.status = "+orderStatus+" or "+orderStatus+" = -1 ) ";
        if (subcategory!=-1)
            query += " and categories.id = "+subcategory;
        if (user!=-1)
            query+= " and id_user = "+user;
        if (locationIds!=null && locationIds.size()>0 && locationIds.get( 0 )!=-1){
            query += " and tables.id_locatie in " +
                    AppUtils.joinList( locationIds);
        }

        switch (filter){
            case 2:
                query += " and fiscal='true' ";
                break;
            case 3:
                query += " and (fiscal='false' or fiscal is null)";
                break;
            default:
                break;
        }

        // A sum query always returns one row, so the "Empty set fetched" log only appears if the
        // driver yields none; sums over no rows are null and read as 0.
        double totals[] = new double[ 3 ];
        boolean empty = true;
        ResultSet rs = SqlUtils.executeQueryOn( query, conexiune );
        if (rs.next()){
            empty = false;
            totals[0] = rs.getDouble( "total");
            totals[1] = rs.getDouble( "discount");
            totals[2] = rs.getDouble( "comision");
        }
        if (empty)
            Logger.logError( ClDaoImpl.class, "Empty set fetched");
        rs.close();

        return totals;
    }

    /**
     * Maps order id to client id, leaving out orders whose id_client is null.
     */
    public final Hashtable<Integer, Integer> orderClientIds( Vector<Integer> orders ) throws SQLException {
        Hashtable<Integer, Integer> rvl = new Hashtable<>();
        String query = "select id_client, id from orders where id in "+ AppUtils.joinList( (List) orders )+" and not (id_client is null)";
        ResultSet rs = SqlUtils.executeQuery2( query, db );
        while (rs.next() ){
            int key = rs.getInt( 1 );
            rvl.put( rs.getInt( 2 ), key );
        }
        rs.close();

        return rvl;
    }

    /**
     * Builds one query from the criteria and returns its open ResultSet, which the caller reads
     * and must close. With "Pret vz" missing or "Pret vz dis", price, discount, promotion and
     * protocol columns are selected per row and added to the grouping, so each distinct price
     * makes its own line. With "Pret vz m.p." they are quantity-weighted averages: 2 units at 10
     * and 1 at 16 give 36 / 3 = 12, and nullif with coalesce divide by 1 when the quantities sum
     * to 0. Any other value adds no price columns.
     */
    public final ResultSet salesReport(Hashtable criteria, int filter, boolean tipUser ) throws SQLException {
        Logger.logDebugVerbose( this, "Sales report criteria : "+criteria.toString());

        String query = "select sum(quantity_float) as quantity, products.id as p_id, products.label as p_label, (select string_agg(products_barcodes.barcode,', ' order by products_barcodes.barcode) from products_barcodes where products_barcodes.id_product = products.id ) as cod_bare, products.cod_sync as cod_sync, categories.label as c_label, subcategories.label as s_label, coalesce(sales.cota_tva, -1) as cotaTva ";
        boolean showProtocol = criteria.get( "Pret vz" ) == null || criteria.get( "Pret vz" ).equals( "Pret vz dis" );
        if (showProtocol) {
            query += ", sales.ppu as ppu_, sales.ppu_original as ppu_original_, sales.ppu_discounted_immutable as ppu_discounted_immutable_, sales.discount as discount_, sales.id_promotion as promo_ids_, orders.protocol as protocol_, promotions.label as promos_";
        } else if( criteria.get( "Pret vz" ).equals ( "Pret vz m.p." )){
            query += ", sum(sales.ppu * sales.quantity_float) / coalesce(nullif(sum(sales.quantity_float),0),1) as ppu_, sum(sales.ppu_original * sales.quantity_float) / coalesce(nullif(sum(sales.quantity_float),0),1) as ppu_original_, sum(sales.ppu_discounted_immutable * sales.quantity_float) / coalesce(nullif(sum(sales.quantity_float),0),1) as ppu_discounted_immutable_, sum(sales.discount * sales.quantity_float) / coalesce(nullif(sum(sales.quantity_float),0),1) as discount_, string_agg(distinct sales.id_promotion || '', ',' order by sales.id_promotion || '') as promo_ids_, string_agg(distinct orders.protocol, ',' order by orders.protocol) as protocol_, string_agg(distinct promotions.label, ',' order by promotions.label) as promos_";
        }

         // try to append grouping condition
        String mode = ( String ) criteria.get( DisplayKeys.groupingKey);
        // The grupare column depends on the grouping mode: date, hour span such as "14-15", order
        // id, sale id or location name; with no mode it is an empty string.
        if (mode !=null){
            if (mode.equalsIgnoreCase("Dupa data")) {
                query += ", date(saledate) as grupare";
            } else if (mode.equalsIgnoreCase("Dupa ora")){
                query += ", date_part('hour',saledate) || '-' || (date_part('hour',saledate)+1) as grupare";
            } else if (mode.equalsIgnoreCase("Dupa comanda")) {
                query += ", orders.cod_fiscal as cui";
                query += ", id_order as grupare";
            } else if (mode.equalsIgnoreCase("Dupa id sale")) {
                query += ", sales.id as grupare";
            }  else if( mode.equalsIgnoreCase("Dupa locatie")) {
                query += ", l.name as grupare";
            }
        } else {
            query += ", '' as grupare";
        }
        // Every mode but "Dupa comanda" gets an empty cui column, so readers always find that
        // column.
        if (mode == null || !mode.equalsIgnoreCase( "Dupa comanda" ))
            query += ", '' as cui";


         query += " from sales " +
                 " INNER JOIN products on sales.id_product = products.id " +
                 " INNER JOIN subcategories on products.id_subcategory = subcategories.id" +
                 " INNER JOIN categories on subcategories.id_category = categories.id" +
                 " INNER JOIN orders on sales.id_order = orders.id";
        // Tables and locations are always joined, so "Dupa locatie" can select and group by the
        // location name.
        query += " inner join tables t on orders.id_table = t.id inner join locations l on t.id_locatie = l.id";
        // cerem join cu produse finite sau produse reteta

        String tipProduct = (String) criteria.get( "tip_produs_key" );
        // "Produs finit" and "Produs reteta" add an inner join that keeps only products of that
        // kind; any other value keeps all products.
        if (tipProduct  != null )
        {
            if (tipProduct.equals( "Produs finit"))
                query += " INNER JOIN produse_finite on products.id = produse_finite.id_product";
            else if( tipProduct.equals( "Produs reteta" ) )
                query += " INNER JOIN produse_reteta on products.id = produse_reteta.id_product";
            // else ca sunt toate produsele.
        }
        // A left join, so sales without a promotion stay in the report with a null promotion
        // label.
        query += " LEFT JOIN promotions on sales.id_promotion = promotions.id ";


        // statusNota defaults to 2; 1 keeps orders with status 1 or 5, 2 keeps 3 or 4, and 3 keeps
        // all four.
        int statusNota = 2;
        Integer status = (Integer) criteria.get( "StatusNota" );
        if (status != null) {
            statusNota = status;
        }

        // Builds the order-id subquery; the joins to tables and rest_incasari are added only when
        // a location or payment filter needs them.
        String queryParser  = "select orders.id from orders";
        // verifica filtre
        Object loc = criteria.get( "Locatii ids");
        if ((criteria.get( DisplayKeys.locationKey ) != null ) || (loc!=null)){
            queryParser += " INNER JOIN tables on orders.id_table = tables.id";
        }
        if( criteria.get( "Tip plata" ) != null ){
            queryParser += " INNER JOIN rest_incasari on orders.id = rest_incasari.id_order";
        }
        String orderStatus = "";
        switch( statusNota ){
            case 1:
                orderStatus = "(orders.status = 1 or orders.status = 5)";
                break;
            case 2:
                orderStatus = "(orders.status = 4 or orders.status = 3)";
                break;
            case 3:
                orderStatus = "(orders.status = 4 or orders.status = 3 or orders.status = 1 or orders.status = 5)";
                break;
        }
        queryParser += " where "+ orderStatus;
        // A missing Tip_Order limits orders to TIP_ORDER.VANZARE, while TIP_ORDER.ALL removes the
        // order-type filter.
        TIP_ORDER tipOrderTest = (TIP_ORDER) criteria.get( "Tip_Order" );
        if (tipOrderTest != null) {
            if (!tipOrderTest.equals(TIP_ORDER.ALL))
                queryParser += " and orders.tip_order = "+tipOrderTest.tip;
        } else queryParser += " and orders.tip_order = "+TIP_ORDER.VANZARE.tip;

        String tipProtocol = (String) criteria.get( "Tip protocol" );
        if (tipProtocol != null)
            queryParser += " and protocol = '" + tipProtocol.replace( "'", "''" ) + "'";
        Date start = (Date) criteria.get( DisplayKeys.startKey);
        Date end   = (Date) criteria.get( DisplayKeys.stopKey);
        // For statusNota 1 and 3, which include open orders, a null closedate passes both bounds,
        // giving "(closedate >= start or closedate is null) and (closedate < end or closedate is
        // null)"; for 2 the bounds are plain, start inclusive and end exclusive.
        if (start != null || end != null){
            // for status not closed yet
            if (statusNota == 1 || statusNota == 3 )
                queryParser += " and (orders.closedate >= "+SqlUtils.formatDate(start);
            else queryParser += " and orders.closedate >= "+SqlUtils.formatDate(start);
            if (statusNota == 1 || statusNota == 3 )
                queryParser += " or closedate is null)";
            if (statusNota == 1 || statusNota == 3 )
                queryParser += " and (orders.closedate < "+SqlUtils.formatDate(end)+" or closedate is null)";
            else queryParser += " and orders.closedate < "+SqlUtils.formatDate(end);
        }
        Integer user;
        // When tipUser is false the user filter applies to the order's id_user; when true it is
        // applied later to sales.id_user2 instead.
        if (!tipUser){
            user = (Integer) criteria.get( DisplayKeys.userKey );
            if (user != null)
                queryParser += " and orders.id_user = "+user;
        }
        Integer idOrd = (Integer) criteria.get( "id_order_key" );
        if (idOrd != null){
            queryParser += " and orders.id = "+idOrd.intValue();
        }
       // Filter 2 also accepts a null fiscal value when open orders are included; filter 3 always
       // accepts non-fiscal or null.
       switch( filter ){
           case 2:
               if (statusNota == 1
                       || statusNota == 3 )
               queryParser += " and (fiscal='true' or fiscal is null)";
               else queryParser += " and fiscal='true' ";
               break;
           case 3:
               queryParser += " and (fiscal='false' or fiscal is null)";
               break;
       }

        // Here "Tip plata" must hold an Integer payment-type id, whereas buildOrderFilter reads
        // the same key as a PaymentType.
        Integer paymentType = (Integer) criteria.get( "Tip plata" );
        if (paymentType != null) {
            queryParser += " and rest_incasari.id_tip_plata = " + paymentType;
        }

        // A single location id and a list of location ids can both be given; each adds its own
        // condition and both must hold.
        if (criteria.get( DisplayKeys.locationKey ) != null ){
            int locationId = (Integer) criteria.get( DisplayKeys.locationKey );
            queryParser += " and tables.id_locatie = "+locationId;
        }

        if (loc != null && !((List<Integer>) loc).isEmpty()) {
            List<Integer> locationIds = (List<Integer>) loc;
            queryParser += " and tables.id_locatie in "+AppUtils.joinList( locationIds );
        }

        // append parser to query
        query += " where id_order in ( "+queryParser+" ) ";
        // append products
        if (tipUser && (user=(Integer)criteria.get( DisplayKeys.userKey))!=null) {
            query += " and sales.id_user2 = " + user;
        }
        if (criteria.get( "category" ) != null){
            CategoryItem ci = (CategoryItem)criteria.get( "category"  );
            query += " and categories.id = "+ci.id;
        }
        String excludedCategories = (String) criteria.get( "excludedCategories" );
        // The text is split at commas and trimmed, and the labels are excluded with NOT IN, so "
        // Bar, Kitchen" excludes "Bar" and "Kitchen".
        if (excludedCategories != null && excludedCategories.length()>0){
            List<String> aux;
             aux = StringUtils.split (excludedCategories, ',' )
                    .stream()
                    .map( String::trim )
                    .collect( Collectors.toList());
            if (aux.size() > 0){
                Vector<String> cats = new Vector<>(aux);
                String aux2 = StringUtils.toSqlList( cats);
                query += " and categories.label NOT in "+aux2;
            }
        }
        if (criteria.get( "subcategory" ) != null){
            ColoredItem ci = (ColoredItem) criteria.get( "subcategory" );
            query += " and subcategories.id = "+ci.id;
        }
        // Accepts whatever StringUtils.toList turns into a list of product ids.
        Object products = criteria.get( "id_product_key" );
        if (products!=null) {
            List<Integer> prods = StringUtils.toList(products);
                query += " and products.id in "+AppUtils.joinList(prods);
        }
        if (criteria.get( UiStrings.tva )!=null){
            TvaRate tr = (TvaRate) criteria.get( UiStrings.tva );
            query += " and sales.cota_tva = "+ MathUtils.toSqlNumber( tr.value );
        }

        Date saledateStart = (Date) criteria.get( DisplayKeys.startKey );
        Date saledateEnd = (Date) criteria.get( DisplayKeys.stopKey );
        // For statusNota 1 and 3 the sale dates are also bounded, and both start and stop must
        // then be set, because getTime is called on them.
        if (statusNota==3 || statusNota==1) {
            query += " and sales.saledate >= '" + new Timestamp( saledateStart.getTime() ) + "'";
            query += " and sales.saledate < '" + new Timestamp( saledateEnd.getTime() ) + "'";
        }

        // and append group by
        query += " group by products.id, categories.label, subcategories.label, products.label, products.cod_bare, products.cod_sync, sales.cota_tva ";
        // Price, promotion and protocol columns selected per row must also be grouped; in average
        // mode they are aggregates and stay out of the GROUP BY.
        if (showProtocol){
           query +=  ", orders.protocol, sales.ppu_original, ppu_discounted_immutable, sales.ppu, sales.id_promotion, promotions.label, sales.discount ";
        }
        // Each grouping expression added to the SELECT list is repeated here, or the database
        // rejects the non-aggregated column.
        if (mode !=null){
            if (mode.equalsIgnoreCase("Dupa data")) {
                query += ", date(saledate)";
            } else if (mode.equalsIgnoreCase("Dupa ora")){
                query += ", date_part('hour',saledate)";
            } else if (mode.equalsIgnoreCase("Dupa comanda")) {
                query += ", id_order, orders.cod_fiscal";
            } else if (mode.equalsIgnoreCase("Dupa id sale")) {
                query += ", sales.id";
            }  else if( mode.equalsIgnoreCase("Dupa locatie")) {
                query += ", l.name";
            }
        }

        // and order by grouping criterion
        query += " order by";
        // Rows are sorted by the grouping value first, then by category, subcategory and product
        // label; "Dupa id sale" adds no sort term of its own.
        if (mode !=null){
            if (mode.equalsIgnoreCase("Dupa data")) {
                query += " date(saledate),";
            } else if (mode.equalsIgnoreCase("Dupa ora")){
                query += " date_part('hour',saledate),";
            } else if (mode.equalsIgnoreCase("Dupa comanda")) {
                query += " id_order,";
            }
           else if( mode.equalsIgnoreCase("Dupa locatie")) {
                query += " l.name,";
            }
        }
        query += " categories.label, subcategories.label, products.label";

        System.out.println( "executing query : "+query );
        Logger.logDebugVerbose( this, "executing query : "+query );

        return SqlUtils.executeQuery2( query, db );
    }

    /**
     * Sums payments per payment-type name for orders with status 3 or 4. "user_fo" must hold an
     * Integer here, both dates are inclusive, and a first location id of -1 drops the location
     * filter. Each total comes back as a Discount: value is the sum, name the type name, and
     * isPercentage is true when document_de_plata is 1.
     */
    public final Vector<Discount> paymentTotals( Hashtable criteria, int platfilter, List<Integer> locationIds ) throws SQLException {
        String query = "select sum(rest_incasari.suma) as suma, coalesce(tip_plata.name, '') as modPlata, coalesce(tip_plata.document_de_plata, 0) as documentDePlata from orders inner join users on orders.id_user = users.id inner join rest_incasari on orders.id = rest_incasari.id_order inner join tip_plata on rest_incasari.id_tip_plata = tip_plata.id inner join tables on orders.id_table = tables.id where (orders.status = 4 or orders.status = 3)";
        Integer user = (Integer) criteria.get( "user_fo" );
        if (user != null) {
            query += " and users.id = " + user;
        }
        Date dataStart = (Date) criteria.get( DisplayKeys.startKey );
        if (dataStart != null) {
            query += " and orders.closedate >= '" + new Timestamp( dataStart.getTime() ) + "'";
        }
        Date dataStop = (Date) criteria.get( DisplayKeys.stopKey );
        if (dataStop != null) {
            query += " and orders.closedate <= '" + new Timestamp( dataStop.getTime() ) + "'";
        }
        if (locationIds!=null && locationIds.size()>0 && locationIds.get( 0 )!=-1){
            query += " and tables.id_locatie in " + AppUtils.joinList( locationIds );
        }
        switch (platfilter){
            case 2:
                query += " and fiscal='true' ";
                break;
            case 3:
                query += " and (fiscal='false' or fiscal is null)";
                break;
            default:
                break;
        }
        query += " group by tip_plata.name, tip_plata.document_de_plata";
        System.out.println( "S: "+query );
        ResultSet rs = SqlUtils.executeQuery2( query, db );
        Vector<Discount> rvl = new Vector<>();
        while (rs.next()){
            Discount payment = new Discount();
            payment.value = rs.getDouble( "suma" );
            payment.name = rs.getString( "modPlata" );
            payment.isPercentage = rs.getInt( "documentDePlata" ) == 1;
            rvl.add( payment );
        }
        rs.close();

        return rvl;
    }

    /**
     * Returns SQL text selecting order ids, made to sit inside an IN clause. Statuses 3 and 4 are
     * always kept; includeOpenOrders adds 1 and 5, and includeAbortedOrders adds 6 only together
     * with it, so (true, true) gives "(status = 4 or status = 3 or status = 5 or status = 1 or
     * status = 6)".
     */
    public static  String buildOrderFilter( Hashtable criteria, int platfilter, boolean includeOpenOrders, boolean includeAbortedOrders ) {
        String query = " select orders.id from orders";

        PaymentType paymentType;
        if( (paymentType = (PaymentType) criteria.get( "Tip plata" )) != null ){
            query += " inner join rest_incasari on orders.id = rest_incasari.id_order";
        }

        query += " where (status = 4 or status = 3";
        if (includeOpenOrders) {
            query += " or status = 5 or status = 1";
            if (includeAbortedOrders)
                query += " or status = 6";

        }
        query += ")";

        // Any non-null value under "Erori" keeps only orders whose export_status is neither 'N/A'
        // nor 'OK'.
        if (criteria.get( "Erori" )!=null){
            query += " and export_status not in ('N/A', 'OK')";
        }

        // Here "user_fo" must hold a StockRecord, and its id is compared with id_user.
        Object aux = criteria.get( "user_fo" );
        StockRecord u;
        if (aux != null ) {
            query += " and id_user = "+((u = (StockRecord) aux)).id;
        }
        // Both date bounds are inclusive on closedate.
        Date dataStart = (Date) criteria.get( DisplayKeys.startKey );
        if (dataStart!=null){
            query += " and closedate >= "+SqlUtils.formatDate( dataStart );
        }
        Date dataStop  = (Date) criteria.get( DisplayKeys.stopKey  );
        if (dataStop!=null){
            query += " and closedate <= "+SqlUtils.formatDate( dataStop );
        }

        String tipProtocol;
        if ((tipProtocol=(String)criteria.get( "Tip protocol" ))!=null)
            query += " and protocol = '"+tipProtocol.replace( "'", "''" )+"'";

        // criteriu informativ
        if (paymentType != null ){
            query += " and rest_incasari.id_tip_plata = " + paymentType.id;
        }

        String details;
        // Matches the details as a substring; quotes are doubled, but % or _ in the text still act
        // as LIKE wildcards.
        if (Validators.correctString( details = (String)criteria.get( UiStrings.detalii ))){
            query += " and detalii like '%"+details.replace( "'", "''" )+"%'";
        }

        switch( platfilter ){
            case 2:
                query += " and fiscal='true' ";
                break;
            case 3:
                query += " and (fiscal='false' or fiscal is null)";
                break;
        }
        ItemKey table;
        if ((table=(ItemKey)criteria.get( DisplayKeys.tableKey )) != null) {
            query += " and id_table = " + table.id;
        }

        TIP_ORDER tipOrder;
        // A missing Tip_Order defaults to VANZARE; unlike salesReport, TIP_ORDER.ALL is not
        // skipped, and its tip value is compared like any other.
        if ((tipOrder=(TIP_ORDER)criteria.get( "Tip_Order" ) )!=null){
            query += " and orders.tip_order = "+tipOrder.tip;
        } else query += " and orders.tip_order = "+TIP_ORDER.VANZARE.tip;

        String clientPart = "";
        ClientPersJuridica clientPersJuridica = (ClientPersJuridica) criteria.get( "client_pj" );
        // With both a company client and a person client given, only the person's orders match.
        // With the company alone, its own client id matches, and so does any client whose
        // persoane_fizice row points to the company's id_pers_juridica. With only a person, that
        // person's client id matches.
        if (clientPersJuridica != null){
            int thisOwnId = clientPersJuridica.getId();
            ClientPersFizica clientPersFizica = (ClientPersFizica) criteria.get( "client_pf" );
            if (clientPersFizica != null) {
                clientPart = " and id_client = "+clientPersFizica.getId();
            } else {
                // pj contains pf-s
                int idPersoaneJuridica = clientPersJuridica.getIdPersJuridica();
                clientPart = " and  ( id_client in ( select clienti.id from clienti inner join persoane_Fizice on clienti.idPersFizica = persoane_fizice.id where persoane_fizice.id_pers_juridica = "+idPersoaneJuridica+") or id_client = "+thisOwnId +" )";
            }
        } else {
            ClientPersFizica clientPersFizica = (ClientPersFizica) criteria.get( "client_pf" );
            if (clientPersFizica != null) {
                clientPart = " and id_client = "+clientPersFizica.getId();
            }
        }
        query += clientPart;

        Integer idOrder;
        if ((idOrder = (Integer) criteria.get( "id_order_key" ))!=null){
            query += " and orders.id = "+idOrder;
        }

        System.out.println( "executing query : "+query );

        return query;
    }
    /**
     * Lists sales grouped per product and price within each matching order, newest first. A row
     * opens a new group when its waiter-and-table key or its time differs from the row before;
     * only that first row gets name, phone, address and date, and total accumulates the amount of
     * every row in the group, its own included. For example, two rows for waiter X at table 1 at
     * 12:00 worth 30 and 20 give a first row with total 50. Every row, opening or not, is added to
     * the result.
     */
    public final Vector<ReportRow2> orderLines(Hashtable criteria, boolean includeOpen, int platfilter, boolean includeAbortedOrders ) throws SQLException {
        String query = "select users.name as waiter, users.id as waiter_id, sum(sales.quantity_float) as cantitate, sum(sales.quantity_float) * sales.ppu as suma, sum(sales.quantity_float) * sales.discount as discount_suma, tables.label || ' ' || locations.name as masa, products.label as nume_produs, sales.id_product as id_product, sales.mod_preparare, orders.closedate, orders.opendate, orders.id as id_order, orders.id_client as id_client, orders.fiscal as fiscal, tables.id as id_table, locations.id as id_location, locations.name as nume_locatie_, orders.detalii as detalii, orders.export_status, orders.external_id, orders.human_orderid from orders inner join sales on orders.id = sales.id_order inner join products on sales.id_product = products.id inner join users on orders.id_user = users.id inner join tables on orders.id_table = tables.id inner join locations on tables.id_locatie = locations.id";

        ListItem2 selectedLocation;
        String orderFilter = buildOrderFilter( criteria, platfilter, includeOpen, includeAbortedOrders );
        query += " where id_order in (" + orderFilter + ")";
        if ((selectedLocation = (ListItem2) criteria.get(DisplayKeys.locationKey)) != null)
            query += " and locations.id = " +selectedLocation.getId();
        query += " group by users.name, users.id, sales.ppu, sales.discount, tables.label, products.label, orders.closedate, orders.opendate, orders.id, orders.id_client, orders.fiscal, tables.id, sales.id_product, locations.id, locations.name,orders.detalii, sales.mod_preparare order by closedate desc";

        ResultSet rs = SqlUtils.executeQuery2( query, db );
        Vector<ReportRow2> rvl= new Vector<>();
        // cheie = data + user
        String cheie = "";
        Timestamp stabil = null;
        ReportRow2 currentEntry= null;
        while (rs.next()){
            ReportRow2 rrd = new ReportRow2();
            // cantitate
            rrd.amount = rs.getDouble( "cantitate");
            rrd.month = rs.getInt( "id_product");
            rrd.code = rs.getString( "nume_produs");

            String cheie2 = rs.getString( "waiter"  )+","+
                    rs.getString( "masa"    );
            String note = rs.getString( "detalii");
            Timestamp stabil2;
            // Open orders have no closedate, so their opendate is used as the group time.
            if ((stabil2 = rs.getTimestamp( "closedate" ))==null){
                stabil2 = rs.getTimestamp( "opendate" );
            }

            // daca waiter-ul sau masa sau timpul difera
            if (!cheie.equalsIgnoreCase(cheie2) || !stabil.equals( stabil2)){
                // cream o linie
                rrd.name = cheie2;
                rrd.phone = rs.getString( "waiter" );

                rrd.address = note;

                cheie = cheie2;
                stabil = stabil2;

                rrd.date = stabil2;
                // linia acum va reprezenta totalul
                currentEntry = rrd;
            } // si de aici in colo avem o cheie valida
            // Amount is the summed quantity times the unit price of this price group, so the same
            // product at two prices gives two rows.
            double suma =  rs.getDouble( "suma" );
            rrd.price = suma;
            rrd.vat = rs.getDouble( "discount_suma" );
            rrd.count = rs.getInt( "id_order");
            rrd.fiscalCode = rs.getString( "external_id" );
            // A null human_orderid reads as 0 and becomes the text "0".
            rrd.city = rs.getInt( "human_orderid" )+"";
            rrd.year = rs.getInt( "id_table" );
            rrd.day = rs.getInt( "waiter_id" );
            rrd.hour = rs.getInt( "id_client" );
            rrd.email = rs.getString( "mod_preparare" );
            rrd.notes = rs.getString( "export_status" );
            boolean thisFiscal = false;
            // isFiscal
            String fiscal;
            // Only a fiscal text equal to "true", in any letter case, marks the row fiscal; null
            // or any other text means false.
            if (Validators.correctString( fiscal = rs.getString( "fiscal" )) && fiscal.equalsIgnoreCase( "true" ))
                thisFiscal = true;
            rrd.active = thisFiscal;

            currentEntry.total += suma;
            rrd.county = rs.getString( "nume_locatie_" );
            rvl.add( rrd );
        }
        rs.close();

        return rvl;
    }

    @SneakyThrows
    public final void insertOrderDocument( int idOrder, Timestamp timeDocument, String nume, boolean fiscal ) {
        insertOrderDocumentStatement.setTimestamp( 1, timeDocument );
        insertOrderDocumentStatement.setString   ( 2, nume );
        insertOrderDocumentStatement.setInt      ( 3, idOrder );
        insertOrderDocumentStatement.setInt      ( 4, fiscal?1:0 );
        insertOrderDocumentStatement.setInt      ( 5, StockLogic.COMANDA_TYPE.EFECTUAT.getIdTip() );
        insertOrderDocumentStatement.execute();
    }

    /**
     * Changes time, name, fiscal flag and type but leaves the document's status as it is.
     */
    public final void updateDocument( int idDocument, Timestamp timeDocument, String nume, boolean fiscal, StockLogic.COMANDA_TYPE type ) throws SQLException {
        updateDocumentFieldsStatement.setTimestamp( 1, timeDocument );
        updateDocumentFieldsStatement.setString   ( 2, nume );
        updateDocumentFieldsStatement.setInt      ( 3, fiscal?1:0 );
        updateDocumentFieldsStatement.setInt      ( 4, type.getIdTip() );
        updateDocumentFieldsStatement.setInt      ( 5, idDocument );
        updateDocumentFieldsStatement.execute();
    }

    /**
     * Fabricare documents take no fiscal or comanda_type value.
     */
    public final void insertFabricareDocument( int idFabricare, Timestamp timeDocument, String nume ) throws SQLException {
        insertFabricareDocumentStatement.setTimestamp( 1, timeDocument );
        insertFabricareDocumentStatement.setString   ( 2, nume );
        insertFabricareDocumentStatement.setInt      ( 3, idFabricare );
        insertFabricareDocumentStatement.execute();
    }

    /**
     * Sets status 1 on every document whose time is strictly after the given moment; a document
     * exactly at that time keeps its status.
     */
    public final void resetDocumentStatusAfter( Timestamp timeDocument ) throws SQLException {
        updateDocumentStatusByTimeStatement.setInt      ( 1, 1 );
        updateDocumentStatusByTimeStatement.setTimestamp( 2, timeDocument );
        updateDocumentStatusByTimeStatement.execute();
    }

    @SneakyThrows
    public final Map<Integer, Map<SortKey, Integer>> documentStatuses( int documentType, Integer... ids ) {
        String column;
        switch (documentType){
            case 2:
                column = "id_factura";
                break;
            case 3:
            case 13:
                column = "id_order";
                break;
            case 4:
                column = "id_consum";
                break;
            case 5:
                column = "id_fabricare";
                break;
            case 6:
                column = "id_modif_pret";
                break;
            case 7:
                column = "id_transfer";
                break;
            case 8:
                column = "id_factura_emisa";
                break;
            case 9:
                column = "id_corectie";
                break;
            default:
                column = "";
                break;
        }
        List<Integer> idList = Arrays.asList( ids );
        String idsSql = StringUtils.toSqlList( new Vector( idList ) );
        // Selects status, id and the referencing column for all given ids at once, keyed in the
        // result by the referenced id; if two documents reference the same id, the one read last
        // wins.
        String query = "select status, id, " + column + " from documente where " + column + " in " + idsSql;
        Map<Integer, Map<SortKey, Integer>> rvl = Collections.synchronizedMap( new LinkedHashMap<>() );
        ResultSet rs = SqlUtils.executeQuery2( query, db );
        while (rs.next()){
            Map<SortKey, Integer> entry = new HashMap<>();
            entry.put( SortKey.status, rs.getInt( "status" ) );
            entry.put( SortKey.id, rs.getInt( "id" ) );
            rvl.put( rs.getObject( column, Integer.class ), entry );
        }
        rs.close();
        // documents not found are reported with status 1 and id -1
        for (Integer id : ids) {
            if (rvl.get( id ) == null) {
                Map<SortKey, Integer> entry = new HashMap<>();
                entry.put( SortKey.status, 1 );
                entry.put( SortKey.id, -1 );
                rvl.put( id, entry );
            }
        }

        return rvl;
    }

    /**
     * Sums quantity times discount in another schema for clients with the given cod_sync_client;
     * the schema name is quoted as an identifier, the code is bound as a parameter, both dates are
     * inclusive on closedate, and coalesce returns 0 when nothing matches.
     */
    public final double clientDiscountTotal( String codSyncClient, String schema, Date start, Date end ) throws SQLException {
        String schemaName = quoteIdentifier( schema );
        String query = " select coalesce(sum(quantity_float * discount),0) as discount_total from " + schemaName
                + ".sales sch_s inner join " + schemaName
                + ".orders sch_o on sch_s.id_order = sch_o.id where id_client in ( select id from " + schemaName
                + ".clienti sch_clienti where sch_clienti.cod_sync_client = ?"
                + " ) and sch_o.closedate >= " + SqlUtils.formatDate( start ) + " and sch_o.closedate <= "
                + SqlUtils.formatDate( end );
        double rvl = 0.0;
        try (PreparedStatement statement = db.connection.prepareStatement( query )) {
            statement.setString( 1, codSyncClient );
            ResultSet rs = statement.executeQuery();
            if (rs.next()){
                rvl = rs.getDouble( 1 );
            }
            rs.close();
        }

        return rvl;
    }

    /**
     * Wraps the name in double quotes and doubles any inner double quote, so a"b becomes "a""b".
     */
    private static String quoteIdentifier( String name ) {
        return "\"" + name.replace( "\"", "\"\"" ) + "\"";
    }

    /**
     * Groups sales per day: each CategoryGroup is named with the formatted date, its items are the
     * category totals of that day, and its total is their sum. The start is inclusive and the end
     * exclusive, and both timestamps go into the SQL as text.
     */
    public final Vector dailyCategoryTotals( Timestamp start, Timestamp end ) throws SQLException {
        Vector rvl = new Vector();
        String query = "select  sum(sales.ppu * sales.quantity_float) as total, date(sales.saledate) as zi, categories.label as sectie from categories inner join subcategories on categories.id = subcategories.id_category inner join products on subcategories.id = products.id_subcategory left outer join sales on products.id = sales.id_product where saledate >= '"
                + start + "' and saledate < '" + end
                + "' group by date(sales.saledate), categories.label order by zi ";
        ResultSet rs = SqlUtils.executeQuery2( query, db );
        java.sql.Date lastDay = null;
        CategoryGroup current = null;
        double total = 0.0;
        while (rs.next()){
            java.sql.Date day = rs.getDate( "zi" );
            // A new date closes the previous group by storing its running total, then starts a new
            // group seeded with the current row.
            if (!day.equals( lastDay )) {
                // a new day starts a new group
                lastDay = day;
                if (current != null) {
                    current.total = total;
                }
                current = new CategoryGroup();
                current.name = Formatters.DATE_FORMAT_RO.format( day );
                total = 0.0 + rs.getDouble( "total" );
                current.items.add( rs.getDouble( "total" ) );
                rvl.add( current );
                continue;
            }
            current.items.add( rs.getDouble( "total" ) );
            total += rs.getDouble( "total" );
        }
        // The last group is never closed inside the loop, so its total is stored here.
        if (current != null) {
            current.total = total;
        }
        rs.close();

        return rvl;
    }

    /**
     * Removes the documente rows of non-fiscal orders with status 3 or 4; the orders themselves
     * stay.
     */
    public static void deleteNonFiscalOrderDocuments( Connection connection ) throws SQLException {
        SqlUtils.executeUpdateOn( "delete from documente where id_order in ( select id from orders where (fiscal is null or fiscal = 'false') and (orders.status = 3 or orders.status = 4) ) ", connection );
    }

    /**
     * Deletes in the order documente, sales, rest_incasari, then orders, so the rows that
     * reference an order go before the order; each statement runs separately.
     */
    public static void deleteOrders( Connection connection, Vector<Integer> orders ) throws SQLException {
        SqlUtils.executeUpdateOn( "delete from documente where id_order in " + AppUtils.joinList( (List) orders ), connection );
        SqlUtils.executeUpdateOn( "delete from sales where id_order in " + AppUtils.joinList( (List) orders ), connection );
        SqlUtils.executeUpdateOn( "delete from rest_incasari where id_order in " + AppUtils.joinList( (List) orders ), connection );
        SqlUtils.executeUpdateOn( "delete from orders where id in " + AppUtils.joinList( (List) orders ), connection );
    }

    /**
     * mergedStocks is SQL list text such as "(3,4)" inserted verbatim, and targetStock must not be
     * in it, or its own products are deleted too. References in recipes, documents and items are
     * moved to the target. Sales and issued-invoice lines are moved to the target's product with
     * status 1, which the subquery must find as a single row. These moves run before
     * produse_finite rows are deleted, because the subqueries read them. The merged products are
     * marked 100 and removed, and any other product already at status 100 is removed too.
     */
    public static void mergeStocks( Connection connection, int targetStock, String mergedStocks ) throws SQLException {
        SqlUtils.executeUpdateOn( "update recipes set id_stock = " + targetStock + " where id_stock in " + mergedStocks, connection );
        SqlUtils.executeUpdateOn( "update preparate set id_stock = " + targetStock + " where id_stock in " + mergedStocks, connection );
        SqlUtils.executeUpdateOn( "update bonuri_consum_items set id_stock = " + targetStock + " where id_stock in " + mergedStocks, connection );
        SqlUtils.executeUpdateOn( "update corectii_items set id_stock = " + targetStock + " where id_stock in " + mergedStocks, connection );
        SqlUtils.executeUpdateOn( "update faptic set id_stock = " + targetStock + " where id_stock in " + mergedStocks, connection );
        SqlUtils.executeUpdateOn( "update transfer_items set id_stock = " + targetStock + " where id_stock in " + mergedStocks, connection );
        SqlUtils.executeUpdateOn( "update factura_entries set id_ingredient = " + targetStock + " where id_ingredient in " + mergedStocks, connection );
        SqlUtils.executeUpdateOn( "update modificari_pret set id_stock = " + targetStock + " where id_stock in " + mergedStocks, connection );
        SqlUtils.executeUpdateOn( "update sales set id_product = (select id_product from produse_finite where id_stock = " + targetStock
                + " and status = 1) where id_product in (select id_product from produse_finite where id_stock in " + mergedStocks + " )", connection );
        SqlUtils.executeUpdateOn( "update facturi_emise_items set id_product = (select id_product from produse_finite where id_stock = " + targetStock
                + " and status = 1) where id_product in (select id_product from produse_finite where id_stock in " + mergedStocks + " )", connection );
        SqlUtils.executeUpdateOn( "update products set status = 100 where id in ( select id_product from produse_finite where id_stock in " + mergedStocks + " )", connection );
        SqlUtils.executeUpdateOn( "delete from produse_finite where id_stock in " + mergedStocks, connection );
        SqlUtils.executeUpdateOn( "delete from products where status = 100", connection );
        SqlUtils.executeUpdateOn( "update fisa_magazie set id_stock = " + targetStock + " where id_stock in " + mergedStocks, connection );
        SqlUtils.executeUpdateOn( "delete from stocks where id in " + mergedStocks, connection );
    }

    /**
     * Returns orders of the client paid with any payment type whose tip_cont is an account type
     * from ClientManager; an order with several such payments appears once per payment.
     */
    public static Vector<Integer> clientAccountOrderIds( int idClient, Connection connection ) throws SQLException {
        Vector<Integer> accountTypes = new Vector<>();
        for (IdentifiedLabel accountType : ClientManager.getInstance().getAccountTypes()) {
            accountTypes.add( accountType.id );
        }
        Vector<Integer> rvl = new Vector<>();
        String query = "select orders.id from orders inner join rest_incasari on rest_incasari.id_order = orders.id inner join tip_plata on rest_incasari.id_tip_plata = tip_plata.id where orders.id_client = "
                + idClient + " and tip_plata.tip_cont in " + AppUtils.joinList( (List) accountTypes );
        ResultSet rs = SqlUtils.executeQueryOn( query, connection );
        while (rs.next()){
            rvl.add( rs.getInt( 1 ) );
        }
        rs.close();

        return rvl;
    }

    /**
     * Unlike loadMenuItems, fields are named after their columns; with no coalesce in the query, a
     * null product or subcategory reads as 0.
     */
    public final Vector<OrderLine2> loadAllMenuItems() throws SQLException {
        Vector<OrderLine2> rvl = new Vector<>();
        ResultSet rs = allMenuItemsStatement.executeQuery();
        while (rs.next()){
            OrderLine2 item = new OrderLine2();
            item.productId = rs.getInt( "id_product" );
            item.optionId = rs.getInt( "id_optiune" );
            item.menuId = rs.getInt( "id_meniu" );
            item.price = rs.getDouble( "pret" );
            item.quantity = rs.getDouble( "cantitate" );
            item.subcategoryId = rs.getInt( "id_subcategory" );
            rvl.add( item );
        }

        return rvl;
    }

    /**
     * Binds the menu id twice; -1 removes every menu item of every menu.
     */
    public final void deleteMenuItems( int id_menu ) throws SQLException {
        deleteMenuItemsStatement.setInt( 1, id_menu );
        deleteMenuItemsStatement.setInt( 2, id_menu );
        deleteMenuItemsStatement.execute();
    }




    /**
     * These three treat an order as open when its closedate is null.
     */
    public PreparedStatement countOpenOrdersStatement;
    public PreparedStatement openOrdersTotalStatement;
    public PreparedStatement openOrderIdsStatement;
    public PreparedStatement optionIdByLabelStatement;
    /**
     * Deletes a single optiuni_produse row by its own id, not by menu.
     */
    public PreparedStatement deleteMenuOptionsStatement;

    /**
     * Empties the corrections table; paidFiscalOrderIdsStatement takes a payment-type id and
     * returns fiscal orders paid with it.
     */
    public PreparedStatement deleteCorrectionsStatement;
    public PreparedStatement paidFiscalOrderIdsStatement;
    /**
     * Bound as fiscal then order id; it also resets the order's document to status 1.
     */
    public PreparedStatement updateDocumentFiscalStatement;

    /**
     * Parameters: product-id array, -1 or another value to switch the array off or on, subcategory
     * twice, and the barcode text twice.
     */
    private PreparedStatement  priceProductsStatement;
    public PreparedStatement insertVoucherStatement;
    public PreparedStatement voucherByBarcodeStatement;
    public PreparedStatement updateVoucherUsedStatement;

    @Override
    public void buildPreparedStatements() {

        String query = "insert into sync_trigger ( id_data, data_type, sync, last_updated ) values ( ?, ?, ?, current_timestamp ) on conflict on constraint sync_trigger_unique DO update set sync = ? , last_updated = current_timestamp ";
        syncTriggerStatement = db.prepare( query );
        // exportMappings
        query = "update conta_export_mapping set cod_extern = ? where id = ?";
        updateExportCodeStatement = db.prepare( query );

        query = "update conta_export_mapping set cota_tva = ? where id_stock = ?";
        updateExportTvaStatement     = db.prepare( query );

        query = "insert into conta_export_mapping ( id_stock, id_product, cod_extern) values ( ?, ? , ?)";
        insertExportMappingStatement     = db.prepare( query );

        // Shared column list for the four export-mapping statements; null ids and VAT become -1 so
        // readers never get SQL null.
        query = "select cod_extern, coalesce(id_stock, -1) as stock_id ,  coalesce(id_product, -1) as product_id, coalesce(cota_tva, -1) as tva  from conta_export_mapping ";

        exportMappingsStatement = db.prepare( query );
        exportMappingByCodeStatement = db.prepare( query+" where cod_extern = ?" );
        exportMappingByProductStatement = db.prepare( query + " where id_product = ?" );
        exportMappingByStockStatement = db.prepare( query + " where id_stock = ?"   );

        query = "insert into documente (time_document, nume, id_modif_pret, status, fiscal) values ( ?, ?, ? , 1, ?)";
        insertDocumentStatement = db.prepare( query );

        query = "select orders.id from orders inner join rest_incasari on orders.id = rest_incasari.id_order where rest_incasari.id_tip_plata = ? and orders.fiscal='true'";
        paidFiscalOrderIdsStatement = db.prepare( query );

        query = "delete from corrections";
        deleteCorrectionsStatement = db.prepare( query );

        query = "update documente set fiscal = ?, status = 1 where id_order = ?";
        updateDocumentFiscalStatement = db.prepare( query );

        query = "select optiuni_produse.pret as pret from optiuni_produse where id = ?";
        db.prepare( query );

        // rank() restarts for each product and tag pair, ordered by dateadded descending, so pos 1
        // is the newest price; the product list is bound as an array for ANY(?).
        String queryPriceTag = "select * from  (select *, rank() over (partition by pt.product_id,pt.tagname order by pt.dateadded desc) as pos from price_Tags pt where pt.product_id = any(?) ) as ss_ where ss_.pos = 1";

        priceTagsByProductStatement = db.prepare( queryPriceTag );
        insertPriceTagStatement   = db.prepare( "insert into price_Tags(product_id, price, qty, tagname) values ( ?,?,?,?)");

        // A product may join both produse_reteta and produse_finite; loadProducts uses id_stoc to
        // choose which price applies, and the "? ='NULL'" test turns the barcode filter off.
        query = "select products.label, stocks.sell_price as pret_finit, produse_reteta.sell_price as pret_reteta, stocks.id as id_stoc, produse_Reteta.id as id_reteta, subcategories.label as categorie, subcategories.id as id_categorie, products.to_print, products.id as id_product," +
                "(select string_agg(products_barcodes.barcode, ', ' order by barcode) from products_barcodes where products_barcodes.id_product = products.id) as cod_bare, " +
                "products.cod as cod_intern " +
                "from products " +
                "inner join subcategories on products.id_subcategory = subcategories.id " +
                "left join produse_reteta on products.id = produse_reteta.id_product " +
                "left join produse_finite on products.id = produse_finite.id_product " +
                "left join stocks on produse_finite.id_stock = stocks.id " +
                "where products.status = 1 " +
                "and (products.id = ANY(?) or ? = -1 ) " +
                "and (products.id_subcategory = ? or ? = -1 ) and (products.id in (select id_product from products_barcodes where products_barcodes.barcode = ?) or ? ='NULL' ) " +
                "order by categorie, products.label";
        priceProductsStatement = db.prepare( query );

        query = "select distinct(optiuni.label) as optiune, optiuni.id as id_optiune from optiuni_produse inner join optiuni on optiuni_produse.id_optiune = optiuni.id where optiuni_produse.id_meniu = ? order by optiune ";
        optionsByMenuStatement = db.prepare( query );

        // Missing products or subcategories come back as "-" and -1 through coalesce; the option
        // test takes the same value twice so -1 selects all options.
        query = "select optiuni_produse.id, coalesce(products.label, '-') as product, coalesce(subcategories.label, '-') as subcategory, optiuni.label as optiune, optiuni_produse.pret as pret, optiuni_produse.cantitate as cantitate, coalesce(optiuni_produse.id_product, -1) as id_product, coalesce(optiuni_produse.id_subcategory, -1) as id_subcategory from optiuni_produse inner join optiuni on optiuni_produse.id_optiune = optiuni.id left outer join products on optiuni_produse.id_product = products.id left outer join subcategories on optiuni_produse.id_subcategory = subcategories.id where optiuni_produse.id_meniu = ?  and ( optiuni_produse.id_optiune = ? or ? = -1 ) order by optiune, subcategory, product ";
        menuItemsByMenuStatement = db.prepare( query );

        query = "select * from meniuri where id = ?";
        menuByIdStatement = db.prepare( query );

        query = "select * from optiuni";
        optionsStatement = db.prepare( query );

        // The "or -1 = ?" form lets a bound -1 select every menu.
        query = "select * from meniuri where activ = ? or -1 = ? ";
        menusByActiveStatement = db.prepare( query );

        query = "insert into meniuri ( label, zile, orastart, orastop, cod_sync ) values ( ?, ?, ?, ?, ? )";
        insertMenuStatement = db.prepare( query );

        query = "update meniuri set label = ?, activ = ?, zile = ?, orastart = ?, orastop = ?, status = 1 where id = ?";
        updateMenuStatement = db.prepare( query );

        query = "update meniuri set status = 2 where id = ?";
        deactivateMenuStatement = db.prepare( query );

        query = "insert into optiuni_produse ( id_meniu , id_subcategory, id_product, id_optiune, pret, cantitate ) values ( ?, ?, ?, ?, ?, ? )";
        insertMenuItemStatement = db.prepare( query );

        query = "delete from optiuni_produse where id = ?";
        deleteMenuOptionsStatement = db.prepare( query );

        query = "insert into pda_mese( id_table, pda ) values ( ?, ? )";
        insertPdaMeseStatement     = db.prepare( query );

        query = "select pda from pda_mese where id_table = ?";
        pdaByTableStatement = db.prepare( query );

        query = "delete from pda_mese";
        deletePdaMeseStatement     = db.prepare( query );

        query = "insert into pda_users( id_user, pda ) values ( ?, ? )";
        insertPdaUsersStatement     = db.prepare( query );

        query = "select pda from pda_users where id_user = ?";
        pdaByUserStatement     = db.prepare( query );

        // Passing -1 in both places deletes all PDA-user links.
        query = "delete from pda_users where (pda = ? or ? = -1)";
        deletePdaUsersStatement = db.prepare( query );

        // Read by maxClosedDocumentTime.
        query = "select max(time_document) from documente where status = 3";
        maxDocumentTimeStatement = db.prepare( query );

        // The invoice, order and issued-invoice inserts also write comanda_type; consumption and
        // correction ones write fiscal but no type.
        query = "insert into documente (time_document, nume, id_factura, status, fiscal, comanda_type) values ( ?, ?, ? , 1, ?, ?)";
        insertInvoiceDocumentStatement     = db.prepare( query );

        query = "insert into documente (time_document, nume, id_order, status, fiscal, comanda_type) values ( ?, ?, ? , 1, ?, ?)";
        insertOrderDocumentStatement     = db.prepare( query );

        query = "insert into documente (time_document, nume, id_consum, status, fiscal) values ( ?, ?, ? , 1, ?)";
        insertConsumDocumentStatement     = db.prepare( query );

        query = "insert into documente (time_document, nume, id_corectie, status, fiscal) values ( ?, ?, ? , 1, ?)";
        insertCorrectionDocumentStatement     = db.prepare( query );

        query = "insert into documente (time_document, nume, id_alterare_pret, status) values ( ?, ?, ? , 1)";
        db.prepare( query );

        query = "insert into documente (time_document, nume, id_transfer, status) values ( ?, ?, ? , 1)";
        insertTransferDocumentStatement     = db.prepare( query );

        query = "insert into documente (time_document, nume, id_factura_emisa, status, fiscal, comanda_type) values ( ?, ?, ? , 1, ?, ?)";
        insertInvoiceEmisaDocumentStatement     = db.prepare( query );

        // Used by updateDocument; status is not part of this update.
        query = "update documente set time_document = ?, nume = ?, fiscal = ?, comanda_type = ? where id = ?";
        updateDocumentFieldsStatement     = db.prepare( query );

        query = "insert into documente (time_document, nume, id_fabricare, status) values ( ?, ?, ? , 1)";
        insertFabricareDocumentStatement     = db.prepare( query );

        query = "update documente set status = ? where id = ?";
        updateDocumentStatusStatement     = db.prepare( query );

        // Strictly later than the bound; updateDocumentStatusTimeStatement below uses an inclusive
        // bound and also checks the current status.
        query = "update documente set status = ? where time_document > ?";
        updateDocumentStatusByTimeStatement     = db.prepare( query );

        query = "select products.label as produs, fabricare_items.quantity as cantitate, produse_reteta.sell_price as pretCuTva, fabricare.dateadd, fabricare.id as id_productie, fabricare.id_magazie as id_magazie from fabricare inner join fabricare_items on fabricare.id = fabricare_items.id_fabricare inner join produse_reteta on fabricare_items.id_produs_reteta = produse_reteta.id inner join products on produse_reteta.id_product = products.id where fabricare.dateadd >= ? and fabricare.dateadd < ? order by products.label";
        fabricareReportStatement = db.prepare( query );

        query = "select * from fabricare where id = ?";
        fabricareByIdStatement = db.prepare( query );

        query = "insert into fabricare ( id_magazie, dateadd) values ( ?, ?)";
        insertFabricareStatement     = db.prepare( query );

        query = "update fabricare set id_magazie = ? , dateadd = ? where id = ?";
        updateFabricareStatement = db.prepare( query );

        query = "delete from fabricare_items where id_fabricare = ?";
        deleteFabricareItemsStatement     = db.prepare( query );

        query = "delete from fabricare where id = ?";
        deleteFabricareStatement     = db.prepare( query );

        query = "insert into fabricare_items ( id_fabricare, id_produs_reteta, quantity) values ( ?, ?, ?)";
        insertFabricareItemStatement     = db.prepare( query );

        // Supplies the produs label that loadFabricareItems reads.
        query = "select fabricare_items.*, products.label as produs from fabricare_items inner join produse_reteta on fabricare_items.id_produs_reteta = produse_Reteta.id inner join products on produse_reteta.id_product = products.id where id_fabricare = ?";
        fabricareItemsStatement = db.prepare( query );

        query = "update documente set status = ? where time_document <= ? and status = ?";
        updateDocumentStatusTimeStatement     = db.prepare( query );

        // Every reference id is coalesced to 0 and named as construct expects, so any statement
        // built on it can be mapped with construct.
        String documentQuery = "select nume, time_document, status, fiscal, coalesce(id_factura, 0) as factura, coalesce(id_order, 0) as nota, coalesce(id_consum, 0) as consum, coalesce(id_transfer, 0) as transfer, coalesce(id_fabricare, 0) as fabricare, coalesce(id_factura_emisa, 0) as factura_emisa, coalesce(id_corectie, 0) as corectie, coalesce(id_modif_pret, 0) as modif_pret, id, comanda_type from documente";
        documentByIdStatement = db.prepare( documentQuery + " where documente.id = ? " );

        documentsByStatusStatement = db.prepare( documentQuery + " where status = ?  order by time_document, id" );

        db.prepare( documentQuery + " where NOT (status = ?)  order by time_document, id" );

        // The fiscal value is bound twice; -1 switches the fiscal filter off, as
        // loadDocumentsBetween does.
        salesDocumentsByDateStatement   = db.prepare( documentQuery + " where time_document >= ? and time_document < ? and (fiscal = ? or ? = -1) order by time_document, id" );

        // Only stocks with status 1 count as linked to the recipe.
        query = "select preparate.id_stock as id_stock from preparate inner join stocks on preparate.id_stock = stocks.id where id_reteta = ? and stocks.status = 1";
        stocksByRecipeStatement     = db.prepare( query );

        // Reverse lookup from a stock to the recipe products prepared into it.
        query = "select produse_reteta.id_product from preparate inner join produse_reteta on preparate.id_reteta = produse_reteta.id where preparate.id_stock = ?";
        recipeProductsByStockStatement     = db.prepare( query );

        query = "insert into preparate ( id_reteta, id_stock ) values ( ?, ? )";
        insertPreparateStatement     = db.prepare( query );

        query = "select count(id) from orders where closedate is null";
        countOpenOrdersStatement = db.prepare( query );

        query = "select sum(quantity_float * sales.ppu ) as total from sales where id_order in (select id from orders where closedate is null)";
        openOrdersTotalStatement = db.prepare( query );

        query = "select id from orders where closedate is null";
        openOrderIdsStatement = db.prepare( query );

        query = "select * from optiuni_produse";
        allMenuItemsStatement = db.prepare( query );

        query = "select label from optiuni where id = ?";
        optionLabelByIdStatement = db.prepare( query );

        // Both menu lookups, by label and by cod_sync, only return menus with status 1, so menus
        // deactivated with status 2 are not found.
        query = "select id from meniuri where label = ? and status = 1";
        menuIdByLabelStatement = db.prepare( query );

        query = "select id from optiuni where label = ?";
        optionIdByLabelStatement = db.prepare( query );

        // The "or ? = -1" form lets deleteMenuItems clear every menu at once.
        query = "delete from optiuni_produse where (id_meniu = ? or ? = -1)";
        deleteMenuItemsStatement      = db.prepare( query );

        query = "select id from meniuri where cod_sync = ? and status = 1";
        menuIdByCodSyncStatement     = db.prepare( query );

        // Bound as cod_sync then menu id, as updateMenuSync does.
        query = "update meniuri set cod_sync = ? where id = ?";
        updateMenuSyncStatement     = db.prepare( query );
    }


}
