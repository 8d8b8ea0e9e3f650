/*
 * Holds one call record (number, type, date, duration) built by CallLogHandler from a call
 * element, and exposes it only through toString.
 */
package unnamed;

public final class CallLogEntry {
   private String number;
   private String type;
   private String date;
   private Integer duration;

   CallLogEntry(String number, String type, String date, Integer duration) {
      this.number = number;
      this.type = type;
      this.date = date;
      this.duration = duration;
   }

   @Override
   public final String toString() {
      // The text is labelled CallLogHolder and uses underscored field names, not this class's own
      // names.
      return "CallLogHolder{_number='" + this.number + '\'' + ", _type='" + this.type + '\'' + ", _date='" + this.date + '\'' + ", _duration=" + this.duration + '}';
   }
}
