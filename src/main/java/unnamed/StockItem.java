package unnamed;

/**
 * Plain holder for a stock item; every getter returns its field as set.
 */
public final class StockItem implements ItemSource {
   public String name;
   /**
    * Starts as an empty string, so getDescription returns "" rather than null until it is
    * assigned.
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

   @Override
   public final double getMinimum() {
      return this.minimum;
   }

   @Override
   public final double getMaximum() {
      return this.maximum;
   }

   @Override
   public final double getValue() {
      return this.value;
   }

   @Override
   public final double getTotal() {
      return this.total;
   }

   @Override
   public final int getCount() {
      return this.count;
   }

   @Override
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

   @Override
   public final String getDescription() {
      return this.description;
   }
}
