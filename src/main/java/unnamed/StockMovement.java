/*
 * Public-field record of one stock movement; setUnitId boxes its int into the nullable unitId.
 */
package unnamed;

import java.sql.Timestamp;

public final class StockMovement {
   public Timestamp date;
   public String name;
   public int type;
   public int quantity;
   public int count;
   public double amount;
   public Integer unitId;
   public String code;
   public String label;

   public final void setUnitId(int unitId) {
      this.unitId = unitId;
   }
}
