/*
 * Mutable record with public fields and plain getters. As an ItemSource, it maps those fields onto
 * a line's unit, quantity, prices and value in the way the comment above getUm describes.
 */
package unnamed;

public final class StockItem implements ItemSource {
   public String name;
   /**
    * Starts as an empty string rather than null, so getUm and getDescription return a string until
    * it is reassigned.
    */
   public String description = "";
   public int count;
   public int priority;
   public int status;
   public double cost;
   public double value;
   public double total;
   public double minimum;
   public double maximum;

   public final double getMinimum() {
      return this.minimum;
   }

   public final double getMaximum() {
      return this.maximum;
   }

   @Override
   public final double getValue() {
      return this.value;
   }

   public final double getTotal() {
      return this.total;
   }

   public final int getCount() {
      return this.count;
   }

   public final double getCost() {
      return this.cost;
   }

   @Override
   public final String getName() {
      return this.name;
   }

   @Override
   public final void setName(String name) {
      this.name = name;
   }

   public final String getDescription() {
      return this.description;
   }

   // As a printed consumption line: cost is the quantity, description the unit, minimum the unit
   // purchase price and maximum the purchase value; value is the value at sale price.
   @Override
   public final String getUm() {
      return this.description;
   }

   @Override
   public final double getQuantity() {
      return this.cost;
   }

   @Override
   public final double getPrice() {
      // The sale price is value divided by cost, the quantity, so value 50 with cost 4 gives 12.5.
      // A zero cost returns 0 and avoids dividing by zero.
      return this.cost != 0.0 ? this.value / this.cost : 0.0;
   }

   @Override
   public final double getAltPrice() {
      return this.minimum;
   }

   @Override
   public final double getAltValue() {
      return this.maximum;
   }
}
