/*
 * Collects the number attribute of each callquery element, compared without regard to case, into
 * the caller's vector. Every other element is ignored.
 */
package unnamed;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class CallQueryNumberReader extends DefaultHandler {
   private Vector numbers;

   public CallQueryNumberReader(Vector numbers) {
      this.numbers = numbers;
   }

   @Override
   public final void startElement(String uri, String localName, String qName, Attributes attributes) {
      if(qName.equalsIgnoreCase("callquery")) {
         // If the number attribute is absent, getValue returns null and that null is stored.
         String number = attributes.getValue("number");
         this.numbers.add(number);
      }

   }

   @Override
   public final void endElement(String uri, String localName, String qName) {
   }
}
