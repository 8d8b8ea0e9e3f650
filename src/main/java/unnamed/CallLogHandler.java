/*
 * SAX handler that turns each call element, matched without regard to case, into a CallLogEntry.
 * It appends each entry to the vector passed in, so the caller reads its results from that vector
 * after parsing. The CallLog argument is not kept.
 */
package unnamed;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import ro.ixsanix.restaurant.servlets.CallLog;

public final class CallLogHandler extends DefaultHandler {
   private Vector entries;

   public CallLogHandler(CallLog log, Vector entries) {
      this.entries = entries;
   }

   @Override
   public final void startElement(String uri, String localName, String qName, Attributes attributes) {
      if(qName.equalsIgnoreCase("call")) {
         String number = attributes.getValue("number");
         String type = attributes.getValue("type");
         String date = attributes.getValue("date");
         String duration = attributes.getValue("duration");
         // A missing or non-numeric duration attribute makes Integer.parseInt throw
         // NumberFormatException, which leaves this callback.
         CallLogEntry entry = new CallLogEntry(number, type, date, Integer.parseInt(duration));
         this.entries.add(entry);
         Vector allEntries = this.entries;
         // Prints the whole list gathered so far after each call element, so each print repeats
         // every earlier entry.
         System.out.println(allEntries);
      }

   }

   @Override
   public final void endElement(String uri, String localName, String qName) {
   }
}
