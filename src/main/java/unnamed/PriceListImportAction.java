package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.gui.ActiuniPanel;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * The actions panel's import of an Excel products file, in the layout the program exports its
 * products in (RestLogic.exportProductsExcel, ProductExportSheet): a header row, then section,
 * category, code, bar code, name and price. Sections and categories are found by name or made; a
 * product is found by its code and given the row's name, category and price (its bar codes stay),
 * or made with them and its bar code as the products xml import makes it.
 */
public final class PriceListImportAction implements ActionListener, LineHandler2 {
    private JPanel parent;
    private ActiuniPanel restaurantPanel;
    private String[] cells = new String[6];

    public PriceListImportAction(ActiuniPanel restaurantPanel, JPanel parent) {
        this.restaurantPanel = restaurantPanel;
        this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String file = FileChooserUtils.chooseOpenFileWithFilter(parent, "Selectati fisierul de produse (ca la exportul de produse)", "xls,XLS");
        if (file != null) {
            try {
                importFile(new File(file));
                DialogUtils.showError(parent, "Import efectuat", UiStrings.succes);
            } catch (Exception ex) {
                Logger.logException(ActiuniPanel.getLogic(restaurantPanel), ex);
                DialogUtils.showNimbusMessage(parent, "Import esuat. Consultati logul pt detalii", UiStrings.operatieEsuata);
            }
        }
    }

    final void importFile(File file) throws Exception {
        ExcelExporter.importFile(file, this);
    }

    @Override
    public void startRow() {
        cells = new String[6];
    }

    @Override
    public void onCell(int row, int column, String value) {
        if (column < cells.length) {
            cells[column] = value.trim();
        }
    }

    @Override
    public void endRow() {
        if (!Validators.correctString(cells[0]) || !Validators.correctString(cells[1]) || !Validators.correctString(cells[4])) {
            return;
        }
        ProductManager catalog = ProductManager.getInstance();
        RestLogic logic = RestLogic.copyCount();
        CategoryItem section = catalog.findCategoryByNameSafe(cells[0]);
        int sectionId = section != null ? section.id : catalog.insertCategorySafe(cells[0], "", "");
        ColoredItem category = catalog.findSubCategoryByCodesSafe(cells[1], cells[0]);
        int categoryId = category != null ? category.id : catalog.saveSubCategory(sectionId, cells[1], Color.WHITE.getRGB(), String.valueOf(sectionId), 1, false, 0.0);
        double price = StringUtils.parseDoubleSafe(cells[5]);
        Vector<String> barcodes = new Vector<String>();
        // the export writes "null" where a product has no bar code
        if (Validators.correctString(cells[3]) && !cells[3].equals("null")) {
            barcodes.add(cells[3]);
        }
        Product product = Validators.correctInteger(cells[2]) ? catalog.findProductByCodeSafe(cells[2]) : null;
        if (product == null) {
            int code = Validators.correctInteger(cells[2]) ? Integer.parseInt(cells[2]) : catalog.getNextIdSafe();
            logic.saveOrder(categoryId, cells[4], price, new Vector(), code, cells[4], cells[4], "", "", "", false, false, false, new Vector(), null, String.valueOf(code), barcodes, 1);
        } else {
            product.setName(cells[4]);
            product.setIdCategorie(categoryId);
            catalog.saveProductWithWeight(product, price, new Vector());
            logic.setStock(logic.getItemCountSafe(product.getId()), price, false);
        }
    }

    @Override
    public void endSheet(String name) {
    }
}
