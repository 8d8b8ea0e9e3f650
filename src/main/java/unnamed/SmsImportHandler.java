/*
 * SAX handler that collects sms elements from an XML document and hands them to ClientManager in
 * one batch when the document ends.
 */
package unnamed;

import java.sql.SQLException;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import ro.ixsanix.clienti.db.ClientiDao;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class SmsImportHandler extends DefaultHandler {
    private Vector<ReadingRecord> pendingSms;

    public SmsImportHandler() {
        pendingSms = new Vector<ReadingRecord>();
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        ReadingRecord sms;

        // Every other element name is ignored, wherever it appears in the document.
        if (!qName.equals("sms")) {
            return;
        }

        String text = attributes.getValue("message");
        String number = attributes.getValue("number");

        // Entries whose message or number fails the validator are dropped without notice; the
        // number is stored as the label.
        if (Validators.correctString(text) && Validators.correctString(number)) {
            sms = new ReadingRecord();
            sms.label = number;
            sms.text = text;
            pendingSms.add(sms);
        }
    }

    @Override
    public final void endDocument() {
        // An empty batch skips the persist call entirely.
        if (pendingSms.size() <=  0) {
            return;
        }

        ClientManager.getInstance().persiste(pendingSms);
    }
}
