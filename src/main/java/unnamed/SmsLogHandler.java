/*
 * SAX handler that turns each sms element, matched without regard to case, into an SmsLogEntry
 * appended to the caller's vector. The caller reads the results from that vector after parsing,
 * and the SmsLog argument is not kept.
 */
package unnamed;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import ro.ixsanix.restaurant.servlets.SmsLog;

public final class SmsLogHandler extends DefaultHandler {
   private Vector entries;

   public SmsLogHandler(SmsLog log, Vector entries) {
      this.entries = entries;
   }

   @Override
   public final void startElement(String uri, String localName, String qName, Attributes attributes) {
      if(qName.equalsIgnoreCase("sms")) {
         // Every attribute stays a string, with no conversion, and a missing attribute becomes a
         // null field.
         String ownNumber = attributes.getValue("own_number");
         String body = attributes.getValue("body");
         String personNumber = attributes.getValue("person_number");
         String date = attributes.getValue("date");
         SmsLogEntry entry = new SmsLogEntry(ownNumber, body, personNumber, date);
         this.entries.add(entry);
         Vector allEntries = this.entries;
         // Prints the whole list gathered so far after each sms element.
         System.out.println(allEntries);
      }

   }

   @Override
   public final void endElement(String uri, String localName, String qName) {
   }
}
