/*
 * Single shared service over the simple stock tables. It loads stock availability per warehouse,
 * adds consumption, resets the period and imports initial stock from XML. It also answers whether
 * a stock has a record in a warehouse. Each database method gets its statements through getDao,
 * which takes a connection from dbProvider. The method then commits or rolls back and releases
 * that connection in finally, so each call is its own transaction. importStocks hands the XML to
 * StockImportHandler2, which uses the same getDao and dbProvider for every stock element.
 */
package unnamed;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;

import ro.ixsanix.simplestocks.db.SimpleStocksDao;
import ro.ixsanix.stocks.PowerSearchStock;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.prinezo.utils.noarch.Logger;

public final class SimpleStocksManager implements StockAvailabilityCheck {
   /**
    * Created lazily by getInstance, which is synchronized so concurrent first calls build only
    * one.
    */
   private static SimpleStocksManager instance;
   /**
    * Pool that getDao takes its connection from, and that each method commits and releases;
    * StockImportHandler2 reaches it directly.
    */
   public ConnectionPool dbProvider = ConnectionPool.peekInstance();

   private SimpleStocksManager() {
   }

   public static synchronized SimpleStocksManager getInstance() {
      if(instance == null) {
         instance = new SimpleStocksManager();
      }

      return instance;
   }

   /**
    * A warehouseId of -1 means every warehouse, and then every known stock appears once per
    * warehouse. Any other id returns just the records found for that warehouse and type. The
    * result is sorted by name. After an SQLException, whatever was gathered before the failure is
    * still returned.
    */
   public final Vector loadStocks(int warehouseId, int type) {
      Vector result = new Vector();
      if(warehouseId != -1) {
         try {
            Map records = this.getDao().findRecords(warehouseId, type, Integer.valueOf(-1));
            // The map is keyed by stock id, as the lookup in the other branch shows, and only its
            // values are kept.
            result = new Vector(records.values());
         } catch (SQLException e) {
            Logger.logException(this, e);
         } finally {
            try {
               // The commit runs even after a failed read, and the connection is released in every
               // case.
               this.dbProvider.commitConnection();
            } catch (SQLException e) {
               Logger.logException(this, e);
            }

            this.dbProvider.releaseConnection();
         }
      } else {
         // every stock of every warehouse, with empty entries where no record exists yet
         Vector<PowerSearchStock> stocks = StockLogic.getInstance().getStocks();
         Iterator warehouses = StockLogic.getInstance().getWarehouses().iterator();

         while(warehouses.hasNext()) {
            StockItem3 warehouse = (StockItem3)warehouses.next();
            // All stock ids are joined into one filter, so one query per warehouse fetches every
            // matching record.
            List ids = (List)stocks.stream().map(Stock::getId).collect(Collectors.toList());

            try {
               Map records = this.getDao().findRecords(warehouse.getId(), type, StringUtils.joinIds((Collection)ids));
               Iterator stockIterator = stocks.iterator();

               while(stockIterator.hasNext()) {
                  PowerSearchStock stock = (PowerSearchStock)stockIterator.next();
                  StockAvailability availability;
                  // A stock with no record gets a new StockAvailability holding the warehouse id
                  // and name and the stock id and label, refreshed before it is added. With 3
                  // warehouses and 10 stocks the result has 30 entries.
                  if((availability = (StockAvailability)records.get(stock.getId())) == null) {
                     availability = new StockAvailability();
                     availability.itemId = warehouse.getId();
                     availability.itemName = warehouse.name;
                     availability.id = stock.getId();
                     availability.name = stock.getLabel();
                     availability.refresh();
                  }

                  result.add(availability);
               }
            } catch (SQLException e) {
               Logger.logException(this, e);
            } finally {
               try {
                  this.dbProvider.commitConnection();
               } catch (SQLException e) {
                  Logger.logException(this, e);
               }

               this.dbProvider.releaseConnection();
            }
         }
      }

      Collections.sort(result, new NameComparator6());
      return result;
   }

