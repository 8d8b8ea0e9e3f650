/*
 * Holds one fidelity entry as public fields. Every numeric field is a boxed Integer and may be
 * null.
 */
package unnamed;

import java.sql.Timestamp;

public final class FidelityRecord {
   public Integer eventId;
   public Integer pointsBalance;
   public Integer pointsEarned;
   public Integer smsPeriod;
   public Integer emailPeriod;
   public Timestamp createdAt;
   public String  label;
   public Integer deltaAfter;
   public String  syncCode;
}
