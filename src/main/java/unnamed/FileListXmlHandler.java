/*
 * SAX handler that adds a StringPair of the name and saveas attributes to the vector given at
 * construction, once for each element named file in any letter case. A missing attribute becomes
 * null in the pair, and other elements are ignored.
 */
package unnamed;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class FileListXmlHandler extends DefaultHandler {
    private Vector files;

    FileListXmlHandler(FiscalPrinterThread printer, Vector files) {
        this.files = files;
    }

    @Override
    public final void startElement(String namespaceURI, String pName, String qName, Attributes attributes) {
        if (qName.equalsIgnoreCase("file")) {
            String name = attributes.getValue("name");
            String ramName = attributes.getValue("saveas");
            StringPair entry = new StringPair(name, ramName);
            this.files.add(entry);
        }
    }
}
