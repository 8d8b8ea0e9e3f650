/*
 * Holds one SMS record (own number, body, the other party's number, date) built by SmsLogHandler,
 * and exposes it only through toString.
 */
package unnamed;

public final class SmsLogEntry {
   private String ownNumber;
   private String body;
   private String personNumber;
   private String date;

   SmsLogEntry(String ownNumber, String body, String personNumber, String date) {
      this.ownNumber = ownNumber;
      this.body = body;
      this.personNumber = personNumber;
      this.date = date;
   }

   @Override
   public final String toString() {
      // The text is labelled MessageLogHolder and uses underscored field names, not this class's
      // own names.
      return "MessageLogHolder{_own_number='" + this.ownNumber + '\'' + ", _body='" + this.body + '\'' + ", _person_number='" + this.personNumber + '\'' + ", _date='" + this.date + '\'' + '}';
   }
}
