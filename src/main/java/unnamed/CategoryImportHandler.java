package unnamed;

import java.awt.Color;
import java.sql.Timestamp;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.StockLogic;
import ro.prinezo.utils.noarch.Validators;

/**
 * Handles category and product lines during import: finds or creates ColoredItem entries
 * and registers marfuri with their category and unit of measure.
 */
public final class CategoryImportHandler implements LineHandler2 {
    private String categoryName;
    private boolean hasCategory;
    private int categoryId;
    private int machineType;
    private Timestamp timestamp;
    private RestLogic logic;

    /**
     * Creates a handler bound to given restLogic and import timestamp.
     *
     * @param logic     restaurant logic
     * @param timestamp import timestamp passed to imported products
     */
    public CategoryImportHandler(RestLogic logic, Timestamp timestamp) {
        this.logic = logic;
        this.timestamp = timestamp;
        this.categoryName = "";
        this.hasCategory = false;
        this.categoryId = -1;
        // Category type 2 is the default passed when saving new sub-categories.
        this.machineType = 2;
    }

    @Override
    public final void endSheet(String key) {
    }

    /**
     * Called before new line starts: either finds/creates a ColoredItem or imports a marfa in stock,
     * then resets hasCategory flag.
     */
    @Override
    public final void endRow() {
        // A null name, set when the field fails validation, skips both paths but still clears the
        // flag.
        if (categoryName != null) {
            if (hasCategory) {
                System.out.println("Am gasit categoria : " + categoryName);

                // sau gasire in baza, sau altfel punere ...
                ColoredItem pc2 = RestLogic.getProductCatalog(logic).findSubCategoryByName(categoryName);

                if (pc2 == null) {
                    // A new category uses the first price entry; an empty registry throws here.
                    PriceEntry pe = (PriceEntry) ProductRegistry.getInstance().getAll().elementAt(0);
                    categoryId = RestLogic.getProductCatalog(logic).saveSubCategory(machineType, categoryName, Color.WHITE.getRGB(),
                            machineType + "", pe.id, false, 0.0d);
                } else {
                    categoryId = pc2.id;
                }
            } else {
                KeyedItem ki = UnitsService.getInstance().lookupByName("buc");

                // verificam daca exista
                if (RestLogic.getStockLogic(logic).findByName(categoryName) == null) {
                    int pe_id = RestLogic.getProductCatalog(logic).getNextIdSafe();
                    Vector<String> alternativeNames = new Vector<String>();
                    alternativeNames.add(pe_id + "");

                    // importam stocul!
                    RestLogic.getStockLogic(logic).importProduct(categoryName, ki.version,
                            categoryId, pe_id, 0.0d, alternativeNames,
                            timestamp, StockLogic.STOCK_IMPORT_TYPE.UPDATE_BY_NAME, new Vector<AttributeEntry>());
                }
            }
        }

        // The flag is cleared on every line, so each line has to mark itself as a category again.
        hasCategory = false;
    }

    @Override
    public final void startRow() {
    }

    @Override
    public final void startSheet(String line) {
    }

    @Override
    public final void onCell(int column, int pk, String value) {
        switch (pk) {
            case 1: {
                if (Validators.correctString(value)) {
                    categoryName = value;
                } else {
                    categoryName = null;
                }

                break;
            }

            case 10: {
                if (Validators.correctString(value)) {
                    hasCategory = true;
                }

                break;
            }

            case 14: {
                if (Validators.correctDouble(value)) {
                    // The parsed value is not stored, so this column changes no state.
                    NumberParser.parse(value);
                }

                break;
            }

            default:
                break;
        }
    }
}
