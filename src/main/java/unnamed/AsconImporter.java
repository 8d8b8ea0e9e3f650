/*
 * Imports DBF files through importDbf, which hands each record to a RecordSink. Each of the four
 * entry points commits when the whole file succeeds, logs, rolls back and returns false on any
 * exception, and releases the connection in every case. The importer is itself the sink for
 * products, and it creates a unit, a default category and subcategory, and a stock with a product
 * for each new barcode. For inventory, AsconStockRowHandler fills the entry list and the four
 * running totals, and a single NIR document is then created from them.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Color;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Logger;

public final class AsconImporter implements RecordSink {
  /**
   * Both TVA groups take the first entry of TvaService.getAll(), so at least one rate must exist
   * before construction.
   */
  TvaRate defaultGroup;
  TvaRate secondaryGroup;
  /**
   * Running sums written by AsconStockRowHandler during importInventory: purchase value and
   * supplier VAT, and retail value without VAT and retail VAT.
   */
  double purchaseTotal;
  double purchaseVatTotal;
  double retailTotal;
  double retailVatTotal;
  public AsconImporter() {
    this.defaultGroup = TvaService.getInstance().getAll().get ( 0 );
    this.secondaryGroup = TvaService.getInstance().getAll().get ( 0 );
    this.purchaseTotal = 0.0;
    this.purchaseVatTotal = 0.0;
    this.retailTotal = 0.0;
    this.retailVatTotal = 0.0;
  }
  public final boolean importProducts ( String path ) {
    ConnectionPool pool = ConnectionPool.peekInstance();
    boolean imported = true;
    try {
      LoggerFactory$1.importDbf ( path, this );
      // Commit is reached only if every record was handled without an exception, so a failure on
      // any record rolls back the whole file.
      pool.commitConnection();
    } catch ( Exception e ) {
      Logger.logException ( "AssconImporter", e );
      imported = false;
      try {
        pool.rollbackConnection();
      } catch ( SQLException e1 ) {
        Logger.logException ( "AssconImporter", e1 );
      }
    } finally {
      pool.releaseConnection();
    }
    return imported;
  }
  public final boolean importInventory ( String path ) {
    Vector entries = new Vector();
    ConnectionPool pool = ConnectionPool.peekInstance();
    boolean imported = true;
    // The totals are reset so that a second inventory import on the same importer does not add
    // onto the previous one.
    this.purchaseVatTotal = 0.0;
    this.retailVatTotal = 0.0;
    this.purchaseTotal = 0.0;
    this.retailTotal = 0.0;
    try {
      LoggerFactory$1.importDbf ( path,
          new AsconStockRowHandler ( this, entries ) );
      Date now = new Date();
      // The NIR is attached to the client named "Inventar". If that lookup returns null,
      // client.getId() throws and the catch rolls back the whole import.
      Client client = ClientManager.getInstance().findClientByName ( "Inventar" );
      Timestamp timestamp = new Timestamp ( now.getTime() );
      NirService.getInstance();
      // One number serves both as the document number text and as the numeric NIR number.
      int nirNumber = NirService.nextNirNumber ( - 1, true, - 1 );
      int nirId = NirService.getInstance().createNir ( String.valueOf ( nirNumber ),
          "", timestamp, client.getId(), nirNumber, entries, false,
          new Vector(), true, - 1,
          InvoiceType.Factura.tip, StockLogic.COMANDA_TYPE.EFECTUAT,
          timestamp, 1, 1.0, false );
      // Each gross total is the net total plus its VAT. For example, a retail total of 100.0 with
      // 19.0 VAT stores 119.0.
      NirService.getInstance().updateTotals ( nirId,
          this.retailTotal, this.retailVatTotal,
          this.retailTotal + this.retailVatTotal, this.purchaseTotal,
          this.purchaseVatTotal, this.purchaseTotal + this.purchaseVatTotal );
      pool.commitConnection();
    } catch ( Exception e ) {
      Logger.logException ( "AssconImporter", e );
      imported = false;
      try {
        pool.rollbackConnection();
      } catch ( SQLException e1 ) {
        Logger.logException ( "AssconImporter", e1 );
      }
    } finally {
      pool.releaseConnection();
    }
    return imported;
  }
  /**
   * Static because the client and bank handlers use no importer state.
   */
  public static boolean importClients ( String path ) {
    ConnectionPool pool = ConnectionPool.peekInstance();
    boolean imported = true;
    try {
      LoggerFactory$1.importDbf ( path,
          new AsconClientRowHandler() );
      pool.commitConnection();
    } catch ( Exception e ) {
      Logger.logException ( "AssconImporter", e );
      imported = false;
      try {
        pool.rollbackConnection();
      } catch ( SQLException e1 ) {
        Logger.logException ( "AssconImporter", e1 );
      }
    } finally {
      pool.releaseConnection();
    }
    return imported;
  }
  public static boolean importClientBanks ( String path ) {
    ConnectionPool pool = ConnectionPool.peekInstance();
    boolean imported = true;
    try {
      LoggerFactory$1.importDbf ( path,
          new AsconBankRowHandler() );
      pool.commitConnection();
    } catch ( Exception e ) {
      Logger.logException ( "AssconImporter", e );
      imported = false;
      try {
        pool.rollbackConnection();
      } catch ( SQLException e1 ) {
        Logger.logException ( "AssconImporter", e1 );
      }
    } finally {
      pool.releaseConnection();
    }
    return imported;
  }
  @Override
  public final void onRecord ( Object[] row ) throws SQLException {
    // Column 0 is the product name, 2 the unit name, 6 the barcode and 16 the quantity, and a null
    // quantity counts as 0.0. The casts throw ClassCastException if a column holds another type,
    // which rolls back the file.
    String productName = ( String ) row[0];
    String unitName = ( String ) row[2];
    String barcode = ( String ) row[6];
    Double amountValue = ( Double ) row[16];
    double amount = 0.0;
    if ( amountValue != null ) {
      amount = amountValue.doubleValue();
    }
    KeyedItem unit;
    int unitId;
    // Unknown unit names are inserted. For an existing unit, the id used is its version field.
    if ( ( unit = UnitsService.getInstance().findByName ( unitName ) ) == null ) {
      unitId = UnitsService.getInstance().insertUnit ( unitName );
    } else {
      unitId = unit.version;
    }
    // Products are keyed by barcode, so an existing barcode is only printed and skipped, and
    // re-running a file adds no duplicates.
    if ( ProductManager.getInstance().findProductByCode ( barcode ) == null ) {
      CategoryItem category;
      int categoryId;
      // Every new product goes into the UndefinedS category and the UndefinedC subcategory, each
      // created on first need, the subcategory with the default TVA group.
      if ( ( category = ProductManager.getInstance().findCategoryByName ( "UndefinedS" ) ) == null ) {
        categoryId = ProductManager.getInstance().insertCategory ( "UndefinedS",
            "", "" );
      } else {
        categoryId = category.id;
      }
      ColoredItem subCategory;
      if ( ( subCategory = ProductManager.getInstance().findSubCategoryByCodes ( "UndefinedC", ( String ) null ) ) == null ) {
        subCategory = ProductManager.getInstance().createSubCategory ( categoryId,
            "UndefinedC", Color.WHITE.getRGB(), String.valueOf ( categoryId ),
            this.defaultGroup.id, false, 0.0 );
      }
      int subCategoryId = subCategory.id;
      // The stock starts with the record's quantity. addProduct gets the barcode both as the main
      // code and as the only entry of its barcode list.
      int stockId = StockLogic.getInstance().createStock ( productName, unitId,
              amount, 0.0, 0.0, true );
      int productId = ProductManager.getInstance().getNextId();
      Vector barcodes = new Vector();
      barcodes.add ( barcode );
      StockLogic.getInstance().addProduct ( productName, stockId, subCategoryId,
          productId, false, false, null, barcode, barcodes, false );
    } else {
      System.out.println ( "Codbare: " + barcode + " Product: "
          + productName + " already added" );
    }
  }
}
