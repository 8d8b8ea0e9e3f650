/*
 * Builds recipes from spreadsheet cells. A column 0 cell names a subcategory, which is found or
 * created. A column 1 cell creates a recipe product in that subcategory. Columns 4, 10 and 11 give
 * an ingredient's name, amount and unit, and the unit cell adds the ingredient to the current
 * recipe. Row and sheet callbacks do nothing, so the category and recipe stay current across rows
 * until the next column 0 or 1 cell.
 */
package unnamed;

import java.awt.Color;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.Stock;
import ro.prinezo.utils.noarch.Validators;

public final class RecipeImportListener implements LineHandler2 {

    private RestLogic logic;
    private int parentLevel;
    private int categoryId;
    private int recipeId;
    private boolean inIngredient;
    private String ingredientName, ingredientValue, ingredientNote;

    public RecipeImportListener(final RestLogic logic) {
        this.logic = logic;
        parentLevel = 1;
        categoryId = -1;
        recipeId = -1;
        ingredientName = "";
        ingredientValue = "";
        ingredientNote = "";
    }

    @Override
    public void onCell(
            final int recordIndex, final int fieldIndex, final String text) {
        // Blank or invalid cells are skipped entirely. A row without a unit cell therefore adds no
        // ingredient and leaves the pending name and amount until a later column 4 or unit cell.
        if (!Validators.correctString(text)) {
            return;
        }
        switch (fieldIndex) {
        case 0:
            System.out.println("Am gasit categoria : " + text);
            ColoredItem category = RestLogic.getProductCatalog(logic).findSubCategoryByName(text);
            if (category == null) {
                // A new subcategory takes the first TVA rate from TvaService and the parentLevel,
                // which stays 1.
                final TvaRate tva = TvaService.getInstance()
                        .getAll()
                        .elementAt(0);
                categoryId = RestLogic.getProductCatalog(logic).saveSubCategory(
                        parentLevel, text, Color.WHITE.getRGB(),
                        new StringBuilder().append(parentLevel).toString(),
                        tva.id, false, 0.0);
            } else {
                categoryId = category.id;
            }
            break;
        case 1:
            System.out.println("\tAm gasit reteta : " + text);
            // The new id is passed as a string argument and as the only element of itemScales. The
            // id returned by saveOrder is the recipe that following ingredients attach to.
            final int itemNewId = RestLogic.getProductCatalog(logic).getNextIdSafe();
            final Vector itemScales = new Vector();
            itemScales.add(String.valueOf(itemNewId));
            recipeId = logic.saveOrder(categoryId, text, 0.0, new Vector(),
                    itemNewId, text, text, "", "", "", false, true, false,
                    new Vector(), null, String.valueOf(itemNewId),
                    itemScales, 1);
            break;
        case 4:
            System.out.print("\t\tAm gasit ingredientul : " + text);
            inIngredient = true;
            ingredientName = text;
            break;
        case 10:
            if (inIngredient) {
                System.out.print(" = " + text);
                ingredientValue = text;
            }
            break;
        case 11:
            if (inIngredient) {
                System.out.print(" " + text + "\n");
                // grams and millilitres are stored as kilograms and litres
                String unit = text;
                // qty is the divisor: an amount of 250 with GR becomes 250 / 1000 = 0.25 with kg.
                // Units other than GR, ML and BUC pass through with divisor 1.
                double qty = 1;
                if (text.equalsIgnoreCase("GR")) {
                    unit = "kg";
                    qty = 1000;
                } else if (text.equalsIgnoreCase("ML")) {
                    unit = "l";
                    qty = 1000;
                } else if (text.equalsIgnoreCase("BUC")) {
                    unit = "buc";
                }
                final KeyedItem unitItem = UnitsService.getInstance()
                        .lookupByName(unit);
                int ingId;
                // An ingredient with no stock entry of that name is inserted, using the looked-up
                // unit's version value as its unit argument.
                Stock ingredient = RestLogic.getStockLogic(logic).findStockByName(ingredientName);
                if (ingredient == null) {
                    ingId = RestLogic.getStockLogic(logic).insertStock(ingredientName,
                            unitItem.version, 0.0, 0.0, -1.0, true);
                } else {
                    ingId = ingredient.getId();
                }
                final double ingAmount = StringUtils.parseDoubleSafe(ingredientValue) / qty;
                // The recipe's current item count becomes the position of the new ingredient.
                final int recipePos = logic.getItemCountSafe(recipeId);
                logic.addIngredientChecked(recipePos, ingId, -1,
                        ingAmount, ingredientName, ingredientNote);
            }
            // The pending state is cleared even when no ingredient was open, so an amount cell
            // that comes before its name is lost.
            inIngredient = false;
            ingredientName = "";
            ingredientValue = "";
            break;
        }
    }

    @Override
    public void endSheet(final String text) {
        ;
    }

    @Override
    public void startSheet(final String text) {
        ;
    }

    @Override
    public void startRow() {
        ;
    }

    @Override
    public void endRow() {
        ;
    }
}
