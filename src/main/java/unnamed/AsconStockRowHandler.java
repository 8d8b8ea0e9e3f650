/*
 * Handles inventory records for AsconImporter.importInventory. For a record whose barcode matches
 * an existing product, it sets the stock quantity, moves the product into a subcategory named
 * after the record's group, and, when column 4 is positive, builds a NIR entry. Each such entry is
 * computed, added to the importer's running totals and appended to the shared list. Records with
 * an unknown barcode are only printed.
 */
package unnamed;

import java.awt.Color;
import java.sql.SQLException;
import java.util.Vector;

import ro.ixsanix.contabilitate.NirEntryFull;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;

final class AsconStockRowHandler implements RecordSink {
  /**
   * The list is owned by the caller, and importInventory passes it to createNir after all records
   * are read.
   */
  private Vector rows;
  private AsconImporter importer;
  AsconStockRowHandler ( AsconImporter importer, Vector rows ) {
    this.importer = importer;
    this.rows = rows;
  }
  @Override
  public final void onRecord ( Object[] row ) throws SQLException {
    String productName = ( String ) row[0];
    String groupName = ( String ) row[1];
    // Column 1 names a stock item, which is created and reloaded if missing, even before the
    // barcode is checked.
    StockItem3 item = StockLogic.getInstance().findItemByName ( groupName );
    if ( item == null ) {
      int itemId = StockLogic.getInstance().addItem ( groupName, "", "", "", "", true, "", "" );
      item = StockLogic.getInstance().loadItem ( itemId );
    }
    // Columns 2, 3 and 4 are read as Doubles, with null treated as 0.0. Column 3 becomes the new
    // stock quantity, and column 4 must be positive for an entry to be made.
    Double value = ( Double ) row[2];
    double amount2 = 0.0;
    if ( value != null ) {
      amount2 = value.doubleValue();
    }
    value = ( Double ) row[3];
    double amount3 = 0.0;
    if ( value != null ) {
      amount3 = value.doubleValue();
    }
    value = ( Double ) row[4];
    double amount4 = 0.0;
    if ( value != null ) {
      amount4 = value.doubleValue();
    }
    String barcode = ( String ) row[23];
    Product product;
    int stockId;
    if ( ( product = ProductManager.getInstance().findProductByCode ( barcode ) ) != null ) {
      // The stock id is taken from getCachedCount on the product id.
      stockId = RestLogic.counter().getCachedCount ( product.getId() );
      StockLogic.getInstance().setQuantity ( stockId, amount3 );
      CategoryItem category;
      int categoryId;
      // The category and the subcategory both use the group name and are created when missing, the
      // subcategory under that category with the default TVA group.
      if ( ( category = ProductManager.getInstance().findCategoryByName ( groupName ) ) == null ) {
        categoryId = ProductManager.getInstance().insertCategory ( groupName, "", "" );
      } else {
        categoryId = category.id;
      }
      ColoredItem subCategory;
      if ( ( subCategory = ProductManager.getInstance().findSubCategoryByCodes ( groupName, ( String ) null ) ) == null ) {
        subCategory = ProductManager.getInstance().createSubCategory ( categoryId,
            groupName, Color.WHITE.getRGB(), String.valueOf ( categoryId ),
            this.importer.defaultGroup.id, false, 0.0 );
      }
      product.setIdCategorie ( subCategory.id );
      ProductManager.getInstance().saveProductAndPicture ( product );
      if ( amount4 > 0.0 ) {
        Stock stock = StockLogic.getInstance().findStock ( stockId );
        KeyedItem unit = UnitsService.getInstance().getCached (
            Integer.valueOf ( stock.getIdUnit() ) );
        // The entry gets one past the current list size as its line number, so entries are
        // numbered 1, 2, 3 in record order. Both VAT arguments use the secondary group's rate,
        // rounded.
        NirEntryFull entry;
        ( entry = new NirEntryFull (
            - 1, - 1, stockId, productName, unit.name,
            amount4, amount2, - 1.0, - 1.0, amount3,
            MathUtils.round ( this.importer.secondaryGroup.rate ),
            unit.version,
            MathUtils.round ( this.importer.secondaryGroup.rate ),
            item.getId(), item.name, 1, "" ) )
            .setNrCrt ( this.rows.size() + 1 );
        // compute() runs before the entry's values are added to the importer's four totals.
        entry.compute();
        this.importer.purchaseTotal += entry.getValoareCumparare();
        this.importer.purchaseVatTotal += entry.getTvaFurnizorTotal();
        this.importer.retailTotal += entry.getValoareaLaPretAmanuntFaraTva();
        this.importer.retailVatTotal += entry.getTvaTotalAmanunt();
        this.rows.add ( entry );
      }
    } else {
      System.out.println ( "Product: " + productName + " codBare: " + barcode
          + " not found ! This is WRONG !!" );
    }
  }
}
