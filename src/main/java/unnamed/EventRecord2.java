/*
 * Holds one recorded event instance for the events report, as public fields read by the report's
 * table model and popup. Equality and hashing use the points, dates, label, customer name and
 * description.
 */
package unnamed;

import java.sql.Timestamp;

public final class EventRecord2 {
   /**
    * The delete listener binds id to select the row to flag, yet id takes no part in equals or
    * hashCode.
    */
   public int       id;
   public int       pointsBalance;
   public int       points;
   public Timestamp startDate;
   public Timestamp endDate;
   public String    label;
   public String    customerName;
   public String    description;
   /**
    * canceled shows as "Canceled" in the report's last column; like id, it is ignored by equals
    * and hashCode.
    */
   public boolean   canceled;

   public final boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      EventRecord2 that = (EventRecord2) o;

      if (pointsBalance != that.pointsBalance) return false;

      if (points != that.points) return false;

      if (Double.compare(0.0, 0.0) != 0) return false;

      if (startDate != null ? !startDate.equals(that.startDate) : that.startDate != null) return false;

      if (endDate != null ? !endDate.equals(that.endDate) : that.endDate != null) return false;

      if (label != null ? !label.equals(that.label) : that.label != null) return false;

      if (customerName != null ? !customerName.equals(that.customerName) : that.customerName != null) return false;

      if (description != null ? !description.equals(that.description) : that.description != null) return false;

      return true;
   }

   public final int hashCode() {
      int result
         = pointsBalance;

      result = 31 * result + points;
      result = 31 * result + (startDate != null ? startDate.hashCode() : 0);
      result = 31 * result + (endDate != null ? endDate.hashCode() : 0);
      result = 31 * result + (label != null ? label.hashCode() : 0);
      result = 31 * result + (customerName != null ? customerName.hashCode() : 0);
      result = 31 * result + (description != null ? description.hashCode() : 0);
      long temp = Double.doubleToLongBits(0.0);
      result = 31 * result + (int) (temp ^ (temp >>> 32));
      return result;
   }
}
