/*
 * Holds one receipt's total, series, number, ecrId, timestamp and two untyped collections; key and
 * toString share the series_number form.
 */
package unnamed;

import java.util.Collection;
import java.util.Vector;

public final class OrderInfo {
   public double total;
   
   public String series;
   public String number;

   public Vector items;
   
   public int ecrId;
   
   @SuppressWarnings("unused")
   public long timestamp;
   
   //series_number
   public String key;
   
   public Collection payments;
   
   @Override
   public final String toString() { return series+"_"+number; }
}
