/*
 * Imports products from a pipe-separated text export, after the user confirms and picks a file.
 * Before reading, it makes sure a section category and the unit "buc" exist. Each line with at
 * least 17 fields and a valid code, name, category and numeric price is then passed to the stock
 * logic as an UPDATE_BY_NAME product import. The product's subcategory is created under that
 * section when none of that name is found. One result per line is printed to standard output, and
 * a closing dialog follows the loop.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.stocks.StockLogic;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class CielProductsImporter implements ActionListener {
    private JPanel panel;

    public CielProductsImporter(JPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        String file;
        if (DialogUtils.confirm(this.panel, "Export din Ciel (articole) , separator = | , fisier txt. Confirmati", "Continuam"))
            if ((file = FileChooserUtils.chooseOpenFileWithFilter(this.panel, "Selectati fisierul de import", "txt")) != null) {
                SharedCache.getInstance();
                int sectionId;
                Vector categories;
                // The first category loaded for 1 is used as the section. If none is returned, a
                // category named "Sectie1" is inserted and its id is used.
                if ((categories = ProductManager.getInstance().loadCategories(1)).size() > 0) {
                    sectionId = ((CategoryItem)categories.get(0)).id;
                } else {
                    sectionId = ProductManager.getInstance().insertCategorySafe("Sectie1", "", "");
                }

                String unitName = "buc";
                // The unit is added if missing and then looked up again. The version field of the
                // result is what is passed to the import as the unit id.
                if (UnitsService.getInstance().lookupByName(unitName) == null)
                    UnitsService.getInstance().addUnit(unitName);

                int unitId = UnitsService.getInstance().lookupByName(unitName).version;

                LineNumberReader reader;
                try {
                    reader = new LineNumberReader(new FileReader(file));

                    for(String line = reader.readLine(); line != null; line = reader.readLine()) {
                        Vector fields;
                        // Fields 0, 1, 2 and 16 hold code, name, category and sale price. Shorter
                        // lines print only the rejection text, with no leading details.
                        if ((fields = StringUtils.splitLine(line, '|', ' ')).size() >= 17) {
                            String code = (String)fields.get(0);
                            String name = (String)fields.get(1);
                            String category = (String)fields.get(2);
                            String price = (String)fields.get(16);
                            // Printed without a newline, so the outcome printed below completes
                            // the same console line.
                            System.out.print("cod : \"" + code + "\" denumire : \"" + name + "\" categorie : \"" + category + "\" pretVz : \"" + price + "\"");
                            if (Validators.correctString(code) && Validators.correctString(name) && Validators.correctString(category) && Validators.correctDouble(price)) {
                                int subCategoryId;
                                ColoredItem subCategory;
                                // An existing subcategory is reused by name; otherwise one is
                                // saved under the section, with white as its color.
                                if ((subCategory = ProductManager.getInstance().findSubCategoryByName(category)) != null) {
                                    subCategoryId = subCategory.id;
                                } else {
                                    subCategoryId = ProductManager.getInstance().saveSubCategory(sectionId, category, Color.WHITE.getRGB(), String.valueOf(sectionId), 1, false, 0.0D);
                                }

                                double salePrice = StringUtils.parseAmount(price);
                                // A fresh id is taken for every valid line, and the single code
                                // goes into a one-element list.
                                int nextId = ProductManager.getInstance().getNextIdSafe();
                                Vector codes;
                                (codes = new Vector<>()).add(code);
                                StockLogic.getInstance().importProduct(name, unitId, subCategoryId, nextId, salePrice, codes, DateUtils.now(), StockLogic.STOCK_IMPORT_TYPE.UPDATE_BY_NAME, new Vector<AttributeEntry>());

                                System.out.println(" IMPORTAT CORECT");
                            } else {
                                System.out.println(" DATE INCORECTE");
                            }
                        } else {
                            System.out.println(" DATE INCORECTE");
                        }
                    }
                } catch (IOException e) {
                    // A read error is logged and ends the loop; products already passed to the
                    // stock logic are not undone here.
                    Logger.logException("CielProductsImporter", e);
                }

                DialogUtils.showError(this.panel, "Import efectuat", UiStrings.succes);
            }

    }
}
