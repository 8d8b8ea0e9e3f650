/*
 * Mutable holder of one transaction's fields, with a helper that turns XML parameter text into
 * Properties.
 */
package unnamed;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Properties;

import org.xml.sax.SAXException;

import ro.ixsanix.restaurant.base.TranzactieContType;

public final class TransactionData {
    public int index;
    public int count;
    public TranzactieContType contType;
    public String code;
    public String description;
    public String reference;
    public double amount;
    public Timestamp timestamp;
    public String type;
    public int quantity;
    public double discount;
    public double tax;
    public double total;
    public boolean paid;

    /**
     * Creates an empty Properties, lets ParamXmlHandler fill it while AppUtils parses the XML, and
     * returns it. The declared IOException and SAXException must be handled by callers.
     */
    public static Properties parseXmlProperties(String xml, boolean validate) throws IOException, SAXException {
        Properties props = new Properties();
        AppUtils.parseXml(new ParamXmlHandler(validate, props), xml);
        return props;
    }
}
