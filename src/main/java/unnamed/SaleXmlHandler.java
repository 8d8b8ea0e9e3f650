/*
 * Handles SAX parsing of sale records. Each element named "sale" (matched case-insensitively)
 * gives a barcode, product name, quantity text and price. The local product is looked up by
 * barcode. An unknown barcode shows a message and skips the record. A name that differs from the
 * local name, ignoring case, asks the user to confirm first. Accepted records go to the
 * ProductPriceSetter with the quantity still as text and the price parsed to a double. endElement
 * does nothing.
 */
package unnamed;

import java.awt.Component;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import ro.ixsanix.nomenclatura.Product;

public final class SaleXmlHandler extends DefaultHandler {
    private ProductPriceSetter productReceiver;
    private Component parentComponent;

    public SaleXmlHandler(Component owner, ProductPriceSetter productSetter) {
        productReceiver = productSetter;
        parentComponent = owner;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public final void endElement(String namespaceUri, String localName, String qName) {
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public final void startElement(String namespaceUri, String localName, String qName, Attributes atts) {
        if (qName.equalsIgnoreCase("sale")) {
            String barcode = atts.getValue("codBare");
            String productName = atts.getValue("produs");
            String quantity = atts.getValue("cantitate");
            // Only the price is parsed; the quantity is passed on unchanged as a string.
            double price = StringUtils.parseDouble(atts.getValue("pret"));
            Product product = ProductManager.getInstance().findProductByBarcode(barcode);
            boolean ok = true;
            if (product == null) {
                DialogUtils.showNimbusMessage(parentComponent, "Produsul \"" + productName + "\", cu codul \"" + barcode + "\"\n, cantitate \"" + quantity + "\"\n nu exista in baza de date locala", "Nu pot adauga");
                return;
            }
            // The barcode decides which product is used; the imported name is only compared so the
            // user can refuse a mismatch.
            if (!product.getName().equalsIgnoreCase(productName)) {
                ok = DialogUtils.confirm(parentComponent, "Codul \"" + barcode + "\" are denumire locala \"" + product.getName() + "\" si denumire importata \"" + productName + "\" ,\n cantitate = \"" + quantity + "\" .\nAdaugam", "Atentie!");
            }
            if (ok) {
                productReceiver.setProductPrice(product, quantity, price);
            }
        }
    }
}
