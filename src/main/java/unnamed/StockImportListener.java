/*
 * Imports stock products from spreadsheet rows. Each row fills a fresh SyncItemData cell by cell,
 * and at row end the record is kept only if it is complete. At sheet end, each kept record is
 * resolved to a main category, subcategory, unit and product code and stored through StockLogic,
 * with batch commits, and the list is then cleared. startRow must come before each row's cells;
 * otherwise a row writes into the record already stored for the previous row.
 */
package unnamed;

import java.awt.Color;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.StockLogic.STOCK_IMPORT_TYPE;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class StockImportListener implements LineHandler2 {

    private RestLogic logic;
    private int lineNumber;
    private SyncItemData currentRecord;
    private Vector<SyncItemData> records;
    private STOCK_IMPORT_TYPE importType;
    private Timestamp importTime;
    /**
     * Prepended to the padded product code to form an extra entry in each record's subcategories.
     */
    private String prefix;

    public StockImportListener(
            final RestLogic logic,
            final STOCK_IMPORT_TYPE importType,
            final Timestamp importTime,
            final String prefix) {
        this.logic = logic;
        this.importType = importType;
        this.importTime = importTime;
        this.prefix = prefix;
        lineNumber = 1;
        currentRecord = new SyncItemData();
        records = new Vector<SyncItemData>();
    }

    @Override
    public void onCell(
            final int recordIndex, final int fieldIndex,
            final String text) {
        // Columns map to fields: 0 name, 1 code, 2 sync code, 3 category, 4 price, 5 unit, 6
        // quantity, 8 count. Any other index not handled by a case adds a non-blank text to
        // subcategories.
        switch (fieldIndex) {
        case 0:
            currentRecord.name = text;
            break;
        case 1:
            currentRecord.code = text;
            break;
        case 2:
            currentRecord.syncCode = text;
            break;
        case 3:
            if (Validators.correctString(text)) {
                currentRecord.category = text;
            }
            break;
        case 4: {
            // Commas become dots, so "12,50" reads as 12.5. An unparsable price leaves the field
            // untouched, and endRow rejects a record whose price is null.
            final String tempCalc = text.replaceAll(",", ".");
            if (Validators.correctDouble(tempCalc)) {
                currentRecord.price = StringUtils.parseDoubleSafe(tempCalc);
            }
        }
        break;
        case 5:
            currentRecord.unit = text;
            break;
        case 6: {
            final String tempCalc = text.replaceAll(",", ".");
            if (Validators.correctDouble(tempCalc)) {
                currentRecord.quantity = StringUtils.parseDoubleSafe(tempCalc);
            } else {
                // An unparsable quantity counts as 1, so the purchase price later equals the full
                // price.
                currentRecord.quantity = 1d;
            }
        }
        break;
        case 7: {
            final String tempCalc = text.replaceAll(",", ".");
            if (Validators.correctDouble(tempCalc)) {
                final Double pvTemp = Double.valueOf(StringUtils.parseDoubleSafe(tempCalc));
            } else {
                final Double pvTemp = Double.valueOf(1.0);
            }
        }
        break;
        case 8: {
            final String tempCalc = text.replaceAll(",", ".");
            if (Validators.correctInteger(tempCalc)) {
                currentRecord.count = Integer.parseInt(tempCalc);
            } else {
                currentRecord.count = 1;
            }
        }
        break;
        default: {
            if (Validators.correctString(text)) {
                currentRecord.subcategories.add(text);
            }
        }
        }
    }

    @Override
    public void startSheet(final String text) {
        ;
    }

    @Override
    public void startRow() {
        currentRecord = new SyncItemData();
    }

    @Override
    public void endSheet(final String finalText) {
        // The counter starts at 1 and is pre-incremented, so a commit happens after records 49, 98
        // and so on, plus a final commit for the rest.
        final int batchMaxSize = 50;
        int batchCount = 1;
        final RestLogic lThis = logic;
        @SuppressWarnings("hiding")
        final Vector<SyncItemData> records = this.records;
        final STOCK_IMPORT_TYPE importType = this.importType;
        final Timestamp time = importTime;
        final String prefix = this.prefix;
        try {
            for (final SyncItemData item : records) {
                final String name = item.name;
                final String prefix0 = item.code;
                final String code = item.syncCode;
                // The record's name is looked up as a main category. If it is absent, it is
                // inserted with empty extra fields and reread by its new id.
                CategoryItem mainCategory = lThis.productCatalog.findCategoryByName(name);
                if (mainCategory == null) {
                    final int mainCategoryId = lThis.productCatalog.insertCategory(name, "", "");
                    mainCategory = lThis.productCatalog.findCategoryById(Integer.valueOf(mainCategoryId));
                }
                // The record's code names the subcategory. When none matches, one is created under
                // the main category, with the main category's code as its text.
                ColoredItem subCategory = lThis.productCatalog.findSubCategoryByCodes(prefix0, (String) null);
                if (subCategory == null) {
                    subCategory = lThis.productCatalog.createSubCategory(mainCategory.id, prefix0,
                            Color.WHITE.getRGB(), new StringBuilder().append(mainCategory.code).toString(),
                            1, false, 0.0);
                }
                Product matchingProduct = null;
                final Double price = item.price;
                // Purchase price is price per unit of quantity: 10.0 over a quantity of 4 gives
                // 2.5. It is also the price matched in UPDATE_BY_NAME_AND_PRICE.
                final Double purchasePrice = price / item.quantity;

                // Only the two update modes search for an existing product by sync code; any other
                // import type leaves matchingProduct null.
                switch (importType) {
                case UPDATE_BY_NAME_AND_PRICE:
                    matchingProduct
                            = ProductManager.getInstance().findProductByNameAndPrice(
                                    code, purchasePrice);
                    break;
                case UPDATE_BY_NAME:
                    matchingProduct
                            = ProductManager.getInstance().findFirstProductMatching(
                                    code, 1);
                    break;
                default:
                    break;
                }

                int productCodeInStock;
                // A new product uses column 3 as its code when that is an integer, and otherwise
                // the next id from ProductManager. A matched product keeps its own code.
                if (matchingProduct == null) {
                    if (Validators.correctInteger(item.category)) {
                        productCodeInStock = Integer.parseInt(item.category);
                    } else {
                        productCodeInStock = ProductManager.getInstance().getNextId();
                    }
                } else {
                    productCodeInStock = matchingProduct.getCod();
                }

                final String prodCodeStr
                        = StringUtils.padLeft(6, String.valueOf(productCodeInStock),
                                '0', true);

                final String productCode = prefix + prodCodeStr;
                item.subcategories.add(productCode);

                final UnitsService pUnitsService = UnitsService.getInstance();
                final String unitName = item.unit;
                // A unit is looked up by name in the shared cacheByName map, then in the database,
                // and inserted if still unknown. It is then cached, so later records with the same
                // unit skip these lookups.
                KeyedItem unitItem = pUnitsService.cacheByName.get(unitName);

                if (unitItem == null) {
                    unitItem = UnitsService.getInstance().findByName(unitName);
                    if (unitItem == null) {
                        final int unitNewId = UnitsService.getInstance().insertUnit(unitName);
                        unitItem = pUnitsService.getCached(Integer.valueOf(unitNewId));
                    }
                    pUnitsService.cacheByName.put(unitName, unitItem);
                }
                StockLogic.getInstance().addStockEntry(
                        matchingProduct, code, unitItem.version,
                        subCategory.id, productCodeInStock, 0.0, 0.0, purchasePrice,
                        false, null, true, 1, item.count,
                        item.subcategories, time, new Vector<ProductInfo>(), false);

                // commit in batches
                if (batchMaxSize <= ++batchCount) {
                    batchCount = 1;
                    lThis.transactionManager.commit();
                }
            }

            lThis.transactionManager.commit();
        } catch (final SQLException _ex1) {
            Logger.logException(lThis, _ex1);
            try {
                lThis.transactionManager.rollback();
            } catch (final SQLException _ex2) {
                Logger.logException(lThis, _ex1);
            }
        } finally {
            lThis.transactionManager.end();
        }

        // The list is cleared even after a failed import, so a second endSheet does not repeat the
        // records.
        this.records.clear();
    }

    @Override
    public void endRow() {
        // A record needs a non-blank name, code and sync code and a non-null price. Otherwise its
        // line number is logged and the record is dropped.
        final boolean correctRecord
                = Validators.correctString(currentRecord.name)
                && Validators.correctString(currentRecord.code)
                && Validators.correctString(currentRecord.syncCode)
                && currentRecord.price != null;
        if (correctRecord) {
            records.add(currentRecord);
        } else {
            Logger.logWarning(this,
                    "Line incomplete : " + lineNumber);
        }
        ++lineNumber;
    }
}
