/*
 * Public-field record of one stock's settings in a warehouse: limits, status, prices, dates and
 * computed order quantities. Its identity is the id alone, because equals and hashCode ignore
 * every other field. So two reports with the same id count as one in sets and as the same key in
 * maps.
 */
package unnamed;

import java.sql.Timestamp;

import ro.ixsanix.stocks.StockLogic;

public final class StockReport {
   public int warehouseId;
   public int unitId;
   public int id;
   public int minStock;
   public int maxStock;
   public int reorderQty;
   public StockLogic.APROVIZIONARE_STATUS state;
   public Double averageCost;
   public Double lastCost;
   public Double salePrice;
   public Double wholesalePrice;
   public Double discount;
   public Double tax;
   public Double budget;
   public Double target;
   public Double threshold;
   public Double margin;
   public Timestamp createdAt;
   public Timestamp updatedAt;
   public Timestamp deletedAt;
   public boolean active;
   public int supplierId;
   public int orderId;
   public Double supplyDays;
   public Double referenceConsumption;
   public Double alreadyOrdered;
   public Double averageOrder;
   public Double recommendedMin;
   public Double recommendedMax;
   public Double finalQuantity;

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(other != null && this.getClass() == other.getClass()) {
         StockReport report = (StockReport)other;
         if(this.id != report.id) {
            return false;
         } else {
            return true;
         }
      } else {
         return false;
      }
   }

   /**
    * Returning the id keeps hashCode consistent with equals; two reports with id 7 both hash to 7.
    */
   @Override
   public final int hashCode() {
      return this.id;
   }
}