   /**
    * Loops until the pool returns a statement set for this connection, and registers
    * SimpleStocksDao's statements on each miss. Being synchronized, it lets only one thread fetch
    * or register at a time.
    */
   public final synchronized SimpleStocksDao getDao() {
      PooledConnection connection = this.dbProvider.getConnection();
      SimpleStocksDao dao = null;

      while(dao == null) {
         dao = (SimpleStocksDao)this.dbProvider.getStatement(SimpleStocksDao.class, connection);
         if(dao == null) {
            this.dbProvider.registerStatements(SimpleStocksDao.class.getName(), connection);
         }
      }

      return dao;
   }

   /** Adds the quantity to the sales consumption (consum) of the stock in the warehouse. */
   public final void consum(double quantity, int warehouseId, int stockId) {
      addConsumption(this.getDao().consumStatement, quantity, warehouseId, stockId);
   }

   /** Adds the quantity to the other consumption (consum2) of the stock in the warehouse. */
   public final void consum2(double quantity, int warehouseId, int stockId) {
      addConsumption(this.getDao().consum2Statement, quantity, warehouseId, stockId);
   }

   // a stock with no row in the warehouse gets one, then the update runs again
   private void addConsumption(java.sql.PreparedStatement statement, double quantity, int warehouseId, int stockId) {
      // The parameter order is quantity, stock id, warehouse id, and both the consum and consum2
      // statements must follow it. Errors are logged and rolled back, never thrown, so callers get
      // no failure signal.
      try {
         statement.setDouble(1, quantity);
         statement.setInt(2, stockId);
         statement.setInt(3, warehouseId);
         if (statement.executeUpdate() == 0) {
            this.getDao().insertStockRecord(stockId, warehouseId);
            statement.executeUpdate();
         }
         this.dbProvider.commitConnection();
      } catch (SQLException e) {
         Logger.logException(this, e);

         try {
            this.dbProvider.rollbackConnection();
         } catch (SQLException e1) {
            Logger.logException(this, e1);
         }
      } finally {
         this.dbProvider.releaseConnection();
      }
   }

   /**
    * Runs resetPeriod in its own transaction; a failure is logged and rolled back, not thrown.
    */
   public final void saveAll() {
      try {
         this.getDao().resetPeriod();
         this.dbProvider.commitConnection();
      } catch (SQLException e) {
         Logger.logException(this, e);

         try {
            this.dbProvider.rollbackConnection();
         } catch (SQLException e1) {
            Logger.logException(this, e1);
         }
      } finally {
         this.dbProvider.releaseConnection();
      }

   }

   /**
    * Returns false only when parsing throws, such as on a non-numeric id. Database failures for
    * single elements are handled inside the handler and still give true. A warehouseFilter of -1
    * accepts every warehouse, and attributeName names the XML attribute that holds the value.
    */
   public final boolean importStocks(String xml, int warehouseFilter, String attributeName) {
      try {
         StockImportHandler2 handler = new StockImportHandler2(this, warehouseFilter, attributeName);
         AppUtils.parseXml(handler, xml);
         return true;
      } catch (Exception e) {
         Logger.logException(this, e);
         return false;
      }
   }

   @Override
   public final boolean isAvailable(int stockId, int warehouseId) {
      try {
         // True when at least one record exists for this stock in this warehouse, with type -1
         // passed as the type argument; a database error gives false.
         return this.getDao().findRecords(warehouseId, -1, StringUtils.toIdList(Integer.valueOf(stockId))).size() > 0;
      } catch (SQLException e) {
         Logger.logException(this, e);
      } finally {
         try {
            this.dbProvider.commitConnection();
         } catch (SQLException e) {
            Logger.logException(this, e);
         }

         this.dbProvider.releaseConnection();
      }

      return false;
   }
}
