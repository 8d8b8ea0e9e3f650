/*
 * Holds one event definition as public fields, read and written directly by the listeners that
 * load, edit and save definitions. Equality compares content fields rather than identity or
 * database id. The hash mixes the same fields except version.
 */
package unnamed;

public final class EventDefinition {
   /**
    * id takes no part in equals or hashCode, so two definitions with different ids but the same
    * values are equal.
    */
   public int               id;
   public int               pointsBalance;
   public int               points;
   /**
    * The save listener stores -1 in smsPeriod and emailPeriod when the form field is not a valid
    * integer, and 0 in the two deltas.
    */
   public int               smsPeriod;
   public int               emailPeriod;
   public int               deltaBefore;
   public int               deltaAfter;
   public String            label;
   public String            syncCode;
   public boolean           active;
   public Integer           version;
   public EventType2        type;

   /**
    * Returning the label lets Swing lists and combos that render items with toString show the
    * definition's name.
    */
   public final String toString() {
      return label;
   }

   /**
    * Builds one line of text from most fields. It calls type.toString(), so type must not be null.
    */
   public final String toDescription() {
      return "EventDef { " +
             "label : " + label +
             " id : " + id +
             " tip_eveniment : " + type.toString() +
             " activ : " + active +
             " codSync : " + syncCode +
             " puncte : " + points +
             " deltaInainte : " + deltaBefore +
             " deltaDupa : " + deltaAfter +
             " smsPeriod : " + smsPeriod +
             " emailPeriod : " + emailPeriod +
             " }";
   }

   public final boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      EventDefinition that = (EventDefinition) o;

      if (pointsBalance != that.pointsBalance) return false;

      if (points != that.points) return false;

      if (smsPeriod != that.smsPeriod) return false;

      if (emailPeriod != that.emailPeriod) return false;

      if (deltaBefore != that.deltaBefore) return false;

      if (deltaAfter != that.deltaAfter) return false;

      if (version != null ? !version.equals(that.version) : that.version != null) return false;

      if (active != that.active) return false;

      if (label != null ? !label.equals(that.label) : that.label != null) return false;

      if (syncCode != null ? !syncCode.equals(that.syncCode) : that.syncCode != null) return false;

      if (type != that.type) return false;

      return true;
   }

   public final int hashCode() {
      int result
         = pointsBalance;

      result = 31 * result + points;
      result = 31 * result + smsPeriod;
      result = 31 * result + emailPeriod;
      result = 31 * result + deltaBefore;
      result = 31 * result + deltaAfter;
      result = 31 * result + (label != null ? label.hashCode() : 0);
      result = 31 * result + (syncCode != null ? syncCode.hashCode() : 0);
      result = 31 * result + (active ? 1 : 0);
      // version is left out of the hash, but equal objects still share a hash because equals
      // checks every hashed field.
      result = 31 * result + (type != null ? type.hashCode() : 0);
      return result;
   }

}
