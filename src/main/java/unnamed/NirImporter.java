/*
 * Builds NIR entries from a text file of delimited lines. Only lines that start with the given
 * marker are parsed. Of those, a line becomes an entry only if its supplier field matches the
 * requested supplier, ignoring case, and its product code resolves to a product that has a stock
 * and a known unit. Each skipped marker line is logged as a warning with its line number. Accepted
 * entries are numbered, computed and returned in file order.
 */
package unnamed;

import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Vector;

import ro.ixsanix.contabilitate.NirEntryFull;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.prinezo.utils.noarch.Logger;

public final class NirImporter
{
  public ConnectionPool context = ConnectionPool.peekInstance();

  /**
   * Extrage liniile NIR importate din fisier
   */
  public final Vector importNirLines(String importFilename, String codeFieldSeparator, StockItem3 defaultOperation, double amountImported, double priceFactor, String supplierName) throws IOException
  {
    Vector rawNirLines = new Vector();
    // Counts physical lines from 1, lines without the marker included, so warnings point at the
    // line in the file.
    int i = 1;
    int foundPcId;
    int foundStockId;
    LineNumberReader reader = new LineNumberReader(new FileReader(importFilename));
    try {
    String line;
    // i is increased in the loop update, so it always matches the line just read.
    for (line = reader.readLine(); line != null; line = reader.readLine(), i++) {
      if (line.startsWith(codeFieldSeparator)) {
        // Fields are split on '|'; the code below reads index 1 as the supplier, 2 as the product
        // code, 4 as the quantity and 8 as the line value.
        Vector values = StringUtils.splitFields(line, '|', ' ');
        String furnizorNirFactura = (String)values.get(1);
        if (supplierName.equalsIgnoreCase(furnizorNirFactura)) {
          String productCode = (String)values.get(2);
          String qtyStr = (String)values.get(4);
          String priceStr = (String)values.get(8);
          Product p = ProductManager.getInstance().findProductByCodeSafe(productCode);
          if (p != null) {
            foundPcId = p.getId();
            // -1 means the product has no stock entry; such lines are logged and skipped.
            foundStockId = StockLogic.getInstance().stockIndex.indexOfProduct(foundPcId);
            if (foundStockId != -1) {
              Stock s = StockLogic.getInstance().getStock(foundStockId);
              int unitId = s.getIdUnit();
              KeyedItem unit = UnitsService.getInstance().findById(Integer.valueOf(unitId));
              if (unit != null) {
                String stockName = s.getLabel();
                String unitSymbol = unit.name;
                double qty = StringUtils.parseNumber(qtyStr);
                double value = StringUtils.parseNumber(priceStr);
                // The file holds the line's total value, so the unit price is value divided by
                // quantity, e.g. a value of 50 and a quantity of 4 give a price of 12.5.
                double price = value / qty;
                NirEntryFull newNirEntry = new NirEntryFull(-1, -1, s.getId(), stockName, unitSymbol, qty, price, -1.0d, -1.0d, -1.0d, amountImported, unitId, priceFactor, defaultOperation.getId(), defaultOperation.name, 1, "");
                // Numbering counts accepted lines only, from 1, so skipped file lines leave no
                // gaps.
                newNirEntry.setNrCrt(rawNirLines.size() + 1);
                newNirEntry.compute();
                rawNirLines.add(newNirEntry);
              } else {
                Logger.logWarning(this, "Linia: " + i + "Unitatea de masura asociata produsului : " + p.getName() + " nu exista in baza de date . Linie ignorata");
              }
            } else {
              Logger.logWarning(this, "Linia: " + i + "Stocul asociat produsului : " + p.getName() + " nu exista in baza de date . Linie ignorata");
            }
          } else {
            Logger.logWarning(this, "Linia: " + i + " Codul " + productCode + " nu exista in baza de date . Linie ignorata");
          }
        } else {
          Logger.logWarning(this, "Linia: " + i + " Caut furnizorul " + supplierName + " dar am gasit " + furnizorNirFactura + " . Linie ignorata");
        }
      }
    }
    } finally {
      // The reader is closed whether reading finished or threw.
      reader.close();
    }
    return rawNirLines;
  }
}
