/*
 * SAX handler that turns a receipt XML into sale items, payment lines, advertisement texts and
 * extra cash-register commands. The parser calls startElement for each tag. A receipt tag records
 * its fiscal code, bon id and order id and empties the item, payment and ad lists. Product,
 * payment, ad and extraCommand tags each append one entry. The closing receipt tag puts bonId and
 * orderId back to "" and -1, while the lists and extraCommands, which no tag clears, stay filled
 * for the caller.
 */
package unnamed;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import ro.prinezo.utils.noarch.Validators;

public final class CashFileData extends DefaultHandler {
    Vector<SaleItem> items = new Vector<SaleItem>();
    Vector<PaymentLine> payments = new Vector<PaymentLine>();
    Vector<String> ads = new Vector<String>();
    Vector<CashOperation> extraCommands = new Vector<CashOperation>();
    String bonId = "";
    int orderId = -1;
    String fiscalCode = "";
    /**
     * Maps the upper-cased payment type from the XML to the name stored in each PaymentLine.
     */
    private ConfigSource listener;

    public CashFileData(ConfigSource listener) {
        this.listener = listener;
    }

    @Override
    public final void startElement(String uri, String localName, String name, Attributes atts) {
        if (localName.equalsIgnoreCase("product")) {
            String label = atts.getValue("label");
            String price = atts.getValue("price");
            String priceOrig = atts.getValue("priceOriginal");
            String quant = atts.getValue("quantity");
            String vat = atts.getValue("vat");
            String vatrate = atts.getValue("vatRate");
            // productCode and group are required: a missing or non-numeric value makes
            // Integer.parseInt throw and stops the parse.
            int code = Integer.parseInt(atts.getValue("productCode"));
            String dep = atts.getValue("department");
            int grp = Integer.parseInt(atts.getValue("group"));
            String um = atts.getValue("unit");
            if (um == null) um = "buc";
            double qt = StringUtils.parseAmount(quant);
            double vatdbl = StringUtils.parseAmount(vatrate);
            double finalPrice = StringUtils.parseAmount(price);
            double initialPrice = StringUtils.parseAmount(priceOrig);
            // The discount is the gap between original and final price, e.g. priceOriginal 12.50
            // and price 10.00 give 2.50.
            double discount = initialPrice - finalPrice;
            SaleItem item = new SaleItem(label, qt, finalPrice, initialPrice, discount, code, dep, grp, vat, vatdbl, "", um, "");
            items.add(item);
            return;
        }
        if (localName.equalsIgnoreCase("ad")) {
            String text = atts.getValue("text");
            // An absent or empty ad text becomes a single space, so every ad element still adds
            // one line.
            if (text == null || text.length() == 0) {
                text = " ";
            }
            ads.add(text);
            return;
        }
        if (localName.equalsIgnoreCase("discount")) {
            atts.getValue("percent");
            return;
        }
        if (localName.equalsIgnoreCase("adaos")) {
            atts.getValue("percent");
            return;
        }
        if (localName.equalsIgnoreCase("payment")) {
            String type = atts.getValue("type").toUpperCase();
            String mappedType = listener.lookup(type);
            String amount = atts.getValue("amount");
            PaymentLine item = new PaymentLine();
            item.paymentType = mappedType;
            // An amount that Validators.correctDouble rejects marks the line as credit and leaves
            // sum at its default; note keeps the unmapped type.
            if (Validators.correctDouble(amount)) {
                item.sum = StringUtils.parseAmount(amount);
            } else {
                item.isCredit = true;
            }
            item.note = type;
            payments.add(item);
            return;
        }
        if (localName.equalsIgnoreCase("receipt")) {
            fiscalCode = atts.getValue("codFiscal");
            bonId = atts.getValue("bonId");
            // idOrder must parse as an int or the parse fails.
            orderId = Integer.parseInt(atts.getValue("idOrder"));
            items.clear();
            payments.clear();
            ads.clear();
            return;
        }
        if (localName.equalsIgnoreCase("extraCommand")) {
            String command = atts.getValue("operation");
            // valueOf matches the operation text exactly against ExtraCommandType names and throws
            // IllegalArgumentException for anything else; only addCash and removeCash read a
            // numeric params value, and the reports keep param null.
            ExtraCommandType countercommand = ExtraCommandType.valueOf(command);
            CashOperation operation = new CashOperation();
            operation.type = countercommand;
            switch (countercommand) {
            case addCash:
            case removeCash:
                String params = atts.getValue("params");
                operation.param = Double.parseDouble(params);
                break;
            case zReport: // nothing to do
                break;
            case xReport:
                break;
            }
            extraCommands.add(operation);
        }
    }

    @Override
    public final void endElement(String uri, String localName, String qName) {
        if (qName.equalsIgnoreCase("receipt")) {
            bonId = "";
            orderId = -1;
        }
    }
}
