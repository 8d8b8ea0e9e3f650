/*
 * Collects one spreadsheet row cell by cell and, when the row ends, creates whatever catalog
 * records the row lacks. cell() stores columns 0 through 7 into fields. endRow() makes sure the
 * category exists, along with a subcategory named after the product. For rows not marked for sale,
 * it then finds or creates the product by barcode and, when a stock and quantity are given, links
 * that stock as an ingredient. Each handled row is committed or rolled back on its own, and the
 * fields are reset after every row.
 */
package unnamed;

import java.awt.Color;
import java.sql.SQLException;
import java.util.Vector;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class ExcelRowImporter implements LineHandler2 {
    private String categoryName;
    private String productName;
    private String barcode;
    private double unitPrice;
    private boolean forSale;
    private double quantity;
    private String stockName;
    private String unitName;
    private int defaultCategoryId;
    private ProductManager catalog;
    private RestLogic restaurantLogic;
    private StockLogic stockLogic;
    private ExcelImporter owner;
    public ExcelRowImporter ( ExcelImporter owner,
        ProductManager catalog, RestLogic restaurantLogic,
        StockLogic stockLogic ) {
      this.owner = owner;
      this.catalog = catalog;
      this.restaurantLogic = restaurantLogic;
      this.stockLogic = stockLogic;
      this.categoryName = "";
      this.productName = "";
      this.barcode = "";
      // A quantity of -1.0 means none was given, and endRow skips the ingredient link while it
      // stays negative.
      this.unitPrice = -1.0;
      this.forSale = false;
      this.quantity = -1.0;
      this.stockName = "";
      this.unitName = "";
      this.defaultCategoryId = 1;
    }
    @Override
    public final void endSheet ( String name ) {}
    @Override
    public final void endRow() {
      // A row missing a category, product name or barcode touches no data, but the fields below
      // are still reset.
      if ( Validators.correctString ( this.categoryName )
          && Validators.correctString ( this.productName )
          && Validators.correctString ( this.barcode ) ) {
        try {
          // retry until the category exists
          CategoryItem category = null;
          // The lookup repeats after each insert, so the loop ends only once the category can be
          // found by name.
          while ( category == null ) {
            if ( ( category = this.catalog.findCategoryByName ( this.categoryName ) ) == null ) {
              this.catalog.insertCategory ( this.categoryName, "", "" );
            }
          }
          ColoredItem subCategory = null;
          // The subcategory is named after the product, not the category. It is created under the
          // category with the category code and defaultCategoryId, using the same
          // look-up-after-create loop.
          while ( subCategory == null ) {
            if ( ( subCategory = this.catalog.findSubCategoryByCodes ( this.productName, ( String ) null ) ) == null ) {
              this.catalog.createSubCategory ( category.id,
                  this.productName, Color.WHITE.getRGB(),
                  category.code + "", this.defaultCategoryId,
                  false, 0.0 );
            }
          }
          // Only rows whose column 4 is not a yes value get a product and ingredient. Rows marked
          // for sale stop after the categories.
          if ( ! this.forSale ) {
            int productId = -1;
            // An existing product with this barcode supplies its id through queryItemCount and
            // ends the loop. Otherwise saveOrderWithLines creates a product, element 1 of its
            // result becomes the id, and the loop repeats while that id is not positive.
            while ( productId <= 0 ) {
              Product product;
              if ( ( product = this.catalog
                  .findFirstProductMatching ( this.barcode, -1 ) ) != null ) {
                productId = this.restaurantLogic.queryItemCount (
                    product.getId() );
                break;
              }
              int nextId = this.catalog.getNextId();
              // The barcode fills several code and name fields of the new product, and nextId from
              // getNextId is passed both as a number and as text.
              productId = this.restaurantLogic.saveOrderWithLines(subCategory.id, this.barcode, this.unitPrice,
                      new Vector(), nextId, this.barcode, this.barcode, "", "",
                      "", false, true, false, null,
                      String.valueOf(nextId), new Vector<String>(), 1)[1];
            }
            // For example, stock "Flour", quantity 0.25 and unit "kg" link 0.25 of that stock to
            // the product. A quantity of -1.0 means column 6 was missing or not numeric.
            if ( productId > 0 && Validators.correctString( this.stockName ) && this.quantity >= 0.0 ) {
              int unitId = -1;
              // The unit id is the version field of an existing unit, or the result of insertUnit
              // for a new name.
              while ( unitId <= 0 ) {
                KeyedItem unit;
                if ( ( unit = UnitsService.getInstance().findByName ( this.unitName ) ) == null ) {
                  unitId = UnitsService.getInstance().insertUnit ( this.unitName );
                } else {
                  unitId = unit.version;
                }
              }
              int stockId = -1;
              while ( stockId <= 0 ) {
                Stock stock;
                if ( ( stock = this.stockLogic.findStockByName ( this.stockName ) ) == null ) {
                   // A new stock starts at zero quantity with the unit found above.
                   stockId = this.stockLogic.createStock ( this.stockName, unitId, 0.0, 0.0, -1.0, true );
                } else {
                  stockId = stock.getId();
                }
              }
              this.restaurantLogic.insertIngredient( productId, stockId, -1, this.quantity );
            }
          }
          // Committing per row means a failure rolls back only that row's changes, and earlier
          // rows stay saved.
          owner.dbSession.commitConnection();
        } catch ( SQLException e ) {
          Logger.logException ( this, e );
          try {
            owner.dbSession.rollbackConnection();
          } catch ( SQLException e1 ) {
            Logger.logException ( this, e );
          }
        } finally {
          owner.dbSession.releaseConnection();
        }
      }
      this.categoryName = "";
      this.productName = "";
      this.barcode = "";
      // Reset to 0.0, not the constructor's -1.0. cell() overwrites it for any row that has column
      // 3.
      this.unitPrice = 0.0;
      this.forSale = false;
      this.quantity = -1.0;
      this.stockName = "";
      this.unitName = "";
    }
    @Override
    public final void beginRow() {}
    @Override
    public final void beginSheet ( String name ) {}
    @Override
    public final void cell ( int row, int column, String value ) {
      String normalized;
      double parsed;
      // the first row holds the column headers
      if ( row != 0 ) {
        switch ( column ) {
        case 0:
          this.categoryName = value;
          break;
        case 1:
          this.productName = value;
          break;
        case 2:
          this.barcode = value;
          break;
        case 3:
          // Commas become dots, so "12,5" parses as 12.5, and a non-numeric price becomes 0.0.
          normalized = value.replaceAll ( ",", "." );
          if ( Validators.correctDouble ( normalized ) ) {
            parsed = StringUtils.parseDouble ( normalized );
            this.unitPrice = parsed;
          } else {
            this.unitPrice = 0.0;
          }
          break;
        case 4:
          // da, true or 1, in any letter case, marks the row for sale. Any other value leaves the
          // flag false, as the reset set it.
          if ( Validators.correctString ( value )
              && ( value.equalsIgnoreCase ( "da" )
                  || value.equalsIgnoreCase ( "true" )
                  || value.equalsIgnoreCase ( "1" ) ) ) {
            this.forSale = true;
          }
          break;
        case 5:
          // Blank cells in columns 5 to 7 leave the stock name, quantity and unit at their reset
          // values.
          if ( Validators.correctString ( value ) ) {
            this.stockName = value;
          }
          break;
        case 6:
          if ( Validators.correctDouble ( value ) ) {
            parsed = StringUtils.parseDouble ( value );
            this.quantity = parsed;
          }
          break;
        case 7:
          if ( Validators.correctString ( value ) ) {
            this.unitName = value;
          }
        }
      }
    }
  }
