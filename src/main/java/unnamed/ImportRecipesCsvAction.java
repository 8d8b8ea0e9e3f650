/*
 * Imports recipe ingredients from a user-chosen pipe-separated file, one product code, ingredient
 * name and quantity per line. Each valid line finds or creates the ingredient's stock, finds the
 * product by internal code and adds the ingredient to that product's recipe; a product without a
 * recipe is first turned into one through insertSaleLine. Each added ingredient is committed at
 * once on the importer's database session, and invalid lines are logged and skipped. Any exception
 * rolls back what is still uncommitted, shows an error and releases the session.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class ImportRecipesCsvAction implements ActionListener {
  private JPanel panel;

  public ImportRecipesCsvAction(JPanel source) {
    panel = source;
  }

  @Override public final void actionPerformed(ActionEvent e) {
    String filename = FileChooserUtils.chooseOpenFileWithFilter((Component)panel, "Selectati fisierul de retete (Cod intern produs"+
        "|Ingredient|Cantitate)", "csv");

    if(filename!=null) {
      ExcelImporter importer = ExcelImporter.getInstance();

      // ingredients created during the import use the "buc" unit, added if missing
      String unitName = "buc";
      if(UnitsService.getInstance().lookupByName(unitName) == null)
        UnitsService.getInstance().addUnit(unitName);
      // Looked up again after the possible add so a freshly added unit is found; its version field
      // is what createStock receives as the unit id.
      int unitId = UnitsService.getInstance().lookupByName(unitName).version;

      try {
        // lineNo starts at 0 and grows after each read, so warnings carry zero-based numbers: the
        // third line of the file is reported as 2.
        int lineNo = 0;
        // FileReader decodes the file with the platform's default charset.
        LineNumberReader reader = new LineNumberReader(new FileReader(filename));
        String line = reader.readLine();
        while(line != null) {
          Vector fields = StringUtils.tokenize(line, '|', ' ');
          // Lines with fewer than three fields are skipped silently, and fields beyond the third
          // are ignored.
          if(fields.size() >= 3) {
            String codeS = (String)fields.get(0);
            String ingredient = (String)fields.get(1);
            String quantityS = (String)fields.get(2);
            // A line where any of the three fields fails correctString is dropped without a
            // warning, unlike the number checks below.
            if(Validators.correctString(codeS) && Validators.correctString(ingredient) && Validators.correctString(quantityS)) {
              if(!Validators.correctInteger(codeS)) {
                Logger.logWarning(importer, " LINIA : " + lineNo + " CodProdus nu este un numar");
              } else if(!Validators.correctDouble(quantityS)) {
                Logger.logWarning(importer, " LINIA : " + lineNo + " Cantitatea nu este un numar");
              } else {
                int code = Integer.parseInt(codeS);
                double quantity = StringUtils.parseDouble(quantityS);

                // An unknown ingredient name creates a new stock with the import unit, three zero
                // values and the true flag.
                Stock stock = StockLogic.getInstance().findByName(ingredient);
                int stockId;
                if(stock == null)
                  stockId = StockLogic.getInstance().createStock(ingredient, unitId, 0.0, 0.0, 0.0, true);
                else
                  stockId = stock.getId();

                // A product missing for this code is only logged, but a stock created above for
                // its ingredient is kept and committed at the end.
                Product product = ProductManager.getInstance().fetchProduct(code);
                if(product != null) {
                  int recipeId = RestLogic.getInstance().getRecipeId(product.getId());
                  // A positive recipe id means the product already has a recipe; zero or a
                  // negative id sends it to the conversion branch.
                  if(recipeId > 0) {
                    RestLogic.getInstance().addIngredientChecked(recipeId, stockId, -1, quantity, ingredient, product.getName());
                    // Committing after each ingredient keeps earlier lines saved even if a later
                    // line throws and triggers the rollback.
                    importer.dbSession.commitConnection();
                  } else {
                    Logger.logWarning(importer, " LINIA : " + lineNo + " Produsul " + product.getName()
                        + " este o marfa !! Il voi transforma in reteta !! ATENTIE ! DUPA IMPORT STERGETI MANUAL STOCURILE INUTILE RAMASE !!!");
                    // The product's stock id and today's quantity of it seed the new recipe line;
                    // the id insertSaleLine returns then receives the ingredient.
                    int productStockId = StockLogic.getInstance().getStockIdForProduct(product.getId());
                    double stockQuantity = StockLogic.getInstance().getStockQuantity(productStockId, DateUtils.today());
                    int newRecipeId = RestLogic.getInstance().insertSaleLine(productStockId, product.getId(), stockQuantity, false, false, panel);
                    RestLogic.getInstance().addIngredientChecked(newRecipeId, stockId, -1, quantity, ingredient, product.getName());
                    importer.dbSession.commitConnection();
                  }
                } else {
                  Logger.logWarning(importer, " LINIA : " + lineNo + " Nu am gasit nici un produs cu codul intern " + code);
                }
              }
            }
          }
          line = reader.readLine();
          lineNo++;
        }
        // Covers work left uncommitted after the last line, such as stocks created for products
        // that were not found.
        importer.dbSession.commitConnection();
      } catch(Exception ex) {
        // Any exception, including a file or parse error, stops the import at that line; the
        // rollback only undoes what the per-line commits have not already saved.
        Logger.logException("CsvRetetarImporter", ex);
        try {
          // lets the compiler accept the catch below, the rollback may throw it undeclared
          if(false) throw (SQLException)null;
          importer.dbSession.rollbackConnection();
        } catch(SQLException sqle) {
          Logger.logException(importer, sqle);
        }
        DialogUtils.showError(panel, "Importul nu a fost finalizat", UiStrings.eroare);
        return;
      } finally {
        // Runs on both paths, including after the early return in the catch block.
        importer.dbSession.releaseConnection();
      }
      // The success message is shown only when no exception ended the import early.
      DialogUtils.showError(panel, "Import efectuat", UiStrings.succes);
    }
  }
}
