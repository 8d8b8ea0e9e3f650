/*
 * SAX handler used by SimpleStocksManager.importStocks to set the initial quantity from each stock
 * element. Elements whose idMagazie does not match the filter are skipped. Each accepted element
 * is written and committed as its own transaction through the owner's DAO and pool, so rows
 * committed earlier stay saved when a later element fails.
 */
package unnamed;

import java.sql.SQLException;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import ro.ixsanix.simplestocks.db.SimpleStocksDao;
import ro.prinezo.utils.noarch.Logger;

final class StockImportHandler2 extends DefaultHandler {
   private int magazineFilter;
   private String attributeName;
   private SimpleStocksManager owner;

   StockImportHandler2(SimpleStocksManager owner, int magazineFilter, String attributeName) {
      this.owner = owner;
      this.magazineFilter = magazineFilter;
      this.attributeName = attributeName;
   }

   @Override
   public final void startElement(String uri, String localName, String qName, Attributes attributes) {
      if(qName.equalsIgnoreCase("stock")) {
         // idMagazie must be present and numeric, or parseInt throws out of the parse and
         // importStocks returns false.
         int warehouseId = Integer.parseInt(attributes.getValue("idMagazie"));
         if(this.magazineFilter == -1 || warehouseId == this.magazineFilter) {
            try {
               int stockId = Integer.parseInt(attributes.getValue("id"));
               // The value comes from whichever attribute importStocks was given.
               double value = StringUtils.parseDouble(attributes.getValue(this.attributeName));
               SimpleStocksDao dao = this.owner.getDao();
               int updated = 0;

               // when no row was updated, create it and update again
               while(updated == 0) {
                  dao.setInitialStatement.setDouble(1, value);
                  dao.setInitialStatement.setInt(2, stockId);
                  dao.setInitialStatement.setInt(3, warehouseId);
                  // After the insert, the next pass runs the update again, and a nonzero count
                  // ends the loop.
                  if((updated = dao.setInitialStatement.executeUpdate()) == 0) {
                     dao.insertStockRecord(stockId, warehouseId);
                  }
               }

               this.owner.dbProvider.commitConnection();
            } catch (SQLException e) {
               Logger.logException(this, e);

               try {
                  this.owner.dbProvider.rollbackConnection();
               } catch (SQLException e1) {
                  Logger.logException(this, e1);
               }
            } finally {
               this.owner.dbProvider.releaseConnection();
            }
         }
      }

   }
}
