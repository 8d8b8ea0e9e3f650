/*
 * Lists the event kinds with the integer codes bound into database statements. fromCode maps a
 * code back to its kind and returns null for any code other than 1 to 4.
 */
package unnamed;

public enum EventType2 {
   DAILY(1),
   BIRTHDAY(2),
   MANUAL(3),
   NAMEDAY(4);

   public int code;

   EventType2(int code) {
      this.code = code;
   }

   static public EventType2 fromCode(int code) {
      if (code == DAILY.code) return DAILY;
      if (code == BIRTHDAY.code) return BIRTHDAY;
      if (code == MANUAL.code) return MANUAL;
      if (code == NAMEDAY.code) return NAMEDAY;
      return null;
   }
}
